/*
 * Connects a LabelListActivity to views in its layout. The constructor looks up the title text,
 * the back image, the edit menu and the label RecyclerView by id and stores them in the activity's
 * fields. It also routes clicks on the edit menu and the title back area to the activity's
 * onClickEventListener. unbind reverses all of this and may be called only once, after the
 * constructor.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class LabelListActivity_ViewBinding implements Unbinder {
  private LabelListActivity target;

  private View editMenuView;

  private View editTitleBackView;

  @UiThread
  public LabelListActivity_ViewBinding(LabelListActivity target) {
    // Searching from the window's decor view lets an id match anywhere in the window, so the
    // content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelListActivity_ViewBinding(final LabelListActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionBarTitle = Utils.findRequiredViewAsType(source, R.id.tvActionBarTitle, "field 'tvActionBarTitle'", TextView.class);
    target.ivHistoryBack = Utils.findRequiredViewAsType(source, R.id.ivHistoryBack, "field 'ivHistoryBack'", ImageView.class);
    // The view is stored in editMenu and also kept in editMenuView so that unbind can detach its
    // listener; the description string only shapes the error message if the id is absent.
    view = Utils.findRequiredView(source, R.id.edit_menu, "field 'editMenu' and method 'onClickEventListener'");
    target.editMenu = Utils.castView(view, R.id.edit_menu, "field 'editMenu'", ImageView.class);
    editMenuView = view;
    // Both listeners pass the clicked view to onClickEventListener, which must tell the two apart
    // by id; the debouncing wrapper drops a repeat click that arrives before the main thread
    // re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEventListener(v);
      }
    });
    target.rvLabelList = Utils.findRequiredViewAsType(source, R.id.rvLabelList, "field 'rvLabelList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edit_title_back, "method 'onClickEventListener'");
    editTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEventListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelListActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail here instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionBarTitle = null;
    target.ivHistoryBack = null;
    target.editMenu = null;
    target.rvLabelList = null;

    // The anonymous listeners capture the activity, so removing them lets these views stop
    // referencing it.
    editMenuView.setOnClickListener(null);
    editMenuView = null;
    editTitleBackView.setOnClickListener(null);
    editTitleBackView = null;
  }
}
