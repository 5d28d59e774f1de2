/*
 * Holds four optional trend sections; any of them may be null.
 */
package com.yx.yunxhs.newbiz.activity.home

class HomeTrendRes{
    var hrv: HrvBeanTrendRes? = null
    var bloodSugar:BloodSuggerTrendRes? =null
    var abnormal:AbnormalTrendRes? =null
    var bloodPressure:BloodPressureTrendRes? =null
}
