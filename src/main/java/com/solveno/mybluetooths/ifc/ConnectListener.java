/*
 * Callback that receives connection state wrapped in a ConnectModel.
 */
package com.solveno.mybluetooths.ifc;

import com.solveno.mybluetooths.entity.ConnectModel;

/**
 * 连接状态监听
 */

public interface ConnectListener {

    void onBluetoothConnect(ConnectModel connectModel);
}
