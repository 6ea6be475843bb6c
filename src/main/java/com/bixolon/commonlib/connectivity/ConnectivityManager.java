package com.bixolon.commonlib.connectivity;

import android.content.Context;

import com.bixolon.commonlib.listener.PortReadEvent;
import com.bixolon.commonlib.listener.PortReadListener;
import com.bixolon.commonlib.log.LogService;
import com.bixolon.commonlib.parser.BXLParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One connection to a printer. A subclass opens its transport in connect and hands every read to
 * deliver, from a thread of its own (never the UI thread: the listeners block while they wait for
 * the request a reply belongs to). Writes go out in packets of at most maxPacketSize bytes with
 * delayTime ms between them; 0 sends each write whole.
 */
public abstract class ConnectivityManager {

    static {
        // The parser's native half (stubs/native/bxlparser).
        System.loadLibrary("bxlparser");
    }

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    protected final String TAG = getClass().getSimpleName();
    protected final Context mContext;

    private volatile int mState = STATE_NONE;
    private final List<PortReadListener> mListeners = new CopyOnWriteArrayList<PortReadListener>();
    private volatile BXLParser mParser = null;
    private int mMaxPacketSize = 0;
    private int mDelayTime = 0;

    public ConnectivityManager(Context context) {
        mContext = context;
    }

    /**
     * Opens the connection: info is the MAC address (Bluetooth, BLE) or the IP address (network),
     * port and timeout (ms) are used by the network. Returns 0 on success, -1 on failure.
     * reserved is passed false by every caller and not used.
     */
    public abstract int connect(String info, int port, int timeout, boolean reserved);

    public abstract void disconnect();

    /**
     * Sends one packet.
     */
    protected abstract void send(byte[] data, int offset, int length) throws IOException;

    public int getConnectionState() {
        return mState;
    }

    protected void setConnectionState(int state) {
        mState = state;
    }

    public void setBxlParserEnable(BXLParser parser) {
        mParser = parser;
    }

    public void addPortReadListener(PortReadListener listener) {
        mListeners.add(listener);
    }

    public void setMaxPacketSize(int size) {
        mMaxPacketSize = size;
    }

    public void setDelayTime(int milliseconds) {
        mDelayTime = milliseconds;
    }

    public int write(String data) {
        return write(data.getBytes());
    }

    /**
     * Returns 0 when every byte was sent, -1 when not connected or the transport failed.
     */
    public synchronized int write(byte[] data) {
        if (mState != STATE_CONNECTED) {
            return -1;
        }
        int packet = mMaxPacketSize > 0 ? mMaxPacketSize : Math.max(data.length, 1);
        try {
            for (int offset = 0; offset < data.length; offset += packet) {
                if (offset > 0 && mDelayTime > 0) {
                    Thread.sleep(mDelayTime);
                }
                send(data, offset, Math.min(packet, data.length - offset));
            }
            return 0;
        } catch (IOException | InterruptedException e) {
            LogService.LogE(2, TAG, "write: " + e);
            return -1;
        }
    }

    /**
     * Hands one read to the parser and then to the listeners.
     */
    protected void deliver(byte[] data) {
        BXLParser parser = mParser;
        if (parser != null) {
            parser.DataParser(data, data.length);
        }
        for (PortReadListener listener : mListeners) {
            listener.portReadOccurred(new PortReadEvent(this, data));
        }
    }

    /**
     * Reads the stream on a new thread until it ends or fails, delivering each read. An end
     * while still connected means the printer went away, and the connection is closed.
     */
    protected void startReader(final InputStream input) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                // Large enough that a template listing arrives in one read, as the replies'
                // matching needs.
                byte[] buffer = new byte[16384];
                try {
                    int count;
                    while (mState == STATE_CONNECTED && (count = input.read(buffer)) >= 0) {
                        if (count > 0) {
                            deliver(Arrays.copyOf(buffer, count));
                        }
                    }
                } catch (IOException e) {
                    LogService.LogI(2, TAG, "read ended: " + e.getMessage());
                }
                if (mState == STATE_CONNECTED) {
                    disconnect();
                }
            }
        }, TAG + "-reader");
        reader.setDaemon(true);
        reader.start();
    }
}
