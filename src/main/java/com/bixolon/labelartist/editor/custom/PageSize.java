package com.bixolon.labelartist.editor.custom;

/**
 * A label page size in pixels, with the unit it was given in.
 */
public class PageSize {
    private final int width;
    private final int height;
    private final PageSizeType type;

    public PageSize(int width, int height, PageSizeType type) {
        this.width = width;
        this.height = height;
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
