/*
 * Data for one rectangle element in MotionViewData.RectObjects: position, size, group id, line and
 * fill styles, stroke width, control balls and a motion snapshot.
 */
package com.bixolon.labelartist.editor.widget.data;

import com.bixolon.labelartist.editor.custom.EntityType;
import com.bixolon.labelartist.editor.widget.entity.MotionEntity;
import com.bixolon.labelartist.editor.widget.entity.RectEntity;

import java.util.ArrayList;

public class RectEntityData {
    public EntityType entityType;
    public int x;
    public int y;
    public int width;
    public int height;
    public int groupId;
    public MotionEntity.LineThick lineThick;
    public MotionEntity.LineType lineType;
    public RectEntity.FillType fillType;
    public int strokeWidth;
    public ArrayList<ControlBallData> balls;
    public MotionEntityData motionEntityData;
    /**
     * Defaults are group 2, normal line thickness and type, STROKE fill and stroke width 10; x, y,
     * width and height start at 0 and balls at null.
     */
    public RectEntityData() {
        entityType = EntityType.RECT;
        groupId = 2;
        lineThick = MotionEntity.LineThick.NORMAL;
        lineType = MotionEntity.LineType.NORMAL;
        fillType = RectEntity.FillType.STROKE;
        strokeWidth = 10;
    }
}
