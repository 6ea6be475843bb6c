/*
 * Shows a list dialog that leads the user step by step to a barcode type and then hands that type
 * to the barcode-data popup. currentStep selects which list menuSetData builds: the list stored
 * through SharedPreferencesUtils first, then a submenu, then a full 1D or 2D list from string
 * arrays. recyclerViewListClicked either advances the step and rebuilds the adapter, or takes the
 * row as the chosen type. It then saves the type, opens LabelEditChoiceBarcodeDataPopup with a
 * BarcodeInfo, and on that popup's result closes this dialog and passes the result to
 * onClickPopup. setOnClickPopup must be called before a type is chosen.
 */
package com.bixolon.labelartist.dialog;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.activities.EditLabelActivity;
import com.bixolon.labelartist.adapter.MenuRecyclerviewAdapter;
import com.bixolon.labelartist.model.BarcodeInfo;
import com.bixolon.labelartist.util.SharedPreferencesUtils;
import com.bixolon.labelartist.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class LabelEditChoiceBarcodeTypePopup extends BaseDialog implements MenuRecyclerviewAdapter.RecyclerViewClickListener{

    @BindView(R.id.add_item_list)
    RecyclerView addItemList;
    @BindView(R.id.text_title_popup)
    TextView textTitlePopup;
    @BindView(R.id.img_icon_popup)
    ImageView imgIconPopup;

    private MenuRecyclerviewAdapter menuRecyclerviewAdapter;
    /**
     * Rows for the current step; each map holds the title under "text" and a null "image".
     */
    private ArrayList<HashMap<String, Object>> menuData;

    private OnClickPopup onClickPopup;

    private final int BASIC_BARCODE_MENU = 1;
    private final int ANOTHE_BARCODE_MENU = 2;

    private final int BARCODE_MENU_1D = 3;
    private final int BARCODE_MENU_2D = 4;
    private final int BARCODE_MENU_SPECIAL = 5;

    /**
     * Starts at the first list for each new instance. The shown transitions only move forward
     * (BASIC to ANOTHE to 1D or 2D), never back.
     */
    private int currentStep = BASIC_BARCODE_MENU;

    @Override
    protected int getLayout() {
        return R.layout.popup_choice_field_barcode_type;
    }

    @Override
    protected void initEventAndData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        addItemList.setLayoutManager(layoutManager);

        //아이템 추가 및 제거시 애니메이션 설정해주는 부분
        addItemList.setItemAnimator(new DefaultItemAnimator());

        // The first list comes from menuSetData while currentStep is still BASIC_BARCODE_MENU.
        menuData = menuSetData();
        adapterNotifyDataSetChange(menuData);
    }

    @Override
    public void recyclerViewListClicked(View v, int position, String typeTitle){


        ArrayList barcodeTypeList = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.menu_barcode)));
        String strCancel = (String)barcodeTypeList.get(barcodeTypeList.size() - 1);

        // Cancel is recognised by its English or Korean title at any position, and it is checked
        // before the step, so it closes the dialog from every list.
        if (typeTitle != null && (typeTitle.equals("Cancel") || typeTitle.equals("취소"))){
            dismiss();
        }else if (currentStep == BASIC_BARCODE_MENU){ //최초 부분에서 1D, 2D선택부분, 이중 Special부분의 바코드를 사용할 경우에만 다른 부분으로 분기

            // In the first list only positions 0 and 1 are taken as barcode types; position 2
            // opens the submenu, and any other position does nothing.
            switch(position){
                case 0:
                case 1:
                    // save
                    SharedPreferencesUtils.getInstance(getActivity()).setBarcodeTypeCurrentList(typeTitle);
                    // The type is saved before the data popup opens, so it stays saved even if
                    // nothing comes back from that popup.
                    BarcodeInfo barcodeInfo = new BarcodeInfo();
                    barcodeInfo.setBarcodeType(typeTitle);
                    barcodeInfo.setBarcodeTypeCode(Utils.getNumberOfBarcode(typeTitle));

                    // The data popup receives both the title and the numeric code that
                    // Utils.getNumberOfBarcode derives from it.
                    LabelEditChoiceBarcodeDataPopup fragment = new LabelEditChoiceBarcodeDataPopup(barcodeInfo);
                    fragment.show(getFragmentManager(),EditLabelActivity.class.getSimpleName());

                    // When the data popup delivers a result, this dialog closes first and then
                    // forwards that same BarcodeInfo unchanged to the caller.
                    fragment.setOnClickPopup(new LabelEditChoiceBarcodeDataPopup.OnClickPopup() {
                        @Override
                        public void onData(BarcodeInfo data) {
                            dismiss();
                            onClickPopup.onData(data);
                        }
                    });

                    break;

                case 2:
                    // The step changes before menuSetData runs, so the rebuilt list is read from
                    // menu_sub_barcode.
                    currentStep = ANOTHE_BARCODE_MENU;
                    menuData = menuSetData();
                    adapterNotifyDataSetChange(menuData);
                    break;
            }

        }else if (currentStep == ANOTHE_BARCODE_MENU){ // 1D, 2D 선택 부분
            // Position 0 selects 1D and 1 selects 2D. Any other position leaves the step
            // unchanged, so the same submenu is rebuilt but the icon is still hidden.
            switch(position){
                case 0:
                    currentStep = BARCODE_MENU_1D;
                    textTitlePopup.setText(getResources().getString(R.string.barcode_1d)); // 선택된 타이틀 제목으로 변경
                    break;

                case 1:
                    currentStep = BARCODE_MENU_2D;
                    textTitlePopup.setText(getResources().getString(R.string.barcode_2d)); // 선택된 타이틀 제목으로 변경
                    break;
            }
            // From here on the header shows only the title text.
            imgIconPopup.setVisibility(View.GONE);
            menuData = menuSetData();
            adapterNotifyDataSetChange(menuData);

        }else if (currentStep == BARCODE_MENU_1D || currentStep == BARCODE_MENU_2D || currentStep == BARCODE_MENU_SPECIAL){ // 최종 정해진 바코드
            //저장
            SharedPreferencesUtils.getInstance(getActivity()).setBarcodeTypeCurrentList(typeTitle);
            // Same hand-off as in the first list, but every row of a final list counts as a chosen
            // type.
            BarcodeInfo barcodeInfo = new BarcodeInfo();
            barcodeInfo.setBarcodeType(typeTitle);
            barcodeInfo.setBarcodeTypeCode(Utils.getNumberOfBarcode(typeTitle));

            LabelEditChoiceBarcodeDataPopup fragment = new LabelEditChoiceBarcodeDataPopup(barcodeInfo);
            fragment.show(getFragmentManager(),EditLabelActivity.class.getSimpleName());

            fragment.setOnClickPopup(new LabelEditChoiceBarcodeDataPopup.OnClickPopup() {
                @Override
                public void onData(BarcodeInfo data) {
                    dismiss();
                    onClickPopup.onData(data);
                }
            });

        }
    }

    private ArrayList<HashMap<String, Object>> menuSetData() {

        ArrayList<HashMap<String, Object>> menuDataSet = new ArrayList<HashMap<String, Object>>();
        ArrayList<String> currentMenuTitleList;

        // In the first step the titles come from the stored list, and in later steps from fixed
        // string arrays.
        if (currentStep == BASIC_BARCODE_MENU){
            currentMenuTitleList = SharedPreferencesUtils.getInstance(getActivity()).getBarcodeTypeCurrentList();
        }else if (currentStep == ANOTHE_BARCODE_MENU){
            currentMenuTitleList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menu_sub_barcode)));
        }else if (currentStep == BARCODE_MENU_1D){
            currentMenuTitleList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menu_1d_barcode)));
        }else if (currentStep == BARCODE_MENU_2D){
            currentMenuTitleList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menu_2d_barcode)));
        }else
            currentMenuTitleList = null;

        // Rows keep the source order, so a row's position equals its index in the title list; the
        // click handler relies on that.
        for(int i = 0; i < currentMenuTitleList.size(); i++){
            HashMap<String, Object> hash = new HashMap<String, Object>();
            hash.put("text", currentMenuTitleList.get(i));
            hash.put("image", null);
            menuDataSet.add(i, hash);
        }

        return menuDataSet;
    }

    public void setOnClickPopup(OnClickPopup onClickPopup) {
        this.onClickPopup = onClickPopup;
    }

    public interface OnClickPopup{
        void onData(BarcodeInfo data);
    }

    /**
     * Each call creates a new adapter instead of changing the old one's data, and passes this
     * dialog in as its click listener.
     */
    private void adapterNotifyDataSetChange(ArrayList<HashMap<String, Object>> data){
        //RecyclerView.Adapter 설정 부분
        menuRecyclerviewAdapter = new MenuRecyclerviewAdapter(getActivity(), data,  LabelEditChoiceBarcodeTypePopup.this);
        addItemList.setAdapter(menuRecyclerviewAdapter);
        menuRecyclerviewAdapter.notifyDataSetChanged();
    }
}
