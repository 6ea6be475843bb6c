/*
 * Connects TemplatesActivity to its layout: each bound field is looked up in a root view and cast
 * to its type. The back button and edit_menu get debounced click listeners, and both call
 * onClickLabelInputPopupEventListener. The views that carry listeners are kept, so unbind can
 * detach them and clear every field.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class TemplatesActivity_ViewBinding implements Unbinder {
  private TemplatesActivity target;

  private View viewEditMenu;
  private View viewEditTitleBack;

  @UiThread
  public TemplatesActivity_ViewBinding(TemplatesActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplatesActivity_ViewBinding(final TemplatesActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionBarTitle = Utils.findRequiredViewAsType(source, R.id.tvActionBarTitle, "field 'tvActionBarTitle'", TextView.class);
    target.ivHistoryBack = Utils.findRequiredViewAsType(source, R.id.ivHistoryBack, "field 'ivHistoryBack'", ImageView.class);
    // edit_menu is looked up once and serves both as the editMenu field and as a click target. The
    // lookup fails with the quoted description if the id is missing.
    view = Utils.findRequiredView(source, R.id.edit_menu, "field 'editMenu' and method 'onClickLabelInputPopupEventListener'");
    target.editMenu = Utils.castView(view, R.id.edit_menu, "field 'editMenu'", ImageView.class);
    viewEditMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLabelInputPopupEventListener(p0);
      }
    });
    target.rvLabelList = Utils.findRequiredViewAsType(source, R.id.rvLabelList, "field 'rvLabelList'", RecyclerView.class);
    target.swipe_layout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipe_layout'", SwipeRefreshLayout.class);
    // The back button gets only a click listener, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.edit_title_back, "method 'onClickLabelInputPopupEventListener'");
    viewEditTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLabelInputPopupEventListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplatesActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionBarTitle = null;
    target.ivHistoryBack = null;
    target.editMenu = null;
    target.rvLabelList = null;
    target.swipe_layout = null;

    viewEditMenu.setOnClickListener(null);
    viewEditMenu = null;
    viewEditTitleBack.setOnClickListener(null);
    viewEditTitleBack = null;
  }
}
