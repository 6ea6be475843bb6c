/*
 * Lets the user edit a label text item's text and formatting and shows a live preview. onCreate
 * reads the current settings from the launching Intent, and setInit copies them into the views.
 * Each change to text, style, size, font, alignment, underline or inverse color updates the
 * m-prefixed fields and calls onDrawText to re-render the preview bitmap. The fields are the state
 * shared by the click handler, the text watcher and the focus listener. The step and length fields
 * are the exception: the focus listener cleans their text, and the buttons copy it back into cnt
 * and length. Template mode, offered for vector fonts, adds a prompt, a length of 1..99 and, with
 * auto counting, a step of -10..10, and confirm packs the fields into a result Intent and
 * finishes.
 */
package com.bixolon.labelartist.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.editor.ui.adapter.FontsAdapter;
import com.bixolon.labelartist.editor.utils.FontProvider;
import com.bixolon.labelartist.editor.viewmodel.Font;
import com.bixolon.labelartist.util.Utils;

import java.util.List;
import java.util.regex.Pattern;

public class FontSettingActivity extends BaseActivity {

    private String TAG = FontSettingActivity.class.getSimpleName();

    private String mText;
    private Typeface mCurrentFontTypeFace;
    private String mFont;
    /**
     * Size as a fraction of the canvas width: onDrawText multiplies it by canvasWidth, so 0.05 on
     * a 400-pixel-wide canvas gives 20-pixel text. It comes from fFontSize or fFontVectorSize,
     * depending on whether the font name contains VECTOR_FONT.
     */
    private Float mSize;
    /**
     * One of the Typeface style constants, kept in step with the bold and italic boxes; onDrawText
     * passes it to Typeface.create.
     */
    private int mStyle;
    private Float mVectorWidth = 0.0f;
    private Float mVectorHeight = 0.0f;
    private boolean mUnderLine;
    private boolean mInverseColor = false;
    /**
     * ALIGN_NORMAL, ALIGN_CENTER or ALIGN_OPPOSITE as set by the align boxes; setInit treats any
     * other value, including a missing extra, as right alignment.
     */
    private Layout.Alignment mAlign;
    private boolean mAutocount;
    /**
     * Size number shown to the user and returned as uiSize; the size dialog sets it by parsing the
     * chosen strFontSize label.
     */
    private int uiSize;
    private boolean mUseTemplate;
    private String mPrompt;
    /**
     * Template length, kept in 1..99 by the focus listener and the up and down buttons.
     */
    private int length = 10;
    /**
     * Auto-count step, kept in -10..10 by the focus listener and the step buttons.
     */
    private int cnt = 1;

    /**
     * Set after the first window focus so the initial inverse sync and draw run only once.
     */
    private boolean init = false;
    /**
     * Canvas size from the caller; canvasWidth turns mSize into pixels in onDrawText.
     */
    private int canvasWidth = 0;
    private int canvasHeight = 0;

    /**
     * Parallel lists from FontProvider: one dialog position picks the same index in strFontSize,
     * fFontSize and fFontVectorSize, so those three must keep the same length and order.
     */
    List<String> fonts = null;
    List<String> strFontSize = null;
    List<Float> fFontSize = null;
    List<Float> fFontVectorSize = null;

    @BindView(R.id.textContentTv)
    EditText textContentTv;

    @BindView(R.id.textView_Preview)
    ImageView textView_Preview;

    @BindView(R.id.fontStyleTv)
    TextView fontStyleTv;

    @BindView(R.id.fontSizeTv)
    TextView fontSizeTv;

    @BindView(R.id.fontSizeTv2)
    TextView fontSizeTv2;

    @BindView(R.id.checkBox_font_bold)
    CheckBox checkBox_font_bold;

    @BindView(R.id.checkBox_font_italic)
    CheckBox checkBox_font_italic;

    @BindView(R.id.autoBtn)
    TextView autoBtn;

    @BindView(R.id.underLineCheckBox)
    CheckBox underLineCheckBox;

    @BindView(R.id.colorReverseCheckBox)
    CheckBox colorReverseCheckBox;

    @BindView(R.id.alignLeftCheckBox)
    CheckBox alignLeftCheckBox;

    @BindView(R.id.alignCenterCheckBox)
    CheckBox alignCenterCheckBox;

    @BindView(R.id.alignRightCheckBox)
    CheckBox alignRightCheckBox;

    @BindView(R.id.useTemplateBtn)
    TextView useTemplateBtn;

    @BindView(R.id.promptText)
    EditText promptText;

    @BindView(R.id.edtLength)
    EditText edtLength;

    @BindView(R.id.btn_up)
    ImageView btnUp;

    @BindView(R.id.btn_down)
    ImageView btnDown;

    @BindView(R.id.layout_stepCount)
    RelativeLayout layout_stepCount;

    @BindView(R.id.edtCount)
    EditText edtCount;

    @BindView(R.id.btn_cntUp)
    ImageView btn_cntUp;

    @BindView(R.id.btn_cntDown)
    ImageView btn_cntDown;

    @BindView(R.id.layout_underline_container)
    RelativeLayout layout_underline_container;

    private FontProvider fontProvider;

    /**
     * Reads each setting from the launching Intent with defaults (size 0, normal style, uiSize 30,
     * length 10, step 1). It then loads the font and size lists before setInit, which needs them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_edit);

        ButterKnife.bind(this);

        canvasWidth = getIntent().getIntExtra("canvasWidth", 0);
        canvasHeight = getIntent().getIntExtra("canvasHeight", 0);
        mText = getIntent().getStringExtra("text");
        mFont = getIntent().getStringExtra("font");
        mSize = getIntent().getFloatExtra("size", 0);
        mStyle = getIntent().getIntExtra("style", Typeface.NORMAL);
        mUnderLine = getIntent().getBooleanExtra("underline", false);
        mInverseColor = getIntent().getBooleanExtra("inverseColor", false);
        mAlign = (Layout.Alignment) getIntent().getSerializableExtra("align");
        mAutocount = getIntent().getBooleanExtra("autocount", false);
        uiSize = getIntent().getIntExtra("uiSize", 30);
        mUseTemplate = getIntent().getBooleanExtra("mUseTemplate", false);
        mPrompt = getIntent().getStringExtra("mPromptText");
        cnt = getIntent().getIntExtra("mCnt", 1);
        length = getIntent().getIntExtra("mTemplateLength", 10);
        // Auto counting passed in is dropped with a notice when Utils.isLongText rejects the text,
        // so the toggle starts off for such text.
        if(mAutocount == true && Utils.isLongText(mText) == false)
        {
            mAutocount = false;
            Toast.makeText(this, getResources().getString(R.string.not_auto_counting_do) , Toast.LENGTH_SHORT).show();
        }


        fontProvider = new FontProvider(getResources());
        fonts = fontProvider.getFontNames();
        strFontSize = fontProvider.getFontSizeForUI();
        fFontSize = fontProvider.getFontSizeForFLoat();
        fFontVectorSize = fontProvider.getFontSizeForVectorFLoat();

        // The inverse box is not in the @OnClick list; this listener updates mInverseColor and
        // redraws.
        colorReverseCheckBox.setOnClickListener(onClick);

        textView_Preview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setInit();

    }


    /**
     * Copies the fields into the views. The doAlign calls below also redraw the preview, so
     * canvasWidth, the size lists and mCurrentFontTypeFace must already be set when they run.
     */
    private  void setInit()
    {
        LogService.LogD(2, TAG, " ++ setInit() ++");

        textContentTv.setText(mText);
        textContentTv.clearFocus();
        // The watcher is added after setText so filling the field does not fire it; the cursor is
        // then placed at the end of the text.
        textContentTv.addTextChangedListener(textWatcher);
        textContentTv.setSelection(mText.length());

        edtCount.setOnFocusChangeListener(focusListener);
        edtLength.setOnFocusChangeListener(focusListener);

        int selectedFontSize = 0;

        // Finds the position of mSize in the bitmap-font size list; Float.compare only matches
        // exactly equal values.
        for(int i = 0 ; i < fFontSize.size() ; i++)
        {
            if(Float.compare(mSize, fFontSize.get(i)) == 0)
            {
                selectedFontSize = i;
                break;
            }

        }

        fontStyleTv.setText(mFont);

        int i = 0;
        for( ; i < fonts.size() ; i++)
        {

            if( mFont.equals(fonts.get(i)))
            {
                break;
            }
        }

        // Unknown font name falls back to the first font
        if(i >= fonts.size())
            i = 0;

        mCurrentFontTypeFace = fontProvider.getTypeface(fonts.get(i));



        // Maps the style constant onto the two boxes: BOLD_ITALIC checks both, and any value other
        // than the three styles clears both.
        if(mStyle == Typeface.BOLD)
            checkBox_font_bold.setChecked(true);
        else if(mStyle == Typeface.ITALIC)
            checkBox_font_italic.setChecked(true);
        else if(mStyle == Typeface.BOLD_ITALIC)
        {
            checkBox_font_bold.setChecked(true);
            checkBox_font_italic.setChecked(true);
        }
        else {
            checkBox_font_bold.setChecked(false);
            checkBox_font_italic.setChecked(false);
        }


        if( mUnderLine == true)
            underLineCheckBox.setChecked(true);
        else
            underLineCheckBox.setChecked(false);


        // Each doAlign call checks exactly one align box and redraws the preview.
        if(mAlign == Layout.Alignment.ALIGN_NORMAL)
            doAlignLeft();
        else if (mAlign == Layout.Alignment.ALIGN_CENTER)
            doAlignCenter();
        else
            doAlignRight();

        // Auto-count state shows only as the button's outline and text color.
        if(mAutocount == true) {
            autoBtn.setBackground(getResources().getDrawable(R.drawable.bg_outline_button));
            autoBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        else {
            autoBtn.setBackground(getResources().getDrawable(R.drawable.bg_outline_button_disable));
            autoBtn.setTextColor(getResources().getColor(R.color.tips_textColor));
        }

        // Vector fonts offer the template button and hide the underline row; other fonts show the
        // underline row and hide the template button.
        if(mFont.contains("VECTOR_FONT"))
        {
            fontSizeTv.setText(String.valueOf(uiSize));
            useTemplateBtn.setVisibility(View.VISIBLE);
            promptText.setText(mPrompt);
            layout_underline_container.setVisibility(View.GONE);
        }
        else
        {
            fontSizeTv.setText(String.valueOf(uiSize));
            useTemplateBtn.setVisibility(View.GONE);
            layout_underline_container.setVisibility(View.VISIBLE);
        }

        Font mChoseFont = new Font();
        mChoseFont.setTypeface(mCurrentFontTypeFace.toString());

        // Restores template mode: shows the prompt and length row, and the step row only when auto
        // counting is also on.
        if(mUseTemplate == true) {

            useTemplateBtn.setBackground(getResources().getDrawable(R.drawable.bg_outline_button));
            useTemplateBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
            promptText.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_templateLength).setVisibility(View.VISIBLE);
            edtLength.setText(String.valueOf(length));

            if(mAutocount == true)
            {
                layout_stepCount.setVisibility(View.VISIBLE);
                edtCount.setText(String.valueOf(cnt));
            }


        }

    }


    /**
     * While auto counting and template mode are both on, keeps the text a whole number; it redraws
     * the preview on each accepted change.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // Text before the current edit, restored when the new text is rejected.
        String beforeText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text is allowed; otherwise it must parse as an int. So typing 12a after 12, or
            // a number past the int range, reverts to the previous text, and that setText fires
            // the watcher again with valid text, which then redraws.
            if(mAutocount == true && mUseTemplate == true)
            {
                try {
                    if (s.length() > 0)
                        Integer.parseInt(s.toString());  //문자열을 정수형으로 변환
                    onDrawText();
                }
                catch (NumberFormatException e)
                {
                    textContentTv.setText(beforeText);
                }

            }
                else
                    onDrawText();

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Cleans edtCount and edtLength when they lose focus; the step and length buttons also call it
     * directly so a value still being typed is cleaned before it is read.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if(!hasFocus)
            {

                TextView et = (TextView)v;
                String s = "";

                if(v.getId() == R.id.edtCount)
                {
                    // A minus sign after the first character, such as 5-, or a lone minus sets the
                    // step to 0 and shows a warning.
                    if( et.getText().toString().indexOf("-") > 0)
                    {
                        LogService.LogD(2, TAG, "edtCount -> 1) Data is wrong!");
                        Toast.makeText(FontSettingActivity.this, "Data is wrong!", Toast.LENGTH_SHORT).show();
                        et.setText("0");
                        return;
                    }

                    if( et.getText().toString().length() == 1 && et.getText().toString().indexOf("-") == 0)
                    {
                        LogService.LogD(2, TAG, "edtCount -> 2) Data is wrong!");
                        Toast.makeText(FontSettingActivity.this, "Data is wrong!", Toast.LENGTH_SHORT).show();
                        et.setText("0");
                        return;
                    }

                    // Otherwise the step is clamped to -10..10 and empty text becomes 0; for
                    // example 15 becomes 10 and -3 stays -3.
                    if(et.getText().toString().equals(""))
                    {
                        s = "0";
                    }
                    else if(Integer.parseInt(et.getText().toString()) > 10)
                    {
                        s = "10";
                    }
                    else if(Integer.parseInt(et.getText().toString()) < -10)
                    {
                        s = "-10";
                    }
                    else
                    {
                        s = et.getText().toString();
                    }

                }
                else if(v.getId() == R.id.edtLength)
                {
                    // The length is clamped to 1..99: empty or 0 becomes 1, and 150 becomes 99.
                    if(et.getText().toString().equals(""))
                    {
                        s = "1";
                    }
                    else if(Integer.parseInt(et.getText().toString()) > 99)
                    {
                        s = "99";
                    }
                    else if(Integer.parseInt(et.getText().toString()) < 1)
                    {
                        s = "1";
                    }
                    else
                    {
                        s = et.getText().toString();
                    }
                }

                et.setText(s);

            }

        }
    };


    /**
     * Runs when the window focus changes, but only acts the first time. setChecked does not fire
     * the inverse box's click listener, so mInverseColor is applied to the box here and the
     * preview drawn; init keeps later focus changes from repeating this.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if(!init)
        {
            colorReverseCheckBox.setChecked(mInverseColor);
            onDrawText();

            init = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Handles the ButterKnife-bound clicks; each branch updates its field and the related views,
     * and most then redraw the preview.
     */
    @OnClick({  R.id.autoBtn,
                R.id.cancle,
                R.id.confirm,
                R.id.spinner_fontsize,
                R.id.spinner_font_format,
                R.id.checkBox_font_bold,
                R.id.checkBox_font_italic,
                R.id.underLineCheckBox,
                R.id.alignLeftCheckBox,
                R.id.alignCenterCheckBox,
                R.id.alignRightCheckBox,
                R.id.useTemplateBtn,
                R.id.btn_up,
                R.id.btn_down,
                R.id.btn_cntUp,
                R.id.btn_cntDown
    })

    void onClickEventListener(View view)
    {
        switch (view.getId()) {

            case R.id.btn_cntDown:
            {
                LogService.LogD(2, TAG, "Clicek Button - cnt down");
                // The field may have been typed into since the last step and still hold the
                // focus, so it is normalised as on leaving it and cnt is resynced from it before
                // stepping. Steps stay within -10..10.
                focusListener.onFocusChange(edtCount, false);
                // A typed value that differs from cnt wins; for example field 4 with cnt 2 makes
                // cnt 4, which then steps down to 3.
                if(Integer.parseInt(edtCount.getText().toString()) != cnt){
                    cnt = Integer.parseInt(edtCount.getText().toString());
                }

                // At -10 the step stays where it is.
                if(cnt - 1 < -10)
                    return;

                edtCount.setText(String.valueOf(cnt - 1));
                cnt--;
            }
            break;

            case R.id.btn_cntUp:
            {
                LogService.LogD(2, TAG, "Clicek Button - cnt up");
                focusListener.onFocusChange(edtCount, false);
                if(Integer.parseInt(edtCount.getText().toString()) != cnt){
                    cnt = Integer.parseInt(edtCount.getText().toString());
                }

                // At 10 the button does nothing.
                if(cnt + 1 > 10)
                    return;

                edtCount.setText(String.valueOf(cnt + 1));
                cnt++;            }
                break;

            case R.id.btn_down:
            {
                LogService.LogD(2, TAG, "Clicek Button - down");
                // Same resync as the step buttons; the length never steps below 1, so 1 stays 1.
                focusListener.onFocusChange(edtLength, false);
                if(Integer.parseInt(edtLength.getText().toString()) != length)
                    length = Integer.parseInt(edtLength.getText().toString());

                if(length - 1 <= 0)
                    return;

                edtLength.setText(String.valueOf(length - 1));
                length--;
            }
            break;

            case R.id.btn_up:
            {
                LogService.LogD(2, TAG, "Clicek Button - up");

                focusListener.onFocusChange(edtLength, false);
                if(Integer.parseInt(edtLength.getText().toString()) != length)
                    length = Integer.parseInt(edtLength.getText().toString());

                // Stops at 99.
                if(length + 1 > 99)
                    return;

                edtLength.setText(String.valueOf(length + 1));
                length++;
            }
            break;

            // Toggles template mode without redrawing. Turning it on shows the prompt and length
            // row and focuses the prompt, then keeps auto counting only if the whole text parses
            // as an int.
            case R.id.useTemplateBtn:
            {
                LogService.LogD(2, TAG, "Clicek Button - Templet");

                if(mUseTemplate == true) {

                    mUseTemplate = false;
                    useTemplateBtn.setBackground(getResources().getDrawable(R.drawable.bg_outline_button_disable));
                    useTemplateBtn.setTextColor(getResources().getColor(R.color.tips_textColor));
                    promptText.setVisibility(View.GONE);
                    findViewById(R.id.layout_templateLength).setVisibility(View.GONE);
                }
                else {
                    mUseTemplate = true;
                    useTemplateBtn.setBackground(getResources().getDrawable(R.drawable.bg_outline_button));
                    useTemplateBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                    promptText.setVisibility(View.VISIBLE);
                    promptText.requestFocus();
                    findViewById(R.id.layout_templateLength).setVisibility(View.VISIBLE);
                    edtLength.setText(String.valueOf(length));

                    try
                    {
                        mText = textContentTv.getText().toString();
                        // Only numeric text can keep auto counting in a template
                        Integer.parseInt(mText);
                        if(mAutocount == true){
                            layout_stepCount.setVisibility(View.VISIBLE);
                            edtCount.setText(String.valueOf(cnt));
                        }

                    } catch (NumberFormatException e)
                    {
                        // Text that does not parse, for example ABC7, turns auto counting off and
                        // hides the step row.
                        mAutocount = false;
                        autoBtn.setBackground(getResources().getDrawable(R.drawable.bg_outline_button_disable));
                        autoBtn.setTextColor(getResources().getColor(R.color.tips_textColor));
                        layout_stepCount.setVisibility(View.GONE);

                    }

                }

            }
            break;

            // mAlign is set before doAlignLeft so the redraw inside it uses the new alignment.
            case R.id.alignLeftCheckBox:
                LogService.LogD(2, TAG, "Check align - Left");
                mAlign = Layout.Alignment.ALIGN_NORMAL;
                doAlignLeft();

                break;

            case R.id.alignCenterCheckBox:
                LogService.LogD(2, TAG, "Check align - Center");
                mAlign = Layout.Alignment.ALIGN_CENTER;
                doAlignCenter();

                break;

            case R.id.alignRightCheckBox:
                LogService.LogD(2, TAG, "Check align - Right");
                mAlign = Layout.Alignment.ALIGN_OPPOSITE;
                doAlignRight();

                break;

            case R.id.underLineCheckBox:
                LogService.LogD(2, TAG, "Check underLine");
                mUnderLine = underLineCheckBox.isChecked();
                onDrawText();

                break;


            // Both boxes share this branch: the style comes from the pair, so bold on and italic
            // off gives BOLD.
            case R.id.checkBox_font_bold:
            case R.id.checkBox_font_italic:
                LogService.LogD(2, TAG, "Check bold, italic");

                if( checkBox_font_bold.isChecked() == true && checkBox_font_italic.isChecked() == true)
                    mStyle = Typeface.BOLD_ITALIC;
                else if( checkBox_font_bold.isChecked() == true && checkBox_font_italic.isChecked() == false)
                    mStyle = Typeface.BOLD;
                else if( checkBox_font_bold.isChecked() == false && checkBox_font_italic.isChecked() == true)
                    mStyle = Typeface.ITALIC;
                else
                    mStyle = Typeface.NORMAL;

                onDrawText();

                break;

            // Toggles auto counting without redrawing. With a template, the whole text must be
            // digits: no sign and not empty. Without one, it must end in a digit, for example
            // Label7, and pass Utils.isLongText.
            case R.id.autoBtn:
            {
                LogService.LogD(2, TAG, "Clicek Auto Count");
                mText = textContentTv.getText().toString();

                // Turning it off also hides the step row.
                if (mAutocount == true) {
                    mAutocount = false;
                    autoBtn.setBackground(getResources().getDrawable(R.drawable.bg_outline_button_disable));
                    autoBtn.setTextColor(getResources().getColor(R.color.tips_textColor));
                    layout_stepCount.setVisibility(View.GONE);
                } else {
                    if(mUseTemplate == true)
                    {
                        boolean isNum = Pattern.matches("^[0-9]+$", mText);

                        if(isNum == false) {
                            LogService.LogD(2, TAG, "Use number only.");
                            Toast.makeText(this, "Use number only.", Toast.LENGTH_SHORT).show();

                            return;
                        }


                        autoBtn.setBackground(getResources().getDrawable(R.drawable.bg_outline_button));
                        autoBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                        layout_stepCount.setVisibility(View.VISIBLE);
                        edtCount.setText(String.valueOf(cnt));
                        mAutocount = true;

                    }
                    else {
                        // Auto counting needs the text to end with a digit
                        boolean isNum = mText.length() > 0 && Pattern.matches("^[0-9]+$", mText.substring(mText.length() - 1));

                        if(isNum == false) {
                            LogService.LogD(2, TAG, getResources().getString(R.string.impossible_auto_counting));
                            Toast.makeText(this, getResources().getString(R.string.impossible_auto_counting), Toast.LENGTH_SHORT).show();
                        }
                        else if (Utils.isLongText(mText) == true) {
                            mAutocount = true;
                            autoBtn.setBackground(getResources().getDrawable(R.drawable.bg_outline_button));
                            autoBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                        } else {
                            LogService.LogD(2, TAG, getResources().getString(R.string.not_auto_counting));
                            Toast.makeText(this, getResources().getString(R.string.not_auto_counting), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
                break;

            case R.id.spinner_fontsize:
            {
                LogService.LogD(2, TAG, "Click button - spinner_fontsize");

                // The dialog position indexes all three size lists; vector fonts take their size
                // from fFontVectorSize and other fonts from fFontSize.
                FontsAdapter adapter = new FontsAdapter(this, strFontSize, fontProvider);
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.select_font_size))
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int pos) {
                                fontSizeTv.setText(strFontSize.get(pos));

                                if(mFont.contains("VECTOR_FONT"))
                                    mSize = fFontVectorSize.get(pos);
                                else
                                    mSize = fFontSize.get(pos);

                                uiSize = Integer.parseInt(strFontSize.get(pos));
                                onDrawText();
                            }
                        }).show();
            }
            break;

            case R.id.spinner_font_format:
            {LogService.LogD(2, TAG, "Click button - spinner_font_format");

                FontsAdapter adapter = new FontsAdapter(this, fonts, fontProvider);
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.select_font))
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int pos) {
                                // The size stays the same across a font change. The shown size
                                // number minus 5 is used as the list index, so 12 selects index 7
                                // of the list for the new font kind.
                                mCurrentFontTypeFace = fontProvider.getTypeface(fonts.get(pos));
                                mFont = fonts.get(pos);
                                fontStyleTv.setText(mFont);

                                if(mFont.contains("VECTOR_FONT"))
                                {
                                    mSize = fFontVectorSize.get(Integer.parseInt(fontSizeTv.getText().toString()) - 5);
                                    useTemplateBtn.setVisibility(View.VISIBLE);


                                    layout_underline_container.setVisibility(View.GONE);

                                }
                                else
                                {
                                    // Leaving vector fonts also hides the direction views and
                                    // switches template mode off, together with its button, prompt
                                    // and length row.
                                    mSize = fFontSize.get(Integer.parseInt(fontSizeTv.getText().toString()) - 5);

                                    layout_underline_container.setVisibility(View.VISIBLE);
                                    findViewById(R.id.layoutVertical).setVisibility(View.GONE);
                                    findViewById(R.id.tvHorizontal).setVisibility(View.GONE);

                                    useTemplateBtn.setBackground(getResources().getDrawable(R.drawable.bg_outline_button_disable));
                                    useTemplateBtn.setTextColor(getResources().getColor(R.color.tips_textColor));
                                    useTemplateBtn.setVisibility(View.GONE);
                                    promptText.setVisibility(View.GONE);
                                    findViewById(R.id.layout_templateLength).setVisibility(View.GONE);
                                    mUseTemplate = false;

                                }

                                onDrawText();

                            }
                        }).show();
            }
            break;

            // Returns the edited settings as the result; empty text is rejected with a notice and
            // the screen stays open.
            case R.id.confirm:
            {
                LogService.LogD(2, TAG, "Click button - confirum");

                if(textContentTv.getText().toString().length() == 0)
                {
                    LogService.LogD(2, TAG, "Text length is 0.");
                    Toast.makeText(this, "Text length is 0.", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();

                intent.putExtra("font", mFont);
                intent.putExtra("size", mSize);
                intent.putExtra("style", mStyle);
                intent.putExtra("underline", mUnderLine);
                intent.putExtra("inverseColor", mInverseColor);
                intent.putExtra("align", mAlign);
                intent.putExtra("autocount", mAutocount);
                intent.putExtra("text", textContentTv.getText().toString());
                intent.putExtra("uiSize", uiSize);
                intent.putExtra("mUseTemplate", mUseTemplate);

                // In template mode a prompt is required. The prompt goes out under mPrompt and the
                // step under mCount, which differ from the mPromptText and mCnt keys read in
                // onCreate. Returning early here leaves the screen open with no result set.
                if(mUseTemplate)
                {
                    if(promptText.getText().toString().length() == 0)
                    {
                        LogService.LogD(2, TAG, "Please input prompt.");
                        Toast.makeText(this, "Please input prompt.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    intent.putExtra("mPrompt", promptText.getText().toString());
                    intent.putExtra("mTemplateLength", length);

                    if(mAutocount)
                        intent.putExtra("mCount", cnt);
                }

                setResult(RESULT_OK, intent);
                finish();

            }
                break;

            // Cancel goes through back handling and sets no result here.
            case R.id.cancle:
                LogService.LogD(2, TAG, "Click button - cancle");
                onBackPressed();
                break;

        }
    }

    /**
     * Keeps exactly one alignment box checked and redraws; callers set mAlign first so the preview
     * matches the box.
     */
    private void doAlignLeft()
    {
        alignLeftCheckBox.setChecked(true);
        alignCenterCheckBox.setChecked(false);
        alignRightCheckBox.setChecked(false);
        onDrawText();
    }


    private void doAlignCenter()
    {
        alignLeftCheckBox.setChecked(false);
        alignCenterCheckBox.setChecked(true);
        alignRightCheckBox.setChecked(false);
        onDrawText();
    }

    private void doAlignRight()
    {
        alignLeftCheckBox.setChecked(false);
        alignCenterCheckBox.setChecked(false);
        alignRightCheckBox.setChecked(true);
        onDrawText();
    }


    /**
     * Reads the inverse box's checked state into mInverseColor and redraws.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mInverseColor = colorReverseCheckBox.isChecked();
            onDrawText();
        }
    };

    /**
     * Renders the current text and settings into a bitmap sized to the text and shows it in the
     * preview image.
     */
    private  void onDrawText()
    {
        LogService.LogD(2, TAG, "++ onDrawText() ++");

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        String txtContent = textContentTv.getText().toString();
        // Pixel size is mSize times canvasWidth, for example 0.05 × 400 = 20 px.
        float fontSize = (mSize * canvasWidth);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(fontSize);

        // Inverse draws white text on a bitmap filled black below; otherwise black text goes on
        // the new bitmap's transparent background.
        if (mInverseColor) {
            textPaint.setColor(Color.parseColor("#FFFFFF"));
        } else {
            textPaint.setColor(Color.BLACK);
        }
        textPaint.setTypeface(Typeface.create(mCurrentFontTypeFace, mStyle));

        // The underline flag is set or cleared explicitly so the paint matches mUnderLine.
        if (mUnderLine) {
            textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            textPaint.setFlags(textPaint.getFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        }


        // Each line is measured with two hair spaces on each side, and the widest, rounded up,
        // plus 10 pixels becomes the layout and bitmap width. For example padded widths 80.2 and
        // 95.6 give 96 + 10 = 106.
        String hairSpace = BixolonApplication.getAppContext().getResources().getString(R.string.hair_space);
        int textWidth = 0;
        int textWidthTmp = 0;

        int len = txtContent.split("\n").length;

        for (int i = 0; i < len; i++)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(hairSpace);
            sb.append(hairSpace);
            sb.append(txtContent.split("\n")[i]);
            sb.append(hairSpace);
            sb.append(hairSpace);

            textWidthTmp = (int)Math.ceil(textPaint.measureText(sb.toString()));

            if (textWidth < textWidthTmp) {
                textWidth = textWidthTmp;
            }

        }

        textWidth = textWidth + 10;

        // 좌측/중앙/우측 정렬 처리
        StaticLayout textLayout = new StaticLayout(txtContent, textPaint, textWidth, mAlign, 1.0f, 1.0f, true);

        // The layout is built with mAlign and the width above, and its height sets the bitmap
        // height.
        int textHeight = textLayout.getHeight();
        // textHeight2 scales the layout height by canvasHeight and back; the canvas shifts down by
        // half the difference only when textHeight2 is larger.
        int textHeight2 = (int) ((canvasHeight * 1.0f * textHeight) / canvasHeight);
        Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight2, Bitmap.Config.ARGB_8888);
        if (mInverseColor)
            bitmap.eraseColor(Color.BLACK);

        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        if (textHeight < textHeight2) {
            canvas.translate(0f, (textHeight2 - textHeight) / 2);
        }

        // save and restore bracket the shift, so the layout is drawn once at the offset.
        textLayout.draw(canvas);
        canvas.restore();

        // The image view shows the bitmap with CENTER_INSIDE, set in onCreate.
        textView_Preview.setImageBitmap(bitmap);
    }

}
