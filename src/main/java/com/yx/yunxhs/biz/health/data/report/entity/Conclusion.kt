/*
 * One report conclusion with its explanation text; Serializable.
 */
package com.yx.yunxhs.biz.health.data.report.entity

import java.io.Serializable

data class Conclusion(
    //结论
    val conclusion: String,
    //说明
    val expound: String
) : Serializable
