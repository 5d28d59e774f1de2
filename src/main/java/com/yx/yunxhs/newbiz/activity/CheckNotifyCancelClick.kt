/*
 * Dialog click listener whose handler does nothing, whatever button is pressed.
 */
package com.yx.yunxhs.newbiz.activity

import android.content.DialogInterface

private object CheckNotifyCancelClick : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

    }

}
