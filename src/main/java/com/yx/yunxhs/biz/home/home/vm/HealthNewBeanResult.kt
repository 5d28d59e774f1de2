/*
 * Applies the result of the combined blood pressure and sugar request: code "0" stores its data in
 * the repository, any other code shows a toast.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.data.HealthNewBean

internal fun handleHealthNewBeanResult(viewModel: HomeViewModel, result: BaseResult<*>) {
    if (result.code == "0") {
        // The cast throws ClassCastException if data holds any type other than HealthNewBean; null
        // passes through.
        val healthNewBean: HealthNewBean? = result.data as HealthNewBean?
        viewModel.repo.setHealthNewBean(healthNewBean)
    } else {
        val message = result.message
        ToastNewUtils.showToast(message ?: "请求失败")
    }
}
