/*
 * Checks, under Robolectric, that the main screen connects to a USB printer once the attach and
 * permission broadcasts arrive, and drops it on a home-key close-dialogs broadcast. The shadow USB
 * connection is bridged to the printer process from PrinterTestSupport, and its replies are how
 * the app learns the model name.
 */
package com.bixolon.labelartist.activities;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.bixolon.labelartist.common.Common;
import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.bixolon.labelprinter.PrinterTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.bixolon.labelartist.TestSupport.idle;
import static com.bixolon.labelartist.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21: an attached USB printer connects once the permission answer arrives; the home key
 * disconnects it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsbAutoConnectTest {

    @Test
    public void attachedPrinterConnectsAfterPermissionAndHomeKeyDisconnects() throws Exception {
        // Starts the printer process first, because bridge later opens a socket to its port.
        PrinterTestSupport.port();
        UsbManager usbManager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The true flag grants permission for this device up front.
        shadowOf(usbManager).addOrUpdateUsbDevice(PrinterTestSupport.usbPrinter(), true);
        // Cleared so that the wait below passes only once the connection sets the name anew.
        Common.getInstance().setCurrentConnectPrintName("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        main.sendBroadcast(new Intent("com.android.labelartist.USB_PERMISSION"));
        // Runs the queued receivers so the printer opens its USB connection before it is read
        // here.
        idle();
        UsbDeviceConnection connection = PrinterTestSupport.usbConnection(Common.getInstance().getBixolonLabelPrinter());
        assertNotNull(connection);
        // Joins both directions of the shadow connection to the printer socket; without it the
        // app's requests get no reply.
        PrinterTestSupport.bridge(shadowOf(connection).getOutgoingDataStream(), shadowOf(connection)::writeIncomingData);

        waitFor(() -> "SLP-DX420".equals(Common.getInstance().getCurrentConnectPrintName()));
        assertEquals(3, Common.getInstance().getCurrentConnectType());
        BixolonLabelPrinter printer = Common.getInstance().getBixolonLabelPrinter();
        assertTrue(printer.isConnected());

        // The receiver acts on the extra reason "homekey"; the idle lets it run before the checks.
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertFalse(printer.isConnected());
        assertNull(Common.getInstance().getBixolonLabelPrinter());
    }
}
