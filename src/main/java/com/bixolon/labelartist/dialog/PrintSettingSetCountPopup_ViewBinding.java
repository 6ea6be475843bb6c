/*
 * Wires a PrintSettingSetCountPopup to its layout. The constructor stores the title, subtitle and
 * copies field in the popup's fields. It then gives the up, down, OK and cancel views debounced
 * listeners that all call the single onClickEventListener, passing the tapped view so the popup
 * can branch on its id. unbind drops the three field references and removes all four listeners. It
 * succeeds once per binding and throws IllegalStateException if called again.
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

public class PrintSettingSetCountPopup_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private PrintSettingSetCountPopup target;

  /**
   * Each tapped view is kept only so unbind can remove its listener.
   */
  private View btnUpView;
  private View btnDownView;
  private View textOkView;
  private View textCancelView;

  @UiThread
  public PrintSettingSetCountPopup_ViewBinding(final PrintSettingSetCountPopup target,
      View source) {
    this.target = target;

    // A missing id or a wrong view class makes this throw, with the quoted field name in the
    // message.
    target.textTitlePopupSetting = Utils.findRequiredViewAsType(source, R.id.text_title_popup_setting, "field 'textTitlePopupSetting'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.edtCopies = Utils.findRequiredViewAsType(source, R.id.edt_copies, "field 'edtCopies'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_up, "method 'onClickEventListener'");
    btnUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is forwarded so onClickEventListener can tell the four views apart by
        // id.
        target.onClickEventListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "method 'onClickEventListener'");
    btnDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEventListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_ok, "method 'onClickEventListener'");
    textOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEventListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClickEventListener'");
    textCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEventListener(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintSettingSetCountPopup target = this.target;
    // Guards against a second unbind, which would otherwise null fields on a popup no longer
    // bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitlePopupSetting = null;
    target.textTitle = null;
    target.edtCopies = null;

    // Removing the listeners keeps taps from reaching the popup after its fields have been nulled.
    btnUpView.setOnClickListener(null);
    btnUpView = null;
    btnDownView.setOnClickListener(null);
    btnDownView = null;
    textOkView.setOnClickListener(null);
    textOkView = null;
    textCancelView.setOnClickListener(null);
    textCancelView = null;
  }
}
