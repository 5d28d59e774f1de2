/*
 * Callback that delivers a list of BpDataInfo readings in one call.
 */
package com.solveno.mybluetooths.ifc;

import com.solveno.mybluetooths.entity.BpDataInfo;

import java.util.List;

/**
 * 血压数据
 */

public interface ReadBloodPressure {
    void onSuccess(List<BpDataInfo> bpDataInfoList);
}
