package com.bixolon.labelartist.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bixolon.labelartist.fragment.FrameObjectFragment;
import com.bixolon.labelartist.model.FrameInfo;

import java.util.ArrayList;

/**
 * view pager adapter class.
 *
 */
public class FrameViewPagerAdapter extends FragmentStatePagerAdapter {

	/** categories, one page each */
	private ArrayList<String> category;
	/** context */
	private Context mCtx;
	/** listener */
	private ClickListener clickListener;

	/**
	 * Constructor.
	 * @param ctx context
	 * @param fm fragment manager
	 * @param category category list
	 * @param listener set listener
	 */
	public FrameViewPagerAdapter(Context ctx, FragmentManager fm, ArrayList<String> category, ClickListener listener) {
		// Being a state pager adapter, off-screen pages can be destroyed with their state saved,
		// and getItem is called again when they return.
		super(fm);
		this.mCtx = ctx;
		this.category = category;
		this.clickListener = listener;
	}
	/**
	 * Each position from 0 to category.size() - 1 gets a new FrameObjectFragment. The fragment
	 * receives the position, not the category string.
	 */
	@Override
	public Fragment getItem(int position) {
		// Returning the current tabs
		return new FrameObjectFragment(mCtx, position, this.clickListener);
	}

	@Override
	public int getCount() {
		return category.size();
	}


	/** return clicked item information. */
	public interface ClickListener {
		/**
		 * Receives the FrameInfo of the frame that was tapped.
		 */
		void onClickListener(FrameInfo frameInfo);
	}
}
