/*
 * Applies a weight response to CardModel: code "0" posts the record to weightRecordBean, and code
 * "100100102" clears the stored user token.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

internal fun CardModel.showWeightResult(data: BaseResult<WeightRecordBean>) {
    if (data.code == "0") {
        weightRecordBean.postValue(data.data)
    } else if(data.code == "100100102"){
        LoginUtils.putUserToken("")
    } else {
        // Any other code shows a toast, using a fixed text when message is null.
        ToastNewUtils.showToast(data.message ?: "请求失败")
    }
}
