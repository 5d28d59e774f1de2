package com.solveno.mybluetooths.utils;

/**
 * 十六进制、二进制转换
 */
public class HexBinaryUtils {

    private HexBinaryUtils() {
    }

    /**
     * The 32 bits of an int, leading zeros kept, so callers can take its last n characters.
     * E.g. 5 gives "000...0101".
     */
    public static String toFullBinaryString(int num) {
        StringBuilder sb = new StringBuilder(Integer.toBinaryString(num));
        while (sb.length() < 32) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * A bit string read as an unsigned number of up to 32 bits, e.g. "101" gives 5; a full 32 bit
     * string with the top bit set gives a negative int.
     */
    public static int binary2Int(String binary) {
        return (int) Long.parseLong(binary, 2);
    }

    /**
     * Four bits for each hex digit, e.g. "43" gives "01000011".
     */
    public static String hexString2binaryString(String hexString) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hexString.length(); i++) {
            String bits = "0000" + Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16));
            sb.append(bits.substring(bits.length() - 4));
        }
        return sb.toString();
    }

    /**
     * Like hexString2binaryString, but the hex is first padded to eight digits, so the result
     * always has the 32 bits of an int, e.g. the output of Integer.toHexString.
     */
    public static String hexString2binaryString32(String hexString) {
        StringBuilder hex = new StringBuilder(hexString);
        while (hex.length() < 8) {
            hex.insert(0, '0');
        }
        return hexString2binaryString(hex.toString());
    }

    /**
     * Appends the checksum byte (cmdData.makeChecksum) to a hex command.
     */
    public static String checkNumber(String cmd) {
        return cmd + cmdData.makeChecksum(cmd);
    }
}
