/*
 * Holds one mutable type value, which defaults to 1 when omitted.
 */
package com.yx.yunxhs.newbiz.activity.mine.data

data class DrugRequest(var type: Int = 1)
