package com.yx.yunxhs.common.widgets.codeview

/**
 * Told about every change of the typed verification code: onComplete once all digits are in,
 * notComplete otherwise.
 */
interface VerifyCodeInputCompleteListener {

    fun onComplete(result: String?)

    fun notComplete(result: String?)
}
