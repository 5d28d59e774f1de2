package com.solveno.mybluetooths.task;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.concurrent.Callable;

/**
 * Hands one pulse oximeter notification on as Byte[] (see BloodOxygenFutrue). The value is copied
 * here, when the notification arrives, because the characteristic is overwritten by the next one.
 */
public class BloodOxygenTask implements Callable<Byte[]> {

    private final byte[] value;

    public BloodOxygenTask(BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        this.value = data == null ? new byte[0] : data.clone();
    }

    @Override
    public Byte[] call() {
        Byte[] bytes = new Byte[value.length];
        for (int i = 0; i < value.length; i++) {
            bytes[i] = value[i];
        }
        return bytes;
    }
}
