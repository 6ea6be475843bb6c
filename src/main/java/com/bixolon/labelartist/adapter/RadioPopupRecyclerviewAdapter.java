/*
 * Fills a RecyclerView with one radio-button row per string in listData and marks as chosen every
 * row whose text equals asisData. Taps are only reported: each row's ViewHolder forwards its
 * position and string to the RecyclerViewClickListener given at construction, and the adapter
 * itself never changes asisData.
 */
package com.bixolon.labelartist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bixolon.labelartist.R;

import java.util.List;

public class RadioPopupRecyclerviewAdapter extends RecyclerView.Adapter<RadioPopupRecyclerviewAdapter.ViewHolder> {

    private List<String> listData;
    private Context ctx = null;
    /**
     * The currently selected value. It is compared with equals, so if listData holds duplicates of
     * it, each of those rows is marked.
     */
    private String asisData = "";
    private RecyclerViewClickListener itemListener;

    public RadioPopupRecyclerviewAdapter(Context ctx, List<String> listData, String asisData, RecyclerViewClickListener itemListener) {
        this.ctx = ctx;
        this.listData = listData;
        this.asisData = asisData;
        this.itemListener = itemListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_radio_popup_recyclerview, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches set the check state and the background because holders are recycled;
        // dropping either would carry over the previous row's state. Matching rows get
        // color_FEDFB1 and all others get color_ffffff.
        if(listData.get(position).equals(asisData)){
            holder.radioChoose.setChecked(true);
            holder.radioPopupItemRow.setBackgroundColor(ctx.getResources().getColor(R.color.color_FEDFB1));
        }else{
            holder.radioChoose.setChecked(false);
            holder.radioPopupItemRow.setBackgroundColor(ctx.getResources().getColor(R.color.color_ffffff));
        }

        holder.textInfo.setText(listData.get(position));
    }


    @Override
    public int getItemCount() {
        return listData.size();
    }



    /**
     * Inner rather than static, so onClick can read the adapter's listData.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout radioPopupItemRow;
        TextView textInfo;
        RadioButton radioChoose;

        private ViewHolder(View v) {
            super(v);

            radioPopupItemRow = (LinearLayout)v.findViewById(R.id.radio_popup_item_row);
            textInfo = (TextView)v.findViewById(R.id.text_info);
            radioChoose = (RadioButton)v.findViewById(R.id.radio_choose);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row as currently laid out, and the same index fetches
            // the string passed back.
            itemListener.recyclerViewListClicked(view, this.getLayoutPosition(), listData.get(this.getLayoutPosition()));
        }
    }


    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View v, int position, String data);
    }


}
