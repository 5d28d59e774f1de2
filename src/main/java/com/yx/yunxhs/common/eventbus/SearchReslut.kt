/*
 * Carries one mutable Long time that stays 0 until it is assigned.
 */
package com.yx.yunxhs.common.eventbus

class SearchReslut {
    var time: Long = 0
}
