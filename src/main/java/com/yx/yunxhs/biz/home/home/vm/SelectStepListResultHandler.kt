/*
 * Publishes a successful step query into the model's step LiveData. On failure it only prints a
 * line and leaves the current value unchanged.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.services.step.StepInfoEntity

/**
 * 步数查询结果处理：成功时更新步数数据
 */
internal class SelectStepListResultHandler(private val model: HomeCardViewModel, private val result: BaseResult<StepInfoEntity>) {

    fun handle() {
        if (result.code == "0") {
            // LiveData's value setter must run on the main thread, which the launching loader
            // provides.
            model.mutableStepEntity.value = result.data
        } else {
            println("selectUserInfo error FileViewModel")
        }
    }
}
