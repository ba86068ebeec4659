// Replacement for the base library (not served): the app-wide debug switch.
package cn.xuhao.android.lib.utils;

public final class Debug {
    /** Set by the application at start; gates logging and debug tools. */
    public static boolean isDebug = false;

    private Debug() {
    }
}
