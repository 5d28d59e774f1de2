/*
 * Two HomeModel extensions: one asks the repository for a course preview by id, and the other
 * passes a successful result's data on or toasts the server's message.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils

/**
 * 视频详情请求，getVideoDetail 在 IO 线程调用
 */
internal fun HomeModel.getVideoDetailData(id: String) = repo.GetVideoDetail(id)

/**
 * 视频详情结果：code "0" 把详情交给 success，其他提示错误
 */
internal fun HomeModel.onVideoDetailResult(result: BaseResult<String>, success: (data: Any?) -> Unit) {
    if (result.code == "0") {
        success(result.data)
    } else {
        ToastNewUtils.showToast(result.message ?: "请求失败")
    }
}
