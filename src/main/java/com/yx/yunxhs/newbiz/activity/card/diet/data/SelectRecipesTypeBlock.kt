/*
 * Fetches the recipe type list from the model's repository on the IO dispatcher and awaits the
 * deferred response. On the main dispatcher it branches on the response code, either publishing
 * the data to typeListData or showing a toast. Exceptions raised during the fetch or the await are
 * passed to model.error.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SelectRecipesTypeBlock(

    private val model: DietModel

) {

    suspend fun CoroutineScope.load() {
        try {
            val deferred = withContext(Dispatchers.IO) {
                model.repo.selectRecipesType()
            }
            val res = deferred.await()
            launch(Dispatchers.Main) {
                // Only code "0" updates typeListData; every other code shows the server message, or
                // a fixed fallback when it is null.
                when (res.code) {
                    "0" -> model.typeListData.postValue(res.data)
                    "100100102" -> {
                        // For this code the stored user token is also reset to an empty string
                        // before the toast is shown.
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
