/*
 * Holds the three nullable identifiers sent when binding a device, each starting null.
 */
package com.yx.yunxhs.newbiz.activity.mine.data

/**
 * 绑定设备请求
 */
class AddDeviceReq {
    var deviceId: String? = null
    var snNo: String? = null
    var mac: String? = null
}
