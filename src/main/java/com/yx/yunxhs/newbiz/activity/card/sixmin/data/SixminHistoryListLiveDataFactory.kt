package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import androidx.lifecycle.MutableLiveData

// Lazy initializer for SixMinModel's history list LiveData
internal val sixminHistoryListLiveDataFactory: () -> MutableLiveData<SixMinHistoryBean> = { MutableLiveData() }
