/*
 * Keeps a growable byte buffer that works as a first-in, first-out queue: bytes are appended at
 * the back or inserted at the front, read without removal through getData, and removed from the
 * front with popData or popAll. The data sits in the first bufferLen bytes of buffer, and maxSize
 * is the capacity the push methods check before writing. Arrays that are replaced or emptied are
 * zero-filled before they are dropped.
 */
package com.bixolon.commonlib.queue;

import com.bixolon.commonlib.common.BXLHelper;

import java.util.Arrays;

public class BXLQueue {

    private byte[] buffer = null;
    private int bufferLen;
    private int maxSize;

    public BXLQueue() {
        init(64);
    }

    public BXLQueue(int size) {
        init(size);
    }

    public void init(int size) {
        if(buffer != null) {
            this.remove();
        }
        buffer = new byte[size];
        bufferLen = 0;
        maxSize = size;
    }

    /**
     * Grows to exactly bufferLen + increaseSize bytes and keeps the current data; maxSize is left
     * unchanged here, so pushBack updates it afterwards.
     */
    public void Increase(int increaseSize) {
        byte []newBuff;
        newBuff = new byte[bufferLen+increaseSize];
        Arrays.fill(newBuff, (byte)0);
        System.arraycopy(buffer, 0, newBuff, 0, bufferLen);
        this.remove();
        buffer = newBuff;
    }

    public void remove() {

        if(buffer != null) {
            Arrays.fill(buffer, (byte)0);
            buffer = null;
        }

    }

    public int size() {
        return bufferLen;
    }

    public byte[] copy() {
        return BXLHelper.Copy(buffer, bufferLen);
    }

    public int pushBack(BXLQueue bxlqueue) {
        return pushBack(bxlqueue.copy());
    }

    public int pushBack(byte value) {
        return pushBack(new byte[]{value});
    }

    /**
     * Appends in place when capacity allows and otherwise grows by exactly the pushed length.
     * Example: with maxSize 64 and bufferLen 60, pushing 10 bytes fails 64 >= 70, so the buffer
     * grows to 70 and maxSize becomes 70. Returns the count pushed, or 0 for an empty array.
     */
    public int pushBack(byte[] newBuff) {
        int newBuffLen = newBuff.length;

        if(newBuffLen == 0) return 0;

        if(maxSize >= bufferLen + newBuffLen) {
            System.arraycopy(newBuff, 0, buffer, bufferLen, newBuffLen);
            bufferLen = bufferLen + newBuffLen;

        } else {
            Increase(newBuffLen);

            System.arraycopy(newBuff, 0, buffer, bufferLen, newBuffLen);
            bufferLen = bufferLen + newBuffLen;
            maxSize = bufferLen;
        }

        return newBuffLen;
    }

    /**
     * Unlike pushBack, this returns the new total length, not the count pushed. The combined data
     * is built in tmp first, so the old contents survive when buffer is reallocated.
     */
    public int pushFront(byte[] newBuff) {
        byte []tmp;
        int newBuffLen = newBuff.length;

        if(newBuffLen == 0) return 0;

        tmp = new byte[bufferLen+newBuffLen];
        Arrays.fill(tmp, (byte)0);

        System.arraycopy(newBuff, 0, tmp, 0, newBuffLen);
        System.arraycopy(buffer, 0, tmp, newBuffLen, bufferLen);


        if(maxSize < bufferLen + newBuffLen) {
            this.remove();
            buffer = new byte[bufferLen + newBuffLen];
        }

        Arrays.fill(buffer, (byte)0);
        System.arraycopy(tmp, 0, buffer, 0, bufferLen + newBuffLen);

        bufferLen = bufferLen + newBuffLen;

        if(maxSize < bufferLen + newBuffLen) {
            maxSize = bufferLen;
        }

        Arrays.fill(tmp, (byte)0);

        return bufferLen;
    }

    public void clearQueue() {
        if(buffer != null) {
            Arrays.fill(buffer, (byte)0);
            bufferLen = 0;
        }

    }

    /**
     * Reads without removing. Returns null when the queue is empty or holds fewer than size bytes;
     * a size of 0 stands for the whole content.
     */
    public byte[] getData(int size) {
        if(bufferLen == 0) return null;
        if(size == 0) {		            // data size to read equal zero
            size = bufferLen;
        }

        if(bufferLen >= size)
            return (BXLHelper.Copy(buffer, size));
        else
            return null;
    }

    /**
     * A request larger than the contents returns all of them and empties the queue. Otherwise the
     * first size bytes are returned and the rest move to a new array: with 10 bytes, popData(4)
     * leaves bufferLen 6 and maxSize 6.
     */
    public byte[] popData(int size) {
        byte[] tmp;
        byte[] popped;

        if(bufferLen == 0) return null;

        if(bufferLen < size) {
            popped = BXLHelper.Copy(buffer, bufferLen);
            clearQueue();
        } else {
            tmp = BXLHelper.Copy(buffer, bufferLen);
            popped = BXLHelper.Copy(tmp, size);

            bufferLen -= size;
            Arrays.fill(buffer, (byte)0);
            buffer = BXLHelper.Copy(tmp, tmp.length, size, bufferLen);
            maxSize = bufferLen;
            Arrays.fill(tmp, (byte)0);
        }

        return popped;
    }

    /**
     * Returns the internal array itself, which can be longer than size(); only its first bufferLen
     * bytes are data.
     */
    public byte[] getBuffer() {
        return buffer;
    }

    public byte[] popAll() {
        byte[] resBuff;

        if(bufferLen == 0) return null;

        resBuff = BXLHelper.Copy(buffer, bufferLen);
        init(64);

        return resBuff;
    }
}
