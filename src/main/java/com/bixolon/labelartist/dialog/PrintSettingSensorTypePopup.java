/*
 * Shows a single-choice list of sensor types taken from the sensor_type string array, with the
 * value stored in SharedPreferencesUtils passed in as the current choice. initEventAndData fills
 * the RecyclerView. When a row is tapped, it passes that row's text and position to the
 * OnClickPopup callback and closes the dialog. cancle closes it without calling back.
 * setOnClickPopup must be called before the user taps a row, because the tap handler calls the
 * callback without a null check.
 */
package com.bixolon.labelartist.dialog;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.adapter.RadioPopupRecyclerviewAdapter;
import com.bixolon.labelartist.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PrintSettingSensorTypePopup extends BaseDialog {

    @BindView(R.id.text_title_popup_setting)
    TextView textTitlePopupSetting;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private RadioPopupRecyclerviewAdapter radioPopupRecyclerviewAdapter;
    /**
     * Replaced with the string array in initEventAndData before any adapter receives it.
     */
    private ArrayList<String> listData = new ArrayList<>();
    private OnClickPopup onClickPopup;


    @Override
    protected void initEventAndData() {
        textTitlePopupSetting.setText(getResources().getString(R.string.title_sensor_type));
        // The saved sensor type is handed to the adapter as the row to show as selected.
        String selectedData = SharedPreferencesUtils.getInstance(getActivity()).getPrintSettingSensorType();
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list backed by the
        // array.
        listData = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.sensor_type)));

        radioPopupRecyclerviewAdapter = new RadioPopupRecyclerviewAdapter(getActivity(), listData, selectedData, new RadioPopupRecyclerviewAdapter.RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position, String str) {
                // The dialog does not store the choice itself; persisting it is left to whoever
                // receives onData.
                onClickPopup.onData(str, position);
                dismiss();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(radioPopupRecyclerviewAdapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.popup_radio_list;
    }

    public void setOnClickPopup(OnClickPopup onClickPopup) {
        this.onClickPopup = onClickPopup;
    }


    /**
     * Bound to the layout's cancle view; it only closes the dialog, so the callback never fires on
     * cancel.
     */
    @OnClick(R.id.cancle)
    void cancle() {
        dismiss();
    }

    /**
     * Receives the chosen row's label and its index within the sensor_type array.
     */
    public interface OnClickPopup {
        void onData(String data, int position);
    }
}
