/*
 * Shows the member-level web page inside an AgentWeb view, with a title bar whose back, close and
 * more buttons act on it. The page address comes from the launch bundle or, when that is empty,
 * from mWebViewPresenter, whose answers arrive through loadUrl or reShowUserLevel; every path ends
 * in startLoadUrl. startLoadUrl sets the close button from the query string, appends session and
 * device parameters, and either reuses the existing AgentWeb or builds it once. The WebViewClient
 * drives the loading layout and the more button, and the more popup opens the pages held in
 * mDetailUrl and mRuleUrl.
 */
package com.valmetor.gbpassenger.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.PfConfig;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.webview.presenter.WebViewPresenter;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.ChromeClientCallbackManager;
import com.galvalin.network.utils.HttpUtils;

/**
 * 会员等级WebView页面
 */

public class UserLevelWebViewActivity extends BaseActivity implements WebViewContract.View {


    //容器
    private LinearLayout mWebViewContainer;
    /**
     * Created by the first startLoadUrl with a non-empty URL and null until then, which the back
     * button, key handling and onDestroy each check.
     */
    private AgentWeb mOkWeb;
    //加载失败重新加载
    private LoadingLayout mLoadingLayout;
    private WebViewPresenter mWebViewPresenter;
    private TextView mTvTitle;
    private ImageView mBack;
    private ImageView mClose;
    private ImageView mImgMore;
    protected String mUrl;
    /**
     * When true, the back button closes the activity instead of stepping back in web history; read
     * from the bundle key blackfinish and false when that key is missing.
     */
    private boolean mBackFinish;
    /**
     * Growth detail and rule page addresses opened from the more popup; set from the bundle or
     * replaced by reShowUserLevel.
     */
    private String mDetailUrl;
    private String mRuleUrl;
    private LinearLayout mLLPopView;
    private PopupWindow mPopWinMore;
    private TextView mTvPopNumberGrow;
    private TextView mTvPopNumberRule;

    /**
     * Passes a known level URL plus the two popup URLs, so loadData loads straight away without
     * asking the presenter; finish is handed to IntentUtil.redirect as given.
     */
    public static void start(Context context, String url, boolean finish, String customerClassDetailUrl, String customerClassRuleUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("detailUrl", customerClassDetailUrl);
        bundle.putString("ruleUrl", customerClassRuleUrl);
        IntentUtil.redirect(context, UserLevelWebViewActivity.class, finish, bundle);
    }

    /**
     * Passes an empty bundle, so mUrl stays null and loadData asks the presenter for the URLs.
     */
    public static void start(Context context, boolean finish) {
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, UserLevelWebViewActivity.class, finish, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_webview_userlevel;
    }

    @Override
    protected void findViews() {
        mWebViewContainer = findViewById(R.id.container);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mTvTitle = findViewById(R.id.web_head_title);
        mBack = findViewById(R.id.web_btn_back);
        mClose = findViewById(R.id.web_img_close);
        mImgMore = findViewById(R.id.web_btn_right_more);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // A null bundle leaves every field at its default, which again sends loadData to the
        // presenter.
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mBackFinish = bundle.getBoolean("blackfinish", false);
            mDetailUrl = bundle.getString("detailUrl");
            mRuleUrl = bundle.getString("ruleUrl");
        }
    }

    @Override
    protected void initObjects() {
        mWebViewPresenter = new WebViewPresenter(this);
    }

    @Override
    protected void initData() {
        mTvTitle.setText(getString(R.string.user_txt_member_level));
        initPopupWindow();
        // The loading indicator runs until onPageFinished stops it or an error handler switches it
        // to the failed state.
        mLoadingLayout.startLoading();
        loadData();
    }

    private void initPopupWindow() {
        // Built once at wrap-content size; its background, focus and animation are applied each
        // time the more button opens it.
        mLLPopView = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_number_more, null);
        mTvPopNumberGrow = (TextView) mLLPopView.findViewById(R.id.tv_pop_number_grow);
        mTvPopNumberRule = (TextView) mLLPopView.findViewById(R.id.tv_pop_number_rule);
        mPopWinMore = new PopupWindow(mLLPopView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A non-empty mUrl loads directly; otherwise the presenter is asked for the level URLs. The
     * reload button reuses this, so a retry after a failed fetch asks the presenter again.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(mUrl)) {
            startLoadUrl();
        } else {
            mWebViewPresenter.getUserLevelUrlInfo();
        }
    }

    @Override
    protected void setListener() {
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With mBackFinish false, back first steps through web history and closes only
                // when no AgentWeb exists yet or back() reports nothing to go back to.
                if (mBackFinish) {
                    finish();
                } else {
                    if (mOkWeb == null || !mOkWeb.back()) {
                        finish();
                    }
                }
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Giving a focusable popup a background drawable lets a touch outside it dismiss
                // it.
                ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                mPopWinMore.setBackgroundDrawable(dw);
                //设置可以获得焦点  
                mPopWinMore.setFocusable(true);
                //设置弹窗动画  
                mPopWinMore.setAnimationStyle(R.style.AnimBottom);
                mPopWinMore.showAsDropDown(mImgMore);
            }
        });
        mTvPopNumberGrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the growth-value page from mDetailUrl in WebViewActivity, then dismisses
                // the popup so it is not still showing on return.
                WebViewActivity.start(UserLevelWebViewActivity.this, mDetailUrl, getString(R.string.growth_txt_my_growvalue), false);
                if (mPopWinMore.isShowing()) {
                    mPopWinMore.dismiss();
                }
            }
        });
        mTvPopNumberRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(UserLevelWebViewActivity.this, mRuleUrl, getString(R.string.growth_grow_rule), false);
                if (mPopWinMore.isShowing()) {
                    mPopWinMore.dismiss();
                }
            }
        });
    }

    protected void startLoadUrl() {
        // An empty mUrl shows the failed state with its reload button. Otherwise the close button
        // is set from the URL before parameters are appended, and the extended URL is stored back
        // in mUrl.
        if (TextUtils.isEmpty(mUrl)) {
            mLoadingLayout.failedLoading();
        } else {
            getParameterFromUrl(mUrl);
            mUrl = addParameter(mUrl);
            // Later loads reuse the same AgentWeb, so the script bridge below is registered only
            // once.
            if (mOkWeb != null) {
                mOkWeb.getLoader().loadUrl(mUrl);
                return;
            }
            // Fills the container, shows a progress bar, routes page events to mWebViewClient and
            // titles to mTitleCallback, then opens mUrl.
            mOkWeb = AgentWeb.with(this)//传入Activity
                    .setAgentWebParent(mWebViewContainer, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()// 使用默认进度条
                    .defaultProgressBarColor()
                    .setWebChromeClient(new WebChromeClient())
                    .setWebViewClient(mWebViewClient)
                    .setReceivedTitleCallback(mTitleCallback)
                    .setSecurityType(AgentWeb.SecurityType.strict)
                    .createAgentWeb()
                    .ready()
                    .go(mUrl);
            // Exposes a WebViewJSMethod to page scripts under the name MutualAppH5DTO.
            mOkWeb.getJsInterfaceHolder().addJavaObject("MutualAppH5DTO", new WebViewJSMethod(UserLevelWebViewActivity.this, mOkWeb));
        }
    }
    /**
     * The close button shows only when appClose equals 1: a URL ending in ?appClose=1 shows it,
     * while appClose=0 or no appClose hides it.
     */
    private void getParameterFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String closeType = uri.getQueryParameter("appClose");
        if (closeType != null && TextUtils.equals(closeType, "1")) {
            mClose.setVisibility(View.VISIBLE);
        } else {
            mClose.setVisibility(View.GONE);
        }
    }

    /**
     * Appends token, locationId, customerPhone, imei and car-vs in that order, each
     * HttpUtils.addParam call working on the previous result, so the page receives login, city,
     * phone, device and app version values.
     */
    private String addParameter(String url) {
        //将token等信息传递到服务端
        String url1 = HttpUtils.addParam(url, "token", Login.getToken());
        //城市
        url1 = HttpUtils.addParam(url1, "locationId", PaxApplication.PF.getCityId());
        //手机号
        String url2 = HttpUtils.addParam(url1, "customerPhone", Login.getPhone());
        String url3 = HttpUtils.addParam(url2, "imei", PhoneInfoUtil.getIMEI(this));
        //版本号
        String url4 = HttpUtils.addParam(url3, "car-vs",
                new PfConfig(this).getVersionName());
        return url4;
    }

    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mLoadingLayout.stopLoading();
            if (url.contains("huiyuandengji_master.jsp")) {
                mImgMore.setVisibility(View.VISIBLE);
            } else {
                mImgMore.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mLoadingLayout.failedLoading();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            //加载失败时显示重新加载
            if (request.isForMainFrame()) {
                mLoadingLayout.failedLoading();
            }
        }
    };
    /**
     * Replaces the fixed member-level title with the page title, keeping the current one when the
     * page reports an empty title.
     */
    private ChromeClientCallbackManager.ReceivedTitleCallback mTitleCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!TextUtils.isEmpty(title)) {
                mTvTitle.setText(title);
            }
        }
    };
    /**
     * Script bridge offering closeWebView; JavaScript interface calls arrive off the UI thread, so
     * finish is posted through runOnUiThread.
     */
    public class JavaScriptInterfaceMethod {

        public JavaScriptInterfaceMethod() {
        }

        @JavascriptInterface
        public void closeWebView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void loadUrl(String url) {
        mUrl = url;
        startLoadUrl();
    }

    @Override
    public void setIsPageError(boolean isPageError) {
    }

    @Override
    public void reShowUserLevel(String customerClassUrl, String classDetailUrl, String classRuleUrl) {
        mUrl = customerClassUrl;
        mDetailUrl =classDetailUrl;
        mRuleUrl =classRuleUrl;
        startLoadUrl();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onStart() {
        super.onStart();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onResume() {
        super.onResume();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the web cache and destroys the AgentWeb only if one was created.
        if(mOkWeb != null) {
            mOkWeb.clearWebCache();
            mOkWeb.destroy();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets keys first, for example back stepping through web history; keys it does
        // not consume fall through to the activity.
        if (mOkWeb != null && mOkWeb.handleKeyEvent(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
