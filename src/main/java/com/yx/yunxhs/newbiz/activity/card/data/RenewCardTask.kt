/*
 * Renews a card through the model's repository using the given strings, then calls success on the
 * main dispatcher only when the result code is "0". Other codes are ignored, and exceptions go to
 * model.error.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RenewCardTask(
    private val model: CardModel,
    private val array: ArrayList<String>,
    private val success: () -> Unit
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val result = withContext(Dispatchers.IO) {
                model.repo.renewCard(array)
            }.await()

            scope.launch(Dispatchers.Main) {
                if (result.code == "0") {
                    success()
                }
            }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
