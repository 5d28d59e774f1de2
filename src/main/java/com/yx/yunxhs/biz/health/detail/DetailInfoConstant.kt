/*
 * Classifies a low/high blood-pressure pair by checking the low bounds first; for example, low=70
 * and hight=130 gives BLOOD_NORMAL_HIGHT.
 */
package com.yx.yunxhs.biz.health.detail

/**
 * 检测血压分类
 */
fun checkBloodPress(low: Int, hight: Int): BloodPressureEnum {
    return if(low < 60 || hight < 90) {
        BloodPressureEnum.BLOOD_LOW
    } else if(low > 90 || hight > 140) {
        BloodPressureEnum.BLOOD_HIGHT
    } else if(low >= 80 || hight >= 120) {
        BloodPressureEnum.BLOOD_NORMAL_HIGHT
    } else {
        BloodPressureEnum.BLOOD_NORMAL
    }
}
