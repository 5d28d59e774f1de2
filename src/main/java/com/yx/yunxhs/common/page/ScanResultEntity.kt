/*
 * Defines the two scan-type codes as string constants at top level.
 */
package com.yx.yunxhs.common.page

const val SCAN_TYPE_DOCTOR = "1"        // 医生二维码
const val SCAN_TYPE_RELATION = "2"      // 关联二维码
