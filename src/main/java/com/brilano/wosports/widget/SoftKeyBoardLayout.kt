/*
 * A LinearLayout that discards only the top window inset, so fitting system windows still applies
 * the bottom and side insets but not the status bar height.
 */
package com.brilano.wosports.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.LinearLayout

class SoftKeyBoardLayout : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun fitSystemWindows(insets: Rect?): Boolean {
        if (null != insets) {
            // The passed Rect is changed before super runs, so the default inset handling sees a
            // zero top.
            insets.top = 0
        }
        return super.fitSystemWindows(insets)
    }

}
