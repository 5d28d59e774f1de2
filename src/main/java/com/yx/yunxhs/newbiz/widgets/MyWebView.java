/*
 * Adds no behaviour to WebView: each of its three constructors passes its arguments straight
 * through, so it inflates and behaves as a plain WebView.
 */
package com.yx.yunxhs.newbiz.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of the health report page. */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
