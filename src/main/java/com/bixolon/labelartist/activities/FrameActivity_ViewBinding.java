/*
 * Connects FrameActivity to its title text, tab bar and pager, and routes clicks on the back view
 * to onBackClick. The constructor stores the three views in the activity's fields. unbind runs
 * once to null those fields and detach the back listener.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class FrameActivity_ViewBinding implements Unbinder {
  private FrameActivity target;

  /**
   * Holds the back view only so that unbind can remove its click listener.
   */
  private View view2131296409;

  @UiThread
  public FrameActivity_ViewBinding(FrameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FrameActivity_ViewBinding(final FrameActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionBarTitle = Utils.findRequiredViewAsType(source, R.id.tvActionBarTitle, "field 'tvActionBarTitle'", TextView.class);
    target.tabsFrame = Utils.findRequiredViewAsType(source, R.id.tabs_frame, "field 'tabsFrame'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    // The back view gets no activity field. It is kept here only so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.edit_title_back, "method 'onBackClick'");
    view2131296409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameActivity target = this.target;
    // Calling unbind again throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionBarTitle = null;
    target.tabsFrame = null;
    target.mPager = null;

    view2131296409.setOnClickListener(null);
    view2131296409 = null;
  }
}
