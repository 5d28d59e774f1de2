/*
 * Uploads multipart user-info parts on IO and awaits the response. Then, on the main thread, it
 * closes the loading dialog and either runs success or shows the server message.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.utils.LogUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.data.UserInfo
import okhttp3.MultipartBody
import com.yx.yunxhs.common.base.AppApplication
import com.yx.yunxhs.common.widgets.progress.YshLoadingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//更新用户信息，成功后回调success
suspend fun HomeViewModel.upsertUserInfo(scope: CoroutineScope, list: MutableList<MultipartBody.Part>,success:()->Unit) {
    val login = withContext(Dispatchers.IO) {
        repo.upsertUserInfo(list)
    }.await()
    scope.launch(Dispatchers.Main) {
        // Hidden before the code check, so the dialog closes on success and failure alike.
        YshLoadingManager.hideDialog(AppApplication.getContext())
        if (login.code == "0") {
            success()
        } else {
            ToastNewUtils.showToast(login.message)
            LogUtils.d("upsertUserInfo用户信息失败 :" + login.message)
        }
    }
}
