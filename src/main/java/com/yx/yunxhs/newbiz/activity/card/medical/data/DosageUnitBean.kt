/*
 * Both name and value are nullable strings, the value included.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

/**
 * 剂量单位字典项
 */
class DosageUnitBean {
    var name: String? = null
    var value: String? = null
}
