/*
 * Function object creating an empty blood-pressure list LiveData; with no value set, observers
 * receive nothing until one is posted.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.MutableLiveData

import com.yx.yunxhs.biz.home.home.data.MonitorBloodPressureEntity

 internal  object BloodEntityInit :
    () -> MutableLiveData<List<MonitorBloodPressureEntity>> {


    override fun invoke(): MutableLiveData<List<MonitorBloodPressureEntity>> {
       return MutableLiveData<List<MonitorBloodPressureEntity>>()
    }


}
