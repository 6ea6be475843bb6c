package com.bixolon.commonlib.common;

import java.util.Arrays;

public class BXLHelper {

    /**
     * The first len bytes of src.
     */
    public static byte[] Copy(byte[] src, int len) {
        return Copy(src, len, 0, len);
    }

    /**
     * len bytes of src starting at offset, all within the srcLen bytes in use.
     */
    public static byte[] Copy(byte[] src, int srcLen, int offset, int len) {
        return Arrays.copyOfRange(src, offset, offset + len);
    }
}
