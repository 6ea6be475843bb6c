/*
 * Connects SubMenuActivity's four view fields to its layout and routes clicks on edit_title_back
 * to onClickEventListener. unbind reverses this and may run only once. Every lookup is a
 * required-view check, so a layout missing any of these ids fails at bind time.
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

public class SubMenuActivity_ViewBinding implements Unbinder {
  private SubMenuActivity target;

  private View editTitleBackView;

  @UiThread
  public SubMenuActivity_ViewBinding(SubMenuActivity target) {
    // Searches from the window's decor view, so the ids may sit anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubMenuActivity_ViewBinding(final SubMenuActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionBarTitle = Utils.findRequiredViewAsType(source, R.id.tvActionBarTitle, "field 'tvActionBarTitle'", TextView.class);
    target.ivHistoryBack = Utils.findRequiredViewAsType(source, R.id.ivHistoryBack, "field 'ivHistoryBack'", ImageView.class);
    target.editMenu = Utils.findRequiredViewAsType(source, R.id.edit_menu, "field 'editMenu'", ImageView.class);
    target.subMenuRecycler = Utils.findRequiredViewAsType(source, R.id.sub_menu_recycler, "field 'subMenuRecycler'", RecyclerView.class);
    // edit_title_back has no field on the activity; the view is kept here only so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.edit_title_back, "method 'onClickEventListener'");
    editTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, letting onClickEventListener switch on its id.
        target.onClickEventListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubMenuActivity target = this.target;
    // A second unbind throws instead of touching the already-cleared editTitleBackView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionBarTitle = null;
    target.ivHistoryBack = null;
    target.editMenu = null;
    target.subMenuRecycler = null;

    editTitleBackView.setOnClickListener(null);
    editTitleBackView = null;
  }
}
