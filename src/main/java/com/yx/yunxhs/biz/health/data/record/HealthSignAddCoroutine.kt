/*
 * Saves a sign reading with its value, type, time and detectionType through the view model's
 * repository on the IO dispatcher, then calls success on Main when the response succeeds.
 */
package com.yx.yunxhs.biz.health.data.record

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HealthSignAddCoroutine(
	val viewModel: HealthRecordViewModel,
	val value: String,
	val type: String,
	val time: Long,
	val detectionType: String,
	val success: () -> Unit
) {


	suspend operator fun invoke(scope: CoroutineScope) {
		// the repository hands back a Deferred, awaited once the IO switch is done
		val result = withContext(Dispatchers.IO) {

			viewModel.repo.healthSignAdd(value,type,time, detectionType)
		}.await()
		// The response is handled in a new coroutine in the given scope, so cancelling that scope
		// first drops the callback.
		scope.launch(Dispatchers.Main) {
			if (result.code == "0") {
				success()
			} else {
				System.out.println("habitDietSelect error xlib")
			}
		}

	}
}
