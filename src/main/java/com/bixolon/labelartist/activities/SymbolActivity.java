/*
 * Lets the user choose a symbol from tabbed categories and returns it to the caller. A
 * SymbolViewPagerAdapter built from R.array.symbol_category fills the ViewPager, and the TabLayout
 * follows the pager. Each tab gets a custom view from a separately inflated layout, and its
 * colours swap on selection. Choosing a symbol finishes with RESULT_OK and a "symbolInfo" extra,
 * while the back control finishes with RESULT_CANCELED. Every finish slides the screen out
 * downward.
 */
package com.bixolon.labelartist.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.adapter.SymbolViewPagerAdapter;
import com.bixolon.labelartist.model.SymbolInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class SymbolActivity extends FragmentActivity {

  private String TAG = SymbolActivity.class.getSimpleName();

  @BindView(R.id.tvActionBarTitle)
  TextView tvActionBarTitle;
  @BindView(R.id.tabs_symbol)
  TabLayout tabsSymbol;
  @BindView(R.id.pager)
  ViewPager mPager;

  /**
   * Parallel lists indexed by tab position: entry i of each list belongs to the tab at position i.
   */
  private ArrayList<TextView> symbolTabTextViewList;
  private ArrayList<LinearLayout> symbolTabLayoutList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_symbol);
    ButterKnife.bind(this);

    init();
  }

  private void init() {
    LogService.LogD(Log.VERBOSE, TAG, "++ init() ++");

    tvActionBarTitle.setText(getResources().getString(R.string.edit_add_item_symbol));

    ArrayList<String> titles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.symbol_category)));
    // The callback finishes the activity as soon as a symbol is chosen, so each launch returns at
    // most one symbol.
    SymbolViewPagerAdapter adapter = new SymbolViewPagerAdapter(
        SymbolActivity.this, getSupportFragmentManager(), titles, new SymbolViewPagerAdapter.ClickListener() {
      @Override
      public void onClickListener(SymbolInfo symbolInfo) {
        Intent intent = new Intent();
        intent.putExtra("symbolInfo", symbolInfo);
        setResult(RESULT_OK, intent);
        finish();
      }
    });
    mPager.setAdapter(adapter);
    // setupWithViewPager creates one tab per adapter page, which initTabLayout relies on when it
    // calls getTabAt.
    tabsSymbol.setupWithViewPager(mPager);

    // 새로운 탭 셋팅 설정
    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    // This single inflated layout holds all eleven tab views; each child is handed to one tab
    // below.
    View view = layoutInflater.inflate(R.layout.tab_layout_bar_symbol, null, false);
    initTabLayout(view);
  }

  private void initTabLayout(View view) {
    LogService.LogD(Log.VERBOSE, TAG, "++ initTabLayout() ++");

    symbolTabLayoutList = new ArrayList<>();
    ArrayList<Integer> layoutIds = new ArrayList<>();
    layoutIds.add(R.id.symbol_tab_1);
    layoutIds.add(R.id.symbol_tab_2);
    layoutIds.add(R.id.symbol_tab_3);
    layoutIds.add(R.id.symbol_tab_4);
    layoutIds.add(R.id.symbol_tab_5);
    layoutIds.add(R.id.symbol_tab_6);
    layoutIds.add(R.id.symbol_tab_7);
    layoutIds.add(R.id.symbol_tab_8);
    layoutIds.add(R.id.symbol_tab_9);
    layoutIds.add(R.id.symbol_tab_10);
    layoutIds.add(R.id.symbol_tab_11);

    symbolTabTextViewList = new ArrayList<>();
    ArrayList<Integer> textViewIds = new ArrayList<>();
    textViewIds.add(R.id.symbol_tab_1_text);
    textViewIds.add(R.id.symbol_tab_2_text);
    textViewIds.add(R.id.symbol_tab_3_text);
    textViewIds.add(R.id.symbol_tab_4_text);
    textViewIds.add(R.id.symbol_tab_5_text);
    textViewIds.add(R.id.symbol_tab_6_text);
    textViewIds.add(R.id.symbol_tab_7_text);
    textViewIds.add(R.id.symbol_tab_8_text);
    textViewIds.add(R.id.symbol_tab_9_text);
    textViewIds.add(R.id.symbol_tab_10_text);
    textViewIds.add(R.id.symbol_tab_11_text);

    // The loop runs over all 11 ids, so the pager must yield at least 11 tabs. getTabAt returns
    // null for a missing position.
    for (int i = 0; i < layoutIds.size(); i++) {
      // setting tab layout
      symbolTabLayoutList.add(i, (LinearLayout) view.findViewById(layoutIds.get(i)));
      symbolTabTextViewList.add(i, (TextView) view.findViewById(textViewIds.get(i)));

      tabsSymbol.getTabAt(i).setCustomView(symbolTabLayoutList.get(i));
    }

    tabsSymbol.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {

        // Recolours every tab on each selection: the selected tab gets the bg_icon background with
        // white text, and all others get white with black text. For example, selecting position 3
        // highlights index 3 and resets 0 to 2 and 4 to 10.
        for (int y = 0; y < symbolTabLayoutList.size(); y++) {
          if (y == tab.getPosition()) {
            symbolTabLayoutList.get(y).setBackgroundColor(getResources().getColor(R.color.bg_icon));
            symbolTabTextViewList.get(y).setTextColor(getResources().getColor(R.color.white));
          } else {
            symbolTabLayoutList.get(y).setBackgroundColor(getResources().getColor(R.color.white));
            symbolTabTextViewList.get(y).setTextColor(getResources().getColor(R.color.black));
          }
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  @OnClick({R.id.edit_title_back})
  void onBackClick() {
    // An empty intent with RESULT_CANCELED tells the caller that no symbol was picked.
    setResult(RESULT_CANCELED, new Intent());
    finish();
  }

  /**
   * 오버라이딩으로 애니메이션 효과를 적용한다.
   */
  @Override
  public void finish() {
    super.finish();
    // Called after super.finish to replace the exit transition: 0 means no enter animation for the
    // revealed screen, and this one leaves with out_down.
    overridePendingTransition(0, R.anim.out_down);
  }
}
