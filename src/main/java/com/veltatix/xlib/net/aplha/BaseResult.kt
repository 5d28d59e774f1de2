/*
 * Generic response envelope pairing a typed data payload with string code and message fields.
 */
package com.veltatix.xlib.net.aplha

data class BaseResult<T>(
    var code: String,
    val data: T,
    var message: String
)
