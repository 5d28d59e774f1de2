/*
 * Wraps a single String payload that is non-null and empty by default.
 */
package com.yx.yunxhs.biz.mine.data

data class VerifyCodeEntity(
    var data: String = ""
)
