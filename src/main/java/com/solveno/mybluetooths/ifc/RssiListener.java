/*
 * Callback that receives a signal strength value wrapped in an RssiModel.
 */
package com.solveno.mybluetooths.ifc;

import com.solveno.mybluetooths.entity.RssiModel;

/**
 * 信号量监听
 */

public interface RssiListener {

    void onRssiResult(RssiModel rssiModel);
}
