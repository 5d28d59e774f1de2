/*
 * Adds a drug plan through the view model's repository on the IO dispatcher, then reports the
 * result on the main dispatcher.
 */
package com.yx.yunxhs.biz.health.data.record

import com.yx.yunxhs.biz.health.data.record.entity.DrugPlanAddEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HealthDrugPlanAddCoroutine(
	val viewModel: HealthRecordViewModel,
	val dishes: DrugPlanAddEntity, val success: () -> Unit
) {


	suspend operator fun invoke(scope: CoroutineScope) {
		// the repository hands back a Deferred, awaited once the IO switch is done
		val result = withContext(Dispatchers.IO) {

			viewModel.repo.healthDrugPlanAdd(dishes)
		}.await()
		// invoke returns once this is launched; success runs later, only when the response code
		// equals the string "0".
		scope.launch(Dispatchers.Main) {
			if (result.code == "0") {
				success()
			} else {
				System.out.println("habitDietSelect error xlib")
			}
		}
	}
}
