/*
 * Saves a sixmin report while a loading indicator is shown. The request goes to the repository on
 * the IO dispatcher and the deferred answer is awaited. A main-thread coroutine in the given scope
 * then reports the outcome through the success callback, with a toast on failure. The callback
 * runs at most once per call.
 */
package com.yx.yunxhs.biz.health.data

import android.app.Activity

import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.common.widgets.progress.hideLoading
import com.yx.yunxhs.common.widgets.progress.showLoading

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SixminReportSaveLoader(private val viewModel: HealthViewModel, private val activity: Activity, private val request: SixminReportSaveRequest, private val success: (Boolean) -> Unit) {
    suspend operator fun invoke(viewModelScope: CoroutineScope){
        // Shown before the IO call and hidden once it answers or fails, before the callback.
        showLoading(activity)
        val data = withContext(Dispatchers.IO) {
            viewModel.repo.sixminReportSave(request)
        }
        // If await throws, the indicator is still hidden, but the exception propagates, so success
        // is never called.
        val result = try {
            data.await()
        } finally {
            hideLoading(activity)
        }
        viewModelScope.launch(Dispatchers.Main) {
            if("0" == result.code){
                System.out.println("sixminReportSave success xlib")
                success.invoke(true)
            }else{
                success.invoke(false)
                System.out.println("sixminReportSave error xlib")
                // fall back to a generic message when the server sent none
                ToastNewUtils.showToast(StringUtils.trimToEmpty(result.message).ifEmpty { "请求失败" })
            }
        }
    }
}
