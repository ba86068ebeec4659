/*
 * Loads the user's invoiceable trips page by page and the amount they may still invoice, both over
 * POST. It also tracks which trips are ticked and their total, and opens the invoice web page with
 * those orders. List callbacks update mPage and monthDate, and the view shows the rows. Click
 * handlers update mSelectedList, allAmount and isExceedAmount, then push the count, the total and
 * the button states to the view. A reload clears the selection and the month tracking before page
 * 1 is requested, because the adapter's rows are about to be replaced.
 */
package com.valmetor.gbpassenger.invoice;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.JsonUtils;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.invoice.adapter.ItineraryNewAdapter;
import com.valmetor.gbpassenger.invoice.controller.ItineraryNewContract;
import com.valmetor.gbpassenger.invoice.data.HqInvoiceOrderListBean;
import com.valmetor.gbpassenger.invoice.data.InvoiceAmountBean;
import com.valmetor.gbpassenger.invoice.data.InvoiceOrderListBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ItineraryNewPresenter extends AbsPresenter<ItineraryNewContract.ItineraryNewView> implements ItineraryNewContract.ItineraryNewPresenter {
    /**
     * One-based number of the last page loaded successfully.
     */
    private int mPage = 1;
    /**
     * Page size, also used to detect the last page.
     */
    private int mLimit = 20;
    /**
     * Holds the same bean objects the adapter shows, so the isSelected flags and this list must be
     * changed together.
     */
    private List<HqInvoiceOrderListBean.HqTripListBean> mSelectedList = new ArrayList<>();
    /**
     * Sum of the ticked trips' invoice amounts, recomputed by getAllAmount and read by
     * refreshBottomUI and getInvoiceUrl.
     */
    private double allAmount = 0.00;
    /**
     * Server string for the amount still invoiceable, set by getInvoiceAmount and compared as a
     * double against the selection total.
     */
    private String amount;
    private boolean isExceedAmount = false;// 总开票金额<判断进来订单总计开票金额
    /**
     * Month of the last row of the previous page, so the first row of the next page shows a month
     * header only when the month changes.
     */
    private String monthDate;

    public ItineraryNewPresenter(@NonNull ItineraryNewContract.ItineraryNewView view) {
        super(view);
    }

    @Override
    public void getInvoiceOrderListData(final boolean isReLoad) {
        if (isReLoad) {
            mSelectedList.clear();
            allAmount = 0.00;
            isExceedAmount = false;
            monthDate = null;
        }
        // For example, with mPage 2 a load-more asks for page 3, while a reload always asks for
        // page 1.
        final int page = isReLoad ? 1 : mPage + 1;
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("limit", mLimit);
        PaxOk.post(RequestUrl.getInvoiceOrderList())
                .params(params)
                .execute(new JsonCallback<BaseResp<HqInvoiceOrderListBean>>(getContext()) {

                    @Override
                    public void onSuccess(BaseResp<HqInvoiceOrderListBean> mResponse, Call call, Response response) {
                        // Stops the loading state before any check, so even an empty or error
                        // response uncovers the list.
                        mView.stopLoading();
                        if (mResponse == null || mResponse.data == null || mResponse.data.tripList == null) {
                            mView.noMoreData();
                            return;
                        }
                        switch (mResponse.code) {
                            case 1:
                                // mPage moves forward only on code 1, so a failed load-more asks
                                // for the same page again next time.
                                mPage = page;
                                mView.adapterData(getTripList(mResponse.data.tripList), isReLoad);
                                // Each successful page sets submit disabled and select-all off;
                                // the count and total come from the current selection.
                                mView.refreshBottomUI(false, false, mSelectedList.size(), allAmount);
                                // For example, 12 rows with a limit of 20 means this was the last
                                // page.
                                if (mResponse.data.tripList.size() < mLimit) {
                                    mView.noMoreData();
                                }
                                break;
                            default:
                                // Uses the server message when there is one, otherwise a text
                                // looked up from the error code.
                                if (!TextUtils.isEmpty(mResponse.msg)) {
                                    showToast(mResponse.msg);
                                } else {
                                    showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mView.failLoading();
                    }
                });
    }

    @Override
    public void getInvoiceAmount() {
        PaxOk.post(RequestUrl.getUserInvoiceAmount())
                .execute(new JsonCallback<BaseResp<InvoiceAmountBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<InvoiceAmountBean> mResponse, Call call, Response response) {
                        if (mResponse == null || mResponse.data == null) {
                            mView.stopLoading();
                            return;
                        }
                        switch (mResponse.code) {
                            case 1:
                                // Shown and cached; onTripItemClick and notifyCheckAll compare
                                // selection totals against the cached value.
                                mView.showInvoiceAmount(mResponse.data.canInvoiceAmount);
                                amount = mResponse.data.canInvoiceAmount;
                                break;
                            default:
                                mView.stopLoading();
                                if (!TextUtils.isEmpty(mResponse.msg)) {
                                    showToast(mResponse.msg);
                                } else {
                                    showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mView.failLoading();
                    }
                });
    }

    /**
     * Flags each row whose monthDate is non-empty and differs from the row before it; the first
     * row is compared with the stored monthDate. For example, with monthDate A and rows [A, A, B],
     * the flags are false, false, true and monthDate becomes B. A one-row page goes only through
     * the first branch, so monthDate keeps its earlier value.
     */
    private List<HqInvoiceOrderListBean.HqTripListBean> getTripList(List<HqInvoiceOrderListBean.HqTripListBean> list) {
        String tempMonthDate = null;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    list.get(i).isShowMonthDate = !TextUtils.isEmpty(list.get(i).monthDate) &&
                            !TextUtils.equals(list.get(i).monthDate, monthDate);
                } else if (i == list.size() - 1) {
                    list.get(i).isShowMonthDate = !TextUtils.isEmpty(list.get(i).monthDate)
                            && !TextUtils.equals(list.get(i).monthDate, tempMonthDate);
                    monthDate = list.get(i).monthDate;
                } else {
                    list.get(i).isShowMonthDate = !TextUtils.isEmpty(list.get(i).monthDate) &&
                            !TextUtils.equals(list.get(i).monthDate, tempMonthDate);
                }
                tempMonthDate = list.get(i).monthDate;
            }
        }
        return list;
    }

    @Override
    public void onTripItemClick(BaseQuickAdapter adapter, int position) {
        // Ignores clicks with no adapter or a position outside the range this check allows.
        if (adapter == null || position > adapter.getItemCount() || position < 0) {
            return;
        }

        HqInvoiceOrderListBean.HqTripListBean hqTripListBean = ((ItineraryNewAdapter) adapter).getItem(position);
        if (hqTripListBean == null) {
            return;
        }
        // A ticked row is unticked and removed; an unticked row is added unless the total is
        // already over the amount.
        if (hqTripListBean.isSelected) {
            hqTripListBean.isSelected = false;
            removeUnSelected(hqTripListBean);
        } else {
            if (isExceedAmount) {
                showToast(R.string.itinerary_exceed_invoice_amount_no);
                return;
            }
            mSelectedList.add(hqTripListBean);
            hqTripListBean.isSelected = true;
        }

        // getAllAmount also refreshes allAmount here, before refreshBottomUI reads it. The warning
        // toast appears only when the click ticked a row, not when it unticked one.
        if (ConvertUtils.convert2Double(amount) < getAllAmount(mSelectedList)) {
            if (hqTripListBean.isSelected) {
                showToast(R.string.itinerary_exceed_invoice_amount);
            }
            isExceedAmount = true;
        } else {
            isExceedAmount = false;
        }
        // Select-all shows as on only when the ticked count reaches the number of loaded rows.
        mView.refreshBottomUI(mSelectedList.size() > 0 && !isExceedAmount,
                mSelectedList.size() < adapter.getData().size() ? false : true,
                mSelectedList.size(), allAmount);
        mView.notifyDataChange();
    }

    @Override
    public void notifyCheckAll(BaseQuickAdapter adapter, boolean isCancelSeleted) {
        if (adapter == null || adapter.getData() == null || adapter.getData().isEmpty()) {
            return;
        }

        List<HqInvoiceOrderListBean.HqTripListBean> list = adapter.getData();
        // While over the limit, select-all is refused but unticking all rows is still allowed.
        if (isExceedAmount && !isCancelSeleted) {
            showToast(R.string.itinerary_exceed_invoice_amount_no);
            return;
        }

        // Rebuilds the selection from scratch: it holds every loaded row or none.
        mSelectedList.clear();
        if (!isCancelSeleted) {
            mSelectedList.addAll(adapter.getData());
        }

        for (HqInvoiceOrderListBean.HqTripListBean hqTripListBean : list) {
            hqTripListBean.isSelected = !isCancelSeleted;
        }

        // Checks the new total against the invoiceable amount and warns when selecting all loaded
        // rows goes over it.
        if (ConvertUtils.convert2Double(amount) < getAllAmount(mSelectedList)) {
            showToast(R.string.itinerary_exceed_invoice_amount);
            isExceedAmount = true;
        } else {
            isExceedAmount = false;
        }
        mView.refreshBottomUI(mSelectedList.size() > 0 && !isExceedAmount,
                mSelectedList.size() < adapter.getData().size() ? false : true,
                mSelectedList.size(), allAmount);
        mView.notifyDataChange();
    }

    private void removeUnSelected(HqInvoiceOrderListBean.HqTripListBean hqTrip) {
        for (int i = 0; i < mSelectedList.size(); i++) {
            // Drops the entry whose orderNo matches the unticked trip.
            if (mSelectedList.get(i).orderNo == hqTrip.orderNo) {
                mSelectedList.remove(i);
            }
        }
    }

    /**
     * Each amount goes through BigDecimal.valueOf, so 0.1 plus 0.2 sums to 0.3 rather than
     * 0.30000000000000004.
     */
    private double getAllAmount(List<HqInvoiceOrderListBean.HqTripListBean> list) {
        allAmount = 0.00;
        BigDecimal sum = BigDecimal.ZERO;
        for (HqInvoiceOrderListBean.HqTripListBean hqTripListBean : list) {
            sum = sum.add(BigDecimal.valueOf(ConvertUtils.convert2Double(hqTripListBean.invoiceAmount)));
        }
        allAmount = sum.doubleValue();
        return allAmount;
    }


    @Override
    public void startWebViewActivity(Context source) {
        // With nothing ticked, the submit click does nothing.
        if (mSelectedList == null || mSelectedList.isEmpty()) {
            return;
        }

        // INVOICE_ITINERARY is matched in the activity's onActivityResult, where a successful
        // result closes the list screen.
        WebViewActivity.startForResult(source, false, getInvoiceUrl(), getOrderList(), true, false, RequestCodeForResult.INVOICE_ITINERARY);
    }

    /**
     * Serializes the ticked trips as an orderList of orderNo and invoiceAmount pairs; this JSON is
     * handed to the web page.
     */
    private String getOrderList() {
        InvoiceOrderListBean invoiceOrderListBean = new InvoiceOrderListBean();
        List<InvoiceOrderListBean.OrderListBean> orderList = new ArrayList<>();
        InvoiceOrderListBean.OrderListBean orderListBean;
        for (HqInvoiceOrderListBean.HqTripListBean hqTripListBean : mSelectedList) {
            orderListBean = new InvoiceOrderListBean.OrderListBean();
            orderListBean.invoiceAmount = hqTripListBean.invoiceAmount;
            orderListBean.orderNo = hqTripListBean.orderNo;
            orderList.add(orderListBean);
        }
        invoiceOrderListBean.orderList = orderList;
        return JsonUtils.objectToJson(invoiceOrderListBean).toString();
    }

    private String getInvoiceUrl() {
        // The amount is written in Double.toString form, so 12.5 appears as "amount=12.5",
        // followed by the login token.
        return RequestUrl.getBill() + "?amount=" + new StringBuilder().append(allAmount).toString() + "&token=" + Login.getToken();
    }
}
