/*
 * Draws the printable page: each drawContent re-centers the page layer on the canvas, paints a
 * white rounded backdrop 40 px beyond the page and an optional dashed page outline, and records
 * the page's top-left corner and rectangle. Other entities read these through getPointX, getPointY
 * and getPageRect for the thirds grid and edge snapping, so they see the values of the latest
 * drawContent. Page size lives in pageWidth and pageHeight, which init, resetHV and resetSize
 * change; init and setSrcPoints rebuild the corner points from them. Two data methods export the
 * state, one carrying type, width and height from separately set fields.
 */
package com.bixolon.labelartist.editor.widget.entity;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.viewmodel.Layer;
import com.bixolon.labelartist.editor.widget.data.MotionEntityData;
import com.bixolon.labelartist.editor.widget.data.PageEntityData;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * this class can do some transform logic operation
 */
public class PageEntity extends MotionEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Logger L = LoggerFactory.getLogger(PageEntity.class);

    /**
     * Page size in canvas pixels; with holyScale at 1 it is also the drawn size.
     */
    private float pageWidth;
    private float pageHeight;
    private String type;
    private String orientation;
    /**
     * Set through setX, setY or loadData and exported as width and height; kept apart from the
     * pixel size.
     */
    private float x;
    private float y;
    private Paint paint;
    private Paint outPaint;
    /**
     * Top-left of the page on the canvas, recomputed by each drawContent and 0 until the first
     * one.
     */
    private float pointX = 0;
    private float pointY = 0;
    private static final int CORNNERS_RADIUS = 30;
    private static final int OUT_SIDE_GAP = 40;
    private RectF layoutRect;

    /**
     * When false, drawContent skips the outline and layoutRect keeps its previous bounds, which
     * getPageRect still returns.
     */
    private boolean isDrawInGuideLine = true;

    public PageEntity(@NonNull Layer layer, @IntRange(from = 1) int canvasWidth, @IntRange(from = 1) int canvasHeight,
                      @FloatRange(from = 1.0f) float pageWidth, @FloatRange(from = 1.0f) float pageHeight, LabelEditorView motionView) {
        super(layer, canvasWidth, canvasHeight, motionView);
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        init(pageWidth, pageHeight);
    }

    private void init(float pageWidth, float pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;

        // Dashes 10 px on and 10 px off, with phase 1.
        DashPathEffect pathEffect = new DashPathEffect(new float[] {10, 10}, 1);


        paint = new Paint();
        paint.setColor(ContextCompat.getColor(BixolonApplication.getAppContext(), R.color.label_guide_line_color));
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(pathEffect);

        outPaint = new Paint();
        outPaint.setColor(ContextCompat.getColor(BixolonApplication.getAppContext(), R.color.white));
        outPaint.setStyle(Paint.Style.FILL);

        // Fixed at 1 so page size in source units equals pixels.
        holyScale = 1.0f;

        // The four page corners in order from the origin, then the origin again so the outline
        // drawn from these points closes.
        srcPoints[0] = 0f;
        srcPoints[1] = 0f;
        srcPoints[2] = pageWidth;
        srcPoints[3] = 0f;
        srcPoints[4] = pageWidth;
        srcPoints[5] = pageHeight;
        srcPoints[6] = 0f;
        srcPoints[7] = pageHeight;
        srcPoints[8] = 0f;
        srcPoints[9] = 0f;

        layoutRect = new RectF();
    }

    public float getDefaultScale() {
        // Fits the page into 90% of the canvas on its tighter side: a 1000×800 canvas and a
        // 500×600 page give 1.8 and 1.2, so 1.2.
        float scaleX = (canvasWidth * 0.9f) / pageWidth;
        float scaleY = (canvasHeight * 0.9f) / pageHeight;
        return Math.min(scaleX, scaleY);
    }

    public float getScale() {
        return holyScale;
    }

    /**
     * draw the page area on canvas
     *
     * @param canvas       canvas
     * @param drawingPaint paint
     */
    @Override
    public void drawContent(@NonNull Canvas canvas, @Nullable Paint drawingPaint) {

        // Re-centering on each draw keeps the page at the canvas center whatever its layer held;
        // pointX and pointY are then that center minus half the page size.
        moveToCanvasCenter();
        PointF absoluteCenter = absoluteCenter();

        pointX = absoluteCenter.x - pageWidth / 2;
        pointY = absoluteCenter.y - pageHeight / 2;

        // The backdrop reaches OUT_SIDE_GAP beyond each side with rounded corners;
        // getThumbnailRect returns the same bounds.
        RectF backdrop = new RectF(pointX - OUT_SIDE_GAP, pointY - OUT_SIDE_GAP,
                pointX + pageWidth + OUT_SIDE_GAP, pointY + pageHeight + OUT_SIDE_GAP);
        canvas.drawRoundRect(backdrop, CORNNERS_RADIUS, CORNNERS_RADIUS, outPaint);

        if (isDrawInGuideLine) {
            layoutRect.set(pointX, pointY
                    , pointX + pageWidth, pointY + pageHeight);
            canvas.drawRect(layoutRect, paint);
        }
    }





    public float getPointX(){
        return pointX;
    }

    public float getPointY(){
        return pointY;
    }

    @Override
    public float getWidth() {
        return pageWidth;
    }

    @Override
    public float getHeight() {
        return pageHeight;
    }



    public RectF getPageRect(){
        // Returns the live instance, which the next drawContent updates in place.
        return layoutRect;
    }

    public RectF getThumbnailRect(){
        return new RectF(pointX - OUT_SIDE_GAP, pointY - OUT_SIDE_GAP,
                pointX + pageWidth + OUT_SIDE_GAP, pointY + pageHeight + OUT_SIDE_GAP);
    }

    public boolean isDrawInGuideLine() {
        return isDrawInGuideLine;
    }

    public void setDrawInGuideLine(boolean drawInGuideLine) {
        isDrawInGuideLine = drawInGuideLine;
    }

    @Override
    public void release() {

    }

    @Override
    public MotionEntityData generateEntityData() {
        MotionEntityData data = new MotionEntityData();
        // The point arrays go in by reference, so later mapping into destPoints also changes the
        // exported data.
        data.layer = getLayer();
        data.isSelected = isSelected;
        data.holyScale = holyScale;
        data.canvasWidth = canvasWidth;
        data.canvasHeight = canvasHeight;
        data.rotationInDegree = rotationInDegree;
        data.srcPoints = srcPoints;
        data.destPoints = destPoints;
        return data;
    }

    @Override
    public PageEntityData generateEntityDataForIos() {
        PageEntityData data = new PageEntityData();
        data.type = type;
        // Width and height come from the x and y fields, not from pageWidth and pageHeight.
        data.width = x;
        data.height = y;
        return data;
    }

    public void loadData(PageEntityData data) {
        // Rebuilds the corners from the current page size and maps them with the matrix as last
        // built, without calling updateMatrix.
        holyScale = 1.0f;
        setSrcPoints();
        matrix.mapPoints(destPoints, srcPoints);
        x = data.width;
        y = data.height;
        type = data.type;
    }

    public void resetHV(boolean isLadnscape) {
        // Orders the two sides by orientation: a 300×500 page becomes 500×300 for landscape and
        // stays 300×500 otherwise; srcPoints are not rebuilt here.
        float longSide = Math.max(pageWidth, pageHeight);
        float shortSide = Math.min(pageWidth, pageHeight);

        if (isLadnscape) {
            pageWidth = longSide;
            pageHeight = shortSide;
        } else {
            pageWidth = shortSide;
            pageHeight = longSide;
        }
    }

    public void resetSize(float width, float height) {
        // Runs init again, which also recreates the paints and layoutRect and resets holyScale to
        // 1.
        init(width, height);
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSrcPoints(){
        srcPoints[0] = 0f;
        srcPoints[1] = 0f;
        srcPoints[2] = pageWidth;
        srcPoints[3] = 0f;
        srcPoints[4] = pageWidth;
        srcPoints[5] = pageHeight;
        srcPoints[6] = 0f;
        srcPoints[7] = pageHeight;
        srcPoints[8] = 0f;
        srcPoints[9] = 0f;
    }
}
