/*
 * Shares a web page to WeChat chat or moments and reports the outcome to the listener; QQ, QZone
 * and unknown target numbers throw ShareException. share checks the app id, the params and that
 * WeChat is installed, calls onStart, then loads the thumbnail on a background thread and posts
 * sendWeixin back to the main thread. WeChat's later answer reaches onWxResp through
 * BaseWXEntryActivity and becomes onSuccess, onCancel or onError. release detaches the WeChat API,
 * so a sendWeixin still pending returns without sending.
 */
package com.xuhao.android.libshare.handler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuhao.android.libshare.config.ShareConfiguration;
import com.xuhao.android.libshare.error.ShareException;
import com.xuhao.android.libshare.shareData.BaseShareParam;
import com.xuhao.android.libshare.shareData.ShareImage;
import com.xuhao.android.libshare.shareData.ShareParamWebPage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Routes a share by target number: 0 QQ, 1 QZone, 2 WeChat chat, 3 WeChat moments. WeChat shares go
 * through the WeChat app (its answer comes back through BaseWXEntryActivity); the QQ SDK is not part
 * of this build, so QQ targets fail with CODE_NOT_SUPPORTED.
 */
public class ShareTransitHandler extends ShareHandler {
    public static final int PLATFORM_QQ = 0;
    public static final int PLATFORM_QZONE = 1;
    public static final int PLATFORM_WX_SESSION = 2;
    public static final int PLATFORM_WX_TIMELINE = 3;
    private static final int THUMB_SIZE = 120;
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /**
     * Main-thread handler through which the thumbnail thread hands its result back.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IWXAPI mWxApi;
    private String mTransaction;

    public ShareTransitHandler(Activity activity, ShareConfiguration configuration, int platform) {
        super(activity, configuration, platform);
    }

    @Override
    public void share(BaseShareParam params, InnerShareListener listener) throws ShareException {
        mListener = listener;
        if (mPlatform == PLATFORM_WX_SESSION || mPlatform == PLATFORM_WX_TIMELINE) {
            shareToWeixin(params);
        } else if (mPlatform == PLATFORM_QQ || mPlatform == PLATFORM_QZONE) {
            throw new ShareException("QQ分享暂不可用", ShareException.CODE_NOT_SUPPORTED);
        } else {
            throw new ShareException("不支持的分享渠道:" + mPlatform, ShareException.CODE_NOT_SUPPORTED);
        }
    }

    private void shareToWeixin(final BaseShareParam params) throws ShareException {
        String appId = mConfiguration.getWeixinAppId();
        // A null or empty WeChat id counts as not configured.
        if (TextUtils.isEmpty(appId)) {
            throw new ShareException("未配置微信AppId", ShareException.CODE_NOT_SUPPORTED);
        }
        // Only ShareParamWebPage is sent; any other param type, or a null or empty link, is
        // rejected before WeChat is touched.
        if (!(params instanceof ShareParamWebPage) || TextUtils.isEmpty(params.getTargetUrl())) {
            throw new ShareException("分享链接为空", ShareException.CODE_BAD_PARAM);
        }
        mWxApi = WXAPIFactory.createWXAPI(mActivity, appId, true);
        mWxApi.registerApp(appId);
        if (!mWxApi.isWXAppInstalled()) {
            throw new ShareException("未安装微信", ShareException.CODE_APP_NOT_INSTALLED);
        }
        // onStart comes only after every check has passed, so a share that throws never reports a
        // start.
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        final ShareImage thumb = ((ShareParamWebPage) params).getThumb();
        // The thumbnail may need a download, so it is loaded off the main thread, and the WeChat
        // request is then built back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final byte[] thumbData = loadThumb(thumb);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendWeixin(params, thumbData);
                    }
                });
            }
        }, "share-thumb").start();
    }

    private void sendWeixin(BaseShareParam params, byte[] thumbData) {
        // release may have run while the thumbnail was loading; in that case nothing is sent.
        if (mWxApi == null) {
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = params.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = params.getTitle();
        msg.description = params.getContent();
        // Without thumbnail bytes the page is shared with no image.
        if (thumbData != null) {
            msg.thumbData = thumbData;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        mTransaction = "webpage" + System.currentTimeMillis();
        req.transaction = mTransaction;
        req.message = msg;
        // Target 3 posts to moments; target 2, and any other value reaching here, goes to a chat.
        req.scene = mPlatform == PLATFORM_WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false from sendReq means WeChat was not opened, and that is reported with the
        // not-installed code.
        if (!mWxApi.sendReq(req) && mListener != null) {
            mListener.onError(mPlatform, ShareException.CODE_APP_NOT_INSTALLED, new ShareException("打开微信失败", ShareException.CODE_APP_NOT_INSTALLED));
        }
    }

    /** JPEG bytes of the thumbnail scaled to THUMB_SIZE and under WeChat's 32 KB; null when it can't be read. */
    private byte[] loadThumb(ShareImage image) {
        if (image == null || TextUtils.isEmpty(image.getUrlOrPath())) {
            return null;
        }
        Bitmap bmp = null;
        try {
            if (image.isNetImage()) {
                // A blocking call with 10 s connect and read timeouts; it runs only on the
                // share-thumb thread.
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
                Response resp = client.newCall(new Request.Builder().url(image.getUrlOrPath()).build()).execute();
                try {
                    if (resp.isSuccessful() && resp.body() != null) {
                        InputStream in = resp.body().byteStream();
                        bmp = BitmapFactory.decodeStream(in);
                    }
                } finally {
                    // Closing the response frees the connection whether or not decoding succeeded.
                    resp.close();
                }
            } else {
                bmp = BitmapFactory.decodeFile(image.getUrlOrPath());
            }
        } catch (Exception e) {
            return null;
        }
        if (bmp == null) {
            return null;
        }
        // Scales to exactly 120x120, so a non-square image is stretched.
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        int quality = 90;
        byte[] out;
        // Tries JPEG quality 90, 70, 50, 30 and 10 until the bytes fit 32 KB. For example, if 90
        // gives 40 KB and 70 gives 28 KB, the 70 result is returned. After quality 10 the last
        // result is returned even if it is still over the limit.
        do {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            out = bos.toByteArray();
            quality -= 20;
        } while (out.length > THUMB_MAX_BYTES && quality > 0);
        return out;
    }

    /** WeChat's answer to the request sent by this handler. */
    public void onWxResp(BaseResp resp) {
        // After release the listener is null, so late answers are dropped.
        if (mListener == null || resp == null) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                mListener.onSuccess(mPlatform, resp.errCode);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                mListener.onCancel(mPlatform);
                break;
            default:
                // Any other code goes to onError with WeChat's message, or a fixed text when
                // WeChat sends none.
                mListener.onError(mPlatform, resp.errCode, new Exception(resp.errStr == null ? "分享失败" : resp.errStr));
                break;
        }
    }

    @Override
    public void release() {
        if (mWxApi != null) {
            mWxApi.detach();
            mWxApi = null;
        }
        super.release();
    }
}
