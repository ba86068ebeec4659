package com.xuhao.android.imm.bean;

import android.view.View;

/** One entry of the chat toolbar menu: icon, label and what a tap does. */
public class MenuItem {
    private final int iconRes;
    private final int titleRes;
    private final View.OnClickListener listener;

    public MenuItem(int iconRes, int titleRes, View.OnClickListener listener) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.listener = listener;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
