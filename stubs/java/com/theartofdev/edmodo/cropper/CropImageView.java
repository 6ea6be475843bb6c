/*
 * Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper), which no
 * registry serves. Written from its caller, CropActivity: an ImageView that loads a bitmap from a
 * Uri on a background thread, shows it with a crop frame the user drags by its corners or moves,
 * rotates it, and crops the framed part into a new Bitmap, reporting each through the listeners.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extends ImageView and draws the frame itself, whereas the library's CropImageView is a
 * FrameLayout holding an ImageView and a separate crop overlay view.
 */
public class CropImageView extends ImageView {

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of getCroppedImageAsync: the cropped bitmap, or null when there was none. */
    public static class CropResult {
        /**
         * Holds only the bitmap, while the library's CropResult also reports the error, the crop
         * rectangle, the rotation and the saved Uri.
         */
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private OnSetImageUriCompleteListener setImageUriListener;
    private OnCropImageCompleteListener cropImageListener;
    private Bitmap bitmap;
    /** The crop frame in bitmap coordinates. */
    private final RectF cropRect = new RectF();
    private int dragCorner = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageUriListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropImageListener = listener;
    }

    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                Exception error = null;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    // Decodes at full size and ignores the EXIF orientation, whereas the library
                    // samples large images down and rotates them by their EXIF tag.
                    loaded = BitmapFactory.decodeStream(in);
                    if (loaded == null) {
                        error = new IOException("Cannot decode image: " + uri);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = loaded;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            setBitmap(result);
                            cropRect.set(0, 0, result.getWidth(), result.getHeight());
                        }
                        if (setImageUriListener != null) {
                            setImageUriListener.onSetImageUriComplete(CropImageView.this, uri, failure);
                        }
                    }
                });
            }
        }).start();
    }

    /** Rotates the image, and the crop frame with it, by the given degrees clockwise. */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        matrix.mapRect(cropRect);
        cropRect.offset(-bounds.left, -bounds.top);
        setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        if (!cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    /** Crops the framed part of the image on a background thread; the result goes to the listener. */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final Rect frame = new Rect();
        cropRect.round(frame);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                if (source != null && frame.width() > 0 && frame.height() > 0) {
                    cropped = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
                    new Canvas(cropped).drawBitmap(source, frame, new Rect(0, 0, frame.width(), frame.height()), null);
                }
                final CropResult result = new CropResult(cropped);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cropImageListener != null) {
                            cropImageListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }).start();
    }

    private void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
        setImageBitmap(newBitmap);
    }

    /** Maps bitmap coordinates to view coordinates as the ImageView draws them. */
    private Matrix toView() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF frame = new RectF(cropRect);
        Matrix matrix = toView();
        matrix.mapRect(image);
        matrix.mapRect(frame);
        canvas.drawRect(image.left, image.top, image.right, frame.top, shadePaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    /** A touch near a corner drags that corner; a touch inside the frame moves the frame. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix toBitmap = new Matrix();
        toView().invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        float x = point[0], y = point[1];
        float touchSlop = 24 * getResources().getDisplayMetrics().density * toBitmap.mapRadius(1);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                        {cropRect.left, cropRect.bottom}, {cropRect.right, cropRect.bottom}};
                dragCorner = -1;
                for (int i = 0; i < corners.length; i++) {
                    if (Math.hypot(corners[i][0] - x, corners[i][1] - y) < touchSlop) {
                        dragCorner = i;
                    }
                }
                if (dragCorner < 0 && !cropRect.contains(x, y)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float minSize = 2 * touchSlop;
                if (dragCorner < 0) {
                    float dx = Math.max(-cropRect.left, Math.min(x - lastX, bitmap.getWidth() - cropRect.right));
                    float dy = Math.max(-cropRect.top, Math.min(y - lastY, bitmap.getHeight() - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else {
                    // Only corners and whole-frame moves are handled here, while the library's
                    // overlay also lets the user drag each edge on its own.
                    if (dragCorner % 2 == 0) {
                        cropRect.left = Math.max(0, Math.min(x, cropRect.right - minSize));
                    } else {
                        cropRect.right = Math.min(bitmap.getWidth(), Math.max(x, cropRect.left + minSize));
                    }
                    if (dragCorner < 2) {
                        cropRect.top = Math.max(0, Math.min(y, cropRect.bottom - minSize));
                    } else {
                        cropRect.bottom = Math.min(bitmap.getHeight(), Math.max(y, cropRect.top + minSize));
                    }
                }
                invalidate();
                break;
            default:
                dragCorner = -1;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
