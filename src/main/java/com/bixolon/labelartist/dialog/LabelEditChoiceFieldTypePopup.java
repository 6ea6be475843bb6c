/*
 * Shows five fixed rows, each a string and a drawable resource, for kinds of object to add to a
 * label. A tap reports the row's position to the caller and then closes the dialog. The flag read
 * from the arguments goes to the adapter together with the rows. setOnClickPopup must be called
 * before the user taps a row, and the separate cancel button closes the dialog without any
 * callback.
 */
package com.bixolon.labelartist.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.adapter.MenuRecyclerviewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class LabelEditChoiceFieldTypePopup extends BaseDialog{

    @BindView(R.id.add_item_list)
    RecyclerView addItemList;

    private MenuRecyclerviewAdapter menuRecyclerviewAdapter;
    private OnClickPopup onClickPopup;
    /**
     * Defaults to true, and true is also the fallback when the arguments lack the key.
     */
    private boolean imageAddAvaliable = true;

    /**
     * The framework recreates the fragment through this constructor; the flag comes back from the
     * arguments.
     */
    public LabelEditChoiceFieldTypePopup() {
    }

    /**
     * available is passed to the adapter together with the rows; the same five rows are built
     * either way. It is kept in the arguments so that a recreated popup has it too.
     */
    public LabelEditChoiceFieldTypePopup(boolean available) {
        Bundle args = new Bundle();
        args.putBoolean("available", available);
        setArguments(args);
    }

    public interface OnClickPopup{
        void onData(int position);
    }

    @Override
    protected int getLayout() {
        return R.layout.popup_choice_field_type;
    }

    @Override
    protected void initEventAndData() {

        // The flag is read here rather than in the constructor, so a popup recreated through the
        // no-argument constructor gets the same value.
        if (getArguments() != null) imageAddAvaliable = getArguments().getBoolean("available", true);
        ArrayList<HashMap<String, Object>> menuData = menuSetData();

        //RecyclerView.Adapter 설정 부분
        menuRecyclerviewAdapter = new MenuRecyclerviewAdapter(getActivity(), menuData, new MenuRecyclerviewAdapter.RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position, String typeTitle){
                // The position is the row index in menuSetData's order: 0 is the first row added
                // and 4 the last, so reordering the rows changes what every position means. onData
                // runs before dismiss.
                onClickPopup.onData(position);
                dismiss();
            }
        }, imageAddAvaliable);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        addItemList.setLayoutManager(layoutManager);

        //아이템 추가 및 제거시 애니메이션 설정해주는 부분
        addItemList.setItemAnimator(new DefaultItemAnimator());
        addItemList.setAdapter(menuRecyclerviewAdapter);
    }

    /**
     * Reached through the binding class's debounced listener. Only the cancel id has an action;
     * any other id falls to default and does nothing.
     */
    @OnClick({R.id.btn_add_cancel})
    void onClickEventListener(View view){
        switch (view.getId()) {
            case R.id.btn_add_cancel:
                dismiss();
                break;

            default:
                break;
        }
    }

    private ArrayList<HashMap<String, Object>> menuSetData() {

        ArrayList<HashMap<String, Object>> menuDataSet = new ArrayList<HashMap<String, Object>>();

            // Each row pairs a string with a drawable under the keys "text" and "image", the same
            // keys the barcode-type popup uses with a null image.
            HashMap<String, Object> hash1 = new HashMap<String, Object>();
            hash1.put("text", getResources().getString(R.string.edit_add_item_text));
            hash1.put("image", getResources().getDrawable(R.drawable.ic_add_objects_text));
            menuDataSet.add(hash1);

            HashMap<String, Object> hash2 = new HashMap<String, Object>();
            hash2.put("text", getResources().getString(R.string.edit_add_item_symbol));
            hash2.put("image", getResources().getDrawable(R.drawable.ic_add_objects_icon));
            menuDataSet.add(hash2);

            HashMap<String, Object> hash3 = new HashMap<String, Object>();
            hash3.put("text", getResources().getString(R.string.edit_add_item_Image));
            hash3.put("image", getResources().getDrawable(R.drawable.ic_add_objects_image));
            menuDataSet.add(hash3);

            HashMap<String, Object> hash4 = new HashMap<String, Object>();
            hash4.put("text", getResources().getString(R.string.edit_add_barcode_title));
            hash4.put("image", getResources().getDrawable(R.drawable.ic_add_objects_code));
            menuDataSet.add(hash4);

            HashMap<String, Object> hash5 = new HashMap<String, Object>();
            hash5.put("text", getResources().getString(R.string.edit_add_item_frame));
            hash5.put("image", getResources().getDrawable(R.drawable.ic_add_objects_frame));
            menuDataSet.add(hash5);

            return menuDataSet;
    }

    public void setOnClickPopup(OnClickPopup onClickPopup) {
        this.onClickPopup = onClickPopup;
    }
}
