/*
 * Handles a sport step reply that has already arrived, with no coroutine: code "0" posts its data
 * to model.mySportStepRecord, and any other code toasts the message or a fixed fallback text.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils

class CardModelSportDisplayResult(
    private val model: CardModel,
    private val result: BaseResult<MySportStepRecord>
) {

    fun execute() {
        result.apply {
            if (code == "0") {
                model.mySportStepRecord.postValue(data)
            } else {
                ToastNewUtils.showToast(message ?: "请求失败")
            }
        }
    }
}
