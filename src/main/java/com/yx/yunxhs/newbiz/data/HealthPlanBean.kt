/*
 * Holds a plan's title, content, integer status and integer bitmapResource, defaulting to empty or
 * zero.
 */
package com.yx.yunxhs.newbiz.data

class HealthPlanBean {
    var title: String = ""
    var content: String = ""
    var status = 0
    var bitmapResource = 0
}
