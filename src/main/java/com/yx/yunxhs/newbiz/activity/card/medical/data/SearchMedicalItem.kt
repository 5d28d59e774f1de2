/*
 * Serializable pair of a medicine id and a drugName, both nullable.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import java.io.Serializable

/**
 * 药品搜索结果
 */
class SearchMedicalItem : Serializable {
    var id: String? = null
    var drugName: String? = null
}
