/*
 * Pairs the view callbacks BillObjectionActivity implements for loading states, the reason list
 * and the submit result with the presenter calls it makes to fetch reasons and post an objection.
 */
package com.valmetor.gbpassenger.billquestion;

import cn.xuhao.android.lib.presenter.IBaseActionView;

import com.valmetor.gbpassenger.billquestion.data.BillObjectionBean;

public class BillObjectionContract {

    public interface View extends IBaseActionView {

        void startLoadingLayout();

        void stopLoadingLayout();

        void failLoadingLayout();

        void setBillQuestions(BillObjectionBean mBillObjectionBean);

        void dealBillQuestion(int code);
    }

    public interface Presenter{
        void getBillQuestions();
        void postBillQuestions(String orderNo, String content, String postQuestionId);
    }
}
