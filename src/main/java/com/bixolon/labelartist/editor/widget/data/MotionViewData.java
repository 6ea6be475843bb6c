/*
 * Top-level data for a whole label: one list per element kind, with ImageEntityData reused for
 * frames, markers and images. Beside these it holds typeEntities, entities, label and paper info,
 * a start position and a snapshot image string; every field is null or zero until assigned.
 */
package com.bixolon.labelartist.editor.widget.data;

import com.bixolon.labelartist.editor.custom.EntityType;

import java.util.List;

public class MotionViewData {
    public List<BarcodeEntityData> BarcodeObjects;
    public List<ImageEntityData> FrameObjects;
    public List<ImageEntityData> MarkerObjects;
    public List<ImageEntityData> ImageObjects;
    public List<LineEntityData> LineObjects;
    public List<RectEntityData> RectObjects;
    public List<TextEntityData> TextObjects;

    public List<EntityType> typeEntities;
    public List<String> entities;

    public float jsonVersion;
    public String labelID;
    public String orientation;
    public int labelType;
    public PageEntityData paperInfo;

    public int startPosX;
    public int startPosY;

    public String snapshotImage;
}
