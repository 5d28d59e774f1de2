/*
 * Creates an empty LiveData holder for a weight record bean.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import androidx.lifecycle.MutableLiveData

fun createWeightRecordBeanLiveData(): MutableLiveData<WeightRecordBean> = MutableLiveData()
