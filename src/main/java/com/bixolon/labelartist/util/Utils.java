/*
 * Gathers the app's shared helpers: it turns label size text into print dots or page sizes,
 * converts between pixels, millimetres and dp, draws text and barcodes into bitmaps, and packs a
 * bitmap into a run-length-encoded print command. Printing an image goes getImageBuffer, then
 * bitmap2Bytes to scale and flatten it to RGB565, then byteBuffer2Bytes to widen each pixel to
 * four bytes, then RunLengthEncoding.encode, and finally a fixed header. Most static methods read
 * display metrics through the application context, so they need the application to be running. The
 * log and external-label directory strings are static and stay null until setPath and
 * setExternalLAPathh run. getDeviceWidth and getDeviceHeight write their results into Common
 * rather than returning them.
 */
package com.bixolon.labelartist.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextPaint;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.custom.PageSize;
import com.bixolon.labelartist.editor.custom.PageSizeType;
import com.bixolon.labelartist.editor.utils.LabelUtils;
import com.bixolon.labelartist.editor.widget.entity.BarcodeEntity;
import com.bixolon.labelartist.editor.widget.entity.TextEntity;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Mixes instance methods, reached through getInstance, with static helpers. The only mutable
 * static state is the singleton and the two path strings.
 */
public class Utils {
	/**
	 * Created lazily by getInstance. The constructor is public, so callers can still make other
	 * instances.
	 */
	private static Utils mInstance = null;
	/**
	 * Error logger for failed number parses in isInteger and isFloat. The other methods log
	 * through LogService.
	 */
	private static final Logger L = LoggerFactory.getLogger(Utils.class);

	/**
	 * Log directory path ending in a slash. It stays null until setPath runs.
	 */
	public static String strPathLOG;
	/**
	 * Directory for external label files. It stays null until setExternalLAPathh runs, and
	 * deleteExternalLabel builds a File from it.
	 */
	public static String strExternalLAPath;

	/**
	 * Written as ASCII bytes at the very start of every buffer from getImageBuffer, with
	 * DRAW_COMPRESSION_BITMAP_R right after it.
	 */
	private static String DRAW_COMPRESSION_BITMAP = "LC";
	private static String DRAW_COMPRESSION_BITMAP_R = "R";

	public Utils() {
	}

	/**
	 * The saved margin is one string with fields joined by ":". Arrays.asList returns a fixed-size
	 * list, so callers can set elements but not add or remove them.
	 */
	public List<String> getMargin (Activity act) {
		String savedMargin = SharedPreferencesUtils.getInstance(act).getPrintSettingMargin();

		List<String> margin = java.util.Arrays.asList(savedMargin.split(":"));

		return margin;
	}

	/**
	 * Expects the saved string to hold two bracketed values: horizontal inside the first "(...)",
	 * vertical inside the last. For "(3):(-2)" the result is ["3", "-2"]. With a single pair, both
	 * entries get the same text. With no parentheses, substring throws.
	 */
	public List<String> getPositionAdjustment (Activity act) {
		String savedAdjustment = SharedPreferencesUtils.getInstance(act).getPrintSettingPositionAdjustment();

		List<String> adjustment = new ArrayList<String>();

		int horOpen = savedAdjustment.indexOf("(");
		int horClose =savedAdjustment.indexOf(")");
		int verOpen = savedAdjustment.lastIndexOf("(");
		int verClose = savedAdjustment.lastIndexOf(")");
		String strHor = savedAdjustment.substring(horOpen+1, horClose);
		String strVer = savedAdjustment.substring(verOpen+1, verClose);

		adjustment.add(0, strHor);
		adjustment.add(1, strVer);

		return adjustment;
	}

	/**
	 * The separator is a regular expression, so "." or "|" must be escaped. String.split drops
	 * trailing empty strings, so "a;b;" gives [a, b]. That lets this method read back what
	 * convertArrayListToString writes.
	 */
	public ArrayList<String> convertStringToArrayList(String strSeparator, String strArray) {
		ArrayList<String> stringArrayList = new ArrayList<String>(Arrays.asList(strArray.split(strSeparator)));

		return stringArrayList;
	}

	/**
	 * The separator follows every element, the last one included: ["a","b"] with ";" gives "a;b;".
	 * An empty list gives "".
	 */
	public String convertArrayListToString(String strSeparator, ArrayList<String> strArray) {

		LogService.LogD(2, Utils.class.getSimpleName(), "++ convertArrayListToString () ++ ");

		String listString = "";

		for (String s : strArray)
		{
			listString += s + strSeparator;
		}

		LogService.LogD(2, Utils.class.getSimpleName(), "----> listString : " + listString);

		return listString;
	}

	/**
	 * mm = px / xdpi × 25.4. With an xdpi of 320, 320 px comes out as 25.4 mm.
	 */
	public static float convertXPixelsToMillimeter(float pixels) {
		LogService.LogD(2, Utils.class.getSimpleName(), "++ convertXPixelsToMillimeter(px : " + pixels + ") ++ ");

		return (pixels / BixolonApplication.getAppContext().getResources().getDisplayMetrics().xdpi) * 25.4f;
	}

	/**
	 * Inverse of convertXPixelsToMillimeter, using the horizontal dpi. With an xdpi of 320, 25.4
	 * mm gives 320 px.
	 */
	public static float convertXMillimeterToPixels(float millimeters) {
		LogService.LogD(2, Utils.class.getSimpleName(), "++ convertXMillimeterToPixels(px :" + millimeters + ") ++ ");

		return (millimeters * BixolonApplication.getAppContext().getResources().getDisplayMetrics().xdpi) / 25.4f;
	}

	/**
	 * Same formula as the X version, but uses the vertical ydpi, which can differ from xdpi on
	 * some screens.
	 */
	public static float convertYPixelsToMillimeter(float pixels) {
		LogService.LogD(2, Utils.class.getSimpleName(), "++ convertYPixelsToMillimeter(px :" + pixels + ") ++ ");

		return (pixels / BixolonApplication.getAppContext().getResources().getDisplayMetrics().ydpi) * 25.4f;
	}

	public static float convertYMillimeterToPixels(float millimeters) {
		LogService.LogD(2, Utils.class.getSimpleName(), "++ convertYMillimeterToPixels(px :" + millimeters + ") ++ ");

		return (millimeters * BixolonApplication.getAppContext().getResources().getDisplayMetrics().ydpi) / 25.4f;
	}

	/**
	 * Inserts the bitmap into the shared image store and returns the store's URI for it. The input
	 * bitmap is recycled before returning, so the caller must not draw or read it afterwards.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		LogService.LogD(2, Utils.class.getSimpleName(),"++ getImageUri(context :" + inContext + ", Bitmap : " + inImage +  ") ++ ");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);

		LogService.LogD(2, Utils.class.getSimpleName(),"----> path : " + path);

		if(inImage != null && !inImage.isRecycled()) {
			inImage.recycle();
		}

		LogService.LogD(2, Utils.class.getSimpleName(),"----> Uri.parse(path) : " + Uri.parse(path));

		return Uri.parse(path);
	}

	/**
	 * Resources.getIdentifier returns 0 when no drawable has that name. So 0 means "not found",
	 * and -1 only means the lookup itself threw.
	 */
	public int getResourseIdFromDrawable(Context context, String resouceName, String packageName)
	{
		LogService.LogD(2, Utils.class.getSimpleName(), "++ getResourseIdFromDrawable(context :" + context + ", imageName : " + resouceName + ", packageName : " + packageName + ") ++ ");

		int resourceId = -1;
		try {
			resourceId = context.getResources().getIdentifier(resouceName, "drawable", packageName);
		} catch (Exception e) {

			Log.d(context.getClass().getSimpleName(), "getResourseIdFromDrawable EXCEPTION : " + e.getLocalizedMessage());

			resourceId = -1;
		}

		LogService.LogD(2, Utils.class.getSimpleName(),"----> resourceID : "+resourceId);

		return resourceId;
	}

	/**
	 * Reads the width from text such as "2×1 inch" or "50x30 mm": it takes the part before the
	 * first space and splits it on "×", falling back to "x". "2×1 inch" gives 2 × 25.4 = 50.8 mm
	 * and "5x3 cm" gives 50 mm. Any other unit is taken as millimetres. The millimetre value is
	 * then multiplied by Common.PRINT_DOTS. Null input returns 0.
	 */
	public double getLabelWidthForPrint(String label_size) {
		LogService.LogD(2, Utils.class.getSimpleName(), "++ getLabelWidthForPrint(size :" + label_size+") ++ ");

		double returnValue = 0;

		if(label_size != null){
			String[] sizeSplit = label_size.split(" ");
			String[] sizeWidthHeight = sizeSplit[0].split("\u00d7");
			if(sizeWidthHeight.length < 2) {
				sizeWidthHeight = sizeSplit[0].split("x");
			}

			returnValue = Float.valueOf(sizeWidthHeight[0].trim());

			if(label_size.contains("inch")) {
				returnValue = returnValue * 25.4;
			} else if(label_size.contains("cm")) {
				returnValue = returnValue * 10;
			}
		}

		LogService.LogD(2, Utils.class.getSimpleName(), "----> reutn : " + returnValue * Common.PRINT_DOTS);

		return returnValue * Common.PRINT_DOTS;
	}

	/**
	 * Same parsing as getLabelWidthForPrint but takes the second number. "2×1 inch" gives 25.4 mm
	 * before the PRINT_DOTS factor. Text with only one number throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public double getLabelHeightForPrint(String label_size) {
		LogService.LogD(2, Utils.class.getSimpleName(), "++ getLabelHeightForPrint(size :" + label_size+") ++ ");

		double returnValue = 0;

		if(label_size != null){
			String[] sizeSplit = label_size.split(" ");
			String[] sizeWidthHeight = sizeSplit[0].split("\u00d7");
			if(sizeWidthHeight.length < 2) {
				sizeWidthHeight = sizeSplit[0].split("x");
			}

			returnValue = Float.valueOf(sizeWidthHeight[1].trim());

			if(label_size.contains("inch")) {
				returnValue = returnValue * 25.4;
			} else if(label_size.contains("cm")) {
				returnValue = returnValue * 10;
			}
		}

		LogService.LogD(2, Utils.class.getSimpleName(), "----> reutn : " + returnValue * Common.PRINT_DOTS);

		return returnValue * Common.PRINT_DOTS;
	}

	/**
	 * Synchronized, so concurrent first calls still share one instance.
	 */
	public synchronized static Utils getInstance() {
		if(mInstance == null) {
			mInstance = new Utils();
		}

		return mInstance;
	}

	/**
	 * Parses the same size text as the print methods, but converts to editor pixels through
	 * LabelUtils and records the unit. If none of inch, mm or cm appears, the raw numbers are used
	 * as pixels and the type stays MM. The int casts truncate fractions. Null input returns null.
	 */
	public static PageSize getLabelPageSize(String label_size) {
		LogService.LogD(2, Utils.class.getSimpleName(), "++ getLabelPageSize(size :" + label_size + ") ++ ");

		PageSize pageSize = null;

		PageSizeType type = PageSizeType.MM;

		if(label_size != null){
			String[] sizeSplit = label_size.split(" ");
			String[] sizeWidthHeight = sizeSplit[0].split("\u00d7");
			if(sizeWidthHeight.length < 2) {
				sizeWidthHeight = sizeSplit[0].split("x");
			}

			float width = Float.valueOf(sizeWidthHeight[0].trim());
			float height = Float.valueOf(sizeWidthHeight[1].trim());

			if(label_size.contains("inch")) {
				type = PageSizeType.INCH;
				width = LabelUtils.converINCHtoPx(width);
				height = LabelUtils.converINCHtoPx(height);
			} else if(label_size.contains("mm")) {
				type = PageSizeType.MM;
				width = LabelUtils.converMMtoPx(width);
				height = LabelUtils.converMMtoPx(height);
			} else if(label_size.contains("cm")) {
				type = PageSizeType.CM;
				width = LabelUtils.converCMtoPx(width);
				height = LabelUtils.converCMtoPx(height);
			}

			pageSize = new PageSize((int)width, (int)height, type);
		}

		return pageSize;
	}

	/**
	 * The bitmap is a square whose side is the larger of the text width and the line height. Text
	 * is drawn with its ascent touching the top edge and is centred horizontally by integer
	 * halves. Text 8 px wide and 30 px tall gives a 30×30 bitmap with x = 15 − 4 = 11. When width
	 * exceeds height, x is 0 and the space below the line stays transparent.
	 */
	public static Bitmap getTextAsBitmap(String text, Typeface fontpath, float textSize, int textColor) {
		LogService.LogD(2, Utils.class.getSimpleName(), "++ getTextAsBitmap(text :" + text + ", typeface : " + fontpath + ", textSize : " + textSize + ", textColor : " + textColor+") ++ ");

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(fontpath);

		float baseline = -paint.ascent(); // ascent() is negative
		int width = (int) (paint.measureText(text) + 0.0f);
		int height = (int) (baseline + paint.descent() + 0.0f);

		if (width > height) {
			height = width;
		}

		// square bitmap, text centered horizontally
		Bitmap image = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);

		canvas.drawText(text, (height / 2) - (width / 2), baseline, paint);

		LogService.LogD(2, Utils.class.getSimpleName(), "----> image : " + image);

		return image;
	}

	/**
	 * When the resolver returns no cursor, the URI's own path is used. Otherwise the first row's
	 * MediaStore DATA column supplies the file path, and the cursor is closed.
	 */
	public static String getRealPathFromURI(Uri contentUri) {

		LogService.LogD(2, Utils.class.getSimpleName(), "++ getRealPathFromURI(Uri : " + contentUri + ") ++");

		String filePath = null;

		Cursor cursor = BixolonApplication.getAppContext().getContentResolver().query(contentUri, null, null, null, null);
		if (cursor == null) {
			filePath = contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			filePath =  cursor.getString(column_index);
			cursor.close();
		}

		LogService.LogD(2, Utils.class.getSimpleName(), "----> filePath : " + filePath);

		return filePath;
	}

	public static float getDensity() {

		float density = BixolonApplication.getAppContext().getResources().getDisplayMetrics().density;

		LogService.LogD(2, Utils.class.getSimpleName(), "----> density() : " + density);

		return density;
	}

	/**
	 * dp = px / (densityDpi / 160), truncated to an int. At 320 dpi, 100 px gives 50. If the
	 * metrics lookup throws, the result is 0.
	 */
	public static int getPixelToDp(int pixel) {

		Context context = BixolonApplication.getAppContext();
		float dp = 0.f;

		try {
			dp = pixel / (context.getResources().getDisplayMetrics().densityDpi / 160f);

		} catch (Exception e) {}

		LogService.LogD(2, Utils.class.getSimpleName(), "----> getPixelToDp(pixel : " + pixel + " ) : " + dp);

		return (int)dp;
	}

	/**
	 * applyDimension multiplies dp by the display density. At density 2.0, 24 dp gives 48 px. The
	 * int cast truncates, and an exception leaves 0.
	 */
	public static int getDpToPixel(int dp) {

		Context context = BixolonApplication.getAppContext();
		float px = 0.f;

		try {
			px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
		} catch (Exception e) {}

		LogService.LogD(2, Utils.class.getSimpleName(), "----> getDpToPixel(DP : " + dp + " ) : " + px);

		return (int)px;
	}

	/**
	 * Float version of the int overload above, with no truncation. Errors still give 0.
	 */
	public static float getDpToPixel(float dp) {

		Context context = BixolonApplication.getAppContext();
		float px = 0.f;

		try {
			px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
		} catch (Exception e) {}

		LogService.LogD(2, Utils.class.getSimpleName(), "----> getDpToPixel(DP : " + dp + " ) : " + px);

		return px;
	}

	/**
	 * Reads metrics from the default display and rounds widthPixels / density. For example, 1080 /
	 * 2.625 = 411.43 gives 411.
	 */
	public static int getScreenWidthInDPs() {

		Context context = BixolonApplication.getAppContext();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int dpWidth = Math.round(dm.widthPixels / dm.density);

		LogService.LogD(2, Utils.class.getSimpleName(), "----> getScreenWidthInDPs() " + dpWidth);

		return dpWidth;
	}

	/**
	 * Same as getScreenWidthInDPs but for height. 1920 / 2.625 = 731.4 gives 731.
	 */
	public static int getScreenHeightInDPs() {
		Context context = BixolonApplication.getAppContext();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int dpHeight = Math.round(dm.heightPixels / dm.density);

		LogService.LogD(2, Utils.class.getSimpleName(), "----> getScreenHeightInDPs() " + dpHeight);

		return dpHeight;
	}

	/**
	 * Uses the default display's metrics as reported by the window manager. This can exclude
	 * system bars, depending on the device.
	 */
	public static int getScreenWidthInPixcels() {

		Context context = BixolonApplication.getAppContext();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		LogService.LogD(2, Utils.class.getSimpleName(), "----> getScreenWidthInPixcels() " + dm.widthPixels);

		return dm.widthPixels;
	}

	/**
	 * Height counterpart of getScreenWidthInPixcels, read from the same default display.
	 */
	public static int getScreenHeightInPixcels() {

		Context context = BixolonApplication.getAppContext();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		LogService.LogD(2, Utils.class.getSimpleName(), "----> getScreenHeightInPixcels() " + dm.heightPixels);

		return dm.heightPixels;
	}

	/*
	It takes the destination width and finds scale ratio.
	Then finds destination height according to ratio.
	And finally creates new scaled bitmap.
	 */
	public static Bitmap getResizedBitmapByWidth(Bitmap bitmap, double destWidth) {

		// Height is scaled only when the bitmap is wider than destWidth, but the output width is
		// always destWidth. So 400×200 to 200 gives 200×100, while 100×50 to 200 gives 200×50.
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ getResizedBitmapByWidth (bitmap : " + bitmap + ", destWidth : "+ destWidth + ") ++");

		double h = bitmap.getHeight();
		double w = bitmap.getWidth();
		double destHeight = h;

		if(w>destWidth){
			double ratio = destWidth/w;
			w = destWidth;
			h = h*ratio;
			destHeight = h;
		}

		LogService.LogD(2, Utils.class.getSimpleName(),"----> destWidth : "+destWidth+", destHeight : "+destHeight);

		return Bitmap.createScaledBitmap(bitmap, (int)destWidth, (int)destHeight, false);
	}

	/*
	It takes the destination height and finds scale ratio.
	Then finds destination width according to ratio.
	And finally creates new scaled bitmap.
	 */
	public static Bitmap getResizedBitmapByHeight(Bitmap bitmap, double destHeight) {

		// Mirror of the width version. Width shrinks by the same ratio only when the bitmap is
		// taller than destHeight. For example, 200×400 to 100 gives 50×100, while 50×80 to 100
		// gives 50×100.
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ getResizedBitmapByHeight (bitmap : " + bitmap + ", destWidth : "+ destHeight + ") ++");

		double h = bitmap.getHeight();
		double w = bitmap.getWidth();
		double destWidth = w;

		if(h>destHeight){
			double ratio = destHeight/h;
			h = destHeight;
			w = w*ratio;
			destWidth = w;
		}

		LogService.LogD(2, Utils.class.getSimpleName(),"----> destWidth : "+destWidth+", destHeight : "+destHeight);

		return Bitmap.createScaledBitmap(bitmap, (int)destWidth, (int)destHeight, false);
	}

	/**
	 * Deletes only the directory's direct children, one level deep. A child directory that still
	 * has contents fails its delete without any report, and then the final directory.delete
	 * returns false.
	 */
	public static boolean deleteDirectory(String path) {

		LogService.LogD(2, Utils.class.getSimpleName(), " ++ deleteDirectory(path : " +path+ ") ++");

		File directory = new File(path);

		if (directory.isDirectory()) {
			for (File file : directory.listFiles())
				file.delete();

			return directory.delete();
		} else
			return false;
	}

	/**
	 * Clears the external label directory and its first level of subdirectories through
	 * deleteDirectory, then removes the directory itself. setExternalLAPathh must have run first,
	 * because a null path makes the File constructor throw.
	 */
	public static boolean deleteExternalLabel() {
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ deleteExternalLabel() ++");

		File directory = new File(getExternalLAPath());

		if (directory.isDirectory()) {
			for (File file : directory.listFiles())
			{
				if (file.isDirectory()) {
					deleteDirectory(file.getAbsolutePath());
				} else {
					file.delete();
				}
			}

			boolean deleted = directory.delete();
			LogService.LogD(2, Utils.class.getSimpleName(),"----> return : " + deleted);

			return deleted;
		} else {
			return false;
		}
	}

	/**
	 * Despite the parameter name, names are matched as prefixes with startsWith. A null value
	 * deletes nothing. It returns true for any existing directory, whatever individual deletes
	 * returned.
	 */
	public static boolean deleteDirectoryFiles(String path, String extension) {
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ deleteDirectoryFiles (path : " +path+ ", prefix : "+extension+")" +
				" ++");

		File directory = new File(path);

		if(directory.isDirectory()){
			for(File file : directory.listFiles())
				if(!(extension==null))
					if(file.getName().startsWith(extension))
						file.delete();

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Scans back from the end while characters are digits, parses that run as a long, adds
	 * increase and reattaches the text before it. "ABC009" with 1 gives "ABC10", because leading
	 * zeros are not kept. Text with no trailing digits gives "". A digit run beyond the long range
	 * gives "FAIL".
	 */
	public static String getLongText(String text, int increase)
	{
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ getLongText (text : " + text + ", increase : "+ increase + ") ++");

		String result = "";
		long numCount = -1;
		int integerPlaces = -1;
		for (int i = (text.length()-1); i>= 0; i--) {
			if (Pattern.matches("^[0-9]+$", Character.toString(text.charAt(i)))) {
				integerPlaces = i;
			} else {
				break;
			}
		}
		if (integerPlaces >-1) {
			try {
				numCount = Long.parseLong(text.substring(integerPlaces));
			} catch (NumberFormatException nfe) {
				return "FAIL";
			}
			result = text.substring(0, integerPlaces) + (numCount+increase);
		}

		LogService.LogD(2, Utils.class.getSimpleName(),"----> result : " + result);

		return result;
	}

	/**
	 * Same trailing-digit scan as getLongText but parses with Integer.parseInt. A run larger than
	 * an int throws NumberFormatException to the caller instead of returning a marker. "Item7"
	 * with 2 gives "Item9".
	 */
	public static String getIntText(String text, int increase) {

		LogService.LogD(2, Utils.class.getSimpleName(), " ++ getIntText (text : " +text+ ", increase : "+increase+") ++");

		String result = "";
		int numCount = -1;
		int integerPlaces = -1;
		for(int i = (text.length()-1); i>= 0; i--) {
			if(Pattern.matches("^[0-9]+$", Character.toString(text.charAt(i)))) {
				integerPlaces = i;
			}
			else {
				break;
			}
		}
		if(integerPlaces>-1){
			numCount = Integer.parseInt(text.substring(integerPlaces));
			result = text.substring(0, integerPlaces)+ (numCount+increase);
		}

		LogService.LogD(2, Utils.class.getSimpleName(),"----> result : " + result);

		return result;
	}

	/**
	 * True only when the trailing digits parse to a long greater than zero. No digits leaves -1, a
	 * run out of range becomes -100, and "A0" parses to 0, so all three return false.
	 */
	public static boolean isLongText(String text) {

		LogService.LogD(2, Utils.class.getSimpleName(), " ++ getIntText (text : " +text+ ") ++");

		long numCount = -1;
		int integerPlaces = -1;
		for(int i = (text.length()-1); i>= 0; i--) {
			if(Pattern.matches("^[0-9]+$", Character.toString(text.charAt(i)))) {
				integerPlaces = i;
			}
			else {
				break;
			}
		}
		if(integerPlaces>-1){
			try {
				numCount = Long.parseLong(text.substring(integerPlaces));
			} catch (NumberFormatException nfe) {
				numCount = -100;
			}
		}
		// numCount이 -1이면 숫자가 아닌text로 판단함.
		return numCount>0;
	}

	/**
	 * Returns true whenever the file existed beforehand. The result of delete() itself is ignored.
	 */
	public static boolean deleteFile(String filePath) {
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ deleteFile (filePath : " +filePath+ ") ++");

		boolean result = false;
		File file = new File(filePath);
		if(file != null && file.exists()) {
			file.delete();
			result = true;
		}

		LogService.LogD(2, Utils.class.getSimpleName(),"----> result : " + result);

		return result;
	}

	/**
	 * Null also returns false, because Integer.parseInt(null) throws NumberFormatException. Each
	 * failure is logged at error level.
	 */
	public static boolean isInteger(String s) {

		LogService.LogD(2, Utils.class.getSimpleName(), " ++ isInteger (s : " +s+ ") ++");

		try {
			Integer.parseInt(s);
		} catch (NumberFormatException nfe) {
			LogService.LogD(2, Utils.class.getSimpleName(), "NumberFormatException nfe : " + nfe.getLocalizedMessage());
			L.error("NumberFormatException nfe : " + nfe.getLocalizedMessage());
			return false;
		}
		// only got here if we didn't return false
		return true;
	}

	/**
	 * Unlike isInteger, null input makes Float.parseFloat throw NullPointerException, which is not
	 * caught here. Strings like "1e3" or "NaN" count as floats.
	 */
	public static boolean isFloat(String s) {
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ isFloat (s : " +s+ ") ++");

		try {
			Float.parseFloat(s);
		} catch (NumberFormatException nfe) {
			LogService.LogD(2, Utils.class.getSimpleName(), "NumberFormatException nfe : " + nfe.getLocalizedMessage());
			L.error("NumberFormatException nfe : " + nfe.getLocalizedMessage());
			return false;
		}
		// only got here if we didn't return false
		return true;
	}

	public static TextEntity.TextInfo getLineCount(String text, TextPaint textPaint, float layoutWidth) {
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ getLineCount (text : " +text+ "textPaint, " +
				"layoutWidth : "+layoutWidth+") ++");

		float textRealWidth = 0, viewWidth = layoutWidth;
		String letter = "";
		int ln = 1;
		StringBuffer str = new StringBuffer();
		if(text!=null&&(text.length()>0)) {
			for(int k=0; k<text.length(); k++) {
				letter = Character.toString(text.charAt(k));
				// 계속 넣어가다가 엔터만 나오면 줄바꿈
				// 계속 넣는 String에 한글자가 추가되면 textWidth를 넓혀줌
				str.append(letter);
				int lineWidth = (int)textPaint.measureText(str.substring(0, str.length()));
				// 엔터거나 textWidth보다 넓어졌다면 한줄이 끝난것
				// 이때 줄구분수를 1 늘림으로써 줄바꿈을 하고
				// str을 초기화
				if(letter.equals("\n") || lineWidth+2 > viewWidth) {
					ln++;
					str.setLength(0);
					str.append(letter);
					} if(ln == 1) {
					textRealWidth = lineWidth;
				}
			}
		}
		return new TextEntity.TextInfo(textRealWidth, ln);
	}

	/**
	 * When the entity exists and isFirstPrint is false, the QR matrix matches the entity's width
	 * and height. Otherwise it is a square of barcodeWidth, or 250 when that is 0. An encoding
	 * failure is printed and null is returned.
	 */
	public static Bitmap generateQRCode(String contents, BarcodeEntity barcodeEntity) {
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ generateQRCode (contents : " +contents+ ", barcodeEntity ) ++");

		Bitmap bitmap = null;

		try {
			QRCodeWriter writer = new QRCodeWriter();
			if (barcodeEntity != null && !barcodeEntity.isFirstPrint()) {
				BitMatrix bitMatrix = writer.encode(contents, com.google.zxing.BarcodeFormat.QR_CODE, (int) barcodeEntity.getWidth(), (int) barcodeEntity.getHeight());
				bitmap = toBitmap(bitMatrix);
			} else {
				float barcodeWidth = barcodeEntity.getBarcodeWidth() == 0 ? 250 : barcodeEntity.getBarcodeWidth();
				BitMatrix bitMatrix = writer.encode(contents, com.google.zxing.BarcodeFormat.QR_CODE, (int) barcodeWidth, (int) barcodeWidth);
				bitmap = toBitmap(bitMatrix);
			}

		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap generateImageBarCode(String data, BarcodeEntity barcodeEntity, Class<?> classType) {
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ generateImageBarCode (contents : " +data+ "barcodeEntity," +
				" cls) ++");

		if (classType == EAN13Writer.class) {
			System.out.println("AAA");
		}

		// MultiFormatWriter picks the encoder from the format argument. Invalid EAN-13 data raises
		// IllegalArgumentException or WriterException, and both are caught here.
		MultiFormatWriter writer = new MultiFormatWriter();
		try {
			BitMatrix bitMatrix = writer.encode(data, com.google.zxing.BarcodeFormat.EAN_13, (int) barcodeEntity.getWidth(), (int)barcodeEntity.getHeight());
			toBitmap(bitMatrix);
		} catch (IllegalArgumentException | WriterException e) {
		}

		// The returned bitmap is always a QR code. It uses the entity's size when the entity
		// exists and isFirstPrint is false, and 200×200 otherwise. Errors give null.
		Bitmap qrcodeBitmap = null;

		try {
			if (barcodeEntity != null && !barcodeEntity.isFirstPrint()) {
				BitMatrix bitMatrix = writer.encode(data, com.google.zxing.BarcodeFormat.QR_CODE, (int) barcodeEntity.getWidth(), (int) barcodeEntity.getHeight());
				qrcodeBitmap = toBitmap(bitMatrix);
			} else {
				BitMatrix bitMatrix = writer.encode(data, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
				qrcodeBitmap = toBitmap(bitMatrix);
			}

		} catch (IllegalArgumentException | WriterException e) {
			e.printStackTrace();
		}
		return qrcodeBitmap;
	}

	/**
	 * Maps each set module to opaque black and every other module to opaque white, one pixel per
	 * module. RGB_565 is enough because no transparency is needed.
	 */
	private static Bitmap toBitmap(BitMatrix matrix) {

		LogService.LogD(2, Utils.class.getSimpleName(), " ++ toBitmap (matrix) ++");

		int height = matrix.getHeight();
		int width = matrix.getWidth();
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int c =

						matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
				bmp.setPixel(x, y, c);
			}
		}
		return bmp;
	}

	/**
	 * The image QR entry has a fixed number. Other names are looked up first in the 1D resource
	 * arrays and then in the 2D ones. These rely on each name array being parallel to its number
	 * array. With duplicate names the last match wins, and an unknown name returns -1.
	 */
	public static int getNumberOfBarcode(String barcode) {
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ getNumberOfBarcode (barcodeName : " +barcode+ ") ++");

		if(barcode.equals("QR Code(IMAGE)")) {
			return 24;
		} else {
			Context context = BixolonApplication.getAppContext();

			String[] menu_1d_barcodes = context.getResources().getStringArray(R.array.menu_1d_barcode);
			int[] menu_1d_barcodes_num = context.getResources().getIntArray(R.array.menu_1d_barcode_num);

			int barcodeNumber = -1;
			// The loop stops one short of the end, so the final array entry never matches.
			for(int i=0; i<menu_1d_barcodes.length-1; i++) { // 마지막꺼는 image
				if(menu_1d_barcodes[i].equals(barcode)) {
					barcodeNumber = menu_1d_barcodes_num[i];
				}
			}
			if(barcodeNumber==-1) {
				String[] menu_2d_barcodes = context.getResources().getStringArray(R.array.menu_2d_barcode);
				int[] menu_2d_barcodes_num = context.getResources().getIntArray(R.array.menu_2d_barcode_num);
				for(int i=0; i<menu_2d_barcodes.length-1; i++) { // 마지막꺼는 image
					if(menu_2d_barcodes[i].equals(barcode)) {
						barcodeNumber = menu_2d_barcodes_num[i];
					}
				}
			}
			return barcodeNumber;
		}
	}

	/**
	 * Stores the activity window's pixel width in the static Common.deviceWidth for other code to
	 * read. Nothing is returned.
	 */
	public static void getDeviceWidth(Activity activity) {
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ getDeviceWidth (activity : " + activity + ") ++");

		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = activity.getWindowManager();
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		Common.deviceWidth = displayMetrics.widthPixels;
		LogService.LogD(2, Utils.class.getSimpleName(),"---->  Common.deviceWidth : " + Common.deviceWidth);
	}

	/**
	 * Stores the pixel height in Common.deviceHeight, using the same metrics source as
	 * getDeviceWidth.
	 */
	public static void getDeviceHeight(Activity activity) {
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ getDeviceHeight (activity : " + activity + ") ++");

		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = activity.getWindowManager();
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		Common.deviceHeight = displayMetrics.heightPixels;
		LogService.LogD(2, Utils.class.getSimpleName(),"---->  Common.deviceWidth : " + Common.deviceHeight);
	}

	/**
	 * Height keeps the aspect ratio with integer division: a 400×200 bitmap at width 800 gives 400
	 * rows. The width field counts bytes per row, rounded up: 800 px gives 100 and 801 gives 101.
	 * All four 16-bit fields are written low byte first, so X = 300 becomes 44, 1. Values above
	 * 65535 lose their upper bits in the byte casts. The level byte is always 0. Null input
	 * returns null.
	 */
	public static ByteBuffer getImageBuffer(Bitmap bitmap, int nDestinationWidth, int nCompressionLevel, int startPositionX, int startPositionY) {

		LogService.LogD(2, Utils.class.getSimpleName(), " ++ getImageBuffer (bitmap : " +bitmap
				+ ", width : "+nDestinationWidth+ ", level : "+nCompressionLevel
				+ ", startH : "+startPositionX+ ", startV : "+startPositionY+ ") ++");

		ByteBuffer	byteBuffer = null;

		if (bitmap != null) {
			int orgWidth = bitmap.getWidth();
			int orgHeight = bitmap.getHeight();
			int scaledHeight = (nDestinationWidth * orgHeight) / orgWidth;


			byte[] output = RunLengthEncoding.encode(bitmap2Bytes(bitmap, nDestinationWidth, scaledHeight), nDestinationWidth,
					scaledHeight);


			int numberOfByte = 0;
			if ((nDestinationWidth % 8) == 0) {
				numberOfByte = nDestinationWidth / 8;
			} else {
				numberOfByte = (nDestinationWidth / 8) + 1;
			}

			//create ByteBuffer for print
			byteBuffer = ByteBuffer.allocate(DRAW_COMPRESSION_BITMAP.length() +
					DRAW_COMPRESSION_BITMAP_R.length() +
					1 + //Compression Level
					8 + //Byte Of Width, Height
					output.length);

			//Add Command
			byteBuffer.put(DRAW_COMPRESSION_BITMAP.getBytes());
			byteBuffer.put(DRAW_COMPRESSION_BITMAP_R.getBytes());
			byteBuffer.put((byte) 0);

			byteBuffer.put((byte)(startPositionX % 256));
			byteBuffer.put((byte)(startPositionX / 256));
			byteBuffer.put((byte)(startPositionY % 256));
			byteBuffer.put((byte)(startPositionY / 256));

			//Add Size
			byteBuffer.put((byte)(numberOfByte % 256));
			byteBuffer.put((byte)(numberOfByte / 256));
			byteBuffer.put((byte)(scaledHeight % 256));
			byteBuffer.put((byte)(scaledHeight / 256));

			//Add Image Data
			byteBuffer.put(output);
		}
		return byteBuffer;
	}

	//Bitmap to 4-channel bytes via RGB565
	private static byte[] bitmap2Bytes(Bitmap bm, int reqWidth, int reqHeight) {

		LogService.LogD(2, Utils.class.getSimpleName(), " ++ bitmap2Bytes (bitmap : " +bm+
				", width : "+reqWidth+ ", height : "+reqHeight+ ") ++");

		int width = reqWidth;
		int height = reqHeight;

		Bitmap resizeBm = Bitmap.createScaledBitmap(bm, width, height, true);

		Bitmap newBitmap = Bitmap.createBitmap(resizeBm.getWidth(), resizeBm.getHeight(),
				Bitmap.Config.RGB_565);
		Paint paint = new Paint();
		paint.setDither(false);

		Paint paint2 = new Paint();
		paint2.setColor(Color.WHITE);

		Canvas comboImage = new Canvas();

		comboImage.setBitmap(newBitmap);
		comboImage.drawRect(0, 0, width, height, paint2);
		comboImage.drawBitmap(resizeBm, 0, 0, paint);
		resizeBm.recycle();

		ByteBuffer buffer = ByteBuffer.allocate(width * height * 2);
		newBitmap.copyPixelsToBuffer(buffer);
		newBitmap.recycle();

		buffer.position(0);
		byte[] argbBytes = byteBuffer2Bytes(buffer, buffer.remaining(), width, height);
		buffer.clear();

		return argbBytes;
	}

	// RGB565 to 4-channel bytes (R, G, B, A)
	public static byte[] byteBuffer2Bytes(ByteBuffer buf, int SRC_BYTES, int widthOfImage, int heightOfImage) {
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ byteBuffer2Bytes (buffer, size : "+SRC_BYTES+
				", widthOfImage : "+widthOfImage+ ", heightOfImage : "+heightOfImage+ ") ++");

		byte[] retVar = new byte[widthOfImage * heightOfImage * 4];

		// 2 input byte -> 1 char
		// 값을 읽기 위해서 사용하는 버퍼 변수
		int pixel;

		// 전체 채널중 몇번째인지를 표시하는 변수(ARGB = 4채널)
		int allChannelCount = 0;

		// 배열에 값을 넣을때 사용하는 index 변수
		int byteIndex;

		for (int i = 0; i < SRC_BYTES; i = i + 2) {
			pixel = (buf.get(i+1)&0xff ) << 8;
			pixel = pixel | (buf.get(i) & 0xff);

			byteIndex = allChannelCount;

			retVar[byteIndex] = 	(byte) (((pixel & 0xf800) >> 8)+4);         // Red
			retVar[++byteIndex] = (byte) (((pixel & 0x07e0) >> 3)+2); 	// Green
			retVar[++byteIndex] = (byte) (((pixel & 0x001f) << 3)+4); 	// Blue
			retVar[++byteIndex] = (byte) 0xFF; 											// Alpha : 추가

			allChannelCount = ++byteIndex;
		}

		return retVar;
	}

	/**
	 * Pads single hex digits to two: 10 gives "0x0a" and 255 gives "0xff". Negative numbers give
	 * their full two's-complement form, so -1 gives "0xffffffff".
	 */
	public static String toHexString(int number) {
		StringBuffer result = new StringBuffer(Integer.toHexString(number));
		if(result.length() == 1) {
			result.insert(0, "0x0");
		}
		else {
			result.insert(0, "0x");
		}
		return result.toString();
	}

	/**
	 * Base64.DEFAULT inserts a line break every 76 characters, and removing them yields one
	 * unbroken string.
	 */
	public static String convertBitmap2Base64(Bitmap image) {

		LogService.LogD(2, Utils.class.getSimpleName(), " ++ convertBitmap2Base64 (bitmap) ++");

		ByteArrayOutputStream baos = new  ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG,100, baos);
		byte[] byteArrayImage = baos.toByteArray();

		String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
		encodedImage = encodedImage.replace("\n","");

		return encodedImage;
	}

	/**
	 * Reads a fixed file from the external storage root, joins its lines without separators and
	 * decodes the result as Base64 image bytes. A read error is printed, and whatever text was
	 * gathered is still decoded.
	 */
	public static Bitmap returnImage() {
		LogService.LogD(2, Utils.class.getSimpleName(), " ++ returnImage() ++");

		String mPath = Environment.getExternalStorageDirectory().toString();

		File file = new File (mPath + File.separator + "test.la");

		StringBuffer text = new StringBuffer();
		BufferedReader br = null;

		try {
			br = new BufferedReader(new FileReader(file));
			String line;

			while ((line = br.readLine()) != null) {
				text.append(line);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				if (br != null) br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		byte[] decodedString = Base64.decode(text.toString(), Base64.DEFAULT);
		Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

		return decodedByte;
	}

	/**
	 * Wraps a known leading application identifier in brackets: "0112345" gives "[01]12345".
	 * Two-character prefixes are tried first, then three, then four, and the first match wins.
	 * Data with no known prefix returns "ERROR". Data shorter than the prefix being tried throws
	 * StringIndexOutOfBoundsException, which this catch does not handle.
	 */
	public static String validUpcEan128(String data) {
		LogService.LogD(2, Utils.class.getSimpleName(), "++ validUpcEan128(data :" + data+") ++");

		try {
			String psuedoCode = "";

			// 2 chars
			String prefix = data.substring(0, 2);
			ArrayList<String> prefixArrayList = new ArrayList<String>();

			// Builds 00–04, then jumps: at i = 4 it sets i = 9 and the loop increment gives 10
			// through 21. At 21 it sets i = 89, giving 90 through 99.
			for (int i = 0, cnt = 5; i < cnt; i++) {

				String addItem = String.format("%02d", i);
				prefixArrayList.add(addItem);

				if (cnt == 5) {
					if (i == cnt - 1) {
						i = 9;
						cnt = 22;
					}
				} else if (cnt == 22) {
					if (i == cnt - 1) {
						i = 89;
						cnt = 100;
					}
				}
			}

			prefixArrayList.add(String.format("%02d", 30));
			prefixArrayList.add(String.format("%02d", 37));

			if (prefixArrayList.contains(prefix)) {
				// 00~04, 10~21, 90~99, 30, 37
				psuedoCode = "[" + prefix + "]" + data.substring(2);
				return psuedoCode;
			} else {
				prefixArrayList.clear();
			}


			// 3 chars
			prefix = data.substring(0, 3);
			// Same jump pattern: 310–369, then 400–403 after the reset to 399, then 410–415 after
			// the reset to 409.
			for (int i = 310, cnt = 370; i < cnt; i++) {

				String addItem = String.format("%03d", i);
				prefixArrayList.add(addItem);

				if (cnt == 370) {
					if (i == cnt - 1) {
						i = 399;
						cnt = 404;
					}
				} else if (cnt == 404) {
					if (i == cnt - 1) {
						i = 409;
						cnt = 416;
					}
				}
			}

			prefixArrayList.add(String.format("%03d", 253));
			prefixArrayList.add(String.format("%03d", 255));
			prefixArrayList.add(String.format("%03d", 420));
			prefixArrayList.add(String.format("%03d", 422));

			if (prefixArrayList.contains(prefix)) {
				// 310~369, 400~403, 410~415, 253, 255, 420, 422
				psuedoCode = "[" + prefix + "]" + data.substring(3);
				return psuedoCode;
			} else {
				prefixArrayList.clear();
			}

			// 4 chars
			prefix = data.substring(0, 4);
			prefixArrayList.add(String.format("%04d", 3103));
			prefixArrayList.add(String.format("%04d", 3202));
			prefixArrayList.add(String.format("%04d", 3922));
			prefixArrayList.add(String.format("%04d", 3932));
			prefixArrayList.add(String.format("%04d", 8003));
			prefixArrayList.add(String.format("%04d", 8004));
			prefixArrayList.add(String.format("%04d", 8010));
			prefixArrayList.add(String.format("%04d", 8018));
			prefixArrayList.add(String.format("%04d", 8100));
			prefixArrayList.add(String.format("%04d", 8110));
			prefixArrayList.add(String.format("%04d", 8200));

			if (prefixArrayList.contains(prefix)) {
				// 3103, 3202, 3922, 3932, 8003, 8004, 8010, 8018, 8100, 8110, 8200
				psuedoCode = "[" + prefix + "]" + data.substring(4);
				return psuedoCode;
			} else {
				prefixArrayList.clear();
			}

		} catch(NumberFormatException nfe) {
			return "ERROR";
		}

		return "ERROR";
	}

	/**
	 * Combines USB attach and detach, Bluetooth link loss and adapter connection changes, the
	 * app's own USB permission action and system-dialog close. One receiver can then watch printer
	 * connections and dialog dismissal.
	 */
	public static IntentFilter intentFilters() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
		filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
		filter.addAction("com.android.labelartist.USB_PERMISSION");
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		return filter;
	}

	/**
	 * Registering the same receiver a second time just replaces its filter. An
	 * IllegalArgumentException from the context is printed and otherwise ignored.
	 */
	public static void registerReceiver(Context context, BroadcastReceiver broadcastreceiver) {
			try {
					context.registerReceiver(broadcastreceiver, intentFilters());
			} catch(IllegalArgumentException e) {
					e.printStackTrace();
			}
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
	 * printed here so callers may unregister without tracking state.
	 */
	public static void unregisterReceiver(Context context, BroadcastReceiver broadcastreceiver) {
			try {
					context.unregisterReceiver(broadcastreceiver);
			} catch(IllegalArgumentException e) {
					e.printStackTrace();
			}
	}

	/**
	 * Each APPNAME element becomes one map keyed by child tag name: ID, NAME, VERSION, URL and a
	 * description. Korean locales read DESCRIPTION and all others DESCRIPTION_EN, so the
	 * description key differs by locale. A missing child or empty element throws
	 * NullPointerException, which is not caught. Parser and I/O errors return null.
	 */
	public static ArrayList<HashMap<String,String>> xmlParser(InputStream stream, Locale locale){
		ArrayList<HashMap<String,String>> xmlDataList;

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// no DOCTYPE / external entities
			try {
				// Asks the parser to reject any DOCTYPE declaration. If that feature is
				// unsupported, parsing goes ahead without it.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = null;

			doc = db.parse(new InputSource(stream));

			// Merges adjacent text nodes, so each child's first text node holds its whole value.
			doc.getDocumentElement().normalize();

			NodeList nodeList = doc.getElementsByTagName("APPNAME");

			xmlDataList = new ArrayList<HashMap<String, String>>();

			for(int i=0; i<nodeList.getLength(); i++) {
					HashMap<String,String> xmlHashData = new HashMap<String, String>();
					Element element = (Element) nodeList.item(i);
					NodeList id = element.getElementsByTagName("ID");
					xmlHashData.put(id.item(0).getNodeName(), id.item(0).getChildNodes().item(0).getNodeValue());

					NodeList name = element.getElementsByTagName("NAME");
					xmlHashData.put(name.item(0).getNodeName(), name.item(0).getChildNodes().item(0).getNodeValue());

					NodeList ver = element.getElementsByTagName("VERSION");
					xmlHashData.put(ver.item(0).getNodeName(), ver.item(0).getChildNodes().item(0).getNodeValue());

					NodeList url = element.getElementsByTagName("URL");
					xmlHashData.put(url.item(0).getNodeName(), url.item(0).getChildNodes().item(0).getNodeValue());


					NodeList desc;

					String language = locale.getLanguage();
					if(language.equals("ko")) {		// 초기 구분자 "ko" 이면 한글
							desc = element.getElementsByTagName("DESCRIPTION");
					} else {
							desc = element.getElementsByTagName("DESCRIPTION_EN");		// 아님 영문 또는 다른 언어로 처리
					}

					xmlHashData.put(desc.item(0).getNodeName(), desc.item(0).getChildNodes().item(0).getNodeValue());

					xmlDataList.add(xmlHashData);
			}
			return xmlDataList;
	} catch (IOException e) {
			e.printStackTrace();
	} catch (ParserConfigurationException e) {
			e.printStackTrace();
	} catch (SAXException e) {
			e.printStackTrace();
	}
		return null;
	}

	/**
	 * Compares every installed package name, ignoring case, against one fixed package name. This
	 * needs a package query that lists that package.
	 */
	public static boolean isExistPlayStore(Context context) {
			final PackageManager packageManager = context.getPackageManager();
			List<PackageInfo> packageInfoList = packageManager
					.getInstalledPackages(0);
			for (PackageInfo packageInfo : packageInfoList) {
					if (packageInfo.packageName.toUpperCase().equals("com.android.vending".toUpperCase())) {
							return true;
					}
			}
		return false;
	}

	/**
	 * Creates the file when it is missing and writes the bitmap as lossless PNG. Failures are
	 * printed, not thrown, and the stream is closed in every case.
	 */
	public static void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath)
	{
		Log.e("TAg",strFilePath);
		File fileCacheItem = new File(strFilePath);
		OutputStream out = null;

		try
		{
			fileCacheItem.createNewFile();
			out = new FileOutputStream(fileCacheItem);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (out != null) {
					out.close();
				}
			}
			catch ( IOException e )
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the package file with the system installer. The grant flag lets the installer read a
	 * content URI, and the new-task flag lets this start from a non-activity context. A missing
	 * handler is logged, not thrown.
	 */
	public static void installApplication(Context context, String path) {

		LogService.LogD(2, Utils.class.getSimpleName(), " ++ installApplication(context :" + context + ", filePath : " + path+") ++");

		Intent install = new Intent(Intent.ACTION_VIEW);
		Uri applicationURI = uriFromFile(context, new File(path));
		install.setDataAndType(applicationURI, "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try
		{
			context.startActivity(install);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
			Log.e("TAG", "Error in opening the file!");
		}
	}

	/**
	 * From API 24 a file URI cannot be passed to another app, so a FileProvider URI is built. Its
	 * authority string must match a provider declared with that authority. Older versions use a
	 * plain file URI.
	 */
	private static Uri uriFromFile(Context context, File file){

		LogService.LogD(2, Utils.class.getSimpleName(), " ++ uriFromFile(context :" + context + ", file : " + file+") ++");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(context, "com.bixolon.labelartist.provider", file);
		} else {
			return Uri.fromFile(file);
		}
	}

	/**
	 * Returns "Unknown" for a null context or when the package lookup fails.
	 */
	public static String getVersionInfo(Context context) {
		String versionName = "Unknown";
		if (context == null) {
			return versionName;
		}

		try {
			versionName = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Loops because one read may return fewer bytes than asked for, and stops at end of stream,
	 * signalled by -1. A short file raises IOException, and the stream is closed in every case.
	 * The length is cast to int, so files above Integer.MAX_VALUE bytes do not fit.
	 */
	public static byte[] getBytesFromFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		long length = file.length();
		byte[] bytes = new byte[(int)length];
		int offset = 0;
		int numRead = 0;
		try {
			while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
				offset += numRead;
			}

			if(offset < bytes.length){
				throw new IOException("Could not completely read file " + file.getName());
			}
		} finally {
			is.close();
		}
		return bytes;
	}

	/**
	 * Returns 4000 when no printer is connected. For a non-continuous sensor, the first two model
	 * substrings give 400 and the third gives 500. All other cases look for an exact name match in
	 * the length resource arrays, in ascending order, and fall back to 4000.
	 */
	public static int getMaxLength(Context context) {

		LogService.LogD(2, Utils.class.getSimpleName(), " ++ getMaxLength(context :" + context+") ++");

		String stringType = SharedPreferencesUtils.getInstance(context).getPrintSettingSensorType();

		ArrayList<String> stringArrayList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.sensor_type)));

		String type;
		// The first two entries of the sensor-type array map to GAP and BM. Any other saved value
		// is treated as CONTINUOUS.
		if(stringType.equals(stringArrayList.get(0))) {
			type = "GAP";
		} else if(stringType.equals(stringArrayList.get(1))) {
			type = "BM";
		} else {
			type = "CONTINUOUS";
		}

		String strDeviceServerName = Common.getInstance().getCurrentConnectPrintName();

		int maxSize = 4000;
		if(strDeviceServerName.length() > 0) {
			if(!type.equals("CONTINUOUS") && (strDeviceServerName.indexOf("SPP-L3000") >= 0 ||
					strDeviceServerName.indexOf("SPP-L310")>= 0 ||
					strDeviceServerName.indexOf("SPP-L410") >= 0)) {
				if ((strDeviceServerName.indexOf("SPP-L3000") >= 0 ||
						strDeviceServerName.indexOf("SPP-L310") >= 0)) {
					maxSize = 400;
				} else if (strDeviceServerName.indexOf("SPP-L410") >= 0) {
					maxSize = 500;
				}
			} else {
				if(Arrays.asList(BixolonApplication.getAppContext().getResources().getStringArray(R.array.model_length_304)).contains(strDeviceServerName)) {
					maxSize = 304;
				} else if(Arrays.asList(BixolonApplication.getAppContext().getResources().getStringArray(R.array.model_length_440)).contains(strDeviceServerName)) {
					maxSize = 440;
				} else if(Arrays.asList(BixolonApplication.getAppContext().getResources().getStringArray(R.array.model_length_1000)).contains(strDeviceServerName)) {
					maxSize = 1000;
				} else if(Arrays.asList(BixolonApplication.getAppContext().getResources().getStringArray(R.array.model_length_2000)).contains(strDeviceServerName)) {
					maxSize = 2000;
				} else if(Arrays.asList(BixolonApplication.getAppContext().getResources().getStringArray(R.array.model_length_2500)).contains(strDeviceServerName)) {
					maxSize = 2500;
				} else if(Arrays.asList(BixolonApplication.getAppContext().getResources().getStringArray(R.array.model_length_4000)).contains(strDeviceServerName)) {
					maxSize = 4000;
				} else {
					maxSize = 4000;
				}
			}
		}

		LogService.LogD(2, Utils.class.getSimpleName(), " ----> maxSize : " + maxSize);

		return maxSize;
	}

	/**
	 * Uses the first external media directory when one exists. Otherwise it falls back to a fixed
	 * folder under the parent of the app's files directory. The path ends in "/" so file names can
	 * be appended directly.
	 */
	public static void setPath(Context context) {
		File appDir = null;

		File[] pathMedia = context.getExternalMediaDirs();

		if((pathMedia != null) && (pathMedia.length > 0)) {
			appDir = pathMedia[0];
			strPathLOG = appDir.getPath() + "/Log/";
		} else {
			String path = context.getFilesDir().getParent();
			strPathLOG = path + "/BixolonLabelArtist/Log/";
		}
	}

	public static String getPathLog() {
		return strPathLOG;
	}

	/**
	 * Same directory choice as setPath, with an external-label folder instead of the log folder.
	 * It must run before getExternalLAPath or deleteExternalLabel are used.
	 */
	public static void setExternalLAPathh(Context context) {
		File appDir = null;

		File[] pathMedia = context.getExternalMediaDirs();

		if((pathMedia != null) && (pathMedia.length > 0)) {
			appDir = pathMedia[0];
			strExternalLAPath = appDir.getPath() + "/ExternalLA/";
		} else {
			String path = context.getFilesDir().getParent();
			strExternalLAPath = path + "/BixolonLabelArtist/ExternalLA/";
		}
	}

	/**
	 * Returns null until setExternalLAPathh has run.
	 */
	public static String getExternalLAPath() {

		return strExternalLAPath;
	}

	/**
	 * Fixed name for the log file inside the directory from getPathLog.
	 */
	public static String getFileNameLog() {
		return "LabelArtist.log";
	}
}
