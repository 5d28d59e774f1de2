/*
 * Publishes a medicine list result. Code "0" posts the list to myMedicineBeanItemData.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

/**
 * 我的用药列表结果：code "0" 更新 medicineBeanItemList
 */
internal fun MedicalModel.handleMyMedicineResult(result: BaseResult<List<MyMedicineBeanItem>>) {
    if (result.code == "0") {
        myMedicineBeanItemData.postValue(result.data)
    } else if (result.code == "100100102") {
        LoginUtils.putUserToken("")
        ToastNewUtils.showToast(result.message ?: "请求失败")
    } else {
        ToastNewUtils.showToast(result.message ?: "请求失败")
    }
}
