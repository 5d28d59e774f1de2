/*
 * Global layout listener whose callback does nothing; the blood sugar fragment removes it.
 */
package com.yx.yunxhs.newbiz.fragment

import android.view.ViewTreeObserver

internal object NoOpGlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // no-op
    }
}
