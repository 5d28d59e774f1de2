/*
 * Holds the home health plan summary, its mission list and its health course tips; every field is
 * nullable.
 */
package com.yx.yunxhs.biz.mine.data

import java.util.ArrayList

class HomeDetail {
    var planFlag: Int? = null
    var healthSummary: String? = null
    var summary: String? = null //  健康计划标题
    var taskCount: Int? = null // 要做的任务
    var ecgAbnormalCount: String? = null // 心电异常数量

    var missionsList: ArrayList<VideoListItem>? = null
    var helpFlag: Int? = null

    var docFlag: Int? = null // 0  已预约需要加号医生
    var tipsList: ArrayList<TipsListItem>? = null // 健康课程

}
