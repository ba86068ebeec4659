// Replacement for the AgentWeb library (not served): puts a real android.webkit.WebView (with an
// optional progress line) into the given parent, loads URLs with the extra HTTP headers, and
// offers back navigation, JavaScript objects and JavaScript calls.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AgentWeb {
    public enum SecurityType {
        default_check, strict
    }

    private final WebView mWebView;
    private final FrameLayout mFrame;
    private final AgentWebSettings mSettings;
    private final Map<String, String> mHeaders;
    private final SecurityType mSecurityType;

    private AgentWeb(AgentBuilder b) {
        mHeaders = b.mHeaders;
        mSecurityType = b.mSecurityType;
        mWebView = new WebView(b.mActivity);
        mFrame = new FrameLayout(b.mActivity);
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        ProgressBar indicator = null;
        if (b.mIndicator) {
            indicator = new ProgressBar(b.mActivity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setProgressTintList(ColorStateList.valueOf(b.mIndicatorColor));
            int height = (int) (2 * b.mActivity.getResources().getDisplayMetrics().density);
            mFrame.addView(indicator, new FrameLayout.LayoutParams(-1, height));
        }
        mSettings = (b.mSettings != null ? b.mSettings : WebDefaultSettingsManager.getInstance()).toSetting(mWebView);
        if (mSecurityType == SecurityType.strict) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        mWebView.setWebViewClient(b.mWebViewClient != null ? b.mWebViewClient : new WebViewClient());
        mWebView.setWebChromeClient(new ChromeClient(b.mChromeClient, b.mTitleCallback, indicator));
        if (b.mParent != null) {
            if (b.mLayoutParams != null) b.mParent.addView(mFrame, b.mLayoutParams);
            else b.mParent.addView(mFrame);
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public AgentWebSettings getAgentWebSettings() {
        return mSettings;
    }

    /** Goes one page back; false when there is no page to go back to. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public void clearWebCache() {
        mWebView.clearCache(true);
    }

    public void destroy() {
        ViewGroup parent = (ViewGroup) mFrame.getParent();
        if (parent != null) parent.removeView(mFrame);
        mWebView.stopLoading();
        mWebView.destroy();
    }

    public Loader getLoader() {
        return new Loader();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public JsEntraceAccess getJsEntraceAccess() {
        return new JsEntraceAccess();
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public class WebCreator {
        public WebView getWebView() {
            return mWebView;
        }
    }

    public class Loader {
        public void loadUrl(String url) {
            if (mHeaders.isEmpty() || url.startsWith("javascript:")) mWebView.loadUrl(url);
            else mWebView.loadUrl(url, mHeaders);
        }

        public void reload() {
            mWebView.reload();
        }
    }

    public class JsInterfaceHolder {
        /** In strict mode only objects with @JavascriptInterface methods are let in. */
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            if (mSecurityType == SecurityType.strict && !hasJsMethod(object)) {
                Log.w("AgentWeb", name + " has no @JavascriptInterface method, not added");
                return this;
            }
            mWebView.addJavascriptInterface(object, name);
            return this;
        }

        private boolean hasJsMethod(Object object) {
            for (Method m : object.getClass().getMethods()) {
                if (m.isAnnotationPresent(JavascriptInterface.class)) return true;
            }
            return false;
        }
    }

    public class JsEntraceAccess {
        /** Calls window.method('p1', 'p2', ...) in the page, on the main thread. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; params != null && i < params.length; i++) {
                if (i > 0) js.append(',');
                String p = params[i] == null ? "" : params[i];
                js.append('\'').append(p.replace("\\", "\\\\").replace("'", "\\'")).append('\'');
            }
            final String script = js.append(')').toString();
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(script, null);
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) call.run();
            else mWebView.post(call);
        }
    }

    /** Reports title and progress, and hands the rest to the app's chrome client. */
    private static class ChromeClient extends WebChromeClient {
        /**
         * Only the callbacks overridden below reach this delegate; any other WebChromeClient
         * callback keeps the platform default here, whereas the AgentWeb library forwards to the
         * app's chrome client.
         */
        private final WebChromeClient mDelegate;
        private final ChromeClientCallbackManager.ReceivedTitleCallback mTitle;
        private final ProgressBar mIndicator;

        ChromeClient(WebChromeClient delegate, ChromeClientCallbackManager.ReceivedTitleCallback title, ProgressBar indicator) {
            mDelegate = delegate != null ? delegate : new WebChromeClient();
            mTitle = title;
            mIndicator = indicator;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            mDelegate.onReceivedTitle(view, title);
            if (mTitle != null) mTitle.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mDelegate.onProgressChanged(view, newProgress);
            if (mIndicator != null) {
                mIndicator.setProgress(newProgress);
                mIndicator.setVisibility(newProgress >= 100 ? ProgressBar.GONE : ProgressBar.VISIBLE);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            mDelegate.onReceivedIcon(view, icon);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            return mDelegate.onShowFileChooser(view, callback, params);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return mDelegate.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return mDelegate.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return mDelegate.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        /**
         * Does nothing here, because the AgentWeb constructor has already built and set up the
         * WebView; the AgentWeb library does that setup in ready.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && url.length() > 0) mAgentWeb.getLoader().loadUrl(url);
            return mAgentWeb;
        }
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private final Map<String, String> mHeaders = new HashMap<>();
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mIndicator;
        private int mIndicatorColor = Color.parseColor("#1aad19");
        private AgentWebSettings mSettings;
        private WebViewClient mWebViewClient;
        private WebChromeClient mChromeClient;
        private ChromeClientCallbackManager.ReceivedTitleCallback mTitleCallback;
        private SecurityType mSecurityType = SecurityType.default_check;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            mParent = parent;
            mLayoutParams = lp;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            mIndicator = true;
            return this;
        }

        public AgentBuilder defaultProgressBarColor() {
            mIndicatorColor = Color.parseColor("#1aad19");
            return this;
        }

        public AgentBuilder setAgentWebSettings(AgentWebSettings settings) {
            mSettings = settings;
            return this;
        }

        public AgentBuilder additionalHttpHeader(String name, String value) {
            if (name != null && value != null) mHeaders.put(name, value);
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            mChromeClient = client;
            return this;
        }

        public AgentBuilder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            mTitleCallback = callback;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            mSecurityType = type;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
