package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import androidx.lifecycle.MutableLiveData

// Lazy initializer for SixMinModel's trend LiveData
internal val stepTrendBeanFactory: () -> MutableLiveData<StepTrendBean> = { MutableLiveData() }
