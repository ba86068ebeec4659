/*
 * Callback for quick-word deletion: it receives the resulting list, or an error message.
 */
package com.xuhao.android.imm.listener;

import com.xuhao.android.imm.http.QuickWordBean;

import java.util.List;

public interface QuickWordDeleteLister{
    void onListDeleted(List<QuickWordBean> result);

    void onError(String errmsg);
}
