// Stand-in for the OMRON blood-pressure monitor SDK (com.omron.lib, a device SDK not served by any registry): only the members this app calls.
package com.omron.lib.common;

/**
 * Why a request to a monitor failed.
 */
public class OMRONBLEErrMsg {

    private final String errMsg;

    public OMRONBLEErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
