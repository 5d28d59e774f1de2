/*
 * A serializable dictionary entry; data-class equality covers all six fields, so toggling isSelect
 * changes equals and hashCode.
 */
package com.yx.yunxhs.newbiz.data

import java.io.Serializable

data class DictItem(var id: String="",
                    var parentId: String="",
                    var weight: Int=0,
                    var name: String="",
                    var value: String="",
                    var isSelect: Boolean=false) : Serializable
