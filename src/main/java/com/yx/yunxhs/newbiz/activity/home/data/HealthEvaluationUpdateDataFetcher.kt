/*
 * Starts the health-evaluation update through the model's repository with the launcher's payload
 * and returns the pending Deferred response.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.Deferred

class HealthEvaluationUpdateDataFetcher(private val launcher: HealthEvaluationUpdateLauncher) {
    operator fun invoke(): Deferred<BaseResult<*>> {
        return launcher.model.repo.HealthEvaluationUpdata(launcher.healthEvaluationUpdata)
    }
}
