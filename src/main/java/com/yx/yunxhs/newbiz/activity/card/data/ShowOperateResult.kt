package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils

fun showOperateResult(model: CardModel, result: BaseResult<List<CardHomeListBean?>?>) {
    if (result.code == "0") {
        // postValue lets this run from any thread, and null data is posted too.
        model.typeList_2.postValue(result.data)
    } else {
        ToastNewUtils.showToast(result.message ?: "请求失败")
    }
}
