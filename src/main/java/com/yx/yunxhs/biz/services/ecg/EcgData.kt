/*
 * Mutable text fields whose JSON form becomes the ECG notification text.
 */
package com.yx.yunxhs.biz.services.ecg

data class EcgData(
    var  connectStatus:String="",
    var  offlineInfo:String="",
    var  deviceBattery:String="",
)
