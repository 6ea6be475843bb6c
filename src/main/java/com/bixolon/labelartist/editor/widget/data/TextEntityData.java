/*
 * Data for one text element in MotionViewData.TextObjects: position, size, rotation, variable and
 * counting settings, text, font name and size, style flags, alignment, a prompt and a motion
 * snapshot.
 */
package com.bixolon.labelartist.editor.widget.data;

import com.bixolon.labelartist.editor.custom.EntityType;

public class TextEntityData {
    public EntityType entityType;
    public int x;
    public int y;
    /**
     * Height and width are floats while x and y are ints.
     */
    public float height;
    public float width;
    public int rotation;
    public boolean isVariable;
    public int stepCount;
    public int maxLengthVariable;
    public String text;
    public String fontName;
    public int fontSize;
    public boolean isBold;
    public boolean isItalic;
    public boolean isUnderline;
    public int textAlign;
    public boolean isTextAutoCount;
    public boolean isReverse;
    public int textStyle;//1: Bold Italic, 2:: Under, 3: Bixolon
    public MotionEntityData motionEntityData;
    public String prompt;

    /**
     * Sets each style flag false explicitly, matching Java's default for boolean fields; text,
     * fontName and prompt stay null until assigned.
     */
    public TextEntityData() {
        entityType = EntityType.TEXT;
        isBold = false;
        isItalic = false;
        isUnderline = false;
        isTextAutoCount = false;
        isReverse = false;
    }
}
