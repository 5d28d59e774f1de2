/*
 * Holds the doctor list for the monitor record screen as LiveData. fetchMyDoctorData builds a
 * fixed list of five entries in memory and sets it synchronously through value, so it must be
 * called on the main thread.
 */
package com.yx.yunxhs.biz.mine.monitor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yx.yunxhs.data.mine.SettingDoctorEntity

class MineMonitorViewModel: ViewModel() {
    /**
     * Created on first access and exposed read-only through getMyDoctors.
     */
    private val mDoctorData by lazy {
        MutableLiveData<ArrayList<SettingDoctorEntity>>()
    }
    fun getMyDoctors(): LiveData<ArrayList<SettingDoctorEntity>> {
        return mDoctorData
    }

    fun fetchMyDoctorData() {
        val list = arrayListOf<SettingDoctorEntity>()
        list.add(SettingDoctorEntity("管家A", "主治医师",true))
        list.add(SettingDoctorEntity("管家B", "主治医师",true))
        list.add(SettingDoctorEntity("管家C", "主治医师",true))
        list.add(SettingDoctorEntity("管家D", "主治医师",true))
        list.add(SettingDoctorEntity("管家E", "主治医师",true))
        mDoctorData.value = list
    }
}
