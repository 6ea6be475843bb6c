/*
 * Supplies one symbol page per category string. Each page is a new SymbolObjectFragment given its
 * position and the ClickListener shared by all pages.
 */
package com.bixolon.labelartist.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bixolon.labelartist.fragment.SymbolObjectFragment;
import com.bixolon.labelartist.model.SymbolInfo;

import java.util.ArrayList;

public class SymbolViewPagerAdapter extends FragmentStatePagerAdapter {
	private Context mCtx;
	private ArrayList<String> category;
	private ClickListener clickListener;

	public SymbolViewPagerAdapter(Context mCtx, FragmentManager fm, ArrayList<String> category, ClickListener clickListener) {
		super(fm);
		this.mCtx = mCtx;
		this.category = category;
		this.clickListener = clickListener;
	}
	
	@Override
	public Fragment getItem(int position) {
		return new SymbolObjectFragment(position, clickListener);
	}
	
	@Override
	public int getCount() {
		return category.size();
	}

	/**
	 * Receives the chosen SymbolInfo; SymbolAdapter calls it just before finishing its Activity.
	 */
	public interface ClickListener {
		public void onClickListener(SymbolInfo symbol);
	}

}
