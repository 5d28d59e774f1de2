/*
 * Builds one blood pressure record from the values held by its upsert loader and the current user
 * id, then passes it to the model repository's save call.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.yx.yunxhs.biz.home.home.data.YxhsPatientMonitorBloodVo
import com.yx.yunxhs.common.utils.UserInfoUtil

/**
 * 组装血压数据并发起保存请求
 */
internal class MonitorBloodUpsertDataLoader(private val loader: MonitorBloodUpsertLoader) {

    /**
     * A new record object is created and filled each time load is called.
     */
    suspend fun load() = loader.model.repo.monitorBloodUpsert(YxhsPatientMonitorBloodVo().apply {
            systolicPressure = loader.systolicPressure
            diastolicPressure = loader.diastolicPressure
            pulse = loader.pulse
            updateDate = loader.updateDate
            // userId is read when the call is made, not when the loader is built.
            userId = UserInfoUtil.get().userId
        })
}
