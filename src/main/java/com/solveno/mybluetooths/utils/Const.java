package com.solveno.mybluetooths.utils;

import com.solveno.mybluetooths.entity.HeartElectricDataVo;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 常量
 */
public class Const {

    private Const() {
    }

    /**
     * Serial Number String characteristic of the Device Information service.
     */
    public static final UUID UUID_CHARACTERISTIC_SERIAL_NUMBER = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");

    /**
     * Characteristic on which the pulse oximeter notifies its data.
     */
    public static final UUID UUID_CHARACTER_RECEIVE = UUID.fromString("49535343-1e4d-4bd9-ba61-23c647249616");

    /**
     * Runs the BloodOxygenTasks one at a time, in the order the notifications arrive.
     */
    public static final ExecutorService bloodOxygenThreadPoolExecutor = Executors.newSingleThreadExecutor();

    /**
     * Futures of the BloodOxygenTasks (each gives the Byte[] of one notification), drained in order
     * by BloodOxygenFutrue.
     */
    public static final Queue<Future> queue = new ConcurrentLinkedQueue<>();

    /**
     * Futures of parsed live ECG data, drained by HeartElectricFuture.
     */
    public static final Queue<Future<HeartElectricDataVo>> HEART_QUEUE = new ConcurrentLinkedQueue<>();
}
