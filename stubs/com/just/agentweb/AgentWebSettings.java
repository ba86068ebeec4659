// Replacement for the AgentWeb library (not served): applies settings to the WebView it makes.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface AgentWebSettings {
    AgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
