/*
 * Binder that wires the OK button of a DisConnectPrintPopup to its onClickListener through a
 * debouncing click listener, and removes that wiring in unbind.
 */
package com.bixolon.labelartist.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class DisConnectPrintPopup_ViewBinding implements Unbinder {
  private DisConnectPrintPopup target;

  private View okBtnView;

  @UiThread
  public DisConnectPrintPopup_ViewBinding(final DisConnectPrintPopup target, View source) {
    this.target = target;

    View view;
    // Throws when the view tree lacks ok_btn; the text names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onClickListener'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
