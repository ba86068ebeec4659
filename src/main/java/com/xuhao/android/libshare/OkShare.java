/*
 * Singleton that runs one share at a time: share builds a ShareTransitHandler for the requested
 * platform code, keeps it as the current handler and gives it an inner proxy listener. The proxy
 * logs each event and forwards start, success, error and cancel to the caller's listener. After
 * success, error or cancel it calls release, which drops the caller's listener, releases the
 * handler and removes it from the map. config must be called before share, or share throws.
 */
package com.xuhao.android.libshare;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.widget.Toast;

import com.xuhao.android.libshare.config.ShareConfiguration;
import com.xuhao.android.libshare.error.ShareException;
import com.xuhao.android.libshare.handler.ShareHandler;
import com.xuhao.android.libshare.handler.ShareTransitHandler;
import com.xuhao.android.libshare.shareData.BaseShareParam;

public class OkShare {

    /**
     * Passed to every new ShareTransitHandler.
     */
    private ShareConfiguration mShareConfiguration;

    /**
     * 分享需要的上下文引用
     */
    private Activity mActivity;

    /**
     * 维护创建的handler
     */
    private SparseArray<ShareHandler> mHandlerMap = new SparseArray<>();

    /**
     * 外部回调
     */
    private ShareListener mOuterShareListener;

    /**
     * 内部回调
     */
    private ShareHandler.InnerShareListener mInnerProxyListener = new ShareHandler.InnerShareListener() {

        @Override
        public void onStart(int platform) {
            ShareLogger.d(String.format("start share:(%s)", platform));
            if (mOuterShareListener != null) {
                mOuterShareListener.onStart(platform);
            }
        }

        @Override
        public void onProgress(int platform, String progressDesc) {
            ShareLogger.d(String.format("share on progress:(%s, %s)", platform, progressDesc));
            // Progress is not forwarded to the outer listener; it is only shown as a short toast,
            // and only while a current handler with a context exists.
            if (mCurrentHandler != null && mCurrentHandler.getContext() != null) {
                Toast.makeText(mCurrentHandler.getContext(), progressDesc, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSuccess(int platform, int code) {
            ShareLogger.d("share success");
            if (mOuterShareListener != null) {
                mOuterShareListener.onSuccess(platform, code);
            }
            // Releasing after forwarding means the outer listener sees the result before it is
            // cleared.
            release(platform);
        }

        @Override
        public void onError(int platform, int errorCode, Throwable error) {
            ShareLogger.d("share failed");
            if (mOuterShareListener != null) {
                mOuterShareListener.onError(platform, errorCode, error);
            }
            release(platform);
        }

        @Override
        public void onCancel(int platform) {
            ShareLogger.d("share canceled");
            if (mOuterShareListener != null) {
                mOuterShareListener.onCancel(platform);
            }
            release(platform);
        }
    };

    private ShareHandler mCurrentHandler;

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * then.
     */
    private static class PaxOkHolder {
        private static OkShare holder = new OkShare();
    }

    private OkShare() {

    }

    public static OkShare getInstance() {
        return PaxOkHolder.holder;
    }

    public void config(ShareConfiguration configuration) {
        mShareConfiguration = configuration;
    }

    public void share(Activity activity, int share, BaseShareParam params, ShareListener listener) {
        mActivity = activity;
        if (mShareConfiguration == null) {
            throw new IllegalArgumentException("BiliShareConfiguration must be initialized before invoke share");
        }
        // A handler left over from an earlier share is released before the new one is created,
        // which also clears the previous caller's listener.
        if (mCurrentHandler != null) {
            ShareLogger.w("release leaked share handler");
            release(mCurrentHandler.getSharePlatform());
        }

        mCurrentHandler = newHandler(activity, share, mShareConfiguration);
        if (mCurrentHandler != null) {
            try {
                // The listener is stored before the params check so a null params error still
                // reaches it: the IllegalArgumentException is caught below, reported through
                // onError with code -236, and onError then calls release.
                mOuterShareListener = listener;
                if (params == null) {
                    ShareLogger.e("null share params");
                    throw new IllegalArgumentException("Share param cannot be null");
                } else {
                    mCurrentHandler.share(params, mInnerProxyListener);
                }
            } catch (ShareException exception) {
                ShareLogger.e("share exception", exception);
                // A ShareException supplies its own error code; any other exception maps to -236.
                // In both cases onError forwards to the listener and then releases the handler.
                mInnerProxyListener.onError(share, exception.getCode(), exception);
            } catch (Exception exception) {
                ShareLogger.e("share exception", exception);
                mInnerProxyListener.onError(share, -236, exception);
            }
        } else {
            ShareLogger.e("create handler failed");
            mInnerProxyListener.onError(share, -237, new Exception("Unknown share type"));
        }
    }

    public ShareHandler currentHandler() {
        return mCurrentHandler;
    }

    /**
     * Works with no current handler: then only the listener and the map entry are cleared.
     */
    private void release(int shareType) {
        ShareLogger.d(String.format("========》release client:(%s) 《========", shareType));
        mOuterShareListener = null;
        if (mCurrentHandler != null) {
            mCurrentHandler.release();
        }
        mCurrentHandler = null;
        remove(shareType);
    }

    private ShareHandler newHandler(Activity context, int shareType, ShareConfiguration shareConfiguration) {
        ShareHandler shareHandler = new ShareTransitHandler(context, shareConfiguration, shareType);
        ShareLogger.d(String.format("create handler type(%s)", shareHandler.getClass().getSimpleName()));
        // Keyed by platform code, so a later handler for the same code replaces the earlier entry.
        mHandlerMap.put(shareType, shareHandler);
        return shareHandler;
    }

    private void remove(int shareType) {
        mHandlerMap.remove(shareType);
    }

    /**
     * Returns the Activity from the last share call; release does not clear it.
     */
    public Context getContext() {
        return mActivity;
    }
}
