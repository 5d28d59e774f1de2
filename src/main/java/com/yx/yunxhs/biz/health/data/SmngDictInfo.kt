/*
 * Dictionary entry whose code and name default to empty, but itemList must be passed.
 */
package com.yx.yunxhs.biz.health.data

data class SmngDictInfo(
    var dictCode: String = "",
    var dictName: String = "",
    var itemList: MutableList<DictItem>
)
