/*
 * Wraps one measurement reading as a string, with a plain getter and setter.
 */
package com.solveno.mybluetooths.entity;

/**
 * 实时体温
 */

public class MeasuringModel {

    private String measuringData;

    public String getMeasuringData() {
        return measuringData;
    }

    public void setMeasuringData(String measuringData) {
        this.measuringData = measuringData;
    }
}
