/*
 * Finds the first attached device with a USB printer-class interface, claims that interface and
 * uses its bulk endpoints. Writes are synchronous bulk transfers on OUT, and reads come from an
 * asynchronous UsbRequest on IN, driven by a reader thread of its own. A device without a bulk IN
 * endpoint still connects but delivers no reads. disconnect cancels the pending request and
 * releases the interface; the reader thread closes the request itself when its loop ends. info,
 * port and timeout are not used.
 */
package com.bixolon.commonlib.connectivity;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import com.bixolon.commonlib.log.LogService;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A USB printer: the first attached device with a printer-class interface, found through
 * UsbManager (the app must hold the permission for it). Writes are bulk transfers to the
 * interface's OUT endpoint; a thread reads its IN endpoint one packet per request.
 */
public class USBService extends ConnectivityManager {

    /**
     * Timeout in ms for each bulk transfer.
     */
    private static final int TRANSFER_TIMEOUT = 5000;
    /**
     * Largest single bulk transfer; send splits bigger packets into chunks of this size.
     */
    private static final int MAX_TRANSFER = 16384;

    private UsbDeviceConnection mConnection = null;
    private UsbInterface mInterface = null;
    private UsbEndpoint mOut = null;
    private UsbRequest mRequest = null;

    public USBService(Context context) {
        super(context);
    }

    @Override
    public int connect(String info, int port, int timeout, boolean reserved) {
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return -1;
        }
        // The first printer-class interface found decides the outcome: if opening it fails, no
        // other device or interface is tried.
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    return open(manager, device, usbInterface);
                }
            }
        }
        LogService.LogE(2, TAG, "no USB printer attached");
        return -1;
    }

    private int open(UsbManager manager, UsbDevice device, UsbInterface usbInterface) {
        UsbEndpoint in = null;
        UsbEndpoint out = null;
        // With several bulk endpoints in one direction, the last one listed is kept.
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                continue;
            }
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                in = endpoint;
            } else {
                out = endpoint;
            }
        }
        // Reads are optional, but writing needs an OUT endpoint.
        if (out == null) {
            LogService.LogE(2, TAG, device.getDeviceName() + " has no bulk OUT endpoint");
            return -1;
        }
        setConnectionState(STATE_CONNECTING);
        UsbDeviceConnection connection;
        try {
            // Without permission, opening can throw or return null; both count as failure below.
            connection = manager.openDevice(device);
        } catch (SecurityException e) {
            connection = null;
        }
        // force=true lets the claim detach a kernel driver holding the interface.
        if (connection == null || !connection.claimInterface(usbInterface, true)) {
            LogService.LogE(2, TAG, "cannot open " + device.getDeviceName());
            if (connection != null) {
                connection.close();
            }
            setConnectionState(STATE_NONE);
            return -1;
        }
        mConnection = connection;
        mInterface = usbInterface;
        mOut = out;
        // Set before the reader starts, as its loop runs only while CONNECTED.
        setConnectionState(STATE_CONNECTED);
        if (in != null) {
            startReader(connection, in);
        }
        LogService.LogI(2, TAG, "connected to " + device.getDeviceName());
        return 0;
    }

    private void startReader(final UsbDeviceConnection connection, UsbEndpoint in) {
        final UsbRequest request = new UsbRequest();
        // On failure the connection stays open for writing only.
        if (!request.initialize(connection, in)) {
            LogService.LogE(2, TAG, "cannot read from the printer");
            return;
        }
        mRequest = request;
        // One packet a request: Robolectric's UsbRequest shadow ends a request only on a full buffer.
        final ByteBuffer buffer = ByteBuffer.allocate(Math.max(in.getMaxPacketSize(), 1));
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (getConnectionState() == STATE_CONNECTED) {
                        buffer.clear();
                        // queue submits one read, and requestWait blocks until a request on this
                        // connection completes; a failed queue, or any other request completing,
                        // ends the loop.
                        if (!request.queue(buffer, buffer.capacity()) || connection.requestWait() != request) {
                            break;
                        }
                        // After completion the position counts the bytes received; the buffer is
                        // reused, so each nonempty read is copied before delivery.
                        if (buffer.position() > 0) {
                            deliver(Arrays.copyOf(buffer.array(), buffer.position()));
                        }
                    }
                } catch (RuntimeException e) {
                    // A runtime failure while queueing or waiting ends reading the same way as a
                    // break.
                    LogService.LogI(2, TAG, "read ended: " + e.getMessage());
                }
                // The reader thread closes the request; disconnect only cancels it.
                request.close();
            }
        }, TAG + "-reader");
        reader.setDaemon(true);
        reader.start();
    }

    @Override
    public void disconnect() {
        setConnectionState(STATE_NONE);
        if (mConnection != null) {
            if (mRequest != null) {
                // Cancelling completes the pending read so the reader's requestWait returns and
                // its loop sees the NONE state.
                mRequest.cancel();
                mRequest = null;
            }
            // The interface is released before the connection is closed.
            mConnection.releaseInterface(mInterface);
            mConnection.close();
            mConnection = null;
        }
    }

    @Override
    protected void send(byte[] data, int offset, int length) throws IOException {
        // bulkTransfer may send fewer bytes than asked, so the loop resumes at sent; a 40000-byte
        // packet goes as 16384, 16384 and 7232 when each chunk is sent whole.
        for (int sent = 0; sent < length; ) {
            int size = Math.min(MAX_TRANSFER, length - sent);
            byte[] chunk = Arrays.copyOfRange(data, offset + sent, offset + sent + size);
            int count = mConnection.bulkTransfer(mOut, chunk, size, TRANSFER_TIMEOUT);
            // A negative count (error or timeout) or zero throws, and zero would otherwise repeat
            // the same chunk without end.
            if (count <= 0) {
                throw new IOException("bulk transfer failed (" + count + ")");
            }
            sent += count;
        }
    }
}
