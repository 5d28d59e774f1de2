package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils

/**
 * 核验检查结果
 * @param result 返回结果
 * @param success 成功回调
 */
fun verifyCheckResult(result: BaseResult<*>, success: (Any?) -> Unit) {
    // 判断结果代码是否为"0"（表示成功）
    if (result.code == "0") {
        // 如果成功，调用成功回调并传递数据
        success(result.data)
    } else {
        // 如果失败，显示错误消息
        ToastNewUtils.showToast(result.message ?: "请求失败")
    }
}
