package com.bixolon.labelartist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.custom.LabelSubType;
import com.bixolon.labelartist.editor.custom.LabelType;

import java.io.File;

/**
 * One entry of a label index (savedLabels.json, lastestLabels.json, themeLabels.json,
 * collectionLabels.json), written and read by Gson, so the field names are the file format. A .la
 * label file is also read as a LabelInfo, which fills only snapshotImage. Passed in intents as
 * "labelInfo".
 */
public class LabelInfo implements Parcelable {

    private String labelId;
    private LabelType type;
    private LabelSubType subType;
    /** "<TYPE>/<id>" under Common.getResourcePath(null, null), or an absolute folder (.la files). */
    private String labelPath;
    private int width;
    private int height;
    private String labelPageSize;
    private String snapshotImage;

    /** Selection on the list screens only; not saved. */
    private transient boolean checked;

    public LabelInfo() {
    }

    public LabelInfo(String labelId, LabelType type, LabelSubType subType, String labelPath, int width, int height, String labelPageSize) {
        this.labelId = labelId;
        this.type = type;
        this.subType = subType;
        this.labelPath = labelPath;
        this.width = width;
        this.height = height;
        this.labelPageSize = labelPageSize;
    }

    protected LabelInfo(Parcel in) {
        labelId = in.readString();
        String t = in.readString();
        type = t == null ? null : LabelType.valueOf(t);
        String s = in.readString();
        subType = s == null ? null : LabelSubType.valueOf(s);
        labelPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        labelPageSize = in.readString();
        snapshotImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labelId);
        dest.writeString(type == null ? null : type.name());
        dest.writeString(subType == null ? null : subType.name());
        dest.writeString(labelPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(labelPageSize);
        dest.writeString(snapshotImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LabelInfo> CREATOR = new Creator<LabelInfo>() {
        @Override
        public LabelInfo createFromParcel(Parcel in) {
            return new LabelInfo(in);
        }

        @Override
        public LabelInfo[] newArray(int size) {
            return new LabelInfo[size];
        }
    };

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public LabelType getType() {
        return type;
    }

    public void setType(LabelType type) {
        this.type = type;
    }

    public LabelSubType getSubType() {
        return subType;
    }

    public void setSubType(LabelSubType subType) {
        this.subType = subType;
    }

    /**
     * The label's folder as an absolute path. A relative "<TYPE>/<id>" is resolved under
     * Common.getResourcePath(null, null), the prefix LabelUtils.readLabelStructure swaps for the
     * asset folder of built-in labels.
     */
    public String getLabelPath() {
        if (labelPath == null || new File(labelPath).isAbsolute()) {
            return labelPath;
        }
        return Common.getResourcePath(null, null) + File.separator + labelPath;
    }

    public void setLabelPath(String labelPath) {
        this.labelPath = labelPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLabelPageSize() {
        return labelPageSize;
    }

    public void setLabelPageSize(String labelPageSize) {
        this.labelPageSize = labelPageSize;
    }

    public String getSnapshotImage() {
        return snapshotImage;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
