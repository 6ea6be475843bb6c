/*
 * Wires a SavedLabelListActivity's views and click handlers to its layout, and releases them
 * again. The constructor looks up each required view by id and casts it into the activity's
 * fields. Five clickable views are routed to the activity's single onClickAction handler through
 * debouncing listeners. Those clickable views are also kept here so that unbind can detach their
 * listeners. unbind may be called only once after construction, since a second call throws.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.ActionBarContainer;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class SavedLabelListActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null and then treats null as meaning the bindings are
   * already cleared.
   */
  private SavedLabelListActivity target;

  private View tvDeleteSelectedView;

  private View ivCheckAllView;

  private View ivBackView;

  private View ivOptionMenuView;

  private View tvCancelSelectionView;

  @UiThread
  public SavedLabelListActivity_ViewBinding(SavedLabelListActivity target) {
    // Searches from the window's decor view, so every id below must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SavedLabelListActivity_ViewBinding(final SavedLabelListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error carrying this description if the id is absent, so a
    // layout without ivCheckAll breaks at construction rather than at first use.
    view = Utils.findRequiredView(source, R.id.ivCheckAll, "field 'ivCheckAll' and method 'onClickAction'");
    target.ivCheckAll = Utils.castView(view, R.id.ivCheckAll, "field 'ivCheckAll'", ImageView.class);
    ivCheckAllView = view;
    // DebouncingOnClickListener suppresses repeated clicks arriving in quick succession before
    // passing the clicked view on to onClickAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'actionBar'", ActionBarContainer.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClickAction'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivOptionMenu, "field 'ivOptionMenu' and method 'onClickAction'");
    target.ivOptionMenu = Utils.castView(view, R.id.ivOptionMenu, "field 'ivOptionMenu'", ImageView.class);
    ivOptionMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    target.rlDeleteSelection = Utils.findRequiredViewAsType(source, R.id.rlDeleteSelection, "field 'rlDeleteSelection'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.elLabelList, "field 'mListView'", ExpandableListView.class);
    // tvCancelSelection and tvDeleteSelected get no field on the activity; only their click
    // handlers are bound. onClickAction must tell all five sources apart by the passed view.
    view = Utils.findRequiredView(source, R.id.tvCancelSelection, "method 'onClickAction'");
    tvCancelSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDeleteSelected, "method 'onClickAction'");
    tvDeleteSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedLabelListActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on view
    // references that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields drops its references into the layout.
    target.ivCheckAll = null;
    target.actionBar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivOptionMenu = null;
    target.rlDeleteSelection = null;
    target.mListView = null;

    // Each listener holds the activity through target, so removing it breaks the link from the
    // view back to the activity.
    ivCheckAllView.setOnClickListener(null);
    ivCheckAllView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivOptionMenuView.setOnClickListener(null);
    ivOptionMenuView = null;
    tvCancelSelectionView.setOnClickListener(null);
    tvCancelSelectionView = null;
    tvDeleteSelectedView.setOnClickListener(null);
    tvDeleteSelectedView = null;
  }
}
