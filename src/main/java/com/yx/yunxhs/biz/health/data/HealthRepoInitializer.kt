/*
 * Supplies a HealthRepository by returning HealthRepository.getInstance() when invoked.
 */
package com.yx.yunxhs.biz.health.data

internal object HealthRepoInitializer : () -> HealthRepository {
    override fun invoke(): HealthRepository {
        return HealthRepository.getInstance()
    }
}
