package com.bixolon.labelartist.editor.custom;

/**
 * A width and height pair, used for thumbnail sizes.
 */
public class Size {
    private final float width;
    private final float height;

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
