package com.yx.yunxhs.newbiz.activity.card.medical.data

import androidx.lifecycle.MutableLiveData

/**我的药品 提醒列表*/
val myRemindListFactory = {
    MutableLiveData<List<RemindMedicineItem>?>()
}
