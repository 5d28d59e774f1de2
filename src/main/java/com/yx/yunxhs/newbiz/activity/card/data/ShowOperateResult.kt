/*
 * Posts a successful drug result list to model.typeList, or shows the server message as a toast,
 * with a fixed fallback, when the code is not "0".
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult

fun showOperateResult(model: CardModel, result: BaseResult<List<DrugResult>>) {
    if (result.code == "0") {
        model.typeList.postValue(result.data)
    } else {
        ToastNewUtils.showToast(result.message ?: "请求失败")
    }
}
