package com.solveno.mybluetooths.utils;

/**
 * 指令校验
 */
public class cmdData {

    private cmdData() {
    }

    /**
     * Checksum of a hex command or frame: the sum of all its bytes, keeping the low byte, as two
     * upper-case hex digits. E.g. "FF5002410092" without its last byte, "FF50024100", gives "92".
     */
    public static String makeChecksum(String data) {
        int total = 0;
        for (int i = 0; i + 2 <= data.length(); i += 2) {
            total += Integer.parseInt(data.substring(i, i + 2), 16);
        }
        return String.format("%02X", total & 0xFF);
    }
}
