/*
 * Links PrintSettingDensityPopup to its layout through ButterKnife's Unbinder. The constructor
 * looks up the title, the density label and the seek bar, then attaches click handlers to the OK
 * and cancel views. Both handlers call the same onClickEventListener, and that method tells the
 * two buttons apart by the id of the view it is given. unbind clears every reference and both
 * listeners, and it throws if it is called a second time.
 */
package com.bixolon.labelartist.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class PrintSettingDensityPopup_ViewBinding implements Unbinder {
  private PrintSettingDensityPopup target;

  /**
   * The OK view, kept so unbind can detach its listener.
   */
  private View view2131296725;

  /**
   * The cancel view, kept for the same reason.
   */
  private View view2131296699;

  @UiThread
  public PrintSettingDensityPopup_ViewBinding(final PrintSettingDensityPopup target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has the wrong type.
    target.textTitlePopupSetting = Utils.findRequiredViewAsType(source, R.id.text_title_popup_setting, "field 'textTitlePopupSetting'", TextView.class);
    target.textDestiny = Utils.findRequiredViewAsType(source, R.id.text_destiny, "field 'textDestiny'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", AppCompatSeekBar.class);
    view = Utils.findRequiredView(source, R.id.text_ok, "method 'onClickEventListener'");
    view2131296725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so that the switch on its id picks the OK branch.
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClickEventListener'");
    view2131296699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handler, and here the cancel id selects the dismiss-only branch.
        target.onClickEventListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintSettingDensityPopup target = this.target;
    // Stops a second unbind, because target is null once the first one has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitlePopupSetting = null;
    target.textDestiny = null;
    target.seekBar = null;

    // Clears the OK and then the cancel listener, so neither can call into the popup after its
    // fields are cleared.
    view2131296725.setOnClickListener(null);
    view2131296725 = null;
    view2131296699.setOnClickListener(null);
    view2131296699 = null;
  }
}
