/*
 * Attaches a PrintSettingSensorTypePopup to its layout. The constructor fills the popup's title
 * and RecyclerView fields from required views. It routes debounced taps on the cancle view to the
 * popup's cancle method. unbind clears both fields and the listener, and it may be called only
 * once, since a second call sees a null target and throws IllegalStateException.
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

public class PrintSettingSensorTypePopup_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; the null check there rejects a repeated call.
   */
  private PrintSettingSensorTypePopup target;

  private View cancleView;

  @UiThread
  public PrintSettingSensorTypePopup_ViewBinding(final PrintSettingSensorTypePopup target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong class, naming the field in the
    // message.
    target.textTitlePopupSetting = Utils.findRequiredViewAsType(source, R.id.text_title_popup_setting, "field 'textTitlePopupSetting'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancle, "method 'cancle'");
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintSettingSensorTypePopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitlePopupSetting = null;
    target.recyclerview = null;

    // Detaching the listener stops later taps from reaching a popup whose fields are already null.
    cancleView.setOnClickListener(null);
    cancleView = null;
  }
}
