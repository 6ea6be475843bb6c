/*
 * Shows a three-page tips pager, each page an image with one or two lines of text. The activity
 * closes with RESULT_OK when the user steps past the last page or chooses not to see the tips
 * again. currentItem is shared by the swipe listener and the Next button, so the button continues
 * from whichever page was last reached either way. The not-show-again button also clears the
 * very-first-time flag in SharedPreferencesUtils.
 */
package com.bixolon.labelartist.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.util.SharedPreferencesUtils;

import java.util.ArrayList;

public class TipsActivity extends BaseActivity {
    /**
     * Index of the page in view, from 0 to 2. The Next button raises it to 3 to finish.
     */
    private int currentItem = 0;

    @BindView(R.id.btn_next)
    TextView btnNext;

    @BindView(R.id.tips_viewpager)
    ViewPager tipsViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tips);
        ButterKnife.bind(TipsActivity.this);

        ArrayList<Drawable> imageList = new ArrayList<>();

        // These indexes match the pager positions that instantiateItem switches on.
        imageList.add(0, getResources().getDrawable(R.drawable.basic_info));
        imageList.add(1, getResources().getDrawable(R.drawable.basic_info_1));
        imageList.add(2, getResources().getDrawable(R.drawable.basic_info_2));

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getLayoutInflater(), imageList);

        // Adapter setting
        tipsViewPager.setAdapter(viewPagerAdapter);

        //  Event listener setting
        tipsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            public void onPageScrollStateChanged(int state){

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

            }

            // Keeps currentItem in step with swipes and sets the button text for the new page.
            // Page 0 has no case, so swiping back to it keeps whatever text the button already
            // shows.
            public void onPageSelected(int position){
                currentItem = position;

                switch (currentItem){
                    case 1:
                        btnNext.setText(getResources().getString(R.string.text_next));
                        tipsViewPager.setCurrentItem(currentItem);
                        break;
                    case 2:
                        btnNext.setText(getResources().getString(R.string.text_complete));
                        tipsViewPager.setCurrentItem(currentItem);
                        break;
                    case 3:
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            }
        });
    }

    @OnClick(R.id.btn_not_show_again)
    void btnNotShowAgain(){
        // Clearing this flag is the only difference from finishing after the last page, since both
        // paths return RESULT_OK.
        SharedPreferencesUtils.getInstance(TipsActivity.this).setVeryFirstTime(false);

        setResult(RESULT_OK);

        finish();
    }

    @OnClick(R.id.btn_next)
    void btnNext() {
        // Advances first, then acts on the new index. From page 0 it moves to 1 with
        // R.string.text_next, from 1 it moves to 2 with R.string.text_complete, and from 2 the
        // value 3 ends the activity.
        currentItem += 1;
        switch (currentItem){
            case 1:
                btnNext.setText(getResources().getString(R.string.text_next));
                tipsViewPager.setCurrentItem(currentItem);
                break;
            case 2:
                btnNext.setText(getResources().getString(R.string.text_complete));
                tipsViewPager.setCurrentItem(currentItem);
                break;
            case 3:
                setResult(RESULT_OK);

                finish();
                break;
        }
    }

    /**
     * Builds each page on demand from the image list, and getCount is that list's size, three
     * here.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        LayoutInflater inflater;
        ArrayList<Drawable> imageList;

        private ViewPagerAdapter(LayoutInflater inflater, ArrayList<Drawable> imageList){
            this.inflater = inflater;
            this.imageList = imageList;
        }

        public int getCount(){
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position){
            // Inflated without a parent and added to the container by hand below, which
            // destroyItem undoes.
            View view = inflater.inflate(R.layout.activity_tips_viewpager, null);
            ImageView imageview = view.findViewById(R.id.img_viewpager_childimage);
            imageview.setBackground(imageList.get(position));

            TextView firstText = view.findViewById(R.id.tv_viewpager_childText);
            TextView secondText = view.findViewById(R.id.tv_viewpager_childText2);

            switch (position){
                case 0:
                    firstText.setText(R.string.help_page1_1st);
                    firstText.setTextSize(17.0f);
                    firstText.setTextColor(Color.parseColor("#F99400"));

                    secondText.setText(R.string.help_page1_2nd);
                    secondText.setTextSize(15.0f);
                    break;
                // Page 1 sets only the first text, so its second line keeps whatever the layout
                // gives it.
                case 1:
                    firstText.setText(R.string.help_page2_1st);
                    firstText.setTextSize(17.0f);
                    firstText.setTextColor(Color.parseColor("#F99400"));
                    break;
                case 2:
                    firstText.setText(R.string.help_page3_1st);
                    firstText.setTextColor(Color.parseColor("#F99400"));
                    firstText.setTextSize(17.0f);

                    secondText.setText(R.string.help_page3_2nd);
                    secondText.setTextSize(15.0f);
                    break;
            }

            container.addView(view);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem casts it back to a View.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object){
            return view == object;
        }
    }
}
