package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads sport types, taking no parameters; code "0" replies go to model.sportTypeRes.
 */
class CardModelSelectSportType(
    private val model: CardModel,
    private val scope: CoroutineScope
) {

    suspend fun execute() {
        try {
            val deferred = withContext(Dispatchers.IO) {
                model.repo.selectSportType()
            }
            // the request is awaited here, so its failures reach model.error
            val result = deferred.await()
            scope.launch(Dispatchers.Main) {
                result.apply {
                    if (code == "0") {
                        model.sportTypeRes.postValue(data)
                    }  else {
                        // A null server message falls back to a fixed text, so every failure still
                        // shows a toast.
                        ToastNewUtils.showToast(message ?: "请求失败")
                    }
                }
            }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
