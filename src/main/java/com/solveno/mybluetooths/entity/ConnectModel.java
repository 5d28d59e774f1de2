/*
 * Carries one connection event of a Bluetooth device: its address and name, a numeric status, a
 * message, the device kind and the signal strength. Other code fills it through the setters and
 * reads it back. No value is checked, so any int is accepted for status and type.
 */
package com.solveno.mybluetooths.entity;

/**
 * 连接状态
 */
public class ConnectModel {
    private String bluetoothAddress;
    private String blueToothName;
    /**
     * 0 failed or disconnected, 2 connected (BluetoothService); 3 Bluetooth switched off (older
     * service).
     */
    private int connectStatus;
    private String connectMessage;
    /**
     * 1 ECG patch, 2 blood pressure monitor, 3 blood glucose meter.
     */
    private int deviceType;
    /**
     * Signal strength, read only through getRssi; the class has no setter for it, so an object
     * filled only through the setters keeps the int default 0.
     */
    private int rssi;

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getBlueToothName() {
        return blueToothName;
    }

    public void setBlueToothName(String blueToothName) {
        this.blueToothName = blueToothName;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public String getConnectMessage() {
        return connectMessage;
    }

    public void setConnectMessage(String connectMessage) {
        this.connectMessage = connectMessage;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getRssi() {
        return rssi;
    }
}
