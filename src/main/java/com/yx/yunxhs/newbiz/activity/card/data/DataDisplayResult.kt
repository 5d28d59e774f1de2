/*
 * Applies a dataDisplay response. Code "0" stores the data as the sport step record in the
 * repository, and any other code shows the server message as a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils

class DataDisplayResult(private val model: CardModel, private val result: BaseResult<*>) {
    fun handle() {
        if ("0" == result.code  ) {
             model.repo.setSportStepItem(result.data as MySportStepRecord)
        } else {
            // When the server sends no message, a fixed fallback text is shown instead.
            ToastNewUtils.showToast(result.message ?: "请求失败");
        }
    }
}
