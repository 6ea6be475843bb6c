/*
 * Snapshot of one ControlBall's resource id, point and id, taken in the constructor; the balls
 * lists in the line, rect and circle data hold these.
 */
package com.bixolon.labelartist.editor.widget.data;

import android.graphics.PointF;

import com.bixolon.labelartist.editor.custom.ControlBall;

public class ControlBallData {
    public int resourceId;
    public PointF point;
    public int id;

    /**
     * controlBall must be non-null, since each field is read from it.
     */
    public ControlBallData(ControlBall controlBall) {
        resourceId = controlBall.getResourceId();
        point = controlBall.getPoint();
        id = controlBall.getID();
    }
}
