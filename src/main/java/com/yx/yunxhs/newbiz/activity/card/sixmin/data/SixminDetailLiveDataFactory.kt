package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import androidx.lifecycle.MutableLiveData

// Lazy initializer for SixMinModel's detail LiveData
internal val sixminDetailLiveDataFactory: () -> MutableLiveData<SixminDetail> = { MutableLiveData() }
