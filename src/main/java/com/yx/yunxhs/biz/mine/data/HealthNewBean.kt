/*
 * Holds one blood pressure record and one blood sugar record, either of which may be null.
 */
package com.yx.yunxhs.biz.mine.data

class HealthNewBean {
    var bloodPressure: BloodPressureNew? = null
    var bloodSugar: BloodSugarNew? = null
}
