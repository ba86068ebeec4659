/*
 * Holds the network side of the update flow. checkUpdate posts the installed version code with
 * fixed platform, type and channel fields, fills in a default message, and passes a successful
 * response to moveOn, which asks the view for a normal or forced dialog. startDownloadApk saves
 * the package into an external app folder and reports start, progress, success or failure to the
 * view. A static flag blocks a second download while one is running. openInstallPage hands the
 * finished file to the system installer.
 */
package com.valmetor.gbpassenger.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.update.data.VersionResponse;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.galvalin.network.PaxOk;
import com.galvalin.network.callback.FileCallback;
import com.galvalin.network.request.BaseRequest;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UpdatePresenter extends AbsPresenter<UpdateContract.View> implements UpdateContract.Presenter {

    /**
     * Static, so it is shared by every presenter in the process; a second UpdateManager cannot
     * start a parallel download. It is set in onBefore and cleared in onAfter.
     */
    private static boolean isDownloading = false;
    String savePath;


    public UpdatePresenter(@NonNull UpdateContract.View view) {
        super(view);
    }

    @Override
    public void startDownloadApk(final VersionResponse versionRes) {

        if (versionRes != null && !TextUtils.isEmpty(versionRes.downloadUrl) && !isDownloading) {
            savePath = getDefaultCacheFile(getContext());

            // Any earlier file with the same name is deleted before the new download writes to
            // that path.
            File file = new File(savePath, getNameFromUrl(versionRes.downloadUrl));
            if (file.exists()) {
                file.delete();
            }

            PaxOk.get(versionRes.downloadUrl)
                    .execute(new FileCallback(savePath, getNameFromUrl(versionRes.downloadUrl)) {
                        @Override
                        public void onBefore(BaseRequest request) {
                            isDownloading = true;
                            mView.showDownloadingShow(versionRes.forcedUpdate == 1);
                        }

                        @Override
                        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            // The library gives progress as a fraction; 0.375 becomes 37, matching
                            // the 0 to 100 range the view expects.
                            mView.showDownloading((int) (progress * 100));
                        }

                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            // A success callback with no file is treated like a network error.
                            if (file == null) {
                                mView.showDownloadField(versionRes.forcedUpdate == 1);
                            } else {
                                mView.showDownloadComplete(file, versionRes.forcedUpdate == 1);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            mView.showDownloadField(versionRes.forcedUpdate == 1);
                        }

                        @Override
                        public void onAfter(File t, Exception e) {
                            // The flag is cleared at the end of the request so that a later
                            // startDownloadApk call is allowed to start.
                            isDownloading = false;
                        }
                    });
        }
    }

    private void moveOn(VersionResponse resp) {
        // 0: 非强制更新, 1: 强制更新
        switch (resp.forcedUpdate) {
            case 0:
                mView.showUpdateDialog(false, resp);
                break;
            case 1:
                mView.showUpdateDialog(true, resp);
                break;
            default:
                break;
        }

        mView.newVersionResult(resp.forcedUpdate == 1 || resp.forcedUpdate == 0);
    }

    private String getNameFromUrl(String url) {
        // Takes the text after the last slash, so "a/b/app.apk" gives "app.apk". A URL without a
        // slash gives the whole string, and an empty one gives "".
        return !TextUtils.isEmpty(url) ? url.substring(url.lastIndexOf("/") + 1) : "";
    }

    @Override
    public void openInstallPage(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //安卓7.0及以上通过FileProvider提供安装包
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider declared for the app. Otherwise
                // getUriForFile throws, and the catch below only logs it.
                Uri apkUri = FileProvider.getUriForFile(getContext()
                        , "com.valmetor.gbpassenger.update.yiqi.MyUpdateProvider"
                        , file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // A content URI needs an explicit grant, so read and write access is given to
                // every activity that can handle this install intent.
                List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getContext().grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

            } else {
                // Only the pre-Android-7 branch adds NEW_TASK and passes a plain file URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            getContext().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void checkUpdate() {
        String versionCode = PaxAppUtils.getAppCode(getContext()) + "";

        //请求服务器
        PaxOk.post(RequestUrl.getMobileVersion()).params("platform", "1", new boolean[0])
                .params("type", "1", new boolean[0])
                .params("version", versionCode, new boolean[0])
                .params("channelnum", "partner-hongqi", new boolean[0])
                .execute(new JsonCallback<VersionResponse>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            // Left empty; all handling happens in onAfter, which receives the parsed response, or
            // null on failure.
            @Override
            public void onSuccess(VersionResponse version, Call call, Response response) {

            }

            @Override
            public void onAfter(VersionResponse resp, Exception e) {
                super.onAfter(resp, e);
                // A returnCode of 0 means the server offered a version. Anything else, or no
                // response, reports no new version and shows no dialog.
                if (resp != null && resp.returnCode == 0) {
                    String msgStr = UpdatePresenter.this.getString(R.string.update_dialog_default_msg);
                    if (!TextUtils.isEmpty(resp.memo)) {
                        msgStr = resp.memo;
                    }
                    // The memo is overwritten so showUpdateDialog always has text; an empty server
                    // memo becomes the default string resource.
                    resp.memo = msgStr;

                    moveOn(resp);
                } else {
                    mView.newVersionResult(false);
                }
            }
        });

    }

    /**
     * Prefers the external cache folder, falls back to the external pictures folder, and returns
     * null when neither is available.
     */
    private static String getDefaultCacheFile(Context context) {
        File extCacheFile = context.getExternalCacheDir();
        if (extCacheFile == null) {
            extCacheFile = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        return extCacheFile != null ? extCacheFile.getAbsolutePath() : null;
    }

}
