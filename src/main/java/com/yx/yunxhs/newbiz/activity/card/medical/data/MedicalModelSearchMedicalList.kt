package com.yx.yunxhs.newbiz.activity.card.medical.data

import androidx.lifecycle.MutableLiveData

// Lazy initializer for the search result live data
internal val searchMedicalListInit: () -> MutableLiveData<List<SearchMedicalItem>> = { MutableLiveData() }
