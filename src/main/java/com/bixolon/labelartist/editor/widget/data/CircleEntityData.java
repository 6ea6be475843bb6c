/*
 * Data for a shape element with control balls and a motion snapshot.
 */
package com.bixolon.labelartist.editor.widget.data;

import com.bixolon.labelartist.editor.custom.EntityType;
import com.bixolon.labelartist.editor.widget.entity.RectEntity;
import com.bixolon.labelartist.editor.widget.entity.MotionEntity;

import java.util.ArrayList;

public class CircleEntityData {
    public EntityType entityType;
    public int groupId;
    public MotionEntity.LineThick lineThick;
    public MotionEntity.LineType lineType;
    public RectEntity.FillType fillType;
    public int strokeWidth;
    public ArrayList<ControlBallData> balls;
    public MotionEntityData motionEntityData;

    /**
     * Fills the same defaults as RectEntityData's constructor: entity type RECT, group 2, normal
     * line thickness and type, STROKE fill and stroke width 10; balls and motionEntityData stay
     * null.
     */
    public CircleEntityData() {
        entityType = EntityType.RECT;
        groupId = 2;
        lineThick = MotionEntity.LineThick.NORMAL;
        lineType = MotionEntity.LineType.NORMAL;
        fillType = RectEntity.FillType.STROKE;
        strokeWidth = 10;
    }
}
