/*
 * Geometry and state of one element on the canvas: source and destination point arrays, rotation,
 * holyScale, canvas size, selection, and the Layer or TextLayer it shows.
 */
package com.bixolon.labelartist.editor.widget.data;

import com.bixolon.labelartist.editor.viewmodel.Layer;
import com.bixolon.labelartist.editor.viewmodel.TextLayer;

public class MotionEntityData {

    public float[] srcPoints;
    public float[] destPoints;

    public float rotationInDegree;
    public float holyScale;

    public int canvasWidth;
    public int canvasHeight;

    public boolean isSelected;

    public TextLayer textLayer;
    public Layer layer;

    /**
     * Stores the array reference as given; its length is not checked against the ten floats the
     * constructor allocates.
     */
    public void setSrcPoints(float[] srcPoints) {
        this.srcPoints = srcPoints;
    }

    public MotionEntityData() {
        srcPoints = new float[10];
        destPoints = new float[10];
    }
}
