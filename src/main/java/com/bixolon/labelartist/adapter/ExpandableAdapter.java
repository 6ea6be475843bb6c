package com.bixolon.labelartist.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.custom.PageSize;
import com.bixolon.labelartist.editor.custom.Size;
import com.bixolon.labelartist.editor.utils.LabelUtils;
import com.bixolon.labelartist.editor.viewmodel.Layer;
import com.bixolon.labelartist.editor.widget.data.MotionViewData;
import com.bixolon.labelartist.editor.widget.entity.PageEntity;
import com.bixolon.labelartist.model.LabelInfo;
import com.bixolon.labelartist.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

/**
 * template list expandable adapter class.
 * 서식 리스트를 경로별로 구분하기 위하여 ExpandableListView를 사용한다. ExpandableListView를 위한 리스트 아이템 뷰를 생성하는 어댑터 클래스.
 *
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

    /** TAG name. */
    private String TAG = ExpandableAdapter.class.getSimpleName();

    /** Group List. */
    private ArrayList<String> groupList = null;
    /** Child List. */
    private ArrayList<ArrayList<LabelInfo>> childList = null;
    /** external data. */
    private ArrayList<MotionViewData> externalData;
    /** layout inflater. */
    private LayoutInflater inflater = null;
    /** viewHolder. */
    private ViewHolder viewHolder = null;
    /** context. */
    private Context context;

    /** whether show checkbox in list view item or not. */
    private boolean isShowCheckbox = false;

    /** thumbnail width setting for fit size. */
    private int fitWidth;
    /** thumbnail height setting for fit size. */
    private int fitHeight;

    /**
     * Constructor.
     *
     * @param context parent's context
     * @param groups group list.
     * @param children children list.
     */
    public ExpandableAdapter(Context context, ArrayList<String> groups, ArrayList<ArrayList<LabelInfo>> children) {
        this.inflater = LayoutInflater.from(context);
        this.groupList = groups;
        this.childList = children;
        this.context = context;
        // The thumbnail box is square, half the screen width on each side: a 1080 px wide screen
        // gives a 540 x 540 box.
        fitWidth = Utils.getScreenWidthInPixcels()/2;
        fitHeight = Utils.getScreenWidthInPixcels()/2;
        LogService.LogD(2, TAG, "++ ExpandableAdapter(inflater, groupList, childList,  context : " + this.context +
                ", fitWidth : " + fitWidth + ", fitHeight : " + fitHeight + ") ++ ");
    }


    /**
     * Get a child item.
     * @param groupPosition position of group.
     * @param childPosition position of child in group.
     * @return label item for right position in group
     */
    @Override
    public LabelInfo getChild(int groupPosition, int childPosition) {
        // childList must hold one inner list per group, in the same order as groupList. A position
        // outside either list throws.
        return childList.get(groupPosition).get(childPosition);
    }

    /**
     * Get a position of a child.
     * @param groupPosition position of group.
     * @param childPosition position of child in group.
     * @return item position in group
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position inside the group, so the same id appears in every group.
        return childPosition;
    }

    /**
     * Get count of childs for a group.
     * @param groupPosition position of group (parent group).
     * @return count of childs.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    /**
     * create child view and set data.
     * @param groupPosition position of group.
     * @param childPosition position of child in group.
     * @param isLastChild if is last child it's true
     * @param view current view
     * @param parent maybe parent list view
     * @return child View
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // The viewHolder field is shared by child and group rows. It must be set from this row
        // before showEmptyText runs, because that method works on the field.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_save_list_image, null);
            // image
            viewHolder.ivLabel = (ImageView) view.findViewById(R.id.ivLabel);
            // checkbox
            viewHolder.cbSelected = (CheckBox) view.findViewById(R.id.cbSelected);
            // none label text
            viewHolder.tvEmptyLabel = (TextView)view.findViewById(R.id.tvEmptyLabel);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final LabelInfo label = getChild(groupPosition, childPosition);

        // A label with no id is a placeholder row. It shows only the empty text, and its checkbox
        // is hidden further down.
        if (label.getLabelId() == null) showEmptyText(true);
        else {
            // The box is first sized from the label's own width and height. Group 4 replaces this
            // size below.
            Size resized  = getResizedLabelSize(label);
            viewHolder.ivLabel.setLayoutParams(new RelativeLayout.LayoutParams((int) resized.getWidth(), (int) resized.getHeight()));

            File bitmapFile = new File(label.getLabelPath() + File.separator + "thumbnail.png");
            if (bitmapFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
                viewHolder.ivLabel.setImageBitmap(bitmap);
            } else {
                viewHolder.ivLabel.setImageBitmap(null);
            }
            // group 4 thumbnails are sized by page size and taken from the snapshot or rendered
            if (groupPosition == 4) {
                // Group 4 takes its box from the named page size instead. These layout params
                // replace the ones set above.
                PageSize pageSize = Utils.getLabelPageSize(label.getLabelPageSize());
                resized = getResizedLabelSize(pageSize.getWidth(), pageSize.getHeight());
                viewHolder.ivLabel.setLayoutParams(new RelativeLayout.LayoutParams((int) resized.getWidth(), (int) resized.getHeight()));
                String bitmapString = label.getSnapshotImage();
                Bitmap bitmap;
                // A non-empty Base64 snapshot is decoded and shown. Otherwise a snapshot is
                // rendered from the label's stored structure.
                if (bitmapString != null && bitmapString.length() > 0) {
                    byte[] decodedString = Base64.decode(bitmapString, Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    viewHolder.ivLabel.setImageBitmap(bitmap);
                } else {
                    try {
                        // This reads "<labelId>.la" from the label's path and parses it with Gson.
                        // Any exception from here to the snapshot lands in the catch.
                        String externalJsonData = LabelUtils.readLabelStructureFromExternal(label.getLabelPath(), label.getLabelId() + ".la").toString();
                        MotionViewData data = new Gson().fromJson(externalJsonData, MotionViewData.class);
                        LabelEditorView editorView = new LabelEditorView(context);
                        editorView.createExternalSnapshot(data);
                        Layer layer = new Layer();
                        PageEntity pageEntity = new PageEntity(layer, pageSize.getWidth(), pageSize.getHeight(), pageSize.getWidth(), pageSize.getHeight(), editorView);
                        editorView.addPageEntity(pageEntity);
                        bitmap = editorView.createSnapshot();
                        viewHolder.ivLabel.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        // On failure a short toast is shown and the app icon takes the thumbnail's
                        // place.
                        Toast.makeText(context, context.getResources().getString(R.string.create_thumbnail_fail), Toast.LENGTH_SHORT).show();
                        viewHolder.ivLabel.setImageResource(R.drawable.app_icon);
                    }
                }
            }
            showEmptyText(false);
        }

        // A checkbox appears only in selection mode and only for labels with an id. Its state
        // comes from label.isChecked().
        if (isShowCheckbox) {
            if ( label.getLabelId() != null) {
                viewHolder.cbSelected.setVisibility(View.VISIBLE);
                viewHolder.cbSelected.setChecked(label.isChecked());
            } else {
                viewHolder.cbSelected.setVisibility(View.GONE);
            }
        } else {
            viewHolder.cbSelected.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * set visibility of empty layer
     * @param isEmpty set empty layer if true otherwise hide
     */
    private void showEmptyText(boolean isEmpty) {
        // Exactly one of the image and the empty text is visible after each call.
        if (isEmpty) {
            viewHolder.ivLabel.setVisibility(View.GONE);
            viewHolder.tvEmptyLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivLabel.setVisibility(View.VISIBLE);
            viewHolder.tvEmptyLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Get a group item.
     * @param groupPosition position of group.
     * @return group name.
     */
    @Override
    public String getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    /**
     * Get a poisiton of group.
     * @param groupPosition position of group.
     * @return position of group.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Get count of group.
     * @return count of group.
     */
    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    /**
     * create group view.
     * @param groupPosition position of group.
     * @param isExpanded flag to show.
     * @param view maybe a group view.
     * @param parent group's parent.
     * @return view of group.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            viewHolder = new ViewHolder();
            // Group rows are inflated against the parent for layout params but not attached to it.
            view = inflater.inflate(R.layout.item_save_title_name, parent, false);
            viewHolder.tvLabelGroup = (TextView) view.findViewById(R.id.tvLabelGroup);
            viewHolder.ivOpenGroup = (ImageView) view.findViewById(R.id.ivOpenGroup);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The arrow shows up when the group is open and down when it is closed.
        if (isExpanded) {
            viewHolder.ivOpenGroup.setImageResource(R.drawable.arrow_up);
        } else {
            viewHolder.ivOpenGroup.setImageResource(R.drawable.arrow_down);
        }
        viewHolder.tvLabelGroup.setText(getGroup(groupPosition));

        return view;
    }

    /** label size fitted to the thumbnail area, from label info.*/
    private Size getResizedLabelSize(LabelInfo labelinfo) {
        LogService.LogD(2, TAG, "++ getResizedLabelSize() ++ ");
        float fitW = fitWidth;
        float fitH = fitHeight;
        float w = labelinfo.getWidth();
        float h = labelinfo.getHeight();

        // Worked example, 540 box: 800x400 gives 540x270. 300x200 stays 300x200, because only a
        // label larger than the box is scaled down. 300x600 gives 270x540.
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

    /** label size fitted to the thumbnail area, from width and height.*/
    private Size getResizedLabelSize(float w, float h) {
        LogService.LogD(2, TAG, "++ getResizedLabelSize(width : " + w + ", height : " + h + ") ++ ");
        float fitW = fitWidth;
        float fitH = fitHeight;

        // Same fitting rule as above, applied to a raw width and height such as a page size.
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
     * view holder for group and child.
     */
    class ViewHolder {
        public ImageView ivOpenGroup;
        public TextView tvLabelGroup;

        public ImageView ivLabel;
        public CheckBox cbSelected;

        public TextView tvEmptyLabel;
    }

    /**
     * getter for isShowCheckbox.
     * @return isShowCheckbox value
     */
    public boolean isShowCheckbox() {
        return isShowCheckbox;
    }

    /**
     * setter for isShowCheckbox.
     * @param showCheckbox whether showing checkbox or not.
     */
    public void setShowCheckbox(boolean showCheckbox) {
        // Rows pick this up only when they are next bound. This setter does not call
        // notifyDataSetChanged.
        this.isShowCheckbox = showCheckbox;
    }

    /**
     * override method for has stable id.
     * @return return false, since child ids are positions within their group
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * override method for is child selectable.
     * @param groupPosition group poisition.
     * @param childPosition child poisition
     * @return return true
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
