/*
 * Callback that receives one battery result wrapped in a BatteryModel.
 */
package com.solveno.mybluetooths.ifc;

import com.solveno.mybluetooths.entity.BatteryModel;

/**
 * 电池监听
 */

public interface BatteryListener {

    void onBatteryResult(BatteryModel batteryModel);
}
