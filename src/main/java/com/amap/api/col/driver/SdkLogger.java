/*
 * Provides a static logging front end that tags each message with a level and a driver/passenger
 * role, hands it to a log engine looked up by RouteUtils.getLogKey(), and can mirror it to Logcat.
 * init or configure must run first to set initialized. Until then info, warn, error and
 * logNetworkError add nothing to the engine, although error still reports a throwable. debug never
 * touches the engine and prints only when debugEnabled is set. All writing methods are
 * synchronized on the class, so their records reach the engine one at a time.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SdkLogger {
	public static boolean debugEnabled;
	public static boolean printToLogcat;
	private static boolean initialized;
	private static String currentLogFile;
	private static ArrayList<String> logBuffer;
	private static ArrayList<String> uploadBuffer;
	private static Object writeLock;
	private static Object bufferLock;
	
	static {
		debugEnabled = false;
		printToLogcat = false;
		initialized = false;
		currentLogFile = null;
		SdkLogger.logBuffer = new ArrayList<String>(50);
		SdkLogger.uploadBuffer = new ArrayList<String>(50);
		SdkLogger.writeLock = new Object();
		SdkLogger.bufferLock = new Object();
	}
	
	public static void init(Context context) {
		if (context != null) {
			try {
				// The file name changes every hour. Two calls within the same hour produce the
				// same name and keep the existing buffers, while the first call in a new hour
				// replaces both buffers with empty ones.
				String newFile = RouteUtils.formatTime(System.currentTimeMillis(), "yyyyMMddHH") + ".log";
				if (TextUtils.isEmpty(SdkLogger.currentLogFile) || !newFile.equals(SdkLogger.currentLogFile)) {
					SdkLogger.logBuffer = new ArrayList<String>(50);
					SdkLogger.uploadBuffer = new ArrayList<String>(50);
					SdkLogger.currentLogFile = newFile;
				}
				if (!SdkLogger.initialized) {
					LogConfig config = new LogConfig();
					// The first init passes a default LogConfig and no tags. A later configure
					// call can override these settings through updateConfig.
					LogEngine.getInstance(RouteUtils.getLogKey()).initWithConfig(context, config.isEnabled(), config.isMobile(), config.isDebugWrite(), config.isDebugUpload(), null);
					SdkLogger.initialized = true;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void configure(Context context, LogConfig config) {
		if (!SdkLogger.initialized) {
			// configure may run without init. In that case the engine gets its plain init, with no
			// default settings passed.
			LogEngine.getInstance(RouteUtils.getLogKey()).init(context);
			SdkLogger.initialized = true;
		}
        if (SdkLogger.debugEnabled) {
            debug("更新日志参数：" + config.toString(), new boolean[0]);
        }
        List<String> tags = new ArrayList<String>();
        String filter = config.getFilter();
        if (!TextUtils.isEmpty(filter)) {
        	// Filter tags are separated by '&'. For example, "a&b" gives [a, b], and "a&&b" gives
        	// [a, "", b]. A null or empty filter leaves the tag list empty.
        	String oTags[] = filter.split("&");
        	int length = oTags.length;
        	for(int i = 0; i < length; i++){
                tags.add(oTags[i]);
        	}
        }
        LogEngine.getInstance(RouteUtils.getLogKey()).updateConfig(config.isEnabled(), config.isMobile(), config.isDebugWrite(), config.isDebugUpload(), tags);
        // By this point initialized is always true, so the force-upload flag always reaches the
        // engine.
        setDriverMode(config.isForceUpload());
	}
	
	private static void setDriverMode(boolean isDriver) {
        if (SdkLogger.initialized) {
            LogEngine.getInstance(RouteUtils.getLogKey()).setForceUpload(isDriver);
        }
    }
	
	public static void resumeLogging() {
        if (SdkLogger.initialized) {
            LogEngine.getInstance(RouteUtils.getLogKey()).resume();
            // The engine is resumed first and then paused again if the SDK is not ready, so the
            // net result is paused. Only when the SDK is ready does it stay running, with force
            // upload switched on.
            if (SdkInitializer.isReady()) {
            	setDriverMode(true);
            }
            else {
                LogEngine.getInstance(RouteUtils.getLogKey()).pause();
            }
        }
    }
    
    /**
     * With no flag passed, the role tag is "[]".
     */
    public static void debug(String msg, boolean... driverMode) {
        if (SdkLogger.debugEnabled) {
            Log.d("AMap_SCTX", formatMessage(1, msg, driverMode));
        }
    }
    
    public static synchronized void info(boolean driverMode, String business, String msg) {
        if (SdkLogger.initialized) {
            String text = formatMessage(2, msg, driverMode);
            LogEngine.getInstance(RouteUtils.getLogKey()).addLog(LogRecord.create(business, text));
            if (SdkLogger.printToLogcat) {
                Log.i("AMap_SCTX", text);
            }
        }
    }
    
    public static synchronized void warn(boolean driverMode, String business, String msg) {
        if (SdkLogger.initialized) {
            String text = formatMessage(3, msg, driverMode);
            LogEngine.getInstance(RouteUtils.getLogKey()).addLog(LogRecord.create(business, text));
            if (SdkLogger.printToLogcat) {
            	Log.w("AMap_SCTX", text);
            }
        }
    }
	
	public static synchronized void error(boolean driverMode, String business, String method, String code, String exception, Throwable t) {
		StringBuilder builder = new StringBuilder();
		// The caller's exception text takes precedence, and the error code is used only when that
		// text is empty.
		if (!TextUtils.isEmpty(exception)) {
			builder.append(exception);
		}
		else {
			builder.append(code).append(" 异常!");
		}
		if (t != null) {
			 builder.append(" exception:").append(t.getMessage());
             // This reporting happens even before initialization, because it sits outside the
             // initialized check.
             ErrorReporter.report(t, method, code);
		}
		if (SdkLogger.initialized) {
			String msg = formatMessage(4, builder.toString(), driverMode);
			LogEngine.getInstance(RouteUtils.getLogKey()).addLog(LogRecord.createError(business, msg));
			
			if (SdkLogger.printToLogcat) {
				Log.e("AMap_SCTX", msg);
				if (t != null)
					t.printStackTrace();
			}
		}
	}
	
	public static synchronized void logNetworkError(String requestUrl, String errMsg, String errCode, RequestError errReturn) {
		if (SdkLogger.initialized) {
			StringBuilder errLog = new StringBuilder();
			// Builds a record such as "[E][]<url> …#<errMsg>#… code#gsid#csid", where each
			// optional part is added only when non-empty. The record is then stored with an empty
			// business name.
			errLog.append(levelTag(4));
			errLog.append("[]");
			errLog.append(requestUrl).append(" 请求失败！");
			errLog.append("#");
			if (!TextUtils.isEmpty(errMsg)) {
				errLog.append(errMsg);
			}
			if (!TextUtils.isEmpty(errCode)) {
				errLog.append("#网络错误码: ").append(errCode);
			}
			if (errReturn != null) {
				if (!TextUtils.isEmpty(errReturn.gsid)) {
					errLog.append("#gsid: ").append(errReturn.gsid);
				}
				if (!TextUtils.isEmpty(errReturn.csid)) {
					errLog.append("#csid: ").append(errReturn.csid);
				}
			}
			String msg = errLog.toString();
			LogEngine.getInstance(RouteUtils.getLogKey()).addLog(LogRecord.createError("", msg));
			
			if (SdkLogger.printToLogcat) {
				Log.e("AMap_SCTX_network", msg);
			}
		}
	}
	
	private static String levelTag(int level) {
        String s = "";
        switch (level) {
            case 1: {
                s = "[D]";
                break;
            }
            case 2: {
                s = "[I]";
                break;
            }
            case 3: {
                s = "[W]";
                break;
            }
            case 4: {
                s = "[E]";
                break;
            }
        }
        return s;
    }
	
	/**
	 * Only the first role flag is read. For example, (2, "x", true) gives "[I][driver]x", (3, "x",
	 * false) gives "[W][passenger]x", and no flag gives "[I][]x". An unknown level adds no level
	 * tag.
	 */
	private static String formatMessage(int level, String msg, boolean... driverMode) {
        StringBuilder builder = new StringBuilder();
        builder.append(levelTag(level));
        if (driverMode != null && driverMode.length > 0) {
            String roleTag;
            if (driverMode[0]) {
                roleTag = "[driver]";
            }
            else {
                roleTag = "[passenger]";
            }
            builder.append(roleTag);
        }
        else {
            builder.append("[]");
        }
        builder.append(msg);
        return builder.toString();
    }
}
