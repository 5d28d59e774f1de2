// Stand-in for the OMRON blood-pressure monitor SDK (com.omron.lib, a device SDK not served by any registry): only the members this app calls.
package com.omron.lib.model;

/**
 * One reading of a monitor: pressures in mmHg, pulse per minute, the arrhythmia, body-movement
 * and cuff-wrap flags, and when it was measured (epoch milliseconds).
 */
public class BPData {

    private final int systolic;
    private final int diastolic;
    private final int pulse;
    private final int arrhythmiaFlg;
    private final int bmFlg;
    private final int cwsFlg;
    private final long measureTime;

    public BPData(int systolic, int diastolic, int pulse, int arrhythmiaFlg, int bmFlg, int cwsFlg,
                  long measureTime) {
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
        this.arrhythmiaFlg = arrhythmiaFlg;
        this.bmFlg = bmFlg;
        this.cwsFlg = cwsFlg;
        this.measureTime = measureTime;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getPulse() {
        return pulse;
    }

    public int getArrhythmiaFlg() {
        return arrhythmiaFlg;
    }

    public int getBmFlg() {
        return bmFlg;
    }

    public int getCwsFlg() {
        return cwsFlg;
    }

    public long getMeasureTime() {
        return measureTime;
    }
}
