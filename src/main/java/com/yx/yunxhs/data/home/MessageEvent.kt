/*
 * Carries an event name, which can be changed, and an Int type code.
 */
package com.yx.yunxhs.data.home

data class MessageEvent(var eventName: String, val eventType: Int)
