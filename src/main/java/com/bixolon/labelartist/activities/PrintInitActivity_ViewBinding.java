/*
 * Binds a PrintInitActivity's progress bar and expandable list into its fields. Clicks on the
 * reload and back buttons go to reloadFindPrinters and goBack, and neither method receives the
 * clicked view. unbind clears those fields and listeners, and it throws if called twice.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class PrintInitActivity_ViewBinding implements Unbinder {
  private PrintInitActivity target;

  private View btReloadView;

  private View btBackView;

  @UiThread
  public PrintInitActivity_ViewBinding(PrintInitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintInitActivity_ViewBinding(final PrintInitActivity target, View source) {
    this.target = target;

    View view;
    // The progressBar id is stored as mProgressBar and lvExp as expListView; a view that is
    // missing or of a different type throws here.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.expListView = Utils.findRequiredViewAsType(source, R.id.lvExp, "field 'expListView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.bt_reload, "method 'reloadFindPrinters'");
    btReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reloadFindPrinters();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'goBack'");
    btBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for nulling its fields after this.target is
    // cleared, and clearing this.target is what makes a second unbind throw.
    PrintInitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.expListView = null;

    btReloadView.setOnClickListener(null);
    btReloadView = null;
    btBackView.setOnClickListener(null);
    btBackView = null;
  }
}
