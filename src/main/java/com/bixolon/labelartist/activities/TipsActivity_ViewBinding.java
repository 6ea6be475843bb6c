/*
 * Wires TipsActivity to its layout: the pager and the Next button are looked up in a root view and
 * stored in the activity. The Next and not-show-again buttons get debounced listeners that call
 * btnNext and btnNotShowAgain. unbind detaches those listeners and clears the fields, and it may
 * run only once.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class TipsActivity_ViewBinding implements Unbinder {
  private TipsActivity target;

  private View viewBtnNext;
  private View viewBtnNotShowAgain;

  @UiThread
  public TipsActivity_ViewBinding(TipsActivity target) {
    // Searches from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipsActivity_ViewBinding(final TipsActivity target, View source) {
    this.target = target;

    View view;
    target.tipsViewPager = Utils.findRequiredViewAsType(source, R.id.tips_viewpager, "field 'tipsViewPager'", ViewPager.class);
    // btn_next is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'btnNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_not_show_again, "method 'btnNotShowAgain'");
    viewBtnNotShowAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNotShowAgain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsActivity target = this.target;
    // Throws on a second call, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipsViewPager = null;
    target.btnNext = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnNotShowAgain.setOnClickListener(null);
    viewBtnNotShowAgain = null;
  }
}
