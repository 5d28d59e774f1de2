/*
 * Holds the home screen's view state: the current user from the login repository, and the latest
 * ECG heart-rate report fetched from the health repository. Outgoing ECG pushes are first stamped
 * with the current time and a signature, then heart-rate samples near noise are masked, and then
 * the push is sent on the IO dispatcher. Results come back through Boolean callbacks run on the
 * main dispatcher. A fetched report is also published through a LiveData that starts out null.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.veltatix.xlib.utils.MD5Util
import com.yx.yunxhs.biz.health.data.EcgAlgHbrReport
import com.yx.yunxhs.biz.health.data.EcgPushEntity
import com.yx.yunxhs.biz.health.data.HealthEcgRepository
import com.yx.yunxhs.biz.mine.data.LoginRepository
import com.yx.yunxhs.biz.mine.data.UserInfo
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.common.utils.UserInfoUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivityVieModel : ViewModel() {

    private val repo by lazy {
        LoginRepository.getInstance()
    }

    private val healthEcgRepo by lazy {
        HealthEcgRepository.getInstance()
    }

    fun getNowUserInfo(): LiveData<UserInfo> = repo.getNowUserInfo()

    /**
     * Starts as null, so observers get null until the first fetch returns code "0".
     */
    private val nowEcgAlgHbrReport: MutableLiveData<EcgAlgHbrReport> by lazy {
        MutableLiveData<EcgAlgHbrReport>().apply {
            value = null
        }
    }

    fun getEcgAlgHbrReport(): LiveData<EcgAlgHbrReport> = nowEcgAlgHbrReport

    fun receiverEcgPush(ecgPushEntity: EcgPushEntity, success: (Boolean) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            dealEcgPushEntity(ecgPushEntity)
            // The noise list is emptied after masking, so the upload carries an empty noise list.
            ecgPushEntity.noise = arrayListOf()
            val data = withContext(Dispatchers.IO) {
                healthEcgRepo.receiverEcgPush(ecgPushEntity)
            }
            data.await().apply {
                launch(Dispatchers.Main) {
                    // Any of these three codes counts as success; every other code reports false.
                    if (code == "0" || code == "1900001" || code == "1900002") {
                        println("receiverEcgPush")
                        success(true)
                    } else {
                        success(false)
                    }
                }
            }
        }
    }

    private fun dealEcgPushEntity(ecgPushEntity: EcgPushEntity) {
        // The timestamp must be set before signing, because the signature covers it. Any
        // exception, such as hbrs being shorter than noise, is caught and printed, and hbrs may
        // then be only partly masked.
        try {
            ecgPushEntity.timestamp = System.currentTimeMillis()
            ecgPushEntity.sign = ecgSign(ecgPushEntity)
            var differ = 0//抵消数
            //倒过来，业务删除心率，往前抵消噪点尾巴数
            if (ecgPushEntity.noise.isNotEmpty()) {
                // The loop walks backwards. Each noise value of 1 resets the countdown, so that
                // sample and the 124 samples before it get their heart rate set to -1. For
                // example, noise[200] == 1 masks hbrs[200] down to hbrs[76].
                for (i in ecgPushEntity.noise.size - 1 downTo 0) {
                    ecgPushEntity.noise[i].apply {
                        if (this == 1) {
                            differ = 125
                        }
                        if (differ > 0) {
                            differ -= 1
                            ecgPushEntity.hbrs[i] = -1
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun ecgAlgHbrReportgGetOne(success: (Boolean) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val data = withContext(Dispatchers.IO) {
                    healthEcgRepo.ecgAlgHbrReportgGetOne()
                }
                data.await().apply {
                    launch(Dispatchers.Main) {
                        if (code == "0") {
                            success(true)
                            // The report is published only after the success callback, and only on
                            // code "0".
                            nowEcgAlgHbrReport.postValue(this@apply.data)
                        } else {
                            success(false)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun ecgSign(ecgPushEntity: EcgPushEntity): String {
        try {
            // Signs the start time, user id, salt and timestamp joined as one string. If this
            // fails, an empty string is returned and the push is still sent.
            return MD5Util.md5String(
                ecgPushEntity.startTime + UserInfoUtil.get().userId
                        + "<SIGN_SALT>" + ecgPushEntity.timestamp
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Uses the same concatenation as ecgSign, but with fixed inputs.
     */
    fun testSign(): String {
        return MD5Util.md5String(
            "2021-03-16 23:41:11" + 1
                    + "<SIGN_SALT>" + 1615909332501L
        )
    }
}
