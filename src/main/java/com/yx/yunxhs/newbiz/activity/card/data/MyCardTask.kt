/*
 * Loads a patient's card list and acts on the response code on the main thread. The repository
 * call runs on the IO dispatcher and returns a deferred, which is awaited before a main-thread
 * coroutine is launched in the given scope. Code "0" publishes the data to the model's myCardList,
 * code "100100102" clears the stored user token, and any other code shows the message as a toast.
 * Failures from fetching or awaiting go to model.error.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyCardTask(private val model: CardModel, private val patientId: String) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val deferred = withContext(Dispatchers.IO) {
                model.repo.MyCard(patientId)
            }
            val baseResult = deferred.await()

            scope.launch(Dispatchers.Main) {

                if ("0" == baseResult.code) {
                    // postValue queues the update for the main looper, so observers get it on a
                    // later pass and not within this block.
                    model.myCardList.postValue(baseResult.data);
                } else if ("100100102" == baseResult.code) {
                    // Clear the stored token for this response code
                    LoginUtils.putUserToken("");

                } else {
                    // When the server sends no message, a fixed fallback text is shown instead.
                    ToastNewUtils.showToast(baseResult.message ?: "请求失败");
                }
            }

        } catch (e: Exception) {
            model.error(e)
        }
    }
}
