/*
 * Callback with no arguments that signals a blood pressure bind succeeded.
 */
package com.solveno.mybluetooths.ifc;

public interface BloodPressureBindSuccess {

    void onSuccess();
}
