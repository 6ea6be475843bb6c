/*
 * Dialog for editing the print copy count, a whole number kept between 1 and 99 and seeded from
 * shared preferences. A min/max filter limits typing, and a text watcher tracks the typed value in
 * number. The down and up buttons parse the field, step by one, clamp and write the result back.
 * OK passes the field text to the listener set with setOnClickPopup and closes the dialog; Cancel
 * only closes it. The layout matches the auto-counting dialog, but here its bottom OK/Cancel row
 * stays in use.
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

public class PrintSettingCopyCountPopup extends BaseDialog {
    public interface OnClickPopup {
        void onData(String data);
    }


    @BindView(R.id.text_title_popup_setting)
    TextView textTitlePopupSetting;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.edt_copies)
    EditText edtCopies;


    /**
     * Holds the last value read from the field; the watcher and the stepping buttons both set it.
     */
    private int number;


    private OnClickPopup onClickPopup;


    @Override
    protected void initEventAndData() {

        textTitlePopupSetting.setText(getString(R.string.title_header_copies));
        textTitle.setText(getString(R.string.title_note_copies));
        edtCopies.setText(SharedPreferencesUtils.getInstance(getActivity()).getPrintSettingCopyCount());
        // Typed input is limited by InputFilterMinMax with the string bounds "1" and "99". The
        // stored text set just above is not passed through this filter.
        edtCopies.setFilters(new InputFilter[]{new InputFilterMinMax("1", "99")});
        edtCopies.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("TAG", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Returning on empty text keeps parseInt away from an empty string while the user
                // clears the field.
                if (TextUtils.isEmpty(charSequence)) {
                    return;
                }
                Log.e("TAG", "onTextChanged " + Integer.parseInt(charSequence.toString()));
                if (Integer.parseInt(charSequence.toString()) <= 99) {
                    number = Integer.parseInt(charSequence.toString());

                } else {
                    number = 99;

                }
                if (Integer.parseInt(charSequence.toString()) >= 1) {
                    number = Integer.parseInt(charSequence.toString());

                } else {
                    number = 1;

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("TAG", "afterTextChanged ");
            }
        });
    }


    /**
     * One handler serves four views and branches on the clicked view's id.
     */
    @OnClick({R.id.btn_down, R.id.btn_up, R.id.text_ok, R.id.text_cancel})
    void onClickEventListener(View view) {

        switch (view.getId()) {

            case R.id.btn_down:

                // Does nothing on an empty field. Otherwise the value steps down and is floored at
                // 1: "3" becomes "2", and "1" becomes 0, which resets to "1".
                if (edtCopies.getText().toString().equals("")) {
                    return;
                }
                number = Integer.parseInt(edtCopies.getText().toString());
                number--;

                if (number >= 1 && !TextUtils.isEmpty(String.valueOf(number))) {
                    edtCopies.setText(String.valueOf(number));
                } else {
                    number = 1;
                    edtCopies.setText(String.valueOf(number));
                }

                break;

            case R.id.btn_up:

                // Steps up with a ceiling of 99: "98" becomes "99", and "99" becomes 100, which
                // resets to "99".
                if (edtCopies.getText().toString().equals("")) {
                    return;
                }
                number = Integer.parseInt(edtCopies.getText().toString());
                number++;

                if (number <= 99 && !TextUtils.isEmpty(String.valueOf(number))) {
                    edtCopies.setText(String.valueOf(number));
                } else {
                    number = 99;
                    edtCopies.setText(String.valueOf(number));
                }
                break;

            // Closes without calling the listener, so the stored copy count is not passed on.
            case R.id.text_cancel:
                dismiss();
                break;

            case R.id.text_ok:
                // An empty field shows a toast and keeps the dialog open. Otherwise the raw field
                // text is sent to the listener, which must already be set.
                if (edtCopies.getText().toString().equals("")) {
                    Toast.makeText(view.getContext(), getResources().getString(R.string.not_available_copy_cnt), Toast.LENGTH_SHORT).show();
                    return;
                }
                onClickPopup.onData(edtCopies.getText().toString());
                dismiss();
                break;
            default:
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


}
