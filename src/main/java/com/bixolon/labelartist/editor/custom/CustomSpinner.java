package com.bixolon.labelartist.editor.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

public class CustomSpinner extends AppCompatSpinner {
    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet att) {
        super(context, att);
    }

    public CustomSpinner(Context context, AttributeSet att, int defStyle) {
        super(context, att, defStyle);
    }

    /**
     * Selecting the already-selected item still reaches the listener, so re-picking the same entry
     * is not silently ignored.
     */
    @Override
    public void setSelection(int pos, boolean animate) {
        // Must be checked before super.setSelection, because afterwards the position always equals
        // pos.
        boolean sameSelected = pos == getSelectedItemPosition();
        super.setSelection(pos, animate);
        if (sameSelected && getOnItemSelectedListener() != null) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), pos, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int pos) {
        boolean sameSelected = pos == getSelectedItemPosition();
        super.setSelection(pos);
        if (sameSelected && getOnItemSelectedListener() != null) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), pos, getSelectedItemId());
        }
    }
}
