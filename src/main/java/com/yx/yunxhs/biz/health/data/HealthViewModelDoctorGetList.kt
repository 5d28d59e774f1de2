/*
 * Requests the doctor list on the IO dispatcher and awaits the returned Deferred. On the Main
 * dispatcher it only logs whether the code was "0"; it neither reads nor stores the list data.
 */
package com.yx.yunxhs.biz.health.data

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun HealthViewModel.yxhsDoctorGetList() {
    viewModelScope.launch {
        // 异步处理请求并等待结果
        val doctorGetListResult = withContext(Dispatchers.IO) { repo.doctorGetList() }.await()

        launch(Dispatchers.Main) {
            // 在主线程处理请求结果
            when (doctorGetListResult.code) {
                "0" ->{
                    // 打印成功信息
                    println("doctorGetList success xlib")
                }else -> {
                    // 打印失败信息
                println("doctorGetList error xlib")
            }
            }
        }
    }
}
