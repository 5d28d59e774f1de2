package com.yx.yunxhs.biz.mine.data

/**
 * 实名认证: real name and ID card number.
 */
data class UserIdVerifyReq(
    var name: String? = null,
    var idCard: String? = null
)
