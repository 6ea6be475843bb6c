/*
 * Opens an RFCOMM socket to the device's serial port service, then passes the socket's input
 * stream to the shared reader thread and writes packets through its output stream. The state goes
 * from NONE to CONNECTING to CONNECTED; any failure closes the half-open socket and returns the
 * state to NONE.
 */
package com.bixolon.commonlib.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.bixolon.commonlib.log.LogService;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A Bluetooth printer: an RFCOMM socket to the serial port profile of the device with the given
 * MAC address.
 */
public class BluetoothService extends ConnectivityManager {

    /**
     * Service record UUID looked up on the remote device to find its RFCOMM channel.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket mSocket = null;
    private OutputStream mOutput = null;

    public BluetoothService(Context context) {
        super(context);
    }

    @Override
    public int connect(String address, int port, int timeout, boolean reserved) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            LogService.LogE(2, TAG, "Bluetooth is not available");
            return -1;
        }
        setConnectionState(STATE_CONNECTING);
        BluetoothSocket socket = null;
        try {
            socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
            // A running discovery slows the connection down.
            adapter.cancelDiscovery();
            // Blocks until connected or throws IOException; the timeout argument is not used by
            // this transport.
            socket.connect();
            mOutput = socket.getOutputStream();
            // Stored only after connect succeeded, so disconnect never sees a half-open socket.
            mSocket = socket;
            // Set before startReader, because the reader loop runs only while the state is
            // CONNECTED.
            setConnectionState(STATE_CONNECTED);
            startReader(socket.getInputStream());
            LogService.LogI(2, TAG, "connected to " + address);
            return 0;
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            LogService.LogE(2, TAG, "connect " + address + ": " + e);
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            setConnectionState(STATE_NONE);
            return -1;
        }
    }

    @Override
    public void disconnect() {
        setConnectionState(STATE_NONE);
        if (mSocket != null) {
            try {
                // Ends the reader's blocking read; the state is already NONE, so the reader does
                // not call disconnect again.
                mSocket.getInputStream().close();
                mSocket.close();
            } catch (IOException e) {
                LogService.LogE(2, TAG, "close: " + e);
            }
            mSocket = null;
        }
    }

    @Override
    protected void send(byte[] data, int offset, int length) throws IOException {
        mOutput.write(data, offset, length);
        // Flushing pushes each packet out before write sleeps between packets.
        mOutput.flush();
    }
}
