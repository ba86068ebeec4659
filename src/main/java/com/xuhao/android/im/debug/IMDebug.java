/*
 * Holds the global debug switch that OkIM.init sets and IMLog reads.
 */
package com.xuhao.android.im.debug;

public class IMDebug {

    public static boolean isDebug = false;
}
