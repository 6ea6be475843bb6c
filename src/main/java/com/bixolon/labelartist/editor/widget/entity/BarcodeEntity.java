package com.bixolon.labelartist.editor.widget.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.activities.CreateBarcode;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.custom.ControlBall;
import com.bixolon.labelartist.editor.utils.LabelUtils;
import com.bixolon.labelartist.editor.viewmodel.Layer;
import com.bixolon.labelartist.editor.widget.data.BarcodeEntityData;
import com.bixolon.labelartist.editor.widget.data.BarcodeOptionData;
import com.bixolon.labelartist.editor.widget.data.MotionEntityData;
import com.bixolon.labelartist.model.BarcodeInfo;
import com.bixolon.labelartist.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A barcode on the label. Type code 24, "QR Code(IMAGE)", is drawn by zxing (Utils.generateQRCode);
 * every other type by the native zint wrapper CreateBarcode. Linear codes (1 to 20) take the raw
 * touch events: a drag moves them and a drag on a corner ball changes the bar height. While the
 * editor renders for print they are not drawn, since the printer draws them itself.
 */
public class BarcodeEntity extends MotionEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    // Linear codes are made this many modules high, at 2 px a module (zint scale 1).
    private static final int LINEAR_HEIGHT = 50;
    private static final float LINEAR_SCALE = 1f;
    // Other native codes are made at 4 px a module; QR has its own scale in CreateBarcode.
    private static final float MATRIX_SCALE = 2f;
    private static final int MIN_BAR_HEIGHT = 20;

    private BarcodeInfo barcodeInfo;
    private Bitmap bitmap;
    private ArrayList<ControlBall> balls;
    private PointF startMovePoint;
    private int balID = -1;
    // True until the first picture is made; later pictures keep the entity's size.
    private boolean firstPrint = true;

    private Context context = BixolonApplication.getAppContext();

    public BarcodeEntity(@NonNull Layer layer, @IntRange(from = 1) int canvasWidth, @IntRange(from = 1) int canvasHeight, @NonNull LabelEditorView motionView, BarcodeInfo barcodeInfo) {
        super(layer, canvasWidth, canvasHeight, motionView);
        this.barcodeInfo = barcodeInfo;
        holyScale = 1f;
        updateEntity();
    }

    public BarcodeEntity(@NonNull Layer layer, @IntRange(from = 1) int canvasWidth, @IntRange(from = 1) int canvasHeight, @NonNull LabelEditorView motionView, BarcodeEntityData data) {
        super(layer, canvasWidth, canvasHeight, motionView);
        loadData(data);
    }

    public BarcodeInfo getBarcodeInfo() {
        return barcodeInfo;
    }

    /**
     * Null when the data could not be encoded.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isFirstPrint() {
        return firstPrint;
    }

    /**
     * The current width; 0 before the first picture, which Utils.generateQRCode reads as 250 px.
     */
    public float getBarcodeWidth() {
        return srcPoints[2];
    }

    /**
     * Makes the picture again from the BarcodeInfo, after its data changed.
     */
    public void updateEntity() {
        bitmap = makeBitmap();
        if (bitmap != null) {
            setSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    private Bitmap makeBitmap() {
        int code = barcodeInfo.getBarcodeTypeCode();
        Bitmap picture;
        if (code == 24) {
            picture = Utils.generateQRCode(barcodeInfo.getBarcodeData(), this);
        } else {
            picture = new CreateBarcode(context).getBarcodeImage(code, barcodeInfo.getBarcodeData(), LINEAR_HEIGHT, false,
                    barcodeInfo.getMode(), barcodeInfo.getEcc_level(), barcodeInfo.getVersion(), barcodeInfo.getFormat(),
                    barcodeInfo.getSize(), barcodeInfo.getColumn_cnt(), code <= 20 ? LINEAR_SCALE : MATRIX_SCALE,
                    barcodeInfo.getPostCode(), barcodeInfo.getCountryCode(), barcodeInfo.getServiceCode(),
                    barcodeInfo.getCodeword_length());
        }
        // A later picture fills the entity's box; a linear code keeps the width its data gives.
        if (picture != null && !firstPrint && getWidth() > 0 && getHeight() > 0) {
            int width = code <= 20 ? picture.getWidth() : Math.round(getWidth());
            picture = Bitmap.createScaledBitmap(picture, width, Math.round(getHeight()), false);
        }
        if (picture != null) {
            firstPrint = false;
        }
        return picture;
    }

    private void setSize(float width, float height) {
        srcPoints[0] = 0;
        srcPoints[1] = 0;
        srcPoints[2] = width;
        srcPoints[3] = 0;
        srcPoints[4] = width;
        srcPoints[5] = height;
        srcPoints[6] = 0;
        srcPoints[7] = height;
        srcPoints[8] = 0;
    }

    @Override
    public float getWidth() {
        return srcPoints[2];
    }

    @Override
    public float getHeight() {
        return srcPoints[5];
    }

    private boolean isLinear() {
        return barcodeInfo.getBarcodeTypeCode() <= 20;
    }

    @Override
    protected void drawContent(@NonNull Canvas canvas, @Nullable Paint drawingPaint) {
        if (bitmap == null) {
            return;
        }
        if (!(isLinear() && motionView.isSkipForPrint())) {
            canvas.drawBitmap(bitmap, matrix, drawingPaint);
        }
        if (isSelected() && isLinear()) {
            if (balls == null) {
                setBalls();
            }
            placeBalls();
            float ballRadius = balls.get(0).getWidthOfBall() / 2;
            for (ControlBall ball : balls) {
                canvas.drawBitmap(ball.getBitmap(), ball.getX() - ballRadius, ball.getY() - ballRadius, new Paint());
            }
        }
    }

    /**
     * The corners of the barcode as drawn: left-top, right-top, right-bottom, left-bottom, and the
     * first again.
     */
    public float[] getDestPoints() {
        updateMatrix();
        matrix.mapPoints(destPoints, srcPoints);
        return destPoints;
    }

    /**
     * Puts a ball on each corner: 0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom.
     */
    public void setBalls() {
        startMovePoint = new PointF();
        balls = new ArrayList<ControlBall>();
        for (int i = 0; i < 4; i++) {
            balls.add(i, new ControlBall(context, R.drawable.gray_circle, new PointF(), i));
        }
        placeBalls();
    }

    private void placeBalls() {
        float[] corners = getDestPoints();
        for (ControlBall ball : balls) {
            ball.setPoint(corners[ball.getID() * 2], corners[ball.getID() * 2 + 1]);
        }
    }

    /**
     * Turns the balls with the barcode to the given angle.
     */
    public void rotationBalls(float deg) {
        layer.setRotationInDegrees(deg);
        if (balls == null) {
            setBalls();
        } else {
            placeBalls();
        }
    }

    /**
     * Raw events of a linear code: a drag from a ball changes the bar height along the barcode's
     * own vertical axis, any other drag moves it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX() / motionView.getScale() + motionView.getCanvasClipBounds().left;
        float touchY = event.getY() / motionView.getScale() + motionView.getCanvasClipBounds().top;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                balID = -1;
                startMovePoint = new PointF(touchX, touchY);
                if (balls == null) {
                    setBalls();
                }
                placeBalls();
                for (ControlBall ball : balls) {
                    double distance = Math.hypot(ball.getX() - touchX, ball.getY() - touchY);
                    if (distance < ball.getWidthOfBall()) {
                        balID = ball.getID();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startMovePoint == null) {
                    break;
                }
                if (balID > -1) {
                    float[] local = {touchX, touchY, startMovePoint.x, startMovePoint.y};
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    inverse.mapPoints(local);
                    // Bottom balls grow the bars when dragged down, top balls when dragged up.
                    float grow = (local[1] - local[3]) * (balID >= 2 ? 1 : -1);
                    int height = Math.max(MIN_BAR_HEIGHT, Math.round(getHeight() + grow));
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), height, false);
                    setSize(bitmap.getWidth(), height);
                } else {
                    layer.postTranslate((touchX - startMovePoint.x) / motionView.getWidth(), (touchY - startMovePoint.y) / motionView.getHeight());
                }
                startMovePoint.set(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                balID = -1;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Writes the picture into the template folder, as ImageEntity does.
     */
    public void saveTempleteBitmaps(String dirPath) {
        if (bitmap != null) {
            LabelUtils.writeLabelImage(dirPath, Common.getNewId(PREFIX_TEMPELTE_IMG, "B") + ".png", bitmap);
        }
    }

    @Override
    public BarcodeEntity clone() {
        BarcodeEntity clone = (BarcodeEntity) super.clone();
        clone.barcodeInfo = barcodeInfo.clone();
        if (bitmap != null) {
            clone.bitmap = Bitmap.createBitmap(bitmap);
        }
        if (balls != null) {
            ArrayList<ControlBall> clonedBalls = new ArrayList<>();
            for (ControlBall ball : balls) {
                clonedBalls.add(ball.clone());
            }
            clone.balls = clonedBalls;
        }
        return clone;
    }

    @Override
    public Object generateEntityData() {
        return new BarcodeEntityData();
    }

    /**
     * Positions and sizes in mm times 8, the top-left corner of the scaled box, as TextEntity
     * writes them.
     */
    @Override
    public Object generateEntityDataForIos() {
        float pageWidth = motionView.getPageEntity().getWidth();
        float pageHeight = motionView.getPageEntity().getHeight();
        int viewWidth = motionView.getWidth();
        int viewHeight = motionView.getHeight();
        float scale = getLayer().getScale();

        BarcodeEntityData data = new BarcodeEntityData();
        data.x = (int) (Utils.convertXPixelsToMillimeter(absoluteCenterX() + ((pageWidth - viewWidth) / 2) - (getWidth() * scale / 2)) * 8);
        data.y = (int) (Utils.convertYPixelsToMillimeter(absoluteCenterY() + ((pageHeight - viewHeight) / 2) - (getHeight() * scale / 2)) * 8);
        data.width = (int) (Utils.convertXPixelsToMillimeter(Math.round(getWidth() * scale)) * 8);
        data.height = (int) (Utils.convertYPixelsToMillimeter(Math.round(getHeight() * scale)) * 8);
        data.rotation = (int) getLayer().getRotationInDegrees();
        data.isAutoCounting = barcodeInfo.isBarcodeAutoCounting();
        data.prompt = barcodeInfo.getPromptText();
        data.isVariable = barcodeInfo.isTemplate();
        data.stepCount = barcodeInfo.getStepCount();
        data.maxLengthVariable = barcodeInfo.getTemplateLength();
        data.data = barcodeInfo.getBarcodeData();
        data.type = barcodeInfo.getBarcodeType();

        BarcodeOptionData options = new BarcodeOptionData();
        options.VERSION = barcodeInfo.getVersion();
        options.COLUMNS = barcodeInfo.getColumn_cnt();
        options.SIZE = barcodeInfo.getSize();
        options.COUNTRYCODE = barcodeInfo.getCountryCode();
        options.POSTCODE = barcodeInfo.getPostCode();
        options.SERVICECODE = barcodeInfo.getServiceCode();
        options.MODE = barcodeInfo.getMode();
        options.CODEWORD_LENGTH = barcodeInfo.getCodeword_length();
        options.ECC = barcodeInfo.getEcc_level();
        data.options = options;
        return data;
    }

    /**
     * Rebuilds the BarcodeInfo from saved data and makes the picture at the saved size: in v1.0
     * data that is width and height in mm times 8, in legacy data the saved corner points.
     */
    public void loadData(BarcodeEntityData data) {
        barcodeInfo = new BarcodeInfo();
        barcodeInfo.setBarcodeType(data.type);
        barcodeInfo.setBarcodeTypeCode(Utils.getNumberOfBarcode(data.type));
        barcodeInfo.setBarcodeData(data.data);
        barcodeInfo.setBarcodeOriginalData(data.data);
        barcodeInfo.setBarcodeAutoCounting(data.isAutoCounting);
        barcodeInfo.setTemplate(data.isVariable);
        barcodeInfo.setPromptText(data.prompt);
        barcodeInfo.setStepCount(data.stepCount);
        barcodeInfo.setTemplateLength(data.maxLengthVariable);
        if (data.options != null) {
            barcodeInfo.setVersion(data.options.VERSION);
            barcodeInfo.setColumn_cnt(data.options.COLUMNS);
            barcodeInfo.setSize(data.options.SIZE);
            // The data popup stores the first spinner's position in version, columns, size, mode
            // and format alike; format has no field of its own, so it comes back from SIZE.
            barcodeInfo.setFormat(data.options.SIZE);
            barcodeInfo.setCountryCode(data.options.COUNTRYCODE);
            barcodeInfo.setPostCode(data.options.POSTCODE);
            barcodeInfo.setServiceCode(data.options.SERVICECODE);
            barcodeInfo.setMode(data.options.MODE);
            barcodeInfo.setCodeword_length(data.options.CODEWORD_LENGTH);
            barcodeInfo.setEcc_level(data.options.ECC);
        }

        MotionEntityData med = data.motionEntityData;
        if (med != null) {
            holyScale = med.holyScale;
            canvasWidth = med.canvasWidth;
            canvasHeight = med.canvasHeight;
            rotationInDegree = med.rotationInDegree;
            srcPoints = med.srcPoints.clone();
            destPoints = med.destPoints.clone();
        } else {
            holyScale = 1f;
            setSize((int) Utils.convertXMillimeterToPixels(data.width) / 8, (int) Utils.convertYMillimeterToPixels(data.height) / 8);
        }
        firstPrint = getWidth() <= 0 || getHeight() <= 0;
        updateEntity();
    }
}
