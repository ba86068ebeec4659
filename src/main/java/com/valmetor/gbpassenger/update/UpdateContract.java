/*
 * Defines the two sides of the app-update flow. The presenter side checks the server for a newer
 * version, downloads the package and opens the installer. The view side shows the confirm dialog,
 * download progress, failure or completion, and reports whether a new version exists.
 */
package com.valmetor.gbpassenger.update;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.update.data.VersionResponse;

import java.io.File;

public interface UpdateContract {
    interface View extends IBaseView {

        /**
         * 下载确认弹窗框
         */
        void showUpdateDialog(boolean isForce, VersionResponse resp);

        /**
         * 点击更新，弹出正在下载
         */
        void showDownloadingShow(boolean isForce);

        /**
         * 更新下载进度
         *
         * @param num 0~100
         */
        void showDownloading(int num);

        /**
         * 下载失败提示
         */
        void showDownloadField(boolean isForce);

        /**
         * 下载完成   释放安装状态
         *
         * @param file 版本文件
         */
        void showDownloadComplete(File file, boolean isForce);

        /**
         * Called at the end of each check with whether a new version was offered; the shown
         * presenter passes false when the request fails or returns a non-zero code.
         */
        void newVersionResult(boolean hasNew);
    }

    interface Presenter {
        void checkUpdate();

        /**
         * 开始下载APK
         */
        void startDownloadApk(VersionResponse versionRes);

        /**
         * 打开安装界面
         */
        void openInstallPage(File file);
    }
}
