package com.yx.yunxhs.biz.mine.data

import java.io.Serializable

/**
 * 用户信息 (GET /system/c/patient/info, relatives lists, QR search). Every field defaults to null,
 * so UserInfo() builds an upsert request that carries only the fields set on it.
 */
data class UserInfo(
    var id: String? = null,
    var userId: String? = null,
    var name: String? = null,
    var avatar: String? = null,
    var mobile: String? = null,
    // 0 男, 1 女
    var sex: Int? = null,
    var age: Int? = null,
    var birthday: String? = null,
    var height: String? = null,
    var weight: String? = null,
    var province: String? = null,
    var city: String? = null,
    var county: String? = null,
    var address: String? = null,
    var idCard: String? = null,
    // 1 = verified
    var idVerifyState: Int? = null,
    var userType: String? = null,
    var deptNo: String? = null,
    // relatives lists: relation record id and its type ("1"/"2")
    var relationId: String? = null,
    var type: String? = null,
    // bound ECG recorder
    var snNo: String? = null,
    var macAddress: String? = null,
    var isSnNoReport: Int? = null,
    // its firmware
    var version: String? = null,
    var downloadUrl: String? = null
) : Serializable
