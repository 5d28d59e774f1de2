/*
 * Stores one blood pressure reading as a LitePal record through DataSupport: systolic, diastolic
 * and pulse values, three int flags, the measuring user, a long measurement time and a device type
 * string. The static getAllBpDataInfo loads every stored reading at once.
 */
package com.solveno.mybluetooths.entity;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 血压数据
 */

public class BpDataInfo extends DataSupport {

    /**
     * Matches the id column that LitePal fills in for saved rows.
     */
    private int id;
    /**
     * 收缩压mmhg
     */
    private int mSystolic;

    /**
     *舒张压
     */
    private int mDiastolic;

    /**
     * 脉搏
     */
    private int mPulse;

    /**
     * 不规则脉搏标志
     */
    private int mArrhythmiaFlg;

    /**
     * 体动标志位
     */
    private int mBmFlg;

    /**
     *袖带不合适标志位
     */
    private int mCwsFlg;

    /**
     * 测量用户
     */
    private int mMeasureUser;

    /**
     * 测量时间
     */
    private long mMeasureTime;

    /**
     * 血压设备类型
     */
    private String mDeviceType="";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getmSystolic() {
        return mSystolic;
    }

    public void setmSystolic(int mSystolic) {
        this.mSystolic = mSystolic;
    }

    public int getmDiastolic() {
        return mDiastolic;
    }

    public void setmDiastolic(int mDiastolic) {
        this.mDiastolic = mDiastolic;
    }

    public int getmPulse() {
        return mPulse;
    }

    public void setmPulse(int mPulse) {
        this.mPulse = mPulse;
    }

    public int getmArrhythmiaFlg() {
        return mArrhythmiaFlg;
    }

    public void setmArrhythmiaFlg(int mArrhythmiaFlg) {
        this.mArrhythmiaFlg = mArrhythmiaFlg;
    }

    public int getmBmFlg() {
        return mBmFlg;
    }

    public void setmBmFlg(int mBmFlg) {
        this.mBmFlg = mBmFlg;
    }

    public int getmCwsFlg() {
        return mCwsFlg;
    }

    public void setmCwsFlg(int mCwsFlg) {
        this.mCwsFlg = mCwsFlg;
    }

    public int getmMeasureUser() {
        return mMeasureUser;
    }

    public void setmMeasureUser(int mMeasureUser) {
        this.mMeasureUser = mMeasureUser;
    }

    public long getmMeasureTime() {
        return mMeasureTime;
    }

    public void setmMeasureTime(long mMeasureTime) {
        this.mMeasureTime = mMeasureTime;
    }

    public String getmDeviceType() {
        return mDeviceType;
    }

    /**
     * Passing null here replaces the empty-string default.
     */
    public void setmDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    /**
     * 获取数据
     */
    public static List<BpDataInfo> getAllBpDataInfo(){
        // Runs one query with no filter or ordering and returns all saved BpDataInfo rows.
        return DataSupport.findAll(BpDataInfo.class);
    }
}
