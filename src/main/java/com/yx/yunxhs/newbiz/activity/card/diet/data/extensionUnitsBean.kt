/*
 * Mutable holder for an extension unit's value, unit and size, all nullable.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

class extensionUnitsBean {
    var unitValue: Int? = null
    var unit: String? = null
    var unitSize: String? = null
}
