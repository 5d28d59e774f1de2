/*
 * Names a dictionary with its DictItem list; itemList has no default, so every caller must supply
 * it.
 */
package com.yx.yunxhs.newbiz.data

data class SmngDictInfo(
    var dictName: String = "",
    var itemList: MutableList<DictItem>
)
