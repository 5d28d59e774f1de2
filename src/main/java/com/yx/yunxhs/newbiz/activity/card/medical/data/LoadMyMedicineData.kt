/*
 * Fetches the patient's medicine data through repo in the IO context and awaits it. It then hands
 * the result to handleMyMedicineResult on the main dispatcher, and any exception thrown before
 * that hand-off goes to error.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun MedicalModel.loadMyMedicineData(patientId: String) {
    coroutineScope {
        try {
            val result = withContext(Dispatchers.IO) {
                repo.myMedicineData(patientId)
            }

            val data = result.await()

            launch(Dispatchers.Main) {
                handleMyMedicineResult(data)
            }

        } catch (e: Exception) {
            error(e)
        }
    }

}
