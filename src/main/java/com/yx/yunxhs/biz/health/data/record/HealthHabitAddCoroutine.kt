/*
 * Saves a habit entry made of value, type and time through the view model's repository on the IO
 * dispatcher, then handles the response on the main dispatcher.
 */
package com.yx.yunxhs.biz.health.data.record

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HealthHabitAddCoroutine(
	val viewModel: HealthRecordViewModel,
	val value: String,
	val type: String,
	val time: Long,
	val success: () -> Unit
) {


	suspend operator fun invoke(scope: CoroutineScope) {
		// the repository hands back a Deferred, awaited once the IO switch is done
		val result = withContext(Dispatchers.IO) {

			viewModel.repo.healthHabitAdd(value,type,time)
		}.await()
		scope.launch(Dispatchers.Main) {
			// Any other code skips success and only prints a line, so the caller gets no error
			// signal.
			if (result.code == "0") {
				success()
			} else {
				System.out.println("habitDietSelect error xlib")
			}
		}

	}
}
