package com.yx.yunxhs.biz.home.home.vm

import com.yx.yunxhs.biz.mine.data.YxhsPatientTaskList
import com.yx.yunxhs.common.utils.UserInfoUtil

/**
 * 获取患者任务数据
 *
 * @param model 视图模型
 */
fun yxhsPatientTaskListData(model: HomeViewModel) = run {
    // 创建一个 YxhsPatientTaskList 对象
    val data = YxhsPatientTaskList()
    // 获取用户身高
    data.height = UserInfoUtil.get().height
    // 获取用户体重，并转换为字符串
    data.weight = UserInfoUtil.get().weight.toString()
    // 调用 repository 的 yxhsPatientTaskList 方法，并返回结果
    model.repo.yxhsPatientTaskList(data)
}
