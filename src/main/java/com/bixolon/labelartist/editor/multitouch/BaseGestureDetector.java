package com.bixolon.labelartist.editor.multitouch;

import android.view.MotionEvent;

/**
 * Base of the editor's gesture detectors. It keeps the previous and the current event of a
 * gesture; subclasses start, follow and end the gesture from them.
 */
public abstract class BaseGestureDetector {
    protected boolean mGestureInProgress;
    protected MotionEvent mPrevEvent;
    protected MotionEvent mCurrEvent;

    /**
     * Feeds one event to the detector; the event is always taken.
     */
    public boolean onTouchEvent(MotionEvent event) {
        final int actionCode = event.getActionMasked();
        if (!mGestureInProgress) {
            handleStartProgressEvent(actionCode, event);
        } else {
            handleInProgressEvent(actionCode, event);
        }
        return true;
    }

    protected abstract void handleStartProgressEvent(int actionCode, MotionEvent event);

    protected abstract void handleInProgressEvent(int actionCode, MotionEvent event);

    /**
     * Makes the event the current one; the previous one stays until the listener accepts the
     * step (see acceptStep).
     */
    protected void updateStateByEvent(MotionEvent curr) {
        if (mCurrEvent != null) {
            mCurrEvent.recycle();
        }
        mCurrEvent = MotionEvent.obtain(curr);
    }

    /**
     * The current event becomes the base of the next step.
     */
    protected void acceptStep() {
        if (mPrevEvent != null) {
            mPrevEvent.recycle();
        }
        mPrevEvent = MotionEvent.obtain(mCurrEvent);
    }

    protected void resetState() {
        if (mPrevEvent != null) {
            mPrevEvent.recycle();
            mPrevEvent = null;
        }
        if (mCurrEvent != null) {
            mCurrEvent.recycle();
            mCurrEvent = null;
        }
        mGestureInProgress = false;
    }
}
