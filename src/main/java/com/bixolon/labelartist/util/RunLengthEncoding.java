/*
 * Compresses a byte array by turning each run of 0x00 or 0xFF into a value and count pair, with
 * encode driving compress and getCodeCount.
 */
package com.bixolon.labelartist.util;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class RunLengthEncoding {
    private final static String TAG = "RunLengthEncoding";
    
    private static int FIRST_HEIGHT = 600, HEIGHT = 200;
    static int BUFFER_CAPACITY = 172032;
    
	public static byte[] encode(byte[] bitmapByteArray, int mWidth, int mHeight) {
		// The buffer has a fixed size, so output larger than BUFFER_CAPACITY makes put throw
		// BufferOverflowException.
		ByteBuffer outBuffer = ByteBuffer.allocate(BUFFER_CAPACITY);
		byte[] output;

		compress(bitmapByteArray, outBuffer, bitmapByteArray.length, 0, bitmapByteArray.length);
		output = Arrays.copyOfRange(outBuffer.array(), 0, outBuffer.position());

		return output;
	}
	
	// Runs of 0x00 and 0xFF are written as the byte followed by the run length; other bytes are copied.
	private static int compress(byte[] bitmapByteArray, ByteBuffer outBuffer, int count, int offset, int length) {
		int codeCnt;
		int index = 0;
		
		while (index < count) {
			int position = index + offset;
			if (bitmapByteArray[position] == 0) {
				codeCnt = getCodeCount(bitmapByteArray, (byte) 0, position, length);

				outBuffer.put((byte) 0);
				outBuffer.put((byte) codeCnt);

				// Leaves index on the run's last byte so that index++ moves past it: three zeros
				// at 0 give 0+3-1=2, then 3. A lone 0x00 still costs two bytes, 00 01.
				index = index + codeCnt - 1;
			} else if ((bitmapByteArray[position] & 0xFF) == 255) {
				codeCnt = getCodeCount(bitmapByteArray, (byte) -1, position, length);

				outBuffer.put((byte) -1);
				outBuffer.put((byte) codeCnt);

				index = index + codeCnt - 1;
			} else {
				outBuffer.put(bitmapByteArray[position]);
			}
			index++;
		}
		return index;
	}
	
	private static int getCodeCount(byte[] bitmapByteArray, byte runByte, int position,
			int length) {
		int codeCount = 0;
		while ((position < length) && (runByte == bitmapByteArray[position])) {
			codeCount++;
			// Caps a run at 255 so the count fits in one unsigned byte, and a longer run continues
			// as a new pair.
			if (codeCount == 255)
			{
				return codeCount;
			}
			position++;
		}
		return codeCount;
	}
}
