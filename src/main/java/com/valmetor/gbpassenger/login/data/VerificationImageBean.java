/*
 * Carries the server's returnCode string and message for image-code commits.
 */
package com.valmetor.gbpassenger.login.data;

import cn.xuhao.android.lib.NoProguard;

public class VerificationImageBean implements NoProguard {
    public String returnCode;
    public String msg;
}
