/*
 * Wraps a native parser instance and relays its events to one Java listener. A constructor creates
 * the native parser, with or without a device id, and RegisterCallback then stores a CallBackFunc
 * and registers with the native side under deviceId. The public methods ending in CB hand their
 * arguments to that listener, and drop the event while none is registered. Incoming bytes go to
 * the native DataParser overloads, and mode settings go through the native getters and setters.
 */
package com.bixolon.commonlib.parser;

public class BXLParser {

    /**
     * Stays 0 unless the two-argument constructor sets it, so a parser built with the one-argument
     * constructor registers its callback under id 0.
     */
    public int deviceId = 0;

    public BXLParser(int parserType) {
        CreateParser(parserType);
    }

    public BXLParser(int parserType, int id) {
        deviceId = id;
        CreateParser(parserType, id);
    }

    public interface CallBackFunc{
        void onPrinterAsbCB(int id, byte []data, int size);
        void onPrinterDataCB(int id, byte []data, int size);
        void onSmartCardDataCB(int id, byte []data, int size);
        void onPrinterPowerStatusCB(int id, byte []data, int size);
        void onReceiveBgateAlarmCB(int id, int alarm, int vendorID, int productID);
        void onReceiveBgatePnPCB(int id, int event, byte []deviceName);

    }

    private CallBackFunc callBackFunc = null;

    /**
     * Stores the listener before the native registration, so it is already set when registration
     * happens; calling this again replaces the listener.
     */
    public void RegisterCallback(CallBackFunc callBackFunc_) {
        callBackFunc = callBackFunc_;
        RegisterNativeCallback(deviceId);
    }

    /**
     * Each forwarding method checks callBackFunc on every call, so events that come before
     * RegisterCallback are discarded rather than queued.
     */
    public void PrinterAsbCB(int id, byte []data, int size) {
        if(callBackFunc != null)
            callBackFunc.onPrinterAsbCB(id, data, size);
    }

    public void PrinterDataCB(int id, byte []data, int size) {
        if(callBackFunc != null)
            callBackFunc.onPrinterDataCB(id, data, size);
    }

    public void SmartCardDataCB(int id, byte []data, int size) {
        if(callBackFunc != null)
            callBackFunc.onSmartCardDataCB(id, data, size);
    }

    public void PrinterPowerStatusCB(int id, byte []data, int size) {
        if(callBackFunc != null)
            callBackFunc.onPrinterPowerStatusCB(id, data, size);
    }

    public void ReceiveBgateAlarmCB(int id, int alarm, int vendorID, int productID) {
        if(callBackFunc != null)
            callBackFunc.onReceiveBgateAlarmCB(id, alarm, vendorID, productID);
    }

    public void ReceiveBgatePnPCB(int id, int event, byte []deviceName) {
        if(callBackFunc != null)
            callBackFunc.onReceiveBgatePnPCB(id, event, deviceName);
    }

    public native void CreateParser(int parserType);
    public native void CreateParser(int parserType, int id);
    public native void DataParser(byte[] data, int size);
    public native void DataParser(byte []data, int index, int size);
    public native void DeleteParser(int parserType);
    public native void DeleteParser();
    public native void SetAsbMode(boolean isAsbMode, int id);
    public native void SetAsbMode(boolean isAsbMode);
    public native boolean GetAsbMode(int id);
    public native boolean GetAsbMode();
    public native void SetSmartCardEnable(int value, int id);
    public native void SetSmartCardEnable(int value);
    public native int GetSmartCardEnable(int id);
    public native int GetSmartCardEnable();
    public native void RegisterNativeCallback(int id);
    public native void RegisterNativeCallback();
}
