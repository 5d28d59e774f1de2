/*
 * Fire-and-forget helpers that launch the dialog show or hide on the main dispatcher in
 * GlobalScope, returning before the dialog actually changes.
 */
@file:JvmName("YshLoadingManagerKt")

package com.yx.yunxhs.common.widgets.progress

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

suspend fun showLoading(context: Context) {
    GlobalScope.launch(Dispatchers.Main) {
        YshLoadingManager.showDialog(context)
    }
}

suspend fun hideLoading(context: Context) {
    GlobalScope.launch(Dispatchers.Main) {
        YshLoadingManager.hideDialog(context)
    }
}
