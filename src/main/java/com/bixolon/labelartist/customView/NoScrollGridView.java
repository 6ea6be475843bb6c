/*
 * Grid view that measures itself tall enough to show every row at once, so it does not scroll on
 * its own, and writes that height into its layout params.
 */
package com.bixolon.labelartist.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with an unbounded height so every row is laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting right by two keeps the size within the 30 bits a MeasureSpec holds below its
        // mode bits, and AT_MOST lets the grid take the height its rows need.
        super.onMeasure(widthMeasureSpec, expandSpec);

        ViewGroup.LayoutParams params = getLayoutParams();
        // This needs layout params to be present, meaning the view has already been given them by
        // a parent.
        params.height = getMeasuredHeight();
    }
}
