/*
 * Turns barcode text into an Android Bitmap through native symbology encoders. getBarcodeImage or
 * getQRcodeImage clears barcodeImageData, calls one native encoder chosen by symbologyNo, and then
 * drawBitmap paints whatever rows barcodeImageData holds, one comma-separated row per pixel line.
 * The bitmap is then resized by 8 / Common.PRINT_DOTS unless PRINT_DOTS is 8. The remaining fields
 * are plain values with getters and setters that neither image method reads.
 */
package com.bixolon.labelartist.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;

public class CreateBarcode {

    private String TAG = CreateBarcode.class.getSimpleName();
    /**
     * Rows of the current image, each already split into cell strings; every image call clears and
     * refills this one list, so one instance should not build two images at once.
     */
    private ArrayList<String[]> barcodeImageData = new ArrayList<>();
    private Context context;

    static {
        System.loadLibrary("native-lib");
    }

    public CreateBarcode(Context context) {
        this.context = context;
    }

    /**
     * A symbologyNo of 0 or below returns null. Values 1 to 20 are linear codes and 21 to 28 are
     * 2D codes. Any other value generates nothing and returns null. The rows of an earlier call are
     * cleared first.
     */
    public Bitmap getBarcodeImage(int symbologyNo, String barcodeData, int height, boolean isHriPrint, int postalType, int eCCLevel, int version, int columns, int sizeIndex, int xFROptions, float scale, String countryCode, String postcodedata, String serviceMode, int orientation) {
        LogService.LogD(2, TAG, "++ getBarcodeImage(choice : " + symbologyNo + ", data" + barcodeData + ", height" + height + ", hri" + isHriPrint + ", mode" + postalType + ", ecc_level" + eCCLevel + ", version" + version + ", format" + columns + ", size" + sizeIndex + ", columns" + xFROptions + ", scale" + scale + ", postCode" + countryCode + ", countryCode" + postcodedata + ", serviceCode" + serviceMode + ", codewordlength" + orientation + ") ++");

        Bitmap barcodeImage = null;
        if (symbologyNo == 0 || symbologyNo < 0) {
            return null;
        }
        // Without this clear, rows left from the previous image would be drawn together with the
        // new ones.
        barcodeImageData.clear();
        // Choices up to 20 are linear barcodes
        if (symbologyNo <= 20) {
            // Symbology 11 data is first passed through Utils.validUpcEan128 and only its result
            // is encoded. For the linear codes, height is passed as the native width argument,
            // isHriPrint as showText and scale as hrSize.
            if (symbologyNo == 11) {
                String quiteZoneBarcodedata = Utils.validUpcEan128(barcodeData);
                getLinearBarcodeWithBarcodeData(quiteZoneBarcodedata, symbologyNo, height, isHriPrint, scale); // Pass linearBarcode Data
            } else {
                getLinearBarcodeWithBarcodeData(barcodeData, symbologyNo, height, isHriPrint, scale); // Pass linearBarcode Data
            }
        } else {
            switch (symbologyNo) {
                case 23:
                    // QR ignores scale: width is fixed at 0 and hrSize at 5, and the mode is
                    // eCCLevel + 1, so eCCLevel 0 is sent as 1. Aztec and PDF417 below use the
                    // same +1 shift.
                    getQRCodeWithData(barcodeData, 0, eCCLevel + 1, 5);    // Pass QR Code Data
                    break;

                case 26:
                    // sizeIndex is sent as the width argument.
                    getAztecWithData(barcodeData, sizeIndex, eCCLevel + 1, scale);     // Pass Aztec Data
                    break;

                case 22:
                    // xFROptions goes to the width parameter, and orientation goes to the native
                    // parameter named xFROptions.
                    getPDF417WithData(barcodeData, xFROptions, eCCLevel + 1, orientation, scale);   // Pass PDF 417 Data
                    break;

                case 25:
                    // columns is sent as the width argument.
                    getDataMatrixWithData(barcodeData, columns, scale);    // Pass Data matrix Data
                    break;
                case 21:
                    String maxiCodeData;
                    // Postal types 0 and 1 get country code, postcode and service mode joined into
                    // one string, and any other type sends an empty string. The symbology choice
                    // is postalType + 2, so type 1 is sent as 3.
                    if (postalType != 0 && postalType != 1) {
                        maxiCodeData = "";
                    } else {
                        maxiCodeData = countryCode + postcodedata + serviceMode;
                    }
                    getMaxiCodeWithData(barcodeData, maxiCodeData, postalType + 2, scale);
                    break;
                case 27:
                    getCode49BarcodeWithData(barcodeData, scale); // Pass CODE 49 Data
                    break;
                case 28:
                    // xFROptions is sent as the width argument.
                    getMicroPdfWithData(barcodeData, xFROptions, scale);    // Pass MICROPDF Data
                    break;
                // Symbology 24 has no case, so it lands here, no rows are added and the method
                // returns null.
                default:
                    break;
            }

        }
        // No rows means nothing was added for this symbology, so null is returned instead of an
        // empty bitmap.
        if (barcodeImageData == null || barcodeImageData.size() == 0) {
            return null;

        } else {
            if (barcodeImageData.size() > 0) {
                // The cell count of the first row sets the bitmap width, and every other row is
                // expected to match it.
                barcodeImage = drawBitmap(barcodeImageData, barcodeImageData.get(0).length);
            }

            // A PRINT_DOTS of 8 keeps the native size. Otherwise both sides are scaled by 8 /
            // PRINT_DOTS and rounded: with PRINT_DOTS 12, a width of 120 becomes 80. Filtering is
            // on, so edges can come out grey rather than pure black or white.
            if (barcodeImage == null || Common.PRINT_DOTS == 8.0F) {
                return barcodeImage;
            } else {
                barcodeImage = Bitmap.createScaledBitmap(barcodeImage, Math.round(barcodeImage.getWidth() * 8.0F / Common.PRINT_DOTS), Math.round(barcodeImage.getHeight() * 8.0F / Common.PRINT_DOTS), true);

                return barcodeImage;
            }
        }
    }

    /**
     * Only symbology 23 generates anything here. Any other positive value returns null, as the
     * rows of an earlier call are cleared first.
     */
    public Bitmap getQRcodeImage(int symbologyNo, String barcodeData, int height, boolean isHriPrint, int postalType, int eCCLevel, int version, int columns, int sizeIndex, int xFROptions, float scale, String countryCode, String postcodedata, String serviceMode, int orientation) {
        LogService.LogD(2, TAG, "++ getQRcodeImage(choice : " + symbologyNo + ", data" + barcodeData + ", height" + height + ", hri" + isHriPrint + ", mode" + postalType + ", ecc_level" + eCCLevel + ", version" + version + ", format" + columns + ", size" + sizeIndex + ", columns" + xFROptions + ", scale" + scale + ", postCode" + countryCode + ", countryCode" + postcodedata + ", serviceCode" + serviceMode + ", codewordlength" + orientation + ") ++");
        if (symbologyNo == 0 || symbologyNo < 0)
            return null;

        barcodeImageData.clear();
        Bitmap barcodeImage = null;
        // Uses the same QR arguments as getBarcodeImage: width 0, hrSize 5 and the ECC level
        // shifted by one.
        if (symbologyNo == 23) {
            getQRCodeWithData(barcodeData, 0, eCCLevel + 1, 5);    // Pass QR Code Data
        }
        if (barcodeImageData == null || barcodeImageData.size() == 0) {
            return null;

        } else {

            if (barcodeImageData.size() > 0)
                barcodeImage = drawBitmap(barcodeImageData, barcodeImageData.get(0).length);

            // Same 8 / PRINT_DOTS resizing as in getBarcodeImage.
            if (barcodeImage == null || Common.PRINT_DOTS == 8.0F) {
                return barcodeImage;
            } else {
                barcodeImage = Bitmap.createScaledBitmap(barcodeImage, Math.round(barcodeImage.getWidth() * 8.0F / Common.PRINT_DOTS), Math.round(barcodeImage.getHeight() * 8.0F / Common.PRINT_DOTS), true);

                return barcodeImage;
            }
        }
    }

    /**
     * The only code that adds rows to barcodeImageData. A null or empty row is skipped and adds no
     * pixel line; any other row is split on commas, giving one cell per pixel.
     */
    private void setBarcodeImageData(String row) {
        if (row != null && row.length() > 0) {
            String[] cells = row.split(",");
            barcodeImageData.add(cells);
        }
    }

    /**
     * Paints one pixel per cell: a cell whose value parses and truncates to 0 is black and
     * anything else is white, so "0.7" gives black and "1" gives white. A cell past the width of
     * the first row makes setPixel throw, and so does a cell that won't parse; the catch stops
     * drawing there and returns the partly drawn bitmap. Pixels that are never set stay
     * transparent, because a new ARGB_8888 bitmap starts out that way.
     */
    private Bitmap drawBitmap(ArrayList<String[]> imageData, int width) {
        LogService.LogD(2, TAG, "++ drawBitmap(imageData,  width: " + width + ") ++");
        Bitmap newBitmap = Bitmap.createBitmap(width, imageData.size(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        if (imageData == null || imageData.size() == 0) {
            return null;
        }
        try {
            for (int y = 0; y < imageData.size(); y++) {
                for (int x = 0; x < imageData.get(y).length; x++) {
                    newBitmap.setPixel(x, y, ((int) Float.parseFloat(imageData.get(y)[x]) == 0) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.drawBitmap(newBitmap, 0, 0, new Paint());
        return newBitmap;

    }
    //mandatory fields
    private int symbology;
    private int height;
    private int whitespace_width, border_width, output_options;
    /**
     * The fixed-size char arrays are only starting buffers; each setter replaces the reference
     * with the caller's array, whatever its length.
     */
    private char[] fgcolour = new char[10];
    private char[] bgcolour = new char[10];
    private char[] outfile = new char[256];
    private float scale;
    private int option_1, option_2, option_3;
    private int show_hrt;
    private int fontsize;
    private int input_mode;
    private int eci;

    public int getSymbology() {
        return symbology;
    }


    public void setSymbology(int symbology) {
        LogService.LogD(2, TAG, "++ setSymbology(symbology: " + symbology + ") ++");
        this.symbology = symbology;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        LogService.LogD(2, TAG, "++ setHeight(height: " + height + ") ++");
        this.height = height;
    }

    public int getWhitespace_width() {
        return whitespace_width;
    }

    public void setWhitespace_width(int whitespace_width) {
        LogService.LogD(2, TAG, "++ setWhitespace_width(height: " + whitespace_width + ") ++");
        this.whitespace_width = whitespace_width;
    }

    public int getBorder_width() {
        return border_width;
    }

    public void setBorder_width(int border_wdith) {
        LogService.LogD(2, TAG, "++ setBorder_width(height: " + border_wdith + ") ++");
        this.border_width = border_wdith;
    }

    public int getOutput_options() {
        return output_options;
    }

    public void setOutput_options(int output_options) {
        LogService.LogD(2, TAG, "++ setOutput_options(height: " + output_options + ") ++");
        this.output_options = output_options;
    }

    /**
     * The array getters return the stored arrays themselves, so a caller's edits change this
     * object.
     */
    public char[] getFgcolour() {
        return fgcolour;
    }

    public void setFgcolour(char[] fgcolour) {
        this.fgcolour = fgcolour;
    }

    public char[] getBgcolour() {
        return bgcolour;
    }

    public void setBgcolour(char[] bgcolour) {
        this.bgcolour = bgcolour;
    }

    public char[] getOutfile() {
        return outfile;
    }

    public void setOutfile(char[] outfile) {
        this.outfile = outfile;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getOption_1() {
        return option_1;
    }

    public void setOption_1(int option_1) {
        this.option_1 = option_1;
    }

    public int getOption_2() {
        return option_2;
    }

    public void setOption_2(int option_2) {
        this.option_2 = option_2;
    }

    public int getOption_3() {
        return option_3;
    }

    public void setOption_3(int option_3) {
        this.option_3 = option_3;
    }

    public int getShow_hrt() {
        return show_hrt;
    }

    public void setShow_hrt(int show_hrt) {
        this.show_hrt = show_hrt;
    }

    public int getFontsize() {
        return fontsize;
    }

    public void setFontsize(int fontsize) {
        LogService.LogD(2, TAG, "++ setFontsize(fontsize: " + fontsize + ") ++");
        this.fontsize = fontsize;
    }

    public int getInput_mode() {
        return input_mode;
    }

    public void setInput_mode(int input_mode) {
        LogService.LogD(2, TAG, "++ setInput_mode(input_mode: " + input_mode + ") ++");
        this.input_mode = input_mode;
    }

    public int getEci() {
        return eci;
    }

    public void setEci(int eci) {
        LogService.LogD(2, TAG, "++ setEci(eci: " + eci + ") ++");
        this.eci = eci;
    }

    //text
    private char[] text = new char[128];


    public char[] getText() {
        return text;
    }

    public void setText(char[] textData) {

        this.text = textData;
    }

    //output data
    private int rows;

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    private char[] primary = new char[128];

    public char[] getPrimary() {
        return primary;
    }

    public void setPrimary(char[] primary) {
        this.primary = primary;
    }

    /**
     * Starts as 200 rows of 143 characters; row_height below also starts with 200 entries.
     */
    private char[][] encoded_data = new char[200][143];

    public char[][] getEncoded_data() {
        return encoded_data;
    }

    public void setEncoded_data(char[][] encoded_data) {
        this.encoded_data = encoded_data;
    }

    private int[] row_height = new int[200];

    public int[] getRow_height() {

        return row_height;
    }

    public void setRow_height(int[] row_height) {
        this.row_height = row_height;
    }

    private char[] errtxt = new char[100];

    public char[] getErrtxt() {
        return errtxt;
    }

    public void setErrtxt(char[] errtxt) {
        this.errtxt = errtxt;
    }

    //monochrome bitmap

    private char[] bitmap;

    public char[] getBitmap() {
        return bitmap;
    }

    /**
     * The field ends up holding bitmapData itself, so the length of bitmapData, not
     * bitmap_byte_length, decides the array size; the bitmap_byte_length field keeps its value.
     */
    public void setBitmap(int bitmap_byte_length, char[] bitmapData) {
        this.bitmap = new char[bitmap_byte_length];
        this.bitmap = bitmapData;
    }

    private int bitmap_width;

    public int getBitmap_width() {
        return bitmap_width;
    }

    public void setBitmap_width(int bitmap_width) {
        this.bitmap_width = bitmap_width;
    }

    private int bitmap_height;

    public int getBitmap_height() {
        return bitmap_height;
    }

    public void setBitmap_height(int bitmap_height) {
        this.bitmap_height = bitmap_height;
    }

    private int bitmap_byte_length;

    public int getBitmap_byte_length() {
        return bitmap_byte_length;
    }

    public void setBitmap_byte_length(int bitmap_byte_length) {
        this.bitmap_byte_length = bitmap_byte_length;
    }

    private float dot_size;

    public float getDot_size() {
        return dot_size;
    }

    public void setDot_size(float dot_size) {
        this.dot_size = dot_size;
    }

    private int debug;

    public int getDebug() {
        return debug;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    /**
     * Prints every field in declaration order, with one-dimensional arrays written out element by
     * element, so even the default arrays make the string hundreds of characters long.
     */
    @Override
    public String toString() {
        return "CreateBarcode{" +
                ", symbology=" + symbology +
                ", height=" + height +
                ", whitespace_width=" + whitespace_width +
                ", border_width=" + border_width +
                ", output_options=" + output_options +
                ", fgcolour=" + Arrays.toString(fgcolour) +
                ", bgcolour=" + Arrays.toString(bgcolour) +
                ", outfile=" + Arrays.toString(outfile) +
                ", scale=" + scale +
                ", option_1=" + option_1 +
                ", option_2=" + option_2 +
                ", option_3=" + option_3 +
                ", show_hrt=" + show_hrt +
                ", fontsize=" + fontsize +
                ", input_mode=" + input_mode +
                ", eci=" + eci +
                ", text=" + Arrays.toString(text) +
                ", rows=" + rows +
                ", width=" + width +
                ", primary=" + Arrays.toString(primary) +
                ", encoded_data=" + Arrays.toString(encoded_data) +
                ", row_height=" + Arrays.toString(row_height) +
                ", errtxt=" + Arrays.toString(errtxt) +
                ", bitmap=" + Arrays.toString(bitmap) +
                ", bitmap_width=" + bitmap_width +
                ", bitmap_height=" + bitmap_height +
                ", bitmap_byte_length=" + bitmap_byte_length +
                ", dot_size=" + dot_size +
                ", debug=" + debug +
                '}';
    }

    /**
     * The image methods call these and then draw whatever rows barcodeImageData holds; parameter
     * names here only loosely match what is passed, and getBarcodeImage shows which value goes to
     * which parameter for each symbology.
     */
    public native void getLinearBarcodeWithBarcodeData(String data, int symbol, int width, boolean showText, float hrSize);

    public native void getQRCodeWithData(String data, int width, int mode, float hrSize);

    public native void getAztecWithData(String data, int width, int mode, float hrSize);

    public native void getPDF417WithData(String data, int width, int mode, int xFROptions, float hrSize);

    public native void getDataMatrixWithData(String data, int width, float scale);

    public native void getMaxiCodeWithData(String data, String mode, int symbologyChoice, float hrSize);

    public native void getCode49BarcodeWithData(String data, float hrSize);

    public native void getMicroPdfWithData(String data, int width, float hrSize);
}
