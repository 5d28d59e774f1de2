/*
 * Callback interface that reports one selected integer value to its implementer.
 */
package com.yx.yunxhs.common.widgets.dialog

interface DialogNumberSelectCallback {
    fun valueSelect(value: Int)
}
