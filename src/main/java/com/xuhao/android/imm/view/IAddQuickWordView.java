/*
 * View contract for adding a quick word: the presenter reads title and content and reports success
 * or an error message.
 */
package com.xuhao.android.imm.view;

import cn.xuhao.android.lib.presenter.IBaseView;

public interface IAddQuickWordView extends IBaseView {
    String getQuickTitle();
    String getContent();
    void addQuickWordSuccess();
    void addQuickWordFailed(String errMsg);
}
