/*
 * Dialog for editing print margins as two integers. initEventAndData sets the labels and pre-fills
 * the fields from the stored margin list, using element 0 for X and element 1 for Y. OK validates
 * both fields, joins them as "X:Y" and passes that string to the listener. Cancel only dismisses.
 * setOnClickPopup must be called before OK can complete, because onOkClick calls the listener
 * directly.
 */
package com.bixolon.labelartist.dialog;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.util.Utils;

public class PrintSettingMarginPopup extends BaseDialog {

  @BindView(R.id.text_title_popup_setting)
  TextView textTitlePopupSetting;
  @BindView(R.id.text_x)
  TextView textX;
  @BindView(R.id.text_y)
  TextView textY;
  @BindView(R.id.edt_x)
  EditText edtX;
  @BindView(R.id.edt_y)
  EditText edtY;
  private OnClickPopup onClickPopup;

  public interface OnClickPopup {
    void onData(String item);
  }

  @Override
  protected int getLayout() {
    return R.layout.popup_margin_type;
  }

  @Override
  protected void initEventAndData() {
    textTitlePopupSetting.setText(getResources().getString(R.string.title_margin));
    textX.setText(getString(R.string.margin_x));
    textY.setText(getString(R.string.margin_y));
    // getMargin is called once per field. The list must hold at least two entries, or get(1)
    // throws.
    edtX.setText(Utils.getInstance().getMargin(getActivity()).get(0));
    edtY.setText(Utils.getInstance().getMargin(getActivity()).get(1));
  }

  @OnClick(R.id.text_cancel)
  void onCancelClick() {
    dismiss();
  }

  @OnClick(R.id.text_ok)
  void onOkClick() {
    // The empty checks come first, so each blank field gets its own message before the shared
    // integer check runs.
    if (TextUtils.isEmpty(edtX.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.x_not_empty), Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(edtY.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.y_not_empty), Toast.LENGTH_SHORT).show();
      return;
    }

    // A field failing isInteger in either position produces the same single message, and nothing
    // is reported.
    if (!Utils.isInteger(edtX.getText().toString()) || !Utils.isInteger(edtY.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.need_confirm_input_value), Toast.LENGTH_SHORT).show();
      return;
    }

    // Integer.parseInt re-renders the values. For example, accepted inputs "007" and "5" become
    // "7:5".
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(Integer.parseInt(edtX.getText().toString()));
    stringBuilder.append(":");
    stringBuilder.append(Integer.parseInt(edtY.getText().toString()));
    String strMargin = String.valueOf(stringBuilder);
    onClickPopup.onData(strMargin);
    dismiss();
  }

  public void setOnClickPopup(OnClickPopup onClickPopup) {
    this.onClickPopup = onClickPopup;
  }
}
