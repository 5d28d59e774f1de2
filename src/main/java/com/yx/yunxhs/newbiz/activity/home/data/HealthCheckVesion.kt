/*
 * Sends a version check through the view model's repository on the IO dispatcher, then passes the
 * response data to the callback on the main dispatcher, but only when the code is "0".
 */
package com.yx.yunxhs.newbiz.activity.home.data

import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.biz.mine.data.CheckVersionReq
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.healthCheckVesion(
    viewModel: HomeModel,
    checkVersionReq: CheckVersionReq,
    success: (data: Any?) -> Unit
) {
    try {
        val response = withContext(Dispatchers.IO) {
            LogUtils.i(">>>>>>>>>>>>")
            viewModel.repo.HealthCheckVesion(checkVersionReq)
        }
        val result = response.await()
        launch(Dispatchers.Main){
            if (result.code == "0") {
                success.invoke(result.data)
            }
        }

    } catch (e: Exception) {
        // Errors go to the view model, and success is not invoked.
        viewModel.error(e)
    }
}
