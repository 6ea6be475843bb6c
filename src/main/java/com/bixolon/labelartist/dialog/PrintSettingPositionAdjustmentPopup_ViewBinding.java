/*
 * Connects a PrintSettingPositionAdjustmentPopup to its inflated layout. The constructor looks up
 * five required views by id and stores them in the popup's fields. It then attaches debounced
 * click listeners that forward cancel and OK taps to onCancelClick and onOkClick. unbind reverses
 * all of this, and it can succeed only once per binding because a second call finds target already
 * null and throws.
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

public class PrintSettingPositionAdjustmentPopup_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is how a repeated unbind is detected.
   */
  private PrintSettingPositionAdjustmentPopup target;

  /**
   * Kept only so unbind can detach the listeners set on these two views.
   */
  private View textCancelView;
  private View textOkView;

  @UiThread
  public PrintSettingPositionAdjustmentPopup_ViewBinding(
      final PrintSettingPositionAdjustmentPopup target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class, and the quoted text names the field in that error.
    target.textTitlePopupSetting = Utils.findRequiredViewAsType(source, R.id.text_title_popup_setting, "field 'textTitlePopupSetting'", TextView.class);
    target.textX = Utils.findRequiredViewAsType(source, R.id.text_x, "field 'textX'", TextView.class);
    target.textY = Utils.findRequiredViewAsType(source, R.id.text_y, "field 'textY'", TextView.class);
    target.edtX = Utils.findRequiredViewAsType(source, R.id.edt_x, "field 'edtX'", EditText.class);
    target.edtY = Utils.findRequiredViewAsType(source, R.id.edt_y, "field 'edtY'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onCancelClick'");
    textCancelView = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so a quick double tap reaches onCancelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_ok, "method 'onOkClick'");
    textOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintSettingPositionAdjustmentPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitlePopupSetting = null;
    target.textX = null;
    target.textY = null;
    target.edtX = null;
    target.edtY = null;

    // Listeners are removed before the references are dropped, so the views can no longer call
    // into the detached popup.
    textCancelView.setOnClickListener(null);
    textCancelView = null;
    textOkView.setOnClickListener(null);
    textOkView = null;
  }
}
