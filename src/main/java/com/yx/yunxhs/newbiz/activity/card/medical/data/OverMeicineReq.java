/*
 * Java bean of a patient id and an ArrayList of ids. getIds returns the stored list itself, so
 * changes made through it reach this request.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data;

import java.util.ArrayList;

/**
 * 完成服药：要标记为已服的用药计划ID
 */
public class OverMeicineReq {
    private String patientId;
    private ArrayList<String> ids;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public ArrayList<String> getIds() {
        return ids;
    }

    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }
}
