/*
 * Receives the result of loading quick-word beans: either the loaded list or an error message.
 */
package com.xuhao.android.imm.quick.listener;

import com.xuhao.android.imm.http.QuickWordBean;

import java.util.List;

public interface QuickWordListLister {
    void onLoadListSuccess(List<QuickWordBean> lst);

    void onLoadListFailed(String err);
}
