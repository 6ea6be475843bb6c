/*
 * Connects PrintSettingCopySpeedPopup to its inflated layout through ButterKnife's Unbinder. The
 * constructor looks up the title text and the recycler view and attaches a click handler to the
 * cancel view. unbind clears the same references and can run only once.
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

public class PrintSettingCopySpeedPopup_ViewBinding implements Unbinder {
  private PrintSettingCopySpeedPopup target;

  /**
   * Holds the cancel view so that unbind can detach its listener.
   */
  private View view2131296356;

  @UiThread
  public PrintSettingCopySpeedPopup_ViewBinding(final PrintSettingCopySpeedPopup target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout change fails here rather than later.
    target.textTitlePopupSetting = Utils.findRequiredViewAsType(source, R.id.text_title_popup_setting, "field 'textTitlePopupSetting'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancle, "method 'cancle'");
    view2131296356 = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a double tap calls cancle only once.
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
    PrintSettingCopySpeedPopup target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitlePopupSetting = null;
    target.recyclerview = null;

    view2131296356.setOnClickListener(null);
    view2131296356 = null;
  }
}
