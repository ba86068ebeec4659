/*
 * Posts the order details to the order-hint endpoint and sorts the returned hints by type into
 * three slots: CIP, low balance and coupon. It then decides which single hint the view shows as
 * the floating tip. mCurrListBean records what is on screen, so a tap either dismisses the
 * low-balance tip (revealing a coupon if there is one) or opens the hint's URL. Two stored lists
 * of order numbers, "tip" for the dialog already shown and "order" for the floating low-balance
 * tip already dismissed, keep each from repeating for the same order. Every new response, error or
 * empty list clears the slots and cancels a pending dialog timer first.
 */
package com.valmetor.gbpassenger.home.airport.activies;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseBean;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.home.airport.activies.data.FloatTipsBean;
import com.valmetor.gbpassenger.home.airport.activies.data.OrderHintBean;
import com.valmetor.gbpassenger.home.airport.activies.data.RequestOrderHintBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.mytrip.data.CIP;
import com.valmetor.gbpassenger.mytrip.widget.ListDataSave;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.CountDownTimer;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FloatTipsPresenter extends AbsPresenter<FloatTipsContract.IFloatTipsView>
        implements FloatTipsContract.IFloatTipsPresenter {

    /**
     * Latest type-1 hint. While it is set, it blocks the low-balance and coupon tips, and handCip
     * rewrites its text in place.
     */
    private OrderHintBean.ListBean mCipListBean;
    /**
     * Latest type-2 hint; its alertMsg is the dialog text.
     */
    private OrderHintBean.ListBean mMoneyLessThanBean;
    private OrderHintBean.ListBean mCouponListBean;
    /**
     * The hint shown in the floating view, or null when nothing is shown; clickFloatView branches
     * on its type.
     */
    private OrderHintBean.ListBean mCurrListBean;
    /**
     * Pending one-second timer that raises the low-balance dialog. clearCache and onDestroy cancel
     * it.
     */
    private MyCountDownTipTimer mTipTimer;

    public FloatTipsPresenter(@NonNull FloatTipsContract.IFloatTipsView view) {
        super(view);
    }

    @Override
    public void requestOrderHint(final RequestOrderHintBean requestOrderHintBean) {
        HttpParams params = new HttpParams();
        params.put("token", requestOrderHintBean.token, new boolean[0]);
        params.put("clientType", requestOrderHintBean.clientType, new boolean[0]);
        params.put("orderNo", requestOrderHintBean.orderNo, new boolean[0]);
        params.put("payAmt", requestOrderHintBean.payAmt, new boolean[0]);
        params.put("userId", requestOrderHintBean.userId, new boolean[0]);
        params.put("userPhone", requestOrderHintBean.userPhone, new boolean[0]);
        params.put("serviceType", requestOrderHintBean.serviceType, new boolean[0]);
        params.put("userType", requestOrderHintBean.userType, new boolean[0]);
        params.put("bookingEndAddr", requestOrderHintBean.bookingEndAddr, new boolean[0]);
        params.put("payFlag", requestOrderHintBean.payFlag, new boolean[0]);
        PaxOk.post(RequestUrl.getOrderHint())
                .params(params)
                .execute(new JsonCallback<BaseBean<OrderHintBean>>(getContext()) {

                    @Override
                    public void onSuccess(BaseBean<OrderHintBean> orderHintBeanBaseBean, Call call, Response response) {
                        // Only code 0 with a non-empty list counts as data. A null body, another
                        // code or an empty list hides the tip, just as a network error does.
                        if (orderHintBeanBaseBean != null && orderHintBeanBaseBean.code == 0
                                && orderHintBeanBaseBean.data != null
                                && orderHintBeanBaseBean.data.list != null
                                && orderHintBeanBaseBean.data.list.size() > 0) {
                            // The request's orderNo, not any value in the response, is stamped on
                            // each hint, because the stored lists are keyed by it.
                            handData(orderHintBeanBaseBean.data.list, requestOrderHintBean.orderNo);
                        } else {
                            noneDataUpdateFloatView();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The super call runs JsonCallback's own error handling before the tip is
                        // hidden.
                        super.onError(call, response, e);
                        noneDataUpdateFloatView();
                    }
                });
    }

    private void noneDataUpdateFloatView() {
        clearCache();
        mView.updateFloatTipsUI(null);
    }

    /**
     * Resetting the slots keeps hints from an earlier response from leaking into this one, and
     * cancelling the timer stops a dialog meant for an older response.
     */
    private void clearCache() {
        mCipListBean = null;
        mMoneyLessThanBean = null;
        mCouponListBean = null;
        mCurrListBean = null;
        if (mTipTimer != null) {
            mTipTimer.cancel();
            mTipTimer = null;
        }
    }

    /** 控制多个不同类型悬浮提示的显示 */
    private void handData(List<OrderHintBean.ListBean> orderHintBeans, String orderNo) {
        // If two hints share a type, the later one wins. Types other than 1 to 3 are ignored.
        clearCache();
        for (int i = 0, size = orderHintBeans.size(); i < size; i++) {
            OrderHintBean.ListBean item = orderHintBeans.get(i);
            item.orderNo = orderNo;
            switch (item.type) {
                case OrderHintBean.ListBean.TYPE_CIP:
                    mCipListBean = item;
                    break;
                case OrderHintBean.ListBean.TYPE_MONEY_LESS_THAN:
                    mMoneyLessThanBean = item;
                    break;
                case OrderHintBean.ListBean.TYPE_COUPON:
                    mCouponListBean = item;
                    break;
            }
        }
        // With an empty order number and a CIP hint, only the CIP tip shows, with icon and arrow
        // (else branch). Otherwise a CIP hint shows without icon or arrow, and the low-balance and
        // coupon checks run, but they set a tip only when there is no CIP hint.
        if (!TextUtils.isEmpty(orderNo) || mCipListBean == null) {
            if (mCipListBean != null) {
                FloatTipsBean data = new FloatTipsBean(mCipListBean.photoUrl, getSpannableString(mCipListBean),
                        View.GONE, View.GONE, View.GONE);
                updateCipUI(data);
            }
            if (mMoneyLessThanBean != null) {
                // If the dialog has not yet been shown for this order, it is scheduled and no
                // low-balance or coupon tip is set now. For example, for order "A" with types 2
                // and 3: "A" absent from "tip" starts the timer; "A" in "tip" but not in "order"
                // shows the low-balance tip; "A" in both shows the coupon tip.
                if (isAlertMoneyThanLess(orderNo)) {
                    // Both durations are 1000 ms, so onFinish fires once after about one second.
                    mTipTimer = new MyCountDownTipTimer(1000, 1000, orderNo);
                    mTipTimer.start();
                } else if (isFloatMoneyThanLess(orderNo) && mCipListBean == null) {// 没有保存过
                    updateMoneyThanLessUI();
                } else if (mCouponListBean != null && mCipListBean == null) {
                    updateCouponUI();
                }
            } else if (mCouponListBean != null && mCipListBean == null) {
                updateCouponUI();
            }
        } else {// 订单前只显示接送机提示
            // The arguments are icon, arrow and close visibility, in that order; the close button
            // stays hidden.
            FloatTipsBean data = new FloatTipsBean(mCipListBean.photoUrl, getSpannableString(mCipListBean),
                    View.VISIBLE, View.VISIBLE, View.GONE);
            updateCipUI(data);
        }
    }

    /**
     * Requires mMoneyLessThanBean to be non-null. Marking it current makes the next tap dismiss it
     * rather than open a URL.
     */
    private void updateMoneyThanLessUI() {
        FloatTipsBean data = new FloatTipsBean(mMoneyLessThanBean.photoUrl,
                getSpannableString(mMoneyLessThanBean), View.VISIBLE, View.GONE, View.GONE);
        mView.updateFloatTipsUI(data);
        mCurrListBean = mMoneyLessThanBean;
    }

    /**
     * Requires mCouponListBean to be non-null. A tap on this tip opens its hintUrl.
     */
    private void updateCouponUI() {
        FloatTipsBean data = new FloatTipsBean(mCouponListBean.photoUrl,
                getSpannableString(mCouponListBean),
                View.VISIBLE, View.GONE, View.GONE);
        mView.updateFloatTipsUI(data);
        mCurrListBean = mCouponListBean;
    }

    /**
     * Callers build the visibility flags, because the CIP tip looks different with and without an
     * order number.
     */
    private void updateCipUI(FloatTipsBean data) {
        mView.updateFloatTipsUI(data);
        mCurrListBean = mCipListBean;
    }

    @Override
    public void clickGoRechargeBtn() {

    }

    @Override
    public void clickWaitMinutesBtn() {
        // Shows the low-balance floating tip unless a CIP hint holds the slot. It does not check
        // the "order" list.
        if (mCipListBean == null && mMoneyLessThanBean != null) {
            updateMoneyThanLessUI();
        }
    }

    @Override
    public void clickFloatView() {
        if (mCurrListBean != null) {
            // The literal 2 is TYPE_MONEY_LESS_THAN. Recording the order in "order" stops handData
            // from floating this tip again for it.
            if (mCurrListBean.type == 2) {
                // 余额不足，保存到本地，首页只显示一次悬浮提示
                saveFloatMoneyThanLess(mCurrListBean.orderNo);
                if (mCouponListBean != null) {// 如果有优惠券，显示优惠券悬浮提示
                    updateCouponUI();
                } else {
                    mView.updateFloatTipsUI(null);
                    mCurrListBean = null;
                }
            } else {
                // Other types open a non-empty hintUrl in a web view and leave the tip as it is.
                if (!TextUtils.isEmpty(mCurrListBean.hintUrl)) {
                    WebViewActivity.start(getContext(), mCurrListBean.hintUrl, false);
                }
            }
        }
    }

    @Override
    public void handCip(CIP cip) {
        // Acts only when the last response held a CIP hint. Clearing hintUrl makes later taps do
        // nothing, and clearing photoUrl drops the icon.
        if (mCipListBean != null) {
            mCipListBean.hintMsg = cip.msg;
            mCipListBean.markHintMsg = cip.markMsg;
            mCipListBean.hintUrl = null;
            mCipListBean.photoUrl = null;
            FloatTipsBean data = new FloatTipsBean(mCipListBean.photoUrl, getSpannableString(mCipListBean), View.GONE,
                    View.GONE, View.GONE);
            updateCipUI(data);
        }
    }

    /**
     * onTick is empty; only onFinish has an effect.
     */
    private class MyCountDownTipTimer extends CountDownTimer {

        private String mOrderNo;

        public MyCountDownTipTimer(long millisInFuture, long countDownInterval, String orderNo) {
            super(millisInFuture, countDownInterval);
            mOrderNo = orderNo;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {// 只取余额不足做弹窗提示，其他不提示
            // Reads the field at finish time. clearCache cancels the timer whenever it nulls this
            // field, which keeps the field set while the timer is live.
            mView.alertMoneyThanLessDialog(mMoneyLessThanBean.alertMsg);
            // 记录已弹窗的订单号
            saveAlertMoneyThanLess(mOrderNo);
            cancel();
        }
    }

    /** 本地是否有缓存，保证一单只能有一个悬浮提示 */
    private boolean isFloatMoneyThanLess(String orderNum) {
        // Returns true when the order is not yet in the "order" list, meaning the floating
        // low-balance tip has not been tapped away.
        ListDataSave dataSave = new ListDataSave(getContext(), "order");
        List<String> orderNos = dataSave.getDataList("orderNum");
        if (!orderNos.contains(orderNum)) {
            return true;
        } else {
            return false;
        }
    }

    /** 保存悬浮提示订单号，只保存一次 */
    public void saveFloatMoneyThanLess(String orderNum) {
        ListDataSave dataSave = new ListDataSave(getContext(), "order");
        List<String> orderNums = dataSave.getDataList("orderNum");
        // Empty order numbers are never added, but the list is written back either way.
        if (!TextUtils.isEmpty(orderNum) && !orderNums.contains(orderNum)) {
            orderNums.add(orderNum);
        }
        dataSave.setDataList("orderNum", orderNums);
    }

    /** 本地是否有缓存，保证一单只弹窗一次 */
    private boolean isAlertMoneyThanLess(String orderNum) {
        // Uses the "tip" list, kept apart from "order", so the dialog and the floating tip are
        // tracked independently for the same order.
        ListDataSave dataSave = new ListDataSave(getContext(), "tip");
        List<String> orderNumList = dataSave.getDataList("orderNum");
        if (!orderNumList.contains(orderNum)) {
            return true;
        } else {
            return false;
        }
    }

    /** 保存弹窗订单号 */
    public void saveAlertMoneyThanLess(String orderNum) {
        // Called from the timer's onFinish once the dialog has been raised.
        ListDataSave dataSave = new ListDataSave(getContext(), "tip");
        List<String> orderAlertList = dataSave.getDataList("orderNum");
        if (!TextUtils.isEmpty(orderNum) && !orderAlertList.contains(orderNum)) {
            orderAlertList.add(orderNum);
        }
        dataSave.setDataList("orderNum", orderAlertList);
    }

    private SpannableString getSpannableString(OrderHintBean.ListBean item) {
        String msg = item.hintMsg;
        String markMsg = item.markHintMsg;
        SpannableString spannable = new SpannableString(msg);
        // 高亮文本不在提示内容中时不着色
        if (!TextUtils.isEmpty(markMsg) && msg.indexOf(markMsg) >= 0) {
            // Only the first occurrence is coloured. For example, hintMsg "Balance low, top up 20"
            // with markHintMsg "20" gives indexOf 20 and a span from 20 to 22. EXCLUSIVE_INCLUSIVE
            // means text appended right after the span also takes the colour.
            spannable.setSpan(new ForegroundColorSpan(
                    getContext().getResources().getColor(R.color.vff5855)), msg.indexOf(markMsg), msg.indexOf(markMsg) + markMsg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the dialog from firing on a destroyed view.
        if (mTipTimer != null) {
            mTipTimer.cancel();
            mTipTimer = null;
        }
    }
}
