/*
 * Serializable dictionary entry whose text fields default to empty strings and whose isSelect flag
 * starts false.
 */
package com.yx.yunxhs.biz.health.data

import java.io.Serializable

data class DictItem(
    var label: String = "",
    var parentValue: String = "",
    var value: String = "",
    var descs: String = "",
    var isSelect: Boolean = false
) :Serializable
