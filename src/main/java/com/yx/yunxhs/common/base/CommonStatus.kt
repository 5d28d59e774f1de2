/*
 * Tracks whether the ECG device is connected, as a process-wide flag updated from numeric status
 * codes.
 */
package com.yx.yunxhs.common.base

object CommonStatus {

    const val ECG_UPDATE_RATE = "ecgUpdateRate"


    /**
     * 心电设备连接状态
     */
    var ecgDeviceIsConnected: Boolean = false

    /**
     * 刷新设备连接状态
     */
    fun refreshConnectedStatus(status: Int){
        try {
            // Status 2 sets the flag and 0 clears it; any other code leaves the previous value in
            // place.
            if(status== 2){
                //连接成功
                ecgDeviceIsConnected = true
            }else if(status== 0){
                ecgDeviceIsConnected = false
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

}
