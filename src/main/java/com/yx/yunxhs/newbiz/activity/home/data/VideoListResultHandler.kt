package com.yx.yunxhs.newbiz.activity.home.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils

class VideoListResultHandler(
    private val launcher: VideoListLauncher,
    private val result: BaseResult<*>
) {
    operator fun invoke() {
        if (result.code == "0") {
            // The as? cast posts null for data of another type instead of throwing.
            launcher.model.videoListBean.postValue(result.data as? VideoItemBean)
        } else {
            LogUtils.i(">>>>>>>>>>>>")
            // Shows fixed text when the server sends no message.
            ToastNewUtils.showToast(result.message?:"请求失败")
        }
    }
}
