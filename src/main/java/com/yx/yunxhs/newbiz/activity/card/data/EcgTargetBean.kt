/*
 * Result of getEcgTargetDisplay; every field is nullable, so callers must null-check before use.
 */
package com.yx.yunxhs.newbiz.activity.card.data

class EcgTargetBean {
    var origin: Int? = null
    var existTarget: Boolean? = null
    var target: Int? = null
}
