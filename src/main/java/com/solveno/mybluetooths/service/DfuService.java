package com.solveno.mybluetooths.service;

import android.app.Activity;

import com.solveno.mybluetooths.NotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Firmware update of the ECG patch over Nordic DFU, started by InitBluetooth.upgrade().
 */
public class DfuService extends DfuBaseService {

    /**
     * Opened by a tap on the DFU progress notification.
     */
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
