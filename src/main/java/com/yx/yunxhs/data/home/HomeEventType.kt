/*
 * Splits home events into unusual ones and all others.
 */
package com.yx.yunxhs.data.home

enum class HomeEventType {
    UNUSUAL,
    OTHER,
}
