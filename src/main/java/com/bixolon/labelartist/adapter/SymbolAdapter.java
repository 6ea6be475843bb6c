/*
 * Builds one page of the symbol picker as a list of subcategories. The constructor pulls that
 * page's symbol groups and titles from SymbolFrameUtility by pager position, and each row shows a
 * title above a GridView backed by its own SymbolGridAdapter. Tapping a symbol finds the row's
 * holder through the grid's parent, passes the SymbolInfo to the shared ClickListener and closes
 * the hosting Activity.
 */
package com.bixolon.labelartist.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.model.SymbolInfo;
import com.bixolon.labelartist.util.SymbolFrameUtility;

import java.util.ArrayList;

public class SymbolAdapter extends BaseAdapter {

    private Context ctx;
    private SymbolViewPagerAdapter.ClickListener clickListener;

    /**
     * Indexed in parallel with mSymbolTitle: row i takes its grid items from mSymbolObject.get(i)
     * and its title from mSymbolTitle.get(i), so the title list must be at least as long.
     */
    private ArrayList<ArrayList<Object>> mSymbolObject = new ArrayList<ArrayList<Object>>();
    private ArrayList<String> mSymbolTitle = new ArrayList<String>();
    /**
     * Holds only the holder of the last bound row; the click handler reads the tag of the clicked
     * row instead of this field.
     */
    ViewHolder holder;

    public SymbolAdapter(Context ctx ,int pager_position, SymbolViewPagerAdapter.ClickListener clickListener) {
        this.ctx = ctx;
        this.clickListener = clickListener;
        mSymbolObject = SymbolFrameUtility.getSymbolObjectData().get(pager_position);
        mSymbolTitle = SymbolFrameUtility.getSymbolTitleIds(ctx).get(pager_position);
    }
    @Override
    public int getCount() {
        return mSymbolObject.size();
    }
    @Override
    public Object getItem(int position) {
        return mSymbolObject.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(ctx).inflate(R.layout.subcategory_symbol_cell, null);
            holder = new ViewHolder();
            holder.subCategoryName = (TextView) convertView.findViewById(R.id.subcategory_text);
            holder.subCategoryGrid = (GridView)convertView.findViewById(R.id.subcategory_grid);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder)convertView.getTag();
        }


        holder.subCategoryName.setText(mSymbolTitle.get(position));

        // A fresh grid adapter is built on every bind and replaces the one a recycled row held.
        holder.adapter = new SymbolGridAdapter(ctx, mSymbolObject.get(position));
        holder.subCategoryGrid.setAdapter(holder.adapter);
        holder.subCategoryGrid.setOnItemClickListener(new SymbolAdapterClick());

        return convertView;
    }

    class ViewHolder {
        TextView subCategoryName;
        GridView subCategoryGrid;
        SymbolGridAdapter adapter;
    }

    class SymbolAdapterClick implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The tag is set on the inflated root, which must be the GridView's direct parent for
            // this cast to find the ViewHolder. Its adapter then yields the tapped SymbolInfo.
            ViewHolder viewHolder = (ViewHolder)((View)parent.getParent()).getTag();
            SymbolInfo info = (SymbolInfo)viewHolder.adapter.getItem(position);
            // After the callback the Activity is finished, which requires ctx to be an Activity.
            clickListener.onClickListener(info);
            ((Activity)ctx).finish();
        }
    }

}
