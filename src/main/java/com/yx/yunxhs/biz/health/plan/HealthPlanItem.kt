/*
 * Plain mutable holder for one health-plan row; every field defaults to an empty string, and
 * itemStatus defaults to 1.
 */
package com.yx.yunxhs.biz.health.plan

data class HealthPlanItem(
    //左侧名称
    var planName: String = "",
    //药物or执行or运动，主内容区
    var planContent: String = "",
    var planWaitName: String = "",
    var planWaitContent: String = "",

    //体征or饮食
    var planItemName: String = "",
    //具体体征or饮食详细项
    var planItemContent: String = "",

    //1:正常 2:警报
    var itemStatus: Int = 1
)
