/*
 * Pairs with and unpairs Bluetooth devices and lists bonded ones, using only static methods and
 * static state. requestPairing(context, name, pin, seconds) stores the target name, the PIN and
 * the context, registers one shared receiver and starts discovery with a timer. When discovery
 * finds an unbonded device with that name, the receiver bonds it. When that device's pairing
 * request arrives, the receiver supplies the PIN, confirms, and removes both the receiver and the
 * discovery. Bonding, unbonding and PIN entry call BluetoothDevice methods through reflection, and
 * each failure is printed and swallowed.
 */
package com.bixolon.commonlib.connectivity.searcher;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class BXLBluetooth {

    /**
     * Set by requestPairing and read later by the receiver and cancelDiscovery. Only one pairing
     * target exists at a time, and a new call replaces the previous context, name and PIN.
     */
    private static Context mContext;
    private static String strPinCode = "";
    private static String strPrinterName = "";

    /**
     * These are the values accepted for showSetting in getPairedDevices(Activity, int, int). They
     * are private, so callers pass the raw numbers 0, 1 or 2.
     */
    private static final int SHOW_BLUETOOTH_SETTINGS_NEVER = 0;
    private static final int SHOW_BLUETOOTH_SETTINGS_IF_NO_DEVICE = 1;
    private static final int SHOW_BLUETOOTH_SETTINGS_ALWAYS = 2;

    /**
     * Does nothing until requestPairing has stored a context. The no-argument Handler binds to the
     * calling thread's Looper, so this must run on a thread that has one.
     */
    private static void startDiscovery(int searchTime) throws  IllegalStateException {
        if (mContext == null)
            return;

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // The receiver is registered on every call. It is unregistered when a pairing request
        // arrives for the target name, or when the timer below stops discovery.
        mContext.registerReceiver(receiver, filter);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // If discovery is already running, neither a new scan nor a timer starts. The receiver
        // then stays registered until a matching pairing request arrives.
        if (adapter != null && !adapter.isDiscovering()) {
            adapter.startDiscovery();
            // searchTime is in seconds: 10 becomes a 10000 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelDiscovery(true);
                }
            }, searchTime * 1000);
        }
    }

    /**
     * Passing false keeps the receiver registered. requestPairing(BluetoothDevice) relies on this
     * so that the pairing request that follows still reaches the receiver.
     */
    private static void cancelDiscovery(boolean receiverFlag) {
        if (mContext != null && receiverFlag) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That happens when the timer fires after a pairing request has already
            // unregistered it, and it is caught here.
            try {
                mContext.unregisterReceiver(receiver);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    /**
     * Only stores the target and starts the search. Pairing happens later and asynchronously in
     * the receiver, and nothing reports whether it succeeded.
     */
    public static void requestPairing(Context context, String printerName, String pinCode,
            int searchTime) {
        strPrinterName = printerName;
        strPinCode = pinCode;
        mContext = context;

        startDiscovery(searchTime);
    }

    public static void requestPairing(BluetoothDevice device) {
        try {
            cancelDiscovery(false);
            Method m = device.getClass().getMethod("createBond");
            m.invoke(device);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Unbonds every bonded device whose name matches, ignoring case. An IllegalStateException from
     * getPairedDevices, when Bluetooth is missing or off, reaches the caller.
     */
    public static void unpairDevice(String deviceName) {
        if (deviceName == null || deviceName.isEmpty())
            return;

        Set<BluetoothDevice> devices = getPairedDevices();
        // getPairedDevices returns null when nothing is bonded, hence the null test.
        if (devices != null && devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                String name = device.getName();
                if (name != null && !name.isEmpty() && name.equalsIgnoreCase(deviceName)) {
                    unpairDevice(device);
                }
            }
        }
    }

    public static void unpairDevice(BluetoothDevice device) {
        if (device == null)
            return;

        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            try {
                Method m = device.getClass().getMethod("removeBond");
                m.invoke(device);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Acts only on ACTION_FOUND and ACTION_PAIRING_REQUEST. The other registered actions arrive
     * but have no effect.
     */
    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only devices with BOND_NONE are paired; a device that is bonded or bonding is
                // skipped.
                if (btDevice == null || btDevice.getBondState() != BluetoothDevice.BOND_NONE)
                    return;

                String btDeviceName = btDevice.getName();
                if (btDeviceName != null && btDeviceName.equalsIgnoreCase(strPrinterName)) {
                    requestPairing(btDevice);
                }
            } else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (btDevice == null)
                    return;

                String btDeviceName = btDevice.getName();
                // After the PIN is supplied to the stored name, discovery stops and the receiver
                // is unregistered, which ends the pairing flow.
                if (btDeviceName != null && btDeviceName.equalsIgnoreCase(strPrinterName)) {
                    setBluetoothPairingPin(btDevice, strPinCode);
                    cancelDiscovery(true);
                }
            }
        }
    };

    /**
     *
     * @param device Bluetooth device to pair
     * @param pin Pin code to pair with
     */
    public static void setBluetoothPairingPin(BluetoothDevice device, String pin) {
        if (device == null)
            return;

        if (pin == null || pin.isEmpty())
            return;

        try {
            Method m = BluetoothDevice.class.getMethod("convertPinToBytes", String.class);
            // convertPinToBytes is static, so the object given to invoke is ignored. Its result is
            // the byte array passed to setPin as its single argument.
            Object packedPin = m.invoke(BluetoothDevice.class, pin);
            m = device.getClass().getMethod("setPin", byte[].class);
            m.invoke(device, new Object[] { packedPin });
            m = device.getClass().getMethod("setPairingConfirmation", boolean.class);
            m.invoke(device, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     *  Returns the set of all devices which are currently bonded, or null if there are none.
     *
     * @return All paired BT devices
     * @throws IllegalStateException Means Bluetooth is not available or not enabled.
     */
    public static Set<BluetoothDevice> getPairedDevices() throws IllegalStateException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new IllegalStateException("Bluetooth is not available.");
        }
        if (!adapter.isEnabled()) {
            throw new IllegalStateException("Bluetooth is not enabled.");
        }
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();

        // The copy is returned as a read-only view. An empty result becomes null, so callers must
        // test for null rather than for emptiness.
        Set<BluetoothDevice> devices = new HashSet<BluetoothDevice>();
        for (BluetoothDevice device : pairedDevices) {
            devices.add(device);
        }

        if (devices.size() > 0) {
            return Collections.unmodifiableSet(devices);
        }

        return null;
    }

    public static Set<BluetoothDevice> getPairedDevices(Activity activity, int requestCode, int
            showSetting) throws InvalidParameterException, IllegalStateException{
        Set<BluetoothDevice> devices = null;
        // Option 1 opens the system Bluetooth settings only when nothing is bonded. Option 2
        // always opens them without reading bonded devices. Whenever the settings open, null is
        // returned and the activity learns the outcome through onActivityResult with requestCode.
        switch (showSetting) {
            case SHOW_BLUETOOTH_SETTINGS_NEVER:
                devices = getPairedDevices();
                break;
            case SHOW_BLUETOOTH_SETTINGS_IF_NO_DEVICE:
                devices = getPairedDevices();
                if (devices == null) {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    activity.startActivityForResult(intent, requestCode);
                    devices = null;
                }
                break;
            case SHOW_BLUETOOTH_SETTINGS_ALWAYS:
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                activity.startActivityForResult(intent, requestCode);
                devices = null;
                break;
            default:
                throw new InvalidParameterException("Specified parameter is not supported.");
        }

        return devices;
    }

}
