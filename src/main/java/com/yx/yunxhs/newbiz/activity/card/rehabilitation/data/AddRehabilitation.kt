/*
 * Request body posted by the single-add call; every field is nullable, and Serializable lets the
 * object go through Java object serialization.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation.data

import java.io.Serializable

class AddRehabilitation : Serializable {
    var max: Int? = null
    var min: Int? = null
    var avg: Int? = null
    var data: String? = null
    var motionTime: Int? = null
    var standardTime: Int? = null
    var startTime: String? = null
    var upperTime: Int? = null
    var lowerTime: Int? = null
    var timeTarget: Int? = null
    var minTarget: Int? = null
    var maxTarget: Int? = null
}
