/*
 * Mutable event record holding type name, user name, preset time text and a read flag that starts
 * false.
 */
package com.yx.yunxhs.data.home.events

data class EventsEvent(
    var eventTypeName:String,
    var eventUserName:String,
    var eventTime:String = "下午2:12",
    var isReaded: Boolean = false
)
