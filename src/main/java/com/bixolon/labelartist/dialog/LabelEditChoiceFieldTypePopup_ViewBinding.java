/*
 * Binds the field-type popup's list view and connects its cancel button to onClickEventListener
 * through a debouncing click listener. The button has no field on the popup, so its view is kept
 * here for unbind. unbind nulls the list field, removes that listener and throws if it is called
 * twice.
 */
package com.bixolon.labelartist.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class LabelEditChoiceFieldTypePopup_ViewBinding implements Unbinder {
  private LabelEditChoiceFieldTypePopup target;

  private View view2131296324;

  @UiThread
  public LabelEditChoiceFieldTypePopup_ViewBinding(final LabelEditChoiceFieldTypePopup target,
      View source) {
    this.target = target;

    View view;
    target.addItemList = Utils.findRequiredViewAsType(source, R.id.add_item_list, "field 'addItemList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_cancel, "method 'onClickEventListener'");
    view2131296324 = view;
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
    LabelEditChoiceFieldTypePopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addItemList = null;

    // Clearing the listener ends the reference it holds to the popup through the captured target.
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
  }
}
