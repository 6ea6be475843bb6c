/*
 * Option values attached through BarcodeEntityData.options; ints start at 0 and strings at null.
 */
package com.bixolon.labelartist.editor.widget.data;

public class BarcodeOptionData {
    public int VERSION;
    public int COLUMNS;
    public int SIZE;
    public String COUNTRYCODE;
    public String POSTCODE;
    public String SERVICECODE;
    public int MODE;
    public int CODEWORD_LENGTH;
    public int ECC;
}
