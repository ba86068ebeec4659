package com.xuhao.android.libshare.handler;

import android.app.Activity;
import android.content.Context;

import com.xuhao.android.libshare.config.ShareConfiguration;
import com.xuhao.android.libshare.error.ShareException;
import com.xuhao.android.libshare.shareData.BaseShareParam;

/** Runs one share to one platform and reports through an InnerShareListener. */
public abstract class ShareHandler {

    /** Progress and result of one share; platform is the share target number. */
    public interface InnerShareListener {
        void onStart(int platform);

        void onProgress(int platform, String progressDesc);

        void onSuccess(int platform, int code);

        void onError(int platform, int errorCode, Throwable error);

        void onCancel(int platform);
    }

    protected Activity mActivity;
    protected final ShareConfiguration mConfiguration;
    protected final int mPlatform;
    protected InnerShareListener mListener;

    public ShareHandler(Activity activity, ShareConfiguration configuration, int platform) {
        mActivity = activity;
        mConfiguration = configuration;
        mPlatform = platform;
    }

    public Context getContext() {
        return mActivity;
    }

    public int getSharePlatform() {
        return mPlatform;
    }

    /** Starts the share; a share that can't even start throws. */
    public abstract void share(BaseShareParam params, InnerShareListener listener) throws ShareException;

    /** Drops the activity and listener; later results are ignored. */
    public void release() {
        mActivity = null;
        mListener = null;
    }
}
