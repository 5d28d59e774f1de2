/*
 * Submits sport records through the view model's repository on the IO dispatcher, awaits the
 * reply, then handles it on the main thread.
 */
package com.yx.yunxhs.biz.health.data.record

import com.yx.yunxhs.biz.health.data.record.entity.SportRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.healthSportAdd(
    viewModel: HealthRecordViewModel,
    dishes: List<SportRecord>,
    success: () -> Unit,
){
    val data = withContext(Dispatchers.IO){
        viewModel.repo.healthSportAdd(dishes)
    }.await()
    launch(Dispatchers.Main) {
        // A code of "0" runs the success callback; any other code only prints a log line.
        if (data.code == "0") {
            success.invoke()
        } else{
            println("habitDietSelect error xlib")
        }
    }
}
