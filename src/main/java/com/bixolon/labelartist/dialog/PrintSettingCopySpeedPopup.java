/*
 * Shows a dialog listing the copy speed options from the copy_speed string array as a radio list,
 * with the speed saved in shared preferences passed to the adapter as the current choice. Tapping
 * a row hands that row's text and position to the registered OnClickPopup and closes the dialog.
 * The cancel button closes it without any callback. BaseDialog calls getLayout for the layout and
 * initEventAndData to fill it, so the bound views are ready when this setup runs.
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

public class PrintSettingCopySpeedPopup extends BaseDialog {

    @BindView(R.id.text_title_popup_setting)
    TextView textTitlePopupSetting;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private OnClickPopup onClickPopup;
    /**
     * Replaced in initEventAndData by a fresh list built from the resource array, so each setup
     * starts from the full option set.
     */
    private ArrayList<String> listData = new ArrayList<>();
    private RadioPopupRecyclerviewAdapter radioPopupRecyclerviewAdapter;

    @Override
    protected void initEventAndData() {
        textTitlePopupSetting.setText(getResources().getString(R.string.title_speed));
        // Handed to the adapter so the option matching the saved speed can be shown as selected
        // when the list opens.
        String selectedSpeed = SharedPreferencesUtils.getInstance(getActivity()).getPrintSettingCopySpeed();
        // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList before use.
        listData = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.copy_speed)));
        radioPopupRecyclerviewAdapter = new RadioPopupRecyclerviewAdapter(getActivity(), listData, selectedSpeed, new RadioPopupRecyclerviewAdapter.RecyclerViewClickListener(){
            @Override
            public void recyclerViewListClicked(View v, int position, String data) {
                // setOnClickPopup must be called before the user taps a row, because the listener
                // is used here without a null check.
                onClickPopup.onData(data, position);
                dismiss();
            }
        });
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        // Adds a line between rows of the vertical list.
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(radioPopupRecyclerviewAdapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.popup_radio_list;
    }

    /**
     * Closes the dialog without calling onData, so the saved speed stays unchanged.
     */
    @OnClick({R.id.cancle})
    void cancle() {
        dismiss();
    }

    public interface OnClickPopup {
        void onData(String data,  int position);
    }

    public void setOnClickPopup(OnClickPopup listner) {
        this.onClickPopup = listner;
    }

}
