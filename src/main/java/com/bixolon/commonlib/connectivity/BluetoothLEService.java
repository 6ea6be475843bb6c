package com.bixolon.commonlib.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.bixolon.commonlib.log.LogService;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A Bluetooth LE printer: writes go to the first writable characteristic of the device's GATT
 * services, in 20-byte packets, and notifications of the first notifying characteristic are the
 * reads (delivered on the GATT callback thread).
 */
public class BluetoothLEService extends ConnectivityManager {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET = 20;
    private static final int WAIT = 10000;

    private BluetoothGatt mGatt = null;
    private BluetoothGattCharacteristic mWrite = null;
    private CountDownLatch mReady;
    private final Semaphore mWritten = new Semaphore(0);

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
        mReady = new CountDownLatch(1);
        try {
            mGatt = adapter.getRemoteDevice(address).connectGatt(mContext, false, mCallback);
            mReady.await(timeout > 0 ? timeout : WAIT, TimeUnit.MILLISECONDS);
        } catch (IllegalArgumentException | SecurityException | InterruptedException e) {
            LogService.LogE(2, TAG, "connect " + address + ": " + e);
        }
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
        for (int sent = 0; sent < length; sent += PACKET) {
            mWrite.setValue(Arrays.copyOfRange(data, offset + sent, offset + Math.min(length, sent + PACKET)));
            try {
                if (!mGatt.writeCharacteristic(mWrite) || !mWritten.tryAcquire(WAIT, TimeUnit.MILLISECONDS)) {
                    throw new IOException("characteristic write failed");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (getConnectionState() == STATE_CONNECTED) {
                    disconnect();
                }
                mReady.countDown();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    if (mWrite == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        mWrite = characteristic;
                    }
                    if (notify == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notify = characteristic;
                    }
                }
            }
            if (notify != null && gatt.setCharacteristicNotification(notify, true)) {
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    if (gatt.writeDescriptor(descriptor)) {
                        // Ready once the descriptor is written (onDescriptorWrite).
                        return;
                    }
                }
            }
            mReady.countDown();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mReady.countDown();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mWritten.release();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            deliver(characteristic.getValue());
        }
    };
}
