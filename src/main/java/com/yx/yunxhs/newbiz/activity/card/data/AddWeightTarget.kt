/*
 * Submits the weight target string through repo and routes the awaited response on the main
 * thread: code "0" runs success, code "100100102" overwrites the stored user token with an empty
 * string, and any other code toasts the server message.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CardModel.addWeightTarget(scope: CoroutineScope, s: String, success: () -> Unit) {
   try {
       val req = withContext(Dispatchers.IO) { repo.AddWeightTarget(s) }
       // Awaited outside withContext, so only the repo call itself runs on the IO dispatcher.
       val result = req.await()
       scope.launch(Dispatchers.Main) {
           if (result.code ==  "0") {
               success()
           }else if (result.code=="100100102"){
               LoginUtils.putUserToken("")
           } else {
               ToastNewUtils.showToast(result.message ?:"请求失败")
           }
       }
   }catch (e:Exception){
       error(e)
   }
}
