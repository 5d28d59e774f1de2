package com.solveno.mybluetooths.utils;

/**
 * 字节、十六进制转换
 */
public class Tools {

    private Tools() {
    }

    /**
     * Two upper-case hex digits per byte, no separators, e.g. {0x0F, (byte) 0xA0} gives "0FA0".
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(byte2HexString(b));
        }
        return sb.toString();
    }

    public static String byte2HexString(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    /**
     * Hex text (either case) to bytes, two digits per byte.
     */
    public static byte[] hexStringToByte(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    /**
     * Four bytes, low byte first, as the device sends its numbers; bytesToInt reads them back.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[0] = (byte) (value & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[3] = (byte) ((value >> 24) & 0xFF);
        return src;
    }

    /**
     * The int in the four bytes at offset, low byte first.
     */
    public static int bytesToInt(byte[] src, int offset) {
        return (src[offset] & 0xFF)
                | ((src[offset + 1] & 0xFF) << 8)
                | ((src[offset + 2] & 0xFF) << 16)
                | ((src[offset + 3] & 0xFF) << 24);
    }

    /**
     * The 16-bit value of two bytes, low byte first (the order of the Bluetooth health
     * profiles), e.g. {0x78, 0x00} gives 120.
     */
    public static short bytesToShort(byte[] b) {
        return (short) ((b[0] & 0xFF) | ((b[1] & 0xFF) << 8));
    }
}
