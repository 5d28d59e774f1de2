/*
 * Looks up data for one drug name: the repository call starts on Dispatchers.IO, its reply is
 * awaited here, and a coroutine launched in the given scope on the Main dispatcher then handles
 * it.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardModelSelectDataDrugName(
    private val model: CardModel,
    private val drugName: String,
    private val scope: CoroutineScope
) {

    suspend fun execute() {
        try {
            val deferred = withContext(Dispatchers.IO) {
                model.repo.selectDataDrugName(drugName)
            }
            // the request is awaited here, so its failures reach model.error
            val result = deferred.await()
            scope.launch(Dispatchers.Main) {
                result.apply {
                    // Only code "0" counts as success and sends data to model.drugListRes;
                    // otherwise the server message is toasted, or a fixed fallback text when the
                    // message is null.
                    if (code == "0") {
                        model.drugListRes.postValue(data)
                    } else {
                        ToastNewUtils.showToast(message ?: "请求失败")
                    }
                }
            }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
