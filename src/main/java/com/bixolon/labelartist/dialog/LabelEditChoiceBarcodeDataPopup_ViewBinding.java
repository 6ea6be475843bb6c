/*
 * Connects the barcode-data popup's fields to the views of its layout and sends clicks on nine
 * views to the popup's single onClickListener method. The constructor must run on the UI thread
 * with the inflated root as source. It fills each target field by id, keeps each clickable view in
 * a field of its own, and installs a debouncing listener on it. unbind undoes this once: it nulls
 * the target's view fields and removes the nine listeners, so the popup no longer holds its views.
 * A second call to unbind throws.
 */
package com.bixolon.labelartist.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;

public class LabelEditChoiceBarcodeDataPopup_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; that null is how a second unbind is detected.
   */
  private LabelEditChoiceBarcodeDataPopup target;

  /**
   * Each of the nine View fields below holds one clicked view so that unbind can detach its
   * listener; within this class they are read only there.
   */
  private View view2131296557;

  private View view2131296582;

  private View view2131296583;

  private View view2131296808;

  private View view2131296353;

  private View view2131296333;

  private View view2131296327;

  private View view2131296328;

  private View view2131296355;

  @UiThread
  public LabelEditChoiceBarcodeDataPopup_ViewBinding(final LabelEditChoiceBarcodeDataPopup target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent from
    // source or the view has another type, so a layout change fails when the popup opens rather
    // than as a later null.
    target.textTitlePopup = Utils.findRequiredViewAsType(source, R.id.text_title_popup, "field 'textTitlePopup'", TextView.class);
    target.barcodeInputTextview = Utils.findRequiredViewAsType(source, R.id.barcode_input_textview, "field 'barcodeInputTextview'", TextView.class);
    target.barcodeData = Utils.findRequiredViewAsType(source, R.id.barcode_data, "field 'barcodeData'", EditText.class);
    // For a view that both fills a field and takes a click, it is looked up once as a plain View
    // and castView then checks its type. That same object is stored in the field, remembered here
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClickListener'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    view2131296557 = view;
    // All nine listeners pass the clicked view to onClickListener, which has to tell the buttons
    // apart by that view. The debouncing base ignores further taps until the main thread has run
    // the re-enable task it posts after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb1, "field 'rb1' and method 'onClickListener'");
    target.rb1 = Utils.castView(view, R.id.rb1, "field 'rb1'", RadioButton.class);
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb2, "field 'rb2' and method 'onClickListener'");
    target.rb2 = Utils.castView(view, R.id.rb2, "field 'rb2'", RadioButton.class);
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // Field names need not match ids: spinVar1 comes from spinAddVar1 and layoutAddVar from
    // addVar_layout, so search by id when changing the layout. These views get no listener from
    // this binding.
    target.spinVar1 = Utils.findRequiredViewAsType(source, R.id.spinAddVar1, "field 'spinVar1'", Spinner.class);
    target.spinVar2 = Utils.findRequiredViewAsType(source, R.id.spinAddVar2, "field 'spinVar2'", Spinner.class);
    target.tvAddVar1 = Utils.findRequiredViewAsType(source, R.id.tvAddVar1, "field 'tvAddVar1'", TextView.class);
    target.tvAddVar2 = Utils.findRequiredViewAsType(source, R.id.tvAddVar2, "field 'tvAddVar2'", TextView.class);
    target.layoutAddVar = Utils.findRequiredViewAsType(source, R.id.addVar_layout, "field 'layoutAddVar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.useTemplateBtn, "field 'useTemplateBtn' and method 'onClickListener'");
    target.useTemplateBtn = Utils.castView(view, R.id.useTemplateBtn, "field 'useTemplateBtn'", TextView.class);
    view2131296808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.promptText = Utils.findRequiredViewAsType(source, R.id.promptText, "field 'promptText'", EditText.class);
    target.layout_templateLength = Utils.findRequiredViewAsType(source, R.id.layout_templateLength, "field 'layout_templateLength'", RelativeLayout.class);
    target.layout_stepCount = Utils.findRequiredViewAsType(source, R.id.layout_stepCount, "field 'layout_stepCount'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_up, "field 'btn_up' and method 'onClickListener'");
    target.btn_up = Utils.castView(view, R.id.btn_up, "field 'btn_up'", ImageView.class);
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "field 'btn_down' and method 'onClickListener'");
    target.btn_down = Utils.castView(view, R.id.btn_down, "field 'btn_down'", ImageView.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.edtLength = Utils.findRequiredViewAsType(source, R.id.edtLength, "field 'edtLength'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cntDown, "field 'btn_cntDown' and method 'onClickListener'");
    target.btn_cntDown = Utils.castView(view, R.id.btn_cntDown, "field 'btn_cntDown'", ImageView.class);
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cntUp, "field 'btn_cntUp' and method 'onClickListener'");
    target.btn_cntUp = Utils.castView(view, R.id.btn_cntUp, "field 'btn_cntUp'", ImageView.class);
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // editCount is bound from the id edtCount, so renaming the field or the id does not rename the
    // other.
    target.editCount = Utils.findRequiredViewAsType(source, R.id.edtCount, "field 'editCount'", EditText.class);
    target.layoutMaxicode = Utils.findRequiredViewAsType(source, R.id.layoutMaxicode, "field 'layoutMaxicode'", LinearLayout.class);
    target.etPostCode = Utils.findRequiredViewAsType(source, R.id.etPostCode, "field 'etPostCode'", EditText.class);
    target.etCountryCode = Utils.findRequiredViewAsType(source, R.id.etCountryCode, "field 'etCountryCode'", EditText.class);
    target.etServiceCode = Utils.findRequiredViewAsType(source, R.id.etServiceCode, "field 'etServiceCode'", EditText.class);
    target.layoutPdf417 = Utils.findRequiredViewAsType(source, R.id.layoutPdf417, "field 'layoutPdf417'", LinearLayout.class);
    target.etCodewordlength = Utils.findRequiredViewAsType(source, R.id.etCodewordlength, "field 'etCodewordlength'", EditText.class);
    // The cancel button only needs a click handler, so no target field receives it; it is still
    // kept here so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClickListener'");
    view2131296355 = view;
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
    // The field is read into a local and nulled before the clean-up, so a repeated unbind finds
    // null and throws instead of clearing twice.
    LabelEditChoiceBarcodeDataPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the popup no longer references its views; any popup code that
    // touches them after unbind sees null.
    target.textTitlePopup = null;
    target.barcodeInputTextview = null;
    target.barcodeData = null;
    target.okBtn = null;
    target.rb1 = null;
    target.rb2 = null;
    target.spinVar1 = null;
    target.spinVar2 = null;
    target.tvAddVar1 = null;
    target.tvAddVar2 = null;
    target.layoutAddVar = null;
    target.useTemplateBtn = null;
    target.promptText = null;
    target.layout_templateLength = null;
    target.layout_stepCount = null;
    target.btn_up = null;
    target.btn_down = null;
    target.edtLength = null;
    target.btn_cntDown = null;
    target.btn_cntUp = null;
    target.editCount = null;
    target.layoutMaxicode = null;
    target.etPostCode = null;
    target.etCountryCode = null;
    target.etServiceCode = null;
    target.layoutPdf417 = null;
    target.etCodewordlength = null;

    // Listeners are removed through the remembered views, not through the target's fields, because
    // those fields were just nulled and the cancel button never had one.
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
  }
}
