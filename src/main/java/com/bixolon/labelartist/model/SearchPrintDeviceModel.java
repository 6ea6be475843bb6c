package com.bixolon.labelartist.model;

import android.hardware.usb.UsbDevice;

/**
 * One row of the printer search list. Type 0 is a blank row, 1 Bluetooth, 2 Wi-Fi (the address
 * holds "ip:port"), 3 USB.
 */
public class SearchPrintDeviceModel {

    private String deviceName;
    private String address;
    private UsbDevice usbDevice;
    private int type;

    public SearchPrintDeviceModel(String deviceName, String address, int type) {
        this.deviceName = deviceName;
        this.address = address;
        this.type = type;
    }

    public SearchPrintDeviceModel(String deviceName, UsbDevice usbDevice, int type) {
        this.deviceName = deviceName;
        this.usbDevice = usbDevice;
        this.type = type;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAddress() {
        return address;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public int getType() {
        return type;
    }
}
