/*
 * Callback that delivers step count, distance and calories, each as a short.
 */
package com.solveno.mybluetooths.ifc;

/**
 * 步数监听
 */

public interface StepListener {

    void onCharacteristicStep(short steps, short distance, short calories);
}
