/*
 * Works like the sport save but against the repository's walk call: IO request, await, then the
 * success callback or a toast on the main dispatcher.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//走路
internal fun CardModel.saveOrUpdateWalk(scope:CoroutineScope, updataSportReq:UpdataSportReq, success: () -> Unit){
    scope.launch {
        try {
            val data = withContext(Dispatchers.IO) { repo.saveOrUpdateWalk(updataSportReq) }
            val result  = data.await()

            // Exceptions thrown in this child launch, such as from success(), are not caught by
            // the surrounding try; they propagate to the scope instead.
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    success()
                } else {
                    ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            }
        }catch (e:Exception){
            error(e)
        }
    }
}
