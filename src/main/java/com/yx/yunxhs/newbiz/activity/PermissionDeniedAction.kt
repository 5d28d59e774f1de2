/*
 * Permission-denied callback singleton that ignores the denied list and does nothing.
 */
package com.yx.yunxhs.newbiz.activity

import com.yanzhenjie.permission.Action

object PermissionDeniedAction: Action<List<String>> {
    override fun onAction(data: List<String>?) {
    }
}
