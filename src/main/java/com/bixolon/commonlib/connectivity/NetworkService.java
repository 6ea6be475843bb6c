/*
 * Connects a TCP socket within the caller's timeout, then feeds its input stream to the shared
 * reader thread and writes packets to its output stream. Any connect failure closes the socket and
 * returns the state to NONE.
 */
package com.bixolon.commonlib.connectivity;

import android.content.Context;

import com.bixolon.commonlib.log.LogService;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A printer on the network: one TCP connection.
 */
public class NetworkService extends ConnectivityManager {

    private Socket mSocket = null;
    private OutputStream mOutput = null;

    public NetworkService(Context context) {
        super(context);
    }

    @Override
    public int connect(String address, int port, int timeout, boolean reserved) {
        setConnectionState(STATE_CONNECTING);
        Socket socket = new Socket();
        try {
            // A timeout of 0 waits without limit and a negative one throws
            // IllegalArgumentException; an unknown host gives an unresolved address, and connect
            // throws an IOException for it.
            socket.connect(new InetSocketAddress(address, port), timeout);
            mOutput = socket.getOutputStream();
            mSocket = socket;
            // Set before startReader, as the reader loop checks for CONNECTED.
            setConnectionState(STATE_CONNECTED);
            startReader(socket.getInputStream());
            LogService.LogI(2, TAG, "connected to " + address + ":" + port);
            return 0;
        } catch (IOException | IllegalArgumentException e) {
            LogService.LogE(2, TAG, "connect " + address + ":" + port + ": " + e);
            try {
                socket.close();
            } catch (IOException ignored) {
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
                // Closing makes the reader's blocking read fail; with the state already NONE, the
                // reader does not call disconnect again.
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
        mOutput.flush();
    }
}
