/*
 * Attaches a PrintSettingCopyCountPopup to its view hierarchy. The constructor fills the title,
 * note and copies fields by id and type. It wires the up, down, OK and Cancel views so that each
 * click reaches onClickEventListener, which switches on the view id. Each wired view is kept in
 * its own field so that unbind can remove its listener. unbind also nulls the target's view
 * fields, and it works only once because target is cleared first.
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

public class PrintSettingCopyCountPopup_ViewBinding implements Unbinder {
  private PrintSettingCopyCountPopup target;

  private View view2131296353;

  private View view2131296333;

  private View view2131296725;

  private View view2131296699;

  @UiThread
  public PrintSettingCopyCountPopup_ViewBinding(final PrintSettingCopyCountPopup target,
      View source) {
    this.target = target;

    View view;
    target.textTitlePopupSetting = Utils.findRequiredViewAsType(source, R.id.text_title_popup_setting, "field 'textTitlePopupSetting'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.edtCopies = Utils.findRequiredViewAsType(source, R.id.edt_copies, "field 'edtCopies'", EditText.class);
    // None of these four views is stored on the target; each is kept only here, for unbinding.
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
    view = Utils.findRequiredView(source, R.id.text_ok, "method 'onClickEventListener'");
    view2131296725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClickEventListener'");
    view2131296699 = view;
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
    PrintSettingCopyCountPopup target = this.target;
    // A second unbind finds target already null and throws instead of touching the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitlePopupSetting = null;
    target.textTitle = null;
    target.edtCopies = null;

    // The listeners are removed in the same order they were attached.
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296725.setOnClickListener(null);
    view2131296725 = null;
    view2131296699.setOnClickListener(null);
    view2131296699 = null;
  }
}
