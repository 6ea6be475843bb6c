/*
 * Connects PrintSettingActivity to its layout. The two-argument constructor looks up each required
 * view under source and stores fifteen of them in the activity's fields. It also attaches a
 * listener to fifteen views that forwards every click to the activity's onClickEventListener. The
 * binder keeps its own references to the clicked views, so unbind can later detach those listeners
 * and clear both the activity's fields and its own. unbind may run only once per instance; a
 * second call throws.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class PrintSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, which both marks the binding as cleared and lets the activity
   * be released from this object.
   */
  private PrintSettingActivity target;

  /**
   * Each view that received a listener, kept only so unbind can remove that listener.
   * txtNamePrinterView is the same view as the activity's txtNamePrinter field; the other fourteen
   * are stored nowhere on the activity.
   */
  private View txtNamePrinterView;
  private View btBackView;
  private View btnSizeView;
  private View btnOrientationView;
  private View btnCopiesView;
  private View btnSpeedPrintView;
  private View btnDensityPrintView;
  private View layoutHeaderArrowView;
  private View btnMediaTypeView;
  private View btnSensorTpyeView;
  private View btnMarginTypeView;
  private View btnPositionAdjustmentView;
  private View btnAutoCoutingView;
  private View btnCuttingOptionView;
  private View btnSetsView;

  @UiThread
  public PrintSettingActivity_ViewBinding(PrintSettingActivity target) {
    // Uses the window's decor view as the search root, so every id below must already be in the
    // activity's view tree; called before setContentView, the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintSettingActivity_ViewBinding(final PrintSettingActivity target, View source) {
    this.target = target;

    // view is a scratch slot for each clickable view: it is looked up, saved into its field, then
    // given its listener before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.layoutContentShowHide = Utils.findRequiredViewAsType(source, R.id.layout_content_showHide, "field 'layoutContentShowHide'", LinearLayout.class);
    target.itemArrow = Utils.findRequiredViewAsType(source, R.id.item_arrow, "field 'itemArrow'", ImageView.class);
    // txt_name_printer is both a field and a click source, so it is found untyped first, then cast
    // into the field, and the untyped reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.txt_name_printer, "field 'txtNamePrinter' and method 'onClickEventListener'");
    target.txtNamePrinter = Utils.castView(view, R.id.txt_name_printer, "field 'txtNamePrinter'", TextView.class);
    txtNamePrinterView = view;
    // Each listener calls through the final target parameter, not this.target, so it would still
    // reach the activity after unbind nulls the field; unbind prevents this by removing the
    // listeners. DebouncingOnClickListener uses one static flag for all its instances. A second
    // tap on any bound view is dropped until a runnable it posts re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    target.valueUnit = Utils.findRequiredViewAsType(source, R.id.value_unit, "field 'valueUnit'", TextView.class);
    target.textOrientation = Utils.findRequiredViewAsType(source, R.id.text_orientation, "field 'textOrientation'", TextView.class);
    target.textCopies = Utils.findRequiredViewAsType(source, R.id.text_copies, "field 'textCopies'", TextView.class);
    target.textSets = Utils.findRequiredViewAsType(source, R.id.text_sets, "field 'textSets'", TextView.class);
    target.textSpeedPrint = Utils.findRequiredViewAsType(source, R.id.text_speed_print, "field 'textSpeedPrint'", TextView.class);
    target.textDensityPrint = Utils.findRequiredViewAsType(source, R.id.text_density_print, "field 'textDensityPrint'", TextView.class);
    target.textMediaType = Utils.findRequiredViewAsType(source, R.id.text_media_type, "field 'textMediaType'", TextView.class);
    target.textSensorType = Utils.findRequiredViewAsType(source, R.id.text_sensor_type, "field 'textSensorType'", TextView.class);
    target.textMarginType = Utils.findRequiredViewAsType(source, R.id.text_margin_type, "field 'textMarginType'", TextView.class);
    target.textPositionAdjustment = Utils.findRequiredViewAsType(source, R.id.text_position_adjustment, "field 'textPositionAdjustment'", TextView.class);
    target.textAutoCouting = Utils.findRequiredViewAsType(source, R.id.text_auto_couting, "field 'textAutoCouting'", TextView.class);
    target.textCuttingOption = Utils.findRequiredViewAsType(source, R.id.text_cutting_option, "field 'textCuttingOption'", TextView.class);
    // From here on, views are bound only for their clicks; apart from the listener, their
    // references live only in this class.
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'onClickEventListener'");
    btBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_size, "method 'onClickEventListener'");
    btnSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_orientation, "method 'onClickEventListener'");
    btnOrientationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copies, "method 'onClickEventListener'");
    btnCopiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speed_print, "method 'onClickEventListener'");
    btnSpeedPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_density_print, "method 'onClickEventListener'");
    btnDensityPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    // A layout rather than a button, but handled identically; onClickEventListener receives the
    // clicked view as its only clue to which of the fifteen sources fired.
    view = Utils.findRequiredView(source, R.id.layout_header_arrow, "method 'onClickEventListener'");
    layoutHeaderArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_media_type, "method 'onClickEventListener'");
    btnMediaTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sensor_tpye, "method 'onClickEventListener'");
    btnSensorTpyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_margin_type, "method 'onClickEventListener'");
    btnMarginTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_position_adjustment, "method 'onClickEventListener'");
    btnPositionAdjustmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_auto_couting, "method 'onClickEventListener'");
    btnAutoCoutingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cutting_option, "method 'onClickEventListener'");
    btnCuttingOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sets, "method 'onClickEventListener'");
    btnSetsView = view;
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
    PrintSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the activity's bound fields are null, so activity code that runs after unbind
    // must not use them.
    target.layoutContentShowHide = null;
    target.itemArrow = null;
    target.txtNamePrinter = null;
    target.valueUnit = null;
    target.textOrientation = null;
    target.textCopies = null;
    target.textSets = null;
    target.textSpeedPrint = null;
    target.textDensityPrint = null;
    target.textMediaType = null;
    target.textSensorType = null;
    target.textMarginType = null;
    target.textPositionAdjustment = null;
    target.textAutoCouting = null;
    target.textCuttingOption = null;

    // Removing each listener drops the anonymous object that captured the activity, so a view
    // still held elsewhere no longer reaches the activity through it.
    txtNamePrinterView.setOnClickListener(null);
    txtNamePrinterView = null;
    btBackView.setOnClickListener(null);
    btBackView = null;
    btnSizeView.setOnClickListener(null);
    btnSizeView = null;
    btnOrientationView.setOnClickListener(null);
    btnOrientationView = null;
    btnCopiesView.setOnClickListener(null);
    btnCopiesView = null;
    btnSpeedPrintView.setOnClickListener(null);
    btnSpeedPrintView = null;
    btnDensityPrintView.setOnClickListener(null);
    btnDensityPrintView = null;
    layoutHeaderArrowView.setOnClickListener(null);
    layoutHeaderArrowView = null;
    btnMediaTypeView.setOnClickListener(null);
    btnMediaTypeView = null;
    btnSensorTpyeView.setOnClickListener(null);
    btnSensorTpyeView = null;
    btnMarginTypeView.setOnClickListener(null);
    btnMarginTypeView = null;
    btnPositionAdjustmentView.setOnClickListener(null);
    btnPositionAdjustmentView = null;
    btnAutoCoutingView.setOnClickListener(null);
    btnAutoCoutingView = null;
    btnCuttingOptionView.setOnClickListener(null);
    btnCuttingOptionView = null;
    btnSetsView.setOnClickListener(null);
    btnSetsView = null;
  }
}
