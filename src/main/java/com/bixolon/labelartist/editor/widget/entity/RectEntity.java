/*
 * Draws and edits a rectangle on a label canvas, shaped by four corner control balls held in a
 * list whose positions match their IDs 0 to 3, initially clockwise from the page's top-left.
 * onTouchEvent either drags one ball, after which the two balls of the other diagonal are rebuilt
 * so the four stay axis-aligned, or pans all four together. drawContent reads the diagonal chosen
 * by groupId, sorts it into left, top, right and bottom, and keeps the drawn box in lr.
 * pointInLayerRect tests against lr, so a draw must happen before any hit test. The shape is saved
 * either as motion data with raw ball points or as millimetres times 8, and loadData accepts both.
 */
package com.bixolon.labelartist.editor.widget.entity;

import android.content.Context;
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
import android.view.MotionEvent;

import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.custom.ControlBall;
import com.bixolon.labelartist.editor.custom.EntityType;
import com.bixolon.labelartist.editor.viewmodel.Layer;
import com.bixolon.labelartist.editor.widget.data.RectEntityData;
import com.bixolon.labelartist.editor.widget.data.ControlBallData;
import com.bixolon.labelartist.editor.widget.data.MotionEntityData;
import com.bixolon.labelartist.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RectEntity extends MotionEntity implements Serializable, Cloneable {

    private static final Logger LOGGER = LoggerFactory.getLogger(RectEntity.class);

    /**
     * Outline only, or filled solid white or black; the choice also decides whether hit tests
     * cover the whole box or only bands along the four edges.
     */
    public enum FillType {
        STROKE, FILL_WHITE, FILL_BLACK
    }

    private static final long serialVersionUID = 1L; // 버전이 바뀌면 역직렬화 호환이 안됨을 알려주므로 한번 할당하면 수정하면 안됨

    /**
     * Four corner balls; a ball's ID is also used as its index in this list, so the order must
     * stay 0 to 3.
     */
    private ArrayList<ControlBall> balls;
    /**
     * Last touch point during a pan; each move applies only the distance since the previous event,
     * then moves this point along.
     */
    private PointF startMovePoint;
    /**
     * Set on ACTION_DOWN: 1 when ball 0 or 2 is grabbed, 2 when ball 1 or 3 is grabbed; that pair
     * is the one drawContent and the move logic treat as the source of truth.
     */
    private int groupId = 2; // 1=대각선 1, 3, 2=대각선 2, 4

    /**
     * Ball being dragged, or -1 when the press landed away from every ball and the gesture should
     * pan the shape.
     */
    private int balID = -1;

    /**
     * Box from the last drawContent call; pointInLayerRect reads it, so it is null until the first
     * draw.
     */
    private RectF lr;
    /**
     * Pixel offset added to every ball by moveToNewPosition.
     */
    private static final int CGAP = 40;
    private static int OGAP = 8; // 선 영역 터치 판정 여유 폭
    private LineThick lineThick = LineThick.NORMAL;
    /**
     * Overwritten on every draw from lineThick, so a value restored by loadData lasts only until
     * the next drawContent.
     */
    private int strokeWidth = 10;
    private LineType lineType = LineType.NORMAL;
    private FillType fillType = FillType.STROKE;
    private EntityType type;

    /**
     * Application context, used to load the ball bitmaps in setBalls.
     */
    private Context context = BixolonApplication.getAppContext();

    private Paint paint;
    private DashPathEffect dashPath;

    /**
     * Saved form: the rectangle's top-left corner and size in millimetres times 8, taken in page
     * coordinates (the view-to-page offset is added, as LineEntity and ImageEntity do).
     */
    @Override
    public Object generateEntityDataForIos() {
        RectEntityData rd = new RectEntityData();

        // Half the size difference between page and view; adding it turns view coordinates into
        // page coordinates. Example: page 600 wide, view 500 wide, bx is 50, so a left edge at 100
        // is saved from 150.
        float bx = (motionView.getPageEntity().getWidth() - motionView.getWidth()) / 2;
        float by = (motionView.getPageEntity().getHeight() - motionView.getHeight()) / 2;
        // Smallest x and y over all four corners, so the saved origin is the top-left even when a
        // drag has flipped the rectangle.
        float left = Math.min(Math.min(balls.get(0).getX(), balls.get(1).getX()), Math.min(balls.get(2).getX(), balls.get(3).getX()));
        float top = Math.min(Math.min(balls.get(0).getY(), balls.get(1).getY()), Math.min(balls.get(2).getY(), balls.get(3).getY()));

        rd.x = (int) (Utils.convertXPixelsToMillimeter(left + bx) * 8.0f);
        rd.y = (int) (Utils.convertYPixelsToMillimeter(top + by) * 8.0f);
        // Width and height come from getWidth and getHeight, which read balls 0, 1 and 2 and stay
        // correct because the move logic keeps the corners aligned.
        rd.width = (int) (Utils.convertXPixelsToMillimeter(getWidth()) * 8.0f);
        rd.height = (int) (Utils.convertYPixelsToMillimeter(getHeight()) * 8.0f);

        ArrayList<ControlBallData> ballData = new ArrayList<>();
        for (ControlBall ball : balls) {
            ballData.add(new ControlBallData(ball));
        }
        rd.balls = ballData;
        rd.groupId = groupId;
        rd.lineThick = lineThick;
        rd.lineType = lineType;
        rd.fillType = fillType;
        rd.strokeWidth = strokeWidth;

        return rd;
    }

    @Override
    public void release() {

    }

    public RectEntity(
            @NonNull Layer layer
            , @IntRange(from = 1) int canvasWidth
            , @IntRange(from = 1) int canvasHeight
            , @NonNull LabelEditorView motionView) {
        super(layer, canvasWidth, canvasHeight, motionView);

        // Corners start on the page bounds, so a new rectangle covers the whole page.
        PageEntity page = motionView.getPageEntity();
        PointF p0 = new PointF(page.getPointX(), page.getPointY());
        PointF p1 = new PointF(page.getPointX() + page.getWidth(), page.getPointY());
        PointF p2 = new PointF(page.getPointX() + page.getWidth(), page.getPointY() + page.getHeight());
        PointF p3 = new PointF(page.getPointX(), page.getPointY() + page.getHeight());
        // 터치 시작 포지션
        startMovePoint = new PointF();

        setBalls(p0, p1, p2, p3);

        // Read back from the balls just placed, so these equal the page width and height.
        final float width = Math.abs(balls.get(0).getX() - balls.get(1).getX());
        final float height = Math.abs(balls.get(0).getY() - balls.get(2).getY());

        paint = new Paint();
        // Dash of 10 on, 10 off, phase 1; it is attached to the paint only while lineType is DASH.
        dashPath = new DashPathEffect(new float[]{10, 10}, 1);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#000000"));

        // 초기값 설정용
        holyScale = 1f;
        // Unrotated corners relative to the origin: (0,0), (w,0), (w,h), (0,h), with the last pair
        // zeroed.
        srcPoints[0] = 0;
        srcPoints[1] = 0;
        srcPoints[2] = width;
        srcPoints[3] = 0;
        srcPoints[4] = width;
        srcPoints[5] = height;
        srcPoints[6] = 0;
        srcPoints[7] = height;
        srcPoints[8] = srcPoints[8] = 0;
    }

    @Override
    public void drawContent(@NonNull Canvas canvas, @Nullable Paint drawingPaint) {
        // 점선이면
        if (lineType == LineType.DASH) {
            paint.setPathEffect(dashPath);
        } else {
            paint.setPathEffect(null);
        }

        strokeWidth = getLineThick(lineThick); // 선의 굵기를 변경하기 위해
        paint.setStrokeWidth(this.strokeWidth);

        paint.setStyle(fillType == FillType.STROKE ? Paint.Style.STROKE : Paint.Style.FILL);

        // Integer half of the stroke, used below to inset an outline.
        int halfStroke = strokeWidth / 2;
        float x1, x2, y1, y2;
        if (groupId == 2) { // 대각선 2 (1, 3번 볼) 기준
            x1 = balls.get(1).getX();
            y1 = balls.get(3).getY();
            x2 = balls.get(3).getX();
            y2 = balls.get(1).getY();
        } else { // 대각선 1 (0, 2번 볼) 기준
            x1 = balls.get(0).getX();
            y1 = balls.get(2).getY();
            x2 = balls.get(2).getX();
            y2 = balls.get(0).getY();
        }

        // Example: ball 1 at (300,100) and ball 3 at (100,250) give x1 300, y1 250, x2 100, y2
        // 100; these two swaps turn that into x 100..300 and y 100..250.
        if (y1 > y2) { // y2 > y1 이 정상
            float tt = y2;
            y2 = y1;
            y1 = tt;
        }
        if (x1 > x2) { // x1 < x2 이 정상
            float tt = x2;
            x2 = x1;
            x1 = tt;
        }
        // The editor takes a touch as this shape's when it lands near these corners.
        destPoints = new float[]{x1, y1, x2, y1, x2, y2, x1, y2, x1, y1};

        // Fills use the full corner box; only the outline case is inset.
        if (fillType == FillType.FILL_WHITE) {
            paint.setColor(Color.parseColor("#FFFFFF"));
            lr = new RectF(x1, y1, x2, y2);
        } else if (fillType == FillType.FILL_BLACK) {
            paint.setColor(Color.parseColor("#000000"));
            lr = new RectF(x1, y1, x2, y2);
        } else {
            paint.setColor(Color.parseColor("#000000"));
            // An outline is inset by half the stroke so the outer edge of the line sits on the
            // ball corners. With strokeWidth 10, left 100 becomes 105. halfStroke uses integer division,
            // so an odd width loses half a pixel.
            lr = new RectF(x1 + halfStroke, y1 + halfStroke, x2 - halfStroke, y2 - halfStroke);
        }
        Path path = new Path();
        // 사각형 그리기
        path.addRect(lr, Path.Direction.CW);
        path.setFillType(Path.FillType.EVEN_ODD);

        canvas.drawPath(path, paint);

        if (isSelected()) {
            // Selection marks: a small dot just above and left of the top-left corner, each ball
            // bitmap centred on its point, then guide lines from the centre.
            canvas.drawCircle(x1 - 2, y1 - 2, 5, borderPaint); // 원점 좌표 동그라미
            // The radius of ball 0 is used for all four, since they share one drawable.
            float ballRadius = balls.get(0).getWidthOfBall() / 2;
            for (ControlBall ball : balls) {
                canvas.drawBitmap(ball.getBitmap(), ball.getX() - ballRadius, ball.getY() - ballRadius, new Paint());
            }

            // 중앙 좌표
            float cx = x1 + (x2 - x1) / 2;
            float cy = y1 + (y2 - y1) / 2;

            // Same corners as destPoints, but ending in (0,0) instead of repeating the first
            // corner.
            float[] pf = {x1, y1, x2, y1, x2, y2, x1, y2, 0, 0};

            // 보조선 그리기
            drawPositionline(canvas, 0, cx, cy, pf);
        }
    }

    @Override
    public float getWidth() {
        // Ball 1 shares ball 2's x after any drag, so this is the full horizontal span; abs keeps
        // it positive when the corners are flipped.
        return Math.abs(balls.get(0).getX() - balls.get(1).getX());
    }

    @Override
    public float getHeight() {
        // Ball 2 is the corner opposite ball 0, so the y difference is the full height.
        return Math.abs(balls.get(0).getY() - balls.get(2).getY());
    }

    @Override
    public Object generateEntityData() {
        MotionEntityData motionEntityData = new MotionEntityData();

        motionEntityData.layer = this.getLayer();
        motionEntityData.isSelected = this.isSelected;
        motionEntityData.holyScale = this.holyScale;
        motionEntityData.canvasWidth = this.canvasWidth;
        motionEntityData.canvasHeight = this.canvasHeight;
        motionEntityData.rotationInDegree = this.rotationInDegree;
        // The entity's own arrays go in, not copies; loadData clones them when reading back.
        motionEntityData.srcPoints = this.srcPoints;
        motionEntityData.destPoints = this.destPoints;

        RectEntityData cd = new RectEntityData();
        cd.motionEntityData = motionEntityData;

        ArrayList<ControlBallData> ballData = new ArrayList<>();

        for (ControlBall ball : balls) {
            ControlBallData cbd = new ControlBallData(ball);
            ballData.add(cbd);
        }
        cd.balls = ballData;
        cd.groupId = this.groupId;
        cd.lineThick = this.lineThick;
        cd.lineType = this.lineType;
        cd.fillType = this.fillType;
        cd.strokeWidth = this.strokeWidth;

        return cd;
    }

    /**
     * 모든 조정 볼을 x 방향 +40, y 방향 -40 만큼 이동
     */
    public void moveToNewPosition() {
        // Example: a ball at (100,200) moves to (140,160), so the whole shape shifts right and up.
        if (balls != null) {
            balls.get(0).setPoint(balls.get(0).getX() + CGAP, balls.get(0).getY() - CGAP);
            balls.get(1).setPoint(balls.get(1).getX() + CGAP, balls.get(1).getY() - CGAP);
            balls.get(2).setPoint(balls.get(2).getX() + CGAP, balls.get(2).getY() - CGAP);
            balls.get(3).setPoint(balls.get(3).getX() + CGAP, balls.get(3).getY() - CGAP);
        }
    }

    @Override
    public boolean pointInLayerRect(PointF point) {
        // 채워진 도형일 경우에는 사각형 전체 영역으로 판정
        if (fillType == FillType.STROKE) {

            // 비채움일 경우에 각 각 라인을 체크해야 함
            RectF leftLine = new RectF();
            // Each band covers one drawn edge plus OGAP on both sides. Example: lr.left 105,
            // strokeWidth 10 and OGAP 8 give a left band from x 97 to 123, and a tap farther
            // inside the outline misses.
            RectF topLine = new RectF();
            RectF rightLine = new RectF();
            RectF bottomLine = new RectF();

            // 왼쪽 선 영역은
            leftLine.set(lr.left - OGAP, lr.top, lr.left + strokeWidth + OGAP, lr.bottom);
            // 위 쪽 선 영역은
            topLine.set(lr.left, lr.top - OGAP, lr.right, lr.top + strokeWidth + OGAP);
            // 오른쪽 선 영역은
            rightLine.set(lr.right - strokeWidth - OGAP, lr.top, lr.right + OGAP, lr.bottom);
            // 아래쪽 선 영역은
            bottomLine.set(lr.left, lr.bottom - strokeWidth - OGAP, lr.right, lr.bottom + OGAP);

            // A hit on any band counts; the empty interior does not.
            if (leftLine.contains(point.x, point.y)) return true;
            if (topLine.contains(point.x, point.y)) return true;
            if (rightLine.contains(point.x, point.y)) return true;
            if (bottomLine.contains(point.x, point.y)) return true;

            return false;
        } else {
            // A filled shape is hit anywhere inside its box.
            return lr.contains(point.x, point.y);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN and ACTION_MOVE change state; every other action, ACTION_UP included,
        // leaves it as it is and still returns true.
        int action = event.getAction();

        // Screen to canvas coordinates: divide by the zoom, then add the visible area's top-left.
        // Example: x 400 at scale 2 with clip left 50 gives 250.
        float touchX = event.getX() / motionView.getScale() + motionView.getCanvasClipBounds().left;
        float touchY = event.getY() / motionView.getScale() + motionView.getCanvasClipBounds().top;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 볼 ID 초기화
                balID = -1;
                // Recorded on every press so that a following pan starts from here.
                startMovePoint = new PointF(touchX,touchY);
                // 조정 볼 처리
                for (ControlBall ball : balls) {
                    float ballCenterX = ball.getX();
                    float ballCenterY = ball.getY();
                    float dx = ballCenterX - touchX;
                    float dy = ballCenterY - touchY;
                    double distance = Math.sqrt(dx * dx + dy * dy);

                    // The hit radius is the ball's full width, twice its drawn radius; the first
                    // ball in list order that qualifies wins.
                    if (distance < ball.getWidthOfBall()) { // 조정 볼을 터치 했으면
                        balID = ball.getID();
                        if(balID == 1 || balID == 3){
                            // 대각선 2번
                            groupId = 2;
                        } else{
                            // 대각선 1번
                            groupId = 1;
                        }
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 조정 볼 처리

                if (balID > -1){
                    // 이동
                    balls.get(balID).setX(touchX);
                    // balID is used as the list index, which holds because setBalls assigns IDs 0
                    // to 3 in order.
                    balls.get(balID).setY(touchY);

                    // Only the two balls on the dragged diagonal are independent. The other pair
                    // is rebuilt from them, so balls 1 and 3 get (x2, y0) and (x0, y2).
                    if (groupId == 1) {
                        // 대각선 1 번

                        balls.get(1).setX(balls.get(2).getX());
                        balls.get(1).setY(balls.get(0).getY());

                        balls.get(3).setX(balls.get(0).getX());
                        balls.get(3).setY(balls.get(2).getY());

                    }
                    else { // 2번

                        // Example: ball 1 at (300,100) and ball 3 at (100,250) give ball 0 at
                        // (100,100) and ball 2 at (300,250).
                        balls.get(0).setX(balls.get(3).getX());
                        balls.get(0).setY(balls.get(1).getY());

                        balls.get(2).setX(balls.get(1).getX());
                        balls.get(2).setY(balls.get(3).getY());
                    }

                }
                else {
                    // Paning ..
                    if(startMovePoint != null) {
                        // Example: start (100,100) and touch (110,95) move every ball by (10,-5)
                        // and make (110,95) the new start.
                        float moveX = touchX - startMovePoint.x;
                        float moveY = touchY - startMovePoint.y;

                        startMovePoint.x = touchX;
                        startMovePoint.y = touchY;

                        balls.get(0).addX(moveX);
                        balls.get(1).addX(moveX);
                        balls.get(2).addX(moveX);
                        balls.get(3).addX(moveX);
                        balls.get(0).addY(moveY);
                        balls.get(1).addY(moveY);
                        balls.get(2).addY(moveY);
                        balls.get(3).addY(moveY);
                    }
                }
                break;
        }
        // The event is always reported as consumed.
        return true;
    }

    public LineThick getLineThick() {
        return lineThick;
    }

    public void setLineThick(LineThick lineThick) {
        // Takes effect on the next draw, which derives strokeWidth from it.
        this.lineThick = lineThick;
    }

    public LineType getLineType() {
        return lineType;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    public FillType getFillType() {
        return fillType;
    }

    public void setFillType(FillType fillType) {
        // Changes both the paint style and how pointInLayerRect tests touches.
        this.fillType = fillType;
    }

    private void setBalls(PointF p0, PointF p1, PointF p2, PointF p3) {
        // Replaces the whole list with four new balls whose IDs equal their indices.
        balls = new ArrayList<ControlBall>();
        balls.add(new ControlBall(context, R.drawable.gray_circle, p0, 0));
        balls.add(new ControlBall(context, R.drawable.gray_circle, p1, 1));
        balls.add(new ControlBall(context, R.drawable.gray_circle, p2, 2));
        balls.add(new ControlBall(context, R.drawable.gray_circle, p3, 3));
    }

    public void setType(EntityType type) {
        // Only stored here; nothing in this class reads it.
        this.type = type;
    }

    /**
     * Reads both saved forms: the legacy one with motion data and ball points, and the current
     * one with x, y, width and height in millimetres times 8, from which the corners are placed
     * back in view coordinates.
     */
    public void loadData(RectEntityData cd) {
        MotionEntityData med = cd.motionEntityData;
        if (med == null) {
            // Reverses generateEntityDataForIos by converting back and subtracting the same page
            // offset; each value is cut to whole pixels before the offset is taken off.
            float bx = (motionView.getPageEntity().getWidth() - motionView.getWidth()) / 2;
            float by = (motionView.getPageEntity().getHeight() - motionView.getHeight()) / 2;
            float x = (int) (Utils.convertXMillimeterToPixels(cd.x) / 8.0f) - bx;
            float y = (int) (Utils.convertYMillimeterToPixels(cd.y) / 8.0f) - by;
            float w = (int) (Utils.convertXMillimeterToPixels(cd.width) / 8.0f);
            float h = (int) (Utils.convertYMillimeterToPixels(cd.height) / 8.0f);
            // Rebuilt unrotated and clockwise from the top-left, whatever corner order the shape
            // had when it was saved.
            setBalls(new PointF(x, y), new PointF(x + w, y), new PointF(x + w, y + h), new PointF(x, y + h));
            // Only the size entries of srcPoints change; the zeros set in the constructor stay.
            srcPoints[2] = w;
            srcPoints[4] = w;
            srcPoints[5] = h;
            srcPoints[7] = h;

            groupId = cd.groupId;
            lineThick = cd.lineThick;
            lineType = cd.lineType;
            fillType = cd.fillType;
            strokeWidth = cd.strokeWidth;
            return;
        }
        isSelected = med.isSelected;
        holyScale = med.holyScale;

        canvasWidth = med.canvasWidth;
        canvasHeight = med.canvasHeight;
        rotationInDegree = med.rotationInDegree;
        // Cloned so the loaded entity shares no arrays with the data object.
        srcPoints = med.srcPoints.clone();
        destPoints = med.destPoints.clone();

        groupId = cd.groupId;

        // Copies points and IDs into the four existing balls, so cd.balls must hold at most four
        // entries.
        for (int i = 0; i < cd.balls.size(); i++) {
            ControlBall ball = balls.get(i);
            ControlBallData ballData = cd.balls.get(i);
            ball.setPoint(ballData.point.x, ballData.point.y);
            ball.setID(ballData.id);
        }

        lineThick = cd.lineThick;
        lineType = cd.lineType;
        fillType = cd.fillType;
        strokeWidth = cd.strokeWidth;
    }

    @Override
    public RectEntity clone() {
        RectEntity clonedEntity;

        try {
            clonedEntity = (RectEntity) super.clone();

            ArrayList<ControlBall> newBalls = new ArrayList<>();
            // Each ball is cloned so that dragging the copy leaves the original's corners in
            // place; a ball whose clone throws is left out of the copy.
            for (ControlBall ball : balls) {
                try {
                    newBalls.add(ball.clone());
                } catch (Exception  e) {
                    e.printStackTrace();
                }
            }

            clonedEntity.balls = newBalls;
            clonedEntity.groupId = groupId;
        } catch (Exception e) {
            // Any failure while cloning the entity itself becomes an unchecked error.
            throw new AssertionError();
        }
        return clonedEntity;
    }
}
