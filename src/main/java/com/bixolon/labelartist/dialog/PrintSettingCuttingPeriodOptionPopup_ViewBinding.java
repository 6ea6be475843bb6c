/*
 * Binds PrintSettingCuttingPeriodOptionPopup's title and period field and routes the OK view's
 * clicks to btnOK. unbind clears the references and the listener, and it may run only once.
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

public class PrintSettingCuttingPeriodOptionPopup_ViewBinding implements Unbinder {
  private PrintSettingCuttingPeriodOptionPopup target;

  /**
   * Kept so unbind can remove the OK view's click listener.
   */
  private View view2131296323;

  @UiThread
  public PrintSettingCuttingPeriodOptionPopup_ViewBinding(
      final PrintSettingCuttingPeriodOptionPopup target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such id or the view has another type.
    target.textTitlePopupSetting = Utils.findRequiredViewAsType(source, R.id.text_title_popup_setting, "field 'textTitlePopupSetting'", TextView.class);
    target.edtPeriod = Utils.findRequiredViewAsType(source, R.id.edt_period, "field 'edtPeriod'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_OK, "method 'btnOK'");
    view2131296323 = view;
    // Repeated taps are debounced, so btnOK does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOK();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintSettingCuttingPeriodOptionPopup target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitlePopupSetting = null;
    target.edtPeriod = null;

    // Detaching the listener stops a later tap from calling into a dialog whose fields are already
    // null.
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
  }
}
