/*
 * Connects SymbolActivity's title, tab and pager fields to its layout and routes clicks on
 * edit_title_back to onBackClick. unbind clears those fields and that listener, and may be called
 * only once.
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

public class SymbolActivity_ViewBinding implements Unbinder {
  private SymbolActivity target;

  /**
   * Holds the edit_title_back view, which has no field on the activity, so that unbind can detach
   * its listener.
   */
  private View view2131296409;

  @UiThread
  public SymbolActivity_ViewBinding(SymbolActivity target) {
    // Searches from the window's decor view, so these ids must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SymbolActivity_ViewBinding(final SymbolActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionBarTitle = Utils.findRequiredViewAsType(source, R.id.tvActionBarTitle, "field 'tvActionBarTitle'", TextView.class);
    target.tabsSymbol = Utils.findRequiredViewAsType(source, R.id.tabs_symbol, "field 'tabsSymbol'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    // This is a required lookup: a layout without edit_title_back fails here with an error naming
    // onBackClick.
    view = Utils.findRequiredView(source, R.id.edit_title_back, "method 'onBackClick'");
    view2131296409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because onBackClick takes no arguments.
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SymbolActivity target = this.target;
    // A second call throws rather than dereferencing the cleared view2131296409.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionBarTitle = null;
    target.tabsSymbol = null;
    target.mPager = null;

    view2131296409.setOnClickListener(null);
    view2131296409 = null;
  }
}
