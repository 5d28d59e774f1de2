/*
 * Routes a card home list response by its code: "0" hands the data to the repository, 100100102
 * clears the saved user token, and any other code shows the message as a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

class CardHomeListResult (private val model: CardModel, private val result: BaseResult<*>) {
    fun run() {
        if (result.code == "0") {
            // A null data value passes through the nullable cast as null.
            model.repo.setCardHomeList( result.data as List<CardHomeItemBean>?)
        } else if (result.code == "100100102") {
            LoginUtils.putUserToken("")
        } else {
            ToastNewUtils.showToast(result.message ?: "请求失败")
        }
    }
}
