/*
 * Paper width, height and type, held by MotionViewData.paperInfo.
 */
package com.bixolon.labelartist.editor.widget.data;

public class PageEntityData {
    public float width;
    public float height;
    public String type;
}
