package com.yx.yunxhs.biz.home.home.vm

import com.yx.yunxhs.biz.home.home.data.MonitorBloodSelectReq
import com.yx.yunxhs.biz.home.step.TimeUtil

/**
 * 发起血压历史查询请求：从 startOfWeek 到今天结束
 */
internal class MonitorBloodSelectHistoryDataLoader(private val loader: MonitorBloodSelectHistoryLoader) {

    /**
     * currentFlag false marks the range query (today's query sends true).
     */
    fun load() = loader.model.repo.monitorBloodSelect(
        MonitorBloodSelectReq(false, "${loader.startOfWeek.element}", "${TimeUtil.getEndOfToday()}"))
}
