/*
 * Models a straight line on the label editor, drawn between two ControlBall end points.
 * drawContent strokes the segment with a width taken from lineThick and an optional dash, then
 * stores the path bounds in lr. Those bounds drive getWidth, getHeight, the hit test and
 * destPoints, and when the line is selected they also frame it alongside the end balls and
 * position guides. onTouchEvent drags one end ball if the touch starts on it; otherwise it moves
 * both balls by the finger's step, and any second pointer disables the gesture until the finger
 * lifts. generateEntityData and loadData save and restore the state, and the iOS form stores end
 * points converted with Utils, scaled by 8 and offset by half the page and view size difference.
 */
package com.bixolon.labelartist.editor.widget.entity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;

import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.custom.ControlBall;
import com.bixolon.labelartist.editor.custom.EntityType;
import com.bixolon.labelartist.editor.viewmodel.Layer;
import com.bixolon.labelartist.editor.widget.data.ControlBallData;
import com.bixolon.labelartist.editor.widget.data.LineEntityData;
import com.bixolon.labelartist.editor.widget.data.MotionEntityData;
import com.bixolon.labelartist.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * LineEntity
 * Describes a line and draws it when needed.
 */
public class LineEntity extends MotionEntity implements Serializable, Cloneable {
    private static final Logger L = LoggerFactory.getLogger(MotionEntity.class);
    private static final long serialVersionUID = 1L;
    private Paint paint;
    private RectF lr;
    private PointF startMovePoint;
    private ArrayList<ControlBall> balls;
    private DashPathEffect dashPath;
    private EntityType type;
    /**
     * OGAP widens the bounds tested in pointInLayerRect; CGAP is how far moveToNewPosition shifts
     * both ends, to the right and upward.
     */
    private final static int OGAP = 8;
    private final static int CGAP = 40;
    /**
     * Index into balls of the end being dragged, or -1 when a drag moves the whole line;
     * ACTION_DOWN sets it.
     */
    private int balID = 0;
    private LineThick lineThick = LineThick.NORMAL;
    /**
     * Recomputed from lineThick on every draw, so the stored value is the width of the last frame
     * drawn; it is saved with the entity data.
     */
    private int strokeWidth = 10;
    private LineType lineType = LineType.NORMAL;
    /**
     * Lets the two-finger notice appear at most once per gesture; ACTION_UP sets it back to true.
     */
    private boolean isShowDialog = true;
    private Context context = BixolonApplication.getAppContext();

    /**
     * Constructor
     *
     * @param layer Layer which contains this entity
     * @param canvasWidth pixel width of the canvas
     * @param canvasHeight pixel height of the canvas
     * @param motionView Widget
     */
    public LineEntity(@NonNull Layer layer, @IntRange(from = 1) int canvasWidth, @IntRange(from = 1) int canvasHeight, @NonNull LabelEditorView motionView) {
        // The line starts horizontal across the full page width at the page's vertical middle; for
        // example, a page at (0,0) sized 400 by 200 gives ends (0,100) and (400,100).
        super(layer, canvasWidth, canvasHeight, motionView);
        PageEntity pageEntity = motionView.getPageEntity();

        PointF one = new PointF(pageEntity.getPointX(), pageEntity.getPointY() + pageEntity.getHeight() / 2);
        PointF two = new PointF(pageEntity.getPointX() + pageEntity.getWidth(), pageEntity.getPointY() + pageEntity.getHeight() / 2);
        startMovePoint = new PointF();
        balls = new ArrayList<ControlBall>();
        balls.add(0, new ControlBall(context, R.drawable.gray_circle, one, 0));
        balls.add(1, new ControlBall(context, R.drawable.gray_circle, two, 1));
        lr = new RectF();

        // lr was created empty just above, so both values are 0 here and stay so until the first
        // draw fills lr.
        float width = getWidth();
        float height = getHeight();

        paint = new Paint();
        // The dash is 10 pixels on and 10 off with phase 1, and is applied only while lineType is
        // DASH.
        dashPath = new DashPathEffect(new float[]{10, 10}, 1);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.STROKE);

        holyScale = 1.0f;

        // srcPoints holds corner x,y pairs in order: top-left, top-right, bottom-right,
        // bottom-left.
        srcPoints[0] = 0f;
        srcPoints[1] = 0f;

        srcPoints[2] = width;
        srcPoints[3] = 0f;

        srcPoints[4] = width;
        srcPoints[5] = height;

        srcPoints[6] = 0f;
        srcPoints[7] = height;

        srcPoints[8] = 0f;
        srcPoints[8] = 0f;
    }

    @Override
    public void release() {

    }

    /**
     * Draws a line
     *
     * @param canvas target canvas to draw a line
     * @param paint Paint
     */
    @Override
    public void drawContent(@NonNull Canvas canvas, @Nullable Paint paint) {
        // Reading lineThick on each draw makes setLineThick take effect on the next frame;
        // halfStroke is later used to pad the selection frame.
        strokeWidth = getLineThick(lineThick);
        int halfStroke = strokeWidth / 2;

        this.paint.setStrokeWidth(strokeWidth);

        // The path effect is set or cleared on every draw because the same Paint serves every
        // frame, so a line switched back from DASH must lose the effect.
        if (lineType == LineType.DASH) {
            this.paint.setPathEffect(dashPath);
        } else {
            this.paint.setPathEffect(null);
        }
        float v1x = balls.get(0).getX();
        float v1y = balls.get(0).getY();
        float v2x = balls.get(1).getX();
        float v2y = balls.get(1).getY();

        Path path = new Path();
        path.moveTo(v1x, v1y);
        path.lineTo(v2x, v2y);
        path.close();
        canvas.drawPath(path, this.paint);

        // lr holds the bounds of the last drawn line; getWidth, getHeight and the hit test all
        // read it, and its corners go to destPoints, near which the editor takes a touch as this
        // line's.
        path.computeBounds(lr, true);
        destPoints = new float[]{lr.left, lr.top, lr.right, lr.top, lr.right, lr.bottom, lr.left, lr.bottom, lr.left, lr.top};

        // Selection decorations are drawn after the line, so they appear on top of it.
        if (isSelected()) {
            int left = (int) lr.left;
            int top = (int) lr.top;
            int right = (int) lr.right;
            int bottom = (int) lr.bottom;
            int widthValue = Math.abs(left - right);
            int heightValue = Math.abs(top - bottom);


            // A vertical line has bounds thinner than its stroke, so the frame is widened by half
            // the stroke on each side; with stroke 10 and a vertical line at x = 50, the frame
            // spans 45 to 55. Only the width is padded when both sides are small.
            if (0 <= widthValue && widthValue <= strokeWidth) {
                lr.set(lr.left - halfStroke, lr.top, lr.right + halfStroke, lr.bottom);
            } else if (0 <= heightValue && heightValue <= strokeWidth) {
                lr.set(lr.left, lr.top - halfStroke, lr.right, lr.bottom + halfStroke);
            }

            canvas.drawRect(lr, borderPaint);
            // Ball 0's size sets the offset for both balls, so each bitmap is centred on its end
            // point.
            float ballRadius = balls.get(0).getWidthOfBall() / 2;
            for (ControlBall ball : balls) {
                canvas.drawBitmap(ball.getBitmap(), ball.getX() - ballRadius, ball.getY() - ballRadius, new Paint());
            }
            // dst takes the frame's four corners; entries 8 and 9 stay 0. The guides are drawn
            // around the frame centre, for example (60,40) for a frame from (10,20) to (110,60).
            float[] dst = new float[10];
            dst[0] = lr.left;
            dst[1] = lr.top;
            dst[2] = lr.right;
            dst[3] = lr.top;
            dst[4] = lr.right;
            dst[5] = lr.bottom;
            dst[6] = lr.left;
            dst[7] = lr.bottom;
            drawPositionline(canvas, 0, lr.left + (lr.right - lr.left) / 2, lr.top + (lr.bottom - lr.top) / 2, dst);
        }
    }

    @Override
    public float getWidth() {
        return lr.right - lr.left;
    }

    @Override
    public float getHeight() {
        return lr.bottom - lr.top;
    }

    /**
     * Moves an line to a new position of a target canvas
     */
    public void moveToNewPosition() {
        // Shifts both ends CGAP to the right and CGAP upward; an end at (0,100) moves to (40,60).
        if (balls != null) {
            PageEntity pageEntity = motionView.getPageEntity();
            balls.get(0).setPoint(balls.get(0).getX() + CGAP, balls.get(0).getY() - CGAP);
            balls.get(1).setPoint(balls.get(1).getX() + CGAP, balls.get(1).getY() - CGAP);
        }
    }

    @Override
    public boolean pointInLayerRect(PointF pointF) {
        // Tests the bounds grown by OGAP on every side so a thin line can still be hit. For
        // example, a horizontal line at y = 100 accepts touches from y = 92 to y = 108.
        RectF hit = new RectF(lr.left - OGAP, lr.top - OGAP, lr.right + OGAP, lr.bottom + OGAP);
        return hit.contains(pointF.x, pointF.y);
    }

    boolean isTouchEnable = true;

    /**
     * Moves a line to a new place inside the target canvas or
     * extend a line by dragging end point of a line.
     *
     * @param event event occurred on the touch screen
     * @return whether touch event is handled or not
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Once a second pointer appears, the rest of the gesture is ignored, even after that
        // pointer lifts, until ACTION_UP.
        if (event.getPointerCount() > 1) {
            isTouchEnable = false;
        }

        if (!isTouchEnable && isShowDialog) {
            showDisableGesture();
            isShowDialog = false;
        }

        // Converts view coordinates to canvas coordinates by undoing the zoom and adding the clip
        // offset; with scale 2, touch x 300 and clip left 50, the result is 200.
        float x = event.getX() / motionView.getScale() + motionView.getCanvasClipBounds().left;
        float y = event.getY() / motionView.getScale() + motionView.getCanvasClipBounds().top;

        float deltaX = 0;
        float deltaY = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchEnable) {
                    // Without a hit on a ball, balID stays -1 and the drag moves the whole line. A
                    // ball is hit when the touch lies within its full width of the centre, so a
                    // 40-pixel ball grabs touches up to 40 pixels away.
                    balID = -1;
                    startMovePoint = new PointF(x, y);
                    // Pick the first end point whose ball is under the finger
                    for (ControlBall ball : balls) {
                        float ballCenterX = ball.getX();
                        float ballCenterY = ball.getY();
                        double distance = Math.sqrt((ballCenterX - x) * (ballCenterX - x) + (ballCenterY - y) * (ballCenterY - y));

                        if (distance < ball.getWidthOfBall()) {
                            balID = ball.getID();
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:

                if (isTouchEnable) {
                    // The grabbed end jumps to the finger. balID is used as a list index, so it
                    // works only while ball ids match their positions 0 and 1.
                    if (balID > -1) {
                        balls.get(balID).setX(x);
                        balls.get(balID).setY(y);

                    } else if (startMovePoint != null) {
                        // The step is measured from the previous event and startMovePoint then
                        // advances, so each move adds only the new distance to both ends.
                        deltaX = x - startMovePoint.x;
                        deltaY = y - startMovePoint.y;
                        startMovePoint.x = x;
                        startMovePoint.y = y;
                        balls.get(0).addX(deltaX);
                        balls.get(1).addX(deltaX);
                        balls.get(0).addY(deltaY);
                        balls.get(1).addY(deltaY);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                isTouchEnable = true;
                isShowDialog = true;
                break;
        }

        // Every event is reported as handled, including those ignored while the gesture is
        // disabled.
        return true;
    }

    public LineThick getLineThick() {
        return lineThick;
    }

    public void setLineThick(LineThick lineThick) {
        this.lineThick = lineThick;
    }

    public LineType getLineType() {
        return lineType;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    /**
     * Captures a snapshot for saving: base fields go in MotionEntityData and each ball becomes a
     * ControlBallData. The srcPoints and destPoints arrays are assigned, not cloned, here, whereas
     * loadData clones them.
     */
    @Override
    public Object generateEntityData(){
        MotionEntityData motionEntityData = new MotionEntityData();
        motionEntityData.layer = getLayer();
        motionEntityData.isSelected = isSelected;
        motionEntityData.holyScale = holyScale;
        motionEntityData.canvasWidth = canvasWidth;
        motionEntityData.canvasHeight = canvasHeight;
        motionEntityData.rotationInDegree = rotationInDegree;
        motionEntityData.srcPoints = srcPoints;
        motionEntityData.destPoints = destPoints;

        LineEntityData lineEntityData = new LineEntityData();
        lineEntityData.motionEntityData = motionEntityData;

        ArrayList<ControlBallData> controlBallDatas = new ArrayList<>();
        for(ControlBall controlBall : balls){
            controlBallDatas.add(new ControlBallData(controlBall));
        }
        lineEntityData.balls = controlBallDatas;
        lineEntityData.lineThick = lineThick;
        lineEntityData.lineType = lineType;
        lineEntityData.strokeWidth = strokeWidth;

        return lineEntityData;
    }

    /**
     * Leaves out MotionEntityData and stores end points as integers instead. Each coordinate is
     * shifted by half the page and view size difference, converted with Utils, multiplied by 8 and
     * truncated; with page width 600 and view width 400, bx is 100, so an end at x 50 is converted
     * from 150.
     */
    @Override
    public Object generateEntityDataForIos() {
        LineEntityData lineEntityData = new LineEntityData();

        ArrayList<ControlBallData> controlBallDatas = new ArrayList<>();
        for (ControlBall controlBall : balls) {
            controlBallDatas.add(new ControlBallData(controlBall));
        }
        lineEntityData.balls = controlBallDatas;
        lineEntityData.lineThick = lineThick;
        lineEntityData.lineType = lineType;
        lineEntityData.strokeWidth = strokeWidth;

        float pageWidth = motionView.getPageEntity().getWidth();
        float pageHeight = motionView.getPageEntity().getHeight();
        int canvasWidth = motionView.getWidth();
        int canvasHeight = motionView.getHeight();

        float bx = (pageWidth - canvasWidth) / 2;
        float by = (pageHeight - canvasHeight) / 2;

        lineEntityData.x1 = (int) (Utils.convertXPixelsToMillimeter(balls.get(0).getX() + bx) * 8.0f);
        lineEntityData.y1 = (int) (Utils.convertYPixelsToMillimeter(balls.get(0).getY() + by) * 8.0f);
        lineEntityData.x2 = (int) (Utils.convertXPixelsToMillimeter(balls.get(1).getX() + bx) * 8.0f);
        lineEntityData.y2 = (int) (Utils.convertYPixelsToMillimeter(balls.get(1).getY() + by) * 8.0f);
        return lineEntityData;
    }

    /**
     * Has two paths. With MotionEntityData present, it restores the base fields and moves the
     * existing balls to the saved points; the loop runs over the saved count and indexes the
     * current list, so that list must hold at least as many balls. Without it, the line is rebuilt
     * from x1 to y2.
     */
    public void loadData(LineEntityData lineEntityData){
        MotionEntityData motionEntityData = lineEntityData.motionEntityData;

        if(motionEntityData != null){
            isSelected = motionEntityData.isSelected;
            holyScale = motionEntityData.holyScale;
            canvasWidth = motionEntityData.canvasWidth;
            canvasHeight = motionEntityData.canvasHeight;
            rotationInDegree = motionEntityData.rotationInDegree;
            srcPoints = motionEntityData.srcPoints.clone();
            destPoints = motionEntityData.destPoints.clone();

            for(int i = 0; i<lineEntityData.balls.size(); i++){
                ControlBall controlBall = balls.get(i);
                ControlBallData controlBallData = lineEntityData.balls.get(i);
                controlBall.setPoint(controlBallData.point.x,controlBallData.point.y);
                controlBall.setID(controlBallData.id);
            }
        }
        this.lineThick = lineEntityData.lineThick;
        this.lineType = lineEntityData.lineType;
        this.strokeWidth = lineEntityData.strokeWidth;

        // These sizes are used only by the fallback branch below.
        int width = (int) (Utils.convertXMillimeterToPixels(lineEntityData.width) / 8.0f);
        int height = (int) (Utils.convertYMillimeterToPixels(lineEntityData.height) / 8.0f);

        if (motionEntityData == null) {
            srcPoints[0] = 0f;
            srcPoints[1] = 0f;

            srcPoints[2] = width;
            srcPoints[3] = 0f;

            srcPoints[4] = width;
            srcPoints[5] = height;

            srcPoints[6] = 0f;
            srcPoints[7] = height;

            srcPoints[8] = 0f;
            srcPoints[8] = 0f;

            // This reverses the iOS conversion: each value is converted back with Utils and
            // divided by 8, and setBalls then removes the page offset.
            int x1 = (int) (Utils.convertXMillimeterToPixels(lineEntityData.x1) / 8.0f);
            int y1 = (int) (Utils.convertYMillimeterToPixels(lineEntityData.y1) / 8.0f);
            int x2 = (int) (Utils.convertXMillimeterToPixels(lineEntityData.x2) / 8.0f);
            int y2 = (int) (Utils.convertYMillimeterToPixels(lineEntityData.y2) / 8.0f);
            setBalls(x1, y1, x2, y2);
        }
    }

    /**
     * Creates and returns a copy of this LineEntity
     *
     * @return a copy of this LineEntity
     */
    @Override
    public LineEntity clone() {
        // The copy gets its own balls, Paint, bounds and start point, while dashPath is shared. A
        // ball whose clone throws is left out, so the copy may hold fewer than two balls. Any
        // other failure becomes an AssertionError.
        try {
            LineEntity clonedEntity = (LineEntity) super.clone();
            ArrayList<ControlBall> clonedBalls = new ArrayList<ControlBall>();
            for (ControlBall ball : balls) {
                try {
                    clonedBalls.add(ball.clone());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            clonedEntity.paint = new Paint(paint);
            clonedEntity.lr = new RectF(lr);
            // startMovePoint is read without a null check; the constructor and setBalls both set
            // it.
            clonedEntity.startMovePoint = new PointF(startMovePoint.x, startMovePoint.y);
            clonedEntity.dashPath = dashPath;
            clonedEntity.lineThick = lineThick;
            clonedEntity.lineType = lineType;
            clonedEntity.balls = clonedBalls;

            return clonedEntity;
        } catch (Exception e) {
            throw new AssertionError();
        }
    }

    public void setType(EntityType type) {
        this.type = type;
    }

    /**
     * Undoes the offset applied in generateEntityDataForIos; with bx 100, x1 150 places the first
     * end at 50. It replaces the ball list with new balls numbered 0 and 1 and resets
     * startMovePoint.
     */
    private void setBalls(int x1, int y1, int x2, int y2) {
        PageEntity pageEntity = motionView.getPageEntity();
        float pageWidth = pageEntity.getWidth();
        float pageHeight = pageEntity.getHeight();
        int canvasWidth = motionView.getWidth();
        int canvasHeight = motionView.getHeight();

        float bx = (pageWidth - canvasWidth) / 2;
        float by = (pageHeight - canvasHeight) / 2;

        PointF one = new PointF(x1 - bx, y1 - by);
        PointF two = new PointF(x2 - bx, y2 - by);

        startMovePoint = new PointF();
        balls = new ArrayList<ControlBall>();
        balls.add(0, new ControlBall(context, R.drawable.gray_circle, one, 0));
        balls.add(1, new ControlBall(context, R.drawable.gray_circle, two, 1));
    }

    /**
     * Shows a notice that two-finger gestures are not supported
     */
    private void showDisableGesture() {
        // Built from the editor view's context; the single confirm button only dismisses the
        // dialog.
        AlertDialog iDialog = new AlertDialog.Builder(motionView.getContext()).create();
        iDialog.setTitle(motionView.getContext().getResources().getString(R.string.notice));
        iDialog.setMessage(motionView.getContext().getResources().getString(R.string.not_use_two_finger_zoom));
        iDialog.setButton(DialogInterface.BUTTON_POSITIVE, motionView.getContext().getResources().getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        iDialog.show();
    }
}
