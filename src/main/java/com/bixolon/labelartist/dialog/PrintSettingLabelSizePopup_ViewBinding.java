/*
 * Connects a PrintSettingLabelSizePopup to its inflated layout. The constructor looks up each
 * required view by resource id and stores the typed ones in the dialog's fields. It routes clicks
 * on eight views to the dialog's single onClickEventListener through debouncing listeners. unbind
 * reverses this by clearing the dialog's fields and detaching every listener. unbind may run only
 * once, because a second call finds target already null and throws. The constructor is marked for
 * the UI thread, and the dialog's bound fields stay null until it has run.
 */
package com.bixolon.labelartist.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class PrintSettingLabelSizePopup_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private PrintSettingLabelSizePopup target;

  /**
   * These views are kept only so unbind can remove their click listeners. Of the eight, only
   * textClose is also exposed through a dialog field.
   */
  private View textCloseView;
  private View textInchView;
  private View textMmView;
  private View textCmView;
  private View textSelectSizeView;
  private View textInsertSizeView;
  private View textCancelView;
  private View textOkView;

  @UiThread
  public PrintSettingLabelSizePopup_ViewBinding(final PrintSettingLabelSizePopup target,
      View source) {
    this.target = target;

    // Reused for each click-wired lookup below, one view at a time.
    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class. The quoted description names the field in that error.
    target.textTitlePopupSetting = Utils.findRequiredViewAsType(source, R.id.text_title_popup_setting, "field 'textTitlePopupSetting'", TextView.class);
    target.grvListSize = Utils.findRequiredViewAsType(source, R.id.grvListSize, "field 'grvListSize'", RecyclerView.class);
    target.layoutSelectInsert = Utils.findRequiredViewAsType(source, R.id.layout_select_insert, "field 'layoutSelectInsert'", LinearLayout.class);
    target.layoutInsertSize = Utils.findRequiredViewAsType(source, R.id.layout_insert_size, "field 'layoutInsertSize'", RelativeLayout.class);
    target.layoutBottomSetting = Utils.findRequiredViewAsType(source, R.id.layout_bottom_setting, "field 'layoutBottomSetting'", LinearLayout.class);
    target.textUnit = Utils.findRequiredViewAsType(source, R.id.text_unit, "field 'textUnit'", TextView.class);
    target.inputWidthEdt = Utils.findRequiredViewAsType(source, R.id.edt_x, "field 'inputWidthEdt'", EditText.class);
    target.inputHeightEdt = Utils.findRequiredViewAsType(source, R.id.edt_y, "field 'inputHeightEdt'", EditText.class);
    // textClose is both a field and a click source. It is found once with findRequiredView and
    // then cast, so one lookup serves both roles.
    view = Utils.findRequiredView(source, R.id.text_close, "field 'textClose' and method 'onClickEventListener'");
    target.textClose = Utils.castView(view, R.id.text_close, "field 'textClose'", TextView.class);
    textCloseView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. All eight listeners call
    // onClickEventListener with the clicked view, so that method has to tell the sources apart by
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    // From here on the views are click-only; the dialog has no field for inch, mm, cm, select,
    // insert, cancel or ok.
    view = Utils.findRequiredView(source, R.id.text_inch, "method 'onClickEventListener'");
    textInchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_mm, "method 'onClickEventListener'");
    textMmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_cm, "method 'onClickEventListener'");
    textCmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_select_size, "method 'onClickEventListener'");
    textSelectSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_insert_size, "method 'onClickEventListener'");
    textInsertSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClickEventListener'");
    textCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_ok, "method 'onClickEventListener'");
    textOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    // Two separate layouts are gathered into one list in this order: layout_size_popup first, then
    // layout_size_popup_2.
    target.layoutSizePopup = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.layout_size_popup, "field 'layoutSizePopup'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_size_popup_2, "field 'layoutSizePopup'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local before being nulled, so the clears below can still reach the
    // dialog.
    PrintSettingLabelSizePopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitlePopupSetting = null;
    target.grvListSize = null;
    target.layoutSelectInsert = null;
    target.layoutInsertSize = null;
    target.layoutBottomSetting = null;
    target.textUnit = null;
    target.inputWidthEdt = null;
    target.inputHeightEdt = null;
    target.textClose = null;
    target.layoutSizePopup = null;

    // Removing each listener drops the view's reference to the anonymous listener, which in turn
    // holds the dialog.
    textCloseView.setOnClickListener(null);
    textCloseView = null;
    textInchView.setOnClickListener(null);
    textInchView = null;
    textMmView.setOnClickListener(null);
    textMmView = null;
    textCmView.setOnClickListener(null);
    textCmView = null;
    textSelectSizeView.setOnClickListener(null);
    textSelectSizeView = null;
    textInsertSizeView.setOnClickListener(null);
    textInsertSizeView = null;
    textCancelView.setOnClickListener(null);
    textCancelView = null;
    textOkView.setOnClickListener(null);
    textOkView = null;
  }
}
