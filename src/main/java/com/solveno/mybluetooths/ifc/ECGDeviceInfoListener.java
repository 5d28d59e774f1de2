/*
 * Callback that passes one ECGDeviceInfo object to the implementer.
 */
package com.solveno.mybluetooths.ifc;

import com.solveno.mybluetooths.entity.ECGDeviceInfo;

public interface ECGDeviceInfoListener {
    void onDeviceInfo(ECGDeviceInfo deviceInfo);
}
