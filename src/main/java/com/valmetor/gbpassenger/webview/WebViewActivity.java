/*
 * Hosts a web page for the passenger app inside an AgentWeb view, with a native title bar, share
 * actions and photo upload around it. Callers launch it through the static start helpers, which
 * pack extras that parseBundle reads back; initData then calls loadData, which either loads the
 * given URL or asks WebViewPresenter for one by type, and the presenter hands it back through
 * loadUrl. startLoadUrl appends user and device query parameters, reads page options from the
 * query, builds the web view with custom headers and a user agent, and registers a JavaScript
 * bridge object. Sharing goes through ShareHelper with this activity as its callback. File inputs
 * on the page flow through MyWebChromeClient, a camera permission request and SelectPictureDialog,
 * and results come back via onActivityResult into static callbacks held on PickPhotoUtil.
 */
package com.valmetor.gbpassenger.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.permission.BasePermissionCallback;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;
import cn.xuhao.android.lib.utils.SoftInputUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.PfConfig;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderCancel;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.GetPathFromUri4kitkat;
import com.valmetor.gbpassenger.util.OpenUrlUtil;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.PickPhotoUtil;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.webview.presenter.WebViewPresenter;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.share.ShareHelper;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettings;
import com.just.agentweb.ChromeClientCallbackManager;
import com.just.agentweb.WebDefaultSettingsManager;
import com.xuhao.android.im.utils.GsonUtils;
import com.xuhao.android.libshare.shareData.BaseShareParam;
import com.xuhao.android.libshare.shareData.ShareImage;
import com.xuhao.android.libshare.shareData.ShareParamWebPage;
import com.galvalin.network.utils.HttpUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements WebViewContract.View so the presenter can push a URL or error state back, and
 * ShareHelper.Callback so the share dialog can fetch content and report its outcome.
 */
public class WebViewActivity extends BaseActivity implements WebViewContract.View, ShareHelper.Callback {
    /**
     * Type codes passed through start(context, type, isFinish) and stored in mTYpe. loadData maps
     * 0 to 6 to presenter requests; 7 has no case there and only stops page titles from replacing
     * the header in onReceivedWebTitle.
     */
    public static final int SERVICE_ONLINE = 0; // 在线客服
    public static final int USER_LEVEL_RULE = 1;
    public static final int USER_PROVISIONS = 2;
    public static final int USER_OPTIONS_ONE = 3;
    public static final int USER_OPTIONS_TWO = 4;
    public static final int USER_FAQ = 5;// 常见问题
    public static final int RP_DRIVER_OPTIONS = 6;
    public static final int USER_BUSSINES_APPLY = 7;// 企业账号申请


    private LinearLayout mBack;
    private ImageView mClose;
    private ImageView mIvRight;
    private TextView mBtnRight;
    private TextView mTvTitle;
    private RelativeLayout mRlWebTitle;
    private LoadingLayout mLoadingLayout;
    private LinearLayout mLinearLayout;
    private LinearLayout mLlWebView;
    private RelativeLayout mRlWebLoadFailed;
    private Button mBtnLoadFailed;
    private ShareHelper mShare;
    private ShareParamWebPage mShareParam;
    /**
     * Read with a default of true in parseBundle; when false, initData hides the whole title bar.
     */
    private boolean isShowTitle;

    /**
     * Replaced by startLoadUrl with a copy that carries the appended query parameters, so after a
     * load it holds the full parameterized URL.
     */
    protected String mUrl;
    /**
     * Starts as the "defaulttitle" extra but is overwritten in startLoadUrl by the "title" query
     * parameter, null if absent. An empty value lets the loaded page's own title fill the header
     * once loading finishes.
     */
    protected String mTitle;
    protected int mTYpe;
    /**
     * Set from the bundle in parseBundle, where an absent key yields null and replaces these empty
     * defaults; TextUtils checks treat null and empty alike.
     */
    public String mRightUrl = "";
    public String mRightTitle = "";
    /**
     * Taken from the "desc" query parameter and used as the summary when the title-bar text button
     * shares the page.
     */
    private String mDescribe;
    /**
     * Set by the presenter and reset at each page start; while true, onReceivedWebTitle ignores
     * every title.
     */
    private boolean mIsPageErrored;
    private boolean mIsPageFinished;
    /**
     * Read from the "blackfinish" extra; when true, the back arrow closes the screen instead of
     * stepping back through web history.
     */
    private boolean mBackFinish;
    /**
     * Built from share extras in initShareBean or replaced wholesale from JSON in setAppShareData;
     * feeds the top share icon.
     */
    private ShareBean mShareBean;
    /**
     * Null until startLoadUrl builds the web view and set back to null in onDestroy, so handlers
     * check it before use.
     */
    private AgentWeb mOkWeb;
    private WebViewPresenter mWebViewPresenter;
    /**
     * Created once on first use in showOptions and reused for later file requests.
     */
    private SelectPictureDialog mSheetDialog;
    /**
     * Order identifier from the "orderList" extra, passed to WebViewJSMethod so the page can reach
     * it.
     */
    public String orderList;


    /**
     * Every start helper packs its arguments into a Bundle under the fixed keys parseBundle reads,
     * and passes isFinish through to IntentUtil unchanged.
     */
    public static void start(Context context, String url, boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        IntentUtil.redirect(context, WebViewActivity.class, isFinish, bundle);
    }

    public static void startForResult(Context context, String url, boolean isFinish, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        IntentUtil.redirectForResult(context, WebViewActivity.class, isFinish, bundle, requestCode);
    }

    public static void start(Context context, boolean isFinish, String url, String rightUrl, String rightTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("rightUrl", rightUrl);
        bundle.putString("rightTitle", rightTitle);
        IntentUtil.redirect(context, WebViewActivity.class, isFinish, bundle);
    }

    /**
     * hasFinish is stored under "blackfinish", which makes the back arrow finish the screen
     * directly.
     */
    public static void start(Context context, String url, boolean isFinish, boolean hasFinish) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("blackfinish", hasFinish);
        IntentUtil.redirect(context, WebViewActivity.class, isFinish, bundle);
    }

    /**
     * A launch with no URL, so loadData asks the presenter for the URL that belongs to the type.
     */
    public static void start(Context context, int type, boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        IntentUtil.redirect(context, WebViewActivity.class, isFinish, bundle);
    }

    public static void start(Context context, String url, String defaulttitle, boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("defaulttitle", defaulttitle);
        IntentUtil.redirect(context, WebViewActivity.class, isFinish, bundle);
    }

    public static void start(Context context, String url, String defaulttitle, int type, boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("defaulttitle", defaulttitle);
        bundle.putInt("type", type);
        IntentUtil.redirect(context, WebViewActivity.class, isFinish, bundle);
    }

    public static void start(Context context, boolean isShowTitle, String url, boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isShowTitle",isShowTitle);
        IntentUtil.redirect(context, WebViewActivity.class, isFinish, bundle);
    }

    /**
     * Only a non-empty title makes initShareBean create a share bean. shareType defaults to -1
     * when absent, which keeps the top share icon hidden. isFinish is always false here.
     */
    public static void start(Context context,String url,String shareUrl, int shareType, String title, String shareDesc) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("shareUrl", shareUrl);
        bundle.putInt("shareType", shareType);
        bundle.putString("shareTitle", title);
        bundle.putString("shareDesc", shareDesc);
        IntentUtil.redirect(context, WebViewActivity.class, false, bundle);
    }

    /**
     * orderID is stored under "orderList" and reaches the JavaScript bridge; blackFinish sets the
     * direct-close back behaviour.
     */
    public static void startForResult(Context context,boolean isShowTitle,String url ,String orderID ,boolean blackFinish , boolean isFinish , int requestCode){
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isShowTitle",isShowTitle);
        bundle.putString("orderList",orderID);
        bundle.putBoolean("blackfinish", blackFinish);
        IntentUtil.redirectForResult(context, WebViewActivity.class, isFinish, bundle, requestCode);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void findViews() {
        //增加这两行代码，实现沉浸式状态栏
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mLinearLayout = findViewById(R.id.container);
        mLoadingLayout = findViewById(R.id.loading_frame);
        mTvTitle = findViewById(R.id.web_head_title);
        mBack = findViewById(R.id.web_btn_back);
        mClose = findViewById(R.id.web_img_close);
        mBtnRight = findViewById(R.id.web_btn_right);
        mIvRight = findViewById(R.id.web_iv_right);
        mRlWebTitle = findViewById(R.id.web_title_rl);

        mLlWebView = findViewById(R.id.web_webview);
        mRlWebLoadFailed = findViewById(R.id.web_load_failed);
        mBtnLoadFailed = findViewById(R.id.web_load_failed_btn);
    }

    /**
     * Without a bundle nothing is read: mTYpe keeps 0, which is SERVICE_ONLINE, and isShowTitle
     * keeps false. loadData then requests the online-service URL and initData hides the title bar.
     */
    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mTYpe = bundle.getInt("type", -1);
            mRightUrl = bundle.getString("rightUrl");
            mRightTitle = bundle.getString("rightTitle");
            mTitle = bundle.getString("defaulttitle");
            mBackFinish = bundle.getBoolean("blackfinish", false);//是否直接关闭页面
            isShowTitle =bundle.getBoolean("isShowTitle",true);
            orderList =bundle.getString("orderList");
            // Runs after mUrl is read, because initShareBean falls back to mUrl for the share
            // link.
            initShareBean(bundle);
        }
    }

    /**
     * The link captured here is the URL as launched, before startLoadUrl appends token, phone and
     * device parameters, so the shared link lacks them. Example: title "A" with no shareUrl gives
     * link = the launch URL and type = the shareType extra, or -1 if missing.
     */
    private void initShareBean(Bundle bundle) {
        String shareTitle = bundle.getString("shareTitle");
        // 判断是否有分享数据
        if (!TextUtils.isEmpty(shareTitle)) {
            mShareBean = new ShareBean();
            mShareBean.title = shareTitle;
            mShareBean.desc = bundle.getString("shareDesc");
            mShareBean.type = bundle.getInt("shareType", -1);
            // 优先使用url分享, 没有则使用activity url
            String shareUrl = bundle.getString("shareUrl");
            mShareBean.link = TextUtils.isEmpty(shareUrl) ? mUrl : shareUrl;
        }
    }

    @Override
    protected void initObjects() {
        mWebViewPresenter = new WebViewPresenter(this);
    }

    /**
     * Registers with EventBus before loading so order events can close the screen; unregistration
     * happens in onDestroy. The loading state started here is stopped or failed by startLoadUrl or
     * the web client.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        if (mTitle != null) {
            mTvTitle.setText(mTitle);
        }
        mLoadingLayout.startLoading();
        if (!isShowTitle){
            mRlWebTitle.setVisibility(View.GONE);
        }
        // 控制webView顶部Title分享按钮显示状态
        if (mShareBean == null || mShareBean.type == -1) {
            mIvRight.setVisibility(View.GONE);
        } else {
            mIvRight.setVisibility(View.VISIBLE);
        }

        loadData();
    }

    @Override
    protected void setListener() {
        // Reloads through the AgentWeb loader, which exists only after startLoadUrl has built the
        // web view.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOkWeb.getLoader().reload();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtil.closeSoftInput(getContext());
                // With direct-close off, the screen closes only when there is no web view or
                // AgentWeb's back() reports that it could not go back in history.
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

        mBtnLoadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        //分享/url跳转
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens mRightUrl in a new instance only when the button title equals the
                // gift-card string resource and a URL exists. In every other case, including the
                // appShareType share label, it shares the current page with user parameters
                // stripped.
                if(TextUtils.equals(mRightTitle,getString(R.string.my_account_gift_card))&&!TextUtils.isEmpty(mRightUrl)){
                    start(getContext(), mRightUrl, false);
                }else{
                    share(mTitle, mDescribe, removeUserParams(mUrl), null);
                }
            }
        });

        //顶部的小分享icon(营销)
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares with the bean's own type, unlike the text button, which always uses type
                // 0.
                if(mShareBean != null)
                    share(mShareBean.title,mShareBean.desc,mShareBean.link, mShareBean.imgUrl, mShareBean.type);
            }
        });

    }

    /**
     * Only the exact string "1" shows the icon; any other value, null included, hides it.
     */
    public void hideTopShare(String isShow) {
        if (mIvRight == null) return;
        mIvRight.setVisibility(TextUtils.equals(isShow, "1") ?View.VISIBLE:View.GONE);
    }

    /**
     * An empty or null argument keeps the current bean. Otherwise the parsed JSON replaces it
     * entirely without changing the icon's visibility.
     */
    public void setAppShareData(String jsonParams) {
        if (!TextUtils.isEmpty(jsonParams)) {
            mShareBean = GsonUtils.parseJsonWithGson(jsonParams, ShareBean.class);
        }
    }

    /**
     * Runs the same share path as a user tap on the top icon, doing nothing if the icon has not
     * been found yet.
     */
    public void ivRightPerformClick() {
        if (mIvRight != null) {
            mIvRight.performClick();
        }
    }

    /**
     * Rebuilds the query without token, customerPhone and imei, keeping other names in order of
     * first appearance with all their repeated values. Example: a query a=1&token=t&a=2 becomes
     * a=1&a=2.
     */
    private String removeUserParams(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if ("token".equals(name) || "customerPhone".equals(name) || "imei".equals(name)) continue;
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build().toString();
    }

    /**
     * A non-empty URL is loaded at once, and execution still reaches the switch, so a launch
     * carrying both a URL and a type also asks the presenter. With no URL and type -1, nothing
     * loads and the loading indicator keeps running. Presenter answers arrive through loadUrl.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(mUrl)) {
            startLoadUrl();
        } else if (mTYpe == -1) return;

        switch (mTYpe) {
            case SERVICE_ONLINE:
                // 在线客服
                mWebViewPresenter.getServiceOnlineUrlAdd();
                break;
            case USER_LEVEL_RULE:
                mWebViewPresenter.getPageUserLevelRules();
                break;
            case USER_PROVISIONS:
                mWebViewPresenter.getUserProvisions();
                break;
            case USER_OPTIONS_ONE:
                mWebViewPresenter.getOptionsOne();
                break;
            case USER_OPTIONS_TWO:
                mWebViewPresenter.getOptionsTwo();
                break;
            case USER_FAQ:
                mWebViewPresenter.getFAQ();

                break;
            case RP_DRIVER_OPTIONS:
                mWebViewPresenter.getRpDriverOptions();

                break;
        }
    }

    /**
     * Reached from loadData, from the presenter's loadUrl and from reShowUserLevel; every call
     * builds a new AgentWeb inside mLinearLayout. With an empty URL it shows the failed state and
     * builds nothing.
     */
    protected void startLoadUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            mLoadingLayout.failedLoading();
            return;
        }
        mLoadingLayout.stopLoading();
        // The six parameters are appended before anything else reads mUrl, so the jumpOut check,
        // the page options, the cookies and the request all see the parameterized URL.
        mUrl = HttpUtils.addParam(mUrl, "token", Login.getToken());
        mUrl = HttpUtils.addParam(mUrl, "locationId", PaxApplication.PF.getCityId());
        mUrl = HttpUtils.addParam(mUrl, "cityName", PaxApplication.PF.getCityName());
        mUrl = HttpUtils.addParam(mUrl, "customerPhone", Login.getPhone());
        mUrl = HttpUtils.addParam(mUrl, "imei", PhoneInfoUtil.getIMEI(this));
        mUrl = HttpUtils.addParam(mUrl, "car-vs", new PfConfig(this).getVersionName());

        // 处理jumpOut， 跳转到外部浏览器
        Uri uri = Uri.parse(mUrl);
        String jumpOut = uri.getQueryParameter("jumpOut");
        if (TextUtils.equals("1", jumpOut)) {
            OpenUrlUtil.callSystemBrowser(this, mUrl);
            return;
        }

        // These page options come from the URL's own query. A missing title sets mTitle to null,
        // which later lets the page title replace the header.
        mTitle = uri.getQueryParameter("title");
        mDescribe = uri.getQueryParameter("desc");
        String closeType = uri.getQueryParameter("appClose");
        String appShareType = uri.getQueryParameter("appShareType");

        // Text-button priority: appShareType=1 shows the share label; otherwise a right title
        // together with a right URL shows that title; otherwise the button is hidden.
        if (appShareType != null && TextUtils.equals(appShareType,"1")){
            mBtnRight.setText(R.string.common_web_share);
            mBtnRight.setVisibility(View.VISIBLE);
        }else if (!TextUtils.isEmpty(mRightTitle)&&!TextUtils.isEmpty(mRightUrl)){
            mBtnRight.setText(mRightTitle);
            mBtnRight.setVisibility(View.VISIBLE);
        }else{
            mBtnRight.setVisibility(View.GONE);
        }

        // The close icon appears only for appClose=1, letting the user leave without stepping back
        // through history.
        if (closeType != null && TextUtils.equals(closeType,"1")){
            mClose.setVisibility(View.VISIBLE);
        }else{
            mClose.setVisibility(View.GONE);
        }
        String vn = PaxAppUtils.getNewAppVersion(this);
        // -1 is MATCH_PARENT, so the web view fills the container. The extra headers carry
        // platform, app version, device brand and system version with requests, and the clients
        // declared below receive page, title and file-chooser events.
        AgentWeb.PreAgentWeb mPreAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setAgentWebSettings(WebDefaultSettingsManager.getInstance())
                .additionalHttpHeader("car-mi", PaxApplication.PF.getImei())
                .additionalHttpHeader("car-pf", "ANDROID")
                .additionalHttpHeader("car-vs", vn)
                .additionalHttpHeader("car-mv", PhoneInfoUtil.getBrand())
                .additionalHttpHeader("car-sv", PhoneInfoUtil.getSysVer())
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(new MyWebChromeClient(new PickPhotoUtil(this)))
                .setReceivedTitleCallback(mCallback)
                .setSecurityType(AgentWeb.SecurityType.strict)
                .createAgentWeb()
                .ready();
        // Runs before go(mUrl), ahead of the first request to the page.
        PaxAppUtils.createWebCookies(mUrl,this);
        mOkWeb = mPreAgentWeb.go(mUrl);


        AgentWebSettings okWebSettings = mOkWeb.getAgentWebSettings();
        if (okWebSettings != null && okWebSettings.getWebSettings() != null) {
            WebSettings webSettings = okWebSettings.getWebSettings();
            if (webSettings != null) {
                webSettings.setUseWideViewPort(true);
                webSettings.setSupportZoom(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setDatabaseEnabled(true);
                webSettings.setAppCacheEnabled(true);

                String ua = webSettings.getUserAgentString();
                // Appends the app tag to the stock user agent. Example: with user type true it
                // adds " car-vs/" + vn + "#app-client/b#; SQYC", otherwise "c" in place of "b".
                webSettings.setUserAgentString(ua + " car-vs/" + vn + "#app-client/" + (Login.isUserType() ? "b" : "c") + "#; SQYC");
            }
        }

        //设置上下文数据
        mOkWeb.getJsInterfaceHolder().addJavaObject("MutualAppH5DTO", new WebViewJSMethod(this, mOkWeb,orderList));
    }

    /**
     * Presenter callback carrying a resolved URL; it replaces mUrl and runs the full load path.
     */
    @Override
    public void loadUrl(String url) {
        mUrl = url;
        startLoadUrl();
    }

    @Override
    public void setIsPageError(boolean isPageError) {
        mIsPageErrored = isPageError;
    }

    @Override
    public void reShowUserLevel(String customerClassUrl, String classDetailUrl, String classRuleUrl) {
        startLoadUrl();
    }

    // 动态修改加载Title, 如果title过长, 可能超出标题栏
    protected void onReceivedWebTitle(String title, boolean force) {
        if (mIsPageErrored || (TextUtils.isEmpty(title))) return;
        if (mTYpe == USER_BUSSINES_APPLY)return;
        if (force) {
            // 网页中加载title
            mTvTitle.setText(title);
        } else {
            // 未加载title
            if (TextUtils.isEmpty(mTitle)) {
                mTvTitle.setText(title);
            }
        }
    }

    protected ChromeClientCallbackManager.ReceivedTitleCallback mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            onReceivedWebTitle(title, true);
        }
    };

    /**
     * Page start stops the loading overlay and resets the error and finish flags. Errors switch
     * LoadingLayout to its failed state and keep the separate failure panel hidden.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLoadingLayout.stopLoading();
            mIsPageErrored = false;
            mIsPageFinished = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mIsPageFinished = true;
            String title = view.getTitle();
            if (title != null) {
                onReceivedWebTitle(title, false);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mLoadingLayout.failedLoading();
            mRlWebLoadFailed.setVisibility(View.GONE);
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures fail the page, so a broken image or script on a loaded page
            // does not replace it.
            if (request.isForMainFrame()) {
                mLoadingLayout.failedLoading();
                mRlWebLoadFailed.setVisibility(View.GONE);
            }
        }
    };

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

    /**
     * Clears the web cache and destroys the view, then nulls the field so late handlers skip it.
     * Unregistering balances the registration made in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOkWeb != null) {
            mOkWeb.clearWebCache();
            mOkWeb.destroy();
            mOkWeb = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The web view handles the key first, typically going back in its history; only unhandled keys
     * reach the default handling, which may close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 优先处理webView页面的的返回事件
        if (mOkWeb == null || !mOkWeb.handleKeyEvent(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Creates the ShareHelper lazily and stores the built parameters in mShareParam, which
     * getShareContent returns once the user picks a platform. An empty image is replaced by a
     * default thumbnail URL. type selects the dialog variant.
     */
    public void share(String title, String summary, String url, String image, int type) {
        if (mShare == null) {
            mShare = ShareHelper.instance(WebViewActivity.this, this);
        }
        mShareParam = new ShareParamWebPage(title, summary, url);
        if (TextUtils.isEmpty(image)) {
            image = "https://images.example/dev/tmp/icon.png";
        }
        mShareParam.setThumb(new ShareImage(image));
        mShare.setShareUrl(url);
        mShare.showShareDialog(type);
    }

    /**
     * Convenience form that always uses share dialog type 0.
     */
    public void share(String title, String summary, String url, String image) {
        share(title, summary, url, image, 0);
    }

    /**
     * Called by ShareHelper when a platform is chosen. When the helper's type is 1, it reports the
     * shared URL to the presenter; it records the share in every case. It returns the parameters
     * from the last share call.
     */
    @Override
    public BaseShareParam getShareContent(int platformId, ShareHelper shareHelper) {
        if (mShare != null && mShare.getType() == 1) {
            mWebViewPresenter.shareSuccess(mShare.getShareUrl());
        }
        mWebViewPresenter.getShareRecord();
        return mShareParam;
    }

    /**
     * 200 shows the success toast and 202 the failure toast. -234 shows a not-installed dialog
     * whose message depends on the platform: ids 0 and 1 share one message, 2 and 3 another. Other
     * codes and platforms do nothing, which the "-1" placeholder marks.
     */
    @Override
    public void onComplete(int platformId, int code) {
        switch (code) {
            case 200:
                showToast(R.string.share_success);
                break;
            case 202:
                showToast(R.string.share_failure);
                break;
            case -234:
                // 未安装对应的分享应用
                String string = "-1";
                switch (platformId) {
                    case 0:
                    case 1:
                        string = getString(R.string.share_QQ_not_install);
                        break;
                    case 2:
                    case 3:
                        string = getString(R.string.share_WX_not_install);
                        break;
                }
                if (!"-1".equals(string)) {
                    SYDialogUtil.showDialog(getContext(), string, R.string.app_know, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onStart(int platform) {

    }

    @Override
    public void onDismiss() {

    }

    /**
     * -1 means "no message", so no toast is shown.
     */
    public void showToast(int resId) {
        if (resId == -1) return;
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 99 asks the page to run its refreshView script. 272 handles a camera capture, while 273 and
     * 274 are both handled as a picked file. Every code is still passed on to the base class.
     */
    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean dispatch) {
        switch (requestCode) {
            case 99:
                if (mOkWeb != null) {
                    mOkWeb.getJsEntraceAccess().quickCallJs("refreshView");
                }
                break;
            case 272:
                takePhotoResult(resultCode);
                break;
            case 273:
                pickPhotoResult(resultCode, data);
                break;
            case 274:
                pickPhotoResult(resultCode, data);
                break;
        }
        return super.onActivityResult(requestCode, resultCode, data, dispatch);
    }

    /**
     * The array callback from onShowFileChooser is checked before the single-Uri callback from
     * openFileChooser. A content Uri is turned into a file path with GetPathFromUri4kitkat and
     * then into a file Uri. With no result or a cancel, the callback receives null and is cleared
     * so the page's file input can finish.
     */
    private void pickPhotoResult(int resultCode, Intent data) {

        if (PickPhotoUtil.mFilePathCallback != null) {
            Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;

            if (result != null) {
                String path = GetPathFromUri4kitkat.getPath(this, result);
                Uri r = Uri.fromFile(new File(path));
                PickPhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{r});
                // Records the picked file's path in the same shared field the camera flow uses.
                PickPhotoUtil.photoPath = path;
                L.d("onActivityResult: " + path);

            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback = null;
            }

        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
            if (result != null) {
                String path = GetPathFromUri4kitkat.getPath(this, result);
                Uri r = Uri.fromFile(new File(path));
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(r);
                L.d("onActivityResult: " + path);
            } else {
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback4 = null;
            }


        }
    }

    /**
     * The camera returns no Uri, so the file path is read from PickPhotoUtil.photoPath instead of
     * the Intent. A cancel hands null to whichever callback is pending and clears it.
     */
    private void takePhotoResult(int resultCode) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            if (resultCode == RESULT_OK) {
                String path = PickPhotoUtil.photoPath;
                Uri r = Uri.fromFile(new File(path));
                PickPhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{r});
                L.d("onActivityResult: " + path);

            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback = null;

            }

        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
           if(resultCode==RESULT_OK){
               String path = PickPhotoUtil.photoPath;
               Uri r = Uri.fromFile(new File(path));
               PickPhotoUtil.mFilePathCallback4.onReceiveValue(r);
               L.d("onActivityResult: " + path);

           }else{
               PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
               PickPhotoUtil.mFilePathCallback4 = null;

           }
        }
    }


    /**
     * Routes page file inputs to PickPhotoUtil and keeps each callback in a static field on that
     * class, where onActivityResult reads it.
     */
    private class MyWebChromeClient extends WebChromeClient {

        private PickPhotoUtil pickPhotoUtil;

        public MyWebChromeClient(PickPhotoUtil pickPhotoUtil) {
            this.pickPhotoUtil = pickPhotoUtil;
        }

        /**
         * Returning true tells the WebView the app will answer through filePathCallback. The
         * permission request completes later, after the callback has been stored.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            useCamera(pickPhotoUtil);
            PickPhotoUtil.mFilePathCallback = filePathCallback;
            return true;
        }

            /**
             * This single-argument variant opens the file manager directly, with no camera option
             * or permission request.
             */
            public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            pickPhotoUtil.openFileManager();
            PickPhotoUtil.mFilePathCallback4 = filePathCallback;
        }

        // 旧版 WebView 的文件选择回调
        public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
            useCamera(pickPhotoUtil);
            PickPhotoUtil.mFilePathCallback4 = filePathCallback;
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            useCamera(pickPhotoUtil);
            PickPhotoUtil.mFilePathCallback4 = filePathCallback;
        }
    }

    /**
     * When granted, it shows the photo options. When the permission was refused, it shows an
     * explanation dialog. Its negative button dismisses it, and the dismiss listener then cancels
     * the pending file callback. Its positive button removes that listener first, so the callback
     * survives, and asks for the permission again.
     */
    private void useCamera(final PickPhotoUtil pickPhotoUtil) {
        requestPermission(new BasePermissionCallback(WebViewActivity.this) {
            @Override
            public void onGranted(@Nullable String... strings) {
                showOptions(pickPhotoUtil);
            }

            @Override
            public void needAlert(boolean hasPermissionDismiss, @Nullable String... strings) {
                if (hasPermissionDismiss) {
                    String msg = ResHelper.getString(R.string.picture_security_alert_message);

                    SYDialog dialog = new SYDialog.MessageDialogBuilder(WebViewActivity.this)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .setTitle(R.string.credit_security_alert_title)
                            .setTitleStyle(1)
                            .setMessage(msg)
                            .addAction(R.string.credit_security_alert_negative_btn, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog syDialog, int index) {
                                    syDialog.dismiss();
                                }
                            })
                            .addAction(0, R.string.credit_security_alert_positive_btn, 2, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog syDialog, int index) {
                                    syDialog.setOnDismissListener(null);
                                    useCamera(pickPhotoUtil);
                                    syDialog.dismiss();
                                }
                            })
                            .create();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            pickPhotoUtil.cancelFilePathCallback();
                        }
                    });
                    dialog.show();
                } else {
                    useCamera(pickPhotoUtil);
                    pickPhotoUtil.cancelFilePathCallback();
                }

            }
        }, Const.CAMERA_RUNTIME_PERMISSION);
    }


    /**
     * Option 0 takes a photo, 1 picks a file and 2 cancels the pending callback. The listener is
     * attached only when the dialog is first created. The isShowing check prevents a second show
     * while one is open.
     */
    public void showOptions(final PickPhotoUtil pickPhotoUtil) {
        if (mSheetDialog == null) {
            mSheetDialog = new SelectPictureDialog();
            mSheetDialog.setSelectListener(new SelectPictureDialog.SelectListener() {
                @Override
                public void selected(View view, int id) {
                    if (id == 0) {
                        pickPhotoUtil.goToTakePhoto();
                    } else if (id == 1) {
                        pickPhotoUtil.goForPicFile();
                    } else if (id == 2) {
                        pickPhotoUtil.cancelFilePathCallback();
                    }
                }
            });
        }
        if (!mSheetDialog.isShowing()) {
            mSheetDialog.show(getSupportFragmentManager(), "selectDialog");
        }
    }

    /**
     * Delivered on the main thread. The screen closes only for service types 63 and 65, and only
     * if it is not already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSucess(DispatchOrderSuccess dispatchOrder) {
        if (!isFinishing() && (63 == dispatchOrder.mServiceType || 65 == dispatchOrder.mServiceType)) {
            finish();
        }
    }

    /**
     * Applies the same service-type check as a successful dispatch, so a cancelled order also
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderCancel(DispatchOrderCancel dispatchOrderCancel) {
        if (!isFinishing() && (63 == dispatchOrderCancel.mServiceType || 65 == dispatchOrderCancel.mServiceType)) {
            finish();
        }
    }
}
