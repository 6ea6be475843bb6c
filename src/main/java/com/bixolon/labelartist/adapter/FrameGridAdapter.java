/*
 * Fills a grid with one image cell per FrameInfo entry. Each frame is drawn by
 * SymbolFrameUtility.getFrame as a bitmap of the fixed width and height given to the constructor.
 * Cells are reused through a ViewHolder kept in the view's tag. A null entry in the list becomes
 * an empty, transparent cell of frame width and zero height.
 */
package com.bixolon.labelartist.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.model.FrameInfo;
import com.bixolon.labelartist.util.SymbolFrameUtility;

import java.util.ArrayList;

/**
 *  creates frame image views for a grid.
 *
 */
public class FrameGridAdapter extends BaseAdapter {

    /** context. */
    private Context ctx;
    /** data source. */
    private ArrayList<FrameInfo> frameItems;
    /** frame width and height. */
    private float frameWidth, frameHeight;

    /**
     * Constructor.
     * @param ctx context
     * @param frameItems data source
     * @param width frame icon width
     * @param height frame icon height
     */
    public FrameGridAdapter(Context ctx, ArrayList<FrameInfo> frameItems, float width, float height) {
        this.ctx = ctx;
        this.frameItems = frameItems;
        this.frameWidth = width;
        this.frameHeight = height;
    }

    @Override
    public int getCount() {
        return frameItems.size();
    }

    @Override
    public Object getItem(int position) {
        return frameItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        // A new cell is inflated and tagged only when the grid has no recycled view to reuse;
        // otherwise the holder comes from the tag.
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.frame_base, null);
            viewHolder = new ViewHolder();
            viewHolder.ivFrame = (ImageView) view.findViewById(R.id.iv_frame);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        FrameInfo frameInfo = frameItems.get(position);
        // A null entry keeps the column width but gets zero height. Its bitmap is cleared so a
        // recycled cell does not still show the frame it held before.
        if (frameInfo == null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)frameWidth, 0);
            viewHolder.ivFrame.setImageBitmap(null);
            viewHolder.ivFrame.setLayoutParams(layoutParams);
            viewHolder.ivFrame.setBackgroundResource(R.color.transparent);
        } else {
            // The frame is drawn into a rectangle of exactly the cell size, for example 120x80
            // gives a 120x80 bitmap, and FIT_XY then stretches that bitmap to fill the view.
            RectF bounds = new RectF(0, 0, frameWidth, frameHeight);
            Bitmap frame = SymbolFrameUtility.getFrame(frameInfo, bounds);
            viewHolder.ivFrame.setImageBitmap(frame);
            viewHolder.ivFrame.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) frameWidth, (int)frameHeight);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            viewHolder.ivFrame.setLayoutParams(layoutParams);
        }
        return view;
    }

    /**
     * UI component
     */
    static class  ViewHolder {
        ImageView ivFrame;
    }
}
