/*
 * Plain public fields for one barcode element, listed in MotionViewData.BarcodeObjects; entityType
 * starts as BARCODE, and options and motionEntityData stay null until assigned.
 */
package com.bixolon.labelartist.editor.widget.data;

import com.bixolon.labelartist.editor.custom.EntityType;

public class BarcodeEntityData {
    public EntityType entityType = EntityType.BARCODE;
    public int x;
    public int y;
    public int height;
    public int width;
    public int rotation;
    public boolean isAutoCounting;
    public String prompt;
    public boolean isVariable;
    public int stepCount;
    public int maxLengthVariable;
    public String data;
    public String type;
    public BarcodeOptionData options;
    public MotionEntityData motionEntityData;
}
