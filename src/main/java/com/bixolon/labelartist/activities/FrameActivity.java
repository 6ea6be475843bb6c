/*
 * Shows a screen for picking a frame, with a tabbed pager of frame categories taken from a string
 * array. onCreate sets the layout, binds views, then calls init. init builds the pager adapter and
 * links the TabLayout to the pager, which creates the tabs. initTabLayout can run only after that,
 * since it swaps custom views into tabs that must already exist. Picking a frame in the adapter
 * ends the activity with RESULT_OK and the FrameInfo. The back button ends it with
 * RESULT_CANCELED, and both paths share the exit animation in finish.
 */
package com.bixolon.labelartist.activities;

import android.app.Activity;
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
import com.bixolon.labelartist.adapter.FrameViewPagerAdapter;
import com.bixolon.labelartist.model.FrameInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class FrameActivity extends FragmentActivity{
    /**
     * Used only as the log tag for this activity's debug messages.
     */
    private String TAG = FrameActivity.class.getSimpleName();

    @BindView(R.id.pager) ViewPager mPager;
    @BindView(R.id.tvActionBarTitle) TextView tvActionBarTitle;
    @BindView(R.id.tabs_frame) TabLayout tabsFrame;

    /**
     * These two lists run in parallel by tab index: entry i of each holds the container and the
     * label of tab i, so the selection listener can recolor both together.
     */
    private ArrayList<LinearLayout> frameTabLayoutList;
    private ArrayList<TextView> frameTabTextViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // Binding must follow setContentView, since the bound views are looked up in the layout
        // that call installs.
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        LogService.LogD(Log.VERBOSE, TAG, "++ init() ++");
        tvActionBarTitle.setText(getResources().getString(R.string.edit_add_item_frame));
        // The category names from the frame_category array are passed to the adapter, which
        // decides the pages and their tabs from them.
        ArrayList<String> categoryList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.frame_category)));
        // A picked frame is returned under the key "frameInfo", so the caller must read that same
        // key from the result intent.
        final FrameViewPagerAdapter adapter = new FrameViewPagerAdapter(this, this.getSupportFragmentManager(), categoryList, new FrameViewPagerAdapter.ClickListener() {
            @Override
            public void onClickListener(FrameInfo frameInfo) {
                Intent data = new Intent();
                data.putExtra("frameInfo", frameInfo);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        mPager.setAdapter(adapter);
        // setupWithViewPager fills tabsFrame with one tab per adapter page, so it must run before
        // initTabLayout calls getTabAt.
        tabsFrame.setupWithViewPager(mPager);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // All four custom tab views come from this single inflated layout. Because it is inflated
        // with no parent, no layout parameters from a parent are applied to its root.
        LinearLayout customTabView = (LinearLayout) inflater.inflate(R.layout.tab_layout_bar_frame,null,false);
        initTabLayout(customTabView);
    }

    private void initTabLayout(View customTabView){
        LogService.LogD(Log.VERBOSE, TAG, "++ initTabLayout() ++");
        frameTabLayoutList = new ArrayList<>();
        ArrayList<Integer> tabIdList = new ArrayList<>();
        tabIdList.add(R.id.frame_tab_1);
        tabIdList.add(R.id.frame_tab_2);
        tabIdList.add(R.id.frame_tab_3);
        tabIdList.add(R.id.frame_tab_4);

        frameTabTextViewList = new ArrayList<>();
        ArrayList<Integer> tabTextIdList = new ArrayList<>();
        tabTextIdList.add(R.id.frame_tab_1_text);
        tabTextIdList.add(R.id.frame_tab_2_text);
        tabTextIdList.add(R.id.frame_tab_3_text);
        tabTextIdList.add(R.id.frame_tab_4_text);

        // The loop runs over four ids, so the pager must give at least four tabs. getTabAt returns
        // null past the tab count, which would make setCustomView throw.
        for(int i = 0 ; i<tabIdList.size() ; i++){
            frameTabLayoutList.add(i, (LinearLayout) customTabView.findViewById(tabIdList.get(i)));
            frameTabTextViewList.add(i, (TextView) customTabView.findViewById(tabTextIdList.get(i)));
            tabsFrame.getTabAt(i).setCustomView(frameTabLayoutList.get(i));
        }
        // On each selection, the selected tab gets the bg_icon background and white text, and
        // every other tab gets a white background and black text. The listener is added after
        // setup, so the tabs keep their inflated colors until the first selection change.
        tabsFrame.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for(int i = 0 ; i<frameTabLayoutList.size() ; i++){
                    if(i==tab.getPosition()){
                        frameTabLayoutList.get(i).setBackgroundColor(getResources().getColor(R.color.bg_icon));
                        frameTabTextViewList.get(i).setTextColor(getResources().getColor(R.color.white));
                    }else{
                        frameTabLayoutList.get(i).setBackgroundColor(getResources().getColor(R.color.white));
                        frameTabTextViewList.get(i).setTextColor(getResources().getColor(R.color.black));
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

    /**
     * Going back returns RESULT_CANCELED with an empty intent, so the caller gets no frameInfo
     * extra.
     */
    @OnClick(R.id.edit_title_back)
    void onBackClick() {
        Intent data = new Intent();
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    /**
     * Every finish path, both the frame pick and the back button, goes through here. So the
     * out_down exit animation always runs, with no enter animation (0) for the screen below.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.out_down);
    }
}
