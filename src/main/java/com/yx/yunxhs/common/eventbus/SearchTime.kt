/*
 * Carries one mutable Long startTime that stays 0 until it is assigned.
 */
package com.yx.yunxhs.common.eventbus

class SearchTime {
    var startTime: Long = 0
}
