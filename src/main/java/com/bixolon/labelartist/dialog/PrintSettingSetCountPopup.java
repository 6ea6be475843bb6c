/*
 * Lets the user edit the number of print copies, starting from the value stored in
 * SharedPreferencesUtils. The EditText is limited by an InputFilterMinMax, and a TextWatcher
 * copies each parsed entry into number. The up and down buttons read the current text, step it by
 * one and write it back kept within 1 to 99. OK passes the raw text to the OnClickPopup callback
 * and dismisses, or shows a toast when the field is empty, while cancel only dismisses.
 * setOnClickPopup must be called before OK is tapped.
 */
package com.bixolon.labelartist.dialog;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.util.InputFilterMinMax;
import com.bixolon.labelartist.util.SharedPreferencesUtils;

public class PrintSettingSetCountPopup extends BaseDialog {

    @BindView(R.id.text_title_popup_setting)
    TextView textTitlePopupSetting;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.edt_copies)
    EditText edtCopies;
    private OnClickPopup onClickPopup;
    /**
     * Last value parsed from the field or set by a button; OK sends the field's text, not this
     * value.
     */
    private int number;

    @Override
    protected void initEventAndData() {
        textTitlePopupSetting.setText(getString(R.string.title_header_sets));
        textTitle.setText(getString(R.string.title_note_copies));

        String selectedData = SharedPreferencesUtils.getInstance(getActivity()).getPrintSettingSetCount();
        edtCopies.setText(selectedData);
        // Limits later edits through InputFilterMinMax with the bounds 1 and 99.
        edtCopies.setFilters(new InputFilter[]{new InputFilterMinMax("1", "99")});

        edtCopies.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("TAG", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field is allowed while typing; returning here keeps parseInt from
                // throwing on an empty string.
                if (TextUtils.isEmpty(s)) {
                    return;
                }

                Log.e("TAG", "onTextChanged " + Integer.parseInt(s.toString()));
                if (Integer.parseInt(s.toString()) <= 99) {

                    number = Integer.parseInt(s.toString());
                } else {
                    number = 99;
                }
                if (Integer.parseInt(s.toString()) >= 1) {
                    number = Integer.parseInt(s.toString());
                } else {
                    number = 1;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("TAG", "afterTextChanged ");
            }
        });

    }

    @OnClick({R.id.text_cancel, R.id.text_ok, R.id.btn_up, R.id.btn_down})
    void onClickEventListener(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                dismiss();
                break;
            case R.id.text_ok:
                // Clearing the field and tapping OK shows the not_available_copy_cnt message and
                // leaves the dialog open.
                if (edtCopies.getText().toString().equals("")) {
                    Toast.makeText(view.getContext(), getResources().getString(R.string.not_available_copy_cnt), Toast.LENGTH_SHORT).show();

                } else {
                    // The callback gets the text exactly as shown, for example "12".
                    onClickPopup.onData(edtCopies.getText().toString());
                    dismiss();
                }
                break;
            case R.id.btn_up:
                // Up does nothing on an empty field, since there is no number to step from.
                if (edtCopies.getText().toString().equals("")) {
                    return;
                }
                // Re-reads the text rather than relying on number, so the step starts from what is
                // displayed.
                number = Integer.parseInt(edtCopies.getText().toString());
                number++;
                // Example: text 99 becomes 100, which fails the bound, so 99 is written back; text
                // 41 becomes 42 and is shown as 42.
                if (number > 99 || TextUtils.isEmpty(String.valueOf(number))) {
                    number = 99;
                    edtCopies.setText(String.valueOf(number));
                } else {
                    edtCopies.setText(String.valueOf(number));
                }

                break;
            case R.id.btn_down:
                // Down likewise ignores an empty field.
                if (edtCopies.getText().toString().equals("")) {
                    return;
                }
                number = Integer.parseInt(edtCopies.getText().toString());
                number--;
                // Example: text 1 becomes 0, which is below the bound, so 1 is written back; text
                // 5 becomes 4 and is shown as 4.
                if (number < 1 || TextUtils.isEmpty(String.valueOf(number))) {
                    number = 1;
                    edtCopies.setText(String.valueOf(number));
                } else {
                    edtCopies.setText(String.valueOf(number));
                }

                break;
        }
    }

    public void setOnClickPopup(OnClickPopup onClickPopup) {
        this.onClickPopup = onClickPopup;
    }

    @Override
    protected int getLayout() {
        return R.layout.popup_copie_and_autocounting_setting;
    }

    /**
     * Receives the copy count as the field's text, not as an int.
     */
    public interface OnClickPopup {
        void onData(String data);
    }
}
