/*
 * Saves a blood pressure reading. The request object is built on IO and awaited off it, and a Main
 * coroutine launched on the given scope then handles the result. Both helpers read model,
 * bloodPressureReq and success from the task itself.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 保存血压：SaveBloodPressureRequest 发请求，SaveBloodPressureResultHandler 在主线程处理结果
 */
internal class SaveBloodPressureTask(
    val model: CardModel,
    val bloodPressureReq: BloodPressureReq,
    val success: () -> Unit
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val result = withContext(Dispatchers.IO) {
                SaveBloodPressureRequest(this@SaveBloodPressureTask).run()
            }.await()
            // The launched block is not awaited here, and exceptions thrown inside it are outside
            // this try.
            scope.launch(Dispatchers.Main) {
                SaveBloodPressureResultHandler(this@SaveBloodPressureTask, result).run()
            }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
