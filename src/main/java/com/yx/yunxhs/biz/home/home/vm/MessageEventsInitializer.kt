/*
 * Each invoke returns a new MutableLiveData for an ArrayList<MessageEvent>; it holds no list at
 * all until one is set.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.data.home.MessageEvent

internal object MessageEventsInitializer : () -> MutableLiveData<ArrayList<MessageEvent>> {
    override fun invoke(): MutableLiveData<ArrayList<MessageEvent>> {
        return MutableLiveData()
    }
}
