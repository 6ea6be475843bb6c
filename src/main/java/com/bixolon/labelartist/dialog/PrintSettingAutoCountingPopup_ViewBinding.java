/*
 * Attaches a PrintSettingAutoCountingPopup to its view hierarchy. The constructor fills the six
 * view fields by id and type. It also wires the OK, up and down views so that each click calls
 * onClickEventListener, which tells them apart by view id. Each wired view is kept in its own
 * field so unbind can detach exactly those listeners. unbind nulls the target's view fields and
 * the three listeners, and throws IllegalStateException if called again.
 */
package com.bixolon.labelartist.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class PrintSettingAutoCountingPopup_ViewBinding implements Unbinder {
  private PrintSettingAutoCountingPopup target;

  private View view2131296350;

  private View view2131296353;

  private View view2131296333;

  @UiThread
  public PrintSettingAutoCountingPopup_ViewBinding(final PrintSettingAutoCountingPopup target,
      View source) {
    this.target = target;

    View view;
    target.textTitlePopupSetting = Utils.findRequiredViewAsType(source, R.id.text_title_popup_setting, "field 'textTitlePopupSetting'", TextView.class);
    target.textAutoTitle = Utils.findRequiredViewAsType(source, R.id.text_auto_title, "field 'textAutoTitle'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.edtCopies = Utils.findRequiredViewAsType(source, R.id.edt_copies, "field 'edtCopies'", EditText.class);
    target.popupBottomSetting = Utils.findRequiredViewAsType(source, R.id.popup_bottom_setting, "field 'popupBottomSetting'", LinearLayout.class);
    // The OK view is both a bound field and a click source, so it is looked up once and then cast
    // to TextView, and the same instance serves both uses.
    view = Utils.findRequiredView(source, R.id.btn_stand_alone_ok, "field 'btnStandAloneOk' and method 'onClickEventListener'");
    target.btnStandAloneOk = Utils.castView(view, R.id.btn_stand_alone_ok, "field 'btnStandAloneOk'", TextView.class);
    view2131296350 = view;
    // Passes the clicked view on, because one handler serves all three buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    // The up and down buttons are wired for clicks only and have no fields on the target.
    view = Utils.findRequiredView(source, R.id.btn_up, "method 'onClickEventListener'");
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "method 'onClickEventListener'");
    view2131296333 = view;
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
    PrintSettingAutoCountingPopup target = this.target;
    // Nulling target first marks the binding as cleared, which is why a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitlePopupSetting = null;
    target.textAutoTitle = null;
    target.textTitle = null;
    target.edtCopies = null;
    target.popupBottomSetting = null;
    target.btnStandAloneOk = null;

    // Each stored view has its listener removed before the reference is dropped.
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
  }
}
