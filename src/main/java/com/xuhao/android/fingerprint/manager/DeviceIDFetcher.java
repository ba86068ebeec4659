/*
 * Obtains the device id for Fingerprint from two sources: a JSON copy kept on external storage,
 * and the business server, which trades a device token for an id. Both paths parse the same
 * FingerPrintBean JSON and write deviceId and the raw JSON into the "fingerprint"
 * SharedPreferences that Fingerprint reads first. A server success also rewrites the
 * external-storage copy, so the id can be restored after the preferences are lost. File reads run
 * in an AsyncTask and the HTTP call on OkHttp's threads, yet every callback is delivered on the
 * main thread.
 */
package com.xuhao.android.fingerprint.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import cn.xuhao.android.lib.utils.Debug;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.xuhao.android.fingerprint.Fingerprint;
import com.xuhao.android.fingerprint.bean.FingerPrintBean;
import com.xuhao.android.fingerprint.utils.SDCardHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceIDFetcher {

    private Context mContext;
    private String mHost;
    private String appCode;

    /**
     * Debug.isDebug picks the test or the production host; one ends with a slash and one does not,
     * which fetchDeviceIDFromToken handles when it builds the URL.
     */
    public DeviceIDFetcher(Context context, String appCode) {

        mContext = context;
        this.appCode = appCode;
        if (Debug.isDebug) {
            mHost = "http://test-passenger.example/car-rest/webservice/";
        } else {
            mHost = "https://passenger.example/car-rest/webservice";
        }
    }

    /**
     * Folder under the external storage base dir that holds the primary sys.dat copy; the public
     * notifications folder holds the backup.
     */
    private static final String CUSTOM_DIR = "systemcore";

    /**
     * Request to the server failed at the network level.
     */
    public static final int ERROR_NET = 1001;
    /**
     * The server replied unsuccessfully, with an empty body, with JSON that lacks data, or with
     * JSON that failed to parse.
     */
    public static final int ERROR_SERVER_INNER = 1002;
    /**
     * No usable id: the stored copy is missing or unreadable, the token is empty, or the local
     * JSON is bad.
     */
    public static final int ERROR_DEVICEID_EMPTY = 1003;

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void fetchDeviceIDFromCache(final Fingerprint.FingerPrintCallback f) {
        new AsyncTask<Void, Void, String>() {
            @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
            @Override
            protected String doInBackground(Void... params) {
                L.i("DeviceIDFetcher", "开始获取固化指纹数据");
                String fingerpringJson = "";
                try {
                    // Primary copy first; the public notifications folder is read only when this
                    // gives null or zero bytes, the same order saveFingerPrint writes in.
                    File file = new File(SDCardHelper.getSDCardBaseDir() + File.separator +
                            CUSTOM_DIR, "sys.dat");
                    byte[] stringByte = SDCardHelper.loadFileFromSDCard(file.getAbsolutePath());
                    if (stringByte == null || stringByte.length == 0) {
                        File file1 = new File(Environment.
                                getExternalStoragePublicDirectory(Environment.
                                        DIRECTORY_NOTIFICATIONS), "sys.dat");
                        stringByte = SDCardHelper.loadFileFromSDCard(file1.getAbsolutePath());
                    }
                    if (stringByte != null) {
                        // saveFingerPrint writes UTF-8, so the bytes are decoded the same way.
                        fingerpringJson = new String(stringByte, Charset.forName("utf-8"));
                    }
                } catch (Exception e) {
                    L.e("DeviceIDFetcher", "固化指纹获取异常:" + e.getMessage());
                    // The failure is posted to the main thread and null is returned, which
                    // onPostExecute treats as already reported, so the callback fires once.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (f != null) {
                                f.onFingerPrintFail(ERROR_DEVICEID_EMPTY);
                            }
                        }
                    });
                    return null;
                }
                return fingerpringJson;
            }

            @Override
            protected void onPostExecute(String s) {
                if (s == null) {
                    return;
                }
                // Both files absent or empty ends here with ERROR_DEVICEID_EMPTY.
                if (TextUtils.isEmpty(s)) {
                    //获取为空
                    L.e("DeviceIDFetcher", "固化指纹数据获取为空");
                    if (f != null) {
                        f.onFingerPrintFail(ERROR_DEVICEID_EMPTY);
                    }
                } else {
                    try {
                        final FingerPrintBean bean = new Gson().fromJson(s, new TypeToken<FingerPrintBean>() {
                        }.getType());
                        if (f != null) {
                            // A bean without a data block counts as a failure; only parsed data is
                            // stored.
                            if (bean != null && bean.data != null) {
                                L.i("DeviceIDFetcher", "固化指纹获取成功");
                                //解析成功，数据存储
                                SharedPreferences sp = mContext.getSharedPreferences("fingerprint",
                                        Context.MODE_PRIVATE);
                                // These are the keys Fingerprint reads, so the next fetch finds
                                // the id locally; this write happens only when a callback is
                                // given.
                                sp.edit().putString("deviceId", bean.data.deviceId).putString("deviceBean",
                                        s).commit();
                                L.i("DeviceIDFetcher", "固化指纹数据反序列化成功,并保存在SP中");
                                f.onFingerPrintSuccess(bean.data.deviceId, bean);
                            } else {
                                L.e("DeviceIDFetcher", "固化指纹反序列化失败");
                                f.onFingerPrintFail(ERROR_DEVICEID_EMPTY);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        L.e("DeviceIDFetcher", "固化指纹反序列化失败,JSON失败");
                        if (f != null) {
                            f.onFingerPrintFail(ERROR_DEVICEID_EMPTY);
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * 网络拉去业务deviceid
     */
    public void fetchDeviceIDFromToken(String token, final Fingerprint.FingerPrintCallback f) {
        // An empty token fails without any request, still posted to the main thread like the other
        // results.
        if (TextUtils.isEmpty(token)) {
            if (f != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        f.onFingerPrintFail(ERROR_DEVICEID_EMPTY);
                    }
                });
            }
            return;
        }
        L.i("DeviceIDFetcher", "开始获取指纹从内部服务器...");
        // A new client is built per call, with 30-second connect, read and write timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build();

        String realUrl;
        // Avoids a doubled or missing slash between host and path.
        if (mHost.endsWith("/")) {
            realUrl = mHost + "payMentService/user/agent";
        } else {
            realUrl = mHost + "/payMentService/user/agent";
        }

        SharedPreferences sp = mContext.getSharedPreferences("fingerprint",
                Context.MODE_PRIVATE);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // Sends the currently stored id, or an empty string when none is saved yet.
        bodyBuilder.add("deviceId", sp.getString("deviceId", ""));
        // The "" + prefix turns a null value into the text "null" rather than passing null to the
        // form builder.
        bodyBuilder.add("deviceCode", "" + token);
        bodyBuilder.add("termType", "Android");
        bodyBuilder.add("devModel", "" + Build.MODEL);
        bodyBuilder.add("devBoard", "" + Build.BOARD);
        bodyBuilder.add("devDisplay", "" + Build.DISPLAY);
        bodyBuilder.add("devRadioVersion", "" + Build.getRadioVersion());
        bodyBuilder.add("devFingerPrint", "" + Build.FINGERPRINT);
        bodyBuilder.add("devHardware", "" + Build.HARDWARE);
        // Brand and model are joined with no separator.
        bodyBuilder.add("devOSName", Build.BRAND + Build.MODEL);
        bodyBuilder.add("devOSVersion", "" + Build.VERSION.RELEASE);
        bodyBuilder.add("IMEI", "" + PhoneInfoUtil.getIMEI(mContext));
        bodyBuilder.add("IMSI", "" + PhoneInfoUtil.getIMSI(mContext));

        // The appCode given to the constructor goes in a header.
        Request request = new Request.Builder()
                .url(realUrl)
                .post(bodyBuilder.build())
                .addHeader("appCode", appCode)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e("DeviceIDFetcher", "获取指纹网络错误:" + e.getMessage());
                if (f != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            f.onFingerPrintFail(ERROR_NET);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unsuccessful responses are closed here, since their body is never read.
                if (response == null || !response.isSuccessful()) {
                    L.e("DeviceIDFetcher", "获取指纹业务接口异常");
                    if (response != null) {
                        response.close();
                    }
                    if (f != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                f.onFingerPrintFail(ERROR_SERVER_INNER);
                            }
                        });
                    }
                } else {
                    L.i("DeviceIDFetcher", "获取指纹业务接口成功");
                    // string() reads the whole body and closes it, so it is called only once.
                    String s = response.body().string();
                    if (TextUtils.isEmpty(s)) {
                        if (f != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    f.onFingerPrintFail(ERROR_SERVER_INNER);
                                }
                            });
                        }
                    } else {
                        try {
                            L.i("DeviceIDFetcher", "获取指纹业务接口内容解析成功");
                            // Runs on the OkHttp thread; any exception from parsing, such as a
                            // JSON root that is not an object, becomes ERROR_SERVER_INNER.
                            parseSuccess(s, f);
                        } catch (Exception e) {
                            if (f != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        f.onFingerPrintFail(ERROR_SERVER_INNER);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    private void parseSuccess(String s, final Fingerprint.FingerPrintCallback f) {
        // getAsJsonObject throws when the root is not an object, and the caller catches it.
        JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
        final FingerPrintBean bean = new Gson().fromJson(jsonObject, new TypeToken<FingerPrintBean>() {
        }.getType());
        if (bean != null && bean.data != null) {
            // The external copy is written first, then the preferences, both on this background
            // thread.
            saveFingerPrint(s);
            String deviceId = "";
            if (bean.data != null) {
                deviceId = bean.data.deviceId;
                SharedPreferences sp = mContext.getSharedPreferences("fingerprint",
                        Context.MODE_PRIVATE);
                sp.edit().putString("deviceId", deviceId)
                        .putString("deviceBean", s)
                        .commit();
                L.i("DeviceIDFetcher", "指纹数据反序列化成功,并保存在SP中");
            }
            final String finalDeviceId = deviceId;
            // Success is posted only after the writes, so the id is already stored when the caller
            // hears of it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (f != null) {
                        f.onFingerPrintSuccess(finalDeviceId, bean);
                    }
                }
            });
        } else {
            L.e("DeviceIDFetcher", "指纹数据反序列化异常");
            if (f != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        f.onFingerPrintFail(ERROR_SERVER_INNER);
                    }
                });
            }
        }
    }

    /**
     * 将指纹存储到SDCard上
     */
    private void saveFingerPrint(String json) {
        L.i("DeviceIDFetcher", "指纹开始固化到本地");
        // UTF-8 to match the decoding in fetchDeviceIDFromCache.
        byte[] data = json.getBytes(Charset.forName("utf-8"));
        // Custom folder first, notifications folder only if that write fails; the outcome is only
        // logged and never reaches the callback.
        if (!SDCardHelper.saveFileToSDCardCustomDir(data,
                CUSTOM_DIR, "sys.dat")) {
            L.e("DeviceIDFetcher", "指纹固化到systemcore数据失败");
            if (!SDCardHelper.saveFileToSDCardPublicDir(data,
                    Environment
                            .DIRECTORY_NOTIFICATIONS,
                    "sys.dat")) {
                L.e("DeviceIDFetcher", "指纹固化到" + Environment
                        .DIRECTORY_NOTIFICATIONS + "数据失败");
            } else {
                L.i("DeviceIDFetcher", "指纹备用固化完成");
            }
        } else {
            L.i("DeviceIDFetcher", "指纹主固化完成");
        }
    }
}
