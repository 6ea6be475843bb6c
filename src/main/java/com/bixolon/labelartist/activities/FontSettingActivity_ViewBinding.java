/*
 * Connects FontSettingActivity to the views of its font settings screen. The constructor looks up
 * each view in a given tree and stores 23 of them in the activity's fields, some for reading state
 * only. It attaches a debouncing click listener to 17 views, and every one of those listeners
 * forwards the clicked view to the activity's single onClickEventListener. unbind reverses both
 * steps: it nulls the activity fields, then removes each listener it added. It can run only once
 * per binding.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class FontSettingActivity_ViewBinding implements Unbinder {
  private FontSettingActivity target;

  /**
   * These 17 fields hold only the views that got a click listener, so unbind can detach exactly
   * those; views that were bound without a listener are not kept here.
   */
  private View view2131296367;

  private View view2131296368;

  private View view2131296803;

  private View view2131296296;

  private View view2131296294;

  private View view2131296298;

  private View view2131296304;

  private View view2131296808;

  private View view2131296353;

  private View view2131296333;

  private View view2131296327;

  private View view2131296328;

  private View view2131296375;

  private View view2131296356;

  private View view2131296633;

  private View view2131296635;

  private View view2131296634;

  @UiThread
  public FontSettingActivity_ViewBinding(FontSettingActivity target) {
    // The decor view of the activity's window is the search root, so setContentView must have run
    // before this constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FontSettingActivity_ViewBinding(final FontSettingActivity target, View source) {
    this.target = target;

    View view;
    // The preview field is bound and checked as an ImageView, so the layout must hold an ImageView
    // under this id or the lookup throws.
    target.textView_Preview = Utils.findRequiredViewAsType(source, R.id.textView_Preview, "field 'textView_Preview'", ImageView.class);
    target.fontStyleTv = Utils.findRequiredViewAsType(source, R.id.fontStyleTv, "field 'fontStyleTv'", TextView.class);
    target.fontSizeTv = Utils.findRequiredViewAsType(source, R.id.fontSizeTv, "field 'fontSizeTv'", TextView.class);
    target.fontSizeTv2 = Utils.findRequiredViewAsType(source, R.id.fontSizeTv2, "field 'fontSizeTv2'", TextView.class);
    // The view is fetched once as a plain View and then cast, so the same object serves both as
    // the activity's CheckBox field and as the listener host kept for unbind. The description
    // string names both uses, so an error message can point at either.
    view = Utils.findRequiredView(source, R.id.checkBox_font_bold, "field 'checkBox_font_bold' and method 'onClickEventListener'");
    target.checkBox_font_bold = Utils.castView(view, R.id.checkBox_font_bold, "field 'checkBox_font_bold'", CheckBox.class);
    view2131296367 = view;
    // When a CheckBox is clicked it toggles itself before the listener fires, so
    // onClickEventListener sees the new checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBox_font_italic, "field 'checkBox_font_italic' and method 'onClickEventListener'");
    target.checkBox_font_italic = Utils.castView(view, R.id.checkBox_font_italic, "field 'checkBox_font_italic'", CheckBox.class);
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.underLineCheckBox, "field 'underLineCheckBox' and method 'onClickEventListener'");
    target.underLineCheckBox = Utils.castView(view, R.id.underLineCheckBox, "field 'underLineCheckBox'", CheckBox.class);
    view2131296803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    // The color-reverse CheckBox is bound as a field only and gets no listener here, so its
    // changes reach the activity only if the activity reads it or listens to it by itself.
    target.colorReverseCheckBox = Utils.findRequiredViewAsType(source, R.id.colorReverseCheckBox, "field 'colorReverseCheckBox'", CheckBox.class);
    // The three alignment checkboxes share the one handler, which must tell them apart by the view
    // it gets. Any rule that allows only one of them to be checked at a time has to live in that
    // handler.
    view = Utils.findRequiredView(source, R.id.alignLeftCheckBox, "field 'alignLeftCheckBox' and method 'onClickEventListener'");
    target.alignLeftCheckBox = Utils.castView(view, R.id.alignLeftCheckBox, "field 'alignLeftCheckBox'", CheckBox.class);
    view2131296296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alignCenterCheckBox, "field 'alignCenterCheckBox' and method 'onClickEventListener'");
    target.alignCenterCheckBox = Utils.castView(view, R.id.alignCenterCheckBox, "field 'alignCenterCheckBox'", CheckBox.class);
    view2131296294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alignRightCheckBox, "field 'alignRightCheckBox' and method 'onClickEventListener'");
    target.alignRightCheckBox = Utils.castView(view, R.id.alignRightCheckBox, "field 'alignRightCheckBox'", CheckBox.class);
    view2131296298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    // autoBtn is bound as a TextView, yet it forwards clicks like a button.
    view = Utils.findRequiredView(source, R.id.autoBtn, "field 'autoBtn' and method 'onClickEventListener'");
    target.autoBtn = Utils.castView(view, R.id.autoBtn, "field 'autoBtn'", TextView.class);
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    // The text-entry fields (textContentTv, promptText, edtLength, edtCount) are bound as EditText
    // without listeners, so their content is only read or set by the activity.
    target.textContentTv = Utils.findRequiredViewAsType(source, R.id.textContentTv, "field 'textContentTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.useTemplateBtn, "field 'useTemplateBtn' and method 'onClickEventListener'");
    target.useTemplateBtn = Utils.castView(view, R.id.useTemplateBtn, "field 'useTemplateBtn'", TextView.class);
    view2131296808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    target.promptText = Utils.findRequiredViewAsType(source, R.id.promptText, "field 'promptText'", EditText.class);
    // The up and down buttons come in two pairs, btnUp/btnDown and btn_cntDown/btn_cntUp. All four
    // are ImageViews that route through the same handler, so each pair's effect depends on how
    // onClickEventListener checks the view id.
    view = Utils.findRequiredView(source, R.id.btn_up, "field 'btnUp' and method 'onClickEventListener'");
    target.btnUp = Utils.castView(view, R.id.btn_up, "field 'btnUp'", ImageView.class);
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "field 'btnDown' and method 'onClickEventListener'");
    target.btnDown = Utils.castView(view, R.id.btn_down, "field 'btnDown'", ImageView.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    target.edtLength = Utils.findRequiredViewAsType(source, R.id.edtLength, "field 'edtLength'", EditText.class);
    // These two containers are bound only as RelativeLayout fields, so the activity can show or
    // hide whole groups of controls.
    target.layout_stepCount = Utils.findRequiredViewAsType(source, R.id.layout_stepCount, "field 'layout_stepCount'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cntDown, "field 'btn_cntDown' and method 'onClickEventListener'");
    target.btn_cntDown = Utils.castView(view, R.id.btn_cntDown, "field 'btn_cntDown'", ImageView.class);
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cntUp, "field 'btn_cntUp' and method 'onClickEventListener'");
    target.btn_cntUp = Utils.castView(view, R.id.btn_cntUp, "field 'btn_cntUp'", ImageView.class);
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    target.edtCount = Utils.findRequiredViewAsType(source, R.id.edtCount, "field 'edtCount'", EditText.class);
    target.layout_underline_container = Utils.findRequiredViewAsType(source, R.id.layout_underline_container, "field 'layout_underline_container'", RelativeLayout.class);
    // Views bound for a click only, such as confirm, cancle and the three spinner_* views, get no
    // activity field. The constructor keeps them only in the fields used by unbind.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClickEventListener'");
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle, "method 'onClickEventListener'");
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    // These spinner ids are looked up as plain View, so any view type in the layout is accepted
    // here.
    view = Utils.findRequiredView(source, R.id.spinner_font_format, "method 'onClickEventListener'");
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_fontsize2, "method 'onClickEventListener'");
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_fontsize, "method 'onClickEventListener'");
    view2131296634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated call reaches
    // the exception instead of clearing views twice.
    FontSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 23 activity view fields are nulled, so any later code in the activity that touches them
    // after unbind gets a null reference.
    target.textView_Preview = null;
    target.fontStyleTv = null;
    target.fontSizeTv = null;
    target.fontSizeTv2 = null;
    target.checkBox_font_bold = null;
    target.checkBox_font_italic = null;
    target.underLineCheckBox = null;
    target.colorReverseCheckBox = null;
    target.alignLeftCheckBox = null;
    target.alignCenterCheckBox = null;
    target.alignRightCheckBox = null;
    target.autoBtn = null;
    target.textContentTv = null;
    target.useTemplateBtn = null;
    target.promptText = null;
    target.btnUp = null;
    target.btnDown = null;
    target.edtLength = null;
    target.layout_stepCount = null;
    target.btn_cntDown = null;
    target.btn_cntUp = null;
    target.edtCount = null;
    target.layout_underline_container = null;

    // Removing each listener drops the anonymous class's hold on the target activity. Each view
    // field is then nulled so this binding keeps no views either.
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296803.setOnClickListener(null);
    view2131296803 = null;
    view2131296296.setOnClickListener(null);
    view2131296296 = null;
    view2131296294.setOnClickListener(null);
    view2131296294 = null;
    view2131296298.setOnClickListener(null);
    view2131296298 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
  }
}
