/*
 * Stores one bound blood pressure monitor as a LitePal table row; extending DataSupport lets the
 * library save each instance, with the instance fields as columns. The fields are set through the
 * m-prefixed setters. The two static helpers load every row or delete one by its id. The id is
 * assigned by LitePal, so it has a getter but no setter.
 */
package com.solveno.mybluetooths.entity;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 已绑定的血压计
 */
public class DeviceInfo extends DataSupport {

    /**
     * Row id given by LitePal.
     */
    private int id;
    /**
     * Model string, e.g. "HEM-9200T" or "J750L" (InitBluetooth.bind).
     */
    private String mDeviceType;
    private String mDeviceName;
    private String mDeviceId;
    private String mDeviceAddress;

    public int getId() {
        return id;
    }

    public String getmDeviceType() {
        return mDeviceType;
    }

    public void setmDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public String getmDeviceName() {
        return mDeviceName;
    }

    public void setmDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getmDeviceAddress() {
        return mDeviceAddress;
    }

    public void setmDeviceAddress(String mDeviceAddress) {
        this.mDeviceAddress = mDeviceAddress;
    }

    /**
     * 获取数据, oldest binding first
     */
    public static List<DeviceInfo> getAllDeviceInfo() {
        // findAll with no conditions loads every row of the table as DeviceInfo objects; an empty
        // table gives an empty list.
        return DataSupport.findAll(DeviceInfo.class);
    }

    /**
     * Deletes the row with this id (getId() as text).
     */
    public static void deleteById(String id) {
        // Long.parseLong throws NumberFormatException on null or non-numeric text, so callers must
        // pass the text of a real getId(); a well-formed id that matches no row deletes nothing.
        DataSupport.delete(DeviceInfo.class, Long.parseLong(id));
    }
}
