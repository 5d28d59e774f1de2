/*
 * Holds mutable ecg and hr integers (both zero) and an isLose flag.
 */
package com.yx.yunxhs.newbiz.ecg

class CurrentEcg {
    var ecg = 0
    var hr = 0
    var isLose = false
}
