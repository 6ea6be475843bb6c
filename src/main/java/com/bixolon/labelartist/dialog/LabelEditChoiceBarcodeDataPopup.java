/*
 * Collects and checks the data for one barcode, edits its type-specific options and hands the
 * updated BarcodeInfo back to a listener. initEventAndData fills the title and hint, shows the
 * option spinners that fit the type code, and wires them so each choice is written into the
 * BarcodeInfo at once. A text watcher keeps OK enabled only while data is present, and drops the
 * auto-counting choice when the data cannot be counted. On OK the data is checked by type code,
 * then template settings, spinner positions and the MaxiCode or PDF417 fields are copied in, and
 * OnClickPopup.onData is called before the dialog closes, so setOnClickPopup must be called first.
 */
package com.bixolon.labelartist.dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.model.BarcodeInfo;
import com.bixolon.labelartist.util.Utils;

import java.util.regex.Pattern;

/**
 * Suppresses the lint check that flags fragments with a constructor that takes arguments, which
 * this dialog needs in order to receive its BarcodeInfo.
 */
@SuppressLint("ValidFragment")
public class LabelEditChoiceBarcodeDataPopup extends BaseDialog {

    @BindView(R.id.text_title_popup) TextView textTitlePopup;
    @BindView(R.id.barcode_input_textview) TextView barcodeInputTextview;
    /**
     * rb1 chooses auto counting, as saved through setBarcodeAutoCounting(rb1.isChecked()); rb2 is
     * the choice the code falls back to whenever counting is not possible.
     */
    @BindView(R.id.rb1) RadioButton rb1;
    @BindView(R.id.rb2) RadioButton rb2;
    @BindView(R.id.ok_btn) Button okBtn;
    /**
     * The prompt and the template-length and step-count rows are shown only while template mode is
     * on.
     */
    @BindView(R.id.promptText) EditText promptText;
    @BindView(R.id.layout_templateLength) RelativeLayout layout_templateLength;
    @BindView(R.id.layout_stepCount) RelativeLayout layout_stepCount;

    /**
     * Main data field; textWatcher reacts to every edit, and the OK handler reads it again before
     * saving.
     */
    @BindView(R.id.barcode_data) EditText barcodeData;

    @BindView(R.id.btn_up) ImageView btn_up;
    @BindView(R.id.btn_down) ImageView btn_down;
    /**
     * edtLength and editCount only display length and cnt; the arrow buttons change the fields and
     * the text together.
     */
    @BindView(R.id.edtLength) EditText edtLength;
    @BindView(R.id.useTemplateBtn) TextView useTemplateBtn;
    @BindView(R.id.btn_cntUp) ImageView btn_cntUp;
    @BindView(R.id.btn_cntDown) ImageView btn_cntDown;
    @BindView(R.id.edtCount) EditText editCount;

    /**
     * Holds the country, post and service code fields, shown only for MaxiCode and only while mode
     * position 0 or 1 is selected.
     */
    @BindView(R.id.layoutMaxicode)
    LinearLayout layoutMaxicode;
    @BindView(R.id.layoutPdf417)
    LinearLayout layoutPdf417;
    @BindView(R.id.addVar_layout)
    LinearLayout layoutAddVar;
    /**
     * Two generic option spinners whose labels and entries are chosen per type code in
     * initEventAndData.
     */
    @BindView(R.id.spinAddVar1)
    Spinner spinVar1;
    @BindView(R.id.spinAddVar2)
    Spinner spinVar2;
    @BindView(R.id.tvAddVar1)
    TextView tvAddVar1;
    @BindView(R.id.tvAddVar2)
    TextView tvAddVar2;

    @BindView(R.id.etCountryCode)
    EditText etCountryCode;
    @BindView(R.id.etPostCode) EditText etPostCode;
    @BindView(R.id.etServiceCode) EditText etServiceCode;

    /**
     * PDF417 codeword length; OK accepts only values from 928 to 1800.
     */
    @BindView(R.id.etCodewordlength) EditText etCodewordlength;

    /**
     * Toggled by useTemplateBtn; when true, OK requires a prompt and also saves length and cnt.
     */
    private boolean mUseTemplate;

    private BarcodeInfo barcodeInfo;

    /**
     * Template length, kept between 1 and 27 by the arrow buttons and starting at 10.
     */
    private int length = 10;
    /**
     * Step count, kept between -10 and 10 by the arrow buttons and starting at 1.
     */
    private int cnt = 1;

    /**
     * Taken from the second and third lines of the barcode info text, with their labels removed.
     */
    private String patternChar  = "";
    private String patternLength = "";

    private OnClickPopup onClickPopup;


    /**
     * Keeps a reference to the caller's BarcodeInfo; the dialog edits this same object and passes
     * it back through onData.
     */
    public LabelEditChoiceBarcodeDataPopup(BarcodeInfo barcodeInfo) {
        this.barcodeInfo = barcodeInfo;
    }

    @Override protected int getLayout() {
        return R.layout.popup_choice_field_barcode_data;
    }

    @Override
    protected void initEventAndData() {

        textTitlePopup.setText(barcodeInfo.getBarcodeType());
        barcodeInputTextview.setText(barcodeInfo.getBarcodeInfoText(barcodeInfo.getBarcodeType(), getActivity()));

        // The info text must have at least three lines, or indexing patternString[2] throws; for
        // example a line "Characters:0-9" leaves "0-9" in patternChar.
        String[] patternString = barcodeInfo.getBarcodeInfoText(barcodeInfo.getBarcodeType(), getActivity()).split("\n");
        patternChar = patternString[1].replace("Characters:","");
        patternLength = patternString[2].replace("Length:","");

        // OK starts disabled; afterTextChanged enables it once the data field is not empty.
        okBtn.setEnabled(false);

        barcodeData.addTextChangedListener(textWatcher);

        // setVisible runs first so the switch below only sets labels and entries on spinners that
        // are already shown or hidden.
        setVisible(barcodeInfo.getBarcodeTypeCode());

        // The template button is made visible only for type codes below 20; for the others it
        // keeps whatever visibility the layout gives it.
        if (barcodeInfo.getBarcodeTypeCode() < 20) {
            useTemplateBtn.setVisibility(View.VISIBLE);
        }

        // Both extra layouts are hidden first, and the switch shows again only the one that
        // applies.
        layoutMaxicode.setVisibility(View.GONE);
        layoutPdf417.setVisibility(View.GONE);

        // A value of -1 means the type has no entries for that spinner, so it is left without an
        // adapter.
        int spinVar1ArrayId = -1;
        int spinVar2ArrayId = -1;
        // Picks labels and entry arrays per type; MicroPDF417 and DataMatrix fill only the first
        // spinner, matching setVisible, which hides the second for them.
        switch (barcodeInfo.getBarcodeTypeCode()) {
            case 21: // MaxiCode
                tvAddVar1.setText(getResources().getString(R.string.mode));
                spinVar1ArrayId = R.array.maxicode_mode;
                layoutMaxicode.setVisibility(View.VISIBLE);
                break;
            case 22: // PDF417
                tvAddVar1.setText(getResources().getString(R.string.columns));
                tvAddVar2.setText(getResources().getString(R.string.ecc_level));
                spinVar1ArrayId = R.array.pdf417_data_column;
                spinVar2ArrayId = R.array.pdf417_ecc;
                layoutPdf417.setVisibility(View.VISIBLE);
                break;
            case 28: // MicroPDF417
                tvAddVar1.setText(getResources().getString(R.string.columns));
                spinVar1ArrayId = R.array.micropdf417_data_column;
                break;
            case 26: // Aztec
                tvAddVar1.setText(getResources().getString(R.string.aztec_size));
                tvAddVar2.setText(getResources().getString(R.string.ecc_level));
                spinVar1ArrayId = R.array.aztec_size;
                spinVar2ArrayId = R.array.aztec_ecc_level;
                break;
            case 23: // QR code
                tvAddVar1.setText(getResources().getString(R.string.qr_version));
                tvAddVar2.setText(getResources().getString(R.string.ecc_level));
                spinVar1ArrayId = R.array.qrcode_size;
                spinVar2ArrayId = R.array.qrcode_ecc_level;
                break;
            case 25: // DataMatrix
                tvAddVar1.setText(getResources().getString(R.string.datamatrix_format));
                spinVar1ArrayId = R.array.datamatrix_format;
                break;
            default:
                break;
        }

        // Selecting entry 0 sets a definite starting position, which the listener and the OK
        // handler then read.
        if (spinVar1ArrayId != -1) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(BixolonApplication.getAppContext(), android.R.layout.simple_list_item_1, getResources().getStringArray(spinVar1ArrayId));
            spinVar1.setAdapter(adapter);
            spinVar1.setOnItemSelectedListener(listener);
            spinVar1.setSelection(0);
        }
        if (spinVar2ArrayId != -1) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(BixolonApplication.getAppContext(), android.R.layout.simple_list_item_1, getResources().getStringArray(spinVar2ArrayId));
            spinVar2.setAdapter(adapter);
            spinVar2.setOnItemSelectedListener(listener);
            spinVar2.setSelection(0);
        }
    }


    /**
     * Writes each spinner choice into barcodeInfo as it happens; parent tells the two spinners
     * apart. Column counts are parsed from the entry text, while the other options store the
     * position index.
     */
    AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if (parent == spinVar1) {
                switch (barcodeInfo.getBarcodeTypeCode()) {
                    case 22:
                        // The column array entries must be plain integers, or parseInt throws
                        // NumberFormatException.
                        barcodeInfo.setColumn_cnt(Integer.parseInt(parent.getSelectedItem().toString()));
                        break;
                    case 28:
                        barcodeInfo.setColumn_cnt(Integer.parseInt(parent.getSelectedItem().toString()));
                        break;
                    case 23:
                        barcodeInfo.setVersion(position);
                        break;
                    case 26:
                        barcodeInfo.setSize(position);
                        break;
                    case 21:
                        // Mode positions 0 and 1 show the address fields, 2 and above hide them;
                        // the OK handler uses the same limit to decide whether to save them.
                        barcodeInfo.setMode(position);
                        if (position > 1) layoutMaxicode.setVisibility(View.GONE);
                        else layoutMaxicode.setVisibility(View.VISIBLE);
                        break;
                    case 25:
                        barcodeInfo.setFormat(position);
                        break;
                }
            } else {
                // The second spinner carries the ECC level for PDF417, Aztec and QR code.
                switch (barcodeInfo.getBarcodeTypeCode()) {
                    case 21:
                        if (position > 1) layoutMaxicode.setVisibility(View.GONE);
                        else layoutMaxicode.setVisibility(View.VISIBLE);
                        break;
                    case 22:
                    case 26:
                    case 23:
                        barcodeInfo.setEcc_level(position);
                        break;
                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * beforeText keeps the content from before each edit so a rejected edit can be undone.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        String beforeText = "";
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeText = s.toString();
            return;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With template and auto counting both on, the text must parse as an int. For example
            // "12" edited to "12a" throws, and setText restores "12". That setText runs the
            // watcher again, but the restored text parses, so it stops there. An 11-digit number
            // is also refused because it exceeds the int range.
            if(rb1.isChecked() && mUseTemplate) {
                try {
                    if(s.length()>0) Integer.parseInt(s.toString());
                }catch (NumberFormatException e) {
                    barcodeData.setText(beforeText);
                }
            }
            return;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.toString().length() > 0) okBtn.setEnabled(true);
            else okBtn.setEnabled(false);

            // If counting is chosen but checkAutoCounting fails, performClick on rb2 also runs the
            // rb2 click case, hiding the step-count row. checkAutoCounting shows a toast on each
            // failing edit, including when the field is emptied.
            if (rb1.isChecked()) {
                if (!checkAutoCounting()) {
                    rb2.performClick();
                }
            }

            return;
        }
    };

    /**
     * An InputFilter that returns "" throws away the inserted text, and one that returns null
     * keeps it unchanged.
     */
    private InputFilter alphaFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if(!Pattern.compile("^[A-Z0-9]|[$]|[-]|[+]|[/]|[%]|[.]|[ ]*$").matcher(source).matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Accepts inserted text made only of digits.
     */
    private InputFilter numberFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if(!Pattern.compile("^[0-9]*$").matcher(source).matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Accepts the same character set that the OK handler checks for type code 4.
     */
    private InputFilter codaBarFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if(!Pattern.compile("^[A-D0-9]|[$]|[/]|[:]|[+]|[-]|[.]*$").matcher(source).matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * One ButterKnife handler for every button and radio button, dispatched on the view id.
     */
    @OnClick({ R.id.btn_up, R.id.btn_down, R.id.cancel_btn,
            R.id.ok_btn, R.id.useTemplateBtn, R.id.rb1, R.id.rb2,
            R.id.btn_cntUp, R.id.btn_cntDown})
    void onClickListener(View view)
    {
        switch (view.getId()){
            case R.id.btn_cntDown:
                // The bound is checked before the text and the counter change, so both stay within
                // -10 to 10 and keep the same value.
                if( (cnt-1) < -10 ) return;
                editCount.setText((cnt-1)+"");
                cnt--;
                break;
            case R.id.btn_cntUp:
                if( (cnt+1) > 10 ) return;
                editCount.setText((cnt+1)+"");
                cnt++;
                break;
            case R.id.btn_up:
                // Length goes up to 27 at most, and btn_down below stops it at 1.
                if( (length+1) > 27 ) return;
                edtLength.setText((length+1)+"");
                length++;
                break;
            case R.id.btn_down:
                if( (length-1) <= 0 ) return;
                edtLength.setText((length-1)+"");
                length--;
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.ok_btn:
                // Checks the data one character at a time against the set for its type group; the
                // first bad character shows a toast and leaves the dialog open. Codes with no
                // group here skip the check.
                if(barcodeInfo.getBarcodeTypeCode() == 1
                        || barcodeInfo.getBarcodeTypeCode() == 5
                        || barcodeInfo.getBarcodeTypeCode() == 12
                        || barcodeInfo.getBarcodeTypeCode() == 16 ){
                    Pattern pattern = Pattern.compile("^[A-Z0-9]|[$]|[-]|[+]|[/]|[%]|[.]|[ ]*$");
                    boolean fail = false;
                    for (int i=0; i<barcodeData.getText().toString().length(); i++)
                    {
                        if(!pattern.matcher(barcodeData.getText().toString().substring(i , i + 1)).matches()){
                            fail = true;
                            break;
                        }
                    }
                    if(fail) {
                        Toast.makeText(BixolonApplication.getAppContext(), getString(R.string.data_incorrect), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else if(barcodeInfo.getBarcodeTypeCode() == 3
                        || barcodeInfo.getBarcodeTypeCode() == 6
                        || barcodeInfo.getBarcodeTypeCode() == 7
                        || barcodeInfo.getBarcodeTypeCode() == 8
                        || barcodeInfo.getBarcodeTypeCode() == 9
                        || barcodeInfo.getBarcodeTypeCode() == 14
                        || barcodeInfo.getBarcodeTypeCode() == 15
                        || barcodeInfo.getBarcodeTypeCode() == 17){

                    Pattern pattern = Pattern.compile("^[0-9]*$");
                    boolean fail = false;
                    for (int i=0; i<barcodeData.getText().toString().length(); i++)
                    {
                        if(!pattern.matcher(barcodeData.getText().toString().substring(i , i + 1)).matches()){
                            fail = true;
                            break;
                        }
                    }
                    if(fail) {
                        Toast.makeText(BixolonApplication.getAppContext(), getString(R.string.data_incorrect), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else if(barcodeInfo.getBarcodeTypeCode() == 4){
                    Pattern pattern = Pattern.compile("^[A-D0-9]|[$]|[/]|[:]|[+]|[-]|[.]*$");
                    boolean fail = false;
                    for (int i=0; i<barcodeData.getText().toString().length(); i++)
                    {
                        if(!pattern.matcher(barcodeData.getText().toString().substring(i , i + 1)).matches()){
                            fail = true;
                            break;
                        }
                    }
                    if(fail) {
                        Toast.makeText(BixolonApplication.getAppContext(), getString(R.string.data_incorrect), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Checked again here because OK may be pressed while auto counting is chosen but
                // no longer valid; it also covers empty data.
                if(checkAutoCounting()) {
                    barcodeInfo.setTemplate(mUseTemplate);
                    if(mUseTemplate) {
                        // In template mode an empty prompt stops the save, leaving the dialog
                        // open.
                        if (promptText.getText().toString().length() == 0) {
                            Toast.makeText(BixolonApplication.getAppContext(), "Please input prompt.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        barcodeInfo.setPromptText(promptText.getText().toString());
                        barcodeInfo.setTemplateLength(length);
                        barcodeInfo.setStepCount(cnt);
                    }
                    barcodeInfo.setBarcodeAutoCounting(rb1.isChecked());
                    // Pad short numeric data with leading zeros
                    if(barcodeInfo.getBarcodeTypeCode() == 8
                            && barcodeData.getText().toString().length() < 12) {
                        try {
                            barcodeInfo.setBarcodeData(String.format("%012d", Long.parseLong(barcodeData.getText().toString())));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if(barcodeInfo.getBarcodeTypeCode() == 9
                            && barcodeData.getText().toString().length() < 7) {
                        try {
                            barcodeInfo.setBarcodeData(String.format("%07d", Integer.parseInt(barcodeData.getText().toString())));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        barcodeInfo.setBarcodeData(barcodeData.getText().toString());
                    }
                    // Spinner positions are copied into every option field whatever the type; a
                    // spinner with no adapter reports Android's INVALID_POSITION, -1.
                    barcodeInfo.setMode(spinVar1.getSelectedItemPosition());
                    barcodeInfo.setColumn_cnt(spinVar1.getSelectedItemPosition());
                    barcodeInfo.setVersion(spinVar1.getSelectedItemPosition());
                    barcodeInfo.setFormat(spinVar1.getSelectedItemPosition());
                    barcodeInfo.setSize(spinVar1.getSelectedItemPosition());
                    barcodeInfo.setEcc_level(spinVar2.getSelectedItemPosition());

                    // Address fields are saved only for MaxiCode in mode position 0 or 1, the same
                    // case in which the listener shows them.
                    if (barcodeInfo.getBarcodeTypeCode() == 21 && spinVar1.getSelectedItemPosition() <= 1 ) {
                        String countryCode = etCountryCode.getText().toString();
                        String postCode = etPostCode.getText().toString();
                        String serviceCode = etServiceCode.getText().toString();
                        barcodeInfo.setPostCode(postCode);
                        barcodeInfo.setCountryCode(countryCode);
                        barcodeInfo.setServiceCode(serviceCode);
                    }

                    // only pdf417
                    if (barcodeInfo.getBarcodeTypeCode() == 22) {
                        // An empty field is reset to 928 and a toast is shown, but the dialog
                        // stays open so the user must press OK again. A value such as 2000 falls
                        // outside 928 to 1800 and is refused.
                        String codeWordLengtht = etCodewordlength.getText().toString();
                        if (codeWordLengtht == null || codeWordLengtht.length() == 0) {
                            etCodewordlength.setText("928");
                            Toast.makeText(getActivity(), getContext().getResources().getString(R.string.code_word_length_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (Integer.parseInt(codeWordLengtht) < 928 || Integer.parseInt(codeWordLengtht) > 1800 ) {
                            Toast.makeText(getActivity(), getContext().getResources().getString(R.string.code_word_length_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        barcodeInfo.setCodeword_length(Integer.parseInt(codeWordLengtht));
                    }

                    // Runs only after every check above has passed.
                    onClickPopup.onData(barcodeInfo);
                    dismiss();
                }
                break;
            case R.id.useTemplateBtn:
                // Turning template mode off hides the prompt, length and step rows. Turning it on
                // shows prompt and length, and shows the step row only when the data parses as an
                // int and rb1 is checked; non-integer data forces rb2 instead.
                if(mUseTemplate) {
                    mUseTemplate = false;
                    useTemplateBtn.setBackground(getResources().getDrawable(R.drawable.bg_outline_button_disable));
                    useTemplateBtn.setTextColor(getResources().getColor(R.color.tips_textColor));
                    promptText.setVisibility(View.GONE);
                    layout_templateLength.setVisibility(View.GONE);
                    layout_stepCount.setVisibility(View.GONE);
                } else {
                    mUseTemplate = true;
                    useTemplateBtn.setBackground(getResources().getDrawable(R.drawable.bg_outline_button));
                    useTemplateBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                    promptText.setVisibility(View.VISIBLE);
                    promptText.requestFocus();
                    layout_templateLength.setVisibility(View.VISIBLE);
                    edtLength.setText(String.valueOf(length) );
                    try {
                        Integer.parseInt(barcodeData.getText().toString());
                        if(rb1.isChecked()) {
                            layout_stepCount.setVisibility(View.VISIBLE);
                            editCount.setText(String.valueOf(cnt));
                        }
                    }catch (NumberFormatException e) {
                        rb2.setChecked(true);
                    }
                }
                break;
            case R.id.rb1:
                // In template mode, counting needs data that parses as an int; otherwise
                // checkAutoCounting decides. Either failure switches the choice back to rb2.
                if(mUseTemplate) {
                    try {
                        Integer.parseInt(barcodeData.getText().toString());
                        layout_stepCount.setVisibility(View.VISIBLE);
                        editCount.setText(String.valueOf(cnt));
                    }catch (NumberFormatException e) {
                        rb2.setChecked(true);
                    }
                } else {
                    if (!checkAutoCounting()) {
                        rb2.setChecked(true);
                    }
                }
                break;
            case R.id.rb2:
                // Without auto counting there is no step count, so its row is hidden.
                layout_stepCount.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Returns false with a toast when the data is empty, true when rb1 is not checked, and
     * otherwise true only if the last character is a digit and Utils.isLongText accepts the whole
     * text.
     */
    private boolean checkAutoCounting() {

        boolean isCounting = false;
        if(barcodeData.getText().toString() == null || barcodeData.getText().toString().length() <= 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.data_empty), Toast.LENGTH_SHORT).show();
            return isCounting;
        }

        isCounting = true;
        if(rb1.isChecked()) {
            // Auto counting needs the data to end with a digit
            if(!Pattern.matches("^[0-9]+$", barcodeData.getText().toString().substring(barcodeData.length()-1, barcodeData.length()))) {
                Toast.makeText(getActivity(), getResources().getString(R.string.impossible_auto_counting), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                if( !Utils.isLongText(barcodeData.getText().toString())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_auto_counting), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return isCounting;
    }


    /**
     * Callback through which the edited BarcodeInfo is returned when OK succeeds.
     */
    public interface OnClickPopup {
        void onData(BarcodeInfo barcodeInfo);
    }

    public void setOnClickPopup(OnClickPopup onClickPopup) {
        this.onClickPopup = onClickPopup;
    }


    /**
     * Makes all option views visible, then hides per type code: MaxiCode, DataMatrix and
     * MicroPDF417 keep only the first spinner, QR code keeps only the second, and the listed codes
     * hide the whole options row. PDF417 and Aztec keep both spinners.
     */
    private void setVisible(int intBarcodeType) {
        layoutAddVar.setVisibility(View.VISIBLE);
        tvAddVar2.setVisibility(View.VISIBLE);
        spinVar2.setVisibility(View.VISIBLE);
        tvAddVar1.setVisibility(View.VISIBLE);
        spinVar1.setVisibility(View.VISIBLE);

        switch (barcodeInfo.getBarcodeTypeCode()) {
            case 21:
            case 25:
            case 28:
                tvAddVar2.setVisibility(View.GONE);
                spinVar2.setVisibility(View.GONE);
                break;

            case 23:
                tvAddVar1.setVisibility(View.GONE);
                spinVar1.setVisibility(View.GONE);
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 27:
                layoutAddVar.setVisibility(View.GONE);
                break;
        }
    }
}
