package com.bixolon.labelartist.editor.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports how far the focus (the mean of all pointers) moved since the last accepted step. A
 * change in the number of pointers gives a zero step, so lifting or adding a finger does not
 * make the entity jump.
 */
public class MoveGestureDetector extends BaseGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final OnMoveGestureListener mListener;
    private final PointF mFocusDelta = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        mListener = listener;
    }

    @Override
    protected void handleStartProgressEvent(int actionCode, MotionEvent event) {
        if (actionCode == MotionEvent.ACTION_DOWN) {
            resetState();
            mPrevEvent = MotionEvent.obtain(event);
            mGestureInProgress = true;
        }
    }

    @Override
    protected void handleInProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:
                updateStateByEvent(event);
                if (mPrevEvent.getPointerCount() == mCurrEvent.getPointerCount()) {
                    PointF prev = focus(mPrevEvent);
                    PointF curr = focus(mCurrEvent);
                    mFocusDelta.set(curr.x - prev.x, curr.y - prev.y);
                } else {
                    mFocusDelta.set(0, 0);
                }
                if (mListener.onMove(this)) {
                    acceptStep();
                }
                break;
            default:
                // A finger went down or up: restart the steps from this event.
                updateStateByEvent(event);
                acceptStep();
                break;
        }
    }

    private static PointF focus(MotionEvent e) {
        float x = 0, y = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            x += e.getX(i);
            y += e.getY(i);
        }
        return new PointF(x / e.getPointerCount(), y / e.getPointerCount());
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }
}
