/*
 * Describes one pop-up menu entry: a type code from the four constants, a label, an int image
 * value and whether it is enabled.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

public class PopWindowData implements NoProguard {

    public static final int PULL_BLACK = 0;
    public static final int COMPLAINTS = 1;

    public static final int SHARE = 2;
    public static final int CANCEL = 3;
    public int type;
    public boolean enable;
    public int img;
    public String text;

    /**
     * Argument order is type, text, img, enable, unlike the field order.
     */
    public PopWindowData(int type, String text, int img, boolean enable) {
        this.type = type;
        this.enable = enable;
        this.img = img;
        this.text = text;
    }
}
