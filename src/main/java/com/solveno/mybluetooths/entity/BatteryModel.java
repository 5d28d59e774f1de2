/*
 * Holds one battery reading, kept as a plain int with a getter and setter.
 */
package com.solveno.mybluetooths.entity;

/**
 * 电量, percent
 */
public class BatteryModel {
    private int battery;

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }
}
