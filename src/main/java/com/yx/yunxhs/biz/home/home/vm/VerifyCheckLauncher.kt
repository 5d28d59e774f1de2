/*
 * Fetches verify-check data on the IO dispatcher, awaits it, then runs verifyCheckResult on the
 * main dispatcher; request or await failures go to model.error.
 */
package com.yx.yunxhs.biz.home.home.vm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 核验检查启动器
 *
 * @param model 视图模型
 * @param success 成功回调
 */
suspend fun CoroutineScope.verifyCheckLauncher(model: HomeViewModel, success: (Any?) -> Unit) {
    try {
        // 使用IO调度器请求核验检查数据
        val launcher = withContext(Dispatchers.IO) {
            verifyCheckData(model)
        }
        // 等待核验检查数据的结果
        val data = launcher.await();
        // 使用主线程调度器处理返回的结果
        launch(context = Dispatchers.Main) {
            // Errors thrown inside this launched block reach the receiver scope, not the catch
            // below.
            verifyCheckResult(data, success)
        }
    } catch (e: Exception) {
        // 处理异常
        model.error(e)
    }
}
