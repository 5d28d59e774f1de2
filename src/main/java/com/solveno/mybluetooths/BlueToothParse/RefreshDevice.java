/*
 * Clears a BluetoothGatt's cached services by calling its hidden refresh method through
 * reflection, and returns whether that call reported success.
 */
package com.solveno.mybluetooths.BlueToothParse;

import android.bluetooth.BluetoothGatt;

import java.lang.reflect.Method;

public class RefreshDevice {

    /**
     * 刷新缓存：通过反射调用 BluetoothGatt 的 refresh 方法
     */
    public static boolean refreshDeviceCache(BluetoothGatt gatt) {
        try {
            if (gatt != null) {
                // A missing refresh method throws here, and the catch turns that into the false
                // return below.
                Method refreshMethod = gatt.getClass().getMethod("refresh", new Class[0]);
                if (refreshMethod != null) {
                    return ((Boolean) refreshMethod.invoke(gatt, new Object[0])).booleanValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a null gatt or when any reflection step throws.
        return false;
    }

}
