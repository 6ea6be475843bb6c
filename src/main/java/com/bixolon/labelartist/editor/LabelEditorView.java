/*
 * Custom FrameLayout that holds one label page plus an ordered list of movable entities (text,
 * barcodes, images, rectangles, lines). It draws them under a shared pan-and-zoom transform, sends
 * touches to the selected entity, keeps a short undo history, and turns the label into bitmaps, a
 * JSON structure and printer command text. List order is stacking order for both drawing and
 * hit-testing, which is why the loaders put frames and rectangles first. Touches go from
 * onTouchListener into the gesture detectors or an entity's own handler, and the listeners then
 * change the selected layer or the shared scale, tdx and tdy fields that onDraw applies.
 * pageEntity must be set by loadLabel, createExternalSnapshot or addPageEntity before any bitmap,
 * save or layer-building method runs, and onDraw must run once before touch picking.
 */
package com.bixolon.labelartist.editor;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.activities.EditLabelActivity;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.custom.EntityType;
import com.bixolon.labelartist.editor.custom.LabelSubType;
import com.bixolon.labelartist.editor.custom.LabelType;
import com.bixolon.labelartist.editor.custom.PageSize;
import com.bixolon.labelartist.editor.multitouch.MoveGestureDetector;
import com.bixolon.labelartist.editor.multitouch.RotateGestureDetector;
import com.bixolon.labelartist.editor.utils.FontProvider;
import com.bixolon.labelartist.editor.utils.LabelUtils;
import com.bixolon.labelartist.editor.viewmodel.Font;
import com.bixolon.labelartist.editor.viewmodel.Layer;
import com.bixolon.labelartist.editor.viewmodel.TextLayer;
import com.bixolon.labelartist.editor.widget.data.BarcodeEntityData;
import com.bixolon.labelartist.editor.widget.data.ImageEntityData;
import com.bixolon.labelartist.editor.widget.data.LineEntityData;
import com.bixolon.labelartist.editor.widget.data.MotionViewData;
import com.bixolon.labelartist.editor.widget.data.PageEntityData;
import com.bixolon.labelartist.editor.widget.data.RectEntityData;
import com.bixolon.labelartist.editor.widget.data.TextEntityData;
import com.bixolon.labelartist.editor.widget.entity.BarcodeEntity;
import com.bixolon.labelartist.editor.widget.entity.ImageEntity;
import com.bixolon.labelartist.editor.widget.entity.LineEntity;
import com.bixolon.labelartist.editor.widget.entity.MotionEntity;
import com.bixolon.labelartist.editor.widget.entity.PageEntity;
import com.bixolon.labelartist.editor.widget.entity.RectEntity;
import com.bixolon.labelartist.editor.widget.entity.TextEntity;
import com.bixolon.labelartist.model.LabelInfo;
import com.bixolon.labelartist.util.PCX;
import com.bixolon.labelartist.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LabelEditorView extends FrameLayout {

    private static final Logger L = LoggerFactory.getLogger(LabelEditorView.class);

    /**
     * Set on each single-finger ACTION_DOWN while an entity is selected: true when the touch lands
     * inside the selected entity's padded box. While it is false, events are not forwarded to the
     * entity, and the next ACTION_UP deselects it. It is reset to true after every up.
     */
    private boolean isTouchOnSelected = true;

    /**
     * Zoom bounds for the page. changeScaleAndRefresh and setPageEntityScale reject any value
     * outside 0.1 to 4 and leave scale unchanged; they do not clamp.
     */
    private static final float MIN_ZOOM = 0.1f;
    private static final float MAX_ZOOM = 4.0f;

    /**
     * State of the page-pan machine in processingMainLayoutEvent. It becomes DRAG on the first
     * finger, ZOOM once a second finger lands, and NONE after any finger lifts; only DRAG changes
     * tdx/tdy.
     */
    private Mode mode = Mode.NONE;
    /**
     * Page zoom factor. onDraw applies it around the view centre, and getScaledPosition and
     * onTouch divide touch coordinates by it.
     */
    private float scale = 1f;
    private float lastScaleFactor = 0f;

    /**
     * Touch point minus the pan saved at the previous ACTION_UP, so that tdx = x - startX carries
     * on from where the last drag left the page.
     */
    private float startX = 0f;
    private float startY = 0f;
    /**
     * Translation that applyScaleAndTranslation puts on the view itself, separate from the canvas
     * pan in tdx/tdy.
     */
    private float dx = 0f;
    private float dy = 0f;
    /**
     * tdx/tdy as they stood at the last ACTION_UP. setPageEntityScale sets them back to zero.
     */
    private float prevDx = 0f;
    private float prevDy = 0f;

    /**
     * Set when any event reaches a selected entity, even a plain tap. The ACTION_UP branch at the
     * end of onTouch clears it and records one history step.
     */
    private boolean isStartedAction = false;
    /**
     * True only while getLabelBitmap or getTemplateBitmap draws with isForPrint set. It is exposed
     * through isSkipForPrint() so that it can be read during that draw.
     */
    private boolean isSkipForPrint = false;
    /**
     * True only while drawTemplateEntities is drawing. It is exposed through isTemplateImage().
     */
    private boolean isTemplateImage = false;

    public interface Constants {

        /**
         * init multiplies this by 255 and truncates: 255 * 0.15 = 38.25, so the paint gets alpha
         * 38.
         */
        float SELECTED_LAYER_ALPHA = 0.15F;
    }

    /**
     * May be null, and most call sites check for that. setPageEntityScale and
     * setSelectedEntityScale call it without a check, so it must be set before either is used.
     */
    @Nullable
    public LabelEditorCallback labelEditorCallback;

    private GestureDetectorCompat gestureDetectorCompat;
    private ScaleGestureDetector scaleGestureDetector;
    private RotateGestureDetector rotateGestureDetector;
    private MoveGestureDetector moveGestureDetector;

    /**
     * Translucent paint that dispatchDraw uses to draw the selected entity a second time, above
     * the child views.
     */
    private Paint selectedLayerPaint;

    /**
     * At most one entity is selected. selectEntity changes it and keeps each entity's isSelected
     * flag in step; deleteSelectedEntity sets it to null without a callback.
     */
    @Nullable
    private MotionEntity selectedEntity;
    /**
     * Deep copy of entities taken at the end of loadLabel and createExternalSnapshot. popHistory
     * restores from it once history is empty, cloning it again so that this baseline itself is
     * never edited.
     */
    private ArrayList<MotionEntity> orgEntities;
    /**
     * Index 0 is drawn first (bottom) and the last element is drawn on top. findEntityAtPoint
     * searches from the end, so the visually topmost entity wins a tap.
     */
    private ArrayList<MotionEntity> entities = new ArrayList<>();

    /**
     * Deep-copied snapshots, newest on top. The top is the state after the most recent recorded
     * change, not the state before it.
     */
    private static final int MAX_HISTORY_SIZE = 3;
    private Stack<ArrayList<MotionEntity>> entitiesHistory = new Stack<>();

    /**
     * Drawn before every entity but kept out of entities, so it is never hit-tested, cloned into
     * history, or saved with them.
     */
    private PageEntity pageEntity;
    /**
     * Page pan in canvas units, applied after the scale in onDraw, so on screen it moves by tdx *
     * scale pixels. The two bitmap methods cancel it out.
     */
    private float tdx = 0, tdy = 0;
    /**
     * Captured in onDraw after the transform, so its left/top are the page coordinates of the
     * view's top-left corner. It is null until the first draw, and touch mapping needs it.
     */
    private Rect canvasClipBounds;

    /**
     * Reports selection, double taps, history pushes and zoom percentages to the host. Every call
     * is made on the thread that handles the view's touches and drawing.
     */
    public static interface LabelEditorCallback {

        void onEntitySelected(@Nullable MotionEntity entity);

        void onEntityDoubleTap(@NonNull MotionEntity entity);

        /**
         * Receives the snapshot just pushed, which is the top of the history, not the live list.
         */
        void onPushedHistory(@Nullable List<MotionEntity> entities);

        /**
         * Percent value: LabelUtils.getRoundedNumber(scale, 2) multiplied by 100 and truncated to
         * int.
         */
        void onPageScaleInfo(@NonNull int info);

        void onObjectScaleInfo(@NonNull MotionEntity entity, @NonNull int info);
    }

    public LabelEditorView(Context context) {
        super(context);
        init(context);
    }

    public LabelEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LabelEditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(@NonNull Context context) {
        // FrameLayout, like other ViewGroups, skips onDraw unless this flag is cleared, and all
        // entity drawing happens from onDraw.
        setWillNotDraw(false);

        // this will be the selected layer indicator
        selectedLayerPaint = new Paint();
        selectedLayerPaint.setAlpha((int) (255 * Constants.SELECTED_LAYER_ALPHA));
        selectedLayerPaint.setAntiAlias(true);

        // The four detectors are never fed directly; onTouchListener decides which of them see
        // each event, based on the selection and the entity type.
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        rotateGestureDetector = new RotateGestureDetector(context, new RotateListener());
        moveGestureDetector = new MoveGestureDetector(context, new MoveListener());
        gestureDetectorCompat = new GestureDetectorCompat(context, new TapsListener());

        setOnTouchListener(onTouchListener);
    }

    public MotionEntity getSelectedEntity() {
        return selectedEntity;
    }

    public List<MotionEntity> getEntities() {
        return entities;
    }

    public void setLabelEditorCallback(@Nullable LabelEditorCallback labelEditorCallback) {
        this.labelEditorCallback = labelEditorCallback;
    }

    public LabelEditorCallback getLabelEditorCallback() {
        return labelEditorCallback;
    }

    /**
     * idx -1 appends on top; any other idx inserts there and shifts later entries up, which the
     * loaders use to stack frames and rectangles at the bottom. An idx outside 0..size makes
     * ArrayList throw. Nothing is redrawn or recorded in history here; the loaders call updateUI
     * once at the end.
     */
    public void addEntity(@Nullable MotionEntity entity, int idx) {
        if (entity != null) {
            if (idx == -1) {
                entities.add(entity);
            } else {
                entities.add(idx, entity);
            }
            initEntityBorder(entity);
        }
    }

    /**
     * Used for newly created entities: each is centred at its initial scale, selected with a
     * callback, and recorded as an undo step.
     */
    public void addEntityAndPosition(@Nullable MotionEntity entity) {
        if (entity != null) {

            initEntityBorder(entity);
            initialTranslateAndScale(entity);

            // Frames go to index 0 so they sit under everything already on the label; every other
            // type goes on top.
            if (entity instanceof ImageEntity && (((ImageEntity) entity).getType() == EntityType.FRAME)) {
                entities.add(0, entity);
            } else {
                entities.add(entity);
            }

            //forcing redraw
            selectEntity(entity, true);
            pushHistory(entities);
        }
    }

    /**
     * Anything that is not a PageEntity throws ClassCastException at the cast. The page replaces
     * the previous one, the selection is cleared, and no history step is recorded.
     */
    public void addPageEntity(@Nullable MotionEntity entity) {
        if (entity != null) {

            pageEntity = (PageEntity) entity;

            initEntityBorder(pageEntity);
            initialTranslateAndScale(pageEntity);

            //forcing redraw
            selectEntity(null, true);
        }
    }

    /**
     * Centres the entity first; rectangles and lines then also get moveToNewPosition. The caller
     * passes an entity that is not yet in the list; it is appended on top, selected, and recorded
     * in history.
     */
    public void copyEntityAndPosition(@Nullable MotionEntity entity) {
        if (entity != null) {

            initEntityBorder(entity);
            entity.moveToCanvasCenter();

            if (entity instanceof RectEntity) {
                ((RectEntity) entity).moveToNewPosition();
            }

            if (entity instanceof LineEntity) {
                ((LineEntity) entity).moveToNewPosition();
            }

            entities.add(entity);

            //forcing redraw
            selectEntity(entity, true);
            pushHistory(entities);
        }
    }

    /**
     * Records the current list as a new undo step, for changes made outside this view's own
     * gesture handling.
     */
    public void pushHistoryNowEntitines() {
        pushHistory(entities);
    }

    /*
    clone MotionEntities for save History
     */
    private ArrayList<MotionEntity> cloneEntities(List<MotionEntity> src) {
        // Each entity is copied through its own subtype's clone, checked in this order, with a
        // generic clone for any other MotionEntity. The copies keep list order, so a restored
        // snapshot has the same stacking order.
        ArrayList<MotionEntity> cloned = new ArrayList<>(src.size());
        for (MotionEntity e : src) {
            if (e instanceof RectEntity) {
                cloned.add(((RectEntity) e).clone());
            } else if (e instanceof LineEntity) {
                cloned.add(((LineEntity) e).clone());
            } else if (e instanceof TextEntity) {
                cloned.add(((TextEntity) e).clone());
            } else if (e instanceof BarcodeEntity) {
                cloned.add(((BarcodeEntity) e).clone());
            } else if (e instanceof ImageEntity) {
                cloned.add(((ImageEntity) e).clone());
            } else {
                cloned.add(e.clone());
            }
        }

        return cloned;
    }

    /**
     * Undo. It drops the top snapshot, which matches what is on screen, and shows the one below
     * it. Example: history [A, B, C] while C is displayed; pop removes C, entities become a copy
     * of B, and C is returned.
     */
    public ArrayList<MotionEntity> popHistory() {
        ArrayList<MotionEntity> cloned = null;

        // With empty history nothing changes and null is returned.
        if (entitiesHistory.size() > 0) {
            cloned = entitiesHistory.pop();

            if (entitiesHistory.size() > 0) {
                entities.clear();

                ArrayList<MotionEntity> next = entitiesHistory.peek();
                // The stored snapshot is cloned rather than shown directly, so later edits to
                // entities cannot change it if it is restored again.
                entities.addAll(cloneEntities(next));
            } else {
                // Once history is empty, the label goes back to a copy of the state captured when
                // it was loaded, so later edits leave that state as it is.
                if (orgEntities != null && orgEntities.size() > 0) {
                    entities.clear();
                    entities.addAll(cloneEntities(orgEntities));
                } else {
                    // Without a baseline, entities becomes the popped list itself, which is also
                    // the list returned to the caller. If that list holds exactly one entity, the
                    // entity is removed and the label ends up empty.
                    entities = cloned;
                    if (entities.size() == 1) {
                        entities.remove(entities.size()-1);
                    }
                }
            }

            updateUI();
            // Clears the selection, because the selected object is not in the restored copies.
            selectEntity(null, true);
        }

        return cloned;
    }



    /**
     * At most MAX_HISTORY_SIZE, which is 3, because pushHistory trims older steps.
     */
    public int getHistorySize() {
        return entitiesHistory.size();
    }

    public int getEntitiesSize() {
        return entities.size();
    }

    /**
     * History is cleared along with the entities, so a popHistory that follows finds an empty
     * stack and does nothing. orgEntities is kept.
     */
    public void removeAllObjects() {
        entities.clear();
        entitiesHistory.clear();
        //forcing redraw
        selectEntity(null, true);
        updateUI();
    }

    private void printEntitiesHistory() {
        L.info("Entities History size:" + entitiesHistory.size());
    }

    /**
     * Each entity gets its own Paint (5 px anti-aliased stroke in focused_stroke_color), so
     * changing one entity's border leaves the others as they are.
     */
    private void initEntityBorder(@NonNull MotionEntity entity) {
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.focused_stroke_color));
        entity.setBorderPaint(borderPaint);
    }

    /**
     * Draws the selected entity on top of the child views.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // super runs first so the child views are drawn, then the selected entity is drawn again
        // over them with the 38-alpha paint.
        super.dispatchDraw(canvas);

        if (selectedEntity != null) {
            selectedEntity.draw(canvas, selectedLayerPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scales about the view centre, then translates. Because the translate comes after the
        // scale, tdx is multiplied by scale on screen: at scale 2, tdx 10 shifts the page 20
        // pixels.
        canvas.scale(scale, scale, getWidth() * 0.5f, getHeight() * 0.5f);
        canvas.translate(tdx, tdy);

        // Read after the transform so the bounds are in page coordinates. getScaledPosition and
        // onTouch rely on exactly this.
        canvasClipBounds = canvas.getClipBounds();
        drawAllEntities(canvas);

        super.onDraw(canvas);
    }

    /**
     * The page goes first as a background, then the entities in list order, so later entries cover
     * earlier ones.
     */
    private void drawAllEntities(Canvas canvas) {
        if (pageEntity != null) {
            pageEntity.draw(canvas, null);
        }

        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).draw(canvas, null);
        }
    }

    private void drawTemplateEntities(Canvas canvas) {
        isTemplateImage = true;

        if (pageEntity != null) {
            pageEntity.draw(canvas, null);
        }

        for (int i = 0; i < entities.size(); i++) {
            MotionEntity entity = entities.get(i);
            // Template text and template barcodes are left out. saveTempalte sends them as
            // variable fields instead of as part of the image.
            if (((entity instanceof TextEntity) && ((TextEntity) entity).isTemplate())
                    || ((entity instanceof BarcodeEntity) && ((BarcodeEntity) entity).getBarcodeInfo().isTemplate())) {
                continue;
            }

            entities.get(i).draw(canvas, null);
        }

        isTemplateImage = false;
    }

    /**
     * A landscape page is fitted to the view width and any other page to the view height, using
     * the full-size label bitmap.
     */
    public Bitmap getThumbnail() {
        RectF pageSiz = pageEntity.getPageRect();
        Bitmap bmp = getLabelBitmap(false);
        Bitmap thumbnailBitmap;

        float pageWidth = pageSiz.width();
        float pageHeight = pageSiz.height();

        if (pageWidth > pageHeight) {
            thumbnailBitmap = Utils.getResizedBitmapByWidth(bmp, getWidth());
        } else {
            thumbnailBitmap = Utils.getResizedBitmapByHeight(bmp, getHeight());
        }

        return thumbnailBitmap;
    }

    public Bitmap getLabelBitmap(boolean isForPrint) {
        RectF pageSiz = pageEntity.getPageRect();
        Bitmap bmp;

        try {
            // Bitmap size is the page rectangle truncated to ints. If createBitmap throws, for
            // example on a zero width or height, the page entity's own width and height are used
            // instead.
            bmp = Bitmap.createBitmap((int) pageSiz.width(), (int) pageSiz.height(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            bmp = Bitmap.createBitmap((int) pageEntity.getWidth(), (int) pageEntity.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // Cleared to transparent, so areas that no entity or page covers stay transparent in the
        // output.
        bmp.eraseColor(Color.TRANSPARENT);

        Canvas cv = new Canvas(bmp);

        // All three branches give -pageSiz.left: for tdx -40 and left 100, -40 - (100 - 40) =
        // -100; for tdx 30, 30 - 100 - 30 = -100. The page rectangle's top-left therefore lands at
        // bitmap (0,0) whatever the pan, and the zoom scale is not applied.
        float dtdx = 0, dtdy = 0;
        if (tdx == 0) {
            dtdx = tdx - pageSiz.left;
        } else if (tdx < 0) {
            dtdx = tdx - (pageSiz.left - Math.abs(tdx));
        } else if (tdx > 0) {
            dtdx = tdx - pageSiz.left - tdx;
        }

        if (tdy == 0) {
            dtdy = tdy - pageSiz.top;
        } else if (tdy < 0) {
            dtdy = tdy - (pageSiz.top - Math.abs(tdy));
        } else if (tdy > 0) {
            dtdy = tdy - pageSiz.top - tdy;
        }

        cv.translate(dtdx, dtdy);

        // Raised only around the draw call, so isSkipForPrint() returns true only while the print
        // bitmap is being drawn.
        if (isForPrint) {
            isSkipForPrint = true;
        }

        // Guide lines are hidden for the render and switched back on afterwards, whatever their
        // earlier setting was.
        pageEntity.setDrawInGuideLine(false);
        drawAllEntities(cv);
        if (isForPrint) {
            isSkipForPrint = false;
        }
        pageEntity.setDrawInGuideLine(true);

        bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);

        return bmp;
    }

    /**
     * Same page-to-bitmap mapping as getLabelBitmap, but with no size fallback, and it draws
     * through drawTemplateEntities so that template text and barcodes are left out.
     */
    public Bitmap getTemplateBitmap(boolean isForPrint) {
        RectF pageSiz = pageEntity.getPageRect();
        Bitmap bmp;

        bmp = Bitmap.createBitmap((int) pageSiz.width(), (int) pageSiz.height(), Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.TRANSPARENT);

        Canvas cv = new Canvas(bmp);

        float dtdx = 0, dtdy = 0;
        if (tdx == 0) {
            dtdx = tdx - pageSiz.left;
        } else if (tdx < 0) {
            dtdx = tdx - (pageSiz.left - Math.abs(tdx));
        } else if (tdx > 0) {
            dtdx = tdx - pageSiz.left - tdx;
        }

        if (tdy == 0) {
            dtdy = tdy - pageSiz.top;
        } else if (tdy < 0) {
            dtdy = tdy - (pageSiz.top - Math.abs(tdy));
        } else if (tdy > 0) {
            dtdy = tdy - pageSiz.top - tdy;
        }

        cv.translate(dtdx, dtdy);

        if (isForPrint) {
            isSkipForPrint = true;
        }

        pageEntity.setDrawInGuideLine(false);
        drawTemplateEntities(cv);
        if (isForPrint) {
            isSkipForPrint = false;
        }
        pageEntity.setDrawInGuideLine(true);

        bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);

        return bmp;
    }

    public boolean isSkipForPrint() {
        return isSkipForPrint;
    }
    public boolean isTemplateImage() {
        return isTemplateImage;
    }

    /**
     * Returns a new list on each call; the entities in it are the live ones, in stacking order.
     */
    public ArrayList<BarcodeEntity> getBarcodeInfoArray() {
        ArrayList<BarcodeEntity> barcodes = new ArrayList<>();

        for (MotionEntity entity : entities) {
            if (entity instanceof BarcodeEntity) {
                barcodes.add((BarcodeEntity) entity);
            }
        }

        return barcodes;
    }

    public ArrayList<TextEntity> getTextInfoArray() {
        ArrayList<TextEntity> texts = new ArrayList<>();

        for (MotionEntity entity : entities) {
            if (entity instanceof TextEntity) {
                texts.add((TextEntity) entity);
            }
        }

        return texts;
    }

    public ArrayList<ImageEntity> getImageInfoArray() {
        ArrayList<ImageEntity> images = new ArrayList<>();

        for (MotionEntity entity : entities) {
            if (entity instanceof ImageEntity) {
                images.add((ImageEntity) entity);
            }
        }

        return images;
    }

    public void updateUI() {
        invalidate();
    }

    /**
     * Besides redrawing, sets the shared Common.printable flag.
     */
    public void updatePrintUI() {
        invalidate();

        Common.printable = true;
    }

    /**
     * Layer positions are fractions of the view size, so a pixel delta is divided by the width and
     * height: a 50 px drag in a 1000 px-wide view adds 0.05 to x. Only called with a selection.
     */
    private void handleTranslate(PointF delta) {
        selectedEntity.getLayer().postTranslate(
                delta.x / getWidth(),
                delta.y / getHeight()
        );
    }

    /**
     * Centres the entity and sets the layer to the scale that initialScale reports.
     */
    public void initialTranslateAndScale(@NonNull MotionEntity entity) {
        entity.moveToCanvasCenter();

        entity.getLayer().setScale(entity.getLayer().initialScale());
    }

    /**
     * Clears the old entity's flag before setting the new one, so passing the current entity again
     * leaves it selected. Passing null deselects. Always redraws; the callback fires only when
     * updateCallback is true and a callback is set.
     */
    private void selectEntity(@Nullable MotionEntity entity, boolean updateCallback) {

        if (selectedEntity != null) {
            selectedEntity.setIsSelected(false);
        }
        if (entity != null) {
            entity.setIsSelected(true);
        }

        selectedEntity = entity;

        invalidate();

        if (updateCallback && labelEditorCallback != null) {
            labelEditorCallback.onEntitySelected(entity);
        }
    }

    /**
     * Does nothing, including the callback, when nothing is selected.
     */
    public void unselectEntity() {
        if (selectedEntity != null) {
            selectEntity(null, true);
        }
    }

    @Nullable
    private MotionEntity findEntityAtPoint(float x, float y) {
        MotionEntity selected = null;

        PointF p = new PointF(x, y);

        // topmost entity first
        for (int i = entities.size() - 1; i >= 0; i--) {
            // Searched from the end so that the entity drawn last, the visible top, wins when
            // entities overlap. Returns null when no entity contains the point.
            if (entities.get(i).pointInLayerRect(p)) {
                selected = entities.get(i);
                break;
            }
        }

        return selected;
    }

    private void updateSelectionOnTap(MotionEvent motionEvent) {
        // Converts the touch to page coordinates before hit-testing. Tapping empty space selects
        // null, which clears the selection and reports null to the callback.
        PointF position = getScaledPosition(motionEvent.getX(), motionEvent.getY());
        MotionEntity entity = findEntityAtPoint(position.x, position.y);
        selectEntity(entity, true);
    }

    /**
     * Brings the selected entity to the front only if the press falls inside it. Selection never
     * changes here, and long presses with nothing selected do nothing.
     */
    private void updateOnLongPress(MotionEvent motionEvent) {
        PointF position = getScaledPosition(motionEvent.getX(), motionEvent.getY());

        if (selectedEntity != null) {

            PointF layerCoords = new PointF(position.x, position.y);

            if (selectedEntity.pointInLayerRect(layerCoords)) {
                bringLayerToFront(selectedEntity);
            }
        }
    }

    /**
     * Undoes the onDraw transform using the clip bounds captured there: at scale 2 with clip left
     * 100, touch x 300 maps to 300 / 2 + 100 = 250. canvasClipBounds must already be set.
     */
    private PointF getScaledPosition(float x, float y) {

        return new PointF(
                x / scale + canvasClipBounds.left,
                y / scale + canvasClipBounds.top
        );
    }

    public Rect getCanvasClipBounds() {
        return canvasClipBounds;
    }

    private void bringLayerToFront(@NonNull MotionEntity entity) {
        // remove returns false for an entity that is not in the list, and then neither the reorder
        // nor the history step happens.
        if (entities.remove(entity)) {
            entities.add(entity);

            invalidate();
            pushHistory(entities);
        }
    }

    /**
     * Moves the entity to index 0, the bottom of the stack, and records history only if it was in
     * the list.
     */
    private void moveEntityToBack(@Nullable MotionEntity entity) {
        if (entity == null) {
            return;
        }

        if (entities.remove(entity)) {
            entities.add(0, entity);
            invalidate();
            pushHistory(entities);
        }
    }

    /**
     * Redraws but does not record a history step.
     */
    public void flipSelectedEntity() {
        if (selectedEntity == null) {
            return;
        }

        selectedEntity.getLayer().flip();
        invalidate();
    }

    public void moveSelectedBack() {
        moveEntityToBack(selectedEntity);
    }

    public void deleteSelectedEntity() {
        if (selectedEntity == null) {
            return;
        }

        // The entity is released and the selection is cleared without calling onEntitySelected;
        // history records the list without it.
        if (entities.remove(selectedEntity)) {
            selectedEntity.release();
            selectedEntity = null;
            invalidate();
            pushHistory(entities);
        }
    }

    /**
     * Releases every entity but leaves them in the list.
     */
    public void release() {
        for (MotionEntity entity : entities) {
            entity.release();
        }
    }

    // *** EVENT SECTIONS *** 
    // ***********************
    private class TapsListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Reports the current selection, not the entity under the finger, and ignores double
            // taps when nothing is selected.
            if (labelEditorCallback != null && selectedEntity != null) {
                labelEditorCallback.onEntityDoubleTap(selectedEntity);
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            updateOnLongPress(event);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // A tap re-runs selection at the touch point, so tapping another entity switches to
            // it.
            updateSelectionOnTap(event);

            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is relative to the previous scale event, and its excess over 1 is added:
            // a factor of 1.05 adds 0.05 to the entity's scale or to the page zoom.
            float factor = detector.getScaleFactor();

            float delta = factor - 1f;
            if (selectedEntity != null) {
                // A text entity that is being edited ignores pinches, but the event still counts
                // as handled.
                if ((selectedEntity instanceof TextEntity) && ((TextEntity) selectedEntity).isEditting()) {
                    return true;
                }
                selectedEntity.getLayer().postScale(delta);
                invalidate();
            } else {
                // With nothing selected the pinch zooms the page; changeScaleAndRefresh ignores
                // steps that would leave the 0.1 to 4 range, though the percentage is still
                // reported.
                changeScaleAndRefresh(delta);
                if (labelEditorCallback != null) {
                    labelEditorCallback.onPageScaleInfo((int) (LabelUtils.getRoundedNumber(scale, 2) * 100));
                }
            }

            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            if (selectedEntity != null) {
                // The detector's delta is negated before it is applied, so the layer turns with
                // the opposite sign from the reported value.
                selectedEntity.getLayer().postRotate(-detector.getRotationDegreesDelta());
                invalidate();
            }

            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            if (selectedEntity != null) {
                // Only reached while an entity is selected, since the move detector is fed only
                // then.
                handleTranslate(detector.getFocusDelta());
            }

            return true;
        }
    }

    /**
     * Sets zoom and pan together and zeroes the saved drag offsets. A scale outside 0.1 to 4 is
     * ignored, and no callback fires.
     */
    public void setPageEntityScale(float scale, float tdx, float tdy) {

        if (!(scale >= MIN_ZOOM && scale <= MAX_ZOOM)) {
            return;
        }

        this.scale = scale;
        this.tdx = tdx;
        this.tdy = tdy;

        prevDx = 0;
        prevDy = 0;
        updateUI();
        labelEditorCallback.onPageScaleInfo((int) (LabelUtils.getRoundedNumber(this.scale, 2) * 100));
    }

    /**
     * Resets the layer scale to 1 and reports scaleValue as a percent, for example 1.5 as 150.
     */
    public void setSelectedEntityScale(float scaleValue) {
        if (selectedEntity != null) {

            selectedEntity.getLayer().setScale(1f);

            updateUI();

            labelEditorCallback.onObjectScaleInfo(selectedEntity, (int) (LabelUtils.getRoundedNumber(scaleValue, 2) * 100));
        }
    }

    public float getScale() {
        return scale;
    }

    public PageEntity getPageEntity() {
        return pageEntity;
    }

    private enum Mode {NONE, DRAG, ZOOM}

    /**
     * Pans the page while nothing is selected. tdx/tdy follow the finger from the offset saved at
     * the last lift.
     */
    private void processingMainLayoutEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // scale never drops below MIN_ZOOM, so this holds unless the scale is exactly 0.1,
                // and then no drag starts.
                if (scale > MIN_ZOOM) {
                    mode = Mode.DRAG;
                    // Example: prevDx 50 and down at x 200 give startX 150; a move to x 260 then
                    // sets tdx 110, which is 50 plus the 60 px dragged.
                    startX = event.getX() - prevDx;
                    startY = event.getY() - prevDy;
                }

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to ZOOM so that the pinch is not also read as a pan.
                mode = Mode.ZOOM;
                break;

            case MotionEvent.ACTION_UP:
                mode = Mode.NONE;

                // Stores the pan reached, which the next ACTION_DOWN builds on.
                prevDx = tdx;
                prevDy = tdy;

                break;

            case MotionEvent.ACTION_POINTER_UP:
                mode = Mode.NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == Mode.DRAG) {
                    tdx = event.getX() - startX;
                    tdy = event.getY() - startY;
                }

                break;
        }

        if (mode == Mode.DRAG && scale >= MIN_ZOOM) {
            // ALL PAGE DRAG
            getParent().requestDisallowInterceptTouchEvent(true);
            updateUI();
        }
    }

    private void applyScaleAndTranslation() {
        // Scales and moves the whole view about its top-left corner, using scale and dx/dy rather
        // than the canvas transform in onDraw.
        setScaleX(scale);
        setScaleY(scale);
        setPivotX(0f);
        setPivotY(0f);
        setTranslationX(dx);
        setTranslationY(dy);
    }

    /**
     * value is added to scale, not multiplied. A result outside 0.1 to 4 is dropped and nothing
     * redraws.
     */
    public void changeScaleAndRefresh(float value) {
        float tempScale = scale + value;
        if (!(tempScale >= MIN_ZOOM && tempScale <= MAX_ZOOM)) {
            return;
        }

        scale = tempScale;

        updateUI();
    }

    private final OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // init always sets the detectors, so this is true for any constructed view.
            if (scaleGestureDetector != null) {

                if (selectedEntity == null) {
                    // With nothing selected, taps may select an entity, pinches zoom the page, and
                    // drags pan it.
                    gestureDetectorCompat.onTouchEvent(event);
                    scaleGestureDetector.onTouchEvent(event);
                    processingMainLayoutEvent(event);
                } else {

                    //layer picking algorithm
                    float minX, minY, maxX, maxY;

                    // destPoints holds x,y pairs; these loops take the min and max over even
                    // indices (x) and odd indices (y) to get the entity's bounding box.
                    minX = selectedEntity.destPoints[0];
                    minY = selectedEntity.destPoints[1];
                    maxX = selectedEntity.destPoints[0];
                    maxY = selectedEntity.destPoints[1];

                    for (int i = 0; i < selectedEntity.destPoints.length; i += 2) {
                        if (minX > selectedEntity.destPoints[i]) {
                            minX = selectedEntity.destPoints[i];
                        }

                        if (maxX < selectedEntity.destPoints[i]) {
                            maxX = selectedEntity.destPoints[i];
                        }
                    }

                    for (int i = 1; i < selectedEntity.destPoints.length; i += 2) {
                        if (minY > selectedEntity.destPoints[i]) {
                            minY = selectedEntity.destPoints[i];
                        }

                        if (maxY < selectedEntity.destPoints[i]) {
                            maxY = selectedEntity.destPoints[i];
                        }
                    }

                    // Grows the box by 30 page pixels on each side: points spanning x 100 to 200
                    // accept touches from 70 to 230.
                    minX -= 30f;
                    minY -= 30f;
                    maxX += 30f;
                    maxY += 30f;

                    // Same screen-to-page mapping as getScaledPosition.
                    float eventX = event.getX() / getScale() + getCanvasClipBounds().left;
                    float eventY = event.getY() / getScale() + getCanvasClipBounds().top;

                    // The raw action is compared without masking, so only the first finger's
                    // ACTION_DOWN decides inside or outside, once per gesture.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (event.getPointerCount() == 1) {
                            isTouchOnSelected = !((eventX < minX) || (eventX > maxX) || (eventY < minY) || (eventY > maxY));
                        } else {
                            isTouchOnSelected = true;
                        }
                    }

                    // Lifting a gesture that began outside the selected entity deselects it, and
                    // nothing was forwarded meanwhile.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!isTouchOnSelected) {
                            unselectEntity();
                        }
                        isTouchOnSelected = true;
                    }

                    if (isTouchOnSelected) {
                        isStartedAction = true;

                        // The tap detector sees every forwarded event, so taps and double taps
                        // still work while an entity is selected.
                        gestureDetectorCompat.onTouchEvent(event);

                        if (selectedEntity instanceof RectEntity) {
                            ((RectEntity) selectedEntity).onTouchEvent(event);
                            updateUI();
                        } else if (selectedEntity instanceof LineEntity) {
                            ((LineEntity) selectedEntity).onTouchEvent(event);
                            updateUI();
                        } else if (selectedEntity instanceof TextEntity) {
                            // Text in a printer font can only be moved; pinch and rotate are not
                            // fed to it.
                            if (((TextEntity) selectedEntity).getLayer().getFont().isPrinterFont()) {
                                moveGestureDetector.onTouchEvent(event);
                            } else {
                                scaleGestureDetector.onTouchEvent(event);
                                rotateGestureDetector.onTouchEvent(event);
                                moveGestureDetector.onTouchEvent(event);
                            }
                            updateUI();
                        } else if (selectedEntity instanceof BarcodeEntity) {
                            // Barcodes with type code above 20 use the shared pinch, rotate and
                            // move detectors; codes of 20 or less get the barcode's own touch
                            // handling.
                            if (((BarcodeEntity) selectedEntity).getBarcodeInfo().getBarcodeTypeCode() > 20) {
                                rotateGestureDetector.onTouchEvent(event);
                                scaleGestureDetector.onTouchEvent(event);
                                moveGestureDetector.onTouchEvent(event);
                            } else {
                                ((BarcodeEntity) selectedEntity).onTouchEvent(event);
                            }
                            updateUI();
                        } else if (selectedEntity instanceof ImageEntity) {
                            // Frames handle their own touches; other images use the shared
                            // detectors.
                            if (((ImageEntity) selectedEntity).isFrame()) {
                                ((ImageEntity) selectedEntity).onTouchEvent(event);
                            } else {
                                scaleGestureDetector.onTouchEvent(event);
                                rotateGestureDetector.onTouchEvent(event);
                                moveGestureDetector.onTouchEvent(event);
                            }
                            updateUI();
                        } else {
                            scaleGestureDetector.onTouchEvent(event);
                            rotateGestureDetector.onTouchEvent(event);
                            moveGestureDetector.onTouchEvent(event);
                            updateUI();
                        }
                    }
                }

                // Masked action, so only the last finger lifting counts as ACTION_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        if (!isTouchOnSelected) {
                            unselectEntity();
                            isTouchOnSelected = true;
                        }

                        // Every gesture that reached a selected entity, taps included, records one
                        // history step when it ends.
                        if (isStartedAction) {
                            isStartedAction = false;
                            updateUI();
                            pushHistory(entities);
                        }
                        break;
                }
            }

            return true;
        }
    };

    /**
     * Records a copy of the entities as the newest undo step, keeping at most MAX_HISTORY_SIZE
     * steps, and tells the callback.
     */
    public void pushHistory(List<MotionEntity> entities) {
        // Stack extends Vector with its top at the end, so remove(0) drops the oldest entry: [A,
        // B, C] plus D becomes [B, C, D].
        entitiesHistory.push(cloneEntities(entities));
        while (entitiesHistory.size() > MAX_HISTORY_SIZE) {
            entitiesHistory.remove(0);
        }
        printEntitiesHistory();

        if (labelEditorCallback != null) {
            labelEditorCallback.onPushedHistory(entitiesHistory.peek());
        }
    }

    public boolean isStartedAction() {
        return isStartedAction;
    }

    /**
     * Stores the template on the printer: an image of the fixed content followed by command text
     * for the variable fields. Returns false if any step throws, and gives no sign of how far
     * sending got. Needs pageEntity and a laid-out view.
     */
    public boolean saveTempalte(String pTemplateNm, String labelSizeNm) {
        try {
            float pageWidth = getPageEntity().getWidth();
            float pageHeight = getPageEntity().getHeight();

            int layoutScreenWidth = getWidth();
            int layoutScreenHeight = getHeight();

            // The same offset that the create*Layer methods subtract when building layers, added
            // back here so positions are measured from the page's top-left.
            float moveX = (pageWidth - layoutScreenWidth) / 2;
            float moveY = (pageHeight - layoutScreenHeight) / 2;

            // The image comes from getTemplateBitmap(true), which leaves out template text and
            // barcodes; those become variable fields below.
            ByteBuffer byteBuffer = generateISData(pTemplateNm, getTemplateBitmap(true), labelSizeNm);

            // cmdISData gathers the TS and IR lines plus one S line per variable; variableData
            // gathers one field line per text or barcode; the two are joined and ended with TE at
            // the end.
            String cmdISData = "TS'" + pTemplateNm + "'\r\n";
            cmdISData = cmdISData + "IR" + "0,0,'" + pTemplateNm + "'\r\n";
            String variableData = "";

            // Counts variables across text and barcodes in list order. Auto-count ones are
            // formatted with %01d and others with %02d, so vIdx 3 gives C3 or V03, and vIdx 12
            // gives C12 or V12.
            int vIdx = 0;

            for (MotionEntity entity : entities) {
                if (!(entity instanceof TextEntity || entity instanceof BarcodeEntity)) {
                    continue;
                }

                if (entity instanceof TextEntity) {
                    // Inside this branch the entity is a TextEntity, so every
                    // TextEntity-or-BarcodeEntity ternary here takes its text side.
                    if (((TextEntity) entity).isTemplate()) {
                        // variable definition
                        if (entity instanceof TextEntity ? ((TextEntity) entity).isTextAutoCount() : ((BarcodeEntity) entity).getBarcodeInfo().isBarcodeAutoCounting()) {
                            cmdISData = cmdISData + "S" + "C" + String.format("%01d", vIdx) + ",";
                        } else {
                            cmdISData = cmdISData + "S" + "V" + String.format("%02d", vIdx) + ",";
                        }

                        cmdISData = cmdISData + (entity instanceof TextEntity ? ((TextEntity) entity).getTemplateLength() : ((BarcodeEntity) entity).getBarcodeInfo().getTemplateLength()) + ",";
                        cmdISData = cmdISData + "N,";

                        // Sign prefix for the step: 2 becomes "+2" and -3 becomes "-3". It is
                        // written only for auto-count fields.
                        int stepNum = ((TextEntity) entity).getStepCount();
                        String stepNumStr = "";
                        if (((TextEntity) entity).getStepCount() >= 0) {
                            stepNumStr = "+" + stepNum;
                        } else {
                            stepNumStr = "-" + Math.abs(stepNum);
                        }

                        if (entity instanceof TextEntity ? ((TextEntity) entity).isTextAutoCount() : ((BarcodeEntity) entity).getBarcodeInfo().isBarcodeAutoCounting()) {
                            cmdISData = cmdISData + stepNumStr + ",";
                        }

                        // The prompt text is placed between single quotes and the line ends with
                        // CRLF.
                        cmdISData = cmdISData + "'" + ((TextEntity) entity).getPromptText() + "'\r\n";

                        // variable text field
                        variableData = variableData + "V" + (int) (Utils.convertXPixelsToMillimeter(entity.absoluteCenterX() + moveX - entity.getWidth() / 2.0f) * Common.PRINT_DOTS) + ",";
                        // x and y are the field's left and top edge: centre minus half the size,
                        // plus moveX/moveY, converted from pixels to millimetres, multiplied by
                        // Common.PRINT_DOTS and truncated to int.
                        variableData = variableData + (int) (Utils.convertYPixelsToMillimeter(entity.absoluteCenterY() + moveY - entity.getHeight() / 2.0f) * Common.PRINT_DOTS) + ",";

                        String SFontNm = getSimpleFontName(((TextEntity) entity));
                        variableData = variableData + SFontNm + ",";

                        // The UI font size fills both size fields unchanged.
                        variableData = variableData + ((TextEntity) entity).getLayer().getFont().getUiSize() + ",";
                        variableData = variableData + ((TextEntity) entity).getLayer().getFont().getUiSize() + ",";

                        variableData = variableData + "0,";

                        int styleFlag = ((TextEntity) entity).getTextStyle();
                        // styleFlag 1 means bold, 2 italic and 3 both; any other value writes N
                        // for both.
                        String isBold = (styleFlag == 1 || styleFlag == 3) ? "Y" : "N";
                        variableData = variableData + isBold + ",";

                        String isReverse = (((TextEntity) entity).getReverseColor()) ? "R" : "N";
                        variableData = variableData + isReverse + ",";

                        String isItalic = (styleFlag == 2 || styleFlag == 3) ? "Y" : "N";
                        variableData = variableData + isItalic + ",";

                        // Rotation is truncated to whole degrees.
                        variableData = variableData + (int) ((TextEntity) entity).getLayer().getRotateDegree() + ",";

                        variableData = variableData + "L,";
                        variableData = variableData + "0,";

                        if (entity instanceof TextEntity ? ((TextEntity) entity).isTextAutoCount() : ((BarcodeEntity) entity).getBarcodeInfo().isBarcodeAutoCounting()) {
                            variableData = variableData + "C" + String.format("%01d", vIdx) + "\r\n";
                        } else {
                            variableData = variableData + "V" + String.format("%02d", vIdx) + "\r\n";
                        }

                        vIdx++;
                    } else {
                        // only vector fonts are sent as fixed text
                        if (((TextEntity) entity).getLayer().getFont().getTypeface().contains("VECTOR_FONT")) {
                            // VECTOR FONT
                            variableData = variableData + "V" + (int) (Utils.convertXPixelsToMillimeter(entity.absoluteCenterX() + moveX - entity.getWidth() / 2.0f) * Common.PRINT_DOTS) + ",";
                            // Fixed text is written as a field only for VECTOR_FONT typefaces;
                            // fixed text in any other font reaches the printer only through the
                            // template image.
                            variableData = variableData + (int) (Utils.convertYPixelsToMillimeter(entity.absoluteCenterY() + moveY - entity.getHeight() / 2.0f) * Common.PRINT_DOTS) + ",";

                            String SFontNm = getSimpleFontName(((TextEntity) entity));
                            variableData = variableData + SFontNm + ",";

                            // Unlike template text, the size here is converted: round(uiSize *
                            // Common.PRINT_DOTS / 8), with the same value written to both size
                            // fields.
                            variableData = variableData + Math.round(((TextEntity) entity).getLayer().getFont().getUiSize() * Common.PRINT_DOTS / 8.0f) + ",";
                            variableData = variableData + Math.round(((TextEntity) entity).getLayer().getFont().getUiSize() * Common.PRINT_DOTS / 8.0f) + ",";
                            variableData = variableData + "0,";

                            int styleFlag = ((TextEntity) entity).getTextStyle();
                            String isBold = (styleFlag == 1 || styleFlag == 3) ? "Y" : "N";
                            variableData = variableData + isBold + ",";

                            String isReverse = (((TextEntity) entity).getReverseColor()) ? "R" : "N";
                            variableData = variableData + isReverse + ",";

                            String isItalic = (styleFlag == 2 || styleFlag == 3) ? "Y" : "N";
                            variableData = variableData + isItalic + ",";

                            variableData = variableData + (int) ((TextEntity) entity).getLayer().getRotateDegree() + ",";

                            variableData = variableData + "L,";
                            variableData = variableData + "0,";

                            // The layer text is placed between single quotes as it stands.
                            variableData = variableData + "'" + ((TextEntity) entity).getLayer().getText() + "'\r\n";
                        }
                    }
                }

//-------------------------------------------------------------------------------------------------------------------------------------------------
                else if (entity instanceof BarcodeEntity) {
                    BarcodeEntity temp = ((BarcodeEntity) entity);

                    if (temp.getBarcodeInfo().isTemplate()) {

                        // variable definition
                        if (entity instanceof TextEntity ? ((TextEntity) entity).isTextAutoCount() : ((BarcodeEntity) entity).getBarcodeInfo().isBarcodeAutoCounting()) {
                            cmdISData = cmdISData + "S" + "C" + String.format("%01d", vIdx) + ",";
                        } else {
                            cmdISData = cmdISData + "S" + "V" + String.format("%02d", vIdx) + ",";
                        }

                        // Inside this branch the entity is a BarcodeEntity, so the ternaries take
                        // the barcode side.
                        cmdISData = cmdISData + (entity instanceof TextEntity ? ((TextEntity) entity).getTemplateLength() : ((BarcodeEntity) entity).getBarcodeInfo().getTemplateLength()) + ",";
                        cmdISData = cmdISData + "N,";

                        int stepNum = ((BarcodeEntity) entity).getBarcodeInfo().getStepCount();
                        String stepNumStr = "";
                        if (stepNum >= 0) {
                            stepNumStr = "+" + stepNum;
                        } else {
                            stepNumStr = "-" + Math.abs(stepNum);
                        }

                        if (entity instanceof TextEntity ? ((TextEntity) entity).isTextAutoCount() : ((BarcodeEntity) entity).getBarcodeInfo().isBarcodeAutoCounting()) {
                            cmdISData = cmdISData + stepNumStr + ",";
                        }

                        cmdISData = cmdISData + "'" + ((BarcodeEntity) entity).getBarcodeInfo().getPromptText() + "'\r\n";

                        // BARCODE VARIABLE
                        variableData = variableData + "B";
                        // B and 1 are joined with no comma between them, so the line begins with
                        // B1 followed directly by the x value.
                        variableData = variableData + "1";

                        BarcodeEntity barcode = ((BarcodeEntity) entity);
                        float xPos = Utils.convertXPixelsToMillimeter(barcode.absoluteCenterX() + moveX - barcode.getWidth() / 2.0f) * Common.PRINT_DOTS;
                        variableData = variableData + (int) xPos + ",";
                        float yPos = Utils.convertYPixelsToMillimeter(barcode.absoluteCenterY() + moveY - barcode.getHeight() / 2.0f) * Common.PRINT_DOTS;
                        variableData = variableData + (int) yPos + ",";

                        // The type is written as its position in R.array.menu_1d_barcode, matched
                        // by exact string; a name not in the array writes -1.
                        String[] typeList = getResources().getStringArray(R.array.menu_1d_barcode);
                        int typeIdx = -1;
                        for (int i = 0; i < typeList.length; i++) {
                            if (typeList[i].equals(((BarcodeEntity) entity).getBarcodeInfo().getBarcodeType())) {
                                typeIdx = i;
                                break;
                            }
                        }

                        variableData = variableData + typeIdx + ",";

                        // Narrow and wide widths are scaled by Common.PRINT_DOTS / 8 and rounded.
                        variableData = variableData + Math.round(((BarcodeEntity) entity).getBarcodeInfo().getNarrowWidth() * Common.PRINT_DOTS / 8.0f) + ",";
                        variableData = variableData + Math.round(((BarcodeEntity) entity).getBarcodeInfo().getWideWidth() * Common.PRINT_DOTS / 8.0f) + ",";
                        // Height goes through the same pixel, millimetre and dots conversion as
                        // the y position, then is truncated.
                        float height = Utils.convertYPixelsToMillimeter(entity.getHeight()) * Common.PRINT_DOTS;
                        variableData = variableData + (int) height + ",";
                        variableData = variableData + (int) entity.getRotationInDegree() + ",";
                        variableData = variableData + 0 + ",";
                        variableData = variableData + 0 + ",";

                        if (entity instanceof TextEntity ? ((TextEntity) entity).isTextAutoCount() : ((BarcodeEntity) entity).getBarcodeInfo().isBarcodeAutoCounting()) {
                            variableData = variableData + "C" + String.format("%01d", vIdx) + "\r\n";
                        } else {
                            variableData = variableData + "V" + String.format("%02d", vIdx) + "\r\n";
                        }

                        vIdx++;
                    } else {
                        // BARCODE STATIC (1D barcodes only)
                        if (!((((BarcodeEntity) entity).getBarcodeInfo().getBarcodeTypeCode() > 0) && (((BarcodeEntity) entity).getBarcodeInfo().getBarcodeTypeCode() < 20))) {
                            // Only non-template barcodes with type codes 1 to 19 are written as
                            // fixed fields; any other non-template barcode stays only in the
                            // template image.
                            continue;
                        }

                        variableData = variableData + "B";
                        variableData = variableData + "1";

                        BarcodeEntity barcode = ((BarcodeEntity) entity);
                        float xPos = Utils.convertXPixelsToMillimeter(barcode.absoluteCenterX() + moveX - barcode.getWidth() / 2.0f) * Common.PRINT_DOTS;
                        variableData = variableData + (int) xPos + ",";
                        float yPos = Utils.convertYPixelsToMillimeter(barcode.absoluteCenterY() + moveY - barcode.getHeight() / 2.0f) * Common.PRINT_DOTS;
                        variableData = variableData + (int) yPos + ",";

                        String[] typeList = getResources().getStringArray(R.array.menu_1d_barcode);
                        int typeIdx = -1;
                        for (int i = 0; i < typeList.length; i++) {
                            if (typeList[i].equals(((BarcodeEntity) entity).getBarcodeInfo().getBarcodeType())) {
                                typeIdx = i;
                                break;
                            }
                        }

                        variableData = variableData + typeIdx + ",";

                        variableData = variableData + Math.round(((BarcodeEntity) entity).getBarcodeInfo().getNarrowWidth() * Common.PRINT_DOTS / 8.0f) + ",";
                        variableData = variableData + Math.round(((BarcodeEntity) entity).getBarcodeInfo().getWideWidth() * Common.PRINT_DOTS / 8.0f) + ",";
                        float height = Utils.convertYPixelsToMillimeter(entity.getHeight()) * Common.PRINT_DOTS;
                        variableData = variableData + (int) height + ",";
                        variableData = variableData + (int) entity.getRotationInDegree() + ",";
                        variableData = variableData + 0 + ",";
                        variableData = variableData + 0 + ",";
                        // The barcode data is placed between single quotes as it stands.
                        variableData = variableData + "'" + ((BarcodeEntity) entity).getBarcodeInfo().getBarcodeData() + "'\r\n";
                    }
                }
            }

            String cmdMain = "";
            cmdMain = cmdISData + variableData;
            cmdMain = cmdMain + "TE";

            // The image bytes are sent before the command text, each with a 10000 timeout.
            Common.getInstance().getBixolonLabelPrinter().executeDirectIo(byteBuffer.array(), false, 10000);
            Common.getInstance().getBixolonLabelPrinter().executeDirectIo(cmdMain, false, 10000);

            Log.e("TAG", cmdMain);

            return true;

        } catch (Exception e) {
            // Any exception, from building the text or from sending it, ends in false.
            return false;
        }
    }

    /**
     * Writes the label structure JSON, thumbnail and, for most types, a copy with the .la
     * extension, then adds or replaces this label's entry in the per-type index list.
     */
    public void saveLabel(LabelType labelType, LabelSubType labelSubType, String labelId, String labelSizeName, boolean isOverwrite) {
        String resourcePath = Common.getResourcePath(labelType.name(), labelId);
        String structurePath = resourcePath + File.separator + "labelStructure.json";

        // Theme and collection labels not bundled in assets get their template bitmaps rewritten:
        // old files with the template prefix are deleted first, then each image and barcode saves
        // its own.
        if ((labelType == LabelType.THEME || labelType == LabelType.COLLECTION) && !LabelUtils.isExistTempletesInAssets()) {
            Utils.deleteDirectoryFiles(resourcePath, MotionEntity.PREFIX_TEMPELTE_IMG);
            for (MotionEntity entity : entities) {
                if (entity instanceof ImageEntity) {
                    ((ImageEntity) entity).saveTempleteBitmaps(resourcePath);
                }
                if (entity instanceof BarcodeEntity) {
                    ((BarcodeEntity) entity).saveTempleteBitmaps(resourcePath);
                }
            }
        }

        String labelData = generateLabelDataForIos(labelId, labelSubType);
        LabelUtils.writeLabelStructure(structurePath, labelData);
        Log.e("TAG+++++++++++", labelData);

        // The latest-print list gets no copy in the external .la directory.
        if (labelType != LabelType.LASTEST_PRINT) {
            LabelUtils.writeLabelStructure(Utils.getExternalLAPath() + labelId + ".la", labelData);
        }

        // The thumbnail is recycled once written, so the bitmap cannot be used after this point.
        Bitmap thumbnail = getThumbnail();
        LabelUtils.writeLabelThumbnail(resourcePath, thumbnail);
        if (thumbnail != null) {
            thumbnail.recycle();
        }

        Gson gson = new Gson();
        Type listType = new TypeToken<List<LabelInfo>>() {}.getType();
        String labelsPath = Common.getResourcePath(labelType.name(), null);
        String labelsJsonFileName = Common.getLabelsJsonFileName(labelType);
        ArrayList<LabelInfo> labelInfos = new ArrayList<>();

        String labelsJson;
        if (labelType != LabelType.THEME && labelType != LabelType.COLLECTION) {
            labelsJson = LabelUtils.readLabelStructureFromExternal(labelsPath, labelsJsonFileName).toString();
        } else {
            labelsJson = LabelUtils.readLabelStructure(labelsPath, labelsJsonFileName);
        }

        // An empty index file, or one whose text contains "null" anywhere, is treated as having no
        // entries.
        if (labelsJson != null && !labelsJson.equals("") && !labelsJson.contains("null")) {
            List<LabelInfo> savedInfos = gson.fromJson(labelsJson, listType);
            labelInfos.addAll(savedInfos);
        }

        // the latest print list keeps at most 10 entries
        if (labelType == LabelType.LASTEST_PRINT && labelInfos.size() >= 10) {
            labelInfos.remove(0);
        }

        LabelInfo info = new LabelInfo(labelId, labelType, labelSubType, labelType.name() + File.separator + labelId,
                (int) getPageEntity().getWidth(), (int) getPageEntity().getHeight(), labelSizeName);

        // Overwrite replaces only the first entry with the same id; if none matches, the list gets
        // no new entry.
        if (isOverwrite) {
            for (int i = 0; i < labelInfos.size(); i++) {
                if (labelInfos.get(i).getLabelId().equals(labelId)) {
                    labelInfos.set(i, info);
                    break;
                }
            }
        } else {
            labelInfos.add(info);
        }

        String labelsData = new Gson().toJson(labelInfos);
        LabelUtils.writeLabelStructure(labelsPath + File.separator + labelsJsonFileName, labelsData);
    }

    public void loadLabel(MotionViewData data) {
        // Resets the zoom to 1. Nothing here clears entities or history, so loaded entities are
        // added to whatever the list already holds.
        scale = 1f;

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        Gson gson = new Gson();
        PageEntityData paperInfo = data.paperInfo;
        PageSize pageSize = null;
        if (data.paperInfo != null) {
            // The page size is looked up by a "W×H (type)" key. When paperInfo is null, pageSize
            // stays null and the page dimensions must come from the EditLabelActivity theme
            // fields.
            pageSize = Utils.getLabelPageSize(paperInfo.width + "\u00d7" + paperInfo.height + " (" + paperInfo.type + ")");
        }

        // A non-zero theme width or height on EditLabelActivity overrides the looked-up size.
        pageEntity = new PageEntity(new Layer(), viewWidth, viewHeight,
                EditLabelActivity.themeWidth != 0 ? EditLabelActivity.themeWidth : pageSize.getWidth(),
                EditLabelActivity.themeHeight != 0 ? EditLabelActivity.themeHeight : pageSize.getHeight(), this);
        pageEntity.loadData(paperInfo);
        initEntityBorder(pageEntity);

        // The theme size is used once: it is zeroed so that the next load falls back to the paper
        // lookup.
        EditLabelActivity.themeWidth = 0;
        EditLabelActivity.themeHeight = 0;

        FontProvider fontProvider = new FontProvider(getResources());

        // Version 1.0 and later stores objects in typed lists; older data is a list of JSON
        // strings with a parallel list of types.
        if (data.jsonVersion >= 1.0f) {
            // frames and rectangles are stacked at the bottom in this order
            int insertIdx = 0;

            if (data.FrameObjects != null) {
                for (int i = 0; i < data.FrameObjects.size(); i++) {
                    ImageEntityData frameData = data.FrameObjects.get(i);
                    frameData.entityType = EntityType.FRAME;
                    ImageEntity entity = new ImageEntity(createImageLayer(frameData), viewWidth, viewHeight, this, frameData);
                    entity.setType(EntityType.FRAME);
                    addEntity(entity, insertIdx);
                    insertIdx++;
                }
            }

            // Rectangles are grouped by fill type, and any rectangle whose fillType is not one of
            // these three is not loaded.
            if (data.RectObjects != null) {
                List<RectEntityData> strokeRects = new ArrayList<>();
                List<RectEntityData> blackRects = new ArrayList<>();
                List<RectEntityData> whiteRects = new ArrayList<>();

                for (int i = 0; i < data.RectObjects.size(); i++) {
                    if (data.RectObjects.get(i).fillType == RectEntity.FillType.FILL_BLACK) {
                        blackRects.add(data.RectObjects.get(i));
                    } else if (data.RectObjects.get(i).fillType == RectEntity.FillType.FILL_WHITE) {
                        whiteRects.add(data.RectObjects.get(i));
                    } else if (data.RectObjects.get(i).fillType == RectEntity.FillType.STROKE) {
                        strokeRects.add(data.RectObjects.get(i));
                    }
                }

                // Stroke rectangles go lowest, then black-filled, then white-filled.
                for (RectEntityData rectData : strokeRects) {
                    RectEntity entity = new RectEntity(createRectLayer(rectData), viewWidth, viewHeight, this);
                    entity.setType(EntityType.RECT);
                    entity.loadData(rectData);
                    addEntity(entity, insertIdx);
                    insertIdx++;
                }

                for (RectEntityData rectData : blackRects) {
                    RectEntity entity = new RectEntity(createRectLayer(rectData), viewWidth, viewHeight, this);
                    entity.setType(EntityType.RECT);
                    entity.loadData(rectData);
                    addEntity(entity, insertIdx);
                    insertIdx++;
                }

                for (RectEntityData rectData : whiteRects) {
                    RectEntity entity = new RectEntity(createRectLayer(rectData), viewWidth, viewHeight, this);
                    entity.setType(EntityType.RECT);
                    entity.loadData(rectData);
                    addEntity(entity, insertIdx);
                    insertIdx++;
                }
            }

            // Images, markers, lines, texts and barcodes are appended in that order, so barcodes
            // end up on top.
            if (data.ImageObjects != null) {
                for (int i = 0; i < data.ImageObjects.size(); i++) {
                    ImageEntityData imageData = data.ImageObjects.get(i);
                    ImageEntity entity = new ImageEntity(createImageLayer(imageData), viewWidth, viewHeight, this, imageData);
                    entity.setType(EntityType.IMAGE);
                    addEntity(entity, -1);
                }
            }

            if (data.MarkerObjects != null) {
                for (int i = 0; i < data.MarkerObjects.size(); i++) {
                    ImageEntityData markerData = data.MarkerObjects.get(i);
                    ImageEntity entity = new ImageEntity(createImageLayer(markerData), viewWidth, viewHeight, this, markerData);
                    entity.setType(EntityType.SYMBOL);
                    addEntity(entity, -1);
                }
            }

            if (data.LineObjects != null) {
                for (int i = 0; i < data.LineObjects.size(); i++) {
                    LineEntityData lineData = data.LineObjects.get(i);
                    LineEntity entity = new LineEntity(createLineLayer(lineData), viewWidth, viewHeight, this);
                    entity.setType(EntityType.LINE);
                    entity.loadData(lineData);
                    addEntity(entity, -1);
                }
            }

            if (data.TextObjects != null) {
                for (int i = 0; i < data.TextObjects.size(); i++) {
                    try {
                        TextEntityData textData = data.TextObjects.get(i);
                        // Coordinates use the same pixel conversion and integer division by 8 as
                        // the create*Layer methods.
                        addEntity(new TextEntity(createTextLayer(textData.fontName, textData.fontSize, textData.text,
                                (int) Utils.convertXMillimeterToPixels(textData.x) / 8,
                                (int) Utils.convertYMillimeterToPixels(textData.y) / 8, textData.rotation), viewWidth, viewHeight,
                                fontProvider, this, null, textData), -1);
                    } catch (Exception e) {
                        // A text object that fails to build, for example through a font size below
                        // 5, is skipped and the load goes on.
                        e.printStackTrace();
                    }
                }
            }

            if (data.BarcodeObjects != null) {
                for (int i = 0; i < data.BarcodeObjects.size(); i++) {
                    BarcodeEntityData barcodeData = data.BarcodeObjects.get(i);
                    addEntity(new BarcodeEntity(createBarcodeLayer(barcodeData), viewWidth, viewHeight, this, barcodeData), -1);
                }
            }
        } else {
            // legacy format: serialized entities with a parallel type list
            for (int i = 0; i < data.entities.size(); i++) {
                // typeEntities must have an entry for every index of entities; an unknown type is
                // skipped.
                String entityJson = data.entities.get(i);
                try {
                    switch (data.typeEntities.get(i)) {
                        case IMAGE: {
                            ImageEntityData imageData = gson.fromJson(entityJson, ImageEntityData.class);
                            Layer layer = new Layer(imageData.motionEntityData.layer);
                            ImageEntity entity = null;
                            // An image needs a resource id of 0 or more or a path; if it has
                            // neither, it is skipped.
                            if (imageData.bitmapResId > -1) {
                                entity = new ImageEntity(layer, viewWidth, viewHeight, this, imageData.bitmapResId);
                            } else if (imageData.bitmapResPath != null) {
                                entity = new ImageEntity(layer, viewWidth, viewHeight, this, imageData.bitmapResPath);
                            }
                            if (entity != null) {
                                entity.loadData(imageData);
                                addEntity(entity, -1);
                            }
                            break;
                        }
                        case TEXT: {
                            TextEntityData textData = gson.fromJson(entityJson, TextEntityData.class);
                            TextLayer textLayer = textData.motionEntityData.textLayer;
                            addEntity(new TextEntity(textLayer, viewWidth, viewHeight, fontProvider, this, null, textData), -1);
                            break;
                        }
                        case RECT: {
                            RectEntityData rectData = gson.fromJson(entityJson, RectEntityData.class);
                            RectEntity entity = new RectEntity(new Layer(rectData.motionEntityData.layer), viewWidth, viewHeight, this);
                            entity.loadData(rectData);
                            addEntity(entity, -1);
                            break;
                        }
                        case LINE: {
                            LineEntityData lineData = gson.fromJson(entityJson, LineEntityData.class);
                            LineEntity entity = new LineEntity(new Layer(lineData.motionEntityData.layer), viewWidth, viewHeight, this);
                            entity.loadData(lineData);
                            addEntity(entity, -1);
                            break;
                        }
                        case BARCODE: {
                            BarcodeEntityData barcodeData = gson.fromJson(entityJson, BarcodeEntityData.class);
                            addEntity(new BarcodeEntity(new Layer(barcodeData.motionEntityData.layer), viewWidth, viewHeight, this, barcodeData), -1);
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        updateUI();

        try {
            // With no callback set, the call throws, and the catch lets loading finish.
            labelEditorCallback.onPageScaleInfo((int) (LabelUtils.getRoundedNumber(scale, 2) * 100));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This copy is the baseline that popHistory falls back to once all undo steps are used.
        orgEntities = cloneEntities(entities);
    }

    public Bitmap createSnapshot() {
        return getLabelBitmap(false);
    }

    /**
     * Builds the same entities as loadLabel, but substitutes a fixed view size when the view has
     * no width or height, so the label can be built before layout.
     */
    public void createExternalSnapshot(MotionViewData data) {
        scale = 1f;

        Gson gson = new Gson();
        PageEntityData paperInfo = data.paperInfo;
        PageSize pageSize = null;
        if (data.paperInfo != null) {
            pageSize = Utils.getLabelPageSize(paperInfo.width + "\u00d7" + paperInfo.height + " (" + paperInfo.type + ")");
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // default size when the view is not laid out yet
        if (viewWidth == 0) {
            viewWidth = 1080;
        }
        if (viewHeight == 0) {
            viewHeight = 1591;
        }

        // Same page construction and one-time theme-size override as in loadLabel.
        pageEntity = new PageEntity(new Layer(), viewWidth, viewHeight,
                EditLabelActivity.themeWidth != 0 ? EditLabelActivity.themeWidth : pageSize.getWidth(),
                EditLabelActivity.themeHeight != 0 ? EditLabelActivity.themeHeight : pageSize.getHeight(), this);
        pageEntity.loadData(paperInfo);
        initEntityBorder(pageEntity);

        EditLabelActivity.themeWidth = 0;
        EditLabelActivity.themeHeight = 0;

        FontProvider fontProvider = new FontProvider(getResources());

        // Same stacking order as loadLabel: frames, then stroke, black and white rectangles, then
        // the appended types.
        if (data.jsonVersion >= 1.0f) {
            // frames and rectangles are stacked at the bottom in this order
            int insertIdx = 0;

            if (data.FrameObjects != null) {
                for (int i = 0; i < data.FrameObjects.size(); i++) {
                    ImageEntityData frameData = data.FrameObjects.get(i);
                    frameData.entityType = EntityType.FRAME;
                    ImageEntity entity = new ImageEntity(createImageLayer(frameData), viewWidth, viewHeight, this, frameData);
                    entity.setType(EntityType.FRAME);
                    addEntity(entity, insertIdx);
                    insertIdx++;
                }
            }

            if (data.RectObjects != null) {
                List<RectEntityData> strokeRects = new ArrayList<>();
                List<RectEntityData> blackRects = new ArrayList<>();
                List<RectEntityData> whiteRects = new ArrayList<>();

                for (int i = 0; i < data.RectObjects.size(); i++) {
                    if (data.RectObjects.get(i).fillType == RectEntity.FillType.FILL_BLACK) {
                        blackRects.add(data.RectObjects.get(i));
                    } else if (data.RectObjects.get(i).fillType == RectEntity.FillType.FILL_WHITE) {
                        whiteRects.add(data.RectObjects.get(i));
                    } else if (data.RectObjects.get(i).fillType == RectEntity.FillType.STROKE) {
                        strokeRects.add(data.RectObjects.get(i));
                    }
                }

                for (RectEntityData rectData : strokeRects) {
                    RectEntity entity = new RectEntity(createRectLayer(rectData), viewWidth, viewHeight, this);
                    entity.setType(EntityType.RECT);
                    entity.loadData(rectData);
                    addEntity(entity, insertIdx);
                    insertIdx++;
                }

                for (RectEntityData rectData : blackRects) {
                    RectEntity entity = new RectEntity(createRectLayer(rectData), viewWidth, viewHeight, this);
                    entity.setType(EntityType.RECT);
                    entity.loadData(rectData);
                    addEntity(entity, insertIdx);
                    insertIdx++;
                }

                for (RectEntityData rectData : whiteRects) {
                    RectEntity entity = new RectEntity(createRectLayer(rectData), viewWidth, viewHeight, this);
                    entity.setType(EntityType.RECT);
                    entity.loadData(rectData);
                    addEntity(entity, insertIdx);
                    insertIdx++;
                }
            }

            if (data.ImageObjects != null) {
                for (int i = 0; i < data.ImageObjects.size(); i++) {
                    ImageEntityData imageData = data.ImageObjects.get(i);
                    ImageEntity entity = new ImageEntity(createImageLayer(imageData), viewWidth, viewHeight, this, imageData);
                    entity.setType(EntityType.IMAGE);
                    addEntity(entity, -1);
                }
            }

            if (data.MarkerObjects != null) {
                for (int i = 0; i < data.MarkerObjects.size(); i++) {
                    ImageEntityData markerData = data.MarkerObjects.get(i);
                    ImageEntity entity = new ImageEntity(createImageLayer(markerData), viewWidth, viewHeight, this, markerData);
                    entity.setType(EntityType.SYMBOL);
                    addEntity(entity, -1);
                }
            }

            if (data.LineObjects != null) {
                for (int i = 0; i < data.LineObjects.size(); i++) {
                    LineEntityData lineData = data.LineObjects.get(i);
                    LineEntity entity = new LineEntity(createLineLayer(lineData), viewWidth, viewHeight, this);
                    entity.setType(EntityType.LINE);
                    entity.loadData(lineData);
                    addEntity(entity, -1);
                }
            }

            if (data.TextObjects != null) {
                for (int i = 0; i < data.TextObjects.size(); i++) {
                    try {
                        TextEntityData textData = data.TextObjects.get(i);
                        addEntity(new TextEntity(createTextLayer(textData.fontName, textData.fontSize, textData.text,
                                (int) Utils.convertXMillimeterToPixels(textData.x) / 8,
                                (int) Utils.convertYMillimeterToPixels(textData.y) / 8, textData.rotation), viewWidth, viewHeight,
                                fontProvider, this, null, textData), -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (data.BarcodeObjects != null) {
                for (int i = 0; i < data.BarcodeObjects.size(); i++) {
                    BarcodeEntityData barcodeData = data.BarcodeObjects.get(i);
                    addEntity(new BarcodeEntity(createBarcodeLayer(barcodeData), viewWidth, viewHeight, this, barcodeData), -1);
                }
            }
        } else {
            // legacy format: serialized entities with a parallel type list
            for (int i = 0; i < data.entities.size(); i++) {
                String entityJson = data.entities.get(i);
                try {
                    switch (data.typeEntities.get(i)) {
                        case IMAGE: {
                            ImageEntityData imageData = gson.fromJson(entityJson, ImageEntityData.class);
                            Layer layer = new Layer(imageData.motionEntityData.layer);
                            ImageEntity entity = null;
                            if (imageData.bitmapResId > -1) {
                                entity = new ImageEntity(layer, viewWidth, viewHeight, this, imageData.bitmapResId);
                            } else if (imageData.bitmapResPath != null) {
                                entity = new ImageEntity(layer, viewWidth, viewHeight, this, imageData.bitmapResPath);
                            }
                            if (entity != null) {
                                entity.loadData(imageData);
                                addEntity(entity, -1);
                            }
                            break;
                        }
                        case TEXT: {
                            TextEntityData textData = gson.fromJson(entityJson, TextEntityData.class);
                            TextLayer textLayer = textData.motionEntityData.textLayer;
                            addEntity(new TextEntity(textLayer, viewWidth, viewHeight, fontProvider, this, null, textData), -1);
                            break;
                        }
                        case RECT: {
                            RectEntityData rectData = gson.fromJson(entityJson, RectEntityData.class);
                            RectEntity entity = new RectEntity(new Layer(rectData.motionEntityData.layer), viewWidth, viewHeight, this);
                            entity.loadData(rectData);
                            addEntity(entity, -1);
                            break;
                        }
                        case LINE: {
                            LineEntityData lineData = gson.fromJson(entityJson, LineEntityData.class);
                            LineEntity entity = new LineEntity(new Layer(lineData.motionEntityData.layer), viewWidth, viewHeight, this);
                            entity.loadData(lineData);
                            addEntity(entity, -1);
                            break;
                        }
                        case BARCODE: {
                            BarcodeEntityData barcodeData = gson.fromJson(entityJson, BarcodeEntityData.class);
                            addEntity(new BarcodeEntity(new Layer(barcodeData.motionEntityData.layer), viewWidth, viewHeight, this, barcodeData), -1);
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        updateUI();

        try {
            labelEditorCallback.onPageScaleInfo((int) (LabelUtils.getRoundedNumber(scale, 2) * 100));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets the undo baseline, as loadLabel does.
        orgEntities = cloneEntities(entities);
    }

    /**
     * Produces the version 1.0 layout that loadLabel's typed-list branch reads back. It includes a
     * Base64 thumbnail with newlines removed, and an orientation of L when width is at least
     * height, otherwise P.
     */
    public String generateLabelDataForIos(String labelID, LabelSubType subType) {
        MotionViewData data = new MotionViewData();
        data.snapshotImage = Utils.convertBitmap2Base64(getThumbnail()).replace("\n", "");
        data.paperInfo = pageEntity.generateEntityDataForIos();
        data.jsonVersion = 1.0f;
        data.orientation = data.paperInfo.width >= data.paperInfo.height ? "L" : "P";
        data.labelID = labelID;

        List<TextEntityData> textObjects = new ArrayList<>();
        List<BarcodeEntityData> barcodeObjects = new ArrayList<>();
        List<ImageEntityData> imageObjects = new ArrayList<>();
        List<ImageEntityData> markerObjects = new ArrayList<>();
        List<ImageEntityData> frameObjects = new ArrayList<>();
        List<RectEntityData> rectObjects = new ArrayList<>();
        List<LineEntityData> lineObjects = new ArrayList<>();

        Gson gson = new Gson();
        // Each entity's data object is placed in the list for its type; images are split further
        // into frames, markers and plain images by EntityType, with a null type counting as a
        // plain image.
        for (MotionEntity entity : entities) {
            Object entityData = entity.generateEntityDataForIos();

            if (entity instanceof ImageEntity) {
                gson.toJson(entityData, ImageEntityData.class);
                ImageEntity imageEntity = (ImageEntity) entity;
                if (imageEntity.getType() != null && imageEntity.getType().equals(EntityType.FRAME)) {
                    frameObjects.add((ImageEntityData) entityData);
                } else if (imageEntity.getType() != null && imageEntity.getType().equals(EntityType.SYMBOL)) {
                    markerObjects.add((ImageEntityData) entityData);
                } else {
                    imageObjects.add((ImageEntityData) entityData);
                }
            } else if (entity instanceof TextEntity) {
                textObjects.add((TextEntityData) entityData);
            } else if (entity instanceof RectEntity) {
                rectObjects.add((RectEntityData) entityData);
            } else if (entity instanceof LineEntity) {
                lineObjects.add((LineEntityData) entityData);
            } else if (entity instanceof BarcodeEntity) {
                barcodeObjects.add((BarcodeEntityData) entityData);
            }
        }

        data.TextObjects = textObjects;
        data.BarcodeObjects = barcodeObjects;
        data.ImageObjects = imageObjects;
        data.FrameObjects = frameObjects;
        data.MarkerObjects = markerObjects;
        data.RectObjects = rectObjects;
        data.LineObjects = lineObjects;

        return gson.toJson(data);
    }

    /**
     * Scales the bitmap to the label's print width while keeping the aspect ratio (400×300 with
     * width 800 becomes 800×600), encodes it as monochrome PCX, and puts a text header before the
     * bytes.
     */
    private ByteBuffer generateISData(String pTemplateNm, Bitmap bmpData, String labelSiz) {
        double labelSizeWidth = Utils.getInstance().getLabelWidthForPrint(labelSiz);

        int width = bmpData.getWidth();
        bmpData = Bitmap.createScaledBitmap(bmpData, (int) labelSizeWidth, (int) (bmpData.getHeight() * labelSizeWidth / width), true);

        PCX bm = new PCX();
        byte[] bmpBuffer = bm.createMonochromePCX(bmpData);

        String cmdIS = "IS";
        // The header is IS, then the byte length, a comma, and the quoted name: 5000 bytes for
        // name T1 give IS5000,'T1'.
        cmdIS += bmpBuffer.length + ",'" + pTemplateNm + "'";

        // Sized to exactly the header bytes plus the image bytes, so both put calls fill the
        // buffer.
        ByteBuffer byteBuffer = ByteBuffer.allocate(cmdIS.getBytes().length + bmpBuffer.length);
        byteBuffer.put(cmdIS.getBytes());
        byteBuffer.put(bmpBuffer);

        return byteBuffer;
    }

    /**
     * Turns millimetre-based text data into a TextLayer whose position is a fraction of the view
     * size, offset so that the page is centred in the view.
     */
    private TextLayer createTextLayer(String fontType, int size, String text, int x, int y, int rotation) {
        float imgWidth, imgHeight;
        float pageWidth = getPageEntity().getWidth();
        float pageHeight = getPageEntity().getHeight();

        int layoutScreenWidth = getWidth();
        int layoutScreenHeight = getHeight();

        // isNotLaidOut becomes true when either view dimension is 0, that is before layout. Each
        // missing dimension falls back on its own.
        boolean isNotLaidOut = false;
        // A missing width or height falls back to a fixed size, so this works before layout.
        if (layoutScreenWidth == 0) {
            layoutScreenWidth = 1080;
            isNotLaidOut = true;
        }
        if (layoutScreenHeight == 0) {
            layoutScreenHeight = 1591;
            isNotLaidOut = true;
        }

        imgWidth = layoutScreenWidth;
        imgHeight = layoutScreenHeight;
        // Half the difference between page and view size. Subtracting it and dividing by the view
        // size gives the fractional layer position: page 800, view 1000, x 100 gives (100 + 100) /
        // 1000 = 0.2.
        float moveToX = (pageWidth - imgWidth) / 2;
        float moveToY = (pageHeight - imgHeight) / 2;

        TextLayer textLayer = new TextLayer();
        // 좌표이동    3:2
        float w = x - moveToX;  //더큰 이미지의 좌표를 줄어든 이미지에 적용하기 위함
        float h = y - moveToY;  //더큰 이미지의 좌표를 줄어든 이미지에 적용하기 위함

        // 더작아진 이미지의 좌표를 더 큰이미지에 적용한다 (변환전에 갖는 좌표값)
        w = w / imgWidth; //  해당 좌표를 w값으로 나눈다 (결과: 0.~~)
        h = h / imgHeight; // w,h값에 원본 이미지의 너비와 높이값을 곱할시 더 작아진 이미지에서의 좌표값이 된다

        textLayer.setX(w);
        textLayer.setY(h);

        // Before layout, the offset is added back in fractional form, so the result is just x /
        // view size: 0.2 - 0.1 = 0.1 in the example above.
        if (isNotLaidOut) {
            textLayer.postTranslate(moveToX / imgWidth, moveToY / imgHeight);   //태블릿은 중간으로 이동
        }
        textLayer.setRotationInDegrees(rotation);

        Font font = new Font();
        font.setColor(Color.BLACK);
        font.setTypeface(fontType);

        // Font sizes are indexes into FontProvider's lists starting at 5: size 5 reads index 0. A
        // size below 5 gives a negative index, and get throws.
        if (fontType.contains("VECTOR_FONT")) {
            FontProvider fontProvider = new FontProvider(getResources());
            font.setSize(fontProvider.getFontSizeForVectorFLoat().get(size - 5));
        } else {
            FontProvider fontProvider = new FontProvider(getResources());
            font.setSize(fontProvider.getFontSizeForFLoat().get(size - 5));
        }

        textLayer.setFont(font);
        textLayer.setText(text);

        return textLayer;
    }

    /**
     * Same positioning as createTextLayer, applied to a barcode's top-left position and rotation.
     */
    private Layer createBarcodeLayer(BarcodeEntityData data) {
        int rotation, x, y;

        rotation = data.rotation;

        // The cast applies before the division, so this is integer division: 803 converted pixels
        // become 100.
        x = (int) Utils.convertXMillimeterToPixels(data.x) / 8;
        y = (int) Utils.convertYMillimeterToPixels(data.y) / 8;

        float imgWidth, imgHeight;
        float pageWidth = getPageEntity().getWidth();
        float pageHeight = getPageEntity().getHeight();

        int layoutScreenWidth = getWidth();
        int layoutScreenHeight = getHeight();

        boolean isNotLaidOut = false;
        if (layoutScreenWidth == 0) {
            layoutScreenWidth = 1080;
            isNotLaidOut = true;
        }
        if (layoutScreenHeight == 0) {
            layoutScreenHeight = 1591;
            isNotLaidOut = true;
        }

        imgWidth = layoutScreenWidth;
        imgHeight = layoutScreenHeight;
        float moveToX = (pageWidth - imgWidth) / 2;
        float moveToY = (pageHeight - imgHeight) / 2;

        Layer imgLayer = new Layer();
        // 좌표이동    3:2
        float w = x - moveToX;  //더큰 이미지의 좌표를 줄어든 이미지에 적용하기 위함
        float h = y - moveToY;  //더큰 이미지의 좌표를 줄어든 이미지에 적용하기 위함

        // 더작아진 이미지의 좌표를 더 큰이미지에 적용한다 (변환전에 갖는 좌표값)
        w = w / imgWidth; //  해당 좌표를 w값으로 나눈다 (결과: 0.~~)
        h = h / imgHeight; // w,h값에 원본 이미지의 너비와 높이값을 곱할시 더 작아진 이미지에서의 좌표값이 된다

        imgLayer.setX(w);
        imgLayer.setY(h);

        if (isNotLaidOut) {
            imgLayer.postTranslate(moveToX / imgWidth, moveToY / imgHeight);   //태블릿은 중간으로 이동
        }
        imgLayer.setRotationInDegrees(rotation);

        return imgLayer;
    }

    /**
     * Same positioning as createTextLayer, applied to an image's position and rotation.
     */
    private Layer createImageLayer(ImageEntityData data) {
        int rotation, x, y;

        rotation = data.rotation;

        x = (int) Utils.convertXMillimeterToPixels(data.x) / 8;
        y = (int) Utils.convertYMillimeterToPixels(data.y) / 8;

        float imgWidth, imgHeight;
        float pageWidth = getPageEntity().getWidth();
        float pageHeight = getPageEntity().getHeight();

        int layoutScreenWidth = getWidth();
        int layoutScreenHeight = getHeight();

        boolean isNotLaidOut = false;
        if (layoutScreenWidth == 0) {
            layoutScreenWidth = 1080;
            isNotLaidOut = true;
        }
        if (layoutScreenHeight == 0) {
            layoutScreenHeight = 1591;
            isNotLaidOut = true;
        }

        imgWidth = layoutScreenWidth;
        imgHeight = layoutScreenHeight;
        float moveToX = (pageWidth - imgWidth) / 2;
        float moveToY = (pageHeight - imgHeight) / 2;

        Layer imgLayer = new Layer();
        // 좌표이동    3:2
        float w = x - moveToX;  //더큰 이미지의 좌표를 줄어든 이미지에 적용하기 위함
        float h = y - moveToY;  //더큰 이미지의 좌표를 줄어든 이미지에 적용하기 위함

        // 더작아진 이미지의 좌표를 더 큰이미지에 적용한다 (변환전에 갖는 좌표값)
        w = w / imgWidth; //  해당 좌표를 w값으로 나눈다 (결과: 0.~~)
        h = h / imgHeight; // w,h값에 원본 이미지의 너비와 높이값을 곱할시 더 작아진 이미지에서의 좌표값이 된다

        imgLayer.setX(w);
        imgLayer.setY(h);

        if (isNotLaidOut) {
            imgLayer.postTranslate(moveToX / imgWidth, moveToY / imgHeight);   //태블릿은 중간으로 이동
        }
        imgLayer.setRotationInDegrees(rotation);

        return imgLayer;
    }

    /**
     * Same positioning as createTextLayer, but with no rotation set.
     */
    private Layer createRectLayer(RectEntityData data) {
        int x, y;

        x = (int) Utils.convertXMillimeterToPixels(data.x) / 8;
        y = (int) Utils.convertYMillimeterToPixels(data.y) / 8;

        float imgWidth, imgHeight;
        float pageWidth = getPageEntity().getWidth();
        float pageHeight = getPageEntity().getHeight();

        int layoutScreenWidth = getWidth();
        int layoutScreenHeight = getHeight();

        boolean isNotLaidOut = false;
        if (layoutScreenWidth == 0) {
            layoutScreenWidth = 1080;
            isNotLaidOut = true;
        }
        if (layoutScreenHeight == 0) {
            layoutScreenHeight = 1591;
            isNotLaidOut = true;
        }

        imgWidth = layoutScreenWidth;
        imgHeight = layoutScreenHeight;
        float moveToX = (pageWidth - imgWidth) / 2;
        float moveToY = (pageHeight - imgHeight) / 2;

        Layer imgLayer = new Layer();
        // 좌표이동    3:2
        float w = x - moveToX;  //더큰 이미지의 좌표를 줄어든 이미지에 적용하기 위함
        float h = y - moveToY;  //더큰 이미지의 좌표를 줄어든 이미지에 적용하기 위함

        // 더작아진 이미지의 좌표를 더 큰이미지에 적용한다 (변환전에 갖는 좌표값)
        w = w / imgWidth; //  해당 좌표를 w값으로 나눈다 (결과: 0.~~)
        h = h / imgHeight; // w,h값에 원본 이미지의 너비와 높이값을 곱할시 더 작아진 이미지에서의 좌표값이 된다

        imgLayer.setX(w);
        imgLayer.setY(h);

        if (isNotLaidOut) {
            imgLayer.postTranslate(moveToX / imgWidth, moveToY / imgHeight);   //태블릿은 중간으로 이동
        }

        return imgLayer;
    }

    /**
     * Positions the layer at the line's first end point, x1/y1, using the same conversion as the
     * other layer builders.
     */
    private Layer createLineLayer(LineEntityData data) {
        int x, y;

        x = (int) Utils.convertXMillimeterToPixels(data.x1) / 8;
        y = (int) Utils.convertYMillimeterToPixels(data.y1) / 8;

        float imgWidth, imgHeight;
        float pageWidth = getPageEntity().getWidth();
        float pageHeight = getPageEntity().getHeight();

        int layoutScreenWidth = getWidth();
        int layoutScreenHeight = getHeight();

        boolean isNotLaidOut = false;
        if (layoutScreenWidth == 0) {
            layoutScreenWidth = 1080;
            isNotLaidOut = true;
        }
        if (layoutScreenHeight == 0) {
            layoutScreenHeight = 1591;
            isNotLaidOut = true;
        }

        imgWidth = layoutScreenWidth;
        imgHeight = layoutScreenHeight;
        float moveToX = (pageWidth - imgWidth) / 2;
        float moveToY = (pageHeight - imgHeight) / 2;

        Layer imgLayer = new Layer();
        // 좌표이동    3:2
        float w = x - moveToX;  //더큰 이미지의 좌표를 줄어든 이미지에 적용하기 위함
        float h = y - moveToY;  //더큰 이미지의 좌표를 줄어든 이미지에 적용하기 위함

        // 더작아진 이미지의 좌표를 더 큰이미지에 적용한다 (변환전에 갖는 좌표값)
        w = w / imgWidth; //  해당 좌표를 w값으로 나눈다 (결과: 0.~~)
        h = h / imgHeight; // w,h값에 원본 이미지의 너비와 높이값을 곱할시 더 작아진 이미지에서의 좌표값이 된다

        imgLayer.setX(w);
        imgLayer.setY(h);

        if (isNotLaidOut) {
            imgLayer.postTranslate(moveToX / imgWidth, moveToY / imgHeight);   //태블릿은 중간으로 이동
        }

        return imgLayer;
    }


    // SAVE DATA
    private String getSimpleFontName(TextEntity entity) {
        // Maps each VECTOR_FONT typeface name to the one-letter font code used in the field lines.
        // Any other typeface, including non-vector template text, gives an empty string.
        String ret = "";
        switch (entity.getLayer().getFont().getTypeface()) {
            case "VECTOR_FONT_ASCII": {
                ret = "U";
            }

            break;

            case "VECTOR_FONT_OCR_A": {
                ret = "a";
            }

            break;

            case "VECTOR_FONT_OCR_B": {
                ret = "b";
            }

            break;

            case "VECTOR_FONT_GB2312": {
                ret = "G";
            }

            break;

            case "VECTOR_FONT_BIG5": {
                ret = "B";
            }

            break;

            case "VECTOR_FONT_SHIFT_JIS": {
                ret = "J";
            }

            break;

            case "VECTOR_FONT_KS5601": {
                ret = "K";
            }

            break;
        }

        return ret;
    }
}
