/*
 * ECG summary: abnormal counts held as strings, two integer scores, upload and check times, and a
 * nested hrvTrend.
 */
package com.yx.yunxhs.biz.mine.data

class HealthEcgRes {

    var todayAbnormalCount: String? = null
    var yesterdayAbnormalCount: String? = null
    //pnn50率
    var pnn50Score: Int? = null
    //自主神经
    var lfFfScore: Int? = null
    //最后上传时间
    var lastUploadAt: String? = null
    //最后检测时间
    var hrvLastCreateAt: String? = null

    var hrvTrend: HrvTrendBean? = null
}
