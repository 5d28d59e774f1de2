/*
 * One scheme entry: type, name, description and a list of text lines.
 */
package com.yx.yunxhs.newbiz.activity.health.data

class HealthPlanNewDetailItem {
    var schemeType: String? = null
    var schemeName: String? = null
    var describe: String? = null
    var texts: List<String>? = null
}
