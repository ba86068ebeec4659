/*
 * Shows how a fare objection for one order was handled, fetched from the server by order id. start
 * puts the id into the launch bundle under "orderId", and parseBundle copies it into mOrderId.
 * findViews binds the views and starts the loading spinner. initData sets up the top bar and calls
 * requestInfo, which fills in one of three states (finished, in progress, or no record) depending
 * on the response. The request reads mOrderId and the callbacks drive mLoadingLayout, so both must
 * be set before requestInfo runs; the reload button sends the same request again.
 */
package com.valmetor.gbpassenger.billquestion;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.billquestion.data.BillObjectionDealBean;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 处理结果
 */
public class BillObjectionDealActivity extends BaseTitleBarActivityWithUIStuff {

    private LinearLayout billCheckQuestionInfoTopLayout;
    private View billProcessViewLayout;
    private TextView billTvQuestionState;
    private TextView billTvQuestionType;
    private TextView billTvQuestionCutMoney;
    private TextView billTxtDealResult;
    /**
     * Starts as an empty string until parseBundle replaces it; it is sent as the orderId parameter
     * on the first request and on every reload.
     */
    private String mOrderId = "";
    private View emptyViewBillProcessLayout;
    private View billTvQuestionTypeLayout, billTvQuestionCutMoneyLayout, billTxtDealResultLayout;
    /**
     * Text view inside the empty placeholder layout; it is only filled in the in-progress state.
     */
    private TextView processResultTv;
    private LoadingLayout mLoadingLayout;

    /**
     * The "orderId" key written here must match the one parseBundle reads back.
     */
    public static void start(Context context, String orderId) {
        Bundle mBundle = new Bundle();
        mBundle.putString("orderId", orderId);
        IntentUtil.redirect(context, BillObjectionDealActivity.class, false, mBundle);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_bill_objection_deal;
    }

    @Override
    protected void findViews() {
        billCheckQuestionInfoTopLayout = findViewById(R.id.bill_check_question_info_top_layout);
        billTvQuestionState = findViewById(R.id.bill_tv_question_state);
        billTvQuestionType = findViewById(R.id.bill_tv_question_type);
        billTvQuestionCutMoney = findViewById(R.id.bill_tv_question_cut_money);
        billTxtDealResult = findViewById(R.id.bill_txt_deal_result);
        billProcessViewLayout = findViewById(R.id.bill_process_view_layout);
        emptyViewBillProcessLayout = findViewById(R.id.empty_view_bill_process_layout);
        // Uses the same id as billTvQuestionType but searches only inside the placeholder layout,
        // so it gets the placeholder's own text view rather than the detail row's.
        processResultTv = emptyViewBillProcessLayout.findViewById(R.id.bill_tv_question_type);
        billTvQuestionTypeLayout = findViewById(R.id.bill_tv_question_type_layout);
        billTvQuestionCutMoneyLayout = findViewById(R.id.bill_tv_question_cut_money_layout);
        billTxtDealResultLayout = findViewById(R.id.bill_txt_deal_result_layout);
        mLoadingLayout = findViewById(R.id.loading_frame);
        // The spinner starts before any request is made, so the page shows loading until
        // requestInfo's callbacks stop it or mark it failed.
        mLoadingLayout.startLoading();

    }

    @Override
    protected void parseBundle(@Nullable Bundle formerSavedState) {
        // Reads the key written by start; if the key is missing, mOrderId is overwritten with
        // whatever getString returns.
        mOrderId = formerSavedState.getString("orderId");
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        setTitle("");
        TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
        // Empty title with a back-button adapter on the top bar.
        mTopbarView.setAdapter(topBarLeftBackAdapter);
        //初始化View
        ViewCompat.setElevation(billCheckQuestionInfoTopLayout, getResources().getDimension(R.dimen.elevation));
        //请求数据
        requestInfo();
    }

    /**
     * 查询异议投诉处理结果
     */
    private void requestInfo() {
        // A new request is built on each call, so a reload sends the current mOrderId together
        // with the token, clientType "0" and the app version name.
        GetRequest getRequest = PaxOk.get(RequestUrl.getObjectionsProcessingResult())
                .params("token", Login.getToken())
                .params("clientType", "0")
                .params("version", PaxApplication.PF.getVersionName())
                .params("orderId", mOrderId);
        getRequest.execute(new JsonCallback<BillObjectionDealBean>(getContext()) {
            @Override
            public void onSuccess(BillObjectionDealBean mBillObjectionDealBean, Call call, Response response) {
                // Loading is stopped here and again in onAfter.
                mLoadingLayout.stopLoading();
                // A null body or null data counts as "no record" before the code is checked; a
                // non-zero code with data present only shows a toast and leaves the views as they
                // are.
                if (null != mBillObjectionDealBean && null != mBillObjectionDealBean.data) {
                    if (mBillObjectionDealBean.code == 0) {
                        BillObjectionDealBean.DataBean dataBean = mBillObjectionDealBean.data;
                        // A dissentResult of 1 shows the finished details, 2 shows the in-progress
                        // placeholder, and any other value shows the no-record state.
                        if (dataBean.dissentResult == 1) {
                            // 有处理结果，展示对应处理结果
                            billTvQuestionState.setText(R.string.bill_question_result_over);
                            // The type and memo are joined with a newline; for example, type
                            // "Detour" with memo "longer route" becomes "Detour\nlonger route",
                            // while a null or empty memo leaves only the type.
                            String content = new StringBuilder().append(dataBean.dissentType)
                                    .append(TextUtils.isEmpty(dataBean.dissentMemo) ? "" : ("\n" + dataBean.dissentMemo)).toString();
                            billTvQuestionType.setText(content);
                            // The reduction amount is passed as the format argument of the amount
                            // string resource.
                            billTvQuestionCutMoney.setText(getString(R.string.bill_question_result_amount, dataBean.reductionAmount));
                            billTxtDealResult.setText(dataBean.reductionMemo);
                        } else if (dataBean.dissentResult == 2) {
                            // 处理中
                            billTvQuestionState.setText(R.string.bill_question_result_ing);
                            // In progress: the detail block is hidden and the placeholder is
                            // shown, with the objection type filled into its text.
                            billProcessViewLayout.setVisibility(View.GONE);
                            emptyViewBillProcessLayout.setVisibility(View.VISIBLE);
                            processResultTv.setText(getResources().getString(R.string.bill_txt_bill_process_dealwith_question, dataBean.dissentType));
                        } else {
                            // 暂无处理记录
                            billTvQuestionState.setText(R.string.bill_question_result_null);
                            // No record: only the detail block is hidden, and the placeholder's
                            // visibility is left as it is.
                            billProcessViewLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // The numeric error code is turned into a message through
                        // ErrorCodeTranslation.
                        showToast(ErrorCodeTranslation.getErrorMsg(mBillObjectionDealBean.code));
                    }
                } else {
                    // 暂无处理记录
                    billTvQuestionState.setText(R.string.bill_question_result_null);
                    billProcessViewLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Puts the loading layout into its failed state; the reload handler in setListener
                // starts loading again from there.
                mLoadingLayout.failedLoading();
            }

            @Override
            public void onAfter(BillObjectionDealBean billObjectionDealBean, Exception e) {
                super.onAfter(billObjectionDealBean, e);
                mLoadingLayout.stopLoading();
            }
        });
    }

    @Override
    protected void setListener() {
        // A reload restarts the spinner first, then sends the request again with the same
        // mOrderId.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 开始加载要刷新的信息
                mLoadingLayout.startLoading();
                // 刷新页面信息
                requestInfo();
            }
        });
    }

}
