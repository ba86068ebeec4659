/*
 * Caller-side callbacks for one share, each given the platform code; OkShare's proxy never
 * forwards onProgress.
 */
package com.xuhao.android.libshare;

public interface ShareListener {

    void onStart(int platform);

    void onProgress(int platform, String progressDesc);

    void onSuccess(int platform, int code);

    void onError(int platform, int errorCode, Throwable error);

    void onCancel(int platform);
}
