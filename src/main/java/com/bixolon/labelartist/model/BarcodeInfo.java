/*
 * Holds the settings of one barcode as getter and setter pairs, plus two read-only bar widths.
 * getBarcodeInfoText turns a type name into the help text of the data popup. clone gives a
 * field-by-field copy that stands alone. Its fields are primitives and immutable Strings, so
 * setters on the copy leave the original as it was.
 */
package com.bixolon.labelartist.model;

import android.content.Context;

import com.bixolon.labelartist.util.Utils;

/**
 * One barcode as the type and data popups build it: the type name and its code (1 to 20 linear
 * codes, 21 to 28 two-dimensional ones, 24 the zxing QR image), the data, the template and
 * auto-count settings and the options of the 2D types. BarcodeEntity draws it.
 */
public class BarcodeInfo implements Cloneable {

    private String barcodeType;
    private int barcodeTypeCode;
    private String barcodeData;
    private String barcodeOriginalData;

    private boolean template;
    private String promptText;
    private int templateLength;
    private int stepCount;
    private boolean barcodeAutoCounting;

    private int mode;
    private int column_cnt;
    private int version;
    private int format;
    private int size;
    private int ecc_level;
    private int codeword_length;
    private String postCode;
    private String countryCode;
    private String serviceCode;

    // Bar widths of the linear codes in dots at 8 dots per mm; the print code rescales them.
    private int narrowWidth = 2;
    /**
     * Neither width has a setter here, so every instance keeps 2 and 4, a 1 to 2 narrow to wide
     * ratio, and clones copy those values.
     */
    private int wideWidth = 4;

    public String getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }

    public int getBarcodeTypeCode() {
        return barcodeTypeCode;
    }

    public void setBarcodeTypeCode(int barcodeTypeCode) {
        this.barcodeTypeCode = barcodeTypeCode;
    }

    public String getBarcodeData() {
        return barcodeData;
    }

    public void setBarcodeData(String barcodeData) {
        this.barcodeData = barcodeData;
    }

    public String getBarcodeOriginalData() {
        return barcodeOriginalData;
    }

    public void setBarcodeOriginalData(String barcodeOriginalData) {
        this.barcodeOriginalData = barcodeOriginalData;
    }

    public boolean isTemplate() {
        return template;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public int getTemplateLength() {
        return templateLength;
    }

    public void setTemplateLength(int templateLength) {
        this.templateLength = templateLength;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public boolean isBarcodeAutoCounting() {
        return barcodeAutoCounting;
    }

    public void setBarcodeAutoCounting(boolean barcodeAutoCounting) {
        this.barcodeAutoCounting = barcodeAutoCounting;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getColumn_cnt() {
        return column_cnt;
    }

    public void setColumn_cnt(int column_cnt) {
        this.column_cnt = column_cnt;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getEcc_level() {
        return ecc_level;
    }

    public void setEcc_level(int ecc_level) {
        this.ecc_level = ecc_level;
    }

    public int getCodeword_length() {
        return codeword_length;
    }

    public void setCodeword_length(int codeword_length) {
        this.codeword_length = codeword_length;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public int getNarrowWidth() {
        return narrowWidth;
    }

    public int getWideWidth() {
        return wideWidth;
    }

    /**
     * Three lines for the data popup: the type, "Characters:" with the characters the type
     * takes, and "Length:" with the data length it takes.
     */
    public String getBarcodeInfoText(String type, Context ctx) {
        // Both texts are chosen only from the type argument and never from this object's fields,
        // so any instance gives the same text for the same type.
        String characters;
        String length;
        // Utils.getNumberOfBarcode maps the name to a code. Stacked case labels share one block: a
        // code of 14 falls through to the block after 15 and gives "0-9" and "Variable". Codes
        // with no case of their own, such as 2, 16, 19 or 20, reach default and get the Code128
        // text.
        switch (Utils.getNumberOfBarcode(type)) {
            case 1: // Code39
            case 5: // Code93
            case 12: // Logmars
                characters = "0-9 A-Z - . $ / + % space";
                length = "Variable";
                break;
            case 3: // Iterleaved 2of5
            case 14: // Industrial 2of5
            case 15: // Standard 2of5
                characters = "0-9";
                length = "Variable";
                break;
            case 4: // Codabar
                characters = "0-9 - $ : / . +, starting and ending with A-D";
                length = "Variable";
                break;
            case 6: // UPC-A
                characters = "0-9";
                length = "11";
                break;
            case 7: // UPC-E
                characters = "0-9";
                length = "6";
                break;
            case 8: // EAN13, padded to 12 digits
                characters = "0-9";
                length = "1-12";
                break;
            case 9: // EAN8, padded to 7 digits
                characters = "0-9";
                length = "1-7";
                break;
            case 10: // Code11
                characters = "0-9 -";
                length = "Variable";
                break;
            case 11: // UPC/EAN128
                characters = "0-9, starting with an application identifier";
                length = "Variable";
                break;
            case 13: // Planet
                characters = "0-9";
                length = "11 or 13";
                break;
            case 17: // Postnet
                characters = "0-9";
                length = "5, 9 or 11";
                break;
            case 18: // UPC_EAN_EXTENSION
                characters = "0-9";
                length = "2 or 5";
                break;
            case 21: // MaxiCode
                characters = "ASCII";
                length = "1-138";
                break;
            case 22: // PDF417
                characters = "ASCII";
                length = "1-1850";
                break;
            // Both QR codes share one text, since the text depends only on the content rules and
            // not on how the code is drawn.
            case 23: // QR Code
            case 24: // QR Code(IMAGE)
                characters = "All";
                length = "1-2953";
                break;
            case 25: // Data Matrix
                characters = "ASCII";
                length = "1-2335";
                break;
            case 26: // Aztec
                characters = "All";
                length = "1-3067";
                break;
            case 27: // Code49
                characters = "ASCII";
                length = "1-49";
                break;
            case 28: // Micro-PDF
                characters = "ASCII";
                length = "1-250";
                break;
            // Default also catches any name the utility maps to an unlisted number, so an unknown
            // type still gets text and never a null.
            default: // Code128
                characters = "ASCII";
                length = "Variable";
                break;
        }
        // There is no space after either colon. A type T that maps to 6 gives
        // "T\nCharacters:0-9\nLength:11".
        return type + "\nCharacters:" + characters + "\nLength:" + length;
    }

    @Override
    public BarcodeInfo clone() {
        try {
            // Object.clone copies each field value into a new instance of the same class, so the
            // cast cannot fail.
            return (BarcodeInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone cannot throw here. The AssertionError
            // marks the branch as unreachable, which lets clone drop the checked exception from
            // its signature.
            throw new AssertionError();
        }
    }
}
