package com.bixolon.labelprinter.utility;

public class Utility {

    /**
     * Bytes as two-digit upper-case hex separated by spaces, for example {0x0D, 0x0A} gives
     * "0D 0A". Null gives an empty string.
     */
    public static String toHexString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                if (i > 0) builder.append(' ');
                builder.append(String.format("%02X", data[i] & 0xFF));
            }
        }
        return builder.toString();
    }
}
