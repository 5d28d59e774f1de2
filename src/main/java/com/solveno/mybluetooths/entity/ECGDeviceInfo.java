/*
 * Carries the firmware version and serial number read from an ECG patch, as plain strings with
 * getters and setters; nothing is parsed or checked.
 */
package com.solveno.mybluetooths.entity;

/**
 * 心电设备信息
 */
public class ECGDeviceInfo {
    /**
     * Firmware revision read from the patch.
     */
    private String version;
    private String deviceSN;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }
}
