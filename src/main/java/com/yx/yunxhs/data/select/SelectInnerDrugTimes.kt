/*
 * Holds two string lists; SelectDrugTimes nests one per side, giving four lists.
 */
package com.yx.yunxhs.data.select

data class SelectInnerDrugTimes(
    val leftTimes: List<String>,
    val rightTimes: List<String>
)
