/*
 * Creates an EMClient chat account on the IO dispatcher, using the phone number as username and
 * password; exceptions are printed, not rethrown.
 */
package com.yx.yunxhs.newbiz.activity

import com.hyphenate.chat.EMClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun registEcchatBody(phoneNumber: String) = withContext(Dispatchers.IO) {
    try {
        EMClient.getInstance()?.createAccount(phoneNumber, phoneNumber)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
