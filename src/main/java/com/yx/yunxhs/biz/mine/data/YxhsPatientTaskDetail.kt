/*
 * Holds one task entry; every field, including the fromDoctor flag, is nullable and defaults to
 * null.
 */
package com.yx.yunxhs.biz.mine.data

data class YxhsPatientTaskDetail(
    var desc: String? = null,
    var jumpUrl: String? = null,
    var fromDoctor: Boolean? = null,
    var type: String? = null,
)
