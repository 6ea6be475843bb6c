package com.bixolon.labelprinter.print;

import com.bixolon.commonlib.log.LogService;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Compresses 1-bit image rows by replacing runs of 0x00 and 0xFF bytes with the byte and a count,
 * for example {00,00,00,05,FF} becomes {00,03,05,FF,01}.
 */
public class RunLengthEncoding {

    private static final String TAG = RunLengthEncoding.class.getSimpleName();

    static int BUFFER_CAPACITY = 172032;

    private static int FIRST_HEIGHT = 600;

    private static int HEIGHT = 200;

    /**
     * Run length encoding 보정 처리를 수행한다.
     *
     * @param src     original buffer
     * @param width   image width
     * @param bitsize image bit size
     * @return Run length encoding data
     */
    public static byte[] encode(byte[] src, int width, int bitsize) {

        // Output larger than this capacity makes put throw BufferOverflowException; a single 0x00
        // or 0xFF byte grows to two output bytes.
        ByteBuffer buffer = ByteBuffer.allocate(BUFFER_CAPACITY);
        compress(src, buffer, src.length, 0, src.length);

        // Trims the unused capacity so that only the written bytes are returned.
        byte[] encoded = Arrays.copyOfRange(buffer.array(), 0, buffer.position());
        LogService.LogD(2, TAG, "New array lenght: " + encoded.length);

        return encoded;
    }

    /**
     * Run length encoding 보정 처리를 수행한다.
     * 0x00 and 0xff runs are written as the byte followed by the run length (at most 255).
     *
     * @param aSource    source buffer
     * @param aBuffer    result buffer
     * @param aMaxSource source length
     * @param aIndex     source buffer offset
     * @param aWidth     end index for run counting in the source buffer
     * @return number of source bytes processed
     */
    private static int compress(byte[] aSource, ByteBuffer aBuffer, int aMaxSource,
                                int aIndex, int aWidth) {

        int i;
        for (i = 0; i < aMaxSource; i++) {
            if (aSource[i + aIndex] == 0) {
                int count = getCodeCount(aSource, (byte) 0, i + aIndex, aWidth);
                aBuffer.put((byte) 0);
                aBuffer.put((byte) count);
                // Skips the rest of the run; the loop increment moves past its last byte.
                i += count - 1;
            } else if ((aSource[i + aIndex] & 0xff) == 255) {
                int count = getCodeCount(aSource, (byte) 0xff, i + aIndex, aWidth);
                aBuffer.put((byte) 0xff);
                aBuffer.put((byte) count);
                i += count - 1;
            } else {
                aBuffer.put(aSource[i + aIndex]);
            }
        }
        return i;
    }

    /**
     * Returns at least 1 when the byte at aStart matches, and at most 255, so the count fits one
     * unsigned byte; 300 zeros encode as 00 FF 00 2D.
     */
    private static int getCodeCount(byte[] aSource, byte aCode, int aStart, int aMax) {
        int count = 0;
        while ((aStart < aMax) && (aCode == aSource[aStart])) {
            count++;

            if (count == 255) {
                break;
            }
            aStart++;
        }
        return count;
    }
}
