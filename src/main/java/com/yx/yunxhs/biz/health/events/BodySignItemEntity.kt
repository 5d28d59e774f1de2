/*
 * Serializable data value for one body-sign entry: a title, a description and an integer type
 * code, with three named codes.
 */
package com.yx.yunxhs.biz.health.events

import java.io.Serializable

data class BodySignItemEntity(val contentTitle: String, val contentDesc: String, val type: Int) : Serializable {

    companion object {
        const val TYPE_TEMPERATURE = 1
        const val TYPE_BLOOD_PRESSURE = 2
        const val TYPE_BLOOD_SUGAR = 3
    }

}
