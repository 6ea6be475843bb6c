/*
 * Checks printer discovery and connection under Robolectric. setUp grants the Bluetooth
 * permission, enables the shadow adapter with one bonded device, registers a USB printer, and
 * clears the printer, name and firmware held in the shared Common singleton. Tests tap the first
 * child of a list group (0 network, 2 Bluetooth, 3 USB). Then they poll Common until the expected
 * name and connection type appear (2, 1 and 3 respectively). The USB and Bluetooth paths need
 * their shadow streams bridged to the support helper before a connection can complete. tearDown
 * disconnects any printer left in Common.
 */
package com.bixolon.labelartist.activities;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bixolon.commonlib.connectivity.searcher.BXLBluetooth;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.model.SearchPrintDeviceModel;
import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.bixolon.labelprinter.PrinterTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static com.bixolon.labelartist.TestSupport.idle;
import static com.bixolon.labelartist.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20: the printer screen lists the stand-in found by the network search, the paired Bluetooth
 * printer and the USB printer; a tap connects and the printer's name, dpi and firmware are kept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterSearchConnectTest {

    /**
     * The bonded device and the socket bridged in the second test share this address.
     */
    private static final String MAC = "00:11:22:AA:BB:CC";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice paired = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(paired).setName("SPP-L310");
        shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usbManager).addOrUpdateUsbDevice(PrinterTestSupport.usbPrinter(), true);
        // Common outlives each test, so the printer, name and firmware are cleared here; otherwise
        // waitForConnected could pass on values left by an earlier test.
        Common.getInstance().setBixolonLabelPrinter(null);
        Common.getInstance().setCurrentConnectPrintName("");
        Common.getInstance().setFirmWareVersion("");
    }

    @After
    public void tearDown() {
        BixolonLabelPrinter printer = Common.getInstance().getBixolonLabelPrinter();
        // The printer is null when a test never connected, as in the pairing test.
        if (printer != null) printer.disconnect();
    }

    private static SearchPrintDeviceModel row(ExpandableListView list, int group) {
        // Each group holds its device as child 0.
        return (SearchPrintDeviceModel) list.getExpandableListAdapter().getChild(group, 0);
    }

    private static void tap(ExpandableListView list, int group) {
        // A packed child position is turned into the flat list position that performItemClick
        // expects; the view argument is null and the id is 0.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
    }

    private static void waitForConnected(int type) {
        // Both the name and the connection type must match, so a name left from another connection
        // type does not end the wait.
        waitFor(() -> "SLP-DX420".equals(Common.getInstance().getCurrentConnectPrintName())
                && Common.getInstance().getCurrentConnectType() == type);
        assertTrue(Common.getInstance().getBixolonLabelPrinter().isConnected());
    }

    @Test
    public void foundNetworkPrinterConnectsOnTapAndAnswersQueries() throws Exception {
        ExpandableListView list = PrinterTestSupport.openPrinterScreen().findViewById(R.id.lvExp);
        // The stand-in's answer (another stand-in running on this machine may answer instead).
        assertTrue(row(list, 0).getAddress(), row(list, 0).getAddress().matches("127\\.0\\.0\\.1:\\d+"));
        // Group 2 lists the bonded device by name, and group 3 lists the USB device by its bus
        // path; group 1 is not checked.
        assertEquals("SPP-L310", row(list, 2).getDeviceName());
        assertEquals("/dev/bus/usb/001/002", row(list, 3).getDeviceName());

        tap(list, 0);
        waitForConnected(2);
        // Width and dpi are set by the time the connection is seen, but the firmware text arrives
        // later, so it has its own wait.
        assertEquals(4, Common.getInstance().getPrinterWidth());
        assertEquals(0, Common.getInstance().getCurrentDpi());
        waitFor(() -> "FW V1.00 010120".equals(Common.getInstance().getFirmWareVersion()));

        BixolonLabelPrinter printer = Common.getInstance().getBixolonLabelPrinter();
        List<Message> replies = new ArrayList<>();
        printer.changeHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles it once handleMessage returns.
                replies.add(Message.obtain(msg));
            }
        });
        printer.getStatus(true);
        waitFor(() -> !replies.isEmpty());
        // The first status reply has arg1 2 and a two-byte payload of zeros.
        assertEquals(2, replies.get(0).arg1);
        assertArrayEquals(new byte[]{0, 0}, (byte[]) replies.get(0).obj);

        printer.disconnect();
        assertFalse(printer.isConnected());
    }

    @Test
    public void manualAddressPairedBluetoothAndUsbPrintersConnect() throws Exception {
        PrintInitActivity screen = PrinterTestSupport.connectFromPrinterScreen();
        assertTrue(Common.getInstance().getBixolonLabelPrinter().isConnected());
        assertEquals("SLP-DX420", Common.getInstance().getCurrentConnectPrintName());

        // Bluetooth: the shadow socket is joined to the stand-in.
        BluetoothSocket socket = ShadowBluetoothDevice.newInstance(MAC).createRfcommSocketToServiceRecord(UUID.randomUUID());
        PrinterTestSupport.bridge(shadowOf(socket).getOutputStreamSink(),
                data -> PrinterTestSupport.feed(shadowOf(socket).getInputStreamFeeder(), data));
        // Clearing the name keeps the earlier network connection from satisfying the Bluetooth
        // wait.
        Common.getInstance().setCurrentConnectPrintName("");
        tap(screen.findViewById(R.id.lvExp), 2);
        // With a printer already connected, tapping another row asks first; the positive button
        // goes on to connect.
        AlertDialog another = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.another_printer),
                ((TextView) another.findViewById(android.R.id.message)).getText().toString());
        another.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForConnected(1);

        // USB: the tap opens the shadow connection, which is then joined to the stand-in.
        MainActivity.usbManager = (UsbManager) screen.getSystemService(Context.USB_SERVICE);
        tap(screen.findViewById(R.id.lvExp), 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the USB tap open its shadow connection before the test reads it.
        idle();
        // The connection is reached through the screen's private printer field, and its outgoing
        // data is fed back as incoming data through the helper.
        UsbDeviceConnection connection = PrinterTestSupport.usbConnection(ReflectionHelpers.getField(screen, "mBixolonLabelPrinter"));
        PrinterTestSupport.bridge(shadowOf(connection).getOutgoingDataStream(), shadowOf(connection)::writeIncomingData);
        waitForConnected(3);
    }

    /** A pairing search for a printer that never shows up lets go of its receiver when its time ends. */
    @Test
    public void pairingSearchReleasesItsReceiverWhenItsTimeEnds() {
        Application app = RuntimeEnvironment.getApplication();
        int before = shadowOf(app).getRegisteredReceivers().size();
        BXLBluetooth.requestPairing(app, "SPP-L410", "0000", 1);
        // Starting the search registers exactly one receiver.
        assertEquals(before + 1, shadowOf(app).getRegisteredReceivers().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of looper time, the receiver count is back to its starting value.
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
    }
}
