/*
 * Top-level string constants for doctor sign status: "0" under NO and "1" under YES.
 */
package com.yx.yunxhs.biz.health.data

const val DOCTOR_SIGN_STATUS_NO = "0"
const val DOCTOR_SIGN_STATUS_YES = "1"
