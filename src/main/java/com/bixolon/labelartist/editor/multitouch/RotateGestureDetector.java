package com.bixolon.labelartist.editor.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotation. The gesture starts when a second finger goes down and ends when one of
 * the two is lifted. Each step reports the change of the angle of the line through the first two
 * pointers.
 */
public class RotateGestureDetector extends BaseGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final OnRotateGestureListener mListener;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        mListener = listener;
    }

    @Override
    protected void handleStartProgressEvent(int actionCode, MotionEvent event) {
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
            resetState();
            mPrevEvent = MotionEvent.obtain(event);
            updateStateByEvent(event);
            mGestureInProgress = true;
        }
    }

    @Override
    protected void handleInProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    updateStateByEvent(event);
                    if (mListener.onRotate(this)) {
                        acceptStep();
                    }
                }
                break;
        }
    }

    private static double angle(MotionEvent e) {
        return Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0));
    }

    /**
     * Previous angle minus current angle, in degrees within -180..180. The screen's y axis points
     * down, so turning the fingers clockwise gives a negative value.
     */
    public float getRotationDegreesDelta() {
        double delta = Math.toDegrees(angle(mPrevEvent) - angle(mCurrEvent));
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        return (float) delta;
    }
}
