/*
 * Binds a PrintSettingMarginPopup to its layout. The constructor stores the title, the two labels
 * and the two edit fields in the dialog's fields. It wires text_cancel to onCancelClick and
 * text_ok to onOkClick through debouncing listeners. unbind clears those fields and removes both
 * listeners, and it throws if called again after target was cleared.
 */
package com.bixolon.labelartist.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class PrintSettingMarginPopup_ViewBinding implements Unbinder {

  /**
   * Becomes null in unbind, which marks the binding as cleared.
   */
  private PrintSettingMarginPopup target;

  /**
   * These views are kept only so unbind can detach their listeners; no dialog field holds them.
   */
  private View textCancelView;
  private View textOkView;

  @UiThread
  public PrintSettingMarginPopup_ViewBinding(final PrintSettingMarginPopup target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these views fails at bind time.
    target.textTitlePopupSetting = Utils.findRequiredViewAsType(source, R.id.text_title_popup_setting, "field 'textTitlePopupSetting'", TextView.class);
    target.textX = Utils.findRequiredViewAsType(source, R.id.text_x, "field 'textX'", TextView.class);
    target.textY = Utils.findRequiredViewAsType(source, R.id.text_y, "field 'textY'", TextView.class);
    target.edtX = Utils.findRequiredViewAsType(source, R.id.edt_x, "field 'edtX'", EditText.class);
    target.edtY = Utils.findRequiredViewAsType(source, R.id.edt_y, "field 'edtY'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onCancelClick'");
    textCancelView = view;
    // The debouncing listener suppresses rapid repeat clicks, which limits duplicate onOkClick
    // calls from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_ok, "method 'onOkClick'");
    textOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local first, then nulled, so a second unbind sees null and throws.
    PrintSettingMarginPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitlePopupSetting = null;
    target.textX = null;
    target.textY = null;
    target.edtX = null;
    target.edtY = null;

    textCancelView.setOnClickListener(null);
    textCancelView = null;
    textOkView.setOnClickListener(null);
    textOkView = null;
  }
}
