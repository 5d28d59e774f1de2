/*
 * Queries today's step list through the model's step repository.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.data.MonitorStepSelect

/**
 * 发起今日步数查询请求
 */
internal class SelectStepListDataLoader(private val loader: SelectStepListLoader) {

    /**
     * The first bound is 1000 below TimeUtil.endOfToday, the second is TimeUtil.weeOfToday, and
     * the flag is passed as true.
     */
    suspend fun load() = loader.model.stepRepo.selectStepList(
            MonitorStepSelect(TimeUtil.endOfToday - 1000, TimeUtil.weeOfToday, true))
}
