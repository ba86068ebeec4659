/*
 * Base for handlers of a regular order submission result. The constructor stores the result, view
 * and presenter that each subclass's execute reads. The package-private getString helpers resolve
 * resources through mView's context.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;

/**
 * 下单返回码处理基类
 */
public abstract class AbsResultSolution implements IResultSolution {
    protected OrderSubmitContract.View mView;
    protected OrderSubmitContract.Presenter mPresenter;
    protected OrderResult mOrderResult;

    public AbsResultSolution(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        mView = view;
        mPresenter = presenter;
        mOrderResult = orderResult;
    }

    String getString(int str) {
        return mView.getContext().getString(str);
    }

    String getString(int str, Object... params) {
        return mView.getContext().getString(str, params);
    }
}
