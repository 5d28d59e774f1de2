package com.solveno.mybluetooths.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 心电数据解析
 */
public class DataProgress {

    private DataProgress() {
    }

    /**
     * Unpacks 12-bit ECG samples, two from every three bytes: the first takes a whole byte plus the
     * low nibble of the next, the second that byte's high nibble plus the following byte. E.g.
     * 34 12 AB gives 0x234 and 0xAB1; 6 bytes give 4 samples, 12 bytes give 8.
     */
    public static List<Short> toECGWaveData(byte[] data) {
        List<Short> samples = new ArrayList<>();
        for (int i = 0; i + 2 < data.length; i += 3) {
            samples.add((short) ((data[i] & 0xFF) | ((data[i + 1] & 0x0F) << 8)));
            samples.add((short) (((data[i + 1] & 0xF0) >> 4) | ((data[i + 2] & 0xFF) << 4)));
        }
        return samples;
    }
}
