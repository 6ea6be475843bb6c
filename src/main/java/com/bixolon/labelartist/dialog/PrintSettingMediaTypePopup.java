/*
 * Single-choice dialog for the print media type. initEventAndData reads the saved media type from
 * SharedPreferencesUtils and the option strings from the media_type array. It hands both to a
 * RadioPopupRecyclerviewAdapter, which is shown in a vertical list with dividers. Tapping a row
 * reports the row's text and position to the listener and closes the dialog. The cancle view
 * closes the dialog without reporting anything.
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

public class PrintSettingMediaTypePopup extends BaseDialog {

  @BindView(R.id.text_title_popup_setting)
  TextView textTitlePopupSetting;
  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  private OnClickPopup onClickPopup;
  /**
   * Replaced in initEventAndData by a fresh list holding the array's entries in resource order.
   */
  private ArrayList<String> listData = new ArrayList<>();
  private RadioPopupRecyclerviewAdapter radioPopupRecyclerviewAdapter;

  public interface OnClickPopup {
    void onData(String item, int position);
  }

  @Override
  protected int getLayout() {
    return R.layout.popup_radio_list;
  }

  @Override
  protected void initEventAndData() {
    textTitlePopupSetting.setText(getResources().getString(R.string.title_media_type));
    String item = SharedPreferencesUtils.getInstance(getActivity()).getPrintSettingMediaType();
    // Wrapping in ArrayList gives a resizable copy, since Arrays.asList alone returns a fixed-size
    // list.
    listData = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.media_type)));

    // The saved value goes to the adapter together with the options.
    radioPopupRecyclerviewAdapter = new RadioPopupRecyclerviewAdapter(getActivity(), listData, item, new RadioPopupRecyclerviewAdapter.RecyclerViewClickListener() {
      @Override
      public void recyclerViewListClicked(View v, int position, String strData) {
        // The listener is called before dismiss, so setOnClickPopup must have been called before
        // any row is tapped.
        onClickPopup.onData(strData, position);
        dismiss();
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerview.setLayoutManager(layoutManager);
    // VERTICAL dividers match the default vertical orientation of the LinearLayoutManager set just
    // above.
    recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    recyclerview.setItemAnimator(new DefaultItemAnimator());
    recyclerview.setAdapter(radioPopupRecyclerviewAdapter);
  }

  @OnClick(R.id.cancle)
  void cancle() {
    dismiss();
  }

  public void setOnClickPopup(OnClickPopup onClickPopup) {
    this.onClickPopup = onClickPopup;
  }
}
