/*
 * Multi-step dialog for choosing a label size. The user first picks a unit (mm, cm or inch), which
 * is stored in TYPE and shows the second panel. From there the user either enters the width and
 * height by hand or picks from a preset list chosen by the connected printer's model name and the
 * unit. A row pick sends the row text and its position to OnClickPopup. A manual entry is checked
 * and sent as "W×H (unit)" with position 0. Each click changes view visibility, so the steps have
 * to happen in order: the unit must be chosen before either path is used.
 */
package com.bixolon.labelartist.dialog;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.adapter.LabelSizeRecyclerviewAdapter;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrintSettingLabelSizePopup extends BaseDialog {
    /**
     * The three unit strings are stored in TYPE, shown in the unit label and used to choose
     * resource arrays.
     */
    public static final String MM = "mm";
    public static final String CM = "cm";
    public static final String INCH = "inch";
    @BindView(R.id.text_title_popup_setting)
    TextView textTitlePopupSetting;
    @BindView(R.id.text_close)
    TextView textClose;
    @BindView(R.id.layout_select_insert)
    LinearLayout layoutSelectInsert;
    @BindView(R.id.grvListSize)
    RecyclerView grvListSize;
    @BindViews({R.id.layout_size_popup, R.id.layout_size_popup_2})
    List<LinearLayout> layoutSizePopup;
    @BindView(R.id.layout_insert_size)
    RelativeLayout layoutInsertSize;
    @BindView(R.id.edt_x)
    EditText inputWidthEdt;
    @BindView(R.id.edt_y)
    EditText inputHeightEdt;
    @BindView(R.id.text_unit)
    TextView textUnit;
    @BindView(R.id.layout_bottom_setting)
    LinearLayout layoutBottomSetting;

    private OnClickPopup onClickPopup;
    /**
     * Empty until a unit button is pressed, and while it is empty, initDataList loads no entries.
     */
    private String TYPE = "";

    /**
     * The list given to the adapter. initDataList appends to it before notifyDataSetChanged is
     * called.
     */
    private ArrayList<String> listData = new ArrayList<>();
    private LabelSizeRecyclerviewAdapter basicRecyclerviewAdapter;

    @Override
    protected void initEventAndData() {
        textTitlePopupSetting.setText(getResources().getString(R.string.unit_selection));
        // TYPE is still empty at this point, and that is the value the adapter receives when it is
        // built.
        basicRecyclerviewAdapter = new LabelSizeRecyclerviewAdapter(getActivity(), listData, TYPE, new LabelSizeRecyclerviewAdapter.RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position, String data) {
                onClickPopup.onData(data, position);
                dismiss();
            }
        });
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        grvListSize.setLayoutManager(linearLayoutManager);
        grvListSize.setItemAnimator(new DefaultItemAnimator());
        grvListSize.setAdapter(basicRecyclerviewAdapter);
    }

    /**
     * One handler serves every button. Unit buttons move to the second panel, insert and select
     * choose the path, and ok and cancel finish the manual entry.
     */
    @OnClick({R.id.text_close, R.id.text_mm, R.id.text_cm, R.id.text_inch, R.id.text_insert_size, R.id.text_select_size, R.id.text_cancel, R.id.text_ok}) void onClickEventListener(View view) {
        switch (view.getId()) {
            case R.id.text_inch:
            case R.id.text_mm:
            case R.id.text_cm:
                // The indexes follow the order of the ids in @BindViews: 0 is the unit panel and 1
                // is the insert/select panel.
                layoutSizePopup.get(0).setVisibility(View.GONE);
                layoutSizePopup.get(1).setVisibility(View.VISIBLE);
                grvListSize.setVisibility(View.GONE);

                // Records the chosen unit, and the later steps depend on it.
                if(view.getId() == R.id.text_inch){
                    TYPE = INCH;
                }else if(view.getId() == R.id.text_mm){
                    TYPE = MM;
                }else if(view.getId() == R.id.text_cm){
                    TYPE = CM;
                }

                break;
            case R.id.text_close:
                dismiss();
                break;
            case R.id.text_insert_size:
                textTitlePopupSetting.setText(getString(R.string.enter_size_manually));
                // Shows the unit beside the input fields, for example "(mm)".
                textUnit.setText("(" + TYPE + ")");
                layoutSelectInsert.setVisibility(View.GONE);
                textClose.setVisibility(View.GONE);
                layoutBottomSetting.setVisibility(View.VISIBLE);
                layoutInsertSize.setVisibility(View.VISIBLE);
                break;
            case R.id.text_select_size:
                textTitlePopupSetting.setText(getString(R.string.select_size));

                // Entries are appended to whatever listData already holds, and then the adapter is
                // told to redraw.
                initDataList(Common.getInstance().getCurrentConnectPrintName());

                basicRecyclerviewAdapter.notifyDataSetChanged();

                layoutSelectInsert.setVisibility(View.GONE);
                grvListSize.setVisibility(View.VISIBLE);

                break;

            case R.id.text_ok:

               // An empty width shows a toast and keeps the dialog open.
               if (TextUtils.isEmpty(inputWidthEdt.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.width_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (inputWidthEdt.getText() != null && Utils.isFloat(inputWidthEdt.getText().toString()) && Float.parseFloat(inputWidthEdt.getText().toString()) <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.label_size_min_over), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The height gets the same empty check and the same "must be above 0" check as the
                // width.
                if (TextUtils.isEmpty(inputHeightEdt.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.height_empty), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (inputHeightEdt.getText() != null && Utils.isFloat(inputHeightEdt.getText().toString()) && Float.parseFloat(inputHeightEdt.getText().toString()) <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.label_size_min_over), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both values must parse. For example, width "50" and height "30" with TYPE "mm"
                // produce "50.0×30.0 (mm)", because the floats are concatenated with their default
                // string form.
                if ((Utils.isFloat(inputWidthEdt.getText().toString()) && Utils.isFloat(inputHeightEdt.getText().toString()))) {
                    float inputWidth = Float.parseFloat(inputWidthEdt.getText().toString());
                    float inputHeight = Float.parseFloat(inputHeightEdt.getText().toString());
                    Common.getInstance().getPrinterWidth();

                    // Position 0 is always sent for a manual entry, which the listener gets as its
                    // type argument.
                    onClickPopup.onData(inputWidth + "×" + inputHeight + " (" + TYPE + ")", 0);
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.need_confirm_input_value), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.text_cancel:

                dismiss();

                break;
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.popup_size_setting;
    }

    /**
     * Converts the value to millimetres (inch ×25.4, cm ×10, mm ×1) and returns true when it fits
     * the printer width, which is taken in inches and becomes 4 when it is 0. For example, on a
     * width of 3, 7 cm becomes 70 mm, which is within 76.2, so the result is true.
     */
    private boolean isMaxWidth(float value) {
        boolean isMax = false;
        try {
            double rate = 1;
            if (TYPE.equals(INCH)) {
                rate = 25.4;
            } else if (TYPE.equals(CM)) {
                rate = 10;
            }
            int currentPrinterWidth = Common.getInstance().getPrinterWidth();
            if(currentPrinterWidth == 0){
                currentPrinterWidth = 4;
            }

            double maxWidthMM = 25.4 * currentPrinterWidth;
            float tempValue = (float) (value * rate);
            if (tempValue <= maxWidthMM) {
                isMax = true;
            }
        } catch (NumberFormatException e) {

        }
        return isMax;
    }

    /**
     * Uses the same unit conversion as isMaxWidth and compares the millimetre result with the
     * value Utils.getMaxLength returns. It returns true when the value is within that limit.
     */
    private boolean isMaxHeight(float value) {
        boolean isMax = false;
            try {
                double rate = 1;
                if (TYPE.equals(INCH)) {
                    rate = 25.4;
                } else if (TYPE.equals(CM)) {
                    rate = 10;
                }
                float maxHeightMM = Utils.getMaxLength(getActivity());
                float tempValue = (float) (value * rate);
                if (tempValue <= maxHeightMM) {
                    isMax = true;
                }

            } catch (NumberFormatException e) {

            }
        return isMax;
    }

    /**
     * printerName must be non-null, because equals is called on it. A fixed set of seven names
     * loads the 2-inch arrays, one name loads the 3-inch arrays, and every other name loads the
     * 4-inch arrays, each in the unit held in TYPE.
     */
    private void initDataList(String printerName){
        // 2-inch models
        if(printerName.equals("SLP-D220") ||
            printerName.equals("SLP-D223") ||
            printerName.equals("SLP-DX220") ||
            printerName.equals("SLP-DX223B") ||
            printerName.equals("SLP-DX223") ||
            printerName.equals("SLP-TX220") ||
            printerName.equals("SLP-TX223")){

            String[] items = null;
            switch (TYPE) {
                case INCH:
                    items = getResources().getStringArray(R.array.pageSize_2inch);
                    break;
                case MM:
                    items = getResources().getStringArray(R.array.pageSize_2inch_mm);
                    break;
                case CM:
                    items = getResources().getStringArray(R.array.pageSize_2inch_cm);
                    break;
                default: break;
            }

            // items stays null when TYPE is not one of the three units, and then nothing is added.
            if(items != null) {
                Collections.addAll(listData, items);
            }
        }else if(printerName.equals("SLP-L3000")){
            String[] items = null;
            switch (TYPE) {
                case INCH:
                    items = getResources().getStringArray(R.array.pageSize_3inch);
                    break;
                case MM:
                    items = getResources().getStringArray(R.array.pageSize_3inch_mm);
                    break;
                case CM:
                    items = getResources().getStringArray(R.array.pageSize_3inch_cm);
                    break;
                default: break;
            }

            if(items != null) {
                Collections.addAll(listData, items);
            }

        }else{
            // This branch is the fallback for any model name not matched above, unknown names
            // included.
            String[] items = null;
            switch (TYPE) {
                case INCH:
                    items = getResources().getStringArray(R.array.pageSize_4inch);
                    break;
                case MM:
                    items = getResources().getStringArray(R.array.pageSize_4inch_mm);
                    break;
                case CM:
                    items = getResources().getStringArray(R.array.pageSize_4inch_cm);
                    break;
                default: break;
            }

            if(items != null) {
                Collections.addAll(listData, items);
            }

        }
    }

    public interface OnClickPopup {
        /**
         * type carries the row position for a list pick and 0 for a manual entry.
         */
        void onData(String data, int type);
    }

    public void setOnClickPopup(OnClickPopup listner) {
        this.onClickPopup = listner;
    }
}
