/*
 * Fetches the recorded recipes for one id through the model's repository on the IO dispatcher and
 * awaits the deferred response. On the main dispatcher it passes a successful result to
 * setDietHomeRes or shows a toast for any other code. A failed fetch or await is routed to
 * model.error.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SelectRecordRecipesBlock(

    private val model: DietModel,
    private val id: String

) {

    suspend fun CoroutineScope.load() {
        try {
            val deferred = withContext(Dispatchers.IO) {
                model.repo.selectRecordRecipes(id)
            }
            val res = deferred.await()
            launch(Dispatchers.Main) {
                when (res.code) {
                    "0" -> {
                        // setDietHomeRes requires data to be a non-null DietHomeRes, otherwise it
                        // throws.
                        model.repo.setDietHomeRes(res.data)
                    }

                    "100100102" -> {
                        // As in the type-list block, this code also empties the stored user token
                        // before the toast.
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(res.message ?: "请求失败")
                    }

                    else -> {
                        ToastNewUtils.showToast(res.message ?: "请求失败")
                    }
                }
            }
        } catch (e: Exception) {
            model.error(e)
        }
    }

}
