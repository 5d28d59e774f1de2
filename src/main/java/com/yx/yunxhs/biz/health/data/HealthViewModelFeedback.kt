/*
 * Submits a feedback request and awaits the result. On the Main dispatcher it then runs the
 * caller's success callback when the code is "0", or shows the server message as a toast.
 */
package com.yx.yunxhs.biz.health.data

import androidx.lifecycle.viewModelScope
import com.yx.yunxhs.biz.mine.data.UpLoadFeedBackReq
import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//问题反馈
// 扩展函数：处理反馈请求
fun HealthViewModel.yxhsFeedback(upLoadFeedBackReq: UpLoadFeedBackReq, success: () -> Unit) {
    viewModelScope.launch {
        // 异步处理请求并等待结果
        val feedbackResult = withContext(Dispatchers.IO) { repo.feedback(upLoadFeedBackReq) }.await()

        // 在主线程处理请求结果
        launch(Dispatchers.Main) {
            // On any code other than "0" the callback is never invoked, and the fixed fallback
            // text is shown when message is null.
            when (feedbackResult.code) {
                "0" -> {
                    // 反馈成功
                    success()
                }

                else -> {
                    // 反馈失败
                    ToastNewUtils.showToast(feedbackResult.message ?: "登出失败")
                }
            }
        }
    }
}
