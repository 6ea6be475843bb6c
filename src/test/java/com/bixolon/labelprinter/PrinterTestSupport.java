package com.bixolon.labelprinter;

import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.IUsbSerialReader;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.activities.PrintInitActivity;
import com.bixolon.labelartist.common.Common;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

import static com.bixolon.labelartist.TestSupport.waitFor;

/**
 * Runs the stand-in printer (stubs/printer/printer.py) once per test JVM on a free port, joins
 * Robolectric's Bluetooth and USB shadow streams to it, and waits on the main looper.
 */
public final class PrinterTestSupport {

    private static Process process;
    private static int port;
    private static File out;

    private PrinterTestSupport() {
    }

    public static synchronized int port() throws IOException {
        if (process == null) {
            // Below 32768: the search reply's port is read as a short.
            for (port = 20000 + (int) (ProcessHandle.current().pid() % 10000); ; port++) {
                try (ServerSocket free = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
                    break;
                } catch (IOException busy) {
                    // try the next one
                }
            }
            out = Files.createTempDirectory("printer-out").toFile();
            process = new ProcessBuilder("python3", "stubs/printer/printer.py", String.valueOf(port), "--out", out.getPath())
                    .redirectErrorStream(true).redirectOutput(new File(out, "stdout.txt")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; ; i++) {
                try (Socket probe = new Socket("127.0.0.1", port)) {
                    break;
                } catch (IOException e) {
                    if (i > 100) throw e;
                    sleep(50);
                }
            }
        }
        return port;
    }

    /** Opens the printer screen, with the stand-in running, once it lists the printers. */
    public static PrintInitActivity openPrinterScreen() throws IOException {
        return openPrinterScreen(null);
    }

    /** Opens the printer screen as the intent starts it (none: on its own). */
    public static PrintInitActivity openPrinterScreen(Intent intent) throws IOException {
        port();
        PrintInitActivity screen = Robolectric.buildActivity(PrintInitActivity.class, intent).setup().get();
        ExpandableListView list = screen.findViewById(R.id.lvExp);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Connects as the user does on the printer screen, through its address and port row, and
     * waits until the printer's name and firmware are known. Returns the screen.
     */
    public static PrintInitActivity connectFromPrinterScreen() throws IOException {
        return connectFromPrinterScreen(null);
    }

    public static PrintInitActivity connectFromPrinterScreen(Intent intent) throws IOException {
        PrintInitActivity screen = openPrinterScreen(intent);
        ExpandableListView list = screen.findViewById(R.id.lvExp);
        View row = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        ((EditText) row.findViewById(R.id.edt_ip_address)).setText("127.0.0.1");
        ((EditText) row.findViewById(R.id.edt_port)).setText(String.valueOf(port()));
        Common.getInstance().setFirmWareVersion("");
        row.findViewById(R.id.btn_connect_wifi).performClick();
        waitFor(() -> !Common.getInstance().getFirmWareVersion().isEmpty());
        return screen;
    }

    /**
     * The stand-in's log: every command line it received.
     */
    public static String log() {
        try {
            port();
            return new String(Files.readAllBytes(new File(out, "printer.log").toPath()), "ISO-8859-1");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends what the app writes on a shadow transport to the stand-in, and its replies back.
     */
    public static void bridge(final InputStream fromApp, final Consumer<byte[]> toApp) throws IOException {
        final Socket socket = new Socket("127.0.0.1", port());
        pump(fromApp, socket.getOutputStream()::write);
        pump(socket.getInputStream(), toApp::accept);
    }

    private interface Sink {
        void write(byte[] data) throws IOException;
    }

    private static void pump(final InputStream in, final Sink sink) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                for (int n; (n = in.read(buffer)) >= 0; ) {
                    sink.write(Arrays.copyOf(buffer, n));
                }
            } catch (IOException ignored) {
                // the test is over
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public static void feed(OutputStream out, byte[] data) {
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The USB connection a printer opened, to join it to the stand-in.
     */
    public static UsbDeviceConnection usbConnection(BixolonLabelPrinter printer) {
        Object serviceManager = ReflectionHelpers.getField(printer, "mServiceManager");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(serviceManager, "connectivityManager"), "mConnection");
    }

    /**
     * A USB printer (class 7, subclass 1, protocol 2) with bulk IN and OUT endpoints. The IN
     * endpoint takes 1-byte packets: the shadow completes a read request only once it is full.
     */
    public static UsbDevice usbPrinter() {
        UsbInterface printer = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printer.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 1, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{printer});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1504, 0x0001, 0, 0, 0, "maker", "label printer",
                "1.0", new UsbConfiguration[]{configuration}, "0001", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
    }
}
