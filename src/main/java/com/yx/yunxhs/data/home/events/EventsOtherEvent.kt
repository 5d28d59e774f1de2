/*
 * Mutable event record with primary and secondary names, preset time text and a read flag that
 * starts false.
 */
package com.yx.yunxhs.data.home.events

data class EventsOtherEvent(
    var eventPrimaryName:String,
    var eventSecondaryName:String,
    var eventTime:String = "下午2:12",
    var isReaded: Boolean = false
)
