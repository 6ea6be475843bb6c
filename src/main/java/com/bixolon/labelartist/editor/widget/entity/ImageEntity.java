/*
 * Draws a bitmap-backed editor entity whose picture comes from a drawable resource, a symbol glyph
 * drawn with an asset font, a generated frame, an image file or saved Base64 data, chosen in
 * makeBitmap by whichever source field is set. Ordinary images are drawn through the base-class
 * matrix. Frames are rebuilt on each draw to fit the rectangle spanned by four ControlBalls, which
 * onTouchEvent moves by dragging one corner or the whole frame, mirroring the change into the
 * layer's position. generateEntityDataForIos exports a scaled Base64 picture with its geometry,
 * and loadData restores an entity from either saved motion data or that Base64 form. A touch with
 * more than one finger turns dragging off and shows a notice until the finger lifts.
 */
package com.bixolon.labelartist.editor.widget.entity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;

import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.custom.ControlBall;
import com.bixolon.labelartist.editor.custom.EntityType;
import com.bixolon.labelartist.editor.utils.LabelUtils;
import com.bixolon.labelartist.editor.viewmodel.Layer;
import com.bixolon.labelartist.editor.widget.data.ImageEntityData;
import com.bixolon.labelartist.editor.widget.data.MotionEntityData;
import com.bixolon.labelartist.model.FrameInfo;
import com.bixolon.labelartist.model.SymbolInfo;
import com.bixolon.labelartist.util.SymbolFrameUtility;
import com.bixolon.labelartist.util.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Simple MotionEntity implementation that renders an Image to the view based on
 * the MotionEntity base class Holds an Bitmap object that is rendered using the
 * combined matrix held by the base class
 *
 * @see MotionEntity
 */

public class ImageEntity extends MotionEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Id of the ball grabbed on ACTION_DOWN, or -1 when the touch hit no ball, in which case a
     * move drags the whole frame.
     */
    private int balID = -1;
    /**
     * Corner handles at index 0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom, matching
     * their ids; setBalls creates them, and only frames use them.
     */
    private ArrayList<ControlBall> balls;
    /**
     * Last touch point in canvas coordinates; each move takes its delta from this point and then
     * overwrites it.
     */
    private PointF startMovePoint;
    /**
     * Picture as first built, kept so a frame from loaded data is rescaled from the source on each
     * draw rather than from an already scaled copy.
     */
    private Bitmap originBitmap;
    /**
     * Picture currently drawn; for frames it is replaced on every draw by one sized to the ball
     * rectangle.
     */
    @NonNull private Bitmap bitmap;
    private int bitmapResId = -1;
    private EntityType type;
    private SymbolInfo symbol;
    private FrameInfo frame;
    private ImageEntityData ied;
    private String bitmapResPath;

    private Context context = BixolonApplication.getAppContext();
    /**
     * Set on ACTION_DOWN to 2 for balls 1 and 3 and to 1 for balls 0 and 2.
     */
    private int groupId = 2;

    // parames for checking if the imageEntity is touched with only one finger
    boolean isTouchEnable = true;
    /**
     * Lets the notice dialog show once per gesture; ACTION_UP sets it back.
     */
    private boolean isShowDialog = true;
    /**
     * Cleared when a drag snaps the frame to its minimum size, so moves are ignored until
     * ACTION_UP.
     */
    private boolean isMoveBall = true;
    /**
     * Holds the down point, later overwritten with the snapped coordinate.
     */
    private float originalX = 0;
    private float originalY = 0;

    public ImageEntity(@NonNull Layer layer, @IntRange(from = 1) int canvasWidth, @IntRange(from = 1) int canvasHeight, @NonNull LabelEditorView editorView, int resId) {
    	super(layer, canvasWidth, canvasHeight, editorView);
        bitmapResId = resId;
        init();
    }

	/**
	 * Uses loadData instead of init, so size and geometry come from the saved data rather than
	 * from the decoded picture.
	 */
	public ImageEntity(@NonNull Layer layer, @IntRange(from = 1) int canvasWidth, @IntRange(from = 1) int canvasHeight, @NonNull LabelEditorView editorView, ImageEntityData ied) {
		super(layer, canvasWidth, canvasHeight, editorView);
		this.ied = ied;
		loadData(ied);
	}

    public ImageEntity(@NonNull Layer layer, @IntRange(from = 1) int canvasWidth, @IntRange(from = 1) int canvasHeight, @NonNull LabelEditorView editorView, FrameInfo frame) {
    	super(layer, canvasWidth, canvasHeight, editorView);
    	this.frame = frame;
    	init();
    }

    public ImageEntity(@NonNull Layer layer, @IntRange(from = 1) int canvasWidth, @IntRange(from = 1) int canvasHeight, @NonNull LabelEditorView editorView, SymbolInfo symbolInfo) {
        super(layer, canvasWidth, canvasHeight, editorView);
        symbol = symbolInfo;
        init();
    }

	public ImageEntity(@NonNull Layer layer, @IntRange(from = 1) int canvasWidth, @IntRange(from = 1) int canvasHeight, @NonNull LabelEditorView editorView, String bitmapResPath) {
		super(layer, canvasWidth, canvasHeight, editorView);
		this.bitmapResPath = bitmapResPath;
		init();
	}

    /**
     * Builds the picture from whichever source field is set, then sets the source corners to its
     * full size at scale 1; a 200x100 bitmap gives (0,0), (200,0), (200,100), (0,100).
     */
    private void init() {
        bitmap = makeBitmap();

        originBitmap = bitmap;
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        holyScale = 1f;

        // corners of the bitmap: left-top, right-top, right-bottom, left-bottom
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

    /**
     * Draw Content of this Entity to the Provided Canvas. Frames are drawn
     * between the control balls, which are shown while the entity is selected.
     *
     * @param canvas to draw content with
     */
    @Override
    public void drawContent(@NonNull Canvas canvas, @Nullable Paint drawingPaint) {
        // A bitmap recycled by release is rebuilt from its source before drawing; frames skip this
        // branch and are sized below.
        if (!(bitmap == null) && !isFrame()) {
            if (bitmap.isRecycled()) {
                bitmap = makeBitmap();
            }
            canvas.drawBitmap(bitmap, matrix, drawingPaint);
        }

        if(!isFrame()) return;

        float frameWidth;
        float frameHeight;
        // Balls are created on the first draw of a frame, and onTouchEvent reads them without a
        // null check, so a frame must be drawn before it takes touches.
        if(isFrame() && balls == null)  {
            setBalls();
        }

        // Size comes from ball 0 and ball 2; balls at (100,50) and (300,170) give 200x120.
        float leftX = balls.get(0).getX();
        float topY = balls.get(0).getY();
        float rightX = balls.get(2).getX();
        float bottomY = balls.get(2).getY();

        frameWidth = rightX - leftX;
        frameHeight = bottomY - topY;

        // createScaledBitmap throws for a zero size, so drawing stops here and the previous bitmap
        // stays.
        if(Math.round(frameWidth) == 0 || Math.round(frameHeight) == 0) return;

        // Math.abs keeps the size positive if the balls have crossed; FrameInfo frames are
        // regenerated for a rectangle at the entity position, and loaded frames are rescaled from
        // originBitmap.
        if(frame == null)  {
            bitmap = Bitmap.createScaledBitmap(originBitmap, Math.abs(Math.round(frameWidth)), Math.abs(Math.round(frameHeight)), true);
        } else {
            bitmap = SymbolFrameUtility.getFrame(frame, new RectF(getX(), getY(), getX() + Math.abs(Math.round(frameWidth)), getY() + Math.abs(Math.round(frameHeight))));
        }

        if (isSelected()) {

            // draw ball
            float ballRadius = balls.get(0).getWidthOfBall() / 2;
            for (ControlBall ball : balls) {
                canvas.drawBitmap(ball.getBitmap(), ball.getX() - ballRadius, ball.getY() - ballRadius, new Paint());
            }

            // draw position-line
            drawPositionline(canvas,0,leftX + (frameWidth / 2), topY + (frameHeight / 2), new float[] { leftX, topY, rightX, topY, rightX, bottomY, leftX, bottomY, leftX, topY });

            // The source rectangle follows the frame size only while selected, keeping the
            // base-class geometry in step with the handles.
            srcPoints[2] = frameWidth;
            srcPoints[4] = frameWidth;
            srcPoints[5] = frameHeight;
            srcPoints[7] = frameHeight;
        }
        // Drawn after the handles, so the frame image lies over them.
        canvas.drawBitmap(bitmap, matrix, drawingPaint);
    }

    /**
     * Get Width of Entity This is the width measure of the bitmap
     *
     * @return width of the bitmap
     */
    @Override
    public float getWidth() {
        // For frames this is the size produced by the most recent draw.
        return bitmap.getWidth();
    }

    /**
     * Get Height of Entity This is the height measure of the bitmap
     *
     * @return height of the bitmap
     */
    @Override
    public float getHeight() {
        return bitmap.getHeight();
    }

	@Override
    public Object generateEntityData() {
		// Returns an empty data object with no fields filled.
		return new ImageEntityData();
    }

    @Override
    public Object generateEntityDataForIos() {
        // Half the difference between page and view size shifts the view-based centre onto the
        // page.
        float pageWidth = motionView.getPageEntity().getWidth();
        float pageHeight = motionView.getPageEntity().getHeight();
        int screenWidth = motionView.getWidth();
        int screenHeight = motionView.getHeight();

        ImageEntityData ied = new ImageEntityData();
        // Scales the picture by the layer scale before export; 200x100 at scale 1.5 becomes
        // 300x150, which is then Base64-encoded.
        Bitmap entityBitmap = Bitmap.createScaledBitmap(bitmap, Math.round((bitmap.getWidth() * getLayer().getScale())), Math.round((bitmap.getHeight() * getLayer().getScale())), true);
        ied.data = Utils.convertBitmap2Base64(entityBitmap);
        // Left edge is the shifted centre minus half the scaled width, converted to millimetres,
        // multiplied by 8 and rounded.
        float x = Utils.convertXPixelsToMillimeter(absoluteCenterX() + (pageWidth - screenWidth) / 2 - entityBitmap.getWidth() / 2);
        ied.x = Math.round(x * 8);

        float y = Utils.convertXPixelsToMillimeter(absoluteCenterY() + (pageHeight - screenHeight) / 2 - entityBitmap.getHeight() / 2);
        ied.y = Math.round(y * 8);

        ied.width = Math.round(Utils.convertXPixelsToMillimeter(entityBitmap.getWidth()) * 8);
        ied.height = Math.round(Utils.convertXPixelsToMillimeter(entityBitmap.getHeight()) * 8);

        // The cast drops the fraction of the rotation.
        ied.rotation = (int)getLayer().getRotationInDegrees();

		return ied;
    }

	public void loadData(ImageEntityData ied) {
		// Saved motion data restores the geometry as it was stored, and the bitmap is made again
		// from the entity's source at that size. The other branch decodes the Base64 data itself.
		if(ied.motionEntityData != null) {
			// Restores selection, scale, canvas size, rotation and both point arrays; srcPoints
			// must be set before makeBitmap, which reads its width and height.
			MotionEntityData med = ied.motionEntityData;
			isSelected = med.isSelected;
			holyScale = med.holyScale;
			canvasWidth = med.canvasWidth;
			canvasHeight = med.canvasHeight;
			rotationInDegree = med.rotationInDegree;
			srcPoints = med.srcPoints.clone();
			destPoints = med.destPoints.clone();
			bitmap = makeBitmap();
			originBitmap = bitmap;
		} else {

			// The rotation is applied to the layer directly, not to this entity's own fields.
			getLayer().setRotationInDegrees(ied.rotation);

            String data = ied.data;
            holyScale = 1f;
            // The cast happens before the integer division by 8, which undoes the factor of 8 used
            // on export; 805.6 px becomes 805 and then 100.
            int width = (int)Utils.convertXMillimeterToPixels(ied.width)/8;
            int height = (int)Utils.convertYMillimeterToPixels(ied.height)/8;
            srcPoints[0] = 0;
            srcPoints[1] = 0;
            srcPoints[2] = width;
            srcPoints[3] = 0;
            srcPoints[4] = width;
            srcPoints[5] = height;
            srcPoints[6] = 0;
            srcPoints[7] = height;
            srcPoints[8] = 0;
            byte[] imageAsBytes = Base64.decode(data, Base64.DEFAULT);
            Bitmap entityBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            // A stored size under 8 px yields 0 here, and createScaledBitmap throws for that.
            bitmap = Bitmap.createScaledBitmap(entityBitmap, width, height, true);
            originBitmap = bitmap;

        }
	}

    @Override
    public void release() {
        // The check makes repeated release calls harmless, and drawContent rebuilds a recycled
        // bitmap for non-frames.
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private Bitmap makeBitmap() {
        // Stays null when no source is set or the chosen source produces nothing.
        Bitmap retVal = null;

        // The source is chosen in this order: resource id, symbol, frame, file path, then the
        // loaded data. Each constructor sets exactly one of them.
        if (bitmapResId > -1) {
            // build the default bitmap object
            retVal = BitmapFactory.decodeResource(BixolonApplication.getAppContext().getResources(),
                    bitmapResId);
        } else if (symbol != null) {
            // Glyph is the symbol id as a character in the font fonts/<name>.otf, sized to half
            // the smaller canvas side; a 400x300 canvas gives 150.
            Typeface typeface = Typeface.createFromAsset(BixolonApplication.getAppContext()
                    .getResources().getAssets(), "fonts/" + symbol.getFontName() + ".otf");
            if (typeface != null) {
                int size = (Math.min(canvasWidth, canvasHeight) / 2);
                retVal = Utils.getTextAsBitmap(String.valueOf((char) symbol.getId()), typeface, size, Color.BLACK);
            }
        } else if (frame != null) {
            PageEntity pageEntity = motionView.getPageEntity();
            // The first build (no bitmap yet) fits the page rectangle; later rebuilds use the
            // layer position and the current size.
            if(bitmap == null) retVal = SymbolFrameUtility.getFrame(frame, pageEntity.getPageRect());
            else retVal = SymbolFrameUtility.getFrame(frame, new RectF(layer.getX(), layer.getY(), layer.getX()+getWidth(), layer.getY() + getHeight()));
        } else if (bitmapResPath != null) {
			retVal = LabelUtils.getBitmapFromExternal(bitmapResPath);
			if(retVal == null) {	// fall back to the bundled template assets
				// Rewrites the external resource root to the bundled templates folder and tries
				// the assets.
				bitmapResPath = bitmapResPath.replace(Common.getResourcePath(null, null), "templetes");
				retVal = LabelUtils.getBitmapFromAsset(bitmapResPath);
			}

        } else if (ied != null) {
            // loaded from data: the saved picture at the entity's size
            byte[] imageAsBytes = Base64.decode(ied.data, Base64.DEFAULT);
            // Width and height come from srcPoints[2] and srcPoints[5], so those must hold the
            // size before this runs.
            retVal = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length), (int) srcPoints[2], (int) srcPoints[5], true);
        }
        return retVal;
    }

	/**
	 * Writes the current picture as a PNG under a new id and clears the resource, symbol and frame
	 * sources, so later rebuilds load from that file.
	 */
	public void saveTempleteBitmaps(String dirPath) {
		bitmapResId = -1;
		symbol = null;
		frame = null;
		String fileName = Common.getNewId(PREFIX_TEMPELTE_IMG, "I") + ".png";
		LabelUtils.writeLabelImage(dirPath, fileName, bitmap);
		bitmapResPath = dirPath + File.separator + fileName;
    }

	public EntityType getType() {
		return type;
	}

	public void setType(EntityType type) {
		this.type = type;
	}

	@Override
	public ImageEntity clone() {
		try {
			// super.clone is shallow; the bitmap, symbol, frame and balls get copies below so the
			// two entities' handles move independently.
			final ImageEntity clone = (ImageEntity)super.clone();
			clone.bitmap = Bitmap.createBitmap(bitmap);
			clone.bitmapResId = bitmapResId;
			if(symbol != null) {
				clone.symbol = new SymbolInfo(symbol);
			}
			if(frame != null) {
				clone.frame = new FrameInfo(frame);
			}
			clone.bitmapResPath = bitmapResPath;

			// clone the ball controls
			if(isFrame()) {
				ArrayList<ControlBall> clonedBalls = new ArrayList<>();
				// A ball that fails to clone is printed and skipped, so the clone may hold fewer
				// than four.
				if (balls != null) {
					for(ControlBall ball: balls)    {
						try {
							clonedBalls.add(ball.clone());
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					clone.balls = clonedBalls;
				}

			}

			return clone;
		} catch (Exception e) {
			// should never happen
			throw new AssertionError();
		}
	}

	/**
	 * A frame is either a FrameInfo or loaded data typed FRAME.
	 */
	public boolean isFrame() {
		return	(frame != null) ||
				(ied != null && ied.entityType == EntityType.FRAME);
	}

	
	
	// draw ball
	public void setBalls() {
		// Layer x and y are fractions of the view size; layer x 0.25 on an 800-wide view gives
		// 200, and the other corners add the source width and height.
		PointF lt = new PointF(getLayer().getX() * motionView.getWidth(), getLayer().getY() * motionView.getHeight());	// left top
		PointF rt = new PointF(lt.x + srcPoints[2], lt.y);	// right top
		PointF rb = new PointF(lt.x + srcPoints[2], lt.y + srcPoints[5]);	// right bottom
		PointF lb = new PointF(lt.x, lt.y + srcPoints[5]);	// left bottom

		startMovePoint = new PointF();
		balls = new ArrayList<ControlBall>();
		balls.add(0, new ControlBall(context, R.drawable.gray_circle, lt, 0));
		balls.add(1, new ControlBall(context, R.drawable.gray_circle, rt, 1));
		balls.add(2, new ControlBall(context, R.drawable.gray_circle, rb, 2));
		balls.add(3, new ControlBall(context, R.drawable.gray_circle, lb, 3));
	}

	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Any extra finger disables dragging for the rest of the gesture.
		if(event.getPointerCount() > 1)    {
			isTouchEnable = false;
		}
		if(!isTouchEnable && isShowDialog) {
			showDisableGesture();
			isShowDialog = false;
		}
		// Converts to canvas coordinates: x 300 at view scale 2 with clip left 50 gives 200.
		float touchX = event.getX() / motionView.getScale() + motionView.getCanvasClipBounds().left;
		float touchY = event.getY() / motionView.getScale() + motionView.getCanvasClipBounds().top;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if(isTouchEnable && isMoveBall) {
					originalX = touchX;
					originalY = touchY;
					Log.e("TAG", "IN Down!!");
					balID = -1;
					startMovePoint = new PointF(touchX, touchY);
					for (ControlBall ball : balls) {
						float ballCenterX = ball.getX();
						float ballCenterY = ball.getY();
						double distance = Math.sqrt((ballCenterX - touchX) * (ballCenterX - touchX) + (ballCenterY - touchY) * (ballCenterY - touchY));
						// The hit radius is the full ball width, and the first ball within it
						// wins.
						if (distance < ball.getWidthOfBall()) {
							balID = ball.getID();

							if (balID == 1 || balID == 3) {
								groupId = 2;
							} else {
								groupId = 1;
							}

							startMovePoint.x = ball.getX();
							startMovePoint.y = ball.getY();
							break;
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				Float frameLeftX = balls.get(0).getX();
				Float frameLeftY = balls.get(0).getY();
				Float frameRightX = balls.get(2).getX();
				Float frameRightY = balls.get(2).getY();

				// When a ball drag brings the frame narrower than 50 px, the dragged ball and the
				// ball sharing its side are snapped to 100 px from the opposite side. Ball movement
				// then stays off until ACTION_UP resets isMoveBall.
				if(balID > -1 && frameRightX - frameLeftX < 50)  {
					isMoveBall = false;
					int sameSideBall = 0;
					if(balID == 0 || balID == 3){    // left ball is selected
						sameSideBall = balID == 0 ? 3 : 0;
						// The right balls at x 400 snap the left side to 300.
						originalX = balls.get(1).getX() - 100;
					} else if(balID == 1 || balID == 2) { // right ball is selected
						sameSideBall = balID == 1 ? 2 : 1;
						originalX = balls.get(0).getX() + 100;
					}
					balls.get(balID).setX(originalX);
					balls.get(sameSideBall).setX(originalX);
					// The layer origin is refreshed from ball 0 as a fraction of the view.
					getLayer().setX(balls.get(0).getX() / motionView.getWidth());
				}
				if(balID > -1 && frameRightY - frameLeftY < 50)  {
					isMoveBall = false;

					int sameSideBall = 0;
					if(balID == 0 || balID == 1){    // top ball is selected
						sameSideBall = balID == 0 ? 1 : 0;
						originalY = balls.get(3).getY() - 100;
					} else if(balID == 2 || balID == 3) { // bottom ball is selected
						sameSideBall = balID == 2 ? 3 : 2;
						originalY = balls.get(0).getY() + 100;
					}
					balls.get(balID).setY(originalY);
					balls.get(sameSideBall).setY(originalY);
					getLayer().setY(balls.get(0).getY() / motionView.getHeight());
				}

				if(isTouchEnable && isMoveBall) {
					if (balID > -1) {
						// A move that leaves both coordinates equal to the last point is dropped
						// and reported as unhandled.
						if(startMovePoint.x == touchX && startMovePoint.y == touchY)   return false;
						balls.get(balID).setX(touchX);
						balls.get(balID).setY(touchY);
						float moveX = touchX - startMovePoint.x;
						float moveY = touchY - startMovePoint.y;

						startMovePoint.x = touchX;
						startMovePoint.y = touchY;

						// Each corner drags one neighbour per axis; the layer origin follows only
						// top and left edges: ball 0 both axes, ball 1 y, ball 3 x, ball 2
						// neither.
						if (balID == 0) {
							balls.get(3).setX(balls.get(balID).getX());
							balls.get(1).setY(balls.get(balID).getY());
							getLayer().postTranslate(moveX / motionView.getWidth(), moveY / motionView.getHeight());
						} else if (balID == 1) {
							balls.get(2).setX(balls.get(balID).getX());
							balls.get(0).setY(balls.get(balID).getY());
							getLayer().postTranslate(0, moveY / motionView.getHeight());
						} else if (balID == 2) {
							balls.get(1).setX(balls.get(balID).getX());
							balls.get(3).setY(balls.get(balID).getY());
							getLayer().postTranslate(0, 0);
						} else if (balID == 3) {
							balls.get(0).setX(balls.get(balID).getX());
							balls.get(2).setY(balls.get(balID).getY());
							getLayer().postTranslate(moveX / motionView.getWidth(), 0);
						}
					} else if (startMovePoint != null) {
						float moveX = touchX - startMovePoint.x;
						float moveY = touchY - startMovePoint.y;
						startMovePoint.x = touchX;
						startMovePoint.y = touchY;
						for (ControlBall ball : balls) {
							ball.addX(moveX);
							ball.addY(moveY);
						}
						getLayer().postTranslate(moveX / motionView.getWidth(), moveY / motionView.getHeight());
					}


				}
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the finger re-enables dragging, the notice and ball movement for the
				// next gesture.
				isTouchEnable = true;
				isShowDialog = true;
				isMoveBall = true;
				break;
			default:
				break;
		}

		// Every event is reported handled except the dropped move above.
		return true;
	}

	private void showDisableGesture()   {
		//Disable two finger zoom with this entity
		AlertDialog dialog = (new AlertDialog.Builder(motionView.getContext())).create();
		dialog.setTitle(motionView.getContext().getResources().getString(R.string.notice));
		dialog.setMessage(motionView.getContext().getResources().getString(R.string.not_use_two_finger_zoom));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, motionView.getContext().getResources().getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public enum FillType {
		STROKE,
		FILL_WHITE,
		FILL_BLACK,
    }
}
