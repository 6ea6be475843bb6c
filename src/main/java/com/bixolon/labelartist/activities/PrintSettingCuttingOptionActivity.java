/*
 * Lets the user pick one of four label-cutting options and, on confirm, returns the choice to the
 * calling activity as a result. onCreate reads the stored option number from
 * SharedPreferencesUtils and shows it through setChangeUIofCuttingOption. That method is the
 * single place that updates the highlighted row, the checked radio, the preview image, and the
 * nameCutting and selectedItem fields returned on confirm. Row taps change only this in-memory
 * selection. The cutting interval, by contrast, is written to preferences as soon as the popup
 * reports it, whether or not the user later confirms.
 */
package com.bixolon.labelartist.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.dialog.PrintSettingCuttingPeriodOptionPopup;
import com.bixolon.labelartist.util.SharedPreferencesUtils;

public class PrintSettingCuttingOptionActivity extends BaseActivity {
    @BindView(R.id.text_header) TextView text_header;

    @BindView(R.id.radio_no_cut) RadioButton radioNoCut;
    @BindView(R.id.radio_every_cut) RadioButton radioEveryCut;
    @BindView(R.id.radio_specified_interval_cut) RadioButton radioSpecifiedIntervalCut;
    @BindView(R.id.radio_end_cut) RadioButton radioEndCut;
    @BindView(R.id.text_cutting_period) TextView textCuttingPeriod;

    @BindView(R.id.no_cut_layout) LinearLayout noCutLayout;
    @BindView(R.id.every_cut_layout) LinearLayout everyCutLayout;
    @BindView(R.id.specified_interval_cut_layout) LinearLayout specifiedIntervalCutLayout;
    @BindView(R.id.end_cut_layout) LinearLayout endCutLayout;

    @BindView(R.id.confirm) TextView confirm;

    @BindView(R.id.img_cutting)
    ImageView imgCutting;

    private String TAG = PrintSettingCuttingOptionActivity.class.getSimpleName();

    /**
     * Option codes. The same numbers are stored as a string in preferences and returned as
     * numberOfCutting; for example, END_CUT is returned as "3".
     */
    private final int NO_CUT = 0;
    private final int EVERY_CUT = 0x01;
    private final int SPECIFIED_INTERVAL_CUT = 0x02;
    private final int END_CUT = 0x03;

    /**
     * String resource id of the chosen option's name, not the text itself; sent back as
     * nameTypeCutting.
     */
    private int nameCutting;
    /**
     * Decimal string of the chosen option code. setChangeUIofCuttingOption replaces it; if the
     * stored text is an integer that matches no code, it keeps that text.
     */
    private String selectedItem = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting_cutting_option);
        // Must follow setContentView so the @BindView fields resolve against this layout; every
        // view access below depends on it.
        ButterKnife.bind(this);
        text_header.setText(getResources().getString(R.string.setting_cutting_option));

        // Each radio's tag holds the display name of its option.
        radioNoCut.setTag(getResources().getString(R.string.no_cut));
        radioEveryCut.setTag(getResources().getString(R.string.every_cut));
        radioSpecifiedIntervalCut.setTag(getResources().getString(R.string.specified_interval_cut));
        radioEndCut.setTag(getResources().getString(R.string.end_cut));

        selectedItem = SharedPreferencesUtils.getInstance(this).getPrintSettingCutOptionNumber();

        LogService.LogD(2, TAG, "getPrintSettingCutOptionNumber() : " + selectedItem);

        // A stored value that is not an integer leaves 0 here and so opens on no-cut. An integer
        // outside 0 to 3 matches no branch, so no row is highlighted and nameCutting stays 0.
        int savedCutOption = 0;
        try {
            savedCutOption = Integer.parseInt(selectedItem);
        } catch (NumberFormatException nfe) { }

        if (savedCutOption == NO_CUT) { setChangeUIofCuttingOption(NO_CUT);
        } else if (savedCutOption == EVERY_CUT) { setChangeUIofCuttingOption(EVERY_CUT);
        } else if (savedCutOption == SPECIFIED_INTERVAL_CUT) {setChangeUIofCuttingOption(SPECIFIED_INTERVAL_CUT);
        } else if (savedCutOption == END_CUT) {setChangeUIofCuttingOption(END_CUT); }

        LogService.LogD(2, TAG, "textCuttingPeriod : " + SharedPreferencesUtils.getInstance(this).getPrintSettingCutOptionPeriod());
        // The interval label is filled from preferences whichever option is shown.
        textCuttingPeriod.setText(getString(R.string.interval) + " : " + SharedPreferencesUtils.getInstance(this).getPrintSettingCutOptionPeriod());
    }

    @OnClick({R.id.bt_back, R.id.confirm, R.id.no_cut_layout, R.id.every_cut_layout, R.id.specified_interval_cut_layout, R.id.end_cut_layout, R.id.text_cutting_period})
    void onClickEventListener(View v) {
        switch (v.getId()) {
            case R.id.bt_back :
                // Closes without setResult, so the caller gets RESULT_CANCELED and no extras; an
                // interval picked in the popup has already been saved by then.
                finish();

                break;
            case R.id.confirm:
                // Both extras reflect the last call to setChangeUIofCuttingOption. For example,
                // after tapping the end-cut row the caller gets nameTypeCutting R.string.end_cut
                // and numberOfCutting "3".
                Intent intent = new Intent();
                intent.putExtra("nameTypeCutting", nameCutting);
                intent.putExtra("numberOfCutting", selectedItem);
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.no_cut_layout :
                setChangeUIofCuttingOption(NO_CUT);
                break;
            case R.id.every_cut_layout :
                setChangeUIofCuttingOption(EVERY_CUT);
                break;
            case R.id.specified_interval_cut_layout :
                setChangeUIofCuttingOption(SPECIFIED_INTERVAL_CUT);
                break;
            case R.id.end_cut_layout :
                setChangeUIofCuttingOption(END_CUT);

                break;
            case R.id.text_cutting_period :
                // Selects specified-interval before the popup opens, so confirming afterwards
                // returns that option even if no interval is chosen.
                setChangeUIofCuttingOption(SPECIFIED_INTERVAL_CUT);

                PrintSettingCuttingPeriodOptionPopup popupPeriod = new PrintSettingCuttingPeriodOptionPopup();
                popupPeriod.show(getFragmentManager(), PrintSettingCuttingOptionActivity.class.getSimpleName());
                // Attached after show. onData stores the interval at once and updates the label,
                // so the value persists even if the screen is then left with back.
                popupPeriod.setOnClickPopup(new PrintSettingCuttingPeriodOptionPopup.OnClickPopup() {
                    @Override
                    public void onData(String data) {
                        // data must be an integer string here, as Integer.parseInt throws
                        // otherwise.
                        SharedPreferencesUtils.getInstance(v.getContext()).setPrintSettingCutOptionPeriod(Integer.parseInt(data));

                        LogService.LogD(2, TAG, "textCuttingPeriod : " + data);
                        textCuttingPeriod.setText(getResources().getString(R.string.interval) + " : " + data);
                    }
                });
                break;

            default :
                break;
        }
    }

    /**
     * Keeps the screen and the returned values in step. Exactly one row gets the color_FEDFB1
     * background and a checked radio; the other three get color_ffffff and are unchecked. For
     * example, SPECIFIED_INTERVAL_CUT shows img_cutting_03, sets nameCutting to
     * R.string.specified_interval_cut and selectedItem to "2". Any other code falls to default and
     * changes nothing, so the previous selection stays.
     */
    private void setChangeUIofCuttingOption(int cuttingOption) {
        LogService.LogD(2, TAG ,"++ setChangeUIofCuttingOption (parm : " + cuttingOption + ") ++");
        switch (cuttingOption) {
            case NO_CUT :
                imgCutting.setImageDrawable(getResources().getDrawable(R.drawable.img_cutting_01));
                nameCutting = R.string.no_cut;
                selectedItem = Integer.toString(NO_CUT);

                noCutLayout.setBackgroundColor(getResources().getColor(R.color.color_FEDFB1));
                radioNoCut.setChecked(true);
                everyCutLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                radioEveryCut.setChecked(false);
                specifiedIntervalCutLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                radioSpecifiedIntervalCut.setChecked(false);
                endCutLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                radioEndCut.setChecked(false);

                break;
            case EVERY_CUT :
                imgCutting.setImageDrawable(getResources().getDrawable(R.drawable.img_cutting_02));
                nameCutting = R.string.every_cut;
                selectedItem = Integer.toString(EVERY_CUT);

                noCutLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                radioNoCut.setChecked(false);
                everyCutLayout.setBackgroundColor(getResources().getColor(R.color.color_FEDFB1));
                radioEveryCut.setChecked(true);
                specifiedIntervalCutLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                radioSpecifiedIntervalCut.setChecked(false);
                endCutLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                radioEndCut.setChecked(false);

                break;
            case SPECIFIED_INTERVAL_CUT:
                imgCutting.setImageDrawable(getResources().getDrawable(R.drawable.img_cutting_03));
                nameCutting = R.string.specified_interval_cut;
                selectedItem = Integer.toString(SPECIFIED_INTERVAL_CUT);

                noCutLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                radioNoCut.setChecked(false);
                everyCutLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                radioEveryCut.setChecked(false);
                specifiedIntervalCutLayout.setBackgroundColor(getResources().getColor(R.color.color_FEDFB1));
                radioSpecifiedIntervalCut.setChecked(true);
                endCutLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                radioEndCut.setChecked(false);

                break;
            case END_CUT :
                imgCutting.setImageDrawable(getResources().getDrawable(R.drawable.img_cutting_04));
                nameCutting = R.string.end_cut;
                selectedItem = Integer.toString(END_CUT);

                noCutLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                radioNoCut.setChecked(false);
                everyCutLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                radioEveryCut.setChecked(false);
                specifiedIntervalCutLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                radioSpecifiedIntervalCut.setChecked(false);
                endCutLayout.setBackgroundColor(getResources().getColor(R.color.color_FEDFB1));
                radioEndCut.setChecked(true);

                break;
            default:
                break;
        }
    }
}
