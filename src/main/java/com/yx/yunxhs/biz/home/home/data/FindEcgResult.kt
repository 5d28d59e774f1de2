/*
 * Search result for one abnormal category, with its count and matching ECG records.
 */
package com.yx.yunxhs.biz.home.home.data

data class FindEcgResult(
    var abnormal: String? = null,
    var num: Int? = null,
    var vos: List<EcgEventDetail>? = null
)
