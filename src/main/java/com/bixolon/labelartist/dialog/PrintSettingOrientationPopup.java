/*
 * Single-choice dialog for label orientation. initEventAndData takes the saved orientation from
 * SharedPreferencesUtils and the choices from the label_orientation array, and passes both to a
 * RadioPopupRecyclerviewAdapter shown as a vertical divided list. A row tap sends the row's text
 * and index to the listener and then dismisses. The cancle view dismisses without reporting.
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

public class PrintSettingOrientationPopup extends BaseDialog {

  @BindView(R.id.text_title_popup_setting)
  TextView textTitlePopupSetting;
  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  private OnClickPopup onClickPopup;
  /**
   * Overwritten in initEventAndData with the array entries, kept in resource order so positions
   * match the array indices.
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
    textTitlePopupSetting.setText(getResources().getString(R.string.title_direction_setting));
    String item = SharedPreferencesUtils.getInstance(getActivity()).getPrintSettingLabelOrientation();
    // The copy into ArrayList makes the list resizable, unlike the fixed-size view that
    // Arrays.asList returns.
    listData = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.label_orientation)));

    radioPopupRecyclerviewAdapter = new RadioPopupRecyclerviewAdapter(getActivity(), listData, item, new RadioPopupRecyclerviewAdapter.RecyclerViewClickListener() {
      @Override
      public void recyclerViewListClicked(View v, int position, String strData) {
        // The listener is called directly, so setOnClickPopup must run before the user can tap a
        // row.
        onClickPopup.onData(strData, position);
        dismiss();
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerview.setLayoutManager(layoutManager);
    // Divider orientation matches the LinearLayoutManager, which is vertical by default.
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
