/*
 * Data for one line element, stored in MotionViewData.LineObjects: two end points, size, line
 * style, stroke width, control balls and a motion snapshot.
 */
package com.bixolon.labelartist.editor.widget.data;

import com.bixolon.labelartist.editor.custom.EntityType;
import com.bixolon.labelartist.editor.widget.entity.MotionEntity;

import java.util.ArrayList;

public class LineEntityData {
    public EntityType entityType;
    public int x1; //Left Top POINT
    public int y1;
    public int x2; //Bottom Right POINT
    public int y2;
    public int width;
    public int height;
    public MotionEntity.LineThick lineThick;
    public MotionEntity.LineType lineType;
    public int strokeWidth;
    public ArrayList<ControlBallData> balls;
    public MotionEntityData motionEntityData;
    /**
     * Defaults to normal line thickness and type and stroke width 10; unlike the rect data it has
     * no group or fill type, and balls stays null.
     */
    public LineEntityData() {
        entityType = EntityType.LINE;
        lineThick = MotionEntity.LineThick.NORMAL;
        lineType = MotionEntity.LineType.NORMAL;
        strokeWidth = 10;
    }
}
