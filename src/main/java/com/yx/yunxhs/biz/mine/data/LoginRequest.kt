/*
 * Shared string constants: login type codes and the YES, NO and ALL query flags.
 */
package com.yx.yunxhs.biz.mine.data

const val LOGIN_TYPE_MESSAGE = "mobile_msg"
const val LOGIN_TYPE_MOBILE = "mobile"
const val YES = "YES"
const val NO = "NO"
const val ALL = "ALL"
