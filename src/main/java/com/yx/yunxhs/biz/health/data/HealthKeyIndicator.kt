/*
 * One indicator: its name and value are empty by default, but a key must be given.
 */
package com.yx.yunxhs.biz.health.data

data class   HealthKeyIndicator
(
    var name:String = "",
    var value:String = "",
    var key:String
)
