/*
 * Runs the label editor screen. It loads a label into LabelEditorView from one of three sources: a
 * saved structure file named by path and id extras, the stored JSON of a LabelInfo extra, or a
 * fresh page sized from the saved label-size preference. Selecting an entity shows the matching
 * control panel, and the click handlers route to entity edits, popups, saves and printing.
 * Printing runs in ExcutePrint on a background thread, which calls printingData once per copy to
 * send the page settings, printer-font texts, barcodes and the label bitmap to the printer object
 * held by Common; the printable flags here and in Common gate each copy. After a print that did
 * not fail, the bitmap and structure are saved as the latest printed label. Nothing is set up
 * until storage write permission is granted.
 */
package com.bixolon.labelartist.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionBarContainer;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.dialog.DisConnectPrintPopup;
import com.bixolon.labelartist.dialog.LabelEditChoiceBarcodeTypePopup;
import com.bixolon.labelartist.dialog.LabelEditChoiceFieldTypePopup;
import com.bixolon.labelartist.dialog.LabelEditChoiceImageTypePopup;
import com.bixolon.labelartist.dialog.PrintSettingLabelSizePopup;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.custom.EntityType;
import com.bixolon.labelartist.editor.custom.LabelSubType;
import com.bixolon.labelartist.editor.custom.LabelType;
import com.bixolon.labelartist.editor.custom.PageSize;
import com.bixolon.labelartist.editor.ui.TextEditorDialogFragment;
import com.bixolon.labelartist.editor.ui.adapter.FontsAdapter;
import com.bixolon.labelartist.editor.utils.FontProvider;
import com.bixolon.labelartist.editor.utils.LabelUtils;
import com.bixolon.labelartist.editor.viewmodel.Font;
import com.bixolon.labelartist.editor.viewmodel.Layer;
import com.bixolon.labelartist.editor.viewmodel.TextLayer;
import com.bixolon.labelartist.editor.widget.data.MotionViewData;
import com.bixolon.labelartist.editor.widget.entity.BarcodeEntity;
import com.bixolon.labelartist.editor.widget.entity.ImageEntity;
import com.bixolon.labelartist.editor.widget.entity.LineEntity;
import com.bixolon.labelartist.editor.widget.entity.MotionEntity;
import com.bixolon.labelartist.editor.widget.entity.PageEntity;
import com.bixolon.labelartist.editor.widget.entity.RectEntity;
import com.bixolon.labelartist.editor.widget.entity.TextEntity;
import com.bixolon.labelartist.model.BarcodeInfo;
import com.bixolon.labelartist.model.FrameInfo;
import com.bixolon.labelartist.model.LabelInfo;
import com.bixolon.labelartist.model.SymbolInfo;
import com.bixolon.labelartist.util.SharedPreferencesUtils;
import com.bixolon.labelartist.util.Utils;
import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements OnTextLayerCallback so that text typed in TextEditorDialogFragment arrives through
 * textChanged and is applied to the text entity that is selected at that moment.
 */
public class EditLabelActivity extends BaseActivity implements TextEditorDialogFragment.OnTextLayerCallback {

    /**
     * Request codes for startActivityForResult. onActivityResult also handles the literals 1
     * (symbol) and 4 (frame), so any new code must avoid 1, 4, 100 and 101.
     */
    private static final int GO_PRINT_SETTING_ACTIVITY = 100;
    private static final int GO_FONT_SETTING_ACTIVITY = 101;

    private static final Logger L = LoggerFactory.getLogger(EditLabelActivity.class);

    /**
     * Codes the field-type popup passes to onData. The switch in
     * onClickLabelInputPopupEventListener compares against them, so they must match the numbers
     * that popup sends for each choice.
     */
    private static final int ADD_FIELD_TEXT_TYPE = 0;
    private static final int ADD_FIELD_SYMBOL_TYPE = 1;
    private static final int ADD_FIELD_IMAGE_TYPE = 2;
    private static final int ADD_FIELD_BARCODE_TYPE = 3;
    private static final int ADD_FIELD_FRAME_TYPE = 4;
    private static final int ADD_FIELD_RECT_TYPE = 5;
    private static final int ADD_FIELD_LINE_TYPE = 6;
    private static final int ADD_FIELD_CIRCLE_TYPE = 7;
    /**
     * Request code for the storage permission; onRequestPermissionsResult only acts when this code
     * comes back.
     */
    private static final int PERMISSION_REQUEST = 1000;

    public static int themeWidth, themeHeight;

    /**
     * Created in initialization. Text entities, the font chooser and the font-size lookup all read
     * it, so it stays null until permission is granted and initialization has run.
     */
    private FontProvider fontProvider;
    private Context mContext;
    /**
     * The edit-menu popup. Its dismiss listener sets it back to null; the entity control handler
     * declares a local variable with the same name that hides this field.
     */
    private PopupMenu popupMenu;
    @BindView(R.id.actionBar)
    ActionBarContainer actionBar;
    @BindView(R.id.labelEditor)
    LabelEditorView labelEditorView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ivHistoryBack)
    ImageView ivHistoryBack;

    @BindView(R.id.llTextEntityControlPanel)
    LinearLayout llTextEntityControlPanel;
    @BindView(R.id.llImageEntityControlPanel)
    LinearLayout llImageEntityControlPanel;
    @BindView(R.id.llRectEntityControlPanel)
    LinearLayout llRectEntityControlPanel;
    @BindView(R.id.llLineEntityControlPanel)
    LinearLayout llLineEntityControlPanel;
    @BindView(R.id.llBarcodeEntityControlPanel)
    LinearLayout llBarcodeEntityControlPanel;
    @BindView(R.id.llLabelPageControlPanel)
    LinearLayout llLabelPageControlPanel;
    @BindView(R.id.llToolbox)
    FrameLayout llToolbox;
    @BindView(R.id.llTextEntityEditPanel)
    LinearLayout llTextEntityEditPanel;

    /**
     * print info part
     */
    @BindView(R.id.tvPageSize)
    TextView tvPageSize;
    @BindView(R.id.tvPageAspect)
    TextView tvPageAspect;
    @BindView(R.id.tvPrinterName)
    TextView tvPrinterName;
    @BindView(R.id.tvLayoutScaleInfo)
    TextView tvLayoutScaleInfo;
    @BindView(R.id.tvImageScaleInfo)
    TextView tvImageScaleInfo;
    @BindView(R.id.tvTextScaleInfo)
    TextView tvTextScaleInfo;
    @BindView(R.id.tvBarcodeScaleInfo)
    TextView tvBarcodeScaleInfo;
    @BindView(R.id.tvImageDegree)
    TextView tvImageDegree;
    @BindView(R.id.tvImageCopy)
    TextView tvImageCopy;
    @BindView(R.id.tvTextDegree)
    TextView tvTextDegree;
    @BindView(R.id.tvTextCopy)
    TextView tvTextCopy;
    @BindView(R.id.tvLineType)
    TextView tvLineType;
    @BindView(R.id.tvLineThickness)
    TextView tvLineThickness;
    @BindView(R.id.tvLineCopy)
    TextView tvLineCopy;
    @BindView(R.id.tvRectFill)
    TextView tvRectFill;
    @BindView(R.id.tvRectCopy)
    TextView tvRectCopy;
    @BindView(R.id.tvRectLineType)
    TextView tvRectLineType;
    @BindView(R.id.tvRectThickness)
    TextView tvRectThickness;

    @BindView(R.id.ivEditFont)
    ImageView ivEditFont;
    @BindView(R.id.tvActionBarTitle)
    TextView tvActionBarTitle;

    /**
     * Every panel that controlPanelVisibleSet toggles. It is filled at the end of initialization
     * and stays null until then.
     */
    private ArrayList<LinearLayout> controlPanels;
    private String TAG = EditLabelActivity.class.getSimpleName();
    /**
     * Null for new labels and for labels loaded by path and id; set only when a LabelInfo extra
     * was passed. It decides the edit-menu layout, the save rules, the THEME and COLLECTION locks
     * on aspect and size, and the print offset.
     */
    private LabelInfo labelInfo;
    /**
     * Set only inside addPageEntity's runnable, so it becomes true only for freshly created pages.
     * As a result, onResume resizes the page only for those labels, never for labels that were
     * loaded.
     */
    private boolean inited = false;
    /**
     * Written on the UI thread when a print starts and on the print task's thread between copies.
     * Volatile so that the busy-wait loop in ExcutePrint sees each change.
     */
    volatile boolean printable = true;
    /**
     * Blocks a second print while one is running. The print click clears it, and it is set again
     * one second after ExcutePrint finishes.
     */
    boolean clickable = true;
    /**
     * Receives selection, double-tap, scale and history events from LabelEditorView.
     * initialization registers it before any label is loaded.
     */
    private final LabelEditorView.LabelEditorCallback labelEditorCallback = new LabelEditorView.LabelEditorCallback() {
        @Override
        public void onEntitySelected(@Nullable MotionEntity entity) {
            // Hidden first, so the font button is visible only while a text entity is selected.
            ivEditFont.setVisibility(View.GONE);

            if (entity instanceof TextEntity) {
                ivEditFont.setVisibility(View.VISIBLE);
                controlPanelVisibleSet(llTextEntityControlPanel);
            } else if (entity instanceof ImageEntity) {
                // Frames hide the rotation and scale controls. The non-frame branch must set them
                // back to visible, because one panel is shared by every image selection.
                if (((ImageEntity) entity).isFrame()) {
                    llImageEntityControlPanel.findViewById(R.id.tvImageDegree).setVisibility(View.GONE);
                    llImageEntityControlPanel.findViewById(R.id.tvImageScaleInfo).setVisibility(View.GONE);
                } else {
                    llImageEntityControlPanel.findViewById(R.id.tvImageDegree).setVisibility(View.VISIBLE);
                    llImageEntityControlPanel.findViewById(R.id.tvImageScaleInfo).setVisibility(View.VISIBLE);
                }
                controlPanelVisibleSet(llImageEntityControlPanel);
            } else if (entity instanceof RectEntity) {
                controlPanelVisibleSet(llRectEntityControlPanel);
            } else if (entity instanceof LineEntity) {
                controlPanelVisibleSet(llLineEntityControlPanel);
            } else if (entity instanceof BarcodeEntity) {
                controlPanelVisibleSet(llBarcodeEntityControlPanel);
            } else {
                // Covers a null selection and any entity not matched above. It shows the page
                // panel but does not hide any entity panel that is still visible.
                if (llLabelPageControlPanel.getVisibility() == View.GONE) {
                    llLabelPageControlPanel.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onEntityDoubleTap(@NonNull MotionEntity entity) {
            // Double-tapping a barcode opens the barcode chooser. The selected barcode is deleted
            // at once, and its replacement is added on the view's queue after that.
            if (entity instanceof BarcodeEntity) {
                LabelEditChoiceBarcodeTypePopup popup = new LabelEditChoiceBarcodeTypePopup();
                popup.show(getFragmentManager(), EditLabelActivity.class.getSimpleName());
                popup.setOnClickPopup(new LabelEditChoiceBarcodeTypePopup.OnClickPopup() {
                    @Override
                    public void onData(BarcodeInfo info) {
                        labelEditorView.deleteSelectedEntity();
                        addBarcodeEntity(info);
                    }
                });
            } else if (entity instanceof TextEntity) {
                // Sends text double-taps through the font button click, so they open
                // FontSettingActivity along the same path as the button.
                ivEditFont.performClick();
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPageScaleInfo(@NonNull int percent) {
            // Builds the label from the number plus the percent string resource; for example, 150
            // gives "150" followed by that suffix.
            tvLayoutScaleInfo.setText(percent + BixolonApplication.getAppContext().getResources().getString(R.string.percent));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onObjectScaleInfo(@NonNull final MotionEntity entity, @NonNull final int percent) {
            // Posted to the UI thread so the TextViews are changed there, whatever thread reports
            // the scale. Each panel's label is updated only for its own entity class.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (entity != null) {
                        if (entity instanceof ImageEntity) {
                            tvImageScaleInfo.setText(percent + BixolonApplication.getAppContext().getResources().getString(R.string.percent));
                        }
                        if (entity instanceof TextEntity) {
                            tvTextScaleInfo.setText(percent + BixolonApplication.getAppContext().getResources().getString(R.string.percent));
                        }
                        if (entity instanceof BarcodeEntity) {
                            tvBarcodeScaleInfo.setText(percent + BixolonApplication.getAppContext().getResources().getString(R.string.percent));
                        }
                    }
                }
            });
        }

        @Override
        public void onPushedHistory(@Nullable List<MotionEntity> list) {
            // Every history push refreshes the undo icon, switching it on once history is
            // non-empty.
            checkEnableHistoryBack();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_label);

        // Must run before any @BindView field is read, because checkPermissions can call
        // initialization directly, and initialization uses those views.
        ButterKnife.bind(this);
        mContext = this;
        LogService.LogD(2, TAG, "------------------------------------------------------------");
        LogService.LogD(2, TAG, "++ onCreate() ++");

        // Initialization happens later, inside checkPermissions or in onRequestPermissionsResult
        // once permission is granted.
        checkPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogService.LogD(2, TAG, "onResume()");

        String tempPrintSize;
        // Re-read each time the screen returns, for example after PrintSettingActivity or the size
        // popup changed the preference.
        tempPrintSize = SharedPreferencesUtils.getInstance(this).getPrintSettingLabelSize();
        LogService.LogD(2, TAG, "getPrintSettingLabelSize() : " + tempPrintSize);

        // Only pages built by addPageEntity are resized here. The text is updated before
        // isHorizontal runs, because isHorizontal parses tvPageSize to set the orientation, the
        // size and the type.
        if(inited) {
            if (!tvPageSize.getText().toString().equals(tempPrintSize)) {
                tvPageSize.setText(tempPrintSize);
                PageSize pageSize = Utils.getLabelPageSize(tempPrintSize);

                labelEditorView.getPageEntity().resetSize(pageSize
                        .getWidth(), pageSize.getHeight());

                // The page is recentred and rescaled for its new size, then the view is redrawn
                // before the default scale is applied around the origin.
                labelEditorView.initialTranslateAndScale(labelEditorView.getPageEntity());
                labelEditorView.invalidate();
                labelEditorView.setPageEntityScale(labelEditorView.getPageEntity().getDefaultScale(), 0, 0);

                if (labelEditorView.getPageEntity() != null) {
                    labelEditorView.getPageEntity().resetHV(isHorizontal());
                }
            }
        }

        String printerName = Common.getInstance().getCurrentConnectPrintName();
        LogService.LogD(2, TAG, "printerName : " + printerName);
        // Falls back to the not-connected string when the stored printer name is empty.
        tvPrinterName.setText(printerName.equals("") || printerName == null ? (getResources().getString(R.string.not_connected)) : printerName);

        // Refreshes the connection icon; another activity may have changed the connection type
        // while this screen was hidden.
        setConnectInterfaceType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * On API levels below 23, permissions are granted at install time, so the editor is set up
     * straight away.
     */
    private void checkPermissions() {
        LogService.LogD(2, TAG, "++ checkPermissions() ++ ");
        // Marshmallow runtime check permissions
        if (Build.VERSION.SDK_INT >= 23) {

            int hasReadPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
            } else {
                initialization();
            }
        } else {
            initialization();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST:
                // A denial closes the editor, as the main menu closes the app, so initialization
                // runs only after the permission is granted.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initialization();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Returns true only when Common holds a printer object that reports it is connected. Otherwise
     * it shows a non-cancelable popup whose OK opens PrintInitActivity with moveEditLabelActivity
     * set, and returns false. printingData also calls it when a copy throws.
     */
    private boolean checkPrintConnect() {
        LogService.LogD(2, TAG, "++ checkPrintConnect() ++");

        BixolonLabelPrinter printer = Common.getInstance().getBixolonLabelPrinter();
        if(printer != null) {
            LogService.LogD(2, TAG, "printer : " + printer + " , isConnect : " + printer.isConnected());
        }

        if(printer != null) {
            if (printer.isConnected()) {
                return true;
            }
        }

        DisConnectPrintPopup disConnectPrintPopup = new DisConnectPrintPopup();
        disConnectPrintPopup.setCancelable(false);
        disConnectPrintPopup.show(getFragmentManager(), EditLabelActivity.class.getSimpleName());
        disConnectPrintPopup.setOnClickPopup(new DisConnectPrintPopup.onClickPopup() {
            @Override
            public void onClickOK() {
                LogService.LogD(2, TAG, "disConnectPrintPopup - onClickOK");
                Intent intent = new Intent(getApplicationContext(), PrintInitActivity.class);
                intent.putExtra("moveEditLabelActivity", true);
                startActivity(intent);
            }
        });

        return false;
    }


    /**
     * Sets up the screen in order: label kind, add-button visibility, title, printer name and
     * icon, fonts, the editor callback, then the label source, and finally the panel list and the
     * undo icon.
     */
    private void initialization() {
        LogService.LogD(2, TAG, "++ initialization() ++");

        // Opening from the label list always edits as a basic label, whatever kind Common held
        // before.
        if (getIntent().getBooleanExtra("moveLabelListActivity", false)) {
            Common.getInstance().setCurrentEditLabelKind(Common.getInstance().BASIC_LABEL);
        }

        // Gallery labels hide the add button; their single image is added by checkFromActivity
        // once the page exists.
        if( Common.getInstance().getCurrentEditLabelKind().equals(Common.getInstance().GALLERY_LABEL) ) {
            findViewById(R.id.ibt_edit_add).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ibt_edit_add).setVisibility(View.VISIBLE);
        }

        tvActionBarTitle.setText(Common.getInstance().getCurrentEditLabelKind());

        String printerName = Common.getInstance().getCurrentConnectPrintName();
        LogService.LogD(2, TAG, "printerName : " + printerName);
        tvPrinterName.setText(printerName.equals("") || printerName == null ? (getResources().getString(R.string.not_connected)) : printerName);

        // connect print type
        setConnectInterfaceType();

        fontProvider = new FontProvider(getResources());

        // Registered before any load, so selection and history events raised while loading reach
        // the panels and the undo icon.
        labelEditorView.setLabelEditorCallback(labelEditorCallback);

        String otherpath = getIntent().getStringExtra("path");
        String id = getIntent().getStringExtra("id");

        LogService.LogD(2, TAG, "otherpath : " + otherpath);
        // Both extras are needed to load from a file. If exactly one is present, labelInfo is read
        // instead; when that is null too, neither a load nor a fresh page happens.
        if (otherpath != null && id != null) {

            //------------ 라벨 불러오기
            StringBuffer labelStr = LabelUtils.readLabelStructureFromExternal(otherpath, id + ".la");
            LogService.LogD(2, TAG, "labelStr : " + labelStr.toString());

            Gson gson = new Gson();
            // Gson maps the JSON onto MotionViewData. Its paperInfo builds the page-size text in
            // the "width×height (type)" form that isHorizontal later splits.
            MotionViewData mv = gson.fromJson(labelStr.toString(), MotionViewData.class);
            String sizeStr = mv.paperInfo.width + "×" + mv.paperInfo.height + " (" + mv.paperInfo.type + ")";
            tvPageSize.setText(sizeStr);

            // Deferred to the view's queue, the same way the fresh-page path waits for the view
            // before using its size.
            labelEditorView.post(new Runnable() {
                @Override
                public void run() {
                    labelEditorView.loadLabel(mv);
                }
            });


            // A label loaded from a file is treated as new: saving it builds a fresh SAVED
            // LabelInfo and gets a new id.
            labelInfo = null;

        } else {
            labelInfo = getIntent().getParcelableExtra("labelInfo");
        }

        if(labelInfo != null) {

            String labelId = labelInfo.getLabelId();
            LogService.LogD(2, TAG, "labelId : " + labelId);

            if (labelId != null) {

                String path = labelInfo.getLabelPath();
                LogService.LogD(2, TAG, "path : " + path);

                String labelStr;
                // Theme and collection structures are read with readLabelStructure; every other
                // type is read with the external reader.
                if (labelInfo.getType() == LabelType.THEME || labelInfo.getType() == LabelType.COLLECTION) {
                    if (labelInfo.getType() == LabelType.THEME) {
                        Locale locale = getApplicationContext().getResources().getConfiguration().locale;
                        LogService.LogD(2, TAG, "locale : " + locale);

                        // For themes, a Korean locale reads the base file. Other locales read the
                        // _en file first and fall back to the base file when it is missing or
                        // empty.
                        if (locale.getCountry().equals(Locale.KOREA.getCountry())) {
                            labelStr = LabelUtils.readLabelStructure(path, "labelStructure.json");

                        } else {
                            labelStr = LabelUtils.readLabelStructure(path, "labelStructure_en.json");

                            if (labelStr == null || labelStr.length() == 0) {
                                labelStr = LabelUtils.readLabelStructure(path, "labelStructure.json");
                            }
                        }
                    } else {
                        labelStr = LabelUtils.readLabelStructure(path, "labelStructure.json");
                    }
                } else {
                    labelStr = LabelUtils.readLabelStructureFromExternal(path, "labelStructure.json").toString();
                }

                //------------ 라벨 불러오기

                Gson gson = new Gson();
                // Final so that the posted runnable can capture it.
                final MotionViewData mvd = gson.fromJson(labelStr, MotionViewData.class);
                String savedtextLabel = mvd.paperInfo.width + "×" + mvd.paperInfo.height + " (" + mvd.paperInfo.type + ")";
                LogService.LogD(2, TAG, "savedSize : " + savedtextLabel);
                tvPageSize.setText(savedtextLabel);

                labelEditorView.post(new Runnable() {
                    @Override
                    public void run() {
                        labelEditorView.loadLabel(mvd);
                    }
                });
            }
        } else {
            // Only when neither extra was passed does the editor start an empty page, sized from
            // the saved label-size preference.
            if (otherpath == null && id == null) {
                tvPageSize.setText(SharedPreferencesUtils.getInstance(this).getPrintSettingLabelSize());
                addPageEntity();
            }
        }

        // The text edit panel is included so that any new selection also hides it. The page panel
        // is included, but controlPanelVisibleSet hides it again afterwards.
        controlPanels = new ArrayList<LinearLayout>();
        controlPanels.add(llLabelPageControlPanel);
        controlPanels.add(llTextEntityEditPanel);
        controlPanels.add(llTextEntityControlPanel);
        controlPanels.add(llImageEntityControlPanel);
        controlPanels.add(llRectEntityControlPanel);
        controlPanels.add(llLineEntityControlPanel);
        controlPanels.add(llBarcodeEntityControlPanel);

        // Shows the undo icon as enabled or disabled according to the current history size.
        checkEnableHistoryBack();

    }

    /**
     * Posted because PageEntity is built from the editor's measured width and height, which are
     * only known once the view has been laid out. tvPageSize was set just before this, and
     * isHorizontal reads it.
     */
    private void addPageEntity() {
        LogService.LogD(2, TAG, "++ addPageEntity() ++ ");

        labelEditorView.post(new Runnable() {
            @Override
            public void run() {

                String labelSize = SharedPreferencesUtils.getInstance(mContext).getPrintSettingLabelSize();
                PageSize pageSize = Utils.getLabelPageSize(labelSize);

                LogService.LogD(2, TAG, "savedSize : " + labelSize);

                Layer layerPage = new Layer();
                PageEntity pageEntity = new PageEntity(layerPage, labelEditorView.getWidth(), labelEditorView.getHeight(),
                        pageSize.getWidth(), pageSize.getHeight(), labelEditorView);

                labelEditorView.addPageEntity(pageEntity);
                // Starts at the page's default scale, centred on the page's own point.
                labelEditorView.setPageEntityScale(pageEntity.getDefaultScale(), pageEntity.getPointX(), pageEntity.getPointY());

                if (pageEntity != null) {
                    pageEntity.resetHV(isHorizontal());
                }

                // Must come after the page is added, because every addImageEntity overload does
                // nothing while getPageEntity() is null.
                checkFromActivity();

                // Only now does onResume begin resizing the page when the size preference changes.
                inited = true;
            }
        });
    }

    /**
     * For gallery labels, the image Uri in the intent data is resolved to a file path and added as
     * an image entity. Any failure is only logged, leaving the page empty.
     */
    private void checkFromActivity() {
        LogService.LogD(2, TAG, "++ checkFromActivity() ++");

        if (Common.getInstance().getCurrentEditLabelKind().equals(Common.getInstance().GALLERY_LABEL)) {
            Uri imageUri = getIntent().getData();
            try {
                //실제 경로 찾기
                addImageEntity(Utils.getRealPathFromURI(imageUri));
            } catch (Exception e) {
                L.error(e.getMessage());
            }
        }
    }


    /**
     * Handles the toolbar buttons: add field, edit menu, printer settings, back and print.
     */
    @OnClick({R.id.ibt_edit_add, R.id.edit_menu, R.id.printer_setting, R.id.edit_title_back, R.id.ivPrint})
    void onClickLabelInputPopupEventListener(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.ibt_edit_add:
                boolean imageAddFlag = true;
                // With four or more images, the field popup is told to disallow images; three
                // still allows one more.
                if (labelEditorView.getImageInfoArray().size() >= 4) {
                    imageAddFlag = false;
                } else {
                    imageAddFlag = true;
                }
                LabelEditChoiceFieldTypePopup popup = new LabelEditChoiceFieldTypePopup(imageAddFlag);
                popup.show(getFragmentManager(), EditLabelActivity.class.getSimpleName());
                popup.setOnClickPopup(new LabelEditChoiceFieldTypePopup.OnClickPopup() {
                    @Override
                    public void onData(int code) {
                        switch (code) {
                            case ADD_FIELD_TEXT_TYPE:
                                addTextEntity();
                                break;
                            case ADD_FIELD_SYMBOL_TYPE:
                                // Symbols and frames come back through onActivityResult under
                                // request codes 1 and 4, where they are added as image entities.
                                Intent intent = new Intent(v.getContext(), SymbolActivity.class);
                                startActivityForResult(intent, 1);
                                overridePendingTransition(R.anim.in_down, 0);
                                break;
                            case ADD_FIELD_IMAGE_TYPE:
                                LabelEditChoiceImageTypePopup popup = new LabelEditChoiceImageTypePopup();
                                popup.show(getFragmentManager(), EditLabelActivity.class.getSimpleName());
                                popup.setOnClickPopup(new LabelEditChoiceImageTypePopup.OnClickPopup() {
                                    @Override
                                    public void onData(Uri imageUri) {
                                        try {
                                            addImageEntity(Utils.getRealPathFromURI(imageUri));
                                        } catch (Exception e) {
                                            L.error(e.getMessage());
                                        }
                                    }
                                });
                                break;
                            case ADD_FIELD_BARCODE_TYPE:
                                LabelEditChoiceBarcodeTypePopup popup1 = new LabelEditChoiceBarcodeTypePopup();
                                popup1.show(getFragmentManager(), EditLabelActivity.class.getSimpleName());
                                popup1.setOnClickPopup(new LabelEditChoiceBarcodeTypePopup.OnClickPopup() {
                                    @Override
                                    public void onData(BarcodeInfo info) {
                                        addBarcodeEntity(info);
                                    }
                                });
                                break;
                            case ADD_FIELD_FRAME_TYPE:
                                Intent intent2 = new Intent(v.getContext(), FrameActivity.class);
                                startActivityForResult(intent2, 4);
                                overridePendingTransition(R.anim.in_down, 0);
                                break;
                            case ADD_FIELD_RECT_TYPE:
                                addRectEntity();
                                break;
                            case ADD_FIELD_LINE_TYPE:
                                addLineEntity();
                                break;
                            case ADD_FIELD_CIRCLE_TYPE:
                                addCircleEntity();
                                break;
                        }
                    }
                });

                break;
            case R.id.edit_title_back:
                // Goes through the onBackPressed override, which first clears a selection and then
                // asks before leaving.
                this.onBackPressed();
                break;
            case R.id.edit_menu:

                // Items are added by title only, and the click listener tells them apart by
                // comparing titles, so the titles and their order both matter.
                popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.getMenu().addSubMenu(getResources().getString(R.string.popup_menu_home));

                if (labelInfo == null) {
                    popupMenu.getMenu().addSubMenu(getResources().getString(R.string.popup_menu_save));
                    popupMenu.getMenu().addSubMenu(getResources().getString(R.string.popup_menu_save_template));

                    // In template edit mode, fixed theme and collection titles are added. The
                    // click listener maps them to types and subtypes by the keywords they contain.
                    if(Common.getInstance().getTempletesEditiMode() == true) {
                        popupMenu.getMenu().addSubMenu("테마-창고");
                        popupMenu.getMenu().addSubMenu("테마-주문");
                        popupMenu.getMenu().addSubMenu("테마-신선");
                        popupMenu.getMenu().addSubMenu("테마-가격");
                        popupMenu.getMenu().addSubMenu("테마-주소");
                        popupMenu.getMenu().addSubMenu("테마-선적");
                        popupMenu.getMenu().addSubMenu("테마-네임");
                        popupMenu.getMenu().addSubMenu("테마-타이틀");
                        popupMenu.getMenu().addSubMenu("테마-기타");
                        popupMenu.getMenu().addSubMenu("컬렉션-알림");
                        popupMenu.getMenu().addSubMenu("컬렉션-행사");
                    }

                    popupMenu.getMenu().addSubMenu(getResources().getString(R.string.popup_menu_delete_all));
                    popupMenu.getMenu().addSubMenu(getResources().getString(R.string.popup_menu_help));

                    // Disables items 1 to 4 on an empty page: save, save as template, and then
                    // either the first two template entries or delete-all and help, depending on
                    // template edit mode. Home stays enabled.
                    if (labelEditorView.getEntitiesSize() == 0) {
                        popupMenu.getMenu().getItem(1).setEnabled(false);
                        popupMenu.getMenu().getItem(2).setEnabled(false);
                        popupMenu.getMenu().getItem(3).setEnabled(false);
                        popupMenu.getMenu().getItem(4).setEnabled(false);
                    }
                } else {

                    // Opened labels get home, save and save as template, plus the single edit
                    // entry in template mode. There is no delete-all or help.
                    popupMenu.getMenu().addSubMenu(getResources().getString(R.string.popup_menu_save));
                    popupMenu.getMenu().addSubMenu(getResources().getString(R.string.popup_menu_save_template));

                    if(Common.getInstance().getTempletesEditiMode() == true) {
                        popupMenu.getMenu().addSubMenu("테마, 컬렉션 수정");
                    }
                }

                // Clears the field when the popup closes, so the next tap builds a new menu.
                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        if (popupMenu != null) {
                            popupMenu.dismiss();
                            popupMenu = null;
                        }
                    }
                });

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem menuItem) {
                        if (menuItem.getTitle().toString().equals(getResources().getString(R.string.popup_menu_home))) {
                            // With entities on the page, leaving asks for confirmation first. Yes
                            // opens MainActivity and finishes; with an empty page it leaves at
                            // once.
                            if (labelEditorView.getEntitiesSize() > 0) {
                                AlertDialog deleteWarningDialog = new AlertDialog.Builder(mContext).create();
                                deleteWarningDialog.setTitle(getResources().getString(R.string.finish));
                                deleteWarningDialog.setMessage(getResources().getString(R.string.edit_finish));
                                deleteWarningDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.text_yes),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dlg, int sumthin) {
                                                Intent intent = new Intent(v.getContext(), MainActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                deleteWarningDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.text_no),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dlg, int sumthin) {
                                                dlg.dismiss();
                                            }
                                        });
                                deleteWarningDialog.show();
                            }else {
                                Intent intent = new Intent(v.getContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else if (menuItem.getTitle().toString().equals(getResources().getString(R.string.popup_menu_save))) {
                            // The click resets the page scale to 1 through the entity control
                            // handler. isHorizontal refreshes the page entity's orientation, size
                            // and type from tvPageSize before the save; its return value is
                            // ignored.
                            tvLayoutScaleInfo.performClick();
                            isHorizontal();

                            AlertDialog deleteWarningDialog = new AlertDialog.Builder(mContext).create();
                            deleteWarningDialog.setTitle(getResources().getString(R.string.popup_menu_save));
                            deleteWarningDialog.setMessage(getResources().getString(R.string.label_save));
                            deleteWarningDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.text_yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dlg, int sumthin) {
                                            LabelInfo label;
                                            // New labels become SAVED, with subtype GALLERY or
                                            // FOUNDATION taken from the current label kind.
                                            if (labelInfo == null) {
                                                label = new LabelInfo();
                                                label.setType(LabelType.SAVED);

                                                if (Common.getInstance().getCurrentEditLabelKind().equals(Common.getInstance().GALLERY_LABEL)) {
                                                    label.setSubType(LabelSubType.GALLERY);
                                                } else {
                                                    label.setSubType(LabelSubType.FOUNDATION);
                                                }
                                            } else {
                                                // label is the same object as labelInfo, so these
                                                // changes stay on the activity. Theme, collection
                                                // and latest-print labels lose their id, so
                                                // saveLabel creates a new one, and afterwards
                                                // labelInfo's type is SAVED.
                                                label = labelInfo;
                                                if (labelInfo.getType() == LabelType.THEME) {
                                                    label.setLabelId(null);
                                                    label.setSubType(LabelSubType.THEME);
                                                }
                                                if (labelInfo.getType() == LabelType.COLLECTION) {
                                                    label.setLabelId(null);
                                                    label.setSubType(LabelSubType.COLLECTION);
                                                }
                                                if (labelInfo.getType() == LabelType.LASTEST_PRINT) {
                                                    label.setLabelId(null);
                                                    label.setSubType(LabelSubType.FOUNDATION);
                                                }
                                                label.setType(LabelType.SAVED);
                                            }
                                            labelEditorView.unselectEntity();
                                            saveLabel(label, true);
                                        }
                                    });
                            deleteWarningDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.text_no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dlg, int sumthin) {
                                            dlg.dismiss();
                                        }
                                    });
                            deleteWarningDialog.show();
                        } else if(menuItem.getTitle().toString().equals("테마, 컬렉션 수정")) {
                            AlertDialog deleteWarningDialog = new AlertDialog.Builder(mContext).create();
                            deleteWarningDialog.setTitle("수정");
                            deleteWarningDialog.setMessage("라벨을 수정하시겠습니까?");
                            deleteWarningDialog.setButton(AlertDialog.BUTTON_POSITIVE, "예",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dlg, int sumthin) {
                                            labelEditorView.unselectEntity();
                                            saveLabel(labelInfo, true);
                                            finish();
                                        }
                                    });
                            deleteWarningDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "아니오",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dlg, int sumthin) {
                                            dlg.dismiss();
                                        }
                                    });
                            deleteWarningDialog.show();
                        } else if(menuItem.getTitle().toString().contains("테마") || menuItem.getTitle().toString().contains("컬렉션")) {
                            AlertDialog deleteWarningDialog = new AlertDialog.Builder(mContext).create();
                            deleteWarningDialog.setTitle("저장");
                            deleteWarningDialog.setMessage(menuItem.getTitle().toString() + "을 저장하시겠습니까?");
                            deleteWarningDialog.setButton(AlertDialog.BUTTON_POSITIVE, "예",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dlg, int sumthin) {
                                            labelEditorView.unselectEntity();

                                            String contentStr = menuItem.getTitle().toString();
                                            LabelInfo label = new LabelInfo();

                                            if (contentStr.contains("테마")) {
                                                label.setType(LabelType.THEME);

                                                if (contentStr.contains("창고")) {
                                                    label.setSubType(LabelSubType.WAREHOUSE);
                                                } else if (contentStr.contains("주문")) {
                                                    label.setSubType(LabelSubType.ORDER);
                                                } else if (contentStr.contains("신선")) {
                                                    label.setSubType(LabelSubType.FRESH);
                                                }  else if (contentStr.contains("가격")) {
                                                    label.setSubType(LabelSubType.PRICE);
                                                }  else if (contentStr.contains("주소")) {
                                                    label.setSubType(LabelSubType.ADDRESS);
                                                }  else if (contentStr.contains("선적")) {
                                                    label.setSubType(LabelSubType.SHIPPING);
                                                }  else if (contentStr.contains("네임")) {
                                                    label.setSubType(LabelSubType.NAMETAG);
                                                }  else if (contentStr.contains("타이틀")) {
                                                    label.setSubType(LabelSubType.TITLE);
                                                }  else if (contentStr.contains("기타")) {
                                                    label.setSubType(LabelSubType.ETC);
                                                }

                                                saveLabel(label, true);
                                            } else if (contentStr.contains("컬렉션")) {
                                                label.setType(LabelType.COLLECTION);

                                                if (contentStr.contains("알림")) {
                                                    label.setSubType(LabelSubType.NOTICE);
                                                } else if (contentStr.contains("행사")) {
                                                    label.setSubType(LabelSubType.EVENT);
                                                }

                                                saveLabel(label, true);
                                            }
                                        }
                                    });
                            deleteWarningDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "아니오",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dlg, int sumthin) {
                                            dlg.dismiss();
                                        }
                                    });
                            deleteWarningDialog.show();
                        }
                        else if (menuItem.getTitle().toString().equals(getResources().getString(R.string.popup_menu_delete_all))) {
                            // Asks only when entities exist. After removal, the undo icon is
                            // refreshed to match the new history.
                            if (labelEditorView.getEntities().size() > 0) {
                                AlertDialog deleteWarningDialog = new AlertDialog.Builder(mContext).create();
                                deleteWarningDialog.setTitle(getResources().getString(R.string.delete_all));
                                deleteWarningDialog.setMessage(getResources().getString(R.string.delete_all_question));
                                deleteWarningDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.text_yes),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dlg, int sumthin) {
                                                labelEditorView.removeAllObjects();
                                                checkEnableHistoryBack();
                                            }
                                        });
                                deleteWarningDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.text_no),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dlg, int sumthin) {
                                                dlg.dismiss();
                                            }
                                        });
                                deleteWarningDialog.show();
                            }
                        } else if (menuItem.getTitle().toString().equals(getResources().getString(R.string.popup_menu_help))) {
                            Intent intent = new Intent(v.getContext(), TipsActivity.class);
                            startActivity(intent);
                        } else if (menuItem.getTitle().toString().equals(getResources().getString(R.string.popup_menu_save_template))) {

                            // Asks for a template name. alphaFilter rejects any inserted text that
                            // is not letters or digits, and the Yes handler enforces the length of
                            // 1 to 10 characters, because setMaxEms only limits the field's width.
                            final AlertDialog.Builder builder = new AlertDialog.Builder(EditLabelActivity.this);

                            builder.setTitle("Input template name.");

                            final EditText et = new EditText(EditLabelActivity.this);
                            et.setFilters(new InputFilter[] { alphaFilter });
                            et.setMaxEms(10);
                            builder.setView(et);

                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String contentStr = et.getText().toString();

                                    if (contentStr.length() > 0) {
                                        if (contentStr.length() <= 10) {
                                            labelEditorView.unselectEntity();
                                            dialogInterface.dismiss();
                                            // The template save runs in an AsyncTask, which shows
                                            // the progress bar and then a notice when it is done.
                                            new ExcuteTemplateSave(EditLabelActivity.this).execute(contentStr);
                                        } else {
                                            Toast.makeText(EditLabelActivity.this, getResources().getString(R.string.error_title_size),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(EditLabelActivity.this, getResources().getString(R.string.enter_title),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });

                            builder.show();
                        }

                        return false;
                    }
                });

                popupMenu.show();
                break;
            case R.id.printer_setting:
                intent = new Intent(v.getContext(), PrintSettingActivity.class);
                intent.putExtra("labelInfo", labelInfo);
                // Its result refreshes tvPageSize.
                startActivityForResult(intent, GO_PRINT_SETTING_ACTIVITY);
                break;
            case R.id.ivPrint:
                // The selection is cleared before printing, so nothing is selected when the label
                // bitmap is taken.
                if(labelEditorView.getSelectedEntity() != null) {
                    unselect();
                }
                if (checkPrintConnect()) {
                    // A print already in progress keeps clickable false, so repeated taps are
                    // ignored until ExcutePrint has finished.
                    if(!clickable) {
                        return;
                    }
                    clickable = false;
                    // Both printable flags start true so the first copy can go out at once.
                    // mHandler, set as Common.currentHandler, hides the progress bar when it
                    // receives message 0x01.
                    Common.printable = true;
                    printable = true;
                    Common.currentHandler = mHandler;
                    new ExcutePrint().execute();
                }
                break;
        }
    }

    @OnClick({R.id.text_font_size_increase, R.id.text_font_size_decrease, R.id.text_font_change, R.id.text_entity_edit
            , R.id.text_align_left, R.id.text_align_center, R.id.text_align_right, R.id.text_invert_color
            , R.id.text_format_bold, R.id.text_format_italic, R.id.text_format_underlined})
    public void onClickTextEdittingEventListener(View v) {
        // May be null. The alignment, colour and style cases check for that, and the helper
        // methods check it themselves.
        TextEntity entity = currentTextEntity();

        switch (v.getId()) {
            case R.id.text_font_size_increase:
                this.increaseTextEntitySize();
                break;
            case R.id.text_font_size_decrease:
                this.decreaseTextEntitySize();
                break;
            case R.id.text_font_change:
                this.changeTextEntityFont();
                break;
            case R.id.text_entity_edit:
                this.startTextEntityEditing();
                break;
            case R.id.text_align_left:
                if (entity != null) {
                    entity.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                    entity.updateEntity();
                    this.labelEditorView.invalidate();
                }
                break;
            case R.id.text_align_center:
                if (entity != null) {
                    entity.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    entity.updateEntity();
                    this.labelEditorView.invalidate();
                }
                break;
            case R.id.text_align_right:
                if (entity != null) {
                    entity.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                    entity.updateEntity();
                    this.labelEditorView.invalidate();
                }
                break;
            case R.id.text_invert_color:
                if (entity != null) {

                    // Toggles between black and white; any colour other than black becomes black.
                    if(entity.getLayer().getFont().getColor() == Color.BLACK) {
                        entity.getLayer().getFont().setColor(Color.WHITE);
                    } else {
                        entity.getLayer().getFont().setColor(Color.BLACK);
                    }

                    entity.updateEntity();
                    this.labelEditorView.invalidate();
                }
                break;
            case R.id.text_format_bold:
                if (entity != null) {
                    // Toggles the bold bit and keeps italic. For example, ITALIC (2) | BOLD (1)
                    // gives BOLD_ITALIC (3), and 3 ^ BOLD gives ITALIC again.
                    int textStype = entity.getTextStyle();
                    int currentStyle;
                    if ((entity.getTextStyle() & Typeface.BOLD) == Typeface.BOLD) {
                        currentStyle = textStype ^ Typeface.BOLD;
                    } else {
                        currentStyle = textStype | Typeface.BOLD;
                    }

                    entity.setTextStyle(currentStyle);
                    entity.updateEntity();
                    this.labelEditorView.invalidate();
                }

                break;
            case R.id.text_format_italic:
                if (entity != null) {
                    // The same bit toggle for italic: BOLD (1) | ITALIC (2) gives 3, and 3 ^
                    // ITALIC gives BOLD.
                    int textStype = entity.getTextStyle();
                    int currentStyle;
                    if ((entity.getTextStyle() & Typeface.ITALIC) == Typeface.ITALIC) {
                        currentStyle = textStype ^ Typeface.ITALIC;
                    } else {
                        currentStyle = textStype | Typeface.ITALIC;
                    }
                    entity.setTextStyle(currentStyle);
                    entity.updateEntity();
                    this.labelEditorView.invalidate();
                }
                break;
            case R.id.text_format_underlined:
                if (entity != null) {
                    entity.setTextUnderline(!entity.isTextUnderline());
                    entity.updateEntity();
                    this.labelEditorView.invalidate();
                }
                break;
        }

    }

    @OnClick({R.id.tvLineType, R.id.tvLineThickness, R.id.tvLineCopy, R.id.bt_line_delete_object
            , R.id.tvRectFill, R.id.tvRectLineType, R.id.tvRectThickness, R.id.tvRectCopy, R.id.bt_rect_delete_object
            , R.id.tvImageDegree, R.id.tvImageCopy, R.id.bt_image_delete_object, R.id.tvImageScaleInfo
            , R.id.tvLayoutScaleInfo, R.id.tvPageAspect, R.id.tvPageSize
            , R.id.tvTextDegree, R.id.tvTextCopy, R.id.bt_text_delete_object, R.id.tvTextScaleInfo
            , R.id.ivHistoryBack, R.id.ivEditFont, R.id.tvBarcodeEdit, R.id.tvBarcodeDegree, R.id.tvBarcodeScaleInfo
            , R.id.tvBarcodeCopy, R.id.bt_barcode_delete_object})
    public void onClickEntityControlEventListener(final View v) {
        // The selection at the time of the click. Popup menu listeners read the selection again
        // when an item is chosen, since it can change while the menu is open.
        final MotionEntity entity = labelEditorView.getSelectedEntity();
        TextEntity textEntity;
        ImageEntity imageEntity;
        PopupMenu popupMenu;
        RectEntity rectEntity;
        LineEntity lineEntity;
        BarcodeEntity barcodeEntity;

        switch (v.getId()) {
            case R.id.ivHistoryBack:
                // Undoes the last history step and refreshes the undo icon.
                labelEditorView.popHistory();
                checkEnableHistoryBack();
                break;
            case R.id.ivEditFont:
                // Assumes a text entity is selected; the button is shown only for text selections.
                // Every text property travels as an extra, and the result is applied under
                // GO_FONT_SETTING_ACTIVITY.
                textEntity = currentTextEntity();
                FontProvider fp;
                Intent intent2 = new Intent(v.getContext(), FontSettingActivity.class);
                intent2.putExtra("text", textEntity.getLayer().getText());
                intent2.putExtra("font", textEntity.getLayer().getFont().getTypeface());
                intent2.putExtra("size", textEntity.getLayer().getFont().getSize());
                // Added before the UI size is recalculated below, so the intent carries the value
                // the layer held before this click.
                intent2.putExtra("uiSize", textEntity.getLayer().getFont().getUiSize());
                intent2.putExtra("style", textEntity.getTextStyle());
                intent2.putExtra("underline", textEntity.isTextUnderline());
                intent2.putExtra("inverseColor", textEntity.getReverseColor());
                intent2.putExtra("align", textEntity.getTextAlign());
                intent2.putExtra("autocount", textEntity.isTextAutoCount());
                intent2.putExtra("mUseTemplate", textEntity.isTemplate());
                intent2.putExtra("mPromptText", textEntity.getPromptText());
                intent2.putExtra("mTemplateLength", textEntity.getTemplateLength());
                intent2.putExtra("mCnt", textEntity.getStepCount());
                intent2.putExtra("canvasWidth", labelEditorView.getWidth());
                intent2.putExtra("canvasHeight", labelEditorView.getHeight());

                fp = new FontProvider(getResources());
                // Finds the index of the layer's size in the float size list, defaulting to 0 when
                // it is not there. The UI size is then taken from the parallel UI-size list at
                // that index; a match at index 2 takes the third UI string.
                List<Float> fl = fontProvider.getFontSizeForFLoat();
                int fontIndex = 0;

                for(int i = 0; i < fl.size(); i++) {
                    if(Float.compare(textEntity.getLayer().getFont().getSize(), fl.get(i)) == 0) {
                        fontIndex = i;
                        break;
                    }
                }

                textEntity.getLayer().getFont().setUiSize(Integer.parseInt(fp.getFontSizeForUI().get(fontIndex)));

                startActivityForResult(intent2, GO_FONT_SETTING_ACTIVITY);
                break;
            case R.id.tvTextDegree:
                showObjectRotationDegreePopup(v);
                break;
            case R.id.tvTextCopy:
                if (entity != null && entity instanceof TextEntity) {
                    textEntity = (TextEntity) entity;
                    // The clone is placed by copyEntityAndPosition. Image and barcode clones also
                    // get setBalls once they are placed.
                    labelEditorView.copyEntityAndPosition(textEntity.clone());
                }
                break;
            case R.id.tvImageDegree:
                showObjectRotationDegreePopup(v);
                break;
            case R.id.tvImageCopy:
                if (entity != null && entity instanceof ImageEntity) {
                    imageEntity = (ImageEntity) entity;
                    ImageEntity newImageEntity = imageEntity.clone();
                    labelEditorView.copyEntityAndPosition(newImageEntity);
                    newImageEntity.setBalls();
                }
                break;
            // Same replace flow as a barcode double-tap: delete the selected barcode, then add the
            // new one on the view's queue.
            case R.id.tvBarcodeEdit:
                if (entity != null && entity instanceof BarcodeEntity) {

                    LabelEditChoiceBarcodeTypePopup popup1 = new LabelEditChoiceBarcodeTypePopup();
                    popup1.show(getFragmentManager(), EditLabelActivity.class.getSimpleName());
                    popup1.setOnClickPopup(new LabelEditChoiceBarcodeTypePopup.OnClickPopup() {
                        @Override
                        public void onData(BarcodeInfo info) {
                            labelEditorView.deleteSelectedEntity();
                            addBarcodeEntity(info);
                        }
                    });
                }
                break;
            case R.id.tvBarcodeDegree:
                showObjectRotationDegreePopup(v);
                break;
            case R.id.tvBarcodeCopy:
                if (entity != null && entity instanceof BarcodeEntity) {
                    barcodeEntity = (BarcodeEntity) entity;
                    BarcodeEntity newBarcodeEntity = barcodeEntity.clone();
                    labelEditorView.copyEntityAndPosition(newBarcodeEntity);
                    newBarcodeEntity.setBalls();
                }
                break;
            case R.id.tvRectCopy:
                if (entity != null && entity instanceof RectEntity) {
                    rectEntity = (RectEntity) entity;
                    labelEditorView.copyEntityAndPosition(rectEntity.clone());
                }
                break;
            case R.id.tvLineCopy:
                if (entity != null && entity instanceof LineEntity) {
                    lineEntity = (LineEntity) entity;
                    labelEditorView.copyEntityAndPosition(lineEntity.clone());
                }
                break;
            case R.id.tvLineType:
                // This line-type menu also serves rectangles, so one menu inflates the same item
                // ids for both entity types.
                popupMenu = new PopupMenu(this.mContext, v);
                getMenuInflater().inflate(R.menu.line_type_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        MotionEntity entity1 = labelEditorView.getSelectedEntity();
                        if (entity1 != null && entity1 instanceof LineEntity) {
                            LineEntity lineEntity = (LineEntity) entity1;

                            switch (menuItem.getItemId()) {
                                case R.id.dot:
                                    lineEntity.setLineType(MotionEntity.LineType.DASH);
                                    break;
                                case R.id.normal:
                                    lineEntity.setLineType(MotionEntity.LineType.NORMAL);
                                    break;
                            }
                            labelEditorView.invalidate();
                        } else if (entity1 != null && entity1 instanceof RectEntity) {
                            RectEntity rectEntity = (RectEntity) entity1;

                            switch (menuItem.getItemId()) {
                                case R.id.dot:
                                    rectEntity.setLineType(MotionEntity.LineType.DASH);
                                    break;
                                case R.id.normal:
                                    rectEntity.setLineType(MotionEntity.LineType.NORMAL);
                                    break;
                            }
                            labelEditorView.invalidate();
                        }
                        return false;
                    }
                });
                popupMenu.show();
                break;
            case R.id.tvLineThickness:
                // Thickness choices map the menu ids to LineThick values. Selections that are not
                // lines are ignored here; tvRectThickness handles rectangles.
                popupMenu = new PopupMenu(this.mContext, v);
                getMenuInflater().inflate(R.menu.thickness_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        MotionEntity entity1 = labelEditorView.getSelectedEntity();
                        if (entity1 != null && entity1 instanceof LineEntity) {
                            LineEntity lineEntity = (LineEntity) entity1;

                            switch (menuItem.getItemId()) {
                                case R.id.thick:
                                    lineEntity.setLineThick(MotionEntity.LineThick.THICK);
                                    break;
                                case R.id.normal:
                                    lineEntity.setLineThick(MotionEntity.LineThick.NORMAL);
                                    break;
                                case R.id.thin:
                                    lineEntity.setLineThick(MotionEntity.LineThick.THIN);
                                    break;
                            }
                            labelEditorView.invalidate();
                        }
                        return false;
                    }
                });
                popupMenu.show();
                break;
            case R.id.tvRectFill:
                // Fill choices for rectangles: empty draws only the outline, and the others fill
                // black or white.
                popupMenu = new PopupMenu(this.mContext, v);
                getMenuInflater().inflate(R.menu.rect_fill_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        MotionEntity entity1 = labelEditorView.getSelectedEntity();
                        if (entity1 != null && entity1 instanceof RectEntity) {
                            RectEntity rectEntity = (RectEntity) entity1;

                            switch (menuItem.getItemId()) {
                                case R.id.empty:
                                    rectEntity.setFillType(RectEntity.FillType.STROKE);
                                    break;
                                case R.id.fill_black:
                                    rectEntity.setFillType(RectEntity.FillType.FILL_BLACK);
                                    break;
                                case R.id.fill_white:
                                    rectEntity.setFillType(RectEntity.FillType.FILL_WHITE);
                                    break;
                            }
                            labelEditorView.invalidate();
                        }
                        return false;
                    }
                });
                popupMenu.show();
                break;
            case R.id.tvRectLineType:
                popupMenu = new PopupMenu(this.mContext, v);
                getMenuInflater().inflate(R.menu.line_type_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        MotionEntity entity1 = labelEditorView.getSelectedEntity();
                        if (entity1 != null && entity1 instanceof RectEntity) {
                            RectEntity rectEntity = (RectEntity) entity1;

                            switch (menuItem.getItemId()) {
                                case R.id.dot:
                                    rectEntity.setLineType(MotionEntity.LineType.DASH);
                                    break;
                                case R.id.normal:
                                    rectEntity.setLineType(MotionEntity.LineType.NORMAL);
                                    break;
                            }
                            labelEditorView.invalidate();
                        }
                        return false;
                    }
                });
                popupMenu.show();
                break;
            case R.id.tvRectThickness:
                popupMenu = new PopupMenu(this.mContext, v);
                getMenuInflater().inflate(R.menu.thickness_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        MotionEntity entity1 = labelEditorView.getSelectedEntity();
                        if (entity1 != null && entity1 instanceof RectEntity) {
                            RectEntity rectEntity = (RectEntity) entity1;

                            switch (menuItem.getItemId()) {
                                case R.id.thick:
                                    rectEntity.setLineThick(MotionEntity.LineThick.THICK);
                                    break;
                                case R.id.normal:
                                    rectEntity.setLineThick(MotionEntity.LineThick.NORMAL);
                                    break;
                                case R.id.thin:
                                    rectEntity.setLineThick(MotionEntity.LineThick.THIN);
                                    break;
                            }
                            labelEditorView.invalidate();
                        }
                        return false;
                    }
                });
                popupMenu.show();
                break;
            case R.id.tvTextScaleInfo:
            // Tapping any object scale label sets the selected entity back to scale 1, shown as
            // 100 percent.
            case R.id.tvImageScaleInfo:
            case R.id.tvBarcodeScaleInfo:
                labelEditorView.setSelectedEntityScale(1f);
                break;
            case R.id.tvLayoutScaleInfo:
                // Tapping the layout scale resets the page to scale 1 around the origin. The save
                // path triggers this through performClick.
                labelEditorView.setPageEntityScale(1f, 0, 0);
                break;
            case R.id.tvPageAspect:
                // THEME and COLLECTION labels cannot change orientation or size. The check
                // compares enum names as strings.
                if(labelInfo != null &&
                        (labelInfo.getType().toString().equals("THEME") || labelInfo.getType().toString().equals("COLLECTION"))) {
                    Toast.makeText(this, getString(R.string.do_not_edit), Toast.LENGTH_SHORT).show();
                } else {
                    PopupMenu popup_aspect = new PopupMenu(v.getContext(), v);
                    getMenuInflater().inflate(R.menu.page_aspect_menu, popup_aspect.getMenu());
                    popup_aspect.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            PageEntity page = labelEditorView.getPageEntity();

                            if (page != null) {
                                switch (menuItem.getItemId()) {
                                    case R.id.horizontal:
                                        page.resetHV(true);
                                        break;
                                    case R.id.vertical:
                                        page.resetHV(false);
                                        break;
                                }

                                labelEditorView.invalidate();
                            }

                            return false;
                        }
                    });

                    popup_aspect.show();
                }

                break;
            case R.id.tvPageSize:
                if(labelInfo != null &&
                        (labelInfo.getType().toString().equals("THEME") || labelInfo.getType().toString().equals("COLLECTION"))) {
                    Toast.makeText(this, getString(R.string.do_not_edit), Toast.LENGTH_SHORT).show();
                } else {
                    PrintSettingLabelSizePopup printSettingLabelSizePopup = new PrintSettingLabelSizePopup();
                    printSettingLabelSizePopup.show(getFragmentManager(), PrintSettingActivity.class.getSimpleName());
                    printSettingLabelSizePopup.setOnClickPopup(new PrintSettingLabelSizePopup.OnClickPopup() {
                        @Override
                        public void onData(String s, int i) {
                            // The new size is saved to the preference and shown before the page is
                            // resized. The text must be set first, because isHorizontal parses
                            // tvPageSize for the orientation.
                            SharedPreferencesUtils.getInstance(mContext).setPrintSettingLabelSize(s);
                            tvPageSize.setText(s);
                            PageSize pageSize = Utils.getLabelPageSize(s);

                            labelEditorView.getPageEntity().resetSize(pageSize
                                    .getWidth(), pageSize.getHeight());

                            labelEditorView.initialTranslateAndScale(labelEditorView.getPageEntity());
                            labelEditorView.invalidate();
                            labelEditorView.setPageEntityScale(labelEditorView.getPageEntity().getDefaultScale(), 0, 0);

                            if (labelEditorView.getPageEntity() != null) {
                                labelEditorView.getPageEntity().resetHV(isHorizontal());
                            }
                        }
                    });
                }
                break;
            case R.id.bt_barcode_delete_object:
            case R.id.bt_image_delete_object:
            case R.id.bt_text_delete_object:
            case R.id.bt_line_delete_object:
            case R.id.bt_rect_delete_object:
                // Hides the panel of the deleted entity's type and shows the page panel. The font
                // button is hidden too, since no text stays selected.
                if (entity instanceof TextEntity) {
                    llTextEntityControlPanel.setVisibility(View.GONE);
                } else if (entity instanceof ImageEntity) {
                    llImageEntityControlPanel.setVisibility(View.GONE);
                } else if (entity instanceof RectEntity) {
                    llRectEntityControlPanel.setVisibility(View.GONE);
                } else if (entity instanceof LineEntity) {
                    llLineEntityControlPanel.setVisibility(View.GONE);
                }else if (entity instanceof BarcodeEntity) {
                    llBarcodeEntityControlPanel.setVisibility(View.GONE);
                }
                llLabelPageControlPanel.setVisibility(View.VISIBLE);
                labelEditorView.deleteSelectedEntity();

                if(ivEditFont != null && ivEditFont.getVisibility() == View.VISIBLE) {
                    ivEditFont.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Called between copies on the print task's thread, so the work is posted to the UI thread.
     * Each auto-count text is advanced by the saved increase; a "FAIL" result puts the original
     * text back, and a negative increase stops the loop for all remaining entities.
     */
    private void setTextAutoCounting() {
        LogService.LogD(2, TAG, "++ setTextAutoCounting() ++ ");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (TextEntity entity : labelEditorView.getTextInfoArray()) {
                    if (entity.isTextAutoCount()) {

                        String tempPrinSettingAutoCounting = SharedPreferencesUtils.getInstance(EditLabelActivity.this)
                                .getPrintSettingAutoCounting();
                        // Read and parsed for each entity; a non-numeric preference throws inside
                        // the posted runnable.
                        int increase = Integer.parseInt(tempPrinSettingAutoCounting);

                        if (increase < 0) {
                            return;
                        }

                        String _convertText = Utils.getLongText(entity.getLayer().getText(), increase);
                        if (!_convertText.equals("FAIL")) {
                            entity.getLayer().setText(_convertText);
                        } else {
                            entity.getLayer().setText(entity.getLayer().getOriginalText());
                        }

                        entity.setTextAutoCount(true);
                        entity.updateEntity();
                        labelEditorView.invalidate();
                    }
                }

            }
        });
    }

    /**
     * The barcode counterpart of setTextAutoCounting. It advances auto-count barcode data or
     * restores the original on "FAIL", then calls updatePrintUI, unless a negative increase
     * returned early.
     */
    private void setBarcodeAutoCounting() {
        LogService.LogD(2, TAG, "++ setBarcodeAutoCounting() ++ ");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(int i = 0  ; i < labelEditorView.getBarcodeInfoArray().size(); i++ ) {
                    BarcodeEntity entity = labelEditorView.getBarcodeInfoArray().get(i);

                    if (entity.getBarcodeInfo().isBarcodeAutoCounting()) {
                        String tempPrinSettingAutoCounting = SharedPreferencesUtils.getInstance(EditLabelActivity.this)
                                .getPrintSettingAutoCounting();
                        int increase = Integer.parseInt(tempPrinSettingAutoCounting);

                        if (increase < 0) {
                            return;
                        }

                        String _convertText = Utils.getLongText(entity.getBarcodeInfo().getBarcodeData(), increase);
                        if (!_convertText.equals("FAIL")) {
                            entity.getBarcodeInfo().setBarcodeData(_convertText);
                        } else {
                            entity.getBarcodeInfo().setBarcodeData(entity.getBarcodeInfo().getBarcodeOriginalData());
                        }
                        entity.updateEntity();
                        labelEditorView.invalidate();
                    }
                }
                labelEditorView.updatePrintUI();
            }
        });
    }

    /**
     * Sends the page settings before anything is drawn. The values come from preferences and are
     * converted by the getCurrent helpers below; any parse failure throws into printingData's
     * catch.
     */
    private void setPrintOption(int labelWidth, int labelHeight) {
        LogService.LogD(2, TAG, "++ setPrintOption(" +
                "width : " + labelWidth + ", " +
                "height : " + labelHeight + ") ++ "
        );

        BixolonLabelPrinter _bixolonLabelPrinter = Common.getInstance().getBixolonLabelPrinter();
        _bixolonLabelPrinter.setWidth(labelWidth);
        _bixolonLabelPrinter.setOrientation(getCurrentOrientation());
        _bixolonLabelPrinter.setSpeed(getCurrentSpeed());
        _bixolonLabelPrinter.setDensity(getCurrentDensity());
        _bixolonLabelPrinter.setPrintingType(getCurrentMediaType());
        _bixolonLabelPrinter.setLength(labelHeight, 20,
                getCurrentSensor(), 0);
        // Margins are multiplied by Common.PRINT_DOTS and truncated to int. For example, "2:3"
        // sends 2 × PRINT_DOTS and 3 × PRINT_DOTS.
        _bixolonLabelPrinter.setMargin((int) (getCurrentMargin().get(0) * Common.PRINT_DOTS),
                (int) (getCurrentMargin().get(1) * Common.PRINT_DOTS));
        _bixolonLabelPrinter.setOffset(getCurrentPositionAdjustment().get(0));
        _bixolonLabelPrinter.setCutterPosition(getCurrentPositionAdjustment().get(1));
        _bixolonLabelPrinter.setAutoCutter((boolean) getCurrentCutterOption().get("enabled"),
                (int) getCurrentCutterOption().get("cuttingPeriod"));
    }

    /**
     * Compares the preference with the first entry of label_orientation. Only that first entry
     * selects 84; any other value selects 66.
     */
    private int getCurrentOrientation() {

        String tempPrintSettingOrientation = SharedPreferencesUtils.getInstance(this).getPrintSettingLabelOrientation();
        ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.label_orientation)));

        if (tempPrintSettingOrientation.equals(list.get(0)))
        {
            return 84;
        }
        return 66;
    }

    /**
     * Returns the position of the preference within copy_speed, 0 to 5; a match with the third
     * entry gives 2. With no match it returns 6. The array must have at least six entries, or the
     * lookups throw.
     */
    private int getCurrentSpeed() {

        String tempPrintSettingCopySpeed = SharedPreferencesUtils.getInstance(this).getPrintSettingCopySpeed();
        ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.copy_speed)));

        if (tempPrintSettingCopySpeed.equals(list.get(0))) {
            return 0;
        } else if (tempPrintSettingCopySpeed.equals(list.get(1))) {
            return 1;
        } else if (tempPrintSettingCopySpeed.equals(list.get(2))) {
            return 2;
        } else if (tempPrintSettingCopySpeed.equals(list.get(3))) {
            return 3;
        } else if (tempPrintSettingCopySpeed.equals(list.get(4))) {
            return 4;
        } else if (tempPrintSettingCopySpeed.equals(list.get(5))) {
            return 5;
        }
        return 6;
    }

    /**
     * The density preference is sent as a plain integer; a non-numeric value throws
     * NumberFormatException.
     */
    private int getCurrentDensity() {
        String tempPrintSettingCopyDensity = SharedPreferencesUtils.getInstance(this).getPrintSettingCopyDensity();

        return Integer.parseInt(tempPrintSettingCopyDensity);
    }

    /**
     * The first media_type entry sends 100; any other value sends 116.
     */
    private int getCurrentMediaType() {
        String tempPrintSettingMediaType = SharedPreferencesUtils.getInstance(this).getPrintSettingMediaType();
        ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.media_type)));

        if (tempPrintSettingMediaType.equals(list.get(0)))
        {
            return 100;
        }
        return 116;
    }

    /**
     * The first sensor_type entry sends 71, the second 66, and anything else 67.
     */
    private int getCurrentSensor() {
        String tempPrintSettingSensorType = SharedPreferencesUtils.getInstance(this).getPrintSettingSensorType();
        ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.sensor_type)));

        if (tempPrintSettingSensorType.equals(list.get(0))) {
            return 71;
        } else if (tempPrintSettingSensorType.equals(list.get(1))) {
            return 66;
        }

        return 67;
    }

    /**
     * Expects "left:right". For example, "2:3" gives [2, 3]; a value without a colon throws
     * ArrayIndexOutOfBoundsException.
     */
    private ArrayList<Integer> getCurrentMargin() {
        String tempPrintSettingMargin = SharedPreferencesUtils.getInstance(this).getPrintSettingMargin();
        String[] margins = tempPrintSettingMargin.split(":");
        int leftMargin = Integer.parseInt(margins[0]);
        int rightMargin = Integer.parseInt(margins[1]);

        ArrayList<Integer> list = new ArrayList<>();
        list.add(leftMargin);
        list.add(rightMargin);
        return list;
    }

    /**
     * Takes the number in the first parentheses as the offset and the number in the last as the
     * cutter position. For example, "a(5) b(-3)" gives [5, -3]; with a single pair, both values
     * are the same.
     */
    private ArrayList<Integer> getCurrentPositionAdjustment() {
        String tempPrintSettingPositionAdjustment = SharedPreferencesUtils.getInstance(this).getPrintSettingPositionAdjustment();
        int _offsetStartNum = tempPrintSettingPositionAdjustment.indexOf("(");
        int _offsetEndNum = tempPrintSettingPositionAdjustment.indexOf(")");
        int _cutterStartNum = tempPrintSettingPositionAdjustment.lastIndexOf("(");
        int _cutterEndNum = tempPrintSettingPositionAdjustment.lastIndexOf(")");

        ArrayList<Integer> list = new ArrayList<>();
        list.add(Integer.parseInt(tempPrintSettingPositionAdjustment.substring(_offsetStartNum + 1, _offsetEndNum)));
        list.add(Integer.parseInt(tempPrintSettingPositionAdjustment.substring(_cutterStartNum + 1, _cutterEndNum)));

        return list;
    }

    /**
     * The preference holds a string resource id, which is resolved and compared with the cut
     * option strings. No cut gives disabled with period 0, every cut gives period 1, interval uses
     * the period preference, and any other option uses the copy count as the period.
     */
    private HashMap<String, Object> getCurrentCutterOption() {
        int currentPrintSettingCutOption = SharedPreferencesUtils.getInstance(this).getPrintSettingCutOption();

        HashMap<String, Object> map = new HashMap<>();

        if (getResources().getString(currentPrintSettingCutOption).equals(getResources().getString(R.string.no_cut))) {
            map.put("enabled", false);
            map.put("cuttingPeriod", 0);
        } else if (getResources().getString(currentPrintSettingCutOption).equals(getResources().getString(R.string.every_cut))) {
            map.put("enabled", true);
            map.put("cuttingPeriod", 1);
        } else if (getResources().getString(currentPrintSettingCutOption).equals(getResources().getString(R.string.specified_interval_cut))) {
            map.put("enabled", true);
            map.put("cuttingPeriod", SharedPreferencesUtils.getInstance(this).getPrintSettingCutOptionPeriod());
        } else {
            map.put("enabled", true);
            map.put("cuttingPeriod", Integer.parseInt(SharedPreferencesUtils.getInstance(this).getPrintSettingCopyCount()));
        }
        return map;
    }

    /**
     * Only texts set to a printer font are sent as vector text; the rest are drawn by the printer
     * only if they are in the label bitmap.
     */
    private void setPrintFont(ArrayList<TextEntity> textList) {
        LogService.LogD(2, TAG, "++ setPrintFont() ++ ");

        BixolonLabelPrinter _bixolonLabelPrinter = Common.getInstance().getBixolonLabelPrinter();

        for (int i = 0; i < textList.size(); i++) {
            TextEntity text = textList.get(i);

            if (text.getLayer().getFont().isPrinterFont()) {
                float page_width = labelEditorView.getPageEntity().getWidth();
                float page_height = labelEditorView.getPageEntity().getHeight();
                int editor_width = labelEditorView.getWidth();
                int editor_height = labelEditorView.getHeight();
                String data = text.getLayer().getText();

                // Converts the centre to the top-left corner in editor pixels, then to
                // millimetres, then to dots. For example, centre 300, page width 400, editor 600
                // and text width 80 give 300 - 100 - 40 = 160 px before conversion.
                float xpos = Utils.convertXPixelsToMillimeter(text.absoluteCenterX() + (page_width - editor_width) / 2 - text.getWidth() / 2) * Common.PRINT_DOTS;
                float ypos = Utils.convertYPixelsToMillimeter(text.absoluteCenterY() + (page_height - editor_height) / 2 - text.getHeight() / 2) * Common.PRINT_DOTS;
                int fontType = text.getLayer().getFont().getBixolonPrinterFontType();
                Log.e("XPOS/YPOS", xpos + " / " + ypos);

                int degree = getRotationWithBixolonAPI(text.getLayer().getRotateDegree());
                boolean isInverse = text.getReverseColor();
                // Equality checks, so only a style of exactly BOLD or BOLD_ITALIC counts as bold;
                // the same applies to italic below.
                boolean isBold = text.getTextStyle() == Typeface.BOLD || text.getTextStyle() == Typeface.BOLD_ITALIC;
                Layout.Alignment alignment = text.getTextAlign();

                if (alignment != Layout.Alignment.ALIGN_NORMAL && alignment != Layout.Alignment.ALIGN_CENTER) {
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                }

                boolean isItalic = text.getTextStyle() == Typeface.ITALIC || text.getTextStyle() == Typeface.BOLD_ITALIC;
                int yCoefficientIndex = 76;

                // Both character dimensions are uiSize × PRINT_DOTS ÷ 8, rounded; for example,
                // uiSize 16 gives 2 × PRINT_DOTS. The rotation goes through the helper that maps
                // 0/90/180/270 to 0 to 3.
                _bixolonLabelPrinter.drawVectorFontText(data
                        , (int) xpos
                        , (int) ypos
                        , fontType
                        , Math.round(text.getLayer().getFont().getUiSize() * Common.PRINT_DOTS / 8)
                        , Math.round(text.getLayer().getFont().getUiSize() * Common.PRINT_DOTS / 8)
                        , 0
                        , isBold
                        , isInverse
                        , isItalic
                        , degree
                        , yCoefficientIndex
                        , 0
                );
            }
        }

    }

    /**
     * Sends each barcode at its rotated top-left position: 1D types as native barcodes, and all
     * other types as a rotated bitmap.
     */
    private void setPrintBarcode(ArrayList<BarcodeEntity> objectList) {
        LogService.LogD(2, TAG, "++ setPrintBarcode() ++ ");

        BixolonLabelPrinter _bixolonLabelPrinter = Common.getInstance().getBixolonLabelPrinter();

        for(int i = 0 ; i< objectList.size(); i++) {
            String barcodeType = objectList.get(i).getBarcodeInfo().getBarcodeType();
            String barcodeData = objectList.get(i).getBarcodeInfo().getBarcodeData();

            float page_width = labelEditorView.getPageEntity().getWidth();
            float page_height = labelEditorView.getPageEntity().getHeight();
            int editor_width = labelEditorView.getWidth();
            int editor_height = labelEditorView.getHeight();

            float editor_startX = (page_width - editor_width) / 2;
            float editer_startY = (page_height - editor_height) / 2;

            float width, height;

            // 회전에 따라 width / height 가 뒤집힌다 !!!
            if(objectList.get(i).getLayer().getRotateDegree() == 0) {
                width = objectList.get(i).getWidth();
                height = objectList.get(i).getHeight();
            } else if(objectList.get(i).getLayer().getRotateDegree() == 90) {
                width = objectList.get(i).getHeight() * -1;
                height = objectList.get(i).getWidth();
            } else if(objectList.get(i).getLayer().getRotateDegree() == 180) {
                width = objectList.get(i).getWidth() * -1;
                height = objectList.get(i).getHeight() * -1;
            } else if(objectList.get(i).getLayer().getRotateDegree() == 270) {
                width = objectList.get(i).getHeight();
                height = objectList.get(i).getWidth() * -1;
            } else {
                width = 0;
                height = 0;
            }

            Log.e("TAG+++++++++", "absoluteCenterX : " + objectList.get(i).absoluteCenterX() + " / absoluteCenterY : " + objectList.get(i).absoluteCenterY());
            float xpos = Utils.convertXPixelsToMillimeter(objectList.get(i).absoluteCenterX() + editor_startX - width / 2) * Common.PRINT_DOTS;
            float ypos = Utils.convertYPixelsToMillimeter(objectList.get(i).absoluteCenterY() + editer_startY - height / 2) * Common.PRINT_DOTS;

            // The height always comes from the unrotated height, whatever the rotation.
            float barcodeHeight = Utils.convertYPixelsToMillimeter(objectList.get(i).getHeight()) * Common.PRINT_DOTS;

            // Positions left of or above the page are clamped to 0.
            if(xpos < 0) {
                xpos = 0;
            }
            if (ypos < 0) {
                ypos = 0;
            }

            float rotationDegree = objectList.get(i).getLayer().getRotateDegree();

            if(is1DBarcode(barcodeType)) {
                // Narrow and wide bar widths are scaled by PRINT_DOTS ÷ 8 and rounded; the type
                // name is mapped by get1DBarcodeTypeWithBixolonAPI, where an unknown name gives 0.
                _bixolonLabelPrinter.draw1dBarcode(barcodeData
                        , (int) xpos
                        , (int) ypos
                        , get1DBarcodeTypeWithBixolonAPI(barcodeType)
                        , Math.round(objectList.get(i).getBarcodeInfo().getNarrowWidth() * Common.PRINT_DOTS / 8)
                        , Math.round(objectList.get(i).getBarcodeInfo().getWideWidth() * Common.PRINT_DOTS / 8)
                        , (int)barcodeHeight
                        , getRotationWithBixolonAPI(rotationDegree)
                        , 0
                        , 0
                );

            } else {
                // 2D Barcode
                // getBitmap 으로 바코드의 비트맵을 얻어와서 CompressedImage 로 출력
                try {
                    // The canvas is the entity's size times its layer scale; for example, 100×40
                    // px at scale 1.5 gives 150×60.
                    float scale = objectList.get(i).getLayer().getScale();
                    int canvasWidth = (int)(objectList.get(i).getWidth() * scale);
                    int canvasHeight = (int)(objectList.get(i).getHeight() * scale);

                    float xpos_2d = Utils.convertXPixelsToMillimeter(objectList.get(i).absoluteCenterX() + editor_startX - canvasWidth / 2) * Common.PRINT_DOTS;
                    float ypos_2d = Utils.convertYPixelsToMillimeter(objectList.get(i).absoluteCenterY() + editer_startY - canvasHeight / 2) * Common.PRINT_DOTS;

                    Matrix mat = new Matrix();
                    mat.postRotate(objectList.get(i).getLayer().getRotationInDegrees());

                    float[] destPoints = null;
                    int finalCanvasWidth = 0;
                    int finalCanvasHeight = 0;

                    // Right angles keep the plain offsets, with the 90 and 270 cases swapping
                    // which dimension is halved. Other angles measure the rotated corner points,
                    // and the draw position is pulled back by half the growth; a 100 px canvas
                    // with a 140 px bounding width moves left by half of 40 px converted to dots.
                    float modDeg = rotationDegree % 90;
                    if(modDeg == 0) {
                        if(rotationDegree == 90) {
                            xpos_2d = Utils.convertXPixelsToMillimeter(objectList.get(i).absoluteCenterX() + editor_startX - canvasHeight / 2) * Common.PRINT_DOTS;
                        } else if(rotationDegree == 180) {
                            xpos_2d = Utils.convertXPixelsToMillimeter(objectList.get(i).absoluteCenterX() + editor_startX - canvasWidth / 2) * Common.PRINT_DOTS;
                            ypos_2d = Utils.convertYPixelsToMillimeter(objectList.get(i).absoluteCenterY() + editer_startY - canvasHeight / 2) * Common.PRINT_DOTS;
                        } else if(rotationDegree == 270) {
                            ypos_2d = Utils.convertYPixelsToMillimeter(objectList.get(i).absoluteCenterY() + editer_startY - canvasWidth / 2) * Common.PRINT_DOTS;
                        }
                    } else {
                        destPoints = objectList.get(i).getDestPoints();
                        finalCanvasWidth = (int)width(destPoints);
                        finalCanvasHeight = (int)height(destPoints);
                    }

                    if(xpos_2d < 0) {
                        xpos_2d = 0;
                    }
                    if (ypos_2d < 0) {
                        ypos_2d = 0;
                    }

                    if(finalCanvasWidth == 0) {
                        finalCanvasWidth = canvasWidth;
                    }
                    if(finalCanvasHeight == 0) {
                        finalCanvasHeight = canvasHeight;
                    }

                    // The source bitmap is scaled to the canvas size, then rotated by the matrix;
                    // the result takes the rotated bounding size.
                    Bitmap barcodeBitmap = Bitmap.createScaledBitmap(objectList.get(i).getBitmap(), canvasWidth, canvasHeight, true);
                    barcodeBitmap = Bitmap.createBitmap(barcodeBitmap, 0, 0, canvasWidth, canvasHeight, mat, true);

                    _bixolonLabelPrinter.drawCompressionImage(barcodeBitmap
                            , (int)(xpos_2d) - (int)(Utils.convertXPixelsToMillimeter((finalCanvasWidth - canvasWidth)) * Common.PRINT_DOTS) / 2
                            , (int)(ypos_2d) - (int)(Utils.convertXPixelsToMillimeter((finalCanvasHeight - canvasHeight)) * Common.PRINT_DOTS) / 2
                            , (int)(Utils.convertXPixelsToMillimeter(barcodeBitmap.getWidth()) * Common.PRINT_DOTS)
                            , 50
                            , false
                    );

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A type counts as 1D only when it equals an entry of menu_1d_barcode exactly; everything else
     * takes the bitmap path.
     */
    private boolean is1DBarcode(String barcodeType) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menu_1d_barcode)));

        for (int i = 0; i < list.size(); i++) {
            if (barcodeType.equals(list.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps type names to the printer's 1D codes. The names must match the stored type strings
     * exactly, spelling included, and unknown names fall back to 0, the same code as Code39.
     */
    private int get1DBarcodeTypeWithBixolonAPI(String barcodeType) {
        int type = 0;
        switch (barcodeType) {
            case "Code39":
                type = 0;
                break;
            case "Iterleaved 2of5":
                type = 2;
                break;
            case "Codabar":
                type = 3;
                break;
            case "Code93":
                type = 4;
                break;
            case "Code128":
                type = 1;
                break;
            case "UPC-A":
                type = 5;
                break;
            case "UPC-E":
                type = 6;
                break;
            case "EAN13":
                type = 7;
                break;
            case "EAN8":
                type = 8;
                break;
            case "UPC/EAN128":
                type = 9;
                break;
            case "Code11":
                type = 10;
                break;
            case "Planet":
                type = 11;
                break;
            case "Industrial 2of5":
                type = 12;
                break;
            case "Standard 2of5":
                type = 13;
                break;
            case "Logmars":
                type = 14;
                break;
            case "UPC_EAN_EXTENSION":
                type = 15;
                break;
            case "Postnet":
                type = 16;
                break;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK ends here, so the RESULT_OK checks inside the cases always
        // pass.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:     // symbol 선택 완료 시 자동 삽입
                if (resultCode == RESULT_OK) {
                    SymbolInfo symbolInfo;
                    if (data != null) {
                        // The symbol arrives as a Serializable extra and is added with entity type
                        // SYMBOL; a frame below is added with type FRAME.
                        symbolInfo = (SymbolInfo) data.getExtras().getSerializable("symbolInfo");
                        addImageEntity(symbolInfo);
                    }
                }
                break;
            case 4:     // frame 선택 완료 시 자동 삽입
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        FrameInfo frame = (FrameInfo) data.getExtras().getSerializable("frameInfo");
                        Log.d(getClass().getSimpleName(), "category : " + frame.getCategory() + ", frameID : " + frame.getId());
                        addImageEntity(frame);
                    }
                }
                break;
            case GO_PRINT_SETTING_ACTIVITY:
                // Only the size label is refreshed from the preference here.
                String tempPrintSettingSize = SharedPreferencesUtils.getInstance(this).getPrintSettingLabelSize();
                tvPageSize.setText(tempPrintSettingSize);
                break;
            case GO_FONT_SETTING_ACTIVITY:
                // Reads the font screen's result, using defaults for missing extras, and applies
                // it only when a text entity is still selected.
                String mfont = data.getStringExtra("font");
                String mText = data.getStringExtra("text");
                Float mSize = data.getFloatExtra("size", 0);
                int mStyle = data.getIntExtra("style", 0);
                boolean mUnderline = data.getBooleanExtra("underline", false);
                boolean mInverseColor = data.getBooleanExtra("inverseColor", false);
                Layout.Alignment mAlign = (Layout.Alignment) data.getSerializableExtra("align");
                boolean mAutoCount = data.getBooleanExtra("autocount", false);
                int size = data.getIntExtra("uiSize", 15);

                String mPromptText = data.getStringExtra("mPrompt");
                boolean mUseTemplate = data.getBooleanExtra("mUseTemplate", false);
                int mTemplateLength = data.getIntExtra("mTemplateLength", 10);
                int mCount = data.getIntExtra("mCount", 0);

                TextEntity entity = currentTextEntity();
                if (entity != null) {
                    entity.getLayer().setText(mText);
                    entity.getLayer().getFont().setTypeface(mfont);
                    entity.getLayer().getFont().setSize(mSize);
                    entity.getLayer().getFont().setUiSize(size);
                    entity.setTextStyle(mStyle);
                    entity.setTextUnderline(mUnderline);
                    entity.setReverseColor(mInverseColor);

                    float mdx = 0;
                    // When the alignment changes, the entity is shifted so the text keeps its
                    // visual anchor. NORMAL to CENTER moves it by width/2, and NORMAL to OPPOSITE
                    // by the full width; the reverse changes move it by the negative amounts.
                    if (mAlign != entity.getTextAlign()) {
                        if (entity.getTextAlign() == Layout.Alignment.ALIGN_NORMAL) {
                            if (mAlign == Layout.Alignment.ALIGN_CENTER) {
                                mdx = entity.getWidth() / 2;
                            } else if (mAlign == Layout.Alignment.ALIGN_OPPOSITE) {
                                mdx = entity.getWidth();
                            }
                        } else if (entity.getTextAlign() == Layout.Alignment.ALIGN_CENTER) {
                            if (mAlign == Layout.Alignment.ALIGN_NORMAL) {
                                mdx = -entity.getWidth() / 2;
                            } else if (mAlign == Layout.Alignment.ALIGN_OPPOSITE) {
                                mdx = entity.getWidth() / 2;
                            }
                        } else if (entity.getTextAlign() == Layout.Alignment.ALIGN_OPPOSITE) {
                            if (mAlign == Layout.Alignment.ALIGN_NORMAL) {
                                mdx = -entity.getWidth();
                            } else if (mAlign == Layout.Alignment.ALIGN_CENTER) {
                                mdx = -entity.getWidth() / 2;
                            }
                        }

                    }

                    // The pixel shift is divided by the editor width before postTranslate. For
                    // example, 200 px on an 800 px editor gives 0.25.
                    entity.getLayer().postTranslate(mdx / labelEditorView.getWidth(), 0);
                    entity.setTextAlign(mAlign);
                    entity.setTextAutoCount(mAutoCount);
                    entity.updateEntity();
                    this.labelEditorView.invalidate();

                    entity.setTemplate(mUseTemplate);

                    if (mUseTemplate == true) {
                        entity.setPromptText(mPromptText);
                        entity.setTemplateLength(mTemplateLength);
                        entity.setStepCount(mCount);
                    }

                    // The text was set above, so textChanged finds no difference and only sets
                    // firstPrint to true. The check below therefore passes, and the edited text
                    // becomes the original that auto-count restores.
                    this.textChanged(mText);

                    if (entity.isFirstPrint()) {
                        entity.getLayer().setOriginalText(mText);
                    }

                    labelEditorView.updateUI();
                }
                break;
        }

    }

    /**
     * Maps exact right angles to the printer's rotation codes, 0 to 3. Any other angle, such as
     * 45, falls through to 0.
     */
    private int getRotationWithBixolonAPI(float rotationDegree) {
        int rotation = (int)rotationDegree;
        int degree = 0;

        switch (rotation) {
            case 0 :
                degree = 0;
                break;
            case 90:
                degree = 1;
                break;
            case 180:
                degree = 2;
                break;
            case 270:
                degree = 3;
                break;
        }

        return degree;
    }

    /**
     * Each menu item's order, 0 to 3, selects 0, 90, 180 or 270 degrees. Barcodes also rotate
     * their handles, and every choice is pushed to history so it can be undone.
     */
    private void showObjectRotationDegreePopup(View v) {
        PopupMenu popupMenu = new PopupMenu(this.mContext, v);
        getMenuInflater().inflate(R.menu.rotate_degree_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                MotionEntity entity = labelEditorView.getSelectedEntity();
                if (entity != null) {

                    switch (menuItem.getOrder()) {
                        case 0:
                            if (entity instanceof BarcodeEntity) {
                                ((BarcodeEntity) entity).rotationBalls(0.0F);
                            }
                            entity.setRotationInDegree(0.0F);
                            break;
                        case 1:
                            if (entity instanceof BarcodeEntity) {
                                ((BarcodeEntity) entity).rotationBalls(90.0F);
                            }
                            entity.setRotationInDegree(90.0F);
                            break;
                        case 2:
                            if (entity instanceof BarcodeEntity) {
                                ((BarcodeEntity) entity).rotationBalls(180.0F);
                            }
                            entity.setRotationInDegree(180.0F);
                            break;
                        case 3:
                            if (entity instanceof BarcodeEntity) {
                                ((BarcodeEntity) entity).rotationBalls(270.0F);
                            }
                            entity.setRotationInDegree(270.0F);
                            break;
                    }
                    labelEditorView.invalidate();
                    labelEditorView.pushHistoryNowEntitines();
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Every add method does nothing without a page entity, builds the entity on the view's queue
     * with the editor's measured size, places it, and refreshes the undo icon.
     */
    private void addImageEntity(final int resId) {
        if (labelEditorView.getPageEntity() != null) {
            labelEditorView.post(new Runnable() {
                @Override
                public void run() {
                    Layer layer = new Layer();
                    ImageEntity entity = new ImageEntity(layer, labelEditorView.getWidth(), labelEditorView.getHeight(), labelEditorView, resId);
                    labelEditorView.addEntityAndPosition(entity);
                    checkEnableHistoryBack();
                }
            });
        }
    }

    private void addImageEntity(final SymbolInfo symbol) {
        if (labelEditorView.getPageEntity() != null) {
            labelEditorView.post(new Runnable() {
                @Override
                public void run() {
                    Layer layer = new Layer();
                    ImageEntity entity = new ImageEntity(layer, labelEditorView.getWidth(), labelEditorView.getHeight(), labelEditorView, symbol);
                    entity.setType(EntityType.SYMBOL);
                    labelEditorView.addEntityAndPosition(entity);
                    checkEnableHistoryBack();
                }
            });
        }
    }

    private void addImageEntity(final FrameInfo frame) {
        if (labelEditorView.getPageEntity() != null) {
            labelEditorView.post(new Runnable() {
                @Override
                public void run() {
                    Layer layer = new Layer();
                    ImageEntity entity = new ImageEntity(layer, labelEditorView.getWidth(), labelEditorView.getHeight(), labelEditorView, frame);
                    entity.setType(EntityType.FRAME);
                    labelEditorView.addEntityAndPosition(entity);
                    checkEnableHistoryBack();
                }
            });
        }
    }

    private void addImageEntity(final String resPath) {
        if (labelEditorView.getPageEntity() != null) {
            labelEditorView.post(new Runnable() {
                @Override
                public void run() {
                    Layer layer = new Layer();
                    // The path comes from resolving a picked Uri; the entity is tagged as IMAGE.
                    ImageEntity entity = new ImageEntity(layer, labelEditorView.getWidth(), labelEditorView.getHeight(), labelEditorView, resPath);
                    entity.setType(EntityType.IMAGE);
                    labelEditorView.addEntityAndPosition(entity);
                    checkEnableHistoryBack();
                }
            });
        }
    }

    protected void addTextEntity() {
        if (labelEditorView.getPageEntity() != null) {
            labelEditorView.post(new Runnable() {
                @Override
                public void run() {
                    // A new text gets createTextLayer's defaults. It is recentred on its own
                    // absolute centre after being placed, then redrawn.
                    final TextLayer layer = createTextLayer();
                    final TextEntity entity = new TextEntity(layer, labelEditorView.getWidth(), labelEditorView.getHeight(), fontProvider, labelEditorView);
                    labelEditorView.addEntityAndPosition(entity);
                    entity.moveCenterTo(entity.absoluteCenter());
                    labelEditorView.invalidate();
                    checkEnableHistoryBack();
                }
            });
        }
    }

    private void addRectEntity() {
        if (labelEditorView.getPageEntity() != null) {
            labelEditorView.post(new Runnable() {
                @Override
                public void run() {
                    Layer layer = new Layer();
                    RectEntity entity = new RectEntity(layer, labelEditorView.getWidth(), labelEditorView.getHeight(), labelEditorView);
                    labelEditorView.addEntityAndPosition(entity);
                    checkEnableHistoryBack();
                }
            });
        }
    }

    private void addLineEntity() {
        if (labelEditorView.getPageEntity() != null) {
            labelEditorView.post(new Runnable() {
                @Override
                public void run() {
                    Layer layer = new Layer();
                    LineEntity entity = new LineEntity(layer, labelEditorView.getWidth(), labelEditorView.getHeight(), labelEditorView);
                    labelEditorView.addEntityAndPosition(entity);
                    checkEnableHistoryBack();
                }
            });
        }
    }

    private void addCircleEntity() {
        if (labelEditorView.getPageEntity() != null) {
            labelEditorView.post(new Runnable() {
                @Override
                public void run() {
                    Layer layer = new Layer();
                    RectEntity entity = new RectEntity(layer, labelEditorView.getWidth(), labelEditorView.getHeight(), labelEditorView);
                    labelEditorView.addEntityAndPosition(entity);
                    checkEnableHistoryBack();
                }
            });
        }
    }

    /**
     * A barcode whose bitmap cannot be created shows a toast and is not added. The original data
     * is recorded only on success; auto-count uses it to restore the value after a set.
     */
    private void addBarcodeEntity(final BarcodeInfo barcodeInfo) {
        if (labelEditorView.getPageEntity() != null) {
            labelEditorView.post(new Runnable() {
                @Override
                public void run() {
                    Layer layer = new Layer();
                    String data = barcodeInfo.getBarcodeData();
                    BarcodeEntity entity = new BarcodeEntity(layer, labelEditorView.getWidth(), labelEditorView.getHeight(), labelEditorView, barcodeInfo);

                    if(entity.getBitmap() == null) {
                        Toast.makeText(EditLabelActivity.this, R.string.failed_create_image, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    barcodeInfo.setBarcodeOriginalData(data);
                    labelEditorView.addEntityAndPosition(entity);
                    checkEnableHistoryBack();
                }
            });
        }
    }

    /**
     * The undo icon follows the history size; callers shown here ignore the returned flag.
     */
    private boolean checkEnableHistoryBack() {
        LogService.LogD(2, TAG, "++ checkEnableHistoryBack() ++ ");

        if (labelEditorView.getHistorySize() > 0) {
            ivHistoryBack.setImageResource(R.drawable.ic_shift_left);
        } else {
            ivHistoryBack.setImageResource(R.drawable.ic_shift_left_off);
        }

        return labelEditorView.getHistorySize() > 0;
    }

    private void increaseTextEntitySize() {
        LogService.LogD(2, TAG, "++ increaseTextEntitySize() ++ ");
        TextEntity entity = currentTextEntity();
        if (entity != null) {
            // Each click changes the font size by a fixed 0.008F step; decreaseTextEntitySize uses
            // the same step.
            entity.getLayer().getFont().increaseSize(0.008F);
            entity.updateEntity();
            this.labelEditorView.invalidate();
        }
    }

    private void  decreaseTextEntitySize() {
        LogService.LogD(2, TAG, "++ decreaseTextEntitySize() ++ ");
        TextEntity entity = currentTextEntity();

        if (entity != null) {
            entity.getLayer().getFont().decreaseSize(0.008F);
            entity.updateEntity();
            this.labelEditorView.invalidate();
        }
    }

    private void changeTextEntityColor() {
        TextEntity entity = currentTextEntity();
        if (entity == null) {
            return;
        }
        entity.getLayer().getFont().getColor();
    }

    private void changeTextEntityFont() {
        LogService.LogD(2, TAG, "++ changeTextEntityFont() ++ ");
        // Lists fontProvider's font names in a dialog. Choosing a printer font resets the entity's
        // rotation to 0.
        final List<String> fonts = fontProvider.getFontNames();
        final FontsAdapter adapter = new FontsAdapter(mContext, fonts, fontProvider);


        new AlertDialog.Builder(this)
                .setTitle("폰트 선택")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextEntity entity = currentTextEntity();
                        if (entity == null) {
                            return;
                        }
                        entity.getLayer().getFont().setTypeface(fonts.get(which));

                        if (entity.getLayer().getFont().isPrinterFont()) {
                            entity.setRotationInDegree(0);
                        }

                        entity.updateEntity();
                        labelEditorView.invalidate();
                    }
                }).show();
    }

    /**
     * Marks the selected text as being edited and opens TextEditorDialogFragment with its text;
     * edits come back through textChanged.
     */
    private void startTextEntityEditing() {
        LogService.LogD(2, TAG, "++ startTextEntityEditing() ++ ");
        TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            textEntity.setEditting(true);
            TextEditorDialogFragment.getInstance(textEntity.getLayer().getText(), textEntity)
                    .show(getFragmentManager(), TextEditorDialogFragment.class.getName());
        }
    }

    /**
     * Null when nothing is selected or the selection is not a text entity; the text handlers rely
     * on this.
     */
    @Nullable
    private TextEntity currentTextEntity() {
        LogService.LogD(2, TAG, "++ currentTextEntity() ++ ");
        if ( labelEditorView != null && labelEditorView.getSelectedEntity() instanceof TextEntity) {
            return (TextEntity) labelEditorView.getSelectedEntity();
        } else {
            return null;
        }
    }

    /**
     * Every new text starts black, at size 0.051600005F, in the default font, with the text
     * "Label".
     */
    private TextLayer createTextLayer() {
        LogService.LogD(2, TAG, "++ createTextLayer() ++ ");
        TextLayer textLayer = new TextLayer();
        Font font = new Font();
        font.setColor(Color.BLACK);
        font.setSize(0.051600005F);
        font.setTypeface(fontProvider.getDefaultFontName());

        textLayer.setFont(font);
        textLayer.setText("Label");

        return textLayer;
    }

    /**
     * Always sets firstPrint to true on the selected text, but updates and redraws only when the
     * text actually differs.
     */
    @Override
    public void textChanged(@NonNull String text) {
        LogService.LogD(2, TAG, "++ textChanged() ++ ");
        TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            textEntity.setFirstPrint(true);
            TextLayer textLayer = textEntity.getLayer();
            if (!text.equals(textLayer.getText())) {
                textLayer.setText(text);
                textEntity.updateEntity();
                labelEditorView.invalidate();
            }
        }
    }

    /**
     * With entities on the page, a first back press that finds a selection only clears it. After
     * that, a non-empty page asks before leaving, and an empty page leaves at once.
     */
    @Override
    public void onBackPressed() {
        if ( labelEditorView != null && labelEditorView.getEntities().size() > 0) {
            if ( labelEditorView.getSelectedEntity() != null ) {
                labelEditorView.unselectEntity();
                return;
            }
        }

        if( labelEditorView.getEntitiesSize() > 0 ) {
            AlertDialog deleteWarningDialog = new AlertDialog.Builder(mContext).create();
            deleteWarningDialog.setTitle(getResources().getString(R.string.finish));
            deleteWarningDialog.setMessage(getResources().getString(R.string.edit_finish));
            deleteWarningDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.text_yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dlg, int sumthin) {
                            EditLabelActivity.super.onBackPressed();
                        }
                    });
            deleteWarningDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.text_no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dlg, int sumthin) {
                            dlg.dismiss();
                        }
                    });
            deleteWarningDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Saves on a new thread. A missing id gets a new one made from the type name, and the page
     * size falls back to the preference when the label has none. The last argument is true when
     * the label already had an id.
     */
    private void saveLabel(final LabelInfo label, final boolean isShowMsg) {

        LogService.LogD(2, TAG, "++ saveLabel() ++ ");

        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = label.getLabelId();

                // new label
                if( id == null ) {
                    id = Common.getNewId(label.getType().name(), null);
                }

                labelEditorView.saveLabel(label.getType(), label.getSubType(), id,
                        label.getLabelPageSize() != null && !label.getLabelPageSize().equals("") ?
                                label.getLabelPageSize() : SharedPreferencesUtils.getInstance(mContext).getPrintSettingLabelSize(),
                        label.getLabelId() != null );

                if(!isShowMsg) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg;
                        // The message depends on whether the label had an id: none gives the save
                        // message, and an existing id gives the edit message.
                        if(label.getLabelId() == null) {
                            msg = getResources().getString(R.string.label_sucess_save);
                        } else {
                            msg = getResources().getString(R.string.label_sucess_edit);
                        }

                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    }
                });

            }
        }).start();
    }

    private void saveLastestLabel(final Bitmap bitmap) {

        LogService.LogD(2, TAG, "++ saveLastestLabel() ++ ");

        LabelInfo info;

        // Same rules as a save, but with type LASTEST_PRINT. When labelInfo is set, info is a copy
        // of it, so an opened theme or collection keeps its id and type for the later saves and
        // the THEME and COLLECTION checks for aspect, size and print offset.
        if( labelInfo == null) {
            info = new LabelInfo();
            info.setType(LabelType.LASTEST_PRINT);

            if( Common.getInstance().getCurrentEditLabelKind().equals(Common.getInstance().GALLERY_LABEL) ) {
                info.setSubType(LabelSubType.GALLERY);
            } else {
                info.setSubType(LabelSubType.FOUNDATION);
            }
        } else {
            info = new LabelInfo(labelInfo.getLabelId(), labelInfo.getType(), labelInfo.getSubType(), labelInfo.getLabelPath(), labelInfo.getWidth(), labelInfo.getHeight(), labelInfo.getLabelPageSize());
            if(labelInfo.getType() == LabelType.THEME) {
                info.setLabelId(null);
                info.setSubType(LabelSubType.THEME);
            }

            if(labelInfo.getType() == LabelType.COLLECTION) {
                info.setLabelId(null);
                info.setSubType(LabelSubType.COLLECTION);
            }
            if(labelInfo.getType() == LabelType.LASTEST_PRINT) {
                info.setLabelId(null);
                info.setSubType(LabelSubType.FOUNDATION);
            }
            info.setType(LabelType.LASTEST_PRINT);
        }

        // The selection is cleared on the UI thread before the latest-print save starts.
        unselect();
        final LabelInfo finalInfo = info;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = finalInfo.getLabelId();

                // new label
                if( id == null ) {
                    id = Common.getNewId(finalInfo.getType().name(), null);
                }

                // The PNG is written under the path for the type and id, then the bitmap is
                // recycled. The structure is saved last, using the size text read from tvPageSize
                // on this thread.
                String path = Common.getResourcePath(finalInfo.getType().name(), id);
                LabelUtils.writeLabelImage(path, "LASTEST-LABEL.png", bitmap);

                if(bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                labelEditorView.saveLabel(finalInfo.getType(), finalInfo.getSubType(), id,
                        tvPageSize.getText().toString(), finalInfo.getLabelId() != null );
            }
        }).start();

    }
    private String getPrivateResourcePath() {
        return getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * Shows only the given panel and hides every other panel in the list, then hides the page
     * panel even when it was the one requested.
     */
    private void controlPanelVisibleSet(LinearLayout layout) {
        LogService.LogD(2, TAG, "++ controlPanelVisibleSet() ++ ");

        for (LinearLayout panel : controlPanels) {

            if (panel == layout) {
                layout.setVisibility(View.VISIBLE);
            } else {
                panel.setVisibility(View.GONE);
            }
        }

        llLabelPageControlPanel.setVisibility(View.GONE);
    }

    // label 불러올 때, print setting - label size 선택할 때
    private boolean isHorizontal() {
        LogService.LogD(2, TAG, "++ isHorizontal() ++ ");

        String _selectedSize = tvPageSize.getText().toString();
        String s[] = _selectedSize.split(" ");
        String sub = s[0];

        String size[] = sub.split("×");
        float width = Float.parseFloat(size[0]);
        float height = Float.parseFloat(size[1]);

        boolean horizontal = width > height;
        String orientation = horizontal ? "L" : "P";
        labelEditorView.getPageEntity().setOrientation(orientation);


        labelEditorView.getPageEntity().setX(width);
        labelEditorView.getPageEntity().setY(height);
        labelEditorView.getPageEntity().setType(s[1].substring(1, s[1].length() - 1));

        return horizontal;
    }

    /**
     * Toggles only visibility; callers run it on the UI thread, in onPreExecute, onPostExecute,
     * the delayed runnable and mHandler.
     */
    private void isShowProgressBar(boolean isShowPrograssBar) {
        LogService.LogD(2, TAG, "++ isShowProgressBar(" +
                " isShowPrograssBar : + " + isShowPrograssBar +
                ") ++ "
        );

        if (isShowPrograssBar) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Per copy: send the page settings, then the printer-font texts and the barcodes, then the
     * label bitmap, then print. Any exception ends up in checkPrintConnect and returns false, which
     * ends the print job.
     */
    private boolean printingData(boolean isLast) {
        LogService.LogD(2, TAG, "++ printingData(" +
                " isNewSet : + " + isLast +
                ") ++ "
        );

        try {
            // The label bitmap is taken before any printer command, then the settings, the
            // printer-font texts and the barcodes are sent, so the bitmap is drawn after them.
            Bitmap bitmap = labelEditorView.getLabelBitmap(true);
            setPrintOption((int) Math.round(Utils.getInstance().getLabelWidthForPrint(tvPageSize.getText().toString())),
                    (int) Math.round(Utils.getInstance().getLabelHeightForPrint(tvPageSize.getText().toString())));
            setPrintFont(labelEditorView.getTextInfoArray());
            setPrintBarcode(labelEditorView.getBarcodeInfoArray());

            double width = Utils.getInstance().getLabelWidthForPrint(tvPageSize.getText().toString());

            // Opened THEME and COLLECTION labels draw the bitmap at 5,5; every other label draws
            // at 0,0. In both cases a PNG copy is written to temp.in, and write errors are only
            // printed.
            if(labelInfo != null && (labelInfo.getType().toString().equals("THEME") || labelInfo.getType().toString().equals("COLLECTION"))) {
                Common.getInstance().getBixolonLabelPrinter().drawCompressionImage(bitmap, 5, 5, (int)width, 50, true);

                try {
                    String path = Utils.getExternalLAPath() + "temp.in";
                    FileOutputStream fos = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                }catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Common.getInstance().getBixolonLabelPrinter().drawCompressionImage(bitmap, 0, 0, (int)width, 50, true);

                try {
                    String path = Utils.getExternalLAPath() + "temp.in";
                    FileOutputStream fos = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Common.getInstance().getBixolonLabelPrinter().print(1, 1);
            // Non-final copies advance the counted fields for the next copy. The final copy of a
            // set restores their originals, so every set starts from the same values.
            if(isLast == false) {
                setTextAutoCounting();
                setBarcodeAutoCounting();
            } else {
                setAutoCountOriginData();
            }
            // Lets the waiting loop in ExcutePrint send the next copy.
            printable = true;
            return true;
        } catch (Exception e) {
            checkPrintConnect();
            return false;
        }
    }

    /**
     * Posts the unselect to the UI thread, so it can be called from the print task's background
     * thread.
     */
    private void unselect() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                labelEditorView.unselectEntity();
            }
        });
    }

    /**
     * Saves the page as a named template in the background and shows a notice when it is done. The
     * progress bar is hidden both when the notice appears and again on confirm.
     */
    class ExcuteTemplateSave extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        public ExcuteTemplateSave(Context context) {
            progressDialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            isShowProgressBar(true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the background thread and reads tvPageSize's text from there.
            labelEditorView.saveTempalte(params[0], tvPageSize.getText().toString());

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            AlertDialog deleteWarningDialog = new AlertDialog.Builder(EditLabelActivity.this).create();
            deleteWarningDialog.setTitle(getResources().getString(R.string.notice));
            deleteWarningDialog.setMessage(getResources().getString(R.string.label_sucess_save));
            deleteWarningDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.text_confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dlg, int sumthin) {
                            dlg.dismiss();
                            isShowProgressBar(false);
                        }
                    });
            deleteWarningDialog.show();
            isShowProgressBar(false);
            super.onPostExecute(result);
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0x01:
                    isShowProgressBar(false);
                    break;
            }
        }
    };

    /**
     * Runs the copy and set loop off the UI thread, then saves the latest label and, after a
     * one-second delay, allows another print.
     */
    class ExcutePrint extends AsyncTask<String, Void, String> {

        public ExcutePrint(){

        }

        @Override
        protected void onPreExecute() {
            isShowProgressBar(true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            int _intPrinSettingCopyCount;
            int _intPrintSettingSetCount;
            String tempPrinSettingCopyCount = SharedPreferencesUtils.getInstance(mContext)
                    .getPrintSettingCopyCount();
            // Both counts are parsed from preferences; a non-numeric value throws here on the
            // background thread.
            _intPrinSettingCopyCount = Integer.parseInt(tempPrinSettingCopyCount);

            String tempPrinSettingSetCount = SharedPreferencesUtils.getInstance(mContext)
                    .getPrintSettingSetCount();
            _intPrintSettingSetCount = Integer.parseInt(tempPrinSettingSetCount);

            // Runs set count times copy count. Each copy waits until both printable flags are
            // true, clears them, then prints. The wait polls in a loop without sleeping. E.g. 2
            // sets of 3 copies print 6 times. The third copy of each set is sent with isLast true,
            // so counted fields go back to their original values and every set counts from the
            // same start. A copy that fails ends the job.
            for (int j = 0; j < _intPrintSettingSetCount; j++) {
                int i = 0;

                // 매수만큼 출력될 때까지 출력 가능 상태가 되기를 기다린다
                while (true) {
                    // The flags are cleared before printingData is called, so the same copy is not
                    // sent twice; printingData sets printable back to true after a successful
                    // copy.
                    if (printable && i < _intPrinSettingCopyCount && Common.printable) {
                        printable = false;
                        Common.printable = false;
                        i++;
                        if (!printingData(i == _intPrinSettingCopyCount)) {
                            return "F";
                        }
                        continue;
                    }
                    // Once the copy count is reached, printable is left true for the next set and
                    // the inner loop ends; until then the loop keeps polling.
                    if (i >= _intPrinSettingCopyCount) {
                        printable = true;
                        break;
                    }
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // A status request is sent first, and a missing printer object is ignored. The
                // label bitmap is then saved as the last printed label, unless a copy failed.
                Common.getInstance().getBixolonLabelPrinter().getStatus(true);
            }catch (NullPointerException e) {

            }
            // The latest label is saved only when no copy failed.
            if (!"F".equals(result))
                saveLastestLabel(labelEditorView.getLabelBitmap(false));

            // The progress bar and print button stay locked for one more second after the job has
            // finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowProgressBar(false);
                    clickable = true;
                }
            }, 1000);
        }
    }

    /**
     * Picks the connection icon from Common's type: 0 shows no icon, 1 and 2 use the drawables
     * named for bluetooth and wifi, and any other value uses the usb drawable.
     */
    private void setConnectInterfaceType() {
        int connectType = Common.getInstance().getCurrentConnectType();
        Drawable drawable = null;

        LogService.LogD(2, TAG, "setConnectInterfaceType() : " + connectType );

        if (connectType == 0) {
            drawable = null;
        } else if (connectType == 1) {
            drawable = getResources().getDrawable(R.drawable.ic_edit_bluetooth);
        } else if (connectType == 2) {
            drawable = getResources().getDrawable(R.drawable.ic_edit_wifi);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_edit_usb);
        }

        ImageView _connIv = (ImageView) findViewById(R.id.conn_print_image);
        _connIv.setImageDrawable(drawable);
    }

    // 개체의 모든 원래 텍스트로 돌리면서 auto Count 변수 true 로
    private void setAutoCountOriginData() {
        // Runs after the last copy of a set. It restores the original text and barcode data of
        // auto-count entities, then calls updatePrintUI.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (TextEntity entity : labelEditorView.getTextInfoArray()) {
                    if (entity.isTextAutoCount()) {
                        entity.getLayer().setText(entity.getLayer().getOriginalText());
                        entity.setTextAutoCount(true);  // true
                        entity.updateEntity();
                        labelEditorView.invalidate();
                    }
                }

                for(int i = 0  ; i < labelEditorView.getBarcodeInfoArray().size(); i++ ) {
                    BarcodeEntity entity = labelEditorView.getBarcodeInfoArray().get(i);

                    if (entity.getBarcodeInfo().isBarcodeAutoCounting()) {
                        entity.getBarcodeInfo().setBarcodeData(entity.getBarcodeInfo().getBarcodeOriginalData());
                        entity.updateEntity();
                        labelEditorView.invalidate();
                    }
                }
                labelEditorView.updatePrintUI();
            }
        });

    }

    /**
     * Width of the box around the x values at even indexes. For example, points (10,0), (50,20),
     * (30,40) give 50 - 10 = 40.
     */
    private float width(float[] points) {
        float max = 0f;
        float min = 99999f;

        for(int i = 0; i < points.length; i+=2) {
            if(points[i] > max) {
                max = points[i];
            }
            if(points[i] < min) {
                min = points[i];
            }
        }

        return max - min;
    }

    /**
     * Height from the y values at odd indexes; the same points give 40 - 0 = 40.
     */
    private float height(float[] points) {
        float max = 0f;
        float min = 99999f;

        for(int i = 1; i < points.length; i+=2) {
            if(points[i] > max) {
                max = points[i];
            }
            if(points[i] < min) {
                min = points[i];
            }
        }

        return max - min;
    }

    /**
     * Returning null keeps the inserted text, and returning "" drops all of it. Typing "ab1" is
     * kept, while pasting "a-b" inserts nothing. Deletions pass an empty source, which matches the
     * pattern, so they are always allowed.
     */
    private InputFilter alphaFilter = new InputFilter(){
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend){
            String special = "^[a-zA-Z0-9]*$";
            Pattern mPattern = Pattern.compile(special);
            Matcher m= mPattern.matcher(source);

            if(m.matches()){
                return null;
            }
            return "";
        }
    };
}
