package com.solveno.mybluetooths.entity;

/**
 * 血糖数据
 */
public class YuYueBloodSuggerModel {
    /**
     * System.currentTimeMillis() when the reading arrived.
     */
    private long time;
    /**
     * The concentration as text.
     */
    private String data;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
