/*
 * Holds a name, an integer connect value and an optional DataBean that is null by default.
 */
package com.yx.yunxhs.newbiz.data

class HealthInfor {
    var connect = 0
    var dataBean: DataBean? = null
    var name: String = ""
    inner class DataBean
}
