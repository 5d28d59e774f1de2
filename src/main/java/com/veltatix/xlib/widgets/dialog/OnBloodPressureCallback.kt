/*
 * Reports the systolic and diastolic values, and passes an onFinish function for the receiver to
 * call.
 */
package com.veltatix.xlib.widgets.dialog

/**
 * @desc: 血压确认回调
 */
interface OnBloodPressureCallback {
    fun onResult(systolicPressure: String, diatolicPressure: String, onFinish: () -> Unit)

    fun onCancle()
}
