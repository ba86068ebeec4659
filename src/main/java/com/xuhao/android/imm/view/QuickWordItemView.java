/*
 * A ViewBinder for one QuickWordBean that is not itself a view; its bindData reads nothing from
 * the bean.
 */
package com.xuhao.android.imm.view;

import com.xuhao.android.imm.http.QuickWordBean;

public class QuickWordItemView implements ViewBinder<QuickWordBean> {
    @Override
    public void bindData(QuickWordBean data) {

    }
}
