/*
 * Loads pages of history invoices for the contract's view and tells the view how to update.
 * getQueryInvoiceList posts pageNum and pageSize. On a response it stops the view's loading state,
 * passes the list on and flags the end of the data. A request error switches the view to its
 * failed state. mPage records the last page that succeeded, so a failed load-more asks for the
 * same page again.
 */
package com.valmetor.gbpassenger.invoice;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.invoice.controller.InvoiceListContract;
import com.valmetor.gbpassenger.invoice.data.HqHistoryInvoicesBean;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class InvoiceListPresenter extends AbsPresenter<InvoiceListContract.View> implements InvoiceListContract.Presenter {
    /**
     * Last page that came back with code 1; only the success branch changes it.
     */
    private int mPage = 1;
    private int mLimit = 20;

    public InvoiceListPresenter(@NonNull InvoiceListContract.View view) {
        super(view);
    }

    @Override
    public void getQueryInvoiceList(final boolean reLoad) {
        // page is a local value so that mPage moves only on success: with mPage at 2, a load-more
        // asks for page 3, and a failure leaves mPage at 2.
        final int page = reLoad ? 1 : (mPage + 1);
        PaxOk.<BaseResp<HqHistoryInvoicesBean>>post(RequestUrl.getHistoryInvoices())
                .params("pageNum",page)
                .params("pageSize",mLimit)
                .execute(new JsonCallback<BaseResp<HqHistoryInvoicesBean>>(getContext()){
                    @Override
                    public void onSuccess(BaseResp<HqHistoryInvoicesBean> dataBaseResp, Call call, Response response) {
                        super.onSuccess(dataBaseResp, call, response);
                        mView.stopLoading();
                        // A missing body, data object or list is treated as the end of the data
                        // rather than as an error.
                        if ((null != dataBaseResp) && (null != dataBaseResp.data) && (null != dataBaseResp.data.historyInvoiceList)) {
                            switch (dataBaseResp.code){
                                //返回成功
                                case 1:
                                    mPage = page;
                                    mView.adapterData(dataBaseResp.data.historyInvoiceList,reLoad);
                                    // A page shorter than mLimit is the last one: if 20 rows are
                                    // asked for and 7 come back, the view stops offering
                                    // load-more.
                                    if(dataBaseResp.data.historyInvoiceList.size() < mLimit){
                                        mView.noMoreData();
                                    }
                                    break;
                                default:
                                    // Other codes show the server's message, or a text looked up
                                    // from the code when that message is empty; the list and the
                                    // page stay as they were.
                                    if(!TextUtils.isEmpty(dataBaseResp.msg)){
                                        showToast(dataBaseResp.msg);
                                    }else {
                                        showToast(ErrorCodeTranslation.getErrorMsg(dataBaseResp.code));
                                    }


                                    break;
                            }
                        } else {
                            mView.noMoreData();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request switches the view to its failed overlay and closes its
                        // header and footer.
                        mView.failLoading();
                    }
                });
    }
}
