/*
 * Callback with no arguments that fires once a service has started.
 */
package com.solveno.mybluetooths.ifc;

/**
 * 服务启动成功
 */

public interface StartServiceSuccessListener {

    void StartServiceSuccess();
}
