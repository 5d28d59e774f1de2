/*
 * Caches one loading dialog per context, building it on the first show and reusing it afterwards.
 * hideDialog only dismisses the dialog, so it stays cached for the next show, while destoryDialog
 * dismisses it and also evicts it. Each public method catches and prints any exception instead of
 * throwing.
 */
package com.yx.yunxhs.common.widgets.progress

import android.content.Context

object YshLoadingManager {

    // One loading dialog per context, keyed by the context's hash code
    @JvmStatic
    val dialogMap = HashMap<Int,YshServiceLoadingImgDialog>()

    private fun createDialog(context: Context): YshServiceLoadingImgDialog {
        val contextHashCode = context.hashCode()
        // A miss, including one after destoryDialog removed the entry, builds a new dialog and
        // caches it under the context's hash code.
        var dialog = dialogMap[contextHashCode]
        if (dialog == null) {
            dialog = YshServiceLoadingImgDialog.getInstance(context)
            dialogMap[contextHashCode] = dialog
        }
        return dialog
    }

    @JvmStatic
    fun showDialog(context: Context) {
        try {
            val dialog = createDialog(context)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun hideDialog(context: Context) {
        try {
            val dialog = dialogMap[context.hashCode()]
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun destoryDialog(context: Context) {
        try {
            val dialog = dialogMap.remove(context.hashCode())
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
