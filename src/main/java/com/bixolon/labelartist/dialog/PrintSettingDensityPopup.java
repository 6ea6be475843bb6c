/*
 * Dialog that sets the copy density with a seek bar running from 0 to 20, next to a label that
 * shows the chosen value. The bar and the label both start from the density string saved in shared
 * preferences. As the bar moves, the label follows it. OK sends the label's text to the registered
 * OnClickPopup and closes the dialog, and cancel just closes it.
 */
package com.bixolon.labelartist.dialog;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.util.SharedPreferencesUtils;

public class PrintSettingDensityPopup extends BaseDialog {


  @BindView(R.id.text_title_popup_setting)
  TextView textTitlePopupSetting;
  @BindView(R.id.text_destiny)
  TextView textDestiny;
  @BindView(R.id.seekBar)
  AppCompatSeekBar seekBar;
  private OnClickPopup onClickPopup;

  @Override
  protected void initEventAndData() {
    textTitlePopupSetting.setText(getResources().getString(R.string.unit_selection));
    // The bar's range becomes 0 to 20. The listener below shows 0 as 1, so the values the user can
    // pick are 1 to 20.
    seekBar.setMax(20);
    // The saved density is stored as text, and Integer.parseInt throws NumberFormatException if
    // that text is not a plain integer.
    seekBar.setProgress(Integer.parseInt(SharedPreferencesUtils.getInstance(getActivity()).getPrintSettingCopyDensity()));
    // The label first shows the saved text unchanged, and the listener updates it only after the
    // bar moves.
    textDestiny.setText(SharedPreferencesUtils.getInstance(getActivity()).getPrintSettingCopyDensity());

    seekBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
          }

          // Runs for user drags and for programmatic changes. For example, dragging to 0 shows
          // "1", and dragging to 12 shows "12".
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress,
              boolean fromUser) {
            // density shown is never below 1
            if(progress > 0 )
              textDestiny.setText(String.valueOf(progress));
            else
              textDestiny.setText("1");
          }
        });
  }
  /**
   * Both buttons share this handler, which picks the action from the clicked view's id.
   */
  @OnClick({R.id.text_ok, R.id.text_cancel}) void onClickEventListener(View view) {
    switch (view.getId()) {
      case R.id.text_ok:

        // Sends the label text rather than the bar's progress, so a bar at 0 sends "1". The
        // listener must be set before OK is pressed.
        onClickPopup.onData(textDestiny.getText().toString());

        dismiss();

        break;
      case R.id.text_cancel:
        dismiss();
        break;
    }
  }
  @Override
  protected int getLayout() {
    return R.layout.popup_destiny_layout;
  }


  public interface OnClickPopup {
    void onData(String data);
  }

  public void setOnClickPopup(OnClickPopup listner) {
    this.onClickPopup = listner;
  }

}
