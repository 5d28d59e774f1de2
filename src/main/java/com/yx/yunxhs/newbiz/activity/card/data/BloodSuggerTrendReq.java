/*
 * Getter and setter bean of a patient id and an Integer type. CardModelRequests passes this same
 * class to the blood, blood sugar and blood fat trend loads.
 */
package com.yx.yunxhs.newbiz.activity.card.data;

/**
 * 血压、血糖、血脂趋势请求
 */
public class BloodSuggerTrendReq {
    private String patientId;
    private Integer type;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
