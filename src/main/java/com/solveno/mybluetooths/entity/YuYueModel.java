/*
 * Holds one blood pressure result passed through YuYueDataListener: high pressure, low pressure
 * and pulse as strings, a long time, and five int flags for body movement, cuff fit, irregular
 * pulse, pulse rate range and measuring position.
 */
package com.solveno.mybluetooths.entity;

public class YuYueModel {
    /**
     * These fields have no access modifier, so any class in the entity package can read or write
     * them directly without going through the accessors.
     */
    String highBloodPressure;
    String lowBloodPressure;
    String Pulse;
    long time;
    /**
     * The flag fields are ints and no range is checked, so each setter stores whatever the caller
     * passes.
     */
    int BodyMovement;//体动
    int CuffFitDetection;//袖带不合适
    int IrregularPulse;//不规则脉搏
    int PulseRateRange;//脉率范围
    int MeasurementPosition;//测量体位不合适标志

    public String getHighBloodPressure() {
        return highBloodPressure;
    }

    public void setHighBloodPressure(String highBloodPressure) {
        this.highBloodPressure = highBloodPressure;
    }

    public String getLowBloodPressure() {
        return lowBloodPressure;
    }

    public void setLowBloodPressure(String lowBloodPressure) {
        this.lowBloodPressure = lowBloodPressure;
    }

    public String getPulse() {
        return Pulse;
    }

    /**
     * The parameter is lowercase but the field is capitalized, so the assignment needs no this
     * prefix.
     */
    public void setPulse(String pulse) {
        Pulse = pulse;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getBodyMovement() {
        return BodyMovement;
    }

    public void setBodyMovement(int bodyMovement) {
        BodyMovement = bodyMovement;
    }

    public int getCuffFitDetection() {
        return CuffFitDetection;
    }

    public void setCuffFitDetection(int cuffFitDetection) {
        CuffFitDetection = cuffFitDetection;
    }

    public int getIrregularPulse() {
        return IrregularPulse;
    }

    public void setIrregularPulse(int irregularPulse) {
        IrregularPulse = irregularPulse;
    }

    public int getPulseRateRange() {
        return PulseRateRange;
    }

    public void setPulseRateRange(int pulseRateRange) {
        PulseRateRange = pulseRateRange;
    }

    public int getMeasurementPosition() {
        return MeasurementPosition;
    }

    public void setMeasurementPosition(int measurementPosition) {
        MeasurementPosition = measurementPosition;
    }
}
