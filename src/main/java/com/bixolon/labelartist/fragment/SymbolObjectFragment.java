package com.bixolon.labelartist.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.adapter.SymbolAdapter;
import com.bixolon.labelartist.adapter.SymbolViewPagerAdapter;

/**
 * One page of the symbol picker: a list of subcategory rows, each a grid of symbols
 * (SymbolAdapter). A tapped symbol goes to the listener.
 */
public class SymbolObjectFragment extends Fragment {

    private int pagePosition;
    private SymbolViewPagerAdapter.ClickListener clickListener;

    public SymbolObjectFragment(int pagePosition, SymbolViewPagerAdapter.ClickListener clickListener) {
        this.pagePosition = pagePosition;
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_symbol_object, container, false);
        ListView lvSymbol = view.findViewById(R.id.lv_symbol);
        lvSymbol.setAdapter(new SymbolAdapter(getActivity(), pagePosition, clickListener));
        return view;
    }
}
