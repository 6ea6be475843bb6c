/*
 * Shows a list of strings, one text row each, and tells the listener given at construction which
 * row was tapped, passing its position and its string.
 */
package com.bixolon.labelartist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bixolon.labelartist.R;

import java.util.List;

public class LabelSizeRecyclerviewAdapter extends RecyclerView.Adapter<LabelSizeRecyclerviewAdapter.ViewHolder> {

    private Context ctx = null;
    private List<String> listData;
    private String type = "";
    private RecyclerViewClickListener itemListener;


    public LabelSizeRecyclerviewAdapter(Context context, List<String> listData, String type, RecyclerViewClickListener listener) {
        this.ctx = context;
        this.listData = listData;
        this.type = type;
        this.itemListener = listener;
    }

    /**
     * Each holder sets itself as the click handler of its row, so taps go straight to the
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textData;

        /** Create a ViewHolder to represent an item in the list.
         * @param itemView View inflated from layout.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            textData = (TextView)itemView.findViewById(R.id.text_data);

            // set listener
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The layout position is read at tap time, so the string passed on is the one
            // currently shown in that row, not the one from when the holder was made.
            itemListener.recyclerViewListClicked(view, getLayoutPosition(), listData.get(getLayoutPosition()));
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_size_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Binding only sets the text; the click handler already set on the row stays in place.
        holder.textData.setText(listData.get(position));

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * The listener gets the tapped view, its position and the row's string.
     */
    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View view, int position, String str);
    }
}
