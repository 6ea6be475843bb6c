/*
 * Connects the views of the label editing screen to fields and click handlers of an
 * EditLabelActivity, and later disconnects them. The constructor looks up each view by resource id
 * inside a source view, casts it to the type the activity expects and stores it on the activity.
 * For each clickable view it also installs a debouncing listener that forwards the clicked view to
 * one of three activity methods. The clickable views are also kept in this object's own fields so
 * that unbind can remove their listeners. unbind must run at most once, after the constructor, and
 * nulls every activity field and listener the constructor set.
 */
package com.bixolon.labelartist.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.ActionBarContainer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.editor.LabelEditorView;

/**
 * An instance serves one bind and one unbind, and it keeps no state besides the references below.
 */
public class EditLabelActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private EditLabelActivity target;

  /**
   * Each of these fields holds a view that got a click listener, whether or not the activity also
   * has a field for it; unbind needs them to call setOnClickListener(null).
   */
  private View tvPageSizeView;
  private View tvLayoutScaleInfoView;
  private View tvImageScaleInfoView;
  private View tvTextScaleInfoView;
  private View tvImageCopyView;
  private View tvImageDegreeView;
  private View tvTextCopyView;
  private View tvTextDegreeView;
  private View tvRectCopyView;
  private View tvRectFillView;
  private View tvRectLineTypeView;
  private View tvRectThicknessView;
  private View tvLineCopyView;
  private View tvLineTypeView;
  private View tvLineThicknessView;
  private View tvPageAspectView;
  private View tvBarcodeScaleInfoView;
  /**
   * ivHistoryBack and ivEditFont are cast to ImageView in the constructor, while every listener
   * view from tvPageSize down to tvBarcodeScaleInfo is cast to TextView; here they are all kept as
   * plain View because only the listener matters.
   */
  private View ivHistoryBackView;
  private View ivEditFontView;
  /**
   * From editTitleBackView on, the views have no matching activity field and exist here only so
   * their listeners can be removed.
   */
  private View editTitleBackView;
  private View editMenuView;
  private View printerSettingView;
  private View ibtEditAddView;
  private View ivPrintView;
  private View textFontSizeIncreaseView;
  private View textFontSizeDecreaseView;
  private View textFontChangeView;
  private View textInvertColorView;
  private View textEntityEditView;
  private View textAlignLeftView;
  private View textAlignCenterView;
  private View textAlignRightView;
  private View textFormatBoldView;
  private View textFormatItalicView;
  private View textFormatUnderlinedView;
  private View btTextDeleteObjectView;
  private View btImageDeleteObjectView;
  private View btRectDeleteObjectView;
  private View btLineDeleteObjectView;
  private View btBarcodeDeleteObjectView;
  private View tvBarcodeEditView;
  private View tvBarcodeCopyView;
  private View tvBarcodeDegreeView;

  /**
   * Binds against the window's decor view, so the activity's layout must already be set; if any
   * required id is absent, the lookup throws and the activity is left with the fields assigned
   * before the failure.
   */
  @UiThread
  public EditLabelActivity_ViewBinding(EditLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view that contains all the ids below, which lets a caller supply a
   * container other than the window; it must run on the main thread, like all view access.
   */
  @UiThread
  public EditLabelActivity_ViewBinding(final EditLabelActivity target, View source) {
    this.target = target;

    // Reused scratch reference: each clickable view is looked up once, then cast, remembered and
    // given a listener, without repeating the lookup.
    View view;
    // findRequiredViewAsType combines lookup and cast; the quoted description goes into the
    // exception message when the id is missing or the view has another type, naming the field that
    // failed.
    target.tvActionBarTitle = Utils.findRequiredViewAsType(source, R.id.tvActionBarTitle, "field 'tvActionBarTitle'", TextView.class);
    target.tvPrinterName = Utils.findRequiredViewAsType(source, R.id.tvPrinterName, "field 'tvPrinterName'", TextView.class);
    // Lookup and cast are split here because the same view object is needed both as a TextView for
    // the activity and as a plain View for the listener field; the description names both uses so
    // a failure points at the field and the handler.
    view = Utils.findRequiredView(source, R.id.tvPageSize, "field 'tvPageSize' and method 'onClickEntityControlEventListener'");
    // castView checks the type against TextView, so changing the layout element to another widget
    // class fails binding at this point rather than at first use.
    target.tvPageSize = Utils.castView(view, R.id.tvPageSize, "field 'tvPageSize'", TextView.class);
    // Kept so unbind can detach the listener; unbind nulls the activity field before it removes
    // the listeners, so that field cannot be used for this.
    tvPageSizeView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending on the main loop; the flag it uses is shared by every such listener, so two
    // quick taps on different buttons of this screen produce only one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on, not an id; onClickEntityControlEventListener serves many
        // views, so it must tell them apart itself, for example by the view's id. The anonymous
        // listener captures target, which is why unbind removes it.
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    // labelEditorView only gets a field and no listener, so unbind nulls it but has no listener to
    // clear; the same holds for the panels below.
    target.labelEditorView = Utils.findRequiredViewAsType(source, R.id.labelEditor, "field 'labelEditorView'", LabelEditorView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'actionBar'", ActionBarContainer.class);
    target.llToolbox = Utils.findRequiredViewAsType(source, R.id.llToolbox, "field 'llToolbox'", FrameLayout.class);
    // The per-entity panels are all cast to LinearLayout, while llToolbox above is a FrameLayout;
    // a mismatch between layout and field type surfaces here as an exception.
    target.llLabelPageControlPanel = Utils.findRequiredViewAsType(source, R.id.llLabelPageControlPanel, "field 'llLabelPageControlPanel'", LinearLayout.class);
    target.llTextEntityEditPanel = Utils.findRequiredViewAsType(source, R.id.llTextEntityEditPanel, "field 'llTextEntityEditPanel'", LinearLayout.class);
    target.llTextEntityControlPanel = Utils.findRequiredViewAsType(source, R.id.llTextEntityControlPanel, "field 'llTextEntityControlPanel'", LinearLayout.class);
    target.llImageEntityControlPanel = Utils.findRequiredViewAsType(source, R.id.llImageEntityControlPanel, "field 'llImageEntityControlPanel'", LinearLayout.class);
    target.llRectEntityControlPanel = Utils.findRequiredViewAsType(source, R.id.llRectEntityControlPanel, "field 'llRectEntityControlPanel'", LinearLayout.class);
    target.llLineEntityControlPanel = Utils.findRequiredViewAsType(source, R.id.llLineEntityControlPanel, "field 'llLineEntityControlPanel'", LinearLayout.class);
    target.llBarcodeEntityControlPanel = Utils.findRequiredViewAsType(source, R.id.llBarcodeEntityControlPanel, "field 'llBarcodeEntityControlPanel'", LinearLayout.class);
    // From here to ivEditFont each block repeats the tvPageSize pattern: look up, cast, remember,
    // and attach a listener that calls the shared entity control handler.
    view = Utils.findRequiredView(source, R.id.tvLayoutScaleInfo, "field 'tvLayoutScaleInfo' and method 'onClickEntityControlEventListener'");
    target.tvLayoutScaleInfo = Utils.castView(view, R.id.tvLayoutScaleInfo, "field 'tvLayoutScaleInfo'", TextView.class);
    tvLayoutScaleInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    // tvImageScaleInfo, tvTextScaleInfo and tvBarcodeScaleInfo sit in different panels, yet all
    // feed the same entity control handler.
    view = Utils.findRequiredView(source, R.id.tvImageScaleInfo, "field 'tvImageScaleInfo' and method 'onClickEntityControlEventListener'");
    target.tvImageScaleInfo = Utils.castView(view, R.id.tvImageScaleInfo, "field 'tvImageScaleInfo'", TextView.class);
    tvImageScaleInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTextScaleInfo, "field 'tvTextScaleInfo' and method 'onClickEntityControlEventListener'");
    target.tvTextScaleInfo = Utils.castView(view, R.id.tvTextScaleInfo, "field 'tvTextScaleInfo'", TextView.class);
    tvTextScaleInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvImageCopy, "field 'tvImageCopy' and method 'onClickEntityControlEventListener'");
    target.tvImageCopy = Utils.castView(view, R.id.tvImageCopy, "field 'tvImageCopy'", TextView.class);
    tvImageCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvImageDegree, "field 'tvImageDegree' and method 'onClickEntityControlEventListener'");
    target.tvImageDegree = Utils.castView(view, R.id.tvImageDegree, "field 'tvImageDegree'", TextView.class);
    tvImageDegreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTextCopy, "field 'tvTextCopy' and method 'onClickEntityControlEventListener'");
    target.tvTextCopy = Utils.castView(view, R.id.tvTextCopy, "field 'tvTextCopy'", TextView.class);
    tvTextCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTextDegree, "field 'tvTextDegree' and method 'onClickEntityControlEventListener'");
    target.tvTextDegree = Utils.castView(view, R.id.tvTextDegree, "field 'tvTextDegree'", TextView.class);
    tvTextDegreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRectCopy, "field 'tvRectCopy' and method 'onClickEntityControlEventListener'");
    target.tvRectCopy = Utils.castView(view, R.id.tvRectCopy, "field 'tvRectCopy'", TextView.class);
    tvRectCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRectFill, "field 'tvRectFill' and method 'onClickEntityControlEventListener'");
    target.tvRectFill = Utils.castView(view, R.id.tvRectFill, "field 'tvRectFill'", TextView.class);
    tvRectFillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRectLineType, "field 'tvRectLineType' and method 'onClickEntityControlEventListener'");
    target.tvRectLineType = Utils.castView(view, R.id.tvRectLineType, "field 'tvRectLineType'", TextView.class);
    tvRectLineTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRectThickness, "field 'tvRectThickness' and method 'onClickEntityControlEventListener'");
    target.tvRectThickness = Utils.castView(view, R.id.tvRectThickness, "field 'tvRectThickness'", TextView.class);
    tvRectThicknessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLineCopy, "field 'tvLineCopy' and method 'onClickEntityControlEventListener'");
    target.tvLineCopy = Utils.castView(view, R.id.tvLineCopy, "field 'tvLineCopy'", TextView.class);
    tvLineCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLineType, "field 'tvLineType' and method 'onClickEntityControlEventListener'");
    target.tvLineType = Utils.castView(view, R.id.tvLineType, "field 'tvLineType'", TextView.class);
    tvLineTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLineThickness, "field 'tvLineThickness' and method 'onClickEntityControlEventListener'");
    target.tvLineThickness = Utils.castView(view, R.id.tvLineThickness, "field 'tvLineThickness'", TextView.class);
    tvLineThicknessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPageAspect, "field 'tvPageAspect' and method 'onClickEntityControlEventListener'");
    target.tvPageAspect = Utils.castView(view, R.id.tvPageAspect, "field 'tvPageAspect'", TextView.class);
    tvPageAspectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBarcodeScaleInfo, "field 'tvBarcodeScaleInfo' and method 'onClickEntityControlEventListener'");
    target.tvBarcodeScaleInfo = Utils.castView(view, R.id.tvBarcodeScaleInfo, "field 'tvBarcodeScaleInfo'", TextView.class);
    tvBarcodeScaleInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    // Image views go through the same handler as the text views above, so that handler receives
    // both TextView and ImageView arguments.
    view = Utils.findRequiredView(source, R.id.ivHistoryBack, "field 'ivHistoryBack' and method 'onClickEntityControlEventListener'");
    target.ivHistoryBack = Utils.castView(view, R.id.ivHistoryBack, "field 'ivHistoryBack'", ImageView.class);
    ivHistoryBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEditFont, "field 'ivEditFont' and method 'onClickEntityControlEventListener'");
    target.ivEditFont = Utils.castView(view, R.id.ivEditFont, "field 'ivEditFont'", ImageView.class);
    ivEditFontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    // progressBar is bound between the clickable views but carries no listener.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Views in this group are looked up only to attach listeners, and nothing on the activity
    // refers to them; the description names only the method, so a missing id is reported against
    // onClickLabelInputPopupEventListener.
    view = Utils.findRequiredView(source, R.id.edit_title_back, "method 'onClickLabelInputPopupEventListener'");
    editTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All five views in this group (back, menu, printer setting, add and print) share
        // onClickLabelInputPopupEventListener, which must branch on the clicked view.
        target.onClickLabelInputPopupEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_menu, "method 'onClickLabelInputPopupEventListener'");
    editMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLabelInputPopupEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.printer_setting, "method 'onClickLabelInputPopupEventListener'");
    printerSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLabelInputPopupEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibt_edit_add, "method 'onClickLabelInputPopupEventListener'");
    ibtEditAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLabelInputPopupEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPrint, "method 'onClickLabelInputPopupEventListener'");
    ivPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLabelInputPopupEventListener(clickedView);
      }
    });
    // The eleven text formatting controls, from font size to underline, go to a third handler,
    // onClickTextEdittingEventListener; the call uses the method name exactly as spelled on the
    // activity, so renaming it means changing these calls too.
    view = Utils.findRequiredView(source, R.id.text_font_size_increase, "method 'onClickTextEdittingEventListener'");
    textFontSizeIncreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTextEdittingEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_font_size_decrease, "method 'onClickTextEdittingEventListener'");
    textFontSizeDecreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTextEdittingEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_font_change, "method 'onClickTextEdittingEventListener'");
    textFontChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTextEdittingEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_invert_color, "method 'onClickTextEdittingEventListener'");
    textInvertColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTextEdittingEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_entity_edit, "method 'onClickTextEdittingEventListener'");
    textEntityEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTextEdittingEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_align_left, "method 'onClickTextEdittingEventListener'");
    textAlignLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTextEdittingEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_align_center, "method 'onClickTextEdittingEventListener'");
    textAlignCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTextEdittingEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_align_right, "method 'onClickTextEdittingEventListener'");
    textAlignRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTextEdittingEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_format_bold, "method 'onClickTextEdittingEventListener'");
    textFormatBoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTextEdittingEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_format_italic, "method 'onClickTextEdittingEventListener'");
    textFormatItalicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTextEdittingEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_format_underlined, "method 'onClickTextEdittingEventListener'");
    textFormatUnderlinedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTextEdittingEventListener(clickedView);
      }
    });
    // The delete buttons for every entity type return to the entity control handler rather than
    // the text handler, even the one for text.
    view = Utils.findRequiredView(source, R.id.bt_text_delete_object, "method 'onClickEntityControlEventListener'");
    btTextDeleteObjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_image_delete_object, "method 'onClickEntityControlEventListener'");
    btImageDeleteObjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_rect_delete_object, "method 'onClickEntityControlEventListener'");
    btRectDeleteObjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_line_delete_object, "method 'onClickEntityControlEventListener'");
    btLineDeleteObjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_barcode_delete_object, "method 'onClickEntityControlEventListener'");
    btBarcodeDeleteObjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    // tvBarcodeEdit, tvBarcodeCopy and tvBarcodeDegree are not activity fields, unlike the copy
    // and degree views of the other entity types, so the activity reaches these views only through
    // the handler's argument.
    view = Utils.findRequiredView(source, R.id.tvBarcodeEdit, "method 'onClickEntityControlEventListener'");
    tvBarcodeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBarcodeCopy, "method 'onClickEntityControlEventListener'");
    tvBarcodeCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBarcodeDegree, "method 'onClickEntityControlEventListener'");
    tvBarcodeDegreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityControlEventListener(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local lets the field be cleared first while the rest of the method still uses
    // the activity.
    EditLabelActivity target = this.target;
    // A second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing first drops this binder's hold on the activity, so the binder no longer keeps it
    // reachable.
    this.target = null;

    // Every activity field set in the constructor is nulled, so activity code that runs after
    // unbind sees null views and must check for them.
    target.tvActionBarTitle = null;
    target.tvPrinterName = null;
    target.tvPageSize = null;
    target.labelEditorView = null;
    target.actionBar = null;
    target.llToolbox = null;
    target.llLabelPageControlPanel = null;
    target.llTextEntityEditPanel = null;
    target.llTextEntityControlPanel = null;
    target.llImageEntityControlPanel = null;
    target.llRectEntityControlPanel = null;
    target.llLineEntityControlPanel = null;
    target.llBarcodeEntityControlPanel = null;
    target.tvLayoutScaleInfo = null;
    target.tvImageScaleInfo = null;
    target.tvTextScaleInfo = null;
    target.tvImageCopy = null;
    target.tvImageDegree = null;
    target.tvTextCopy = null;
    target.tvTextDegree = null;
    target.tvRectCopy = null;
    target.tvRectFill = null;
    target.tvRectLineType = null;
    target.tvRectThickness = null;
    target.tvLineCopy = null;
    target.tvLineType = null;
    target.tvLineThickness = null;
    target.tvPageAspect = null;
    target.tvBarcodeScaleInfo = null;
    target.ivHistoryBack = null;
    target.ivEditFont = null;
    target.progressBar = null;

    // Each remembered view loses its listener before the reference is dropped; the listener holds
    // the activity, so a view that outlives the activity would otherwise keep it reachable and
    // still call its handlers.
    tvPageSizeView.setOnClickListener(null);
    tvPageSizeView = null;
    tvLayoutScaleInfoView.setOnClickListener(null);
    tvLayoutScaleInfoView = null;
    tvImageScaleInfoView.setOnClickListener(null);
    tvImageScaleInfoView = null;
    tvTextScaleInfoView.setOnClickListener(null);
    tvTextScaleInfoView = null;
    tvImageCopyView.setOnClickListener(null);
    tvImageCopyView = null;
    tvImageDegreeView.setOnClickListener(null);
    tvImageDegreeView = null;
    tvTextCopyView.setOnClickListener(null);
    tvTextCopyView = null;
    tvTextDegreeView.setOnClickListener(null);
    tvTextDegreeView = null;
    tvRectCopyView.setOnClickListener(null);
    tvRectCopyView = null;
    tvRectFillView.setOnClickListener(null);
    tvRectFillView = null;
    tvRectLineTypeView.setOnClickListener(null);
    tvRectLineTypeView = null;
    tvRectThicknessView.setOnClickListener(null);
    tvRectThicknessView = null;
    tvLineCopyView.setOnClickListener(null);
    tvLineCopyView = null;
    tvLineTypeView.setOnClickListener(null);
    tvLineTypeView = null;
    tvLineThicknessView.setOnClickListener(null);
    tvLineThicknessView = null;
    tvPageAspectView.setOnClickListener(null);
    tvPageAspectView = null;
    tvBarcodeScaleInfoView.setOnClickListener(null);
    tvBarcodeScaleInfoView = null;
    ivHistoryBackView.setOnClickListener(null);
    ivHistoryBackView = null;
    ivEditFontView.setOnClickListener(null);
    ivEditFontView = null;
    // The views bound only for listeners are cleared the same way; they are the reason these
    // fields exist.
    editTitleBackView.setOnClickListener(null);
    editTitleBackView = null;
    editMenuView.setOnClickListener(null);
    editMenuView = null;
    printerSettingView.setOnClickListener(null);
    printerSettingView = null;
    ibtEditAddView.setOnClickListener(null);
    ibtEditAddView = null;
    ivPrintView.setOnClickListener(null);
    ivPrintView = null;
    // The eleven text formatting views follow, matching the order in which the constructor
    // attached their listeners.
    textFontSizeIncreaseView.setOnClickListener(null);
    textFontSizeIncreaseView = null;
    textFontSizeDecreaseView.setOnClickListener(null);
    textFontSizeDecreaseView = null;
    textFontChangeView.setOnClickListener(null);
    textFontChangeView = null;
    textInvertColorView.setOnClickListener(null);
    textInvertColorView = null;
    textEntityEditView.setOnClickListener(null);
    textEntityEditView = null;
    textAlignLeftView.setOnClickListener(null);
    textAlignLeftView = null;
    textAlignCenterView.setOnClickListener(null);
    textAlignCenterView = null;
    textAlignRightView.setOnClickListener(null);
    textAlignRightView = null;
    textFormatBoldView.setOnClickListener(null);
    textFormatBoldView = null;
    textFormatItalicView.setOnClickListener(null);
    textFormatItalicView = null;
    textFormatUnderlinedView.setOnClickListener(null);
    textFormatUnderlinedView = null;
    // The delete buttons are cleared next; skipping one would leave its listener holding the
    // activity after unbind.
    btTextDeleteObjectView.setOnClickListener(null);
    btTextDeleteObjectView = null;
    btImageDeleteObjectView.setOnClickListener(null);
    btImageDeleteObjectView = null;
    btRectDeleteObjectView.setOnClickListener(null);
    btRectDeleteObjectView = null;
    btLineDeleteObjectView.setOnClickListener(null);
    btLineDeleteObjectView = null;
    btBarcodeDeleteObjectView.setOnClickListener(null);
    btBarcodeDeleteObjectView = null;
    tvBarcodeEditView.setOnClickListener(null);
    tvBarcodeEditView = null;
    tvBarcodeCopyView.setOnClickListener(null);
    tvBarcodeCopyView = null;
    // With its listener removed, a click that reaches this view after unbind calls no handler, so
    // it cannot act on an activity whose view fields are already null.
    tvBarcodeDegreeView.setOnClickListener(null);
    tvBarcodeDegreeView = null;
  }
}
