/*
 * Dialog for two position-adjustment integers. initEventAndData sets the labels and pre-fills X
 * and Y from elements 0 and 1 of the stored adjustment list. OK rejects empty, non-integer or
 * out-of-range input with a toast. Otherwise it builds a two-line display text from the front and
 * back labels and passes that text to the listener. Cancel only dismisses.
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

public class PrintSettingPositionAdjustmentPopup extends BaseDialog {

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
    return R.layout.popup_position_adjustment;
  }

  @Override
  protected void initEventAndData() {
    textTitlePopupSetting.setText(getResources().getString(R.string.title_position_adjustment));
    textX.setText(getString(R.string.position_adjustment_x));
    textY.setText(getString(R.string.position_adjustment_y));
    // getPositionAdjustment must return at least two entries, or get(1) throws.
    edtX.setText(Utils.getInstance().getPositionAdjustment(getActivity()).get(0));
    edtY.setText(Utils.getInstance().getPositionAdjustment(getActivity()).get(1));
  }

  @OnClick(R.id.text_cancel)
  void onCancelClick() {
    dismiss();
  }

  @OnClick(R.id.text_ok)
  void onOkClick() {
    // Each blank field gets its own message, checked before the integer test.
    if (TextUtils.isEmpty(edtX.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.x_not_empty), Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(edtY.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.y_not_empty), Toast.LENGTH_SHORT).show();
      return;
    }

    // Non-integer input shows the same message as an out-of-range value.
    if (!Utils.isInteger(edtX.getText().toString()) || !Utils.isInteger(edtY.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.info_position_adjustment), Toast.LENGTH_SHORT).show();
      return;
    }

    int valueX = Integer.parseInt(edtX.getText().toString());
    int valueY = Integer.parseInt(edtY.getText().toString());

    // Both bounds are inclusive: -100 and 100 pass, while 101 or -101 in either field rejects the
    // whole entry.
    if (valueX < -100 || valueX > 100 || valueY < -100 || valueY > 100) {
      Toast.makeText(getActivity(), getString(R.string.info_position_adjustment), Toast.LENGTH_SHORT).show();
      return;
    }

    // The listener receives display text, not "X:Y". For example, X=5 and Y=-3 give the front
    // label followed by "(5)", a newline, then the back label followed by "(-3)".
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(getActivity().getResources().getString(R.string.position_adjustment_front));
    stringBuilder.append("(").append(valueX).append(")\n");
    stringBuilder.append(getActivity().getResources().getString(R.string.position_adjustment_back));
    stringBuilder.append("(").append(valueY).append(")");

    String strPositionAdjustment = String.valueOf(stringBuilder);

    // setOnClickPopup must have been called, since the listener is used without a check.
    onClickPopup.onData(strPositionAdjustment);
    dismiss();
  }

  public void setOnClickPopup(OnClickPopup onClickPopup) {
    this.onClickPopup = onClickPopup;
  }
}
