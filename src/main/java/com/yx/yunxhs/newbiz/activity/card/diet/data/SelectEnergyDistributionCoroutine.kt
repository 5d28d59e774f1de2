/*
 * Fetches the energy distribution for one id: the repository call runs on IO, its deferred is
 * awaited, and the result is handled on Main. Code "0" publishes the data to model.energyResData.
 * Code "100100102" also empties the stored token, and every other failing code only shows a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectEnergyDistributionCoroutine(private val model: DietModel, private val id: String) {
    suspend operator fun CoroutineScope.invoke() {
        try {
            val d = withContext(Dispatchers.IO) {
                model.repo.selectEnergyDistribution(id)
            }
            val result = d.await()
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    // postValue queues the update for the main thread even though this block
                    // already runs there, so observers get it on a later main-loop pass.
                    model.energyResData.postValue(result.data)
                } else {
                    if (result.code != "100100102") ToastNewUtils.showToast(
                        result.message ?: "请求失败"
                    )
                    else {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
