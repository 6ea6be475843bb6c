/*
 * Represents an image placed at a point, combining a bitmap decoded from a drawable resource, a
 * PointF position and an integer id. The size getters read the bitmap, while the set and add
 * methods move the point in place. A clone gets its own position but shares the bitmap.
 */
package com.bixolon.labelartist.editor.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.Log;

public class ControlBall implements Cloneable{
    Bitmap bitmap;
    Context mContext;
    /**
     * Stored as the caller's own object, not a copy, so every setter and add method also changes
     * the PointF given to the constructor.
     */
    PointF point;
    int id;

    int resourceId;
    public ControlBall(Context context, int resourceId, PointF point, int id) {
        this.id = id;
        this.resourceId = resourceId;
        bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        this.mContext = context;
        this.point = point;
    }

    public int getWidthOfBall() {
        return bitmap.getWidth();
    }

    public int getHeightOfBall() {
        return bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getX() {
        return point.x;
    }

    public float getY() {
        return point.y;
    }

    public void setID( int id) {
        this.id = id;
    }

    public int getID() {
        return this.id;
    }


    public void setX( float x) {
       this.point.x = x;
    }

    public void setPoint (float x, float y) {
        this.point.x = x;
        this.point.y = y;
    }

    public PointF getPoint(){
        return this.point;
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public void setY(float y) {
        this.point.y = y;
    }

    public void addY(float y) {
        this.point.y += y;
    }


    public void addX(float x) {
        this.point.x += x;
    }

    @Override
    public ControlBall clone() {
        Log.i ( "MotionEntity", "MotionEntity clone!!");
        try {
            ControlBall clonedBall = (ControlBall) super.clone();
            // A fresh PointF stops moves on the clone from shifting the original's position.
            clonedBall.point = new PointF( this.point.x, this.point.y);
            clonedBall.id = this.id;
            return clonedBall;
        } catch (CloneNotSupportedException e) {
            // super.clone cannot fail here because the class implements Cloneable.
            throw new AssertionError();
        }
    }



}
