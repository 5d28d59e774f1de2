/*
 * Immutable wrapper for a single userId, with value-based equality from the data class.
 */
package com.yx.yunxhs.biz.health.data

data class Condition(val userId: String)
