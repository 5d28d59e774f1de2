package com.yx.yunxhs.biz.mine.data

import com.yx.yunxhs.biz.health.data.HealthRepository

/** Supplies the shared [HealthRepository] instance used as the repo of [MedicalRecordsViewModel]. */
internal object HealthRepositoryProvider : () -> HealthRepository {
    /**
     * Every call goes through getInstance; this object keeps no reference of its own.
     */
    override fun invoke(): HealthRepository = HealthRepository.getInstance()
}
