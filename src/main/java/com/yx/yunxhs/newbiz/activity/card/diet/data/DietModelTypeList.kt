/*
 * Declares a file-private, lazily created LiveData holding a food-type result list.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import androidx.lifecycle.MutableLiveData

private val typeList by lazy { MutableLiveData<List<DietFoddTypeBeanRes>>() }
