/*
 * Requests the card setting from model.repo on the IO dispatcher, then on Main either posts its
 * data to cardList or shows the server message as a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.loadCardSetting(model: CardModel) {
    try {
        val deferred = withContext(Dispatchers.IO) { model.repo.getCardSetting() }
        val result = deferred.await()
        launch(Dispatchers.Main) {
            // Any code other than "0" shows a toast, with a fixed fallback text when message is
            // null.
            if (result.code == "0") {
                model.cardList.postValue(result.data)
            } else {
                ToastNewUtils.showToast(result.message ?: "请求失败")
            }
        }
    } catch (e: Exception) {
        model.error(e)
    }
}
