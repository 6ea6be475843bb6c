/*
 * Drives the font and size lists. ArrayAdapter fills each row from the built-in one-line item
 * layout, and getView then sets the typeface that FontProvider gives for that row's text.
 */
package com.bixolon.labelartist.editor.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bixolon.labelartist.editor.utils.FontProvider;

import java.util.List;

/**
 * List rows for the font and size choosers, each row drawn in the typeface its text names.
 */
public class FontsAdapter extends ArrayAdapter<String> {

    private final FontProvider fontProvider;

    public FontsAdapter(Context context, List<String> items, FontProvider fontProvider) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.fontProvider = fontProvider;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The cast holds because the root of simple_list_item_1 is a TextView.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        // A size string, or any name that is not a phone font, gets the default typeface.
        textView.setTypeface(fontProvider.getTypeface(getItem(position)));
        return textView;
    }
}
