/*
 * Plain data holder for a version-check reply: a result code, version string, APK download URL,
 * force-update flag and upgrade notes, with a toString that prints every field.
 */
package com.valmetor.gbpassenger.update.data;

import cn.xuhao.android.lib.NoProguard;

public class VersionResponse implements NoProguard {

    public int returnCode;
    public String versionNo; // 服务器获取的包版本号
    public String downloadUrl; // APK详细下载路径
    /**
     * Kept as an int flag rather than a boolean.
     */
    public int forcedUpdate; // 是否强制更新
    public String memo; // 升级说明
    @Override
    public String toString() {
        return "VersionResponse{" +
                "returnCode=" + returnCode +
                ", versionNo='" + versionNo + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", forcedUpdate=" + forcedUpdate +
                ", memo='" + memo + '\'' +
                '}';
    }

}
