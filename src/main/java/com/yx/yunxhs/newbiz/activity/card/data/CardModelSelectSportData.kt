/*
 * Fetches sport data for one type and patient ID: the repository call starts on Dispatchers.IO,
 * its reply is awaited here, and a coroutine launched in the given scope on the Main dispatcher
 * then handles it.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardModelSelectSportData(
    private val model: CardModel,
    private val type : String,
    private val patientId : String,
    private val scope: CoroutineScope
) {

    suspend fun execute() {
        try {
            val deferred = withContext(Dispatchers.IO) {
                model.repo.selectSportData(type,patientId)
            }
            // the request is awaited here, so its failures reach model.error
            val result = deferred.await()
            scope.launch(Dispatchers.Main) {
                result.apply {
                    // A code "0" reply sends its data to model.sportPlanRes; any other code toasts
                    // the server message, or a fixed fallback text when that message is null.
                    if (code == "0") {
                        model.sportPlanRes.postValue(data)
                    }  else {
                        ToastNewUtils.showToast(message ?: "请求失败")
                    }
                }
            }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
