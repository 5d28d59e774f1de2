package com.yx.yunxhs.biz.mine.data

/**
 * A device of the device list. status "0" = not bound. type is also the row type; for the ECG
 * recorder (id "1") it is overwritten with the live connection status (2 = connected), and snNo,
 * deviceName and battery with the connected recorder's values.
 */
class YxhsDevice {
    var id: String? = null
    var name: String? = null
    var model: String? = null
    var url: String? = null
    var status: String? = null
    var type: Int? = null
    var snNo: String? = null
    var deviceName: String? = null
    var battery: Int = 0
    var version: String? = null
    var currentVersion: String? = null
    var downloadUrl: String? = null
}
