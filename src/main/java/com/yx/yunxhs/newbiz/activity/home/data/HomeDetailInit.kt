/*
 * Zero-argument factory returning a new, empty MutableLiveData for HomeDetail on each call.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.mine.data.HomeDetail

internal object HomeDetailInit : () -> MutableLiveData<HomeDetail> {
    override fun invoke() = MutableLiveData<HomeDetail>()
}
