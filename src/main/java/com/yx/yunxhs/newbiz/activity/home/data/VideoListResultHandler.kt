/*
 * Applies a video list response: code "0" posts the data, cast to VideoListBean, to the model's
 * LiveData, and other codes are logged and shown as a toast.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.biz.mine.data.VideoListBean

class VideoListResultHandler(
    private val launcher: VideoListLauncher,
    private val result: BaseResult<*>
) {
    operator fun invoke() {
        if (result.code == "0") {
            launcher.model.videoListBeanLiveData.postValue(result.data as? VideoListBean)
        } else {
            LogUtils.i(">>>>>>>>>>>>")
            // A fixed text is used when the message is null.
            ToastNewUtils.showToast(result.message?:"请求失败")
        }
    }
}
