/*
 * Permission-denied callback that only prints a line to standard output.
 */
package com.yx.yunxhs.newbiz.activity

import com.yanzhenjie.permission.Action

object StepServiceDeniedAction: Action<List<String>> {
    override fun onAction(data: List<String>?) {
        println(" onDenied")
    }
}
