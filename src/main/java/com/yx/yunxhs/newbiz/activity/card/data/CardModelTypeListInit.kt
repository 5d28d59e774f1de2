/*
 * Creates an empty LiveData holder for a list of DrugResult items.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import androidx.lifecycle.MutableLiveData

import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult

fun createTypeListLiveData(): MutableLiveData<List<DrugResult>> = MutableLiveData()
