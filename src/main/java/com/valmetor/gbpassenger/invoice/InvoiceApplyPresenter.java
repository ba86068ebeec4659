/*
 * Performs the two network calls behind the invoice request screen and reports back through
 * InvoiceApplyContract.View. getInvoiceMsg loads the most recent request so the screen can prefill
 * its fields, and submit posts the entered values. Both calls go through PaxOk with a
 * JsonCallback, and each override calls the super handler first.
 */
package com.valmetor.gbpassenger.invoice;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.invoice.controller.InvoiceApplyContract;
import com.valmetor.gbpassenger.invoice.data.InvoiceApplyBean;
import com.valmetor.gbpassenger.submitapply.data.UserSubmitShowBean;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class InvoiceApplyPresenter extends AbsPresenter<InvoiceApplyContract.View> implements InvoiceApplyContract.Presenter {


    public InvoiceApplyPresenter(@NonNull InvoiceApplyContract.View view) {
        super(view);
    }

    @Override
    public void getInvoiceMsg() {
        HttpParams params = new HttpParams();
        PaxOk.post(RequestUrl.getLastestApplyInvoice())
                .params(params)
                .execute(new JsonCallback<BaseResp<InvoiceApplyBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<InvoiceApplyBean> mResponse, Call call, Response response) {
                        super.onSuccess(mResponse, call, response);
                        mView.stopLoadingLayout();
                        // stopLoadingLayout runs even when there is no body, so the spinner always
                        // ends; showInvoiceContent only receives non-null data.
                        if (mResponse != null && mResponse.data != null) {
                            mView.showInvoiceContent(mResponse.data);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request also ends the spinner but leaves the fields as they
                        // were.
                        mView.stopLoadingLayout();
                    }
                });
    }

    @Override
    public void submit(InvoiceApplyBean mBean) {
        HttpParams params = new HttpParams();
        // Maps the bean's input fields to the server's key names; invoiceContext is always sent as
        // the fixed value 1.
        params.put("invoiceTitle", mBean.invoiceHead);
        params.put("invoiceContext", 1);
        params.put("taxpayerId", mBean.TaxpayerIdNumber);
        params.put("expressAddress", mBean.mailingAddress);
        params.put("phone", mBean.contactPhone);
        PaxOk.post(RequestUrl.sendYqApplyInvoice())
                .params(params)
                .execute(new JsonCallback<BaseResp<UserSubmitShowBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<UserSubmitShowBean> mResponse, Call call, Response response) {
                        super.onSuccess(mResponse, call, response);
                        // Only code 1 counts as success. Any other code shows its translated
                        // message, and a null body skips the toast but still calls
                        // failLoadingLayout.
                        if (mResponse != null && mResponse.code == 1) {
                            mView.submitResult();
                        } else {
                            if (mResponse != null) {
                                showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                            }
                            mView.failLoadingLayout();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mView.failLoadingLayout();
                    }
                });
    }
}
