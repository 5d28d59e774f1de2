/*
 * Holds a scanned code's type and user id, both nullable.
 */
package com.yx.yunxhs.common.page

data class ScanResult(var type: String?, var userId: String?) {

}
