/*
 * Base for editable label objects: it turns a layer's fractional position, rotation, scale and
 * flip into one Android Matrix and uses it to draw, hit-test and outline the object. updateMatrix
 * rebuilds the matrix from the layer; draw, pointInLayerRect and the position getters then map the
 * subclass's corner points in srcPoints through it into destPoints. draw runs a fixed sequence:
 * rebuild the matrix, let the subclass paint its content, then, for a selected object, add the
 * border, a scale report to the editor callback, edge and center snap bars against the page, and a
 * thirds grid. Page geometry comes from the editor view's PageEntity, as of that page's latest
 * drawContent.
 */
package com.bixolon.labelartist.editor.widget.entity;

import android.graphics.Canvas;
import android.graphics.Matrix;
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
import com.bixolon.labelartist.editor.utils.LabelUtils;
import com.bixolon.labelartist.editor.utils.MathUtils;
import com.bixolon.labelartist.editor.viewmodel.Layer;
import com.bixolon.labelartist.editor.viewmodel.TextLayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * this class can do some transform logic operation
 */
public abstract class MotionEntity implements Cloneable {
    private static final Logger L = LoggerFactory.getLogger(MotionEntity.class);

    public static final String PREFIX_TEMPELTE_IMG = "T-IMG";
    /**
     * Snap tolerance in pixels: an edge or center within 2 px of a page line, inclusive, counts as
     * aligned, and it is also half the thickness of each snap bar drawn.
     */
    private static int CLOSE_GAP = 2;
    @IntRange(from = 0)
    protected int canvasWidth;
    @IntRange(from = 0)
    protected int canvasHeight;
    /**
     * transform matrix
     */
    protected Matrix matrix = new Matrix();

    /**
     * Fill paint for the snap bars in drawPositionline; innerGuidePaint strokes the page thirds
     * grid.
     */
    private Paint guidelinePaint = new Paint();
    private Paint innerGuidePaint;

    /**
     * the flag to decide if the layer is selected
     */
    protected boolean isSelected;

    /**
     * the layer belong this entity object
     */
    @NonNull
    protected Layer layer;

    /**
     * rotate degree
     */
    @FloatRange(from = 0.0)
    protected float rotationInDegree;

    /**
     * Five (x, y) points in ten floats: four corners plus a fifth point that drawSelectedBg uses
     * to close the outline. Every mapping call rewrites it, so it holds the result of the last
     * one.
     */
    public float[] destPoints = new float[10];

    /**
     * Corner points in the entity's own units, filled by subclasses; the matrix maps them onto the
     * canvas.
     */
    protected float[] srcPoints = new float[10];

    @NonNull
    protected Paint borderPaint = new Paint();
    /**
     * Applied first to source coordinates in updateMatrix and also to width and height when
     * finding the center; PageEntity fixes it at 1.
     */
    protected float holyScale;

    protected LabelEditorView motionView;

    public MotionEntity(@NonNull Layer layer, @IntRange(from = 1) int canvasWidth, @IntRange(from = 1) int canvasHeight, @NonNull LabelEditorView motionView) {
        this.layer = layer;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.motionView = motionView;

        guidelinePaint.setStrokeWidth(1);
        guidelinePaint.setStyle(Paint.Style.FILL);
        guidelinePaint.setColor(ContextCompat.getColor(BixolonApplication.getAppContext(), R.color.guide_line_color));

        innerGuidePaint = new Paint();
        innerGuidePaint.setColor(ContextCompat.getColor(BixolonApplication.getAppContext(), R.color.label_guide_line_color));
        innerGuidePaint.setStrokeWidth(3);
        innerGuidePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * check if the layer is selected
     */
    protected boolean isSelected() {
        return isSelected;
    }

    /**
     * set the flag to decide if the layer is selected
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * calculate the matrix for this layer
     */
    public void updateMatrix() {
        // Each step is pre-concatenated, so a source point is first scaled by holyScale, then
        // moved to the layer position, then rotated and finally scaled by the layer scale, both
        // about the center. Example: holyScale 2, width 100, layer x 0.1 and canvas width 1000
        // give xPos 100 and centerX 200; source x 0 and 100 land at 100 and 300, centered on 200.
        matrix.reset();

        float xPos = layer.getX() * canvasWidth;
        float yPos = layer.getY() * canvasHeight;

        float centerX = xPos + getWidth() * holyScale * 0.5f;
        float centerY = yPos + getHeight() * holyScale * 0.5f;
        rotationInDegree = layer.getRotationInDegrees();
        float scaleX = layer.getScale();
        float scaleY = layer.getScale();

        // Flipping negates scaleX to mirror horizontally and also negates the angle; that negative
        // value is what rotationInDegree then holds.
        if (layer.isFlipped()) {
            rotationInDegree = -1 * rotationInDegree;
            scaleX = -1 * scaleX;
        }
        matrix.preScale(scaleX, scaleY, centerX, centerY);
        matrix.preRotate(rotationInDegree, centerX, centerY);
        matrix.preTranslate(xPos, yPos);
        matrix.preScale(holyScale, holyScale);

    }

    /**
     * return the X coordinate of the first mapped corner of this layer
     */
    public float getX() {
        // Maps with the matrix as last built and does not call updateMatrix, so the result lags if
        // the layer changed since the last draw or hit test.
        setMapRectPosition();
        return pA.x;
    }

    /**
     * return the Y coordinate of the first mapped corner of this layer
     */
    public float getY() {
        setMapRectPosition();
        return pA.y;
    }

    private void drawGuideLine(Canvas canvas) {
        // Splits the page into thirds with two horizontal and two vertical lines, four segments of
        // four floats each. A 300-wide page at x 50 gets vertical lines at 150 and 250.
        PageEntity pageEntity = motionView.getPageEntity();
        float pageX = pageEntity.getPointX();
        float pageY = pageEntity.getPointY();
        float width = pageEntity.getPointX() + pageEntity.getWidth();
        float height = pageEntity.getPointY() + pageEntity.getHeight();


        float xGap = pageEntity.getWidth() / 3;
        float yGap = pageEntity.getHeight() / 3;


        float[] data = new float[16];

        data[0] = pageX;
        data[1] = pageY + yGap;
        data[2] = width;
        data[3] = pageY + yGap;

        data[4] = pageX;
        data[5] = pageY + yGap * 2;
        data[6] = width;
        data[7] = pageY + yGap * 2;

        data[8] = pageX + xGap;
        data[9] = pageY;
        data[10] = pageX + xGap;
        data[11] = height;

        data[12] = pageX + xGap * 2;
        data[13] = pageY;
        data[14] = pageX + xGap * 2;
        data[15] = height;

        canvas.drawLines(data, innerGuidePaint);
    }
    /**
     * Scratch corner points refreshed by pointInLayerRect and setMapRectPosition; getX and getY
     * read pA.
     */
    private PointF pA = new PointF(), pB = new PointF(), pC = new PointF(), pD = new PointF();
    private void drawPositionline(Canvas canvas) {
        // Maps into a fresh array so destPoints stays untouched, and passes the stored angle with
        // the same unrotated center that absoluteCenter computes.
        float[] dest = new float[10];
        matrix.mapPoints(dest, srcPoints);
        float rotationInDegree = this.rotationInDegree;
        float xPos = layer.getX() * canvasWidth;
        float yPos = layer.getY() * canvasHeight;
        float centerX = xPos + getWidth() * holyScale * 0.5f;
        float centerY = yPos + getHeight() * holyScale * 0.5f;
        drawPositionline(canvas, rotationInDegree, centerX, centerY, dest);
    }

    public void drawPositionline(Canvas canvas, float rotationInDegree, float centerX, float centerY, float[] dest) {
        // dest holds the mapped corners as x, y pairs in source order.
        float a1X = dest[0];
        float a1Y = dest[1];
        float a2X = dest[2];
        float a2Y = dest[3];
        float a3X = dest[4];
        float a3Y = dest[5];
        float a4X = dest[6];
        float a4Y = dest[7];

        // A single addition brings a negative angle, such as one negated by a flip, into range:
        // -30 becomes 330.
        if (rotationInDegree < 0) {
            rotationInDegree = rotationInDegree + 360;
        }

        // The swaps relabel corner coordinates per angle range; the checks below then compare
        // a3X/a4X with the page left, a3Y/a2Y with the top, a1X/a2X with the right and a4Y/a1Y
        // with the bottom.
        if (rotationInDegree > 45 && rotationInDegree < 180) {
            float _y = a3Y;
            a3Y = a4Y;
            a4Y = _y;

            _y = a2Y;
            a2Y = a1Y;
            a1Y = _y;

            float _x = a4X;
            a4X = a3X;
            a3X = _x;
        } else if (rotationInDegree >= 180 && rotationInDegree < 270) {
            float _y = a2Y;
            a2Y = a4Y;
            a4Y = _y;

            float _x = a2X;
            a2X = a1X;
            a1X = a4X;
            a4X = _x;
        } else {// rotationInDegree <= 45 || rotationInDegree >= 270
            float _x = a3X;
            a3X = a1X;
            a1X = a2X;
            a2X = _x;

            float _y = a3Y;
            a3Y = a1Y;
            a1Y = _y;
        }


        MotionEntity selected = motionView.getSelectedEntity();
        PageEntity pageEntity = motionView.getPageEntity();
        // Snap bars appear only while this entity is the editor's selection, a page exists and an
        // action is in progress.
        if (selected != null && selected.equals(this) && pageEntity != null && motionView.isStartedAction()) {

            // Three times the larger canvas side, so each bar extends far past the page in both
            // directions.
            float linePadding = Math.max(canvasWidth, canvasHeight) * 3;

            RectF pageRect =       pageEntity.getPageRect();

            // Each check draws a bar 2 × CLOSE_GAP = 4 px thick along the page line when the
            // matching object edge is within CLOSE_GAP of it.
            if (isCloseBaseline(pageRect.left, Math.min(a3X, a4X))) {
                canvas.drawRect(pageRect.left - (CLOSE_GAP), pageRect.top - (linePadding), pageRect.left + (CLOSE_GAP), pageRect.height() + (linePadding), guidelinePaint);
            }

            if (isCloseBaseline(pageRect.top, Math.min(a3Y, a2Y))) {
                canvas.drawRect(pageRect.left - linePadding, pageRect.top - (CLOSE_GAP), pageRect.right + (linePadding), pageRect.top + (CLOSE_GAP), guidelinePaint);
            }

            if (isCloseBaseline(pageRect.right, Math.max(a1X, a2X))) {
                canvas.drawRect(pageRect.right - (CLOSE_GAP), pageRect.top - (linePadding), pageRect.right + (CLOSE_GAP), pageRect.height() + (linePadding), guidelinePaint);
            }

            if (isCloseBaseline(pageRect.bottom, Math.max(a4Y, a1Y))) {
                canvas.drawRect(pageRect.left - (linePadding), pageRect.bottom - (CLOSE_GAP), pageRect.right + (linePadding), pageRect.bottom + CLOSE_GAP, guidelinePaint);
            }

            /**
             * draw Horizontal Center position line
             */
            if (isCloseBaseline(pageRect.centerX(), centerX)) {
                canvas.drawRect(pageRect.centerX() - (CLOSE_GAP), pageRect.top - (linePadding), pageRect.centerX() + CLOSE_GAP, pageRect.height() + (linePadding), guidelinePaint);
            }

        /**
         * draw Vertical Center position line
         */
            if (isCloseBaseline(pageRect.centerY(), centerY)){
                canvas.drawRect(pageRect.left - (linePadding), pageRect.centerY() - (CLOSE_GAP), pageRect.right + (linePadding), pageRect.centerY() + (CLOSE_GAP), guidelinePaint);
            }
        }
    }

    private float getValueOnScale(float value) {
        return value + (motionView.getScale() * value);
    }

    private boolean isCloseBaseline(float baseline,float pointIn){
        // Inclusive at both ends: with baseline 100, both 98 and 102 count as close, while 102.1
        // does not.
        return  pointIn >= (baseline - CLOSE_GAP) && pointIn <= (baseline + CLOSE_GAP);
    }

    public abstract float getWidth();

    public abstract float getHeight();

    /**
     * X coordinate of the center of this layer on the canvas
     */
    public float absoluteCenterX() {
        // Position plus half the holyScale-scaled width; layer scale and rotation act about this
        // point, so they leave it where it is.
        return layer.getX() * canvasWidth + (getWidth() * holyScale * 0.5f);
    }

    /**
     * Y coordinate of the center of this layer on the canvas
     */
    public float absoluteCenterY() {
        return layer.getY() * canvasHeight + (getHeight() * holyScale * 0.5f);
    }

    public PointF absoluteCenter() {
        float xPos = layer.getX() * canvasWidth;
        float yPos = layer.getY() * canvasHeight;
        float centerX = xPos + getWidth() * holyScale * 0.5f;
        float centerY = yPos + getHeight() * holyScale * 0.5f;
        return new PointF(centerX, centerY);
    }

    public void moveToCanvasCenter() {
        moveCenterTo(new PointF(canvasWidth * 0.5f, canvasHeight * 0.5f));
    }

    public void moveCenterTo(PointF centerPoint) {
        // Converts the pixel offset to the layer's fractional units: on a 1000-wide canvas, moving
        // a center from 300 to 500 passes 0.2 for x to layer.postTranslate.
        PointF absoluteCenter = absoluteCenter();
        layer.postTranslate((centerPoint.x - absoluteCenter.x) * 1.0f / canvasWidth,
                (centerPoint.y - absoluteCenter.y) * 1.0f / canvasHeight);
    }

    public float getRotationInDegree() {
        return rotationInDegree;
    }

    public enum Degree {
        ZERO,
        NINETY,
        ONE_HUNDRED_EIGHTY,
        TWO_HUNDRED_SEVENTY,
    }

    public Degree getRotationInDegreeEnum() {

        // Buckets the angle into quarters, e.g. 135 gives NINETY; anything outside 0 up to 360,
        // such as a negative angle left by a flip, falls through to ZERO.
        Degree degree = Degree.ZERO;
        if (rotationInDegree >= 0.0f && rotationInDegree < 90.0f) {
            degree = Degree.ZERO;
        } else if (rotationInDegree >= 90.0f && rotationInDegree < 180.0f) {
            degree = Degree.NINETY;
        } else if (rotationInDegree >= 180.0f && rotationInDegree < 270.0f) {
            degree = Degree.ONE_HUNDRED_EIGHTY;
        } else if (rotationInDegree >= 270.0f && rotationInDegree < 360.0f) {
            degree = Degree.TWO_HUNDRED_SEVENTY;
        }

        return degree;
    }

    public void setRotationInDegree(float rotation) {
        // Only the layer changes here; the rotationInDegree field catches up at the next
        // updateMatrix.
        layer.setRotationInDegrees(rotation);
    }

    /**
     * check if the point is in this entity
     */
    public boolean pointInLayerRect(PointF point) {
        // Rebuilds the matrix so the test uses the current layer state, then splits the mapped
        // quad along the A–C diagonal into triangles ABC and ADC; a point inside either one is
        // inside the entity at any rotation.
        updateMatrix();
        matrix.mapPoints(destPoints, srcPoints);

        pA.x = destPoints[0];
        pA.y = destPoints[1];
        pB.x = destPoints[2];
        pB.y = destPoints[3];
        pC.x = destPoints[4];
        pC.y = destPoints[5];
        pD.x = destPoints[6];
        pD.y = destPoints[7];
        return MathUtils.pointInTriangle(point, pA, pB, pC) || MathUtils.pointInTriangle(point, pA, pD, pC);
    }

    private void setMapRectPosition(){
        matrix.mapPoints(destPoints, srcPoints);
        pA.x = destPoints[0];
        pA.y = destPoints[1];
        pB.x = destPoints[2];
        pB.y = destPoints[3];
        pC.x = destPoints[4];
        pC.y = destPoints[5];
        pD.x = destPoints[6];
        pD.y = destPoints[7];
    }

    /**
     * draw this entity
     */
    public final void draw(@NonNull Canvas canvas, @Nullable Paint drawingPaint) {
        // The matrix is rebuilt before each draw so content, border and snap bars share the
        // current layer state; save and restore keep canvas changes made by drawContent from
        // carrying over to later drawing.
        updateMatrix();
        canvas.save();

        drawContent(canvas, drawingPaint);

        if (isSelected() && motionView != null ) {
            MotionEntity entity = motionView.getSelectedEntity();
            // The type test looks at the editor's selected entity, not necessarily this one;
            // rectangle and line selections get no border, scale report or snap bars.
            if (entity != null && !(entity instanceof RectEntity) &&!(entity instanceof LineEntity)) {
                // The border borrows the drawing paint's alpha for this pass and gets its own
                // alpha back afterwards.
                int alpha = borderPaint.getAlpha();
                if (drawingPaint != null) {
                    borderPaint.setAlpha(drawingPaint.getAlpha());
                }
                drawSelectedBg(canvas);
                borderPaint.setAlpha(alpha);
                LabelEditorView.LabelEditorCallback callback = motionView.getLabelEditorCallback();
                if (callback != null) {
                    // The rounded scale is reported as a percent, so 1.23 is sent as 123; the int
                    // cast drops any remaining fraction.
                    float scale = LabelUtils.getRoundedNumber(layer.getScale(), 2);
                    callback.onObjectScaleInfo(entity, (int) (100 * scale));
                }
                drawPositionline(canvas);
            }
            // The thirds grid shows for a selected entity during an action, independent of the
            // entity-type test above.
            if (motionView.isStartedAction()){
                drawGuideLine(canvas);
            }
        }
        canvas.restore();
    }

    public abstract void release();

    /**
     * draw the content of this entity on canvas
     *
     * @param canvas      canvas
     * @param drawingPaint paint
     */
    protected abstract void drawContent(@NonNull Canvas canvas, @Nullable Paint drawingPaint);

    private void drawSelectedBg(Canvas canvas) {
        // sync matrix and draw border
        matrix.mapPoints(destPoints, srcPoints);
        // The two calls draw segments between points 0–1 and 2–3, then 1–2 and 3–4: the corners
        // joined in order, with the fifth point closing the outline when a subclass sets it equal
        // to the first corner.
        canvas.drawLines(destPoints, 0, 8, borderPaint);
        canvas.drawLines(destPoints, 2, 8, borderPaint);
    }

    @NonNull
    public Layer getLayer() {
        return layer;
    }

    /**
     * set a border paint for different type of entity
     */
    public void setBorderPaint(@NonNull Paint borderPaint) {
        // The entity keeps this instance, so later changes to the passed paint show in the border.
        this.borderPaint = borderPaint;
    }

    public float getHolyScale() {
        return holyScale;
    }

    public void setHolyScale(float holyScale) {
        this.holyScale = holyScale;
    }

    protected int getLineThick(LineThick lineThick){
        // Stroke width per thickness: THIN 5, NORMAL 15, THICK 50; null falls back to 15.
        int thick = 15;
        if (lineThick == LineThick.THIN){
            thick = 5;
        } else if (lineThick == LineThick.NORMAL){
            thick = 15;
        } else if (lineThick == LineThick.THICK){
            thick = 50;
        }
        return thick;
    }

    public enum LineType {
        NORMAL,
        DASH
    }

    public enum LineThick {
        THIN,
        NORMAL,
        THICK
    }

    @Override
    protected void finalize() throws Throwable {
        try {
           // Runs release when the object is collected; the finally block makes super.finalize run
           // even if release throws.
           release();
        } finally {
            super.finalize();
        }
    }

    @Override
    public MotionEntity clone() {
        try {
            // Object.clone copies only references, so each mutable field the copy must own is
            // replaced below.
            MotionEntity newEntity = (MotionEntity) super.clone();
            // 파라메터 추가
            newEntity.matrix = new Matrix(matrix);
            // The matrix, the point arrays and the layer are copied, so moving or reshaping the
            // copy leaves the source entity as it is.
            newEntity.srcPoints = srcPoints.clone();
            newEntity.destPoints = destPoints.clone();
            // The cast expects a text entity's layer to be a TextLayer so its own clone is used;
            // other types use Layer's clone.
            if (newEntity instanceof TextEntity) {
                newEntity.layer = ((TextLayer) layer).clone();
            } else {
                newEntity.layer = layer.clone();
            }
            newEntity.borderPaint.set(borderPaint);
            // The copy starts unselected whatever the source's state.
            newEntity.isSelected = false;
            return newEntity;
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable, so it is turned into an
            // AssertionError.
            throw new AssertionError();
        }
    }

    public abstract Object generateEntityData() ;

    public abstract Object generateEntityDataForIos();
}
