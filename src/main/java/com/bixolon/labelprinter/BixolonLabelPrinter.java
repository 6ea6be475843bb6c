package com.bixolon.labelprinter;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;

import com.bixolon.labelprinter.print.BitmapManager;
import com.bixolon.labelprinter.print.RunLengthEncoding;
import com.bixolon.labelprinter.service.ServiceManager;

import java.nio.ByteBuffer;

/**
 * The printer as the app sees it, over ServiceManager. Replies come back to the handler as
 * ServiceManager and PrinterHandler report them. Drawing and settings are CRLF-ended text lines in
 * the printer language the app itself writes for templates: "V" vector text and "B1" 1D barcode
 * lines with the fields in the order of their arguments, text in single quotes, Y/N flags and
 * one-letter codes as characters; "P<copies>,<sets>" prints. The other lines are written the
 * same way under their own heads: SW width, SL length, SO orientation, SS speed, SD density,
 * SP media type, SM margins, SF offset, CP cutter position, CA auto cutter, T device-font text,
 * B2 2D barcodes (one letter per kind), ^@ initialize. Images go as an "LCR" block: the level
 * byte 0, x, y, width in bytes and height as 16-bit little-endian values, then the 1-bit rows
 * (MSB leftmost, 1 = black) run-length encoded.
 */
public class BixolonLabelPrinter {

    /**
     * True while the next reply is the model name asked for right after connecting.
     */
    public static boolean MESSAGE_CHECKED_MODEL_NAME = false;

    private final ServiceManager mServiceManager;

    public BixolonLabelPrinter(Context context, Handler handler, Looper looper) {
        mServiceManager = new ServiceManager(context, handler, looper);
    }

    public void changeHandler(Handler handler) {
        mServiceManager.setHandler(handler);
    }

    public void findBluetoothPrinters() {
        mServiceManager.findBluetoothPrinters();
    }

    public void findNetworkPrinters(int timeout) {
        mServiceManager.findNetworkPrinters(timeout);
    }

    public void connect(String address) {
        mServiceManager.connect(address);
    }

    public void connect(String address, int port, int timeout) {
        mServiceManager.connect(address, port, timeout);
    }

    public void connect(UsbDevice device) {
        mServiceManager.connect(device);
    }

    public boolean isConnected() {
        return mServiceManager.isConnected();
    }

    public void disconnect() {
        mServiceManager.disconnect();
    }

    /**
     * Callers pass 2, for the firmware version (^PI2). The reply comes as what 2 with arg1 6.
     */
    public void getPrinterInformation(int information) {
        mServiceManager.addRequestQueue(6);
        mServiceManager.executeCommand(6, 0);
    }

    public void initializePrinter() {
        mServiceManager.executeCommand("^@", false);
    }

    /**
     * 2 for 203 dpi, 3 for 300 dpi, 6 for 600 dpi, 0 before a model is known.
     */
    public int getPrinterDpi() {
        return mServiceManager.getmPrintDpi();
    }

    /**
     * Callers pass true, for the two status bytes (^cp). The reply comes as what 2 with arg1 2.
     */
    public void getStatus(boolean checkPaper) {
        mServiceManager.addRequestQueue(4);
        mServiceManager.executeCommand(4, 0);
    }

    /**
     * Sends the command with CRLF. With hasResponse the reply comes as what 2 with arg1 7, cut to
     * responseLength characters when it is longer.
     */
    public void executeDirectIo(String command, boolean hasResponse, int responseLength) {
        executeDirectIo(command.getBytes(), hasResponse, responseLength);
    }

    public void executeDirectIo(byte[] command, boolean hasResponse, int responseLength) {
        if (hasResponse) {
            mServiceManager.setResponseLength(responseLength);
            mServiceManager.addRequestQueue(7);
            mServiceManager.executeCommand(7, command);
        } else {
            mServiceManager.executeCommand(command, false);
        }
    }

    public void setWidth(int width) {
        send("SW", width);
    }

    public void setLength(int length, int gap, int mediaSensor, int offset) {
        send("SL", length, gap, (char) mediaSensor, offset);
    }

    public void setOrientation(int orientation) {
        send("SO", (char) orientation);
    }

    public void setSpeed(int speed) {
        send("SS", speed);
    }

    public void setDensity(int density) {
        send("SD", density);
    }

    public void setPrintingType(int type) {
        send("SP", (char) type);
    }

    public void setMargin(int left, int right) {
        send("SM", left, right);
    }

    public void setOffset(int offset) {
        send("SF", offset);
    }

    public void setCutterPosition(int position) {
        send("CP", position);
    }

    public void setAutoCutter(boolean enabled, int period) {
        send("CA", yes(enabled), period);
    }

    public void drawText(String data, int x, int y, int font, int horizontalMultiplier, int verticalMultiplier,
                         int rightSpace, int rotation, boolean reverse, boolean bold, int alignment) {
        send("T", x, y, (char) font, horizontalMultiplier, verticalMultiplier, rightSpace, rotation,
                reverse ? "R" : "N", yes(bold), (char) alignment, quote(data));
    }

    public void drawVectorFontText(String data, int x, int y, int font, int width, int height, int rightSpace,
                                   boolean bold, boolean reverse, boolean italic, int rotation, int alignment, int direction) {
        send("V", x, y, (char) font, width, height, rightSpace, yes(bold), reverse ? "R" : "N", yes(italic),
                rotation, (char) alignment, direction, quote(data));
    }

    public void draw1dBarcode(String data, int x, int y, int type, int narrow, int wide, int height, int rotation,
                              int hri, int quietZone) {
        send("B1", x, y, type, narrow, wide, height, rotation, hri, quietZone, quote(data));
    }

    public void drawQrCode(String data, int x, int y, int model, int eccLevel, int size, int rotation) {
        send("B2Q", x, y, model, (char) eccLevel, size, rotation, quote(data));
    }

    public void drawDataMatrix(String data, int x, int y, int size, int rotation) {
        send("B2D", x, y, size, rotation, quote(data));
    }

    public void drawPdf417(String data, int x, int y, int maxRows, int maxColumns, int eccLevel, int compression,
                           int hri, int origin, int moduleWidth, int barHeight, int rotation) {
        send("B2P", x, y, maxRows, maxColumns, eccLevel, compression, hri, origin, moduleWidth, barHeight,
                rotation, quote(data));
    }

    public void drawAztec(String data, int x, int y, int size, boolean extendedChannel, int eccLevel,
                          boolean menuSymbol, int symbols, String optionalId, int rotation) {
        send("B2A", x, y, size, yes(extendedChannel), eccLevel, yes(menuSymbol), symbols, quote(optionalId),
                rotation, quote(data));
    }

    public void drawCode49(String data, int x, int y, int narrow, int wide, int height, int hri, int startingMode,
                           int rotation) {
        send("B2C", x, y, narrow, wide, height, hri, startingMode, rotation, quote(data));
    }

    public void drawCodaBlock(String data, int x, int y, int narrow, int wide, int height, boolean security,
                              int columns, char mode, int rows) {
        send("B2K", x, y, narrow, wide, height, yes(security), columns, mode, rows, quote(data));
    }

    public void drawMaxicode(String data, int x, int y, int mode) {
        send("B2M", x, y, mode, quote(data));
    }

    public void drawMicroPDF417(String data, int x, int y, int moduleWidth, int barHeight, int mode, int rotation) {
        send("B2m", x, y, moduleWidth, barHeight, mode, rotation, quote(data));
    }

    public void drawIMBBarcode(String data, int x, int y, boolean hri, int rotation) {
        send("B2I", x, y, yes(hri), rotation, quote(data));
    }

    public void drawMSIBarcode(String data, int x, int y, int narrow, int wide, int height, int checkDigit,
                               boolean printCheckDigit, int hri, int rotation) {
        send("B2S", x, y, narrow, wide, height, checkDigit, yes(printCheckDigit), hri, rotation, quote(data));
    }

    public void drawPlesseyBarcode(String data, int x, int y, int narrow, int wide, int height,
                                   boolean printCheckDigit, int hri, int rotation) {
        send("B2L", x, y, narrow, wide, height, yes(printCheckDigit), hri, rotation, quote(data));
    }

    public void drawTLC39Barcode(String data, int x, int y, int narrow, int wide, int height, int rowHeight,
                                 int rowNarrow, int rotation) {
        send("B2T", x, y, narrow, wide, height, rowHeight, rowNarrow, rotation, quote(data));
    }

    public void drawRSSBarcode(String data, int x, int y, int type, int magnification, int separatorHeight,
                               int barHeight, int segmentWidth, int rotation) {
        send("B2R", x, y, type, magnification, separatorHeight, barHeight, segmentWidth, rotation, quote(data));
    }

    /**
     * The bitmap is scaled to width dots (height in proportion) and made 1-bit by BitmapManager:
     * level is its brightness threshold in percent; dither selects error diffusion with histogram
     * equalization instead of four-level diffusion.
     */
    public void drawCompressionImage(Bitmap bitmap, int x, int y, int width, int level, boolean dither) {
        int height = BitmapManager.getBitmapHeight(bitmap, width);
        byte[] rows = BitmapManager.bitmap2printerData(bitmap, width, dither ? level + 10000 : level, false, true);
        byte[] data = RunLengthEncoding.encode(rows, width, height);
        int widthBytes = BitmapManager.bytesOfWidth(width);

        ByteBuffer buffer = ByteBuffer.allocate(3 + 1 + 8 + data.length);
        buffer.put("LCR".getBytes());
        buffer.put((byte) 0);
        for (int value : new int[]{x, y, widthBytes, height}) {
            buffer.put((byte) (value % 256));
            buffer.put((byte) (value / 256));
        }
        buffer.put(data);
        mServiceManager.bytesWrite(buffer.array());
    }

    public void print(int copies, int sets) {
        send("P", copies, sets);
    }

    private void send(String head, Object... fields) {
        StringBuilder command = new StringBuilder(head);
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) command.append(',');
            command.append(fields[i]);
        }
        mServiceManager.executeCommand(command.toString(), false);
    }

    private static String yes(boolean value) {
        return value ? "Y" : "N";
    }

    private static String quote(String text) {
        return "'" + text + "'";
    }
}
