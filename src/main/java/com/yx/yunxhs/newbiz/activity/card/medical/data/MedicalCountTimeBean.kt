/*
 * Pairs a mutable name, empty by default, with an optional time string.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

class MedicalCountTimeBean(
    var name: String="",
    var time: String? = null
)
