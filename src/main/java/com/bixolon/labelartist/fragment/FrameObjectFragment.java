/*
 * Builds one page of the frame picker: onCreateView inflates the page layout, takes the frame list
 * at pagePosition from SymbolFrameUtility.getFrameObjectList() and shows it through a
 * FrameGridAdapter in the grid. A tap on a cell reads the adapter's item at that position as a
 * FrameInfo and passes it to the listener given to the constructor.
 */
package com.bixolon.labelartist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.adapter.FrameGridAdapter;
import com.bixolon.labelartist.adapter.FrameViewPagerAdapter;
import com.bixolon.labelartist.model.FrameInfo;
import com.bixolon.labelartist.util.SymbolFrameUtility;

/**
 * One page of the frame picker: a grid of the frames of one category (FrameGridAdapter). A tapped
 * frame goes to the listener.
 */
public class FrameObjectFragment extends Fragment {

    private Context ctx;
    private int pagePosition;
    private FrameViewPagerAdapter.ClickListener clickListener;

    /**
     * All three values are kept in fields and read in onCreateView, so they must be set before the
     * view is built.
     */
    public FrameObjectFragment(Context ctx, int pagePosition, FrameViewPagerAdapter.ClickListener clickListener) {
        this.ctx = ctx;
        this.pagePosition = pagePosition;
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frame_object, container, false);
        GridView gvFrame = view.findViewById(R.id.gv_frame);
        // The one dimension is passed twice, as both cell sizes of the adapter.
        float cellSize = getResources().getDimension(R.dimen.frame_cell_size);
        final FrameGridAdapter adapter = new FrameGridAdapter(ctx,
                SymbolFrameUtility.getFrameObjectList().get(pagePosition), cellSize, cellSize);
        gvFrame.setAdapter(adapter);
        gvFrame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // adapter is final so this anonymous listener can capture it.
                clickListener.onClickListener((FrameInfo) adapter.getItem(position));
            }
        });
        return view;
    }
}
