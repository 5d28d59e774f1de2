/*
 * Handles a drug-plan add result: code "0" invokes the success callback held by the
 * HealthDrugPlanAddCoroutine; anything else prints a line.
 */
package com.yx.yunxhs.biz.health.data.record

import com.veltatix.xlib.net.aplha.BaseResult

internal class HealthDrugPlanAddResult(private val planAdd: HealthDrugPlanAddCoroutine,private val result: BaseResult<Any>) {

    fun execute() {
        if (result.code == "0") {
            planAdd.success.invoke()
        } else {
            // 在这里处理错误
            println("habitDietSelect error xlib")
        }


    }

}
