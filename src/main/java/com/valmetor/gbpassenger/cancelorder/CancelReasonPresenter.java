/*
 * Loads the cancellation reasons for an order and submits the cancellation, reporting each outcome
 * to the view. getCancelReason fetches the reason groups, turns each group's children into
 * sub-items, drops groups that have no children, and appends an "other" entry whose id is "-1".
 * submitOnClick turns the chosen entry into a reason id and text, and cancelOrder sends the
 * request to either the carpool endpoint or the general endpoint. Each request disables the submit
 * button in onBefore and enables it again in onAfter. The accepted outcomes go through
 * dealOrderNo, which closes the page.
 */
package com.valmetor.gbpassenger.cancelorder;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.NetUtil;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;
import com.valmetor.gbpassenger.cancelorder.data.CancelBean;
import com.valmetor.gbpassenger.cancelorder.data.CancelReasonBean;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The service type and order number are fixed at construction: mServiceType goes to dealOrderNo,
 * and mOrderNo is used by the broadcast and by the replacement-driver request.
 */
public class CancelReasonPresenter extends AbsPresenter<CancelReasonContract.View> implements CancelReasonContract.Presenter {

    /**
     * 服务类型
     */
    protected int mServiceType;

    /***
     *   订单id(订单号)
     */
    protected String mOrderNo = "";

    public CancelReasonPresenter(@NonNull CancelReasonContract.View view, int serviceType, String orderNo) {
        super(view);
        this.mServiceType = serviceType;
        this.mOrderNo = orderNo;
    }

    /***
     *  获取取消理由
     */
    @Override
    public void getCancelReason() {
        // The same fetch runs whatever mServiceType holds.
        fetchOtherServiceTypeCancelReason();
    }

    /**
     * 获取其他服务类型取消理由
     */
    private void fetchOtherServiceTypeCancelReason() {
        // The GET carries no parameters; a progress dialog is shown in onBefore and closed in
        // onAfter.
        PaxOk.get(RequestUrl.getCancelReason())
                .execute(new JsonCallback<BaseResp<List<CancelReasonBean>>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<List<CancelReasonBean>> baseResp, Call call, Response response) {
                        // This endpoint treats code 1 as success, and the generic error text for
                        // 999 is shown both for a failed code and for an empty list.
                        if (baseResp != null && baseResp.code == 1) {
                            if (baseResp.data != null && !baseResp.data.isEmpty()) {
                                mView.notifyCancelReason(getListData(baseResp.data));
                            } else {
                                showToast(ErrorCodeTranslation.getErrorMsg(999));
                            }
                        } else {
                            showToast(ErrorCodeTranslation.getErrorMsg(999));
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                    }

                    @Override
                    public void onAfter(BaseResp<List<CancelReasonBean>> baseResp, Exception e) {
                        super.onAfter(baseResp, e);
                        closePDialog();
                    }
                });
    }

    /**
     * 列表数据
     *
     * @param data
     * @return
     */
    private List<MultiItemEntity> getListData(List<CancelReasonBean> data) {
        List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CancelReasonBean cancelReasonBean = data.get(i);
            // A group with no children is left out, for example groups A (two children) and B
            // (none) give the list [A, other].
            if (cancelReasonBean.child != null && !cancelReasonBean.child.isEmpty()) {
                for (int j = 0; j < cancelReasonBean.child.size(); j++) {
                    CancelReasonBean.ChildBean childBean = cancelReasonBean.child.get(j);
                    cancelReasonBean.addSubItem(childBean);
                }
                multiItemEntityList.add(cancelReasonBean);
            }
        }
        //添加其他类型
        CancelReasonBean otherReasonBean = new CancelReasonBean();
        // "-1" is the value submitOnClick checks to use the typed text instead of a child reason.
        otherReasonBean.reasonTypeId = "-1";
        otherReasonBean.reasonTypeName = ResHelper.getString(R.string.cancel_reason_other);
        multiItemEntityList.add(otherReasonBean);
        return multiItemEntityList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only warns the user; the screen keeps working without a network.
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(ErrorCodeTranslation.getErrorMsg(999));
        }
    }

    /**
     * 取消订单
     *
     * @param reasonId
     * @param reason
     * @param cancelType
     */

    @Override
    public void cancelOrder(String reasonId, String reason, int cancelType, String charteredNo, boolean isCarpool) {

        // Carpool orders use a separate endpoint with fixed status fields; every other order uses
        // the general cancel URL.
        if (isCarpool) {//拼车
            cancelOrderCarpool(reasonId, reason, cancelType, charteredNo);
        } else {
            cancelOtherTypeOrder(reasonId, reason, cancelType, charteredNo);
        }

    }

    /**
     * orderNo here is the number the caller passes in, which can differ from mOrderNo.
     */
    private void cancelOtherTypeOrder(String reasonId, String reason, int cancelType, String orderNo) {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("orderNo", orderNo);
        params.put("reasonId", reasonId);
        params.put("reasons", reason);
        // cancelType is sent as given, whereas the carpool request ignores it.
        params.put("cancelType", cancelType);
        PaxOk.post(getCancelUrl()).params(params).execute(new StringCallback(getContext()) {
            @Override
            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                if (null != httpJSONData) {
                    int code = httpJSONData.getCode();
                    // Code 0 shows the server message, or a network-error text if the message is
                    // empty. Code 1 finishes the page at once. Code 113 only shows a dialog and
                    // the page stays open. Codes 167 and 192 finish the page only after the user
                    // dismisses the dialog. Any other code shows the server message, or the
                    // translated code if the message is empty.
                    switch (code) {
                        case 0:
                            String msg = httpJSONData.getMsg();
                            if (TextUtils.isEmpty(msg)) {
                                showToast(getString(R.string.network_connect_exception));
                            } else {
                                showToast(msg);
                            }
                            break;
                        case 1:
                            showToast(getString(R.string.home_cancel_text_success));
                            // dealOrderNo ends in finishPage, so the success toast is shown just
                            // before the view closes.
                            dealOrderNo(code, mServiceType, orderNo);
                            break;
                        case 113:
                            SYDialogUtil.showNoCancel(getContext(), R.string.home_txt_tip, getString(R.string.home_cancel_can_not_cancel), R.string.home_app_accept, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            });
                            break;
                        case 167:
                            SYDialogUtil.showNoCancel(getContext(), R.string.home_txt_tip, getString(R.string.home_cancel_back_credit_card), R.string.home_app_accept, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int index) {
                                    dialog.dismiss();
                                    dealOrderNo(code, mServiceType, orderNo);
                                }
                            });
                            break;
                        case 192:
                            SYDialogUtil.showNoCancel(getContext(), R.string.home_txt_tip, getString(R.string.home_cancel_order_driver), R.string.home_app_accept, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int index) {
                                    dialog.dismiss();
                                    dealOrderNo(code, mServiceType, orderNo);
                                }
                            });
                            break;
                        default:
                            String tipsMsg = httpJSONData.getMsg();
                            if (TextUtils.isEmpty(tipsMsg)) {
                                showToast(ErrorCodeTranslation.getErrorMsg(code));
                            } else {
                                showToast(tipsMsg);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showPDialog();
                // Disabling submit while the request is in flight keeps a second tap from sending
                // a duplicate cancellation.
                mView.changeSubBtnState(false);
            }

            @Override
            public void onAfter(HttpJSONData httpJSONData, Exception e) {
                super.onAfter(httpJSONData, e);
                closePDialog();
                mView.changeSubBtnState(true);
            }
        });
    }

    /**
     * Uses the replacement-driver token and sends mOrderNo as bookingId; charteredNo is used only
     * for the dealOrderNo call after success.
     */
    private void cancelRpDriverOrder(int reasonId, String reason, final String charteredNo) {
        HttpParams params = new HttpParams();
        params.put("token", PaxApplication.PF.getReplaceDriverToken());
        params.put("bookingId", mOrderNo);
        params.put("reasonCode", reasonId);
        params.put("reasonDetail", reason);
        PaxOk.post(RequestUrl.getRpDriverCancelOrder()).params(params).execute(new StringCallback(getContext()) {

            @Override
            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                // The outcome is read from a nested result object, where code 0 means success,
                // unlike the code 1 used by the general endpoint; if there is no result, nothing
                // is shown.
                if (null != httpJSONData && null != httpJSONData.getResult()) {
                    JSONObject result = httpJSONData.getResult();
                    int code = result.optInt("code");
                    String message = result.optString("message");
                    if (code == 0) {
                        showToast(getString(R.string.home_cancel_text_success));
                        dealOrderNo(code, mServiceType, charteredNo);
                    } else {
                        if (!TextUtils.isEmpty(message))
                            showToast(message);
                        else
                            showToast(ErrorCodeTranslation.getErrorMsg(code));
                    }
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Only the button is toggled here; no progress dialog is shown.
                mView.changeSubBtnState(false);
            }

            @Override
            public void onAfter(HttpJSONData httpJSONData, Exception e) {
                super.onAfter(httpJSONData, e);
                mView.changeSubBtnState(true);
            }
        });
    }

    @Override
    public void cancelOrderCarpool(String reasonId, String reason, int cancelType, String charteredNo) {
        // The cancelType argument is not sent: the request always carries cancelType 850,
        // cancelStatus 11 and type 1, with charteredNo as the order number.
        PaxOk.post(RequestUrl.getCancelOrderCarpool())
                .params("token", Login.getToken())
                .params("orderNo", charteredNo)
                .params("reasonId", reasonId)
                .params("reason", reason)
                .params("cancelType", 850)
                .params("cancelStatus", 11)
                .params("type", 1)
                .execute(new JsonCallback<CancelBean>(getContext()) {
                    @Override
                    public void onSuccess(CancelBean cancelBean, Call call, Response response) {
                        if (cancelBean != null) {
                            int code = cancelBean.code;
                            // Only code 0 with data.state 0 finishes the page. A non-zero state
                            // shows returnMsg and keeps the page open, code 0 with null data shows
                            // nothing, and every other code shows the network-error text.
                            switch (code) {
                                case 0:
                                    if (cancelBean.data != null) {
                                        if (cancelBean.data.state == 0) {
                                            showToast(cancelBean.data.returnMsg);
                                            dealOrderNo(code, mServiceType, charteredNo);
                                        } else {
                                            showToast(cancelBean.data.returnMsg);
                                        }
                                    }
                                    break;
                                case 1:
                                    showToast(getString(R.string.network_connect_exception));
                                    break;
                                default:
                                    showToast(getString(R.string.network_connect_exception));
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                        mView.changeSubBtnState(false);
                    }

                    @Override
                    public void onAfter(CancelBean cancelBean, Exception e) {
                        super.onAfter(cancelBean, e);
                        closePDialog();
                        mView.changeSubBtnState(true);
                    }
                });
    }


    /******取消完成后的处理 **************/

    private void dealOrderNo(int code, int serviceType, String charteredNo) {

        if ((code == 192 || code == 0) && charteredNo.contains("C")) {

        } else {

        }

        // The view is finished whatever the code and serviceType.
        mView.finishPage();
    }


    /***
     *   提交
     *
     * @param mCancelType
     * @param mCharteredNo  订单号
     */
    @Override
    public void submitOnClick(CancelReasonBean cancelReasonBean, CancelReasonBean.ChildBean childBean, String textReason, String mCancelType, String mCharteredNo, boolean isCarpool) {
        // The "other" entry sends reason id "0" with the user's typed text. mCancelType must hold
        // a decimal integer, or Integer.parseInt throws NumberFormatException.
        if (TextUtils.equals(cancelReasonBean.reasonTypeId, "-1")) {
            cancelOrder("0", textReason, Integer.parseInt(mCancelType), mCharteredNo, isCarpool);
        } else {
            // Here a child reason must have been selected, because childBean is dereferenced.
            cancelOrder(childBean.reasonId, childBean.reason, Integer.parseInt(mCancelType), mCharteredNo, isCarpool);
        }
    }


    /***
     *  通知首页取消订单成功
     */
    @Override
    public void notifyCancelOrder() {
        // Receivers must register with LocalBroadcastManager for exactly the action
        // "normal_order_cancle" to get the order number; the broadcast stays inside the app
        // process.
        Intent intent = new Intent();
        intent.putExtra("orderNo", mOrderNo);
        String action = "normal_order_cancle";
        intent.setAction(action);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }


    /**
     * 获取取消url
     */
    private String getCancelUrl() {
        return RequestUrl.getOrderCancelUrl();
    }


    /**
     * 订单号参数名
     */
    private String getOrderNoKey() {
        return "charteredNo";
    }


}
