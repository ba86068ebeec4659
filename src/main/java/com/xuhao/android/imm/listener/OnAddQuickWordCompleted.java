/*
 * Single no-argument callback method for the end of adding a quick word.
 */
package com.xuhao.android.imm.listener;

public interface OnAddQuickWordCompleted{
    void onAddQuickWordComplete();
}
