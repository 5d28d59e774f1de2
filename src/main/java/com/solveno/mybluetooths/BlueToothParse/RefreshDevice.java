package com.solveno.mybluetooths.BlueToothParse;

import android.bluetooth.BluetoothGatt;

import java.lang.reflect.Method;

public class RefreshDevice {

    /**
     * 刷新缓存：通过反射调用 BluetoothGatt 的 refresh 方法
     */
    public static boolean refreshDeviceCache(BluetoothGatt mBluetoothGatt) {
        // refresh is a hidden BluetoothGatt method, so it is found by reflection; any failure is
        // printed and yields false.
        try {
            if (mBluetoothGatt != null) {
                BluetoothGatt localBluetoothGatt = mBluetoothGatt;
                Method localMethod = localBluetoothGatt.getClass().getMethod("refresh", new Class[0]);
                if (localMethod != null) {
                    return ((Boolean) localMethod.invoke(localBluetoothGatt, new Object[0])).booleanValue();
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Also the result for a null gatt.
        return false;
    }

}
