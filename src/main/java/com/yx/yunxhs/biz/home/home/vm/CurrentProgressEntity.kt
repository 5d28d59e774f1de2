/*
 * Mutable data class holding a Long progress and an Int count, both null by default.
 */
package com.yx.yunxhs.biz.home.home.vm

data class CurrentProgressEntity(
    var nowProgress:Long?=null,
    var nowCount:Int?=null
)
