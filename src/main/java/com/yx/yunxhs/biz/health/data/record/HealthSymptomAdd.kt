/*
 * Sends one symptom id to the repository on the IO dispatcher, awaits the reply, and runs the
 * success callback on the main thread only when its code is "0".
 */
package com.yx.yunxhs.biz.health.data.record

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.healthSymptomAdd(viewModel: HealthRecordViewModel, id:String, success: () -> Unit){
    val data = withContext(Dispatchers.IO){
        viewModel.repo.healthSymptomAdd(id)
    }.await()
    launch(Dispatchers.Main) {
        if (data.code == "0") {
            success.invoke()
        } else{
            println("habitDietSelect error xlib")
        }
    }
}
