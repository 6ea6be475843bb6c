/*
 * Shows a list of stored labels for one label type and subtype, and opens the label editor when an
 * item is tapped. The type and subtype come from the launching intent; setData reads a JSON index
 * of labels with Gson, keeps only the matching subtype and attaches an adapter that reports taps
 * back through a callback. When the editor returns, the list is cleared and rebuilt after a short
 * delay. For the latest-print type, a popup menu can delete every stored label and its folder.
 * Other helpers turn text and barcode entities into drawing calls on the shared label printer
 * object, mapping rotations and barcode names to the integer codes that library takes.
 */
package com.bixolon.labelartist.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.adapter.LabelListAdapter;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.dialog.DisConnectPrintPopup;
import com.bixolon.labelartist.editor.custom.LabelSubType;
import com.bixolon.labelartist.editor.custom.LabelType;
import com.bixolon.labelartist.editor.utils.FontProvider;
import com.bixolon.labelartist.editor.utils.LabelUtils;
import com.bixolon.labelartist.editor.widget.data.MotionViewData;
import com.bixolon.labelartist.editor.widget.data.PageEntityData;
import com.bixolon.labelartist.editor.widget.data.TextEntityData;
import com.bixolon.labelartist.editor.widget.entity.BarcodeEntity;
import com.bixolon.labelartist.editor.widget.entity.PageEntity;
import com.bixolon.labelartist.editor.widget.entity.TextEntity;
import com.bixolon.labelartist.model.LabelInfo;
import com.bixolon.labelartist.util.Utils;
import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LabelListActivity extends BaseActivity {

    private static final Logger L = LoggerFactory.getLogger(LabelListActivity.class);

    /**
     * Request code for the editor; onActivityResult reloads the list only when this code comes
     * back.
     */
    private static final int REQUEST_LABEL_EDIT_ACTIVITY = 1111;
    /**
     * Tag passed to every LogService.LogD call in this class.
     */
    private String TAG = LabelListActivity.class.getSimpleName();

    /**
     * Filled by setData with entries whose subtype matches; setData only appends, so every reload
     * must clear it first or entries would be listed twice.
     */
    private ArrayList<LabelInfo> labelList = new ArrayList<>();
    /**
     * Both type fields are read from the intent in init and stay null when the intent carries no
     * extras; in that case setData never runs and the list stays empty.
     */
    private LabelType labelType;
    private LabelSubType labelSubType;
    @BindView(R.id.rvLabelList)
    RecyclerView rvLabelList;
    private LabelListAdapter labelListAdapter;
    private float mFontSize = 0f;
    @BindView(R.id.ivHistoryBack)
    ImageView ivHistoryBack;
    @BindView(R.id.tvActionBarTitle)
    TextView tvActionBarTitle;
    @BindView(R.id.edit_menu)
    ImageView editMenu;

    /**
     * Set in onCreate before init runs; used as the context for the popup menu and the confirm
     * dialog.
     */
    private Context mContext;
    /**
     * A new popup menu is built on each tap of the edit menu icon.
     */
    private PopupMenu popupMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife binds the annotated views, and the
        // binding must come before init, which reads those views.
        setContentView(R.layout.activity_label_list);
        ButterKnife.bind(this);
        mContext = this;
        init();
    }

    private void init() {
        LogService.LogD(2, TAG, "++ init() ++");
        // Without extras nothing is set up: no layout manager, no adapter and no title.
        if (getIntent().getExtras() != null) {
            labelType = (LabelType) getIntent().getSerializableExtra("LabelType");
            labelSubType = (LabelSubType) getIntent().getSerializableExtra("LabelSubType");
            ivHistoryBack.setVisibility(View.GONE);
            // THEME and COLLECTION are titled by their subtype and hide the edit menu; any other
            // type shows the new-label title and keeps the menu, whose popup only opens for
            // LASTEST_PRINT.
            if (labelType == LabelType.THEME || labelType == LabelType.COLLECTION) {
                String title = Common.getLabelSubTitle(labelSubType);
                tvActionBarTitle.setText(title);
                editMenu.setVisibility(View.GONE);
            } else {
                tvActionBarTitle.setText(Common.getInstance().NEWLY_LABEL);
            }

            rvLabelList.setLayoutManager(new LinearLayoutManager(this));
            // Tells the RecyclerView that adapter changes do not alter its own size, so it can
            // skip a full layout pass on each change.
            rvLabelList.setHasFixedSize(true);
            rvLabelList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            rvLabelList.setItemAnimator(new DefaultItemAnimator());
            setData();
        }
    }

    private void setData() {
        LogService.LogD(2, TAG, "++ setData() ++");
        // Both the folder and the index file name depend on the label type; THEME and COLLECTION
        // read the index through readLabelStructure, other types read it from external storage,
        // and a null StringBuffer there leaves labelsJson null and the list unchanged.
        String labelPath = Common.getResourcePath(labelType.name(), null);
        String labelsJsonName = Common.getLabelsJsonFileName(labelType);
        String labelsJson = null;
        if (labelType == LabelType.THEME || labelType == LabelType.COLLECTION) {
            labelsJson = LabelUtils.readLabelStructure(labelPath, labelsJsonName);
        } else {
            StringBuffer resultStr = LabelUtils.readLabelStructureFromExternal(labelPath, labelsJsonName);
            if (resultStr != null) {
                labelsJson = resultStr.toString();
            }
        }

        if (labelsJson != null) {
            // The anonymous TypeToken subclass keeps the generic List<LabelInfo> type at runtime
            // so Gson can build LabelInfo elements; the assignment to ArrayList relies on Gson
            // creating an ArrayList for a List target.
            ArrayList<LabelInfo> labelInfoArrayList = new Gson().fromJson(labelsJson, new TypeToken<List<LabelInfo>>() {
            }.getType());
            if (labelInfoArrayList != null && labelInfoArrayList.size() > 0) {
                // Sorting happens before filtering, so latest-print entries appear in descending
                // label id order; for example ids 3, 1, 2 are listed as 3, 2, 1.
                if (labelType == LabelType.LASTEST_PRINT) {
                    Collections.sort(labelInfoArrayList, new Descending());
                }
                for (LabelInfo labelInfo : labelInfoArrayList) {
                    // Only entries whose subtype equals the one from the intent are kept; if none
                    // match, no adapter is set, which also leaves the delete-all menu item
                    // disabled.
                    if (labelInfo.getSubType() == labelSubType) {
                        labelList.add(labelInfo);
                    }
                }
                if (labelList.size() > 0) {
                    // setData builds and attaches a fresh adapter each time it finds matches, and
                    // reassigns the field, so later notifyDataSetChanged calls reach the adapter
                    // now on screen.
                    labelListAdapter = new LabelListAdapter(this, labelList, new LabelListAdapter.ItemClickListener() {
                        @Override
                        public void onClickedItem(View view, int position, LabelInfo labelInfo, boolean isEdited) {
                            // An edited tap opens the editor with the moveLabelListActivity flag;
                            // a plain tap on a THEME or COLLECTION item opens it without the flag,
                            // and any other type falls through to reading the stored label files.
                            if (isEdited) {
                                Intent editLabel = new Intent(LabelListActivity.this, EditLabelActivity.class);
                                editLabel.putExtra("labelInfo", labelInfo);
                                editLabel.putExtra("moveLabelListActivity", true);
                                startActivityForResult(editLabel, REQUEST_LABEL_EDIT_ACTIVITY);
                            } else {
                                if (labelType == LabelType.THEME || labelType == LabelType.COLLECTION) {
                                    Intent editLabel = new Intent(LabelListActivity.this, EditLabelActivity.class);
                                    editLabel.putExtra("labelInfo", labelInfo);
                                    startActivityForResult(editLabel, REQUEST_LABEL_EDIT_ACTIVITY);
                                    return;
                                }
                                // The label's own folder is checked for the latest-file entry;
                                // when it is absent the tap does nothing more.
                                String img = labelInfo.getLabelPath() + File.separator + Common.LABEL_LASTEST_FILE;
                                File imgFile = new File(img);
                                if (imgFile.exists()) {
                                    BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                                    StringBuffer structureJson = LabelUtils.readLabelStructureFromExternal(labelInfo.getLabelPath(), Common.LABEL_STRUCTURE_FILE);
                                    Gson gson = new Gson();
                                    // An unreadable structure file reads as null, and a missing one
                                    // as empty text, which parses to null.
                                    MotionViewData motionViewData = structureJson == null ? null : gson.fromJson(structureJson.toString(), MotionViewData.class);
                                    // Without a parsed structure there is no paper info to read,
                                    // so the tap ends here.
                                    if (motionViewData == null) {
                                        return;
                                    }
                                    PageEntityData paperInfo = motionViewData.paperInfo;
                                    // The size text joins width and height with a multiplication
                                    // sign, so a width of 50 and height of 30 gives "50×30".
                                    String paperSize = paperInfo.width + "\u00d7" + paperInfo.height;
                                    Utils.getLabelPageSize(paperSize);
                                }
                            }
                        }
                    });
                    rvLabelList.setAdapter(labelListAdapter);
                }
            }
        }
    }

    /**
     * Rebuilds text entities from a saved structure, where entities holds each entity's JSON and
     * typeEntities holds its type at the same index, so both lists must be the same length. Only
     * TEXT entries produce objects; IMAGE and any other type are passed over. A null type or bad
     * JSON throws inside the try, is printed and skipped, so one broken entity does not stop the
     * rest.
     */
    private ArrayList<TextEntity> getTextEntityArray(int width, int height, MotionViewData motionViewDataInfo, PageEntity pageEntity) {
        ArrayList<TextEntity> motionEntities = new ArrayList<>();
        Gson gson = new Gson();
        FontProvider fontProvider = new FontProvider(getResources());
        for (int i = 0; i < motionViewDataInfo.entities.size(); i++) {
            String entityJson = motionViewDataInfo.entities.get(i);
            TextEntity textEntity = null;
            try {
                switch (motionViewDataInfo.typeEntities.get(i)) {
                    case IMAGE:
                        break;
                    case TEXT:
                        TextEntityData textEntityInfo = gson.fromJson(entityJson, TextEntityData.class);
                        // Each entity is built against the given page size, font provider and page
                        // entity, then its entity data and matrix are updated before it joins the
                        // result.
                        textEntity = new TextEntity(textEntityInfo.motionEntityData.textLayer, width, height, fontProvider, null, pageEntity, textEntityInfo);
                        textEntity.updateEntity();
                        textEntity.updateMatrix();
                        motionEntities.add(textEntity);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return motionEntities;
    }

    /**
     * Walks the same parallel entity and type lists as getTextEntityArray, printing and skipping
     * any exception per entity.
     */
    private ArrayList<BarcodeEntity> getBarcodeEntityArray(int width, int height, MotionViewData motionViewDataInfo, PageEntity pageEntity) {
        ArrayList<BarcodeEntity> motionEntities = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < motionViewDataInfo.entities.size(); i++) {
            String entityJson = motionViewDataInfo.entities.get(i);
            try {
                switch (motionViewDataInfo.typeEntities.get(i)) {
                    case IMAGE:
                        break;
                    case BARCODE:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return motionEntities;
    }

    /**
     * Returns true only when the shared printer object exists and reports a connection. Otherwise
     * it shows a popup that cannot be dismissed by tapping outside and returns false at once,
     * without waiting; the popup's OK opens PrintInitActivity with the moveLabelListActivity flag.
     */
    private boolean checkPrintConnect() {
        BixolonLabelPrinter bixolonLabelPrinter = Common.getInstance().getBixolonLabelPrinter();
        if (bixolonLabelPrinter == null || !bixolonLabelPrinter.isConnected()) {
            DisConnectPrintPopup dialog = new DisConnectPrintPopup();
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), LabelListActivity.class.getSimpleName());
            dialog.setOnClickPopup(new DisConnectPrintPopup.onClickPopup() {
                @Override
                public void onClickOK() {
                    Intent intent = new Intent(getApplicationContext(), PrintInitActivity.class);
                    intent.putExtra("moveLabelListActivity", true);
                    startActivity(intent);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Reverses natural order by comparing the second label id against the first.
     */
    class Descending implements Comparator<LabelInfo> {
        @Override
        public int compare(LabelInfo o1, LabelInfo o2) {
            return o2.getLabelId().compareTo(o1.getLabelId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogService.LogD(2, TAG, "++ onActivityResult(requestCode : " + requestCode + ", resultCode : " + resultCode);
        if (requestCode == REQUEST_LABEL_EDIT_ACTIVITY) {
            // The reload runs 1000 ms later on the list view's message queue, and only if an
            // adapter was ever set; with no adapter the list is left as it is.
            rvLabelList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (labelListAdapter != null) {
                        // Cleared first because setData appends to labelList rather than replacing
                        // it.
                        if (labelList != null && labelList.size() > 0) {
                            labelList.clear();
                        }
                        setData();
                        labelListAdapter.notifyDataSetChanged();
                    }
                }
            }, 1000);
        }
    }

    /**
     * The edit menu only reacts for LASTEST_PRINT; the back icon behaves like the system back
     * button.
     */
    @OnClick({R.id.edit_menu, R.id.edit_title_back})
    void onClickEventListener(final View view) {
        int id = view.getId();
        switch (id) {
            case R.id.edit_menu:
                if (labelType == LabelType.LASTEST_PRINT) {
                    LogService.LogD(2, TAG, "edit_menu , labelType == LabelType.LASTEST_PRINT ");
                    popupMenu = new PopupMenu(mContext, view);
                    MenuInflater inflater = getMenuInflater();
                    inflater.inflate(R.menu.remove_all_label_menu, popupMenu.getMenu());
                    // The first menu item is disabled when no adapter exists or nothing is listed,
                    // so delete-all cannot be chosen on an empty list.
                    if (labelListAdapter == null || labelList.size() <= 0) {
                        popupMenu.getMenu().getItem(0).setEnabled(false);
                    }
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        // Any item choice opens a yes/no confirmation; only the positive button
                        // deletes anything.
                        public boolean onMenuItemClick(MenuItem item) {
                            AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                            alertDialog.setTitle(view.getContext().getString(R.string.delete_all));
                            alertDialog.setMessage(view.getContext().getString(R.string.delete_all_label_question));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, view.getContext().getString(R.string.text_yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The list is cleared and the adapter refreshed before
                                            // the files go, so the screen empties at once; the
                                            // whole root folder for this label type is then
                                            // removed, not just the listed subtype.
                                            labelList.clear();
                                            if (labelListAdapter != null) {
                                                labelListAdapter.notifyDataSetChanged();
                                            }
                                            String labelTypeRootPath = Common.getResourcePath(labelType.name(), null);
                                            Utils.deleteDirectory(labelTypeRootPath);
                                        }
                                    });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, view.getContext().getString(R.string.text_no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                            // Returning false reports the menu click as not consumed.
                            return false;
                        }
                    });
                    popupMenu.show();
                }
                break;
            case R.id.edit_title_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Sends each text entity that uses a printer font to the printer; entities with other fonts
     * are skipped. Position and size are scaled by 4.0 before conversion to millimetres, so a text
     * x of 25 px is converted from 100 px. Device fonts go through drawText and vector fonts
     * through drawVectorFontText; a printer font that is neither is not drawn.
     */
    private void setPrintFont(ArrayList<TextEntity> motionEntities) {
        BixolonLabelPrinter bixolonLabelPrinter = Common.getInstance().getBixolonLabelPrinter();
        for (int index = 0; index < motionEntities.size(); index++) {
            TextEntity textEntity = motionEntities.get(index);
            boolean printerFont = textEntity.getLayer().getFont().isPrinterFont();
            boolean deviceFont = textEntity.getLayer().getFont().isDeviceFont();
            boolean vectorFont = textEntity.getLayer().getFont().isVectorFont();
            if (printerFont) {
                String stringToPrint = textEntity.getLayer().getText();
                float xOnPrinter = Utils.convertXPixelsToMillimeter(textEntity.getTextX() * 4.0f);
                float yOnPrinter = Utils.convertYPixelsToMillimeter(textEntity.getTextY() * 4.0f);
                int deviceTypeOfSelectedFont = textEntity.getLayer().getFont().getBixolonPrinterFontType();
                // Rotation is reduced to the printer's 0–3 code by getRotationWithBixolonAPI.
                int labelPrintRotationDegree = getRotationWithBixolonAPI(textEntity.getLayer().getRotateDegree());

                boolean isBoldFontStyle;
                // Bold is set for BOLD and BOLD_ITALIC; italic is worked out the same way further
                // down and is only passed to the vector font call.
                if (textEntity.getTextStyle() == Typeface.BOLD || textEntity.getTextStyle() == Typeface.BOLD_ITALIC) {
                    isBoldFontStyle = true;
                } else {
                    isBoldFontStyle = false;
                }
                final int LEFT = 76;
                final int CENTER = 67;
                final int RIGHT = 82;

                // Vector fonts map normal, center and opposite alignment to LEFT, CENTER and
                // RIGHT; other fonts use 70, 48 and LEFT for the same three. Any other alignment
                // falls back to LEFT for vector fonts and 48 otherwise.
                int justification = LEFT;

                boolean isItalicFontStyle;
                if ((textEntity.getTextAlign() == Layout.Alignment.ALIGN_NORMAL)) {
                    if (vectorFont) {
                        justification = LEFT;
                    } else {
                        justification = 70;
                    }
                } else if (textEntity.getTextAlign() == Layout.Alignment.ALIGN_CENTER) {
                    if (vectorFont) {
                        justification = CENTER;
                    } else {
                        justification = 48;
                    }
                } else if (textEntity.getTextAlign() == Layout.Alignment.ALIGN_OPPOSITE) {
                    if (vectorFont) {
                        justification = RIGHT;
                    } else {
                        justification = LEFT;
                    }
                } else {
                    if (vectorFont) {
                        justification = LEFT;
                    } else {
                        justification = 48;
                    }
                }

                float widthOnPrinter = Utils.convertXPixelsToMillimeter(textEntity.getWidth() * 4.0f);
                float heightOnPrinter = Utils.convertYPixelsToMillimeter(textEntity.getHeight() * 4.0f);

                if (textEntity.getTextStyle() == Typeface.ITALIC || textEntity.getTextStyle() == Typeface.BOLD_ITALIC) {
                    isItalicFontStyle = true;
                } else {
                    isItalicFontStyle = false;
                }

                if (deviceFont) {
                    bixolonLabelPrinter.drawText(stringToPrint, (int) xOnPrinter, (int) yOnPrinter, deviceTypeOfSelectedFont,
                            2, 2, 1, labelPrintRotationDegree, false, isBoldFontStyle, justification);
                } else if (vectorFont) {
                    bixolonLabelPrinter.drawVectorFontText(stringToPrint, (int) xOnPrinter, (int) yOnPrinter, deviceTypeOfSelectedFont, 30, 30, 1,
                            isBoldFontStyle, false, isItalicFontStyle, labelPrintRotationDegree, justification, 0);
                }
            }
        }
    }

    /**
     * Truncates the angle to int and maps 0, 90, 180 and 270 to 0, 1, 2 and 3; any other angle
     * gives 0, so 90.7 becomes 90 and maps to 1, while 45 maps to 0.
     */
    private int getRotationWithBixolonAPI(float rotateDegree) {
        LogService.LogD(2, TAG, "++ getRotationWithBixolonAPI(rotateDegree : " + rotateDegree + ") ++");
        int resultType = 0;
        switch ((int) rotateDegree) {
            case 0:
                resultType = 0;
                break;
            case 90:
                resultType = 1;
                break;
            case 180:
                resultType = 2;
                break;
            case 270:
                resultType = 3;
                break;
        }
        return resultType;
    }

    /**
     * Sends each barcode entity to the printer. Type and data come from the entity's barcode info;
     * width and position are scaled by 4.0 and converted to millimetres. Names found in the 1D
     * resource list go through draw1dBarcode with a code from get1DBarcodeTypeWithBixolonAPI;
     * other names are matched exactly against the cases below, and an unknown name prints nothing.
     */
    private void setPrintBarcode(ArrayList<BarcodeEntity> barcodeEntities) {
        BixolonLabelPrinter bixolonLabelPrinter = Common.getInstance().getBixolonLabelPrinter();
        for (int index = 0; index < barcodeEntities.size(); index++) {

            String barcodeType = barcodeEntities.get(index).getBarcodeInfo().getBarcodeType();
            String barcodeData = barcodeEntities.get(index).getBarcodeInfo().getBarcodeData();
            float codeWidth = Utils.convertXPixelsToMillimeter(barcodeEntities.get(index).getWidth() * 4.0f);
            float xOnPrinter = Utils.convertYPixelsToMillimeter(barcodeEntities.get(index).getX() * 4.0f);
            float yOnPrinter = Utils.convertYPixelsToMillimeter(barcodeEntities.get(index).getY() * 4.0f);
            float labelRotationDegree = barcodeEntities.get(index).getLayer().getRotateDegree();
            if (is1DBarcode(barcodeType)) {
                int bixolonAPIBarcodeType = get1DBarcodeTypeWithBixolonAPI(barcodeType);
                // The cast binds before the division, so a width of 25.6 becomes 25 and then 25 /
                // 10 = 2 by integer division; the full truncated width, 25, is passed as well.
                bixolonLabelPrinter.draw1dBarcode(barcodeData, (int) xOnPrinter, (int) yOnPrinter, bixolonAPIBarcodeType, (int) codeWidth / 10, 5, (int) codeWidth, getRotationWithBixolonAPI(labelRotationDegree), 0, 0);
            } else {
                switch (barcodeType) {
                    case "QR Code":
                        bixolonLabelPrinter.drawQrCode(barcodeData, (int) xOnPrinter, (int) yOnPrinter, 1, 76, 3, getRotationWithBixolonAPI(labelRotationDegree));
                        break;
                    case "Data Matrix":
                        bixolonLabelPrinter.drawDataMatrix(barcodeData, (int) xOnPrinter, (int) yOnPrinter, 1, getRotationWithBixolonAPI(labelRotationDegree));
                        break;
                    case "PDF417":
                        bixolonLabelPrinter.drawPdf417(barcodeData, (int) xOnPrinter, (int) yOnPrinter, 90, 30, 0, 0, 1, 1, 6, 20, getRotationWithBixolonAPI(labelRotationDegree));
                        break;
                    case "Aztec":
                        bixolonLabelPrinter.drawAztec(barcodeData, (int) xOnPrinter, (int) yOnPrinter, 5, false, 201, false, barcodeData.length(), barcodeData, getRotationWithBixolonAPI(labelRotationDegree));
                        break;
                    case "Code49":
                        bixolonLabelPrinter.drawCode49(barcodeData, (int) xOnPrinter, (int) yOnPrinter, (int) codeWidth / 10, 5, (int) codeWidth, 0, 7, getRotationWithBixolonAPI(labelRotationDegree));
                        break;
                    case "CODELOCK":
                        bixolonLabelPrinter.drawCodaBlock(barcodeData, (int) xOnPrinter, (int) yOnPrinter, (int) codeWidth / 10, 5, (int) codeWidth, false, 30, 'F', 4);
                        break;
                    case "MaxiCode":
                        bixolonLabelPrinter.drawMaxicode(barcodeData, (int) xOnPrinter, (int) yOnPrinter, 3);
                        break;
                    case "Micro-PDF":
                        bixolonLabelPrinter.drawMicroPDF417(barcodeData, (int) xOnPrinter, (int) yOnPrinter, 2, (int) codeWidth, 8, getRotationWithBixolonAPI(labelRotationDegree));
                        break;
                    case "IMB(Intelligent Mail Barcode)":
                        bixolonLabelPrinter.drawIMBBarcode(barcodeData, (int) xOnPrinter, (int) yOnPrinter, false, getRotationWithBixolonAPI(labelRotationDegree));
                        break;
                    case "MSI Barcode":
                        bixolonLabelPrinter.drawMSIBarcode(barcodeData, (int) xOnPrinter, (int) yOnPrinter, (int) codeWidth / 10, 5, (int) codeWidth, 0, false, 0, getRotationWithBixolonAPI(labelRotationDegree));
                        break;
                    case "Plessey Barcode":
                        bixolonLabelPrinter.drawPlesseyBarcode(barcodeData, (int) xOnPrinter, (int) yOnPrinter, (int) codeWidth / 10, 5, (int) codeWidth, false, 0, getRotationWithBixolonAPI(labelRotationDegree));
                        break;
                    case "TLC39 Barcode":
                        bixolonLabelPrinter.drawTLC39Barcode(barcodeData, (int) xOnPrinter, (int) yOnPrinter, (int) codeWidth / 10, 5, (int) codeWidth, 5, 3, getRotationWithBixolonAPI(labelRotationDegree));
                        break;
                    case "RSS Barcode":
                        bixolonLabelPrinter.drawRSSBarcode(barcodeData, (int) xOnPrinter, (int) yOnPrinter, 0, 1, 1, (int) codeWidth, 2, getRotationWithBixolonAPI(labelRotationDegree));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Loads the 1D barcode name array from resources on every call and returns true on the first
     * exact, case-sensitive match; a null barcodeType would throw on the equals call.
     */
    private boolean is1DBarcode(String barcodeType) {
        LogService.LogD(2, TAG, "++ is1DBarcode(barcodeType : " + barcodeType + ") ++");
        boolean is1DBarcode = false;
        ArrayList<String> barcodeListFrom1D = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menu_1d_barcode)));
        for (int index = 0; index < barcodeListFrom1D.size(); index++) {
            if (barcodeType.equals(barcodeListFrom1D.get(index))) {
                is1DBarcode = true;
                break;
            }
        }
        return is1DBarcode;
    }

    /**
     * Maps a 1D barcode name to the printer's integer code from 0 to 16, for example "EAN13" gives
     * 7. Names must match the case strings exactly as written, and any unlisted name returns 0,
     * the same code as Code39.
     */
    private int get1DBarcodeTypeWithBixolonAPI(String barcodeType) {
        LogService.LogD(2, TAG, "++ get1DBarcodeTypeWithBixolonAPI(barcodeType : " + barcodeType + ") ++");
        int result = 0;
        switch (barcodeType) {
            case "Code39":
                result = 0;
                break;
            case "Code128":
                result = 1;
                break;
            case "Iterleaved 2of5":
                result = 2;
                break;
            case "Codabar":
                result = 3;
                break;
            case "Code93":
                result = 4;
                break;
            case "UPC-A":
                result = 5;
                break;
            case "UPC-E":
                result = 6;
                break;
            case "EAN13":
                result = 7;
                break;
            case "EAN8":
                result = 8;
                break;
            case "UPC/EAN128":
                result = 9;
                break;
            case "Code11":
                result = 10;
                break;
            case "Planet":
                result = 11;
                break;
            case "Industrial 2of5":
                result = 12;
                break;
            case "Standard 2of5":
                result = 13;
                break;
            case "Logmars":
                result = 14;
                break;
            case "UPC_EAN_EXTENSION":
                result = 15;
                break;
            case "Postnet":
                result = 16;
                break;
        }
        LogService.LogD(2, TAG, "----> result : " + result);
        return result;
    }

}
