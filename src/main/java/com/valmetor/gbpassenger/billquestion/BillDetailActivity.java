/*
 * Shows an order's fee breakdown as a web page and, depending on a separately fetched dissent
 * state, offers a top-bar button for raising a bill objection or checking its progress. The launch
 * extras stored by parseBundle decide which cost page URL requestUrlData loads, with token, order
 * number and client type appended. Every onResume repeats the dissent-state request in
 * setRightButton; its result is kept in billStateBeanShow, which sets the right-button label and
 * what a tap on it opens. The back key and the left button step back through WebView history
 * before finishing. The page registers with EventBus in findViews and unregisters in onDestroy,
 * closing itself when a BillObjectionEvent asks it to exit.
 */
package com.valmetor.gbpassenger.billquestion;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.billquestion.data.BillStateBean;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.BillObjectionEvent;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账单详情。
 */

public class BillDetailActivity extends BaseTitleBarActivityWithUIStuff {

    private WebView mWebView;
    private LinearLayout mContentLayout;
    private LoadingLayout mLoadingLayout;
    private LinearLayout ll_back;
    private TopBarLeftBackAndRightTextAdapter mTopBarLeftBackAndRightTextAdapter;
    /**
     * Start as empty, but parseBundle overwrites both with Bundle.getString, which returns null
     * for a missing key.
     */
    private String mOrderId = "";
    private String mOrderNo = "";
    /**
     * Filled from the "serviceId" extra, defaulting to empty; requestUrlData compares it with "63"
     * and "65".
     */
    private String serviceTypeId;
    private String cityId;
    /**
     * Last dissent-state response, read by the right-button click listener to choose between the
     * objection form, the result page and a tip dialog.
     */
    private BillStateBean billStateBeanShow;

    /**
     * 跳转到该界面
     */
    @Deprecated
    public static void start(Context context, String orderId, String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("orderNo", orderNo);
        IntentUtil.redirect(context, BillDetailActivity.class, false, bundle);
    }

    /**
     * Unlike the deprecated overload, also passes cityId and serviceId; without serviceId the page
     * falls back to the cost URL rather than the costpool one.
     */
    public static void start(Context context, String orderId, String orderNo, String cityId, String serviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("orderNo", orderNo);
        bundle.putString("cityId", cityId);
        bundle.putString("serviceId", serviceId);
        IntentUtil.redirect(context, BillDetailActivity.class, false, bundle);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        // Paired with the unregister in onDestroy, so closeCurrentPage can receive objection
        // events for the whole life of this page.
        EventBus.getDefault().register(this);
        mWebView = (WebView) findViewById(R.id.bill_web_order_fee_detail);
        mContentLayout = (LinearLayout) findViewById(R.id.bill_wb_view_container);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        // The spinner keeps running until the WebViewClient's onPageFinished calls stopLoading.
        mLoadingLayout.startLoading();
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mOrderId = bundle.getString("orderId");
            mOrderNo = bundle.getString("orderNo");
            // The two-argument getString yields empty when the key is missing, as it is after the
            // deprecated start.
            cityId = bundle.getString("cityId", "");
            serviceTypeId = bundle.getString("serviceId", "");
        }
    }

    @Override
    protected void initObjects() {
        initTitleView();
        initWebView();
    }

    private void initTitleView() {
        setTitle(getString(R.string.bill_txt_fee_detail));
        mTopBarLeftBackAndRightTextAdapter = new TopBarLeftBackAndRightTextAdapter(this);
        mTopbarView.setAdapter(mTopBarLeftBackAndRightTextAdapter);
        // Posted so the look-ups run after the adapter set above has produced the left and right
        // views.
        mTopbarView.post(new Runnable() {
            @Override
            public void run() {
                View viewRight = mTopbarView.getRightView();
                if (viewRight != null) {
                    // INVISIBLE keeps the right slot's space; showBillButton or
                    // showBillResultButton reveal it once the dissent state is known.
                    viewRight.setVisibility(View.INVISIBLE);
                }
                View viewLeft = mTopbarView.getLeftView();
                if (viewLeft != null) {
                    ll_back = (LinearLayout) viewLeft.findViewById(R.id.ll_back);
                    ll_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BillDetailActivity.this.finish();
                        }
                    });
                }
            }
        });

    }

    private void initWebView() {
        // The fee page needs JavaScript, while saving form data and passwords is turned off for
        // it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        if (mWebView != null) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished( WebView view, String url) {
                    super.onPageFinished(view, url);
                    // A non-empty title from the loaded page replaces the bill_txt_fee_detail
                    // title set in initTitleView.
                    String titleString = view.getTitle();
                    if (!TextUtils.isEmpty(titleString)) {
                        setTitle(titleString);
                    }
                    controlRightView();
                    mLoadingLayout.stopLoading();
                }
            });
        }
    }

    @Override
    protected void initData() {
        requestUrlData();
    }

    private void setUriOtherParam(Uri.Builder builder) {
        // Every cost page request carries the login token, the order number and an appclient flag,
        // "b" when Login.isUserType() is true and "c" otherwise.
        builder.appendQueryParameter("token", Login.getToken());
        builder.appendQueryParameter("orderno", mOrderNo);
        builder.appendQueryParameter("appclient", Login.isUserType() ? "b" : "c");
    }

    private void requestUrlData() {
        // For example, serviceTypeId "63" or "65" loads the costpool URL, while "" from an intent
        // without a serviceId loads the plain cost URL.
        if (TextUtils.equals(serviceTypeId, String.valueOf(63)) || TextUtils.equals(serviceTypeId, String.valueOf(65))) {
            updateUI(RequestUrl.getCostpoolUrl());
        } else {
            updateUI(RequestUrl.getCostUrl());
        }
    }

    private void updateUI(String url) {
        Uri.Builder builder = new Uri.Builder();
        // The whole base URL goes in as an encoded path with no scheme or authority, so toString
        // returns it unchanged with the query parameters appended.
        builder.encodedPath(url);
        setUriOtherParam(builder);
        // Called with the same final URL before loadUrl, so whatever cookies it sets are in place
        // when the page request goes out.
        PaxAppUtils.createWebCookies(builder.toString(), this);
        mWebView.loadUrl(builder.toString());
    }

    private void controlRightView() {

    }

    private void setRightButton() {
        // The dissent-state query sends token, clientType "0", order number and app version name.
        GetRequest getRequest = PaxOk.get(RequestUrl.getDissentState())
                .params("token", Login.getToken())
                .params("clientType", "0")
                .params("orderNo", mOrderNo)
                .params("version", PaxApplication.PF.getVersionName());
        getRequest.execute(new JsonCallback<BillStateBean>(getContext()) {
            @Override
            public void onSuccess(BillStateBean state, Call call, Response response) {
                // Drops the response when there is no state or no order number, leaving the right
                // view hidden.
                if (state == null || mOrderNo == null || mOrderNo.length() == 0) {
                    return;
                }
                // Stored before the filter below, so the click listener sees the state even when
                // no button gets shown.
                billStateBeanShow = state;
                // Only order numbers not starting with "B", and only code "0", get a button;
                // status 0 and 2 share the submit label, and status 1 gets the progress label.
                if (!mOrderNo.startsWith("B") && "0".equals(state.code)) {
                    switch (state.status) {
                        case 0:
                            showBillButton();
                            break;
                        case 1:
                            showBillResultButton();
                            break;
                        case 2:
                            showBillButton();
                            break;
                        default:
                            showToast(ErrorCodeTranslation.getErrorMsg(Integer.parseInt(state.code)));
                            break;
                    }
                }
            }
        });
    }

    /**
     * 显示提交账单异议按钮
     */
    private void showBillButton() {
        // Posted like the hiding runnable in initTitleView, which was queued first, so this show
        // runs after that hide.
        mTopbarView.post(new Runnable() {
            @Override
            public void run() {
                View viewRight = mTopbarView.getRightView();
                if (viewRight != null) {
                    viewRight.setVisibility(View.VISIBLE);
                }
            }
        });
        mTopBarLeftBackAndRightTextAdapter.setRightTextStr(getString(R.string.bill_txt_bill_question_right_title));
        // The new label only appears after the adapter is notified.
        mTopBarLeftBackAndRightTextAdapter.notifyDataSetChanged();
    }

    /**
     * 显示异议结果显示按钮
     */
    private void showBillResultButton() {
        mTopbarView.post(new Runnable() {
            @Override
            public void run() {
                View viewRight = mTopbarView.getRightView();
                if (viewRight != null) {
                    viewRight.setVisibility(View.VISIBLE);
                }
            }
        });
        mTopBarLeftBackAndRightTextAdapter.setRightTextStr(getString(R.string.bill_check_question_info_process));
        mTopBarLeftBackAndRightTextAdapter.notifyDataSetChanged();
    }

    /**
     * 重写onKeyDown方法，可以操作当按下系统键盘返回键后的处理事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the WebView has history; otherwise the default handling
        // applies.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            // return true 表示消耗掉事件，不继续传递, false 则表示  事件继续被  KEYCODE_BACK 处理
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideBillButton() {
        mTopbarView.post(new Runnable() {
            @Override
            public void run() {
                View viewRight = mTopbarView.getRightView();
                if (viewRight != null) {
                    viewRight.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 提交账单异议成功后，会在提交账单异议的Activity该文件中发送通知
     * 这里通过EventBus收到通知后，再结束该Activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeCurrentPage(BillObjectionEvent mBillObjectionEvent) {
        // Finishes only when the event's exit flag is set; BillObjectionActivity posts it with
        // true after a successful submit.
        if (mBillObjectionEvent.isToExit()) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-querying on each resume updates the button after returning from the objection or
        // result screens.
        setRightButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaching the WebView from its container before destroy; the field is then nulled so the
        // back handlers' null checks skip it.
        mContentLayout.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    protected void setListener() {
        mTopbarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onKeyDown: the first taps walk back through page history, and only then
                // does the page close.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                finish();
            }
        });

        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0：无任何异议记录 1：已提交异议 2：有异议
                if (billStateBeanShow.status == 2) {//点击跳转到提交账单异议窗口
                    // The objection form takes the order number, while the result page below is
                    // given the order id instead.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", mOrderNo);
                    IntentUtil.redirect(BillDetailActivity.this, BillObjectionActivity.class, false, bundle);
                } else if (billStateBeanShow.status == 1) {//直接跳转处理结果界面
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mOrderId);
                    IntentUtil.redirect(BillDetailActivity.this, BillObjectionDealActivity.class, false, bundle);
                } else if (billStateBeanShow.status == 0 && !TextUtils.isEmpty(billStateBeanShow.msg)) {
                    SYDialog.MessageDialogBuilder messageDialogBuilder = new SYDialog.MessageDialogBuilder(BillDetailActivity.this)
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setTitle(R.string.txt_tip)
                            .setTitleGravity(Gravity.LEFT)
                            .setTitleStyle(Typeface.BOLD)
                            .setMessage(billStateBeanShow.msg)
                            .addAction(R.string.mytrip_contact_customer_service, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int index) {
                                    dialog.dismiss();
                                    // The customer-service action closes the dialog before opening
                                    // the web page.
                                    WebViewActivity.start(BillDetailActivity.this, 0, false);
                                }
                            })
                            .addAction(0, R.string.app_know, 2, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            });
                    messageDialogBuilder.show();
                }
            }
        });
    }

}
