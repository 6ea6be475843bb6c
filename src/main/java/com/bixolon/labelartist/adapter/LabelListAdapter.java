package com.bixolon.labelartist.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.custom.LabelType;
import com.bixolon.labelartist.editor.custom.Size;
import com.bixolon.labelartist.editor.utils.LabelUtils;
import com.bixolon.labelartist.model.LabelInfo;
import com.bixolon.labelartist.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows label thumbnails fitted to a square box half the screen width wide. Taps and long presses
 * are reported through ItemClickListener.
 */
public class LabelListAdapter extends RecyclerView.Adapter<LabelListAdapter.ViewHolder> {

	/** TAG name. */
	private String TAG = LabelListAdapter.class.getSimpleName();
	private static final Logger L = LoggerFactory.getLogger(LabelListAdapter.class);
	/** label list. */
	private ArrayList<LabelInfo> labelList;
	/** context. */
	private Context ctx = null;
	/** set interface. */
	private ItemClickListener itemListener;

	/** Templete Label set. */
	private boolean isSetTempleteLabel = false;

	/**
	 * Constructor.
	 * @param context parent's context
	 * @param labelList label item list
	 * @param listener Interface to handle item click.
	 */
	public LabelListAdapter(Context context, ArrayList<LabelInfo> labelList, ItemClickListener listener) {
		this.ctx = context;
		this.labelList = labelList;
		itemListener = listener;

		fitWidth = Utils.getScreenWidthInPixcels()/2;
		fitHeight = Utils.getScreenWidthInPixcels()/2;
		// This is checked once per adapter. Without templates in assets, theme and collection
		// labels use the thumbnail file in their label path.
		isSetTempleteLabel = LabelUtils.isExistTempletesInAssets();

		LogService.LogD(2, TAG, "++ LabelListAdapter(ctx : " + this.ctx + ", labelList, itemClickListener) ++ ");
		LogService.LogD(2, TAG, "----> fitWidth : " + fitWidth + ", fitHeight : " + fitHeight + ", isSetTempleteLabel : " + isSetTempleteLabel);
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
		ImageView ivLabel;

		/**
		 * Create a ViewHolder to represent an item in the list.
		 * @param itemView View inflated from layout.
		 */
		private ViewHolder(View itemView) {
			super(itemView);
			// image
			ivLabel = (ImageView) itemView.findViewById(R.id.ivLabel);
			// set listener
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// The position is read at click time, so the label reported matches the row as it is
			// currently laid out.
			itemListener.onClickedItem(view, getLayoutPosition(), labelList.get(getLayoutPosition()), false);
		}

		@Override
		public boolean onLongClick(View view) {
			itemListener.onClickedItem(view, getLayoutPosition(), labelList.get(getLayoutPosition()), true/* Long click */);
			// The long press is consumed, so releasing it performs no normal click as well.
			return true;
		}
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_list, parent, false);
		return new ViewHolder(view);
	}
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		LabelInfo label = labelList.get(position);
		Size resized = getResizedLabelSize(label);
		holder.ivLabel.setLayoutParams(new RelativeLayout.LayoutParams((int) resized.getWidth(), (int) resized.getHeight()));

		// Only theme and collection labels load their thumbnails from assets.
		if (isSetTempleteLabel && (label.getType() == LabelType.THEME || label.getType() == LabelType.COLLECTION)) {

			Bitmap bitmap = null;
			// A Korean locale uses thumbnail.png. Other locales try thumbnail_en.png first and
			// fall back to thumbnail.png when it is null or has zero width.
			if (ctx.getResources().getConfiguration().locale.getCountry().equals(Locale.KOREA.getCountry())){
				String filePath = Common.getTempletesPath(label) + File.separator + "thumbnail.png";
				bitmap = LabelUtils.getBitmapFromAsset(filePath);
			} else {
				String filePath = Common.getTempletesPath(label) + File.separator + "thumbnail_en.png";
				bitmap = LabelUtils.getBitmapFromAsset(filePath);

				if (bitmap == null || bitmap.getWidth() == 0) {
					String filePath2 = Common.getTempletesPath(label) + File.separator + "thumbnail.png";
					bitmap = LabelUtils.getBitmapFromAsset(filePath2);
				}
			}
			// The bitmap can be null here, which clears the image.
			holder.ivLabel.setImageBitmap(bitmap);
		} else {
			File bitmapFile = new File(label.getLabelPath() + File.separator + "thumbnail.png");
			if (bitmapFile.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
				holder.ivLabel.setImageBitmap(bitmap);
			} else {
				holder.ivLabel.setImageBitmap(null);
			}
		}
	}

	@Override
	public int getItemCount() {
		return labelList.size();
	}

	/** thumbnail width setting for fit size. */
	private int fitWidth;
	/** thumbnail height setting for fit size. */
	private int fitHeight;
	/** label size fitted to the thumbnail area.*/
	private Size getResizedLabelSize(LabelInfo labelinfo) {
		LogService.LogD(2, TAG, "++ getResizedLabelSize() ++ ");
		float fitW = fitWidth;
		float fitH = fitHeight;
		float w = labelinfo.getWidth();
		float h = labelinfo.getHeight();

		// Worked example, 540 box: a 1000x500 label becomes 540x270, a 400x800 label becomes
		// 270x540, and a 300x200 label, already inside the box, stays 300x200.
		if(w > h ) {
			if(w > fitW) {
				h = h * (fitW / w);
				w = fitW;
			}
		} else {
			if(h > fitH ) {
				w = w * (fitH / h);
				h = fitH;
			}
		}
		return new Size(w, h);
	}

	/**
	 * Interface to handle item click.
	 */
	public interface ItemClickListener {
		/**
		 * On label List item click.
		 * @param view item
		 * @param position position of item
		 * @param labelInfo label information(item)
		 * @param isLongClick whether long click or not.
		 */
		void onClickedItem(View view, int position, LabelInfo labelInfo, boolean isLongClick);
	}

}
