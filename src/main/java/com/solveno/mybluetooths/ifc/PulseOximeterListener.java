/*
 * Callback that delivers a pulse value and an oxygen value as two ints.
 */
package com.solveno.mybluetooths.ifc;

/**
 * 脉搏血氧数据
 */

public interface PulseOximeterListener {

    void getPulseOxData(int pluse, int oxygen);
}
