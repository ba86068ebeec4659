/*
 * Application subclass that sets up the passenger app's libraries when it starts in its main
 * process; other processes get no setup here. initOnMainProcess first picks the distribution
 * channel. It then initialises map, login, the shared HTTP client, log reporting, socket, IM,
 * device fingerprint, event tracking, location, sharing, crash reporting with hot patching, and
 * refresh-list defaults. The static APP and PF fields and the channel string are shared state, and
 * PF and the channel must be set before initPaxOk and initBugly read them. getResources also
 * resets the font scale on every call.
 */
package com.valmetor.gbpassenger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import cn.xuhao.android.lib.BaseApplication;
import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.utils.Debug;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.ManifestMetaDataUtil;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.facebook.stetho.Stetho;
import com.valmetor.gbpassenger.config.PfConfig;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.logevent.HttpLogReportInterceptor;
import com.valmetor.gbpassenger.logevent.LogHttpEventManager;
import com.valmetor.gbpassenger.logevent.LogHttpEventSyncPolicy;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.push.BlankActivity;
import com.valmetor.gbpassenger.splash.SplashActivity;
import com.valmetor.gbpassenger.util.DynamicTimeFormat;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.meituan.android.walle.WalleChannelReader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.xuhao.android.fingerprint.Fingerprint;
import com.xuhao.android.fingerprint.bean.FingerPrintBean;
import com.xuhao.android.imm.sdk.IMSdk;
import com.xuhao.android.libevent.sdk.OkEvent;
import com.xuhao.android.libevent.sdk.OkEventSyncPolicy;
import com.xuhao.android.libshare.OkShare;
import com.xuhao.android.libshare.config.ShareConfiguration;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationOptions;
import com.xuhao.android.locationmap.map.sdk.OkMap;
import com.xuhao.android.locationmap.map.sdk.OkMapOptions;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpHeaders;
import com.galvalin.network.model.HttpParams;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class PaxApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {

	public static PaxApplication APP;
	public static PfConfig PF;
	/**
	 * Fallback channel. It is replaced by the Walle channel read from the APK when one is present,
	 * and is sent in the car-ps and car-channel headers and to Bugly.
	 */
	private String hqDefaultchannel = "partner-hongqi";

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed here so that classes in secondary dex files can load before the
		// onCreate-time setup. Beta.installTinker sets up the hot-patch loader that initBugly
		// configures later.
		MultiDex.install(base);
		Beta.installTinker();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	protected void initOnMainProcess() {
		//屏蔽 Android P 的隐藏 API 警告弹窗
		closeAndroidPDialog();
		// Must run before initPaxOk and initBugly, which both read hqDefaultchannel.
		String channel = WalleChannelReader.getChannel(this);
		if (!TextUtils.isEmpty(channel)) {
			hqDefaultchannel = channel;
		}
		initCrashHandler();
		APP = this;
		OkMap.initialize(this, new OkMapOptions.Builder().setMapPolicy(OkMapOptions.MapPolicy.GAODE).build());
		// PF has to exist before initPaxOk, which calls PF.setVersionName.
		PF = initAppConfig();
		Login.init(this);
		initPaxOk();
		// The calls that the client's HttpLogReportInterceptor records go to the log-report host.
		LogHttpEventManager.initLogReportManager(this, LogHttpEventSyncPolicy.MAX_EVENT, LogHttpEventManager.DEFAULT_LOG_MAX_COUNT);
		OkSocket.initialize(this, Debug.isDebug);
		ActivityStack.init(this);
		IMSdk.init(this, Environment.getExternalStorageDirectory().getAbsolutePath() + "/passenger", RequestUrl.getIMHost(), RequestUrl.getIMFileUploadHost(), Debug.isDebug);
		Fingerprint.init(this, "android_passenger");
		// On success, the device id is added to the PaxOk common headers next to those set in
		// initPaxOk. The Shumei id and a failure change nothing.
		Fingerprint.fetchDeviceFingerprint(new Fingerprint.FingerPrintCallback() {
			@Override
			public void onFingerPrintSuccess(String deviceId, FingerPrintBean fingerPrintBean) {
				HttpHeaders headers = new HttpHeaders();
				headers.put("deviceId", deviceId);
				PaxOk.getInstance().addCommonHeaders(headers);
			}

			@Override
			public void onShumeiIdBack(String shumeiId) {

			}

			@Override
			public void onFingerPrintFail(int errorCode) {

			}
		});

		// Page events are stored and uploaded to the tracking host once, shortly after the start.
		OkEvent.init(this, RequestUrl.getTrackReportUrl(), OkEventSyncPolicy.LAUNCH, 500L, 10000L);
		OkLocation.initialize(this, new OkLocationOptions.Builder().setLocationPolicy(OkLocationOptions.LocationPolicy.GAODE).build());
		initSharedUtil();
		initBugly();
		initSmartRefreshLayoutHeaderFooterStyle();
		registerActivityLifecycleCallbacks(this);
		// From API 24 on, a VmPolicy built with no detections is installed, replacing any VM
		// policy set before.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}
	}

	/**
	 * Sets the mHiddenApiWarningShown flag on the current ActivityThread object, so the platform
	 * treats the hidden-API warning as already shown. Each reflective step is in its own try
	 * block. On platforms without these classes or members, the exception is printed and startup
	 * continues.
	 */
	private void closeAndroidPDialog() {
		try {
			Class aClass = Class.forName("android.content.pm.PackageParser$Package");
			Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Class cls = Class.forName("android.app.ActivityThread");
			Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
			declaredMethod.setAccessible(true);
			Object activityThread = declaredMethod.invoke(null);
			Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigns the Beta upgrade fields. initBugly calls it first and then sets autoCheckUpgrade
	 * back to true, so the false set here does not last.
	 */
	private void initBuglyUpdate() {
		/*  bugly的开关 */
		Beta.autoInit = true;

		/* 是否检查更新 */
		Beta.autoCheckUpgrade = false;

		Beta.largeIconId = R.mipmap.ic_launcher_6_0;
		Beta.smallIconId = R.mipmap.ic_launcher_6_0;

		Beta.defaultBannerId = R.drawable.update_head;
	}

	private void initBugly() {
		initBuglyUpdate();
		Context context = getApplicationContext();
		// 获得当前包名
		String packageName = context.getPackageName();
		// 获得当前进程名
		String processName = getProcessName(android.os.Process.myPid());
		// 设置是否为上报进程
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		// Only the main process uploads crash reports. The name read from /proc must equal the
		// package name, and a null name from a failed read also counts as main. A secondary
		// process named as the package plus a colon suffix does not match.
		strategy.setUploadProcess(processName == null || processName.equals(packageName));
		// Overrides the false set in initBuglyUpdate.
		Beta.autoCheckUpgrade = true;
		Beta.enableHotfix = true;    //开启热更新
		Beta.canAutoDownloadPatch = true; //设置是否自动下载补丁
		Beta.canNotifyUserRestart = false;//设置是否提示用户重启
		Beta.canAutoPatch = true;    //设置是否自动合成补丁
		Beta.betaPatchListener = new BetaPatchListener() {
			@Override
			public void onPatchReceived(String patchFileUrl) {
				L.e("hotpatch", "onPatchReceived=" + patchFileUrl);
			}

			@Override
			public void onDownloadReceived(long savedLength, long totalLength) {
				// The percentage is computed in long arithmetic and guarded against a zero total;
				// for example, 512 of 2048 bytes logs 25%.
				L.e("hotpatch", "onDownloadReceived==" + String.format(Locale.getDefault(), "%s %d%%",
						Beta.strNotificationDownloading,
						(int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)));
			}

			@Override
			public void onDownloadSuccess(String patchFilePath) {
				L.e("hotpatch", "onDownloadSuccess==" + patchFilePath);
			}

			@Override
			public void onDownloadFailure(String msg) {
				L.e("hotpatch", "onDownloadFailure==" + msg);
			}

			@Override
			public void onApplySuccess(String msg) {
				L.e("hotpatch", "onApplySuccess==" + msg);
			}

			@Override
			public void onApplyFailure(String msg) {
				L.e("hotpatch", msg);
			}

			@Override
			public void onPatchRollback() {
				L.e("hotpatch", "onPatchRollback");
			}
		};
		CrashReport.closeNativeReport();
		// The channel is set before Bugly.init, which is the last step and runs after all the Beta
		// fields above are assigned. The app id comes from the BUGLY_APPID manifest meta-data.
		Bugly.setAppChannel(this, hqDefaultchannel);

		Bugly.init(getApplicationContext(), ManifestMetaDataUtil.getString(this, "BUGLY_APPID"), false, strategy);
	}

	/**
	 * Reads the first line of /proc/<pid>/cmdline. That file ends its arguments with NUL
	 * characters, which trim removes because they sort below the space character. Any failure
	 * returns null, and an opened reader is closed in every path.
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void initOnOtherProcess(String processName, int pid) {

	}

	@Override
	protected void initAlways() {
		// Debug.isDebug follows the build's debug flag; initCrashHandler reads it to decide on
		// Stetho.
		Debug.isDebug = BuildConfig.DEBUG;
	}

	private void initCrashHandler() {
		// Stetho debugging is switched on only in debug builds.
		if (Debug.isDebug) {
			Stetho.initializeWithDefaults(this);
		}
	}

	/**
	 * 初始化app配置
	 */
	private PfConfig initAppConfig() {
		PfConfig pf = new PfConfig(this);
		// The discount message is cleared to an empty string each time the main process starts.
		pf.setDiscountMessage("");
		return pf;
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// setToDefaults gives a font scale of 1. Updating the resources with it on each call keeps
		// text from following the system font-size setting.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}


	/**
	 * OkHttpClient配置
	 */
	private void initPaxOk() {
		String appVersion = PaxAppUtils.getAppVersion(this);
		PF.setVersionName(appVersion);
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// Read, connect and write timeouts are each 20 seconds.
		builder.readTimeout(20000, TimeUnit.MILLISECONDS);
		builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
		builder.writeTimeout(20000, TimeUnit.MILLISECONDS);
		builder.addInterceptor(new HttpLogReportInterceptor());

		// These become PaxOk's common headers; car-ps and car-channel carry the channel chosen in
		// initOnMainProcess.
		HttpHeaders headers = new HttpHeaders();
		headers.put("Charset", "UTF-8");
		headers.put("car-pf", "ANDROID");
		headers.put("car-ps", hqDefaultchannel);
		headers.put("car-channel", hqDefaultchannel);
		// The request-time value is taken once, when the client is set up.
		headers.put("car-request-time", String.valueOf(System.currentTimeMillis()));
		headers.put("osLang", PhoneInfoUtil.getLanguage());
		headers.put("car-vs", appVersion);
		headers.put("carHqVersion", PaxAppUtils.getAppVersion(this));
		headers.put("car-mv", PhoneInfoUtil.getBrand());
		headers.put("car-sv", PhoneInfoUtil.getSysVer());
		headers.put("coordinate", "GD");
		headers.put("appCode", "android_passenger");
		// The token header is added only if a login token already exists at startup.
		if (!TextUtils.isEmpty(Login.getToken())) {
			headers.put("token", Login.getToken());
		}
		HttpParams httpParams = new HttpParams();
		PaxOk.getInstance().init(this)
				.setOkHttpClient(builder.build())
				.addCommonHeaders(headers)
				.addCommonParams(httpParams);
	}

	/**
	 * 配置分享参数
	 */
	private void initSharedUtil() {
		// The cast expects the QQ_ID meta-data to be stored as an integer. If it is absent, qqId +
		// "" passes the text "null".
		Integer qqId = (Integer) ManifestMetaDataUtil.get(this,"QQ_ID");
		String wxId = ManifestMetaDataUtil.getString(this,"WX_ID");
		ShareConfiguration configuration = new ShareConfiguration.Builder(this)
				.qq(qqId + "")
				.weixin(wxId)
				.build();
		OkShare.getInstance().config(configuration);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		L.i("onTrimMemory", "level:" + level);
		// TRIM_MEMORY_UI_HIDDEN arrives when the app's UI leaves the screen. The time is then
		// written through a new PfConfig, and any exception is ignored.
		if (TRIM_MEMORY_UI_HIDDEN == level) {
			try {
				PfConfig pf = new PfConfig(this);
				pf.setBackgroundMills(System.currentTimeMillis());
			} catch (Exception e) {
			}
		}
	}

	private int refCount;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (refCount == 0) {
			if (!(activity instanceof SplashActivity) && !(activity instanceof BlankActivity)) {
			}
		}
		refCount++;
	}


	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {
	}


	@Override
	public void onActivityStopped(Activity activity) {
		refCount--;
		if (refCount == 0) {
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}


	private void initSmartRefreshLayoutHeaderFooterStyle() {
		//设置全局的Header构建器
		SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
			@NonNull
			@Override
			public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
				// The static update label is reloaded from resources each time a header is
				// created, and the time pattern is that label followed by " %s".
				ClassicsHeader.REFRESH_HEADER_UPDATE = context.getResources().getString(R.string.srl_header_updates);
				layout.setPrimaryColorsId(R.color.white);//全局设置主题颜色
				return new ClassicsHeader(context).setTimeFormat(new DynamicTimeFormat(context, ClassicsHeader.REFRESH_HEADER_UPDATE + " %s")).setTextSizeTitle(14f).setTextSizeTime(10f);//指定为经典Header
			}
		});
		//设置全局的Footer构建器
		SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
			// The footer created by default for each SmartRefreshLayout is a ClassicsFooter with
			// its drawable size set to 20.
			@NonNull
			@Override
			public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
				//指定为经典Footer
				return new ClassicsFooter(context).setDrawableSize(20f);
			}
		});
	}
}
