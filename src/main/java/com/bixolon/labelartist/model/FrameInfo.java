package com.bixolon.labelartist.model;

import java.io.Serializable;

/**
 * One frame: a cell index in the frame sheet of its category.
 */
public class FrameInfo implements Serializable {

    private int id;
    private String category;

    public FrameInfo(int id, String category) {
        this.id = id;
        this.category = category;
    }

    public FrameInfo(FrameInfo other) {
        this(other.id, other.category);
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }
}
