/*
 * Fetches and deletes the user's devices through MineRepository, running each repository call on
 * the IO dispatcher and handling the reply on the main thread. A reply counts as successful only
 * when its code equals "0". Only deviceDeviceList publishes data, into mutableDeviceList, which
 * observers read through deviceList.
 */
package com.yx.yunxhs.biz.mine.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.common.base.CoroutineHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineDevicesViewModel : ViewModel() {

    private val mutableDeviceList: MutableLiveData<List<YxhsDevice>> by lazy {
        MutableLiveData()
    }

    private val mineRelativeRepo: MineRepository by lazy {
        MineRepository.getInstance()
    }

    /**
     * Read-only view, so outside code can observe the list but not set it.
     */
    val deviceList: LiveData<List<YxhsDevice>> get() = mutableDeviceList

    fun deviceInfoList() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            // The repository call runs on IO and returns a deferred; awaiting it happens outside
            // withContext, suspending this coroutine without blocking a thread.
            val result = withContext(Dispatchers.IO) { mineRelativeRepo.deviceInfoList() }.await()
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    println("deviceInfoList success")
                }
            }
        }
    }

    /**
     *
     * @param id 设备id
     */
    fun deleteDevice(id: String, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val result = withContext(Dispatchers.IO) { mineRelativeRepo.deleteDevice(id) }.await()
            // Hops to Main because the success callback and toast touch the UI.
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    println("deviceInfoList success")
                    success()
                } else {
                    // Falls back to the fixed text when the server sends no message.
                    ToastNewUtils.showToast(result.message ?: "获取用户信息失败，请重试")
                }
            }
        }
    }

    fun deviceDeviceList() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val result = withContext(Dispatchers.IO) { mineRelativeRepo.deviceDeviceList() }.await()
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    println("deviceInfoList success")
                    // Replaces the whole list and notifies observers; setting value is allowed
                    // only on the main thread.
                    mutableDeviceList.value = result.data
                } else {
                    ToastNewUtils.showToast(result.message ?: "获取用户信息失败，请重试")
                }
            }
        }
    }

}
