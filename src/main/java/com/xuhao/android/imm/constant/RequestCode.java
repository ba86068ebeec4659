/*
 * Request and result codes. RESULT_OK (-1) and RESULT_CANCELED (0) equal Android's Activity
 * values, and each request code here is distinct.
 */
package com.xuhao.android.imm.constant;

public class RequestCode {
    public static final int ACCESS_COARSE_LOCATION = 10086;
    public static final int REQUEST_MAP = 10087;
    public static final int REQUEST_LOCATION = 10088;

    public static final int SHARE_LOCATION_RESULT_FINISH = 12087;
    public static final int SHARE_LOCATION_RESULT_COLSE = 12088;

    public static final int RESULT_OK = -1;
    public static final int RESULT_CANCELED = 0;
}
