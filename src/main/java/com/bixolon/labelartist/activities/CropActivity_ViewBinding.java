/*
 * Connects CropActivity to its crop view and three buttons. The constructor looks each view up in
 * a given view tree and stores the crop view on the activity. Clicks on the cancel, OK and rotate
 * buttons all go to the activity's single onClickListener, which must tell them apart by the
 * clicked view. unbind then clears the activity field and detaches all three listeners, so the
 * views no longer reach back to the activity.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  /**
   * Each of these three fields keeps a clicked view only so that unbind can remove its listener
   * later.
   */
  private View view2131296390;

  private View view2131296391;

  private View view2131296592;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    // The window's decor view is the lookup root, so the activity must have set its content view
    // before this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(final CropActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or has another type, so a layout change
    // fails here instead of at first use.
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.crop_image_view_btn_cancel, "method 'onClickListener'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_image_view_btn_ok, "method 'onClickListener'");
    view2131296391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rotate_btn, "method 'onClickListener'");
    view2131296592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.target;
    // A second unbind fails fast here, because the first one has already nulled the target and the
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;

    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296592.setOnClickListener(null);
    view2131296592 = null;
  }
}
