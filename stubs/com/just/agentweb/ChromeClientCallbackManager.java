// Replacement for the AgentWeb library (not served): callbacks the page's chrome client reports to.
package com.just.agentweb;

import android.webkit.WebView;

public class ChromeClientCallbackManager {
    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
