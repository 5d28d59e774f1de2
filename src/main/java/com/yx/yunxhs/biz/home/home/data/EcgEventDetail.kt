/*
 * Holds one ECG record from the abnormal-event search, with its time and remark.
 */
package com.yx.yunxhs.biz.home.home.data

data class EcgEventDetail(
    var id: String? = null,
    var recDatetime: String? = null, //心电时间
    var specification: String? = null//备注
)
