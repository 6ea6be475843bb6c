/*
 * Bridges a Bluetooth LE GATT link to the ConnectivityManager contract of blocking connect, packet
 * send and read delivery. connect starts the GATT connection and then blocks on a latch that the
 * callback releases, either after service discovery has looked for a writable characteristic or
 * when the link drops. Success depends only on whether that characteristic was found, so the GATT
 * callback thread and the caller share mGatt, mWrite and the latch. send stores each packet in the
 * characteristic and starts a GATT write, and notifications flow from onCharacteristicChanged to
 * deliver.
 */
package com.bixolon.commonlib.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.bixolon.commonlib.log.LogService;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A Bluetooth LE printer: writes go to the first writable characteristic of the device's GATT
 * services, and characteristic notifications are the reads (delivered on the GATT callback
 * thread). connect waits for the services, as writes follow it at once.
 */
public class BluetoothLEService extends ConnectivityManager {

    /**
     * Wait in ms for discovery when the caller passes a timeout of 0 or less.
     */
    private static final int WAIT = 10000;

    private BluetoothGatt mGatt = null;
    private BluetoothGattCharacteristic mWrite = null;
    /**
     * Count of one, released by onServicesDiscovered or by a disconnection, whichever comes first.
     */
    private final CountDownLatch mReady = new CountDownLatch(1);

    public BluetoothLEService(Context context) {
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
        try {
            mGatt = adapter.getRemoteDevice(address).connectGatt(mContext, false, mCallback);
            // The boolean from await is ignored; if the wait runs out before discovery, mWrite is
            // still null and the check below fails the connect.
            mReady.await(timeout > 0 ? timeout : WAIT, TimeUnit.MILLISECONDS);
        } catch (IllegalArgumentException | SecurityException | InterruptedException e) {
            LogService.LogE(2, TAG, "connect " + address + ": " + e);
        }
        // mWrite is set only in onServicesDiscovered, so this passes only when a writable
        // characteristic was found before the wait ended; disconnect releases the GATT and sets
        // the state back to NONE.
        if (mGatt == null || mWrite == null) {
            disconnect();
            return -1;
        }
        setConnectionState(STATE_CONNECTED);
        LogService.LogI(2, TAG, "connected to " + address);
        return 0;
    }

    @Override
    public void disconnect() {
        setConnectionState(STATE_NONE);
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
        mWrite = null;
    }

    @Override
    protected void send(byte[] data, int offset, int length) throws IOException {
        // The characteristic holds one value at a time, so each packet is copied into it just
        // before its own write.
        mWrite.setValue(Arrays.copyOfRange(data, offset, offset + length));
        // A false return means the stack did not accept the write, which write turns into -1.
        if (!mGatt.writeCharacteristic(mWrite)) {
            throw new IOException("characteristic write failed");
        }
    }

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A drop during connect is left to connect, which tears down after the latch is
                // released; only a fully open link is closed here.
                if (getConnectionState() == STATE_CONNECTED) {
                    disconnect();
                }
                // Releases a connect still waiting, which then fails if discovery had not found a
                // characteristic.
                mReady.countDown();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    // The null check keeps the first match in service order; later writable
                    // characteristics are skipped. Either write property qualifies.
                    if (mWrite == null && (characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        mWrite = characteristic;
                    }
                }
            }
            // Released even when nothing writable was found, so connect does not wait out its
            // timeout.
            mReady.countDown();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notified value goes to the parser and listeners on the GATT callback thread.
            deliver(characteristic.getValue());
        }
    };
}
