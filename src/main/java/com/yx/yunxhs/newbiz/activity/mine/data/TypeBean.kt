/*
 * Wraps one mutable types string; equality compares that value.
 */
package com.yx.yunxhs.newbiz.activity.mine.data

data class TypeBean(var types: String)
