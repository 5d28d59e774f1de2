/*
 * Function object that returns HealthRecordRepository.getInstance() each time it is invoked.
 */
package com.yx.yunxhs.biz.health.data.record

internal object HealthRecordRepoProvider: () -> HealthRecordRepository {

    override fun invoke(): HealthRecordRepository {
        return HealthRecordRepository.getInstance()
    }
}
