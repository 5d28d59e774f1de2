/*
 * Starts the blood pressure save for a task, using that task's model repository and request
 * object.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult

import kotlinx.coroutines.Deferred

internal class SaveBloodPressureRequest(private val task: SaveBloodPressureTask) {
    fun run(): Deferred<BaseResult<Int>> = task.model.repo.saveBloodPressure(task.bloodPressureReq)
}
