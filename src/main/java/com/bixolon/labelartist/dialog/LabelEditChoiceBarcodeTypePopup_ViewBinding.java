/*
 * Fills the barcode-type popup's list, title and icon fields from its inflated layout and clears
 * them again in unbind. A lookup throws if a view is missing or has the wrong type.
 */
package com.bixolon.labelartist.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class LabelEditChoiceBarcodeTypePopup_ViewBinding implements Unbinder {
  private LabelEditChoiceBarcodeTypePopup target;

  @UiThread
  public LabelEditChoiceBarcodeTypePopup_ViewBinding(LabelEditChoiceBarcodeTypePopup target,
      View source) {
    this.target = target;

    target.addItemList = Utils.findRequiredViewAsType(source, R.id.add_item_list, "field 'addItemList'", RecyclerView.class);
    target.textTitlePopup = Utils.findRequiredViewAsType(source, R.id.text_title_popup, "field 'textTitlePopup'", TextView.class);
    target.imgIconPopup = Utils.findRequiredViewAsType(source, R.id.img_icon_popup, "field 'imgIconPopup'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelEditChoiceBarcodeTypePopup target = this.target;
    // A null target marks a binding that was already unbound, so a second call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addItemList = null;
    target.textTitlePopup = null;
    target.imgIconPopup = null;
  }
}
