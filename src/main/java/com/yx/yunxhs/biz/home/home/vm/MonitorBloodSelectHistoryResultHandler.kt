package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.home.home.data.MonitorBloodPressureEntity

/**
 * 血压历史查询结果处理：成功时更新血压列表
 */
internal class MonitorBloodSelectHistoryResultHandler(
    private val loader: MonitorBloodSelectHistoryLoader,
    private val result: BaseResult<List<MonitorBloodPressureEntity>>
) {

    fun handle() {
        // Runs on Main; on failure pressureList keeps its previous value.
        if (result.code == "0") {
            loader.model.mutablePressureList.value = result.data
        } else {
            println("monitorBloodSelect error HomeCardViewModel")
        }
    }
}
