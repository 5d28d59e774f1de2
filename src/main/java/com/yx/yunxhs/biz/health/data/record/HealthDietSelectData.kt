package com.yx.yunxhs.biz.health.data.record

/**
 * Starts the diet record request of a HealthDietSelect.
 */
internal class HealthDietSelectData(private val select: HealthDietSelect) {
    fun execute() = select.viewModel.repo.healthDietSelect(select.endTime, select.startTime)
}
