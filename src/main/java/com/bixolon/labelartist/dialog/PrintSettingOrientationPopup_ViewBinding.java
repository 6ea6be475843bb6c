/*
 * Binds PrintSettingOrientationPopup to its layout. The title text and the RecyclerView are stored
 * in the dialog's fields. Clicks on the cancle view reach the dialog's cancle method through a
 * debouncing listener. unbind clears the fields and the listener, and it throws if the binding was
 * already cleared.
 */
package com.bixolon.labelartist.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class PrintSettingOrientationPopup_ViewBinding implements Unbinder {
  private PrintSettingOrientationPopup target;

  /**
   * Held only so unbind can detach the listener.
   */
  private View cancleView;

  @UiThread
  public PrintSettingOrientationPopup_ViewBinding(final PrintSettingOrientationPopup target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type.
    target.textTitlePopupSetting = Utils.findRequiredViewAsType(source, R.id.text_title_popup_setting, "field 'textTitlePopupSetting'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancle, "method 'cancle'");
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copy, then null the field; a repeated call sees null and throws.
    PrintSettingOrientationPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitlePopupSetting = null;
    target.recyclerview = null;

    cancleView.setOnClickListener(null);
    cancleView = null;
  }
}
