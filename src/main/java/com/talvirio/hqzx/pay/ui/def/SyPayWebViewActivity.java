/*
 * Hosts a payment H5 page in a WebView. The static starters pack the amount, phone, showType and
 * order number into the launch extras. initData configures the WebView and calls loadURl, which
 * builds the page URL and registers a JavaScript bridge chosen by showType. Both bridge objects
 * and the back key end in finishPage, which hands RESULT_OK back to the caller with the extra
 * cancel set to "2". initData relies on mSyPayWebView having already been set by findViews.
 */
package com.talvirio.hqzx.pay.ui.def;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.utils.Debug;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.L;

import com.talvirio.hqzx.pay.R;

import java.util.HashMap;

/**
 * 加载H5页面
 */

public class SyPayWebViewActivity extends BaseActivity {

    private WebView mSyPayWebView;

    /**
     * Extra request headers passed with the page load; nothing in this class adds entries, so it
     * is sent empty.
     */
    private HashMap<String, String> header = new HashMap<String, String>();


    /**
     * 跳转到广告界面
     * @param context
     */
    public static void startAdWebViewActivity(Context context, double mMoney, String userName, String showType, String mOrderNo) {
        // The amount is cast to int before storing, so any fraction is dropped: 12.75 is stored as
        // 12. These keys must match the ones loadURl and initData read back through getIntent.
        Bundle bundle = new Bundle();
        bundle.putInt("payAmount", (int) mMoney);
        bundle.putString("phone", userName);
        bundle.putString("showType", showType);
        bundle.putString("payOrderNo", mOrderNo);
        IntentUtil.redirect(context, SyPayWebViewActivity.class, false, bundle);
    }

    /**
     * Same extras as startAdWebViewActivity, but launched for a result, so the caller receives the
     * intent set in finishPage under requestCode.
     */
    public static void startAdWebViewActivityForResult(Context context, double mMoney, String userName, String showType, String mOrderNo, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("payAmount", (int) mMoney);
        bundle.putString("phone", userName);
        bundle.putString("showType", showType);
        bundle.putString("payOrderNo", mOrderNo);
        IntentUtil.redirectForResult(context, SyPayWebViewActivity.class, false, bundle, requestCode);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_sy_pay_web_view;
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mSyPayWebView = (WebView) findViewById(R.id.web_sy_pay);
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        // showType selects the branch in loadURl and must be non-null, since a switch on a null
        // String throws NullPointerException.
        String showType = getIntent().getStringExtra("showType");
        //允许使用javascript
        mSyPayWebView.getSettings().setJavaScriptEnabled(true);
        mSyPayWebView.getSettings().setSaveFormData(false);
        mSyPayWebView.getSettings().setSavePassword(false);
        mSyPayWebView.setWebChromeClient(new WebChromeClient() {
        });
        mSyPayWebView.getSettings().setSupportMultipleWindows(true);

        mSyPayWebView.setWebViewClient(new WebViewClient() {
            // Loads every navigated URL in this same WebView and returns true so the link is not
            // handed elsewhere, which keeps later pages in the view that holds the bridge.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //忽略 这里判断接口是否支持https访问
                if (Debug.isDebug) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }

            }
        });
        //webview缩放
        mSyPayWebView.getSettings().setUseWideViewPort(true);

        // The empty prefix means each branch's URL starts directly with its path segment.
        loadURl(showType, "");
    }

    /**
     * Builds the page URL for the two known showType values and registers that page's bridge
     * before loading, because WebView exposes an added interface only to pages loaded after the
     * call. Any other showType leaves loadUrl null, so nothing is loaded.
     */
    private void loadURl(String showType, String syUrl) {
        String loadUrl = null;
        switch (showType) {
            case "YinLian":
                int unionAmount = getIntent().getIntExtra("payAmount", 0);
                // The YinLian page takes the amount in hundredths: a payAmount of 12 becomes
                // amount=1200.
                unionAmount = unionAmount * 100;
                String unPayOrderNo = getIntent().getStringExtra("payOrderNo");
                loadUrl = syUrl + "unionPay/wap/unionRecharge" + "?amount=" + unionAmount + "&orderNo=" + unPayOrderNo;
                UnionPayFunction mUnionPayFunction = new UnionPayFunction(this);
                // Page script reaches closeView through the global name unionPayAction.
                mSyPayWebView.addJavascriptInterface(mUnionPayFunction, "unionPayAction");
                break;
            case "JDPay":
                //获取用户名
                String phone = getIntent().getStringExtra("phone");
                //获取充值金额
                int payAmount = getIntent().getIntExtra("payAmount", 0);
                //获取当前充值方式
                String type = "android";
                //获取订单号
                String payOrderNo = getIntent().getStringExtra("payOrderNo");
                //拼接充值链接
                loadUrl = syUrl + "jdpay/wap/recharge"
                        + "?phone=" + phone
                        + "&payAmount=" + payAmount
                        + "&type=" + type
                        + "&payOrderNo=" + payOrderNo;
                JDPayInterface mJDPayInterface = new JDPayInterface(this);
                // Page script calls jsCallAndroid through the name AndroidFunction. Unlike the
                // YinLian branch, payAmount is sent unscaled, so 12 stays payAmount=12.
                mSyPayWebView.addJavascriptInterface(mJDPayInterface, "AndroidFunction");
                break;
        }
        if (!TextUtils.isEmpty(loadUrl)) {
            mSyPayWebView.loadUrl(loadUrl, header);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected boolean onBackPressedCall() {
        // The back key closes through finishPage, so the caller gets the same result as a
        // script-driven close; returning true reports the press as handled.
        finishPage();
        return true;
    }

    /**
     * 充值结束返回商户页面
     */
    private void finishPage() {
        Intent intent = new Intent();
        // Callers get RESULT_OK with cancel set to "2" both for script-driven closes and for the
        // back key, so the result alone does not tell them how the page ended.
        intent.putExtra("cancel", "2");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Bridge exposed to the JDPay page; script can call only the annotated method.
     */
    public class JDPayInterface {
        Context mContext;

        JDPayInterface(Context c) {
            mContext = c;
        }

        /**
         * js调用安卓方法，需JavascriptInterface注解
         */
        @JavascriptInterface
        public void jsCallAndroid() {
            L.e("TAG==", "js调用");
            finishPage();
        }
    }

    /**
     * Bridge exposed to the YinLian page; script can call only the annotated closeView.
     */
    public class UnionPayFunction {
        Context mContext;

        UnionPayFunction(Context c) {
            mContext = c;
        }

        /**
         * js执行方法,关闭页面
         */
        @JavascriptInterface
        public void closeView() {
            L.e("TAG==", "js调用");
            finishPage();
        }
    }
}
