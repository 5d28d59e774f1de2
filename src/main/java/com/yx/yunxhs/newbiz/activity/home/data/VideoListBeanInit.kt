/*
 * Zero-argument factory returning a new, empty MutableLiveData for VideoListBean on each call.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.mine.data.VideoListBean

internal object VideoListBeanInit : () -> MutableLiveData<VideoListBean> {
    override fun invoke() = MutableLiveData<VideoListBean>()
}
