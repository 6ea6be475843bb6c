/*
 * A Layer that carries text, an original text, a Font and a template flag, with text-specific
 * scale limits taken from Limits. reset returns it to empty text with a new Font. clone gives the
 * copy its own Font, so size or color edits on one layer do not reach the other.
 */
package com.bixolon.labelartist.editor.viewmodel;

import android.graphics.Color;

public class TextLayer extends Layer implements Cloneable {

    private String text;
    private String originalText;
    private Font font;
    private boolean isTemplet = false;

    public TextLayer() {
    }

    /**
     * Copies only text and font, and shares the same Font object with the source, unlike clone.
     */
    public TextLayer(final TextLayer otherTextLayer) {
        text = otherTextLayer.getText();
        font = otherTextLayer.getFont();
    }

    /**
     * Runs Layer's reset first, then clears the text and replaces font with a fresh Font of size
     * 0.
     */
    @Override
    protected void reset() {
        super.reset();
        text = "";
        font = new Font();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public boolean getIsTemplet() {
        return isTemplet;
    }

    public void setIsTemplet(boolean isTemplet) {
        this.isTemplet = isTemplet;
    }

    @Override
    public float initialScale() {
        return Limits.INITIAL_SCALE;
    }

    @Override
    protected float getMinScale() {
        return Limits.MIN_SCALE;
    }

    @Override
    protected float getMaxScale() {
        return Limits.MAX_SCALE;
    }

    /**
     * font must be non-null here: a null font throws NullPointerException, which the catch turns
     * into AssertionError.
     */
    @Override
    public TextLayer clone() {
        try {
            final TextLayer textLayer = (TextLayer) super.clone();
            textLayer.font = font.clone();
            return textLayer;
        } catch (Exception e) {
            throw new AssertionError();
        }
    }

    public interface Limits {
        float INITIAL_FONT_SIZE = 0.051600005f;
        float FONT_SIZE_STEP = 0.008f;
        float INITIAL_SCALE = 1f;
        /**
         * getMaxScale and getMinScale return these bounds, a 20-fold range from 0.2 to 4.0.
         */
        float MAX_SCALE = 4.0f;
        float MIN_SCALE = 0.2f;
        int INITIAL_FONT_COLOR = Color.BLACK;
        float MIN_BITMAP_HEIGHT = 0.13f;
        /**
         * One fifth of FONT_SIZE_STEP: 0.008 / 5 = 0.0016.
         */
        float VECTOR_FONT_SIZE_STEP = 0.0016f;
    }
}
