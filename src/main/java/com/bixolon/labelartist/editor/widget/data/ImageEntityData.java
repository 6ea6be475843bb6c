/*
 * Data for one image-type element; MotionViewData reuses this type for its frame, marker and image
 * lists.
 */
package com.bixolon.labelartist.editor.widget.data;

import com.bixolon.labelartist.editor.custom.EntityType;

public class ImageEntityData {
    public EntityType entityType;
    public int bitmapResId;
    public String bitmapResPath;
    public int x;
    public int y;
    public int height;
    public int width;
    public int rotation;
    public String data;
    public MotionEntityData motionEntityData;

    /**
     * bitmapResId is -1 until a resource id is assigned; bitmapResPath stays null.
     */
    public ImageEntityData() {
        entityType = EntityType.IMAGE;
        bitmapResId = -1;
    }
}
