/*
 * Mutable date string and step count, defaulting to empty and zero.
 */
package com.yx.yunxhs.biz.services.step

data class StepData(var curDate: String = "", var stepCount: Int = 0)
