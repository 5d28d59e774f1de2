package com.yx.yunxhs.newbiz.activity.card.medical.data

import androidx.lifecycle.MutableLiveData

/**我的药品 历史服药*/
val myMedicineHistoryItemFactory = {
    MutableLiveData<List<MyMedicineBeanItem>?>()
}
