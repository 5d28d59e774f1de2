/*
 * Carries one ECG packet: a packet-loss flag, four sample strings and the raw source text. It
 * implements Serializable so whole objects can be passed around or stored.
 */
package com.solveno.mybluetooths.entity;

import java.io.Serializable;

public class HeartElectricDataVo implements Serializable {

    private boolean isLose;	// 是否发生丢包
    // 4个字节心电数据
    private String ecgData1;
    /**
     * HeartElectricFuture reads ecgData1 through ecgData4 in order and turns each into an int with
     * HexBinaryUtils.binary2Int.
     */
    private String ecgData2;
    private String ecgData3;
    private String ecgData4;

    /**
     * Kept next to the parsed fields, so the raw input stays available after parsing.
     */
    private String original;	// 原始数据

    public boolean isLose() {
        return isLose;
    }

    public void setLose(boolean lose) {
        isLose = lose;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getEcgData1() {
        return ecgData1;
    }

    public void setEcgData1(String ecgData1) {
        this.ecgData1 = ecgData1;
    }

    public String getEcgData2() {
        return ecgData2;
    }

    public void setEcgData2(String ecgData2) {
        this.ecgData2 = ecgData2;
    }

    public String getEcgData3() {
        return ecgData3;
    }

    public void setEcgData3(String ecgData3) {
        this.ecgData3 = ecgData3;
    }

    public String getEcgData4() {
        return ecgData4;
    }

    public void setEcgData4(String ecgData4) {
        this.ecgData4 = ecgData4;
    }
}
