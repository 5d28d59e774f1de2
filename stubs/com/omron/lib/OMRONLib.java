// Stand-in for the OMRON blood-pressure monitor SDK (com.omron.lib, a device SDK not served by any registry): only the members this app calls.
package com.omron.lib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.omron.lib.common.OMRONBLEErrMsg;
import com.omron.lib.device.DeviceType;
import com.omron.lib.model.BPData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The SDK's entry point. This stand-in finds monitors among the phone's paired Bluetooth devices
 * (by the model name in the device name) and reports through the caller's callback at once. It
 * cannot speak a monitor's measurement protocol, so a read from a paired monitor brings no
 * readings; with no paired monitor, a bind or read fails.
 */
public class OMRONLib {

    public interface OmronBleCallBack {

        void onFailure(OMRONBLEErrMsg errMsg);

        void onBindComplete(String deviceName, String deviceId, String address);

        void onDataReadComplete(List<BPData> list);
    }

    private static final OMRONLib INSTANCE = new OMRONLib();

    private String appKey;

    public static OMRONLib getInstance() {
        return INSTANCE;
    }

    /** Takes the app's key; false (and the SDK stays unusable) when it is empty. */
    public synchronized boolean registerApp(String appKey, Activity activity) {
        if (appKey == null || appKey.isEmpty()) {
            return false;
        }
        this.appKey = appKey;
        return true;
    }

    /** Names of the paired monitors of every supported model. */
    public List<String> getOMRONDeviceList() {
        ArrayList<String> names = new ArrayList<>();
        for (BluetoothDevice device : pairedDevices()) {
            String name = nameOf(device);
            for (DeviceType type : DeviceType.values()) {
                if (name != null && name.contains(type.getType())) {
                    names.add(name);
                    break;
                }
            }
        }
        return names;
    }

    /** Binds the first paired monitor of the given model. */
    public void bindDevice(Activity activity, DeviceType deviceType, OmronBleCallBack callBack) {
        if (!registered()) {
            callBack.onFailure(new OMRONBLEErrMsg("app not registered"));
            return;
        }
        for (BluetoothDevice device : pairedDevices()) {
            String name = nameOf(device);
            if (deviceType != null && name != null && name.contains(deviceType.getType())) {
                callBack.onBindComplete(name, device.getAddress(), device.getAddress());
                return;
            }
        }
        callBack.onFailure(new OMRONBLEErrMsg("no " + (deviceType == null ? "monitor" : deviceType.getType()) + " found"));
    }

    /** Reads the new readings of the bound monitor at address. */
    public void getDeviceData(Activity activity, DeviceType deviceType, String bindId, OmronBleCallBack callBack,
                              String address) {
        if (!registered()) {
            callBack.onFailure(new OMRONBLEErrMsg("app not registered"));
            return;
        }
        for (BluetoothDevice device : pairedDevices()) {
            if (device.getAddress() != null && device.getAddress().equals(address)) {
                callBack.onDataReadComplete(new ArrayList<>());
                return;
            }
        }
        callBack.onFailure(new OMRONBLEErrMsg("monitor " + address + " not found"));
    }

    private synchronized boolean registered() {
        return appKey != null;
    }

    private static String nameOf(BluetoothDevice device) {
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static Set<BluetoothDevice> pairedDevices() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                if (devices != null) {
                    return devices;
                }
            }
        } catch (SecurityException e) {
            // Without the Bluetooth permission no paired device can be seen.
        }
        return Collections.emptySet();
    }
}
