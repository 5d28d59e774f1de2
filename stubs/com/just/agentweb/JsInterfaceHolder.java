// Stand-in for AgentWeb (not served by any registry): only the members this app calls.
package com.just.agentweb;

import android.webkit.WebView;

/** Makes Java objects callable from the page's JavaScript. */
public class JsInterfaceHolder {

    private final WebView mWebView;

    JsInterfaceHolder(WebView webView) {
        mWebView = webView;
    }

    /** The page reaches the object's @JavascriptInterface methods as window.<name>. */
    public JsInterfaceHolder addJavaObject(String name, Object object) {
        mWebView.addJavascriptInterface(object, name);
        return this;
    }
}
