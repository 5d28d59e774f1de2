/*
 * Submits a list of drug entries through the repository on the IO dispatcher, awaits the deferred
 * result, and on Main calls the success callback only for code "0".
 */
package com.yx.yunxhs.biz.health.data.record

import com.yx.yunxhs.biz.health.data.record.entity.CdssCitationYyzs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HealthDrugAdd(private val viewModel: HealthRecordViewModel, private val dishes:List<CdssCitationYyzs>,private val success:()->Unit){

    suspend fun execute(scope:CoroutineScope) {
        val deferred = withContext(Dispatchers.IO) {
            viewModel.repo.healthDrugAdd(dishes)

        }
        val result = deferred.await()
        scope.launch(Dispatchers.Main) {

            // Any other code skips the success callback and only prints a line to standard output.
            if (result.code == "0") {
                success.invoke()
            } else {
                // 在这里处理错误
                println("habitDietSelect error xlib")
            }

        }
    }

}
