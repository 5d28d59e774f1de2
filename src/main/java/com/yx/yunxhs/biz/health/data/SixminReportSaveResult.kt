/*
 * Logs a sixmin report save result as success when its code is "0", otherwise as error.
 */
package com.yx.yunxhs.biz.health.data

import com.veltatix.xlib.net.aplha.BaseResult

internal fun sixminReportSaveResult(result: BaseResult<Any>) {
    if ("0" == result.code) {
        println("sixminReportSave success xlib")
    }else{
        println("sixminReportSave error xlib")
    }
}
