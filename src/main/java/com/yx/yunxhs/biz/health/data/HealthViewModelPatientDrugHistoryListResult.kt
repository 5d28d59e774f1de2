package com.yx.yunxhs.biz.health.data

import com.veltatix.xlib.net.aplha.BaseResult

/**
 * 扩展函数：处理患者用药史数据的结果
 * @param result 查询结果
 */
fun HealthViewModel.yxhsPatientDrugHistoryListResult(result: BaseResult<String>) {
    // 检查结果码
    if (result.code == "0") {
        // 打印成功信息
        println("patientDrugHistorySelect success xlib")
        // 更新视图模型中的患者用药史数据
        yxhsPatientDrugHistoryData.value = result.data

    } else {
        // 打印失败信息
        println("patientDrugHistorySelect error xlib")
    }
}
