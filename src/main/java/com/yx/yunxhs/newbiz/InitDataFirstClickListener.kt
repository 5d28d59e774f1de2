/*
 * Shared click listener object whose onClick takes no action.
 */
package com.yx.yunxhs.newbiz

import android.view.View

internal object InitDataFirstClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

}
