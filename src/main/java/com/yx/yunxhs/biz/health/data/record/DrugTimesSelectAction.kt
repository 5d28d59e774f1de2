/*
 * Fetches the drug times list from the model's repository on the IO dispatcher and publishes its
 * data into the model's drug times LiveData on the main dispatcher.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DrugTimesSelectAction(private val model: HealthRecordViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val temp = withContext(Dispatchers.IO) {
            return@withContext model.repo.healthDrugTimesList()
        }
        val res = temp.await()
        // invoke returns as soon as this coroutine is launched, so the LiveData may change after
        // the call has returned.
        scope.launch(Dispatchers.Main) {
            // Any code other than "0" is only logged, and the LiveData keeps its previous value.
            if (res.code == "0") {
                (model.drugTimesEntity as MutableLiveData).value = res.data
            } else {
                println("habitDietSelect error xlib")
            }
        }
    }
}
