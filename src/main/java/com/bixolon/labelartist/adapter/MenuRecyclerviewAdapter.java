/*
 * Draws menu rows from maps that hold a "text" value and an optional "image" Drawable, and passes
 * a tapped row's text on to a listener. If the four-argument constructor turns image adding off, a
 * tap on the row whose text equals the add-image string shows a toast and never reaches the
 * listener. The row whose text matches the last entry of the menu_barcode string array is drawn
 * grey, and every other row is black.
 */
package com.bixolon.labelartist.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MenuRecyclerviewAdapter extends RecyclerView.Adapter<MenuRecyclerviewAdapter.ViewHolder> {

    /** TAG name. */
    private String TAG = MenuRecyclerviewAdapter.class.getSimpleName();

    /** context. */
    private Context ctx = null;
    /** imageadd flag. */
    private boolean imageAddAvaliable = true;

    /**
     * Each map needs a non-null "text" value, because both binding and clicks call toString on it.
     * An "image" value, if present, is cast to Drawable.
     */
    private ArrayList<HashMap<String, Object>>listData;
    private RecyclerViewClickListener itemListener;

    /**
     * Image adding stays on with this constructor, so every tap goes to the listener.
     */
    public MenuRecyclerviewAdapter(Context context, ArrayList<HashMap<String, Object>> listData, RecyclerViewClickListener listener) {
        this.ctx = context;
        this.listData = listData;
        this.itemListener = listener;
    }

    /**
     * Passing false blocks the add-image row with a toast instead of forwarding the tap.
     */
    public MenuRecyclerviewAdapter(Context context, ArrayList<HashMap<String, Object>> listData, RecyclerViewClickListener listener, boolean imageAddAvaliable) {
        this.ctx = context;
        this.listData = listData;
        this.itemListener = listener;
        this.imageAddAvaliable = imageAddAvaliable;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView itemImage;
        TextView itemText;

        private ViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView)itemView.findViewById(R.id.item_image);
            itemText = (TextView)itemView.findViewById(R.id.item_text);

            // set listener
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The row text is compared with the localized add-image string, so the check works in
            // whatever language the app resources resolve to. A match with adding off returns
            // early.
            if (listData.get(getLayoutPosition()).get("text").toString().equals(BixolonApplication.getAppContext().getResources().getString(R.string.edit_add_item_Image)) && !imageAddAvaliable) {
                LogService.LogD(2, TAG, view.getContext().getString(R.string.image_add_avaliable_text));
                Toast.makeText(view.getContext(), view.getContext().getString(R.string.image_add_avaliable_text), Toast.LENGTH_SHORT).show();
                return;
            }
            // The listener gets the row's text rather than an id, so callers tell menu actions
            // apart by their displayed string.
            itemListener.recyclerViewListClicked(view, getLayoutPosition(), listData.get(getLayoutPosition()).get("text").toString());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        HashMap<String, Object> hashMap = listData.get(position);

        // A row without an "image" entry clears the background a recycled view may still hold.
        if (hashMap.get("image") != null) {
            // The image is set as the view's background, not as its source drawable.
            holder.itemImage.setBackground((Drawable) hashMap.get("image"));
        } else {
            holder.itemImage.setBackground(null);
        }

        // The barcode menu array is read again on every bind, and only its last entry is used as
        // the text to grey out.
        List<String> disabledMenu = new ArrayList<>(Arrays.asList(ctx.getResources().getStringArray(R.array.menu_barcode)));
        String textLastRow = disabledMenu.get(disabledMenu.size() - 1);
        // On a match, the grey color is set. Each branch sets a color so that a recycled row does
        // not keep the color of its earlier use.
        if (hashMap.get("text").toString() != null && hashMap.get("text").toString().equals(textLastRow)) {
            holder.itemText.setTextColor(ctx.getResources().getColor(R.color.color_858585));
        } else {
            holder.itemText.setTextColor(ctx.getResources().getColor(R.color.black));
        }
        holder.itemText.setText(hashMap.get("text").toString());

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View view, int position, String str);
    }
}
