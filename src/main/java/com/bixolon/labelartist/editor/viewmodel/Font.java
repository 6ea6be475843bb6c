/*
 * Holds the font settings of a text layer: typeface name, size, color, inverse flag, a UI size,
 * and vector width and height. The typeface is checked against string arrays in the app's
 * resources to classify it as a printer, device or vector font. The printer list also decides the
 * default rotation and a one-letter printer font code. Size changes go through increaseSize and
 * decreaseSize, and the latter keeps size at or above Limits.MIN_FONT_SIZE. clone gives an
 * independent copy, since every field is a primitive or an immutable String.
 */
package com.bixolon.labelartist.editor.viewmodel;

import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;

import java.util.ArrayList;
import java.util.Arrays;

public class Font implements Cloneable {
    /**
     * Returned by getDefaultRotationInfo, which only ever yields the first two constants.
     */
    public enum Rotaiton {
        ROTATION_ROTATION_POSSIBLE,
        ROTATION_ROTATION_POSSIBLE_RIGHT_ANGLE,
        ROTATION_IMPOSSIBLE,
    }

    private String typeface;
    private float size;
    private int color;
    private int alignmentInfo;
    private int rotationInfo;
    private boolean inverse;

    private int uiSize;

    private float vectorWidth;
    private float vectorHeight;

    /**
     * Size starts at 0, below Limits.MIN_FONT_SIZE, so decreaseSize with a positive step leaves it
     * at 0 until it is raised; uiSize starts at 30.
     */
    public Font() {
        size = 0;
        uiSize = 30;
    }

    /**
     * No upper bound is applied here.
     */
    public void increaseSize(float sizeIncrement) {
        size += sizeIncrement;
    }

    /**
     * Skips the whole step rather than clamping: at size 0.015 a decrement of 0.008 would give
     * 0.007, which is below 0.01, so size stays 0.015.
     */
    public void decreaseSize(float sizeDecrement) {
        if(size - sizeDecrement >= Limits.MIN_FONT_SIZE)
            size -= sizeDecrement;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlignmentInfo(int align) {

    }

    public void setRotatioInfo(int degree) {

    }

    public String getTypeface() {
        return this.typeface;
    }
    public void setTypeface(String typeface){ this.typeface=typeface; }

    /**
     * Reads the printer_font array from resources on every call, so the application context must
     * be available; a null typeface never matches and gives false.
     */
    public boolean isPrinterFont(){
        ArrayList<String> arrays = new ArrayList<String>(Arrays.asList(BixolonApplication.getAppContext().getResources().getStringArray(R.array.printer_font)));
        for (int i =0; i< arrays.size(); i++)
            if(arrays.get(i).equals(typeface)) return true;
        return false;
    }

    public boolean isDeviceFont(){
        ArrayList<String> arrays = new ArrayList<String>(Arrays.asList(BixolonApplication.getAppContext().getResources().getStringArray(R.array.device_font)));
        for (int i =0; i< arrays.size(); i++)
            if(arrays.get(i).equals(typeface)) return true;
        return false;
    }

    public boolean isVectorFont(){
        ArrayList<String> arrays = new ArrayList<String>(Arrays.asList(BixolonApplication.getAppContext().getResources().getStringArray(R.array.vector_font)));
        for (int i =0; i< arrays.size(); i++)
            if(arrays.get(i).equals(typeface)) return true;
        return false;
    }

    /**
     * Returns the character code of a letter for typefaces at positions 19 to 25 of printer_font,
     * e.g. position 20 returns 'K', which is 75; any other position, or no match at all, falls
     * through to -1.
     */
    public int getBixolonPrinterFontType() {

        ArrayList<String> arrays = new ArrayList<String>(Arrays.asList(BixolonApplication.getAppContext().getResources().getStringArray(R.array.printer_font)));
        for (int i = 0; i < arrays.size(); i++) {
            if(arrays.get(i).equals(typeface)) {
                if (i == 19)
                    return 'U';
                else if (i == 20)
                    return 'K';
                else if (i == 21)
                    return 'B';
                else if (i == 22)
                    return 'G';
                else if (i == 23)
                    return 'J';
                else if (i == 24)
                    return 'a';
                else if (i == 25)
                    return 'b';
            }
        }
        return -1;
    }

    /**
     * Typefaces in the printer list get ROTATION_ROTATION_POSSIBLE_RIGHT_ANGLE; every other
     * typeface, device and vector fonts included, gets ROTATION_ROTATION_POSSIBLE.
     */
    public Rotaiton getDefaultRotationInfo() {
        ArrayList<String> arrays = new ArrayList<String>(Arrays.asList(BixolonApplication.getAppContext().getResources().getStringArray(R.array.printer_font)));
        for (int i =0; i< arrays.size(); i++)
            if(arrays.get(i).equals(typeface)) return Rotaiton.ROTATION_ROTATION_POSSIBLE_RIGHT_ANGLE;
        return Rotaiton.ROTATION_ROTATION_POSSIBLE;
    }


    public int getRotatioInfo() {
        return rotationInfo;
    }
    public int getAlignmentInfo() {
        return alignmentInfo;
    }

    public float getSize() {
        return size;
    }
    public void setSize(float size) { this.size=size; }

    public float getVectorWidth() { return vectorWidth; }
    public float getVectorHeight() { return vectorHeight; }

    public void setVectorWidth(float w){ this.vectorWidth=w; }
    public void setVectorHeight(float h){ this.vectorHeight=h; }

    public int getUiSize(){ return uiSize; }
    public void setUiSize(int size){ this.uiSize=size; }

    public boolean isInverse(){ return this.inverse; }
    public void setInverse(boolean inverse){ this.inverse = inverse;}

    /**
     * super.clone copies every field; CloneNotSupportedException cannot occur because the class
     * implements Cloneable.
     */
    @Override
    public Font clone() {
        try {
            return (Font) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public interface Limits {
        float MIN_FONT_SIZE = 0.01f;
    }
}
