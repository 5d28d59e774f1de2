package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CardModel.bloodSuggerTrendBloodPressure(
    scope: CoroutineScope,
    s: BloodSuggerTrendReq
) {
    try {
        // Same repo call as bloodSuggerTrend, with a request body instead of a type.
        val req = withContext(Dispatchers.IO) { repo.BloodSuggerTrend(s) }
        val result = req.await()
        scope.launch(Dispatchers.Main) {
            if (result.code ==  "0") {
                // Writes the same bloodSuggerTrendRes, so observers cannot tell which of the two
                // functions produced a value.
                this@bloodSuggerTrendBloodPressure.bloodSuggerTrendRes.postValue(result.data)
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
