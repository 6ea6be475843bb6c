/*
 * Looks up the cutting-option screen's views under a root view, stores them in the activity's
 * fields, and sends clicks from seven of them to the activity's single onClickEventListener. The
 * constructor does every lookup, cast and listener hookup in one pass. unbind reverses that work
 * by nulling the activity's fields and detaching each listener. The binding holds its activity
 * until unbind runs, and unbind may run only once per binding.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class PrintSettingCuttingOptionActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which uses its null state to refuse a second
   * call.
   */
  private PrintSettingCuttingOptionActivity target;

  /**
   * This and the other view fields keep only the clickable views, so that unbind can later remove
   * their listeners. Views bound without a click handler are not kept here.
   */
  private View view2131296550;

  private View view2131296431;

  private View view2131296630;

  private View view2131296423;

  private View view2131296704;

  private View view2131296375;

  private View view2131296314;

  @UiThread
  public PrintSettingCuttingOptionActivity_ViewBinding(PrintSettingCuttingOptionActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set. Otherwise each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintSettingCuttingOptionActivity_ViewBinding(final PrintSettingCuttingOptionActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source. The descriptive string only goes
    // into that error message.
    view = Utils.findRequiredView(source, R.id.no_cut_layout, "field 'noCutLayout' and method 'onClickEventListener'");
    // castView checks that the found view is a LinearLayout and reports a mismatch using the given
    // field description.
    target.noCutLayout = Utils.castView(view, R.id.no_cut_layout, "field 'noCutLayout'", LinearLayout.class);
    view2131296550 = view;
    // Every listener forwards to the same activity method with the clicked view. That method must
    // therefore tell the views apart itself, for example by id. The debouncing base class drops a
    // rapid repeat click before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.every_cut_layout, "field 'everyCutLayout' and method 'onClickEventListener'");
    target.everyCutLayout = Utils.castView(view, R.id.every_cut_layout, "field 'everyCutLayout'", LinearLayout.class);
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.specified_interval_cut_layout, "field 'specifiedIntervalCutLayout' and method 'onClickEventListener'");
    target.specifiedIntervalCutLayout = Utils.castView(view, R.id.specified_interval_cut_layout, "field 'specifiedIntervalCutLayout'", LinearLayout.class);
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_cut_layout, "field 'endCutLayout' and method 'onClickEventListener'");
    target.endCutLayout = Utils.castView(view, R.id.end_cut_layout, "field 'endCutLayout'", LinearLayout.class);
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    // These five views get no click handler and no view field here, so unbind only clears the
    // activity's references to them.
    target.radioNoCut = Utils.findRequiredViewAsType(source, R.id.radio_no_cut, "field 'radioNoCut'", RadioButton.class);
    target.radioEveryCut = Utils.findRequiredViewAsType(source, R.id.radio_every_cut, "field 'radioEveryCut'", RadioButton.class);
    target.radioSpecifiedIntervalCut = Utils.findRequiredViewAsType(source, R.id.radio_specified_interval_cut, "field 'radioSpecifiedIntervalCut'", RadioButton.class);
    target.radioEndCut = Utils.findRequiredViewAsType(source, R.id.radio_end_cut, "field 'radioEndCut'", RadioButton.class);
    target.imgCutting = Utils.findRequiredViewAsType(source, R.id.img_cutting, "field 'imgCutting'", ImageView.class);
    // The cutting-period text is both stored in a field and made clickable, unlike the header text
    // bound below.
    view = Utils.findRequiredView(source, R.id.text_cutting_period, "field 'textCuttingPeriod' and method 'onClickEventListener'");
    target.textCuttingPeriod = Utils.castView(view, R.id.text_cutting_period, "field 'textCuttingPeriod'", TextView.class);
    view2131296704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClickEventListener'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    target.text_header = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'text_header'", TextView.class);
    // The back button is never stored on the activity. Only its click handler is wired, so the
    // lookup description names just the method.
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'onClickEventListener'");
    view2131296314 = view;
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
    PrintSettingCuttingOptionActivity target = this.target;
    // Calling unbind twice, or after the target was cleared, fails here instead of on a null
    // dereference later.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the guard above.
    this.target = null;

    target.noCutLayout = null;
    target.everyCutLayout = null;
    target.specifiedIntervalCutLayout = null;
    target.endCutLayout = null;
    target.radioNoCut = null;
    target.radioEveryCut = null;
    target.radioSpecifiedIntervalCut = null;
    target.radioEndCut = null;
    target.imgCutting = null;
    target.textCuttingPeriod = null;
    target.confirm = null;
    target.text_header = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener, so the views no longer reach it after unbinding.
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
  }
}
