package com.bixolon.labelartist.editor.custom;

/**
 * A label page size in pixels (the unit it was given in is not kept).
 */
public class PageSize {
    private final int width;
    private final int height;

    public PageSize(int width, int height, PageSizeType type) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
