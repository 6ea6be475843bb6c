/*
 * Shows template names in a RecyclerView, one row per list entry, and reports taps and long
 * presses to a listener with the row position and name. clear drops the list so the view shows no
 * rows.
 */
package com.bixolon.labelartist.activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bixolon.labelartist.R;

import java.util.List;

class TemplateListAdapter extends RecyclerView.Adapter<TemplateListAdapter.ViewHolder> {
	
	private Context ctx;
	/**
	 * Held by reference, so the caller's later changes show only after a notify call; it is null
	 * after clear.
	 */
	private List<String> templateList;
	private ItemClickListener itemListener;


	public TemplateListAdapter(Context ctx, List<String> templateList, ItemClickListener itemListener) {
		this.ctx = ctx;
		this.templateList = templateList;
		this.itemListener = itemListener;
	}

	/**
	 * Registers itself for both click kinds on the row view, so each row reports through one
	 * listener.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		// each data item is just a string in this case
		TextView tvTemplateName;

		private ViewHolder(View view) {
			super(view);
			tvTemplateName = view.findViewById(R.id.tvTemplateName);
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The layout position indexes the list directly, so the list must still match what is
			// displayed when the row is tapped.
			itemListener.onClickedItem(v, getLayoutPosition(), templateList.get(getLayoutPosition()), false);
		}

		@Override
		public boolean onLongClick(View view) {
			itemListener.onClickedItem(view, getLayoutPosition(), templateList.get(getLayoutPosition()), true);
			// The long press is consumed, so the release does not fire onClick as well.
			return true;
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_list, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.tvTemplateName.setText(templateList.get(position));
	}

	@Override
	public int getItemCount() {
		// the list is null after clear()
		return templateList == null ? 0 : templateList.size();
	}
	
	/**
	 * Nulls the reference rather than emptying the list, so the caller's list is left unchanged
	 * and getItemCount returns 0.
	 */
	public void clear() {
		templateList = null;
		notifyDataSetChanged();
	}
	
	public interface ItemClickListener {
		/**
		 * isLongClick tells the two gestures apart: false for a tap and true for a long press.
		 */
		void onClickedItem(View view, int position, String templateName, boolean isLongClick);
	}
}
