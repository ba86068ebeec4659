/*
 * Defines this library's traffic-status codes and converts them to and from two outside forms: a
 * text label and a small integer scale. resolveGDStatus and getGDStatus map between codes and
 * label strings, while resolveBDStatus and getBDStatus map between codes and the integers 0 to 3.
 * Every method sends an unmatched input to UNKNOWN, or to that method's unknown counterpart,
 * rather than throwing.
 */
package com.xuhao.android.locationmap.map.sdk.data.route;

/**
 * 交通详情配置
 */
public class OkTMCConfig {

    public static final int UNKNOWN = -1;
    /**
     * 表示畅通
     */
    public static final int UNBLOCKED = 1;
    /**
     * 表示缓行
     */
    public static final int AMBLE = 2;
    /**
     * 表示拥堵
     */
    public static final int BLOCKED = 3;
    /**
     * 表示严重拥堵
     */
    public static final int SERIOUS_BLOCKED = 4;

    public static int resolveGDStatus(String status) {
        int okStatus;
        // Putting the literal on the left makes a null status fall through to UNKNOWN instead of
        // throwing.
        if ("畅通".equals(status)) {
            okStatus = UNBLOCKED;
        } else if ("缓行".equals(status)) {
            okStatus = AMBLE;
        } else if ("拥堵".equals(status)) {
            okStatus = BLOCKED;
        } else if ("严重拥堵".equals(status)) {
            okStatus = SERIOUS_BLOCKED;
        } else {
            okStatus = UNKNOWN;
        }
        return okStatus;
    }

    public static String getGDStatus(int status) {
        String s;
        switch (status) {
            case UNBLOCKED:
                s = "畅通";
                break;
            case AMBLE:
                s = "缓行";
                break;
            case BLOCKED:
                s = "拥堵";
                break;
            case SERIOUS_BLOCKED:
                s = "严重拥堵";
                break;
            case UNKNOWN:
            default:
                s = "未知路况";
                break;
        }
        return s;
    }

    /**
     * The integers 1 to 3 map to UNBLOCKED, AMBLE and BLOCKED. 0 and every other value, such as 4
     * or -1, give UNKNOWN, so this scale never yields SERIOUS_BLOCKED.
     */
    public static int resolveBDStatus(int status) {
        int okStatus;
        switch (status) {
            case 1:
                okStatus = UNBLOCKED;
                break;
            case 2:
                okStatus = AMBLE;
                break;
            case 3:
                okStatus = BLOCKED;
                break;
            default:
            case 0:
                okStatus = UNKNOWN;
                break;
        }
        return okStatus;
    }

    public static int getBDStatus(int status) {
        int bdStatus;
        switch (status) {
            case UNBLOCKED:
                bdStatus = 1;
                break;
            case AMBLE:
                bdStatus = 2;
                break;
            // Both congestion levels share 3, so SERIOUS_BLOCKED (4) becomes 3 here and comes back
            // from resolveBDStatus as BLOCKED.
            case BLOCKED:
            case SERIOUS_BLOCKED:
                bdStatus = 3;
                break;
            case UNKNOWN:
            default:
                bdStatus = 0;
                break;
        }
        return bdStatus;
    }
}
