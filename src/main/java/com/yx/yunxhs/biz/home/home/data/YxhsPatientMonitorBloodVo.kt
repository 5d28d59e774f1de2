/*
 * Holds one blood pressure reading with pulse, update time and user ID, all as nullable strings
 * that default to null.
 */
package com.yx.yunxhs.biz.home.home.data

data class YxhsPatientMonitorBloodVo(
    /**
     * 收缩压
     */
    var systolicPressure: String? = null,

    /**
     * 舒张压
     */
    var diastolicPressure: String? = null,

    /**
     * 脉搏
     */
    var pulse: String? = null,

    /**
     * 更新时间
     */
    var updateDate: String? = null,

    /**
     * 用户ID
     */
    var userId: String? = null,
)
