/*
 * Fetches the current user's info on IO and awaits it. Then, on the main thread, it stores a
 * non-null payload in three places: the repository, preferences under the ECG device key, and
 * UserInfoUtil.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.utils.SPUtils
import com.yx.yunxhs.common.utils.UserInfoUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesRepository

//查询用户信息
suspend fun HomeViewModel.selectUserInfo(scope: CoroutineScope) {
    val userInfo = withContext(Dispatchers.IO) {
        repo.selectUserInfo()
    }.await()
    scope.launch(Dispatchers.Main) {
        // Code "0" with null data is silently skipped, and any other code only prints a line.
        if (userInfo.code == "0") {
            val data = userInfo.data
            if (data != null) {
                repo.setNowUserInfo(data)
                SPUtils.put(EcgDevicesRepository.ECG_DEVICE_KEY, data.macAddress)
                UserInfoUtil.get().setUserInfo(data);
            }
        }else{
            println("selectUserInfo error FileViewModel")
        }
    }

}
