/*
 * Groups a mobile number, uuid, code and sendNo; each is nullable but defaults to an empty string.
 */
package com.yx.yunxhs.biz.mine.data

data class LoginCodeReq(
    var mobile: String? = "",
    var uuid: String? = "",
    var code: String? = "",
    var sendNo: String? = ""
) {
}
