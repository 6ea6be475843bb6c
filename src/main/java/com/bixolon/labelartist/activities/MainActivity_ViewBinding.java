/*
 * Wires ten views of a MainActivity layout, each looked up by id, to click handlers. Every click
 * is forwarded, with the clicked view, to the activity's single onClickEventListener, which must
 * dispatch on the view's id. None of these views is stored in the activity itself; each is kept
 * only in a private field of this binding so that unbind can later detach its listener. The
 * constructor must run after the activity's layout is in place, and unbind may run only once,
 * because a second call throws IllegalStateException.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btInfoView;

  private View btSettingView;

  private View btnBasicLabelView;

  private View btnLabelCollectionView;

  private View btnRecentPrintView;

  private View btnThemesLabelView;

  private View btnGalleryView;

  private View btnSavedLabelView;

  private View btnTempletsView;

  private View btnSettingsView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Using the decor view as the search root covers the whole window, so an id is found in any
    // part of it that has been inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws at once, with a message built from the description string, so all ten
    // views are required in the layout; each block below repeats this lookup, store and listener
    // step.
    view = Utils.findRequiredView(source, R.id.bt_info, "method 'onClickEventListener'");
    btInfoView = view;
    // The debouncing wrapper ignores a second click on any of these views that arrives before the
    // main thread has re-enabled clicks after the last one, so a fast double tap reaches
    // onClickEventListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEventListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_setting, "method 'onClickEventListener'");
    btSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEventListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_basic_label, "method 'onClickEventListener'");
    btnBasicLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEventListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_label_collection, "method 'onClickEventListener'");
    btnLabelCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEventListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recent_print, "method 'onClickEventListener'");
    btnRecentPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEventListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_themes_label, "method 'onClickEventListener'");
    btnThemesLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEventListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gallery, "method 'onClickEventListener'");
    btnGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEventListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_saved_label, "method 'onClickEventListener'");
    btnSavedLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEventListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_templets, "method 'onClickEventListener'");
    btnTempletsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEventListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settings, "method 'onClickEventListener'");
    btnSettingsView = view;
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
    // Here target is checked in place rather than through a local copy, because no activity fields
    // were assigned and so nothing on the activity needs nulling.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Each listener holds the activity through the captured target, so setting it to null lets the
    // view drop that reference; the order of these pairs does not matter.
    btInfoView.setOnClickListener(null);
    btInfoView = null;
    btSettingView.setOnClickListener(null);
    btSettingView = null;
    btnBasicLabelView.setOnClickListener(null);
    btnBasicLabelView = null;
    btnLabelCollectionView.setOnClickListener(null);
    btnLabelCollectionView = null;
    btnRecentPrintView.setOnClickListener(null);
    btnRecentPrintView = null;
    btnThemesLabelView.setOnClickListener(null);
    btnThemesLabelView = null;
    btnGalleryView.setOnClickListener(null);
    btnGalleryView = null;
    btnSavedLabelView.setOnClickListener(null);
    btnSavedLabelView = null;
    btnTempletsView.setOnClickListener(null);
    btnTempletsView = null;
    btnSettingsView.setOnClickListener(null);
    btnSettingsView = null;
  }
}
