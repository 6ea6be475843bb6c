/*
 * Connects a LabelEditChoiceImageTypePopup to its inflated view. The constructor fills addItemList
 * by id and type, and sends clicks on the cancel button to onClickEventListener. unbind clears
 * both again and may run only once: a second call throws because target is already null.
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

public class LabelEditChoiceImageTypePopup_ViewBinding implements Unbinder {
  private LabelEditChoiceImageTypePopup target;

  private View view2131296324;

  @UiThread
  public LabelEditChoiceImageTypePopup_ViewBinding(final LabelEditChoiceImageTypePopup target,
      View source) {
    this.target = target;

    View view;
    target.addItemList = Utils.findRequiredViewAsType(source, R.id.add_item_list, "field 'addItemList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_cancel, "method 'onClickEventListener'");
    // Kept in a field so unbind can remove the listener from this exact view.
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
    LabelEditChoiceImageTypePopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addItemList = null;

    view2131296324.setOnClickListener(null);
    view2131296324 = null;
  }
}
