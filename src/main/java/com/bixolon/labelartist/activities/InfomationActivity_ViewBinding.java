/*
 * Wires an InfomationActivity to its layout: the constructor finds three required views under a
 * root view, stores the text view on the activity, and attaches debouncing click listeners that
 * call the activity's matching methods. unbind undoes this by clearing the field, the listeners
 * and its own view references.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class InfomationActivity_ViewBinding implements Unbinder {
  private InfomationActivity target;

  private View textUrlInfoView;

  private View btBackView;

  private View btnHelpView;

  @UiThread
  public InfomationActivity_ViewBinding(InfomationActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfomationActivity_ViewBinding(final InfomationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and this description names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.text_url_info, "field 'textUrlInfo' and method 'textUrlInfo'");
    target.textUrlInfo = Utils.castView(view, R.id.text_url_info, "field 'textUrlInfo'", TextView.class);
    textUrlInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textUrlInfo();
      }
    });
    // This view only gets a listener; no activity field is set.
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'btBack'");
    btBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'btnHelp'");
    btnHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfomationActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textUrlInfo = null;

    textUrlInfoView.setOnClickListener(null);
    textUrlInfoView = null;
    btBackView.setOnClickListener(null);
    btBackView = null;
    btnHelpView.setOnClickListener(null);
    btnHelpView = null;
  }
}
