// Stand-in for the OMRON blood-pressure monitor SDK (com.omron.lib, a device SDK not served by any registry): only the members this app calls.
package com.omron.lib.device;

/**
 * The monitor models the SDK talks to; {@link #getType()} is the model name the monitors
 * advertise.
 */
public enum DeviceType {
    U32K("U32K"),
    U32J("U32J"),
    J761("J761"),
    J750L("J750L"),
    J750("J750"),
    J730("J730"),
    BLOOD_9200T("HEM-9200T"),
    BLOOD_9200L("HEM-9200L");

    private final String type;

    DeviceType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
