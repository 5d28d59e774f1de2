/*
 * Holds one signal strength value as an int for RssiListener callbacks.
 */
package com.solveno.mybluetooths.entity;

public class RssiModel {

    private int Rssi;

    public int getRssi() {
        return Rssi;
    }

    public void setRssi(int rssi) {
        Rssi = rssi;
    }
}
