/*
 * Dialog for entering the cutting period as a whole number. It opens with the value saved in
 * shared preferences, and the OK button passes the entered text to the registered OnClickPopup
 * only when Utils.isInteger accepts it. The dialog has no cancel handler of its own.
 */
package com.bixolon.labelartist.dialog;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.util.SharedPreferencesUtils;
import com.bixolon.labelartist.util.Utils;

public class PrintSettingCuttingPeriodOptionPopup extends BaseDialog {

  @BindView(R.id.text_title_popup_setting)
  TextView textTitlePopupSetting;
  @BindView(R.id.edt_period)
  EditText edtPeriod;
  private OnClickPopup onClickPopup;

  @Override protected int getLayout() {
    return R.layout.popup_print_setting_cutting_period;
  }

  @Override protected void initEventAndData() {
    textTitlePopupSetting.setText(getResources().getString(R.string.title_cutting_period));
    // The saved period is an int, so it is turned into decimal text for the edit field, for
    // example 3 becomes "3".
    int printSettingCuttingPeriod =  SharedPreferencesUtils.getInstance(getActivity()).getPrintSettingCutOptionPeriod();
    edtPeriod.setText(Integer.toString(printSettingCuttingPeriod));
  }


  @OnClick(R.id.btn_OK) void btnOK() {
    // If the text fails the check, a toast appears and the dialog stays open so the user can
    // correct it.
    if (Utils.isInteger(edtPeriod.getText().toString()) == false) {
      Toast.makeText(getActivity(), getString(R.string.need_confirm_input_value), Toast.LENGTH_SHORT).show();
      return;
    }
    // The listener receives the raw text rather than a parsed number, and it must be set before OK
    // is pressed.
    onClickPopup.onData(edtPeriod.getText().toString());
    dismiss();
  }


  public interface OnClickPopup {
    void onData(String data);
  }

  public void setOnClickPopup(OnClickPopup listner) {
    this.onClickPopup = listner;
  }
}
