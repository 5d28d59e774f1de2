/*
 * Dismiss listener singleton whose callback does nothing when the dialog closes.
 */
package com.yx.yunxhs.newbiz.activity

import android.content.DialogInterface

object GpsDialogDismissListener: DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {

    }
}
