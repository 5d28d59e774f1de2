package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.mine.data.YxhsPatientTask

/**
 * 获取患者任务结果
 *
 * @param result 返回结果
 * @param model 视图模型
 */
fun yxhsPatientTaskListResult(result: BaseResult<YxhsPatientTask>, model: HomeViewModel) {
    // Any code other than "0" posts nothing, so mTaskData keeps its previous value.
    try {
        // 判断返回结果是否成功
        if (result.code == "0") {
            // 如果成功，则更新任务数据
            model.mutableTaskData.postValue(result.data)
        }
    } catch (e: Exception) {
        // 如果发生异常，则打印异常信息
        e.printStackTrace()
    }
}
