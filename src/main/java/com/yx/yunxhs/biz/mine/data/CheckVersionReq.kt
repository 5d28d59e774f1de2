package com.yx.yunxhs.biz.mine.data

/**
 * 版本检查: type 0 = app, code = the installed version name.
 */
data class CheckVersionReq(
    var type: Int? = null,
    var code: String? = null
)
