/*
 * Connects TemplateInputAndPrintPopup's annotated fields and click handler to its views. The
 * constructor looks up each view under the given root, stores it in the target's fields and routes
 * clicks on the back, print and settings views to onclickListener; unbind reverses this and may
 * run only once.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class TemplateInputAndPrintPopup_ViewBinding implements Unbinder {
  private TemplateInputAndPrintPopup target;

  private View editTitleBackView;
  private View ivPrintView;
  private View printerSettingView;

  @UiThread
  public TemplateInputAndPrintPopup_ViewBinding(TemplateInputAndPrintPopup target) {
    // Uses the activity's window decor view as the root, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateInputAndPrintPopup_ViewBinding(final TemplateInputAndPrintPopup target,
      View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time when a view is absent or of another type, rather than
    // later at first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvActionBarTitle, "field 'tvTitle'", TextView.class);
    target.layout_items = Utils.findRequiredViewAsType(source, R.id.layout_items, "field 'layout_items'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_title_back, "field 'ivBack' and method 'onclickListener'");
    target.ivBack = Utils.castView(view, R.id.edit_title_back, "field 'ivBack'", ImageView.class);
    // Kept so unbind can detach the listener.
    editTitleBackView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread has moved
    // past the first, so a quick double tap calls onclickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickListener(p0);
      }
    });
    target.tvPrinterName = Utils.findRequiredViewAsType(source, R.id.tvPrinterName, "field 'tvPrinterName'", TextView.class);
    // The print view has no field, only a click route.
    view = Utils.findRequiredView(source, R.id.ivPrint, "method 'onclickListener'");
    ivPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.printer_setting, "method 'onclickListener'");
    printerSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateInputAndPrintPopup target = this.target;
    // A second call throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.layout_items = null;
    target.ivBack = null;
    target.tvPrinterName = null;

    // Listeners are removed so the views no longer reference the activity after unbinding.
    editTitleBackView.setOnClickListener(null);
    editTitleBackView = null;
    ivPrintView.setOnClickListener(null);
    ivPrintView = null;
    printerSettingView.setOnClickListener(null);
    printerSettingView = null;
  }
}
