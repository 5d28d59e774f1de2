/*
 * Callback that reports a successful write by giving the UUID string.
 */
package com.solveno.mybluetooths.ifc;

public interface OnWriteSuccessListener {
    void onSuccess(String uuid);
}
