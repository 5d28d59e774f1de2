/*
 * Fetches the patient task list on the IO dispatcher, awaits it, then lets
 * yxhsPatientTaskListResult post it to the model on the main dispatcher.
 */
package com.yx.yunxhs.biz.home.home.vm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 获取患者任务启动器
 *
 * @param model 视图模型
 */
suspend fun CoroutineScope.yxhsPatientTaskListLauncher(model: HomeViewModel) {
    // 使用IO调度器获取患者任务数据
    val launcher = withContext(Dispatchers.IO) {
        // Without a try here, a failed request or await propagates to the caller.
        yxhsPatientTaskListData(model)
    }
    // 使用协程的await方法获取异步任务的结果
    val data = launcher.await()
    // 使用主调度器启动结果处理函数
    launch(Dispatchers.Main) {
        yxhsPatientTaskListResult(data, model)
    }
}
