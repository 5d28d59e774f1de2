/*
 * id, name, definition and createAt, all nullable strings starting null.
 */
package com.yx.yunxhs.newbiz.activity.card.symptom.data

/**
 * 症状：名称、释义和记录时间
 */
class SymptomSearchListBean {
    var id: String? = null
    var name: String? = null
    var definition: String? = null
    var createAt: String? = null
}
