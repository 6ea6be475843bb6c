/*
 * Renders a text layer into an off-screen bitmap that is sized to the text, and keeps the entity's
 * outline points in srcPoints in step with that bitmap. Each constructor optionally restores saved
 * state with loadData and then calls updateEntity, which calls createBitmap and places the entity;
 * drawContent then re-renders the bitmap on every draw. createBitmap takes one of two paths:
 * template layers wrap to the page width, and all other layers fit the widest line and are drawn
 * only in black or white. getTextX and getTextY work out where the text starts from the rotation
 * and alignment. generateEntityData, generateEntityDataForIos and loadData move state to and from
 * TextEntityData in two forms: one keeps the motion geometry and the other uses flat style flags.
 */
package com.bixolon.labelartist.editor.widget.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.utils.FontProvider;
import com.bixolon.labelartist.editor.viewmodel.TextLayer;
import com.bixolon.labelartist.editor.widget.data.MotionEntityData;
import com.bixolon.labelartist.editor.widget.data.TextEntityData;
import com.bixolon.labelartist.util.Utils;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("deprecation")
public class TextEntity extends MotionEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private static final Logger L = LoggerFactory.getLogger(TextEntity.class);

	private final FontProvider fontProvider;
	/**
	 * The one paint shared by every render. createBitmap sets it up again on each call, and
	 * getTextX and getTextY read its font metrics, so those two methods see the settings of the
	 * last render.
	 */
	private TextPaint textPaint;
	/**
	 * Used as the StaticLayout alignment and as the branch key in getTextX and getTextY. It is
	 * exported as code 1, 2 or 3.
	 */
	private Layout.Alignment textAlign = Layout.Alignment.ALIGN_CENTER;
	/**
	 * A Typeface style constant passed to Typeface.create. loadData without motion data rebuilds
	 * it from the bold and italic flags.
	 */
	private int textStyle = 0;
	private boolean isTextAutoCount = false;
	private boolean isFirstPrint = true;
	private boolean isUnderline = false;
	private boolean isBold = false;
	private boolean isItalic = false;
	/**
	 * Owned by this entity. updateEntity recycles a bitmap it replaces, and release recycles the
	 * current one.
	 */
	@Nullable
	private Bitmap bitmap;
	private boolean isEditting = false;
	private boolean isReverse = false;
	private boolean isTemplate = false;
	private int templateLength = 10;

	/**
	 * createBitmap, getTextX and getTextY all overwrite these. setSrcPoints reads them, so the
	 * outline follows whichever of those methods ran last.
	 */
	private float textWidth = 0.0f;
	private float textHeight = 0.0f;
	private int textLines = 1;

	private float vectorWidth = 0.0f;
	private float vectorHeight = 0.0f;

	private int stepCount = 0;

	private String promptText;
	private PageEntity pageEntity;
	/**
	 * Saved data passed to the second constructor. Its presence changes how createBitmap splits
	 * lines and pads the width.
	 */
	private TextEntityData ted;
	/**
	 * A pending centre set by loadData. updateEntity applies it once and resets it to zero.
	 */
	private float centerx = 0f;
	private float centery = 0f;

	/**
	 * Takes the page from the view and renders once without moving, so the layer's stored position
	 * is kept.
	 */
	public TextEntity(@NonNull TextLayer layer, @IntRange(from = 1) int canvasWidth, @IntRange(from = 1) int canvasHeight, @NonNull FontProvider fontProvider, @NonNull LabelEditorView motionView) {
		super(layer, canvasWidth, canvasHeight, motionView);
		this.fontProvider = fontProvider;
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		pageEntity = motionView.getPageEntity();
		updateEntity(false);
	}

	/**
	 * loadData runs before the first render, so the restored style, outline and pending centre
	 * shape the first bitmap. With a null view, the page passed in is used instead.
	 */
	public TextEntity(@NonNull TextLayer layer, @IntRange(from = 1) int canvasWidth, @IntRange(from = 1) int canvasHeight, @NonNull FontProvider fontProvider, @NonNull LabelEditorView motionView, PageEntity pageEntity, TextEntityData ted) {
		super(layer, canvasWidth, canvasHeight, motionView);
		this.fontProvider = fontProvider;
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		if (motionView != null) {
			this.pageEntity = motionView.getPageEntity();
		}
		else {
			this.pageEntity = pageEntity;
		}
		this.ted = ted;
		loadData(ted);
		updateEntity(false);
	}

	/**
	 * The centre is read before re-rendering, so the moveToPreviousCenter path can keep the text
	 * centred while the bitmap grows or shrinks. The ten srcPoints values are the four corners in
	 * clockwise order followed by the first corner again.
	 */
	private void updateEntity(boolean moveToPreviousCenter) {
		PointF center = absoluteCenter();
		Bitmap oldBitmap = bitmap;
		bitmap = createBitmap(getLayer(), bitmap);
		// createBitmap may hand back the same reused bitmap, so the old one is recycled only when
		// a different one has replaced it.
		if (oldBitmap != null && oldBitmap != bitmap && !oldBitmap.isRecycled()) {
			oldBitmap.recycle();
		}
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();

		holyScale = 1.0f;

		srcPoints[0] = 0.0f;
		srcPoints[1] = 0.0f;
		srcPoints[2] = width;
		srcPoints[3] = 0.0f;
		srcPoints[4] = width;
		srcPoints[5] = height;
		srcPoints[6] = 0.0f;
		srcPoints[7] = height;
		srcPoints[8] = 0.0f;
		srcPoints[9] = 0.0f;
		if (moveToPreviousCenter) {
			moveCenterTo(center);
		}

		// A zero centre means no centre was loaded by loadData, so the layer position is left
		// alone. For example, centerx 300, bitmap width 200 and canvasWidth 1000 give x = (300 -
		// 100) / 1000 = 0.2. The width is halved in integer arithmetic first. A loaded centre is
		// applied once and then cleared, so later updates keep where the user moved the text.
		if (centerx != 0) {
			getLayer().setX((centerx - bitmap.getWidth() / 2) / canvasWidth);
			centerx = 0f;
		}
		if (centery != 0) {
			getLayer().setY((centery - bitmap.getHeight() / 2) / canvasHeight);
			centery = 0f;
		}
	}

	/**
	 * Template rendering wraps text to the page width and uses the layer's own colour. It always
	 * allocates a new bitmap and leaves textWidth and textHeight untouched.
	 */
	@NonNull
	private Bitmap createBitmap_templet(@NonNull TextLayer layer, @Nullable Bitmap reuseBitmap) {
		int wantWidth = (int) pageEntity.getWidth();
		String text = layer.getText();

		textPaint.setStyle(Paint.Style.FILL);
		// The font size is scaled by the canvas width. For example, a size of 0.05 on a canvas 800
		// wide gives 40 px.
		textPaint.setTextSize(layer.getFont().getSize() * canvasWidth);
		textPaint.setColor(layer.getFont().getColor());

		textPaint.setTypeface(Typeface.create(fontProvider.getTypeface(layer.getFont().getTypeface()), textStyle));
		if (isUnderline) {
			textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		else {
			textPaint.setFlags(textPaint.getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		}

		StaticLayout staticLayout = new StaticLayout(text, textPaint, wantWidth, textAlign, 1.0F, 1.0F, true);

		int textHeight = staticLayout.getHeight();
		// The bitmap is as tall as the text, or MIN_BITMAP_HEIGHT times canvasHeight if that is
		// larger, truncated to an int.
		int bitmapHeight = (int) (canvasHeight * Math.max(TextLayer.Limits.MIN_BITMAP_HEIGHT, textHeight * 1.0f / canvasHeight));
		Bitmap b = Bitmap.createBitmap(wantWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(b);
		canvas.save();
		if (textHeight < bitmapHeight) {
			// Short text is centred vertically with integer division. For example, a bitmap 120
			// tall holding text 85 tall shifts down by 17.
			canvas.translate(0, (bitmapHeight - textHeight) / 2);
		}
		staticLayout.draw(canvas);
		canvas.restore();

		return b;
	}

	/**
	 * Non-template rendering sizes the bitmap to the widest line and the layout height. It reuses
	 * the previous bitmap when the size matches and records the rendered size in textWidth and
	 * textHeight.
	 */
	@NonNull
	private Bitmap createBitmap(@NonNull TextLayer layer, @Nullable Bitmap reuseBitmap) {
		if (layer.getIsTemplet()) {
			return createBitmap_templet(layer, reuseBitmap);
		}

		Context context = BixolonApplication.getAppContext();
		int pageWidth = (int) pageEntity.getWidth();
		String text = layer.getText();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float fontSize;
		// Below 400 dpi the size shrinks by densityDpi / 420. At 320 dpi origDpi is 1.3125, so a
		// 40 px size becomes about 30.5 px. At 400 dpi or more no scaling is applied.
		if (dm.densityDpi < 400) {
			float origDpi = (float) 420 / (float) dm.densityDpi * 1.0f;
			fontSize = (layer.getFont().getSize() * (float) canvasWidth) / origDpi;
		}
		else {
			fontSize = layer.getFont().getSize() * (float) canvasWidth;
		}

		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(fontSize);

		// Only two ink colours come out of this path. Any layer colour other than white is drawn
		// black.
		if (isReverse || getLayer().getFont().getColor() == Color.WHITE) {
			textPaint.setColor(Color.WHITE);
		}
		else {
			textPaint.setColor(Color.BLACK);
		}

		textPaint.setTypeface(Typeface.create(fontProvider.getTypeface(layer.getFont().getTypeface()), textStyle));
		if (isUnderline) {
			textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		else {
			textPaint.setFlags(textPaint.getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		}

		// widest line, padded with two hair spaces on each side
		int wantWidth;
		// With saved data, lines are split with limit -1 and no margin is added. Without it, split
		// drops trailing empty lines and 10 px is added. For example, "AB\n" gives ["AB", ""] with
		// the limit but ["AB"] without it.
		if (ted != null) {
			wantWidth = 0;
			String hairspace = context.getResources().getString(R.string.hair_space);
			// The limit -1 keeps trailing empty lines, so text of line breaks alone still yields
			// empty lines and the width is never zero.
			for (int i = 0; i < text.split("\n", -1).length; i++) {
				int width = (int) Math.ceil(textPaint.measureText(hairspace + hairspace + text.split("\n", -1)[i] + hairspace + hairspace));
				if (wantWidth < width) {
					wantWidth = width;
				}
			}
		}
		else {
			String hairspace = context.getResources().getString(R.string.hair_space);
			wantWidth = 0;
			for (int i = 0; i < text.split("\n").length; i++) {
				int width = (int) Math.ceil(textPaint.measureText(hairspace + hairspace + text.split("\n")[i] + hairspace + hairspace));
				if (wantWidth < width) {
					wantWidth = width;
				}
			}
			// A fixed 10 px margin, added only for entities built without saved data.
			wantWidth = wantWidth + 10;
		}

		// wantWidth is the wrap width of the layout, so the widest padded line fits on one row.
		StaticLayout staticLayout = new StaticLayout(text, textPaint, wantWidth, textAlign, 1.0F, 1.0F, true);
		int textHeight = staticLayout.getHeight();
		// canvasHeight cancels out of this expression, leaving the layout height. For example,
		// 1000 × 85 / 1000 gives 85.
		int wantHeight = (int) ((float) canvasHeight * 1.0f * ((float) textHeight) / (float) canvasHeight);
		Bitmap bitmap;
		// A new bitmap is needed on the first render, on any size change, or after release has
		// recycled the old one.
		if (reuseBitmap == null || reuseBitmap.getWidth() != wantWidth || reuseBitmap.getHeight() != wantHeight || reuseBitmap.isRecycled()) {
			bitmap = Bitmap.createBitmap(wantWidth, wantHeight, Bitmap.Config.ARGB_8888);
		}
		else {
			bitmap = reuseBitmap;
			// Clearing to transparent stops the previous frame's text from showing through the
			// reused bitmap.
			bitmap.eraseColor(0x00000000);
		}
		// In reverse mode, or with white text, the background is filled black after clearing, and
		// the text is painted white on top of it.
		if (isReverse || getLayer().getFont().getColor() == Color.WHITE) {
			bitmap.eraseColor(0xff000000);
		}
		Canvas canvas = new Canvas(bitmap);
		canvas.save();
		if (textHeight < wantHeight) {
			canvas.translate(0, (wantHeight - textHeight) / 2);
		}
		staticLayout.draw(canvas);
		canvas.restore();
		// generateEntityData exports this width, and setSrcPoints builds the outline from it.
		this.textWidth = wantWidth;
		this.textHeight = staticLayout.getHeight();

		return bitmap;
	}

	@NonNull
	@Override
	public TextLayer getLayer() {
		return (TextLayer) layer;
	}

	@Override
	protected void drawContent(@NonNull Canvas canvas, @Nullable Paint drawingPaint) {
		if (bitmap == null) {
			return;
		}
		boolean isSkipForPrint = motionView.isSkipForPrint() && getLayer().getFont().isPrinterFont();
		if (!isSkipForPrint) {
			bitmap = createBitmap(getLayer(), bitmap);
			canvas.drawBitmap(bitmap, matrix, drawingPaint);
			// Resets the outline to the size just rendered, so hit areas follow the new text size.
			setSrcPoints();
		}
	}

	@Override
	public float getWidth() {
		return bitmap != null ? bitmap.getWidth() : 0;
	}

	@Override
	public float getHeight() {
		return bitmap != null ? bitmap.getHeight() : 0;
	}

	/**
	 * Measures line height times the line count, wrapping at the current bitmap width, then scales
	 * by the layer scale. For 0° and 180° the alignment picks the x, and for 90° and 270° the x is
	 * offset from the centre by half the scaled height. Any other angle returns getX(). For
	 * example, at 0° with centre alignment, cx 300, text width 100 and scale 2 give x = 200.
	 */
	public float getTextX() {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		textHeight = fm.descent - fm.ascent;
		TextInfo ti = Utils.getLineCount(getLayer().getText(), textPaint, getWidth());
		textWidth = ti.textWidth;
		textLines = ti.lineCount;
		textHeight = textHeight * textLines;
		float scale = getLayer().getScale();
		float scaledWidth = textWidth * scale;
		float scaledHeight = textHeight * scale;
		float x = getX();
		float cx = absoluteCenterX();
		if (rotationInDegree == 0) {
			if (getTextAlign() == Layout.Alignment.ALIGN_NORMAL) {
				x = getX();
			}
			else if (getTextAlign() == Layout.Alignment.ALIGN_OPPOSITE) {
				x = getX() + getWidth() * scale - scaledWidth;
			}
			else {
				x = cx - scaledWidth / 2;
			}
		}
		else if (rotationInDegree == 90) {
			x = cx + scaledHeight / 2;
		}
		else if (rotationInDegree == 180) {
			if (getTextAlign() == Layout.Alignment.ALIGN_NORMAL) {
				x = getX();
			}
			else if (getTextAlign() == Layout.Alignment.ALIGN_OPPOSITE) {
				x = getX() - getWidth() * scale + scaledWidth;
			}
			else {
				x = cx + scaledWidth / 2;
			}
		}
		else if (rotationInDegree == 270) {
			x = cx - scaledHeight / 2;
		}
		return x;
	}

	/**
	 * Mirrors getTextX with the axes swapped. For example, at 0° with cy 400, a line height of 30,
	 * 2 lines and scale 1.5, scaledHeight is 90 and y = 355.
	 */
	public float getTextY() {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		textHeight = fm.descent - fm.ascent;
		textWidth = (int) textPaint.measureText(getLayer().getText());
		TextInfo ti = Utils.getLineCount(getLayer().getText(), textPaint, getWidth());
		textWidth = ti.textWidth;
		textLines = ti.lineCount;
		textHeight = textHeight * textLines;
		float scale = getLayer().getScale();
		float scaledWidth = textWidth * scale;
		float scaledHeight = textHeight * scale;
		float y = getY();
		float cy = absoluteCenterY();
		if (rotationInDegree == 0) {
			y = cy - scaledHeight / 2;
		}
		else if (rotationInDegree == 90) {
			if (getTextAlign() == Layout.Alignment.ALIGN_NORMAL) {
				y = getY();
			}
			else if (getTextAlign() == Layout.Alignment.ALIGN_OPPOSITE) {
				y = getY() + getWidth() * scale - scaledWidth;
			}
			else {
				y = cy - scaledWidth / 2;
			}
		}
		else if (rotationInDegree == 180) {
			y = cy + scaledHeight / 2;
		}
		else if (rotationInDegree == 270) {
			if (getTextAlign() == Layout.Alignment.ALIGN_NORMAL) {
				y = getY();
			}
			else if (getTextAlign() == Layout.Alignment.ALIGN_OPPOSITE) {
				y = getY() - getWidth() * scale + scaledWidth;
			}
			else {
				y = cy + scaledWidth / 2;
			}
		}
		return y;
	}

	/**
	 * The public form keeps the text centred where it is while the bitmap is re-rendered.
	 */
	public void updateEntity() {
		updateEntity(true);
	}

	public Layout.Alignment getTextAlign() {
		return textAlign;
	}

	/**
	 * Setters only store values. The new style appears on the next createBitmap, from drawContent
	 * or updateEntity.
	 */
	public void setTextAlign(Layout.Alignment a) {
		textAlign = a;
	}

	public int getTextStyle() {
		return textStyle;
	}

	public void setTextStyle(int style) {
		textStyle = style;
	}

	public boolean isTextUnderline() {
		return isUnderline;
	}

	public void setTextUnderline(boolean isUnderline) {
		this.isUnderline = isUnderline;
	}

	public boolean isTextAutoCount() {
		return isTextAutoCount;
	}

	public void setTextAutoCount(boolean isTextAutoCount) {
		this.isTextAutoCount = isTextAutoCount;
	}

	public boolean isFirstPrint() {
		return isFirstPrint;
	}

	public void setFirstPrint(boolean isFirstPrint) {
		this.isFirstPrint = isFirstPrint;
	}

	public boolean isEditting() {
		return isEditting;
	}

	public void setEditting(boolean isEditting) {
		this.isEditting = isEditting;
	}

	public int getTextLines() {
		return textLines;
	}

	public boolean getReverseColor() {
		return isReverse;
	}

	public void setReverseColor(boolean isReverse) {
		this.isReverse = isReverse;
	}

	/**
	 * The point arrays and the layer are stored by reference. loadData clones the arrays when it
	 * reads them back.
	 */
	@Override
	public Object generateEntityData() {
		MotionEntityData motionEntityData = new MotionEntityData();
		motionEntityData.textLayer = getLayer();
		motionEntityData.isSelected = isSelected;
		motionEntityData.holyScale = holyScale;
		motionEntityData.canvasWidth = canvasWidth;
		motionEntityData.canvasHeight = canvasHeight;
		motionEntityData.rotationInDegree = rotationInDegree;
		motionEntityData.srcPoints = srcPoints;
		motionEntityData.destPoints = destPoints;

		TextEntityData data = new TextEntityData();
		data.motionEntityData = motionEntityData;
		data.textStyle = textStyle;
		data.width = textWidth;
		data.isUnderline = isUnderline;
		data.isReverse = isReverse;

		return data;
	}

	/**
	 * Builds the flat export form from positions in pixels, converted to millimetres and
	 * multiplied by 8.
	 */
	@Override
	public Object generateEntityDataForIos() {
		float pageWidth = motionView.getPageEntity().getWidth();
		float pageHeight = motionView.getPageEntity().getHeight();
		int viewWidth = motionView.getWidth();
		int viewHeight = motionView.getHeight();

		TextEntityData data = new TextEntityData();

		float scale = getLayer().getScale();
		// Converts the centre to a top-left corner shifted by half the page-minus-view difference.
		// For example, centre 300, page 800, view 600 and a scaled width of 200 give 300 + 100 -
		// 100 = 300 px before conversion.
		data.x = (int) (Utils.convertXPixelsToMillimeter(absoluteCenterX() + ((pageWidth - viewWidth) / 2) - (getWidth() * scale / 2)) * 8);
		data.y = (int) (Utils.convertYPixelsToMillimeter(absoluteCenterY() + ((pageHeight - viewHeight) / 2) - (getHeight() * scale / 2)) * 8);

		// loadData maps these codes back. Any code other than 1 or 2 reads back as ALIGN_OPPOSITE.
		if (textAlign == Layout.Alignment.ALIGN_NORMAL) {
			data.textAlign = 1;
		}
		else if (textAlign == Layout.Alignment.ALIGN_CENTER) {
			data.textAlign = 2;
		}
		else {
			data.textAlign = 3;
		}

		data.textStyle = textStyle;
		// The size comes from the outline corner (srcPoints[2], srcPoints[5]) times the scale,
		// rounded before conversion.
		data.width = (int) (Utils.convertXPixelsToMillimeter(Math.round(srcPoints[2] * scale)) * 8);
		data.height = (int) (Utils.convertYPixelsToMillimeter(Math.round(srcPoints[5] * scale)) * 8);
		data.isUnderline = isUnderline;
		data.isReverse = isReverse;
		data.isTextAutoCount = isTextAutoCount;
		// White text is exported as reverse, matching how createBitmap draws it white on black.
		if (getLayer().getFont().getColor() == Color.WHITE) {
			data.isReverse = true;
		}
		data.rotation = (int) getLayer().getRotationInDegrees();
		data.isVariable = isTemplate;
		data.maxLengthVariable = getTemplateLength();
		data.stepCount = getStepCount();

		// The style is split into two flags, and loadData rebuilds textStyle from them.
		if (textStyle == Typeface.BOLD) {
			data.isBold = true;
			data.isItalic = false;
		}
		else if (textStyle == Typeface.ITALIC) {
			data.isBold = false;
			data.isItalic = true;
		}
		else if (textStyle == Typeface.BOLD_ITALIC) {
			data.isBold = true;
			data.isItalic = true;
		}
		else {
			data.isBold = false;
			data.isItalic = false;
		}
		data.text = getLayer().getText();
		data.fontName = getLayer().getFont().getTypeface();
		// The UI size times the scale, truncated.
		data.fontSize = (int) (getLayer().getFont().getUiSize() * scale);

		return data;
	}

	/**
	 * With motion data, it restores the geometry, a pending centre and the UI font size. Without
	 * it, it reads the flat fields written by generateEntityDataForIos.
	 */
	public void loadData(TextEntityData data) {
		if (data.motionEntityData != null) {
			MotionEntityData motionEntityData = data.motionEntityData;

			isSelected = data.motionEntityData.isSelected;
			holyScale = data.motionEntityData.holyScale;
			canvasWidth = data.motionEntityData.canvasWidth;
			canvasHeight = data.motionEntityData.canvasHeight;
			rotationInDegree = data.motionEntityData.rotationInDegree;
			srcPoints = data.motionEntityData.srcPoints.clone();
			destPoints = data.motionEntityData.destPoints.clone();

			isTemplate = data.isVariable;

			// The centre is x + sx / 2, with both terms scaled by the saved layer scale. For
			// example, X 0.1 on width 1000 at scale 2 gives 200, and srcPoints[2] 150 gives sx
			// 300, so centerx is 350.
			float x = getLayer().getX() * motionEntityData.canvasWidth * motionEntityData.textLayer.getScale();
			float sx = srcPoints[2] * motionEntityData.textLayer.getScale();
			centerx = x + sx - sx / 2.0f;
			float y = getLayer().getY() * motionEntityData.canvasHeight * motionEntityData.textLayer.getScale();
			float sy = srcPoints[5] * motionEntityData.textLayer.getScale();
			centery = y + sy - sy / 2.0f;

			FontProvider fontProvider = new FontProvider(motionView.getResources());
			List<Float> fontSize = fontProvider.getFontSizeForFLoat();
			float uiFontSize = motionEntityData.textLayer.getFont().getSize() * motionEntityData.textLayer.getScale();
			// UI size follows the last size step not above the scaled font size
			for (int index = 0; index < fontSize.size(); index++) {
				if (uiFontSize < fontSize.get(index)) {
					break;
				}
				motionEntityData.textLayer.getFont().setUiSize(index + 5);
			}
		}
		else {
			if (data.textAlign == 1) {
				textAlign = Layout.Alignment.ALIGN_NORMAL;
			}
			else if (data.textAlign == 2) {
				textAlign = Layout.Alignment.ALIGN_CENTER;
			}
			else {
				textAlign = Layout.Alignment.ALIGN_OPPOSITE;
			}
			textStyle = data.textStyle;
			textWidth = data.width;
			textHeight = data.height;
			isBold = data.isBold;
			isItalic = data.isItalic;
			isUnderline = data.isUnderline;
			isReverse = data.isReverse;
			isTextAutoCount = data.isTextAutoCount;
			isTemplate = data.isVariable;
			// A font size of zero means none was saved, so the current UI size is kept.
			if (data.fontSize != 0) {
				getLayer().getFont().setUiSize(data.fontSize);
			}
			// The bold and italic flags override the saved textStyle.
			if (isBold && isItalic) {
				textStyle = Typeface.BOLD_ITALIC;
			}
			else if (isBold) {
				textStyle = Typeface.BOLD;
			}
			else if (isItalic) {
				textStyle = Typeface.ITALIC;
			}
			else {
				textStyle = Typeface.NORMAL;
			}
			if (data.motionEntityData != null) {
				setSrcPoints();
			}
		}
	}

	@Override
	public void release() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	public TextEntity clone() {
		try {
			TextEntity clonedEntity = (TextEntity) super.clone();
			clonedEntity.textPaint = new TextPaint(textPaint);
			clonedEntity.textAlign = textAlign;
			clonedEntity.textStyle = textStyle;
			clonedEntity.isUnderline = isUnderline;
			clonedEntity.isReverse = isReverse;
			clonedEntity.textWidth = textWidth;
			clonedEntity.bitmap = Bitmap.createBitmap(bitmap);
			return clonedEntity;
		} catch (Exception e) {
			throw new AssertionError();
		}
	}

	/**
	 * Same outline order as updateEntity, but sized from textWidth and textHeight rather than the
	 * bitmap.
	 */
	public void setSrcPoints() {
		srcPoints[0] = 0.0f;
		srcPoints[1] = 0.0f;
		srcPoints[2] = textWidth;
		srcPoints[3] = 0.0f;
		srcPoints[4] = textWidth;
		srcPoints[5] = textHeight;
		srcPoints[6] = 0.0f;
		srcPoints[7] = textHeight;
		srcPoints[8] = 0.0f;
		srcPoints[9] = 0.0f;
	}

	public void setTemplate(boolean isTemplate) {
		this.isTemplate = isTemplate;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public boolean isTemplate() {
		return isTemplate;
	}

	public String getPromptText() {
		return promptText;
	}

	public int getTemplateLength() {
		return templateLength;
	}

	public void setTemplateLength(int templateLength) {
		this.templateLength = templateLength;
	}

	public int getStepCount() {
		return stepCount;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	/**
	 * Returned by Utils.getLineCount as the measured width and line count that getTextX and
	 * getTextY read.
	 */
	public static class TextInfo {

		float textWidth;
		int lineCount;

		public TextInfo(float textWidth, int lineCount) {
			this.textWidth = textWidth;
			this.lineCount = lineCount;
		}
	}

}
