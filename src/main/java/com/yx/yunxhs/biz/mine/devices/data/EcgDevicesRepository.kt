/*
 * Keeps the live state of the connected ECG device as LiveData: connection report, device type,
 * battery, real-time ECG, device info and Bluetooth address. Writers post values, so observers get
 * them later on the main thread. setConnectModel drives the rest: a connected report updates the
 * address and saves it under ECG_DEVICE_KEY, which getInfoDisk reads back. Uploads and device
 * registration go through a lazily built HealthService.
 */
package com.yx.yunxhs.biz.mine.devices.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.SPUtils
import com.veltatix.xlib.utils.StringUtils
import com.solveno.mybluetooths.entity.BatteryModel
import com.solveno.mybluetooths.entity.ConnectModel
import com.solveno.mybluetooths.entity.ECGDeviceInfo
import com.yx.yunxhs.biz.health.data.HealthService
import com.yx.yunxhs.newbiz.activity.mine.data.AddDeviceReq
import com.yx.yunxhs.newbiz.ecg.CurrentEcg
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import retrofit2.Call

class EcgDevicesRepository {
    companion object {
        const val ECG_DEVICE_KEY = "ecgDeviceKey"

        @get:JvmName("instance") // frees the JVM name getInstance() for the function below
        val instance: EcgDevicesRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            EcgDevicesRepository()
        }
        fun getInstance() = instance
    }

    /**
     * The Retrofit service is only built on the first network call.
     */
    private val healthService: HealthService by lazy {
        HttpManager.getYunxiRetrofit().create(HealthService::class.java)
    }

    var mBluetoothAddress: String? = null
    var mDisconnecttBluetoothAddress: String? = null

    private val mutableBluetoothAddress by lazy {
        MutableLiveData<String>().apply {
            value = null
        }
    }

    fun updateBluetoothAddress(address: String?) {
        // The field changes at once, but observers see the posted value later, so the two can
        // briefly disagree.
        mBluetoothAddress = address
        mutableBluetoothAddress.postValue(address)
    }

    private val mutableConnectModel by lazy {
        MutableLiveData<ConnectModel>().apply {
            value = null
        }
    }

    val connectModel: LiveData<ConnectModel>
        get() = mutableConnectModel

    fun setConnectModel(ecgDeviceInfo: ConnectModel?) {
        // Posting lets any thread call this. If a report arrives before the last one is delivered,
        // only the latest reaches observers.
        mutableConnectModel.postValue(ecgDeviceInfo)
        // 1 ECG patch, 2 blood pressure monitor, 3 blood glucose meter
        if (ecgDeviceInfo != null) {
            // A null report clears the connection model but leaves the last device type and
            // address as they were.
            mutableDeviceType.postValue(ecgDeviceInfo.deviceType)
        }
        println("EcgDevicesRepository setConnectModel:ecgDeviceInfo:${JsonUtils.toJsonString(ecgDeviceInfo)}")
        // status 2: device connected
        if (ecgDeviceInfo != null && ecgDeviceInfo.connectStatus == 2) {
            // Any other status only updates the model, so the saved address stays that of the last
            // connected device.
            updateBluetoothAddress(ecgDeviceInfo.bluetoothAddress)
            saveInfoDisk(ecgDeviceInfo.bluetoothAddress)
        }
    }

    private val mutableDeviceType by lazy { MutableLiveData<Int>() }

    /**
     * Type of the device in the latest connection report
     */
    val deviceType: LiveData<Int>
        get() = mutableDeviceType

    fun setBatteryModel(battery: BatteryModel) {
        mutableBatteryModel.postValue(battery)
    }

    fun setCurrentEcg(current: CurrentEcg?) {
        mutableCurrentEcg.postValue(current)
    }

    /**
     * 实时心电图数据
     */
    private val mutableCurrentEcg by lazy { MutableLiveData<CurrentEcg>() }
    val currentEcg: LiveData<CurrentEcg>
        get() = mutableCurrentEcg

    private val mutableBatteryModel by lazy { MutableLiveData<BatteryModel>() }
    val batteryModel: LiveData<BatteryModel>
        get() = mutableBatteryModel

    private val mutableDeviceInfo: MutableLiveData<ECGDeviceInfo> by lazy {
        MutableLiveData<ECGDeviceInfo>().apply {
            value = null
        }
    }

    fun setDeviceInfo(ecgDeviceInfo: ECGDeviceInfo?) {
        mutableDeviceInfo.postValue(ecgDeviceInfo)
    }

    val deviceInfo: LiveData<ECGDeviceInfo>
        get() = mutableDeviceInfo

    /**
     * 蓝牙地址
     */
    val bluetoothAddress: LiveData<String>
        get() = mutableBluetoothAddress

    fun saveInfoDisk(address: String?) {
        try {
            println("saveInfoDisk ecgInfo:$address")
            // Callers pass the Bluetooth address. A failed write is logged and dropped, so the
            // caller never learns of it.
            SPUtils.put(ECG_DEVICE_KEY, address)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getInfoDisk(): String {
        // Reads back what saveInfoDisk stored, with "" as the default when nothing was saved.
        return StringUtils.trimToEmpty(SPUtils.getString(ECG_DEVICE_KEY, ""))
    }


    fun AddDevice(addDeviceReq: AddDeviceReq): Deferred<BaseResult<Any>> {
        // The returned Deferred is only handed on; the caller must await it to get the result or
        // the error.
        return healthService.AddDevice(addDeviceReq)
    }

    /**
     * 心电图上传
     *
     */
    fun upDataECG(ecgData: List<MultipartBody.Part>): Deferred<BaseResult<Any>> {
        return healthService.upDataECG(ecgData)
    }
    /**
     * 心电图上传
     */
    fun upDataECGCall(ecgData: List<MultipartBody.Part>): Call<Any> {
        // The Call is returned without being run, so the caller must execute or enqueue it.
        return healthService.upDataECGCall(ecgData)
    }

}
