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
     * len bytes of src starting at offset, of which srcLen bytes are in use. Bytes past srcLen
     * come back as zeros.
     */
    public static byte[] Copy(byte[] src, int srcLen, int offset, int len) {
        byte[] dest = new byte[len];
        int count = Math.min(len, Math.max(0, Math.min(srcLen, src.length) - offset));
        if (count > 0) {
            System.arraycopy(src, offset, dest, 0, count);
        }
        return dest;
    }
}
