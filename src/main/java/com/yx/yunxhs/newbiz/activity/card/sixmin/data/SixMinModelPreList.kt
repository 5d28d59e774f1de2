/*
 * A single process-wide LiveData of DrugResult lists, created lazily on first access.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import androidx.lifecycle.MutableLiveData

import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult

val preList by lazy {
    MutableLiveData<List<DrugResult>>()
}
