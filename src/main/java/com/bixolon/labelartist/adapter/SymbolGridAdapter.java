/*
 * Shows one grid cell per SymbolInfo and draws each as a single character in a font loaded from
 * the app's assets. SymbolAdapter creates one of these per subcategory row and reads the tapped
 * item back through getItem.
 */
package com.bixolon.labelartist.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.model.SymbolInfo;

import java.util.ArrayList;

public class SymbolGridAdapter extends BaseAdapter {
    private Context ctx;
    /**
     * Every element must be a SymbolInfo, since getView casts it without checking.
     */
    private ArrayList<Object> symbolItems;

    public SymbolGridAdapter(Context ctx, ArrayList<Object> symbolItems) {
        this.ctx = ctx;
        this.symbolItems = symbolItems;
    }

    @Override
    public int getCount() {
        return symbolItems.size();
    }

    @Override
    public Object getItem(int position) {
        return symbolItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(ctx).inflate(R.layout.symbol_base, null);
            holder = new ViewHolder();
            holder.symbol = (TextView)convertView.findViewById(R.id.tv_symbol);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }


        SymbolInfo info = (SymbolInfo)symbolItems.get(position);
        // The font file is looked up as fonts/<fontName>.otf in assets and is loaded again for
        // each bound cell.
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + info.getFontName() + ".otf");
        if(tf != null){
            holder.symbol.setTypeface(tf);
            // The symbol's id, cast to char, is the code of the glyph drawn from that font.
            holder.symbol.setText(String.valueOf((char) info.getId()));
        }

        return convertView;
    }

    static class ViewHolder {
        TextView symbol;
    }


}
