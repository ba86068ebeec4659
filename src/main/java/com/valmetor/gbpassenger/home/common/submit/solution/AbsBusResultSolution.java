/*
 * Base for handlers of a bus order submission result. It keeps the result, view and presenter for
 * subclasses. Both getString helpers look text up through mView's context, so the view must be
 * non-null before either is used.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.BusOrderResult;

/**
 * 用车相关下单返回码处理基类
 */
public abstract class AbsBusResultSolution implements IResultSolution {

    protected OrderSubmitContract.View mView;
    protected OrderSubmitContract.Presenter mPresenter;
    protected BusOrderResult mOrderResult;

    public AbsBusResultSolution(BusOrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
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
