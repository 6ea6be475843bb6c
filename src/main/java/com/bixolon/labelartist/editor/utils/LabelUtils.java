/*
 * Static helpers for a label editor: unit conversion between millimetres, inches, centimetres, dp
 * and pixels using the application context's display metrics; bitmap loading, cropping, scaling
 * and Base64 JPEG encoding; reading and writing label structure text and PNG images; and building
 * a fixed nine-patch chunk. Reading a label structure goes to the bundled "templetes" assets when
 * that asset folder has entries, otherwise to a file path. Most methods take the context from the
 * application's static getter rather than as a parameter. The only shared mutable state is
 * tempThumbSize, which links one thumbnail decode to the next.
 */
package com.bixolon.labelartist.editor.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.common.Common;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LabelUtils {
	private static final Logger LOG = LoggerFactory.getLogger(LabelUtils.class);

	/**
	 * Sample size from the last full decode in getBase64ImageData, reused by the fast path; it
	 * stays 0 until a non-fast call has run.
	 */
	static int tempThumbSize= 0;
	
	/**
	 * Decodes the image file, compresses it as JPEG and returns it Base64 encoded.
	 *
	 * @param maxWidth 큰쪽
	 * @param maxHeight 큰쪽
	 */
	public static String getBase64ImageData(Context context, String imageName, boolean fastThumbnail, int maxWidth, int maxHeight){
		Bitmap mBitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The fast path skips the bounds pass and halves the previous sample size, so it relies on
		// an earlier non-fast call; BitmapFactory treats any value below 1 as 1, so a 0 or 1 here
		// decodes at full size.
		if(fastThumbnail) {
			options.inSampleSize = tempThumbSize / 2;

		} else {
			// The first decode only fills outWidth/outHeight without allocating pixels, so
			// calculateInSampleSize can see the real dimensions.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageName, options);
			options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
			options.inJustDecodeBounds = false;
			// Remembered for later fast-path calls.
			tempThumbSize = options.inSampleSize;
		}
		// Returns null when the file is missing or not an image, which shows a toast and returns
		// null below.
		mBitmap = BitmapFactory.decodeFile(imageName, options);

		if(mBitmap==null){
			Toast.makeText(context, "지원하지 않거나 잘못된 파일입니다.", Toast.LENGTH_LONG).show();
			return null;
		}

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Quality 85 JPEG; NO_WRAP below keeps the Base64 text on one line.
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
		//base64 encode
		return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Returns 1 when the image already fits; otherwise the smaller of the rounded height and width
	 * ratios. Example: 4000x3000 against 1000x1000 gives widthRatio 4 and heightRatio 3, so 3.
	 */
	public static int calculateInSampleSize(
			@NonNull BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Each call returns a new random value, so it does not identify the device across calls.
	 */
	public static String getDevicesUUID() {
		return UUID.randomUUID().toString();
	}

	public static Bitmap getBitmapFromExternal(String path) {
		final File file = new File(path);
		// new File never yields null, so only the exists check below can return early.
		if (file == null) {
			return null;
		}
		if (!file.exists()) {
			return null;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	public static float converMMtoPx(float mm) {
		float m_value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm,
				BixolonApplication.getAppContext().getResources().getDisplayMetrics());
		LOG.info("converMMtoPx mm:" + mm + ", px:" + m_value);
		return m_value;
	}

	/**
	 * Finds how many pixels make 1 mm, then divides; at 10 px per mm, 50 px gives 5 mm.
	 */
	public static float converPxToMM(float px) {
		float m_value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1,
				BixolonApplication.getAppContext().getResources().getDisplayMetrics());
		m_value = px / m_value;
		return m_value;
	}

	public static float converINCHtoPx(float inch) {
		float m_value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, inch,
				BixolonApplication.getAppContext().getResources().getDisplayMetrics());
		LOG.info("converINCHtoPx mm:" + inch + ", px:" + m_value);
		return m_value;
	}

	/**
	 * Centimetres are turned into millimetres (cm * 10) so the MM unit can be reused.
	 */
	public static float converCMtoPx(float cm) {
		float m_value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, cm * 10,
				BixolonApplication.getAppContext().getResources().getDisplayMetrics());
		LOG.info("converCMtoPx cm:" + cm + ", px:" + m_value);
		return m_value;
	}

	public static float getDensity() {
		Context m_Context = BixolonApplication.getAppContext();
		DisplayMetrics mDenDisplayMetrics = m_Context.getResources()
				.getDisplayMetrics();
		return mDenDisplayMetrics.density;
	}

	public static int getPixelToDp(int px) {
		Context m_Context = BixolonApplication.getAppContext();
		float dp = 0;
		try {
			// densityDpi / 160 is the dp scale factor; at 480 dpi that is 3, so 300 px gives 100
			// dp. Any exception leaves 0, and the cast truncates.
			dp = px / (m_Context.getResources().getDisplayMetrics().densityDpi / 160f);
		} catch (Exception e) {
		}
		return (int) dp;
	}

	/**
	 * Same conversion as the float overload below, but the pixel result is truncated toward zero
	 * by the int cast.
	 */
	public static int getDpToPixel(int dp) {
		Context m_Context = BixolonApplication.getAppContext();
		float m_Pixel = 0;
		try {
			m_Pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp,
					m_Context.getResources().getDisplayMetrics());
		} catch (Exception e) {
		}
		return (int) m_Pixel;
	}

	public static float getDpToPixel(float dp) {
		Context m_Context = BixolonApplication.getAppContext();
		float m_Pixel = 0;
		try {
			m_Pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
					m_Context.getResources().getDisplayMetrics());
		} catch (Exception e) {
		}
		return m_Pixel;
	}

	// 지정한 두 점의 각도를 계산하여 반환.
	public static double getAngle(PointF start, PointF end) {
		// atan2 gives -180..180 degrees; from (0,0) to (1,1) the result is 45. With screen y
		// pointing down, positive angles turn clockwise on screen.
		double radian = Math.atan2(end.y - start.y, end.x - start.x);
		return radian * (180 / Math.PI);
	}

	/**
	 * 3.14159 with decimalPlaces 2 gives 3.14. Locale.ENGLISH keeps
	 * '.' as the separator so Float.valueOf can parse the text. A negative decimalPlaces makes the format
	 * invalid and 0 is returned.
	 */
	public static float getRoundedNumber(float value, int decimalPlaces) {
		float roundValue = 0.0f;
		try {
			String numberString = "%." + decimalPlaces + "f";
			numberString = String.format(Locale.ENGLISH, numberString, value);
			roundValue = Float.valueOf(numberString);
		} catch (Exception e) {
			e.printStackTrace();
			roundValue = 0.0f;
		}
		return roundValue;
	}

	public static boolean writeLabelStructure(String filePath, String labelStructure) {
		// filePath must contain File.separator: lastIndexOf returns -1 otherwise and substring
		// throws, which the IOException catch does not handle.
		String newPath = filePath.substring(0, filePath.lastIndexOf(File.separator));

		try {
			File dir = new File(newPath);
			File file = null;

			if(!dir.exists())
				dir.mkdirs();

			file = new File(filePath);
			FileOutputStream fOut = new FileOutputStream(file);
			PrintWriter pw = new PrintWriter(fOut);
			// println adds a trailing line separator; the file is overwritten, not appended to.
			pw.println(labelStructure);

			pw.close();

			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Unlike writeLabelStructure, no parent directories are made; if the parent is missing,
	 * createNewFile throws and false is returned.
	 */
	public static boolean writeLabelStructureOut(String filePath, String labelStructure) {

		try {
			File file = null;

			file = new File(filePath);

			if(!file.exists())
				file.createNewFile();

			FileOutputStream fOut = new FileOutputStream(file);
			PrintWriter pw = new PrintWriter(fOut);
			pw.println(labelStructure);

			pw.close();

			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static String readLabelStructure(String dirPath, String labelname) {
		String resultString = null;
		StringBuffer strBuffer = null;

		if (isExistTempletesInAssets()) {
			// The prefix returned by Common.getResourcePath(null, null) is swapped for the asset
			// folder name, mapping a storage path to its template path.
			String templatePath = dirPath.replace(Common.getResourcePath(null,null), "templetes");

			strBuffer = readLabelStructureFromAssets(templatePath, labelname);
		}
		else {
			// Note the two readers differ: the external one keeps "\n" after each line while the
			// asset one joins lines with nothing between them.
			strBuffer = readLabelStructureFromExternal(dirPath, labelname);
		}

		// Null when the read throws, a missing asset included.
		if (strBuffer != null) {
			resultString = strBuffer.toString();
		}

		return resultString;
	}

	public static StringBuffer readLabelStructureFromExternal(String dirPath, String labelname) {
		StringBuffer strBuffer = null;

		try {
			strBuffer = new StringBuffer();
			File file = new File( dirPath + File.separator + labelname);

			// A missing label file is created empty, so the result is an empty buffer rather than
			// null.
			if (!file.exists()) {
				file.createNewFile();
			}

			FileInputStream fis = new FileInputStream(file);

			BufferedReader reader = new BufferedReader( new InputStreamReader(fis));
			String line = reader.readLine();
			while (line != null) {
				strBuffer.append(line + "\n");
				line = reader.readLine();
			}

			reader.close();
			fis.close();
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return strBuffer;
	}

	public static StringBuffer readLabelStructureFromAssets(String dirPath, String labelname) {
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufReader = null;
		Context contect = BixolonApplication.getAppContext();
		StringBuffer strBuffer = new StringBuffer();

		try {
			inputStream = contect.getResources().getAssets().open(dirPath + File.separator + labelname);

			inputStreamReader = new InputStreamReader(inputStream);
			bufReader = new BufferedReader(inputStreamReader);

			// readLine drops line endings and nothing is added back, so multi-line assets come out
			// as one line.
			String line = "";
			while ((line = bufReader.readLine()) != null)
				strBuffer.append(line);
		}
		catch (Exception e) {
			e.getMessage();
			// Any failure, including a missing asset, returns null, as the external reader does.
			return null;
		}
		finally{

			try {
				if (inputStreamReader != null)
					inputStreamReader.close();

				if (inputStream != null)
					inputStream.close();

				if (bufReader != null)
					bufReader.close();
			}
			catch (Exception e) {
				e.getMessage();
			}

		}

		return strBuffer;
	}

    /**
     * Always writes to the fixed name thumbnail.png inside outDir, overwriting any earlier
     * thumbnail; outDir must already exist.
     */
    public static boolean writeLabelThumbnail(String outDir, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outDir+File.separator+"thumbnail.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // PNG is a lossless format, the compression factor (100) is ignored
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed close also reports false even though compress already ran.
                return false;
            }
        }
        return  true;
    }

	/**
	 * Unlike writeLabelThumbnail, missing directories are created first and the file name is
	 * chosen by the caller.
	 */
	public static boolean writeLabelImage(String outDir, String fileName, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			File dir = new File(outDir);
			if(!(dir.exists())){
				dir.mkdirs();
			}
			out = new FileOutputStream(outDir+File.separator + fileName);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			// PNG is a lossless format, the compression factor is ignored
		} catch (Exception e) {
			e.printStackTrace();
			return false;

		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return  true;
	}

	public static boolean isExistTempletesInAssets() {
		boolean isExistSaveTemplete = false;
		Context m_Context = BixolonApplication.getAppContext();

		String[] templetesAssetsArray = null;
		try {
			// Any entry under the folder counts; an IOException leaves the result false, sending
			// reads to external storage.
			templetesAssetsArray = m_Context.getResources().getAssets().list("templetes");
			List<String> templetesArrayList = Arrays.asList(templetesAssetsArray);

			if (templetesArrayList.size() > 0)
				isExistSaveTemplete = true;

		} catch (IOException e2) {
			e2.printStackTrace();
		}

		if(isExistSaveTemplete)
			return true;
		else
			return false;
	}

	public static Bitmap getBitmapFromAsset(String filePath) {
		AssetManager assetManager = BixolonApplication.getAppContext().getAssets();

		InputStream istr = null;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(filePath);
			// decodeStream returns null for data it cannot decode, which is passed on as null.
			bitmap = BitmapFactory.decodeStream(istr);

		} catch (IOException e) {
			e.printStackTrace();
			return null;

		}
		finally {
			if (istr != null) {
				try {
					istr.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public static Bitmap cropBitmap(Bitmap bitmap,
									int start_x,
									int start_y,
									int width,
									int height) {

		// createBitmap throws IllegalArgumentException if the rectangle runs past the source
		// bounds.
		return Bitmap.createBitmap(bitmap, start_x, start_y, width, height);
	}

	public static Bitmap cropCenterBitmap(Bitmap src, int dstWidth, int dstHeight) {

		if (src == null) {
			return null;
		}

		int width = src.getWidth();
		int height = src.getHeight();

		// The source is returned unchanged only when both sides are smaller than the target; if
		// just one is smaller it is kept whole while the other is cropped.
		if (width < dstWidth && height < dstHeight) {
			return src;
		}

		int start_x = 0;
		int start_y = 0;

		// Centring offset: 200x100 cropped to 100x100 starts at x 50, y 0.
		if (width > dstWidth) {
			start_x = (width - dstWidth) / 2;
		}

		if (height > dstHeight) {
			start_y = (height - dstHeight) / 2;
		}

		// Each side is capped at the source size; 50x200 to 100x100 gives a 50x100 crop from y 50.
		int corpWidth = dstWidth > width ? width : dstWidth;
		int corpHeight = dstHeight > height ? height : dstHeight;

		return Bitmap.createBitmap(src, start_x, start_y, corpWidth, corpHeight);
	}


	public Bitmap resizeBitmap(Bitmap src, int width, int height) {

		Bitmap output = src;

		if (src.getWidth() != width || src.getHeight() != height) {
			float ratio = 0.0f;

			// The scale comes from the larger target side and the aspect ratio is kept, so the
			// other side may differ from the request. Example: 200x100 to 100x50 gives ratio 0.5
			// and 100x50.
			if (width > height) {
				ratio = (float) width / (float) src.getWidth();
			}
			else {
				ratio = (float) height / (float) src.getHeight();
			}

			float newWidth = (float) src.getWidth() * ratio;
			float newHeight = (float) src.getHeight() * ratio;

			return Bitmap.createScaledBitmap(src, (int) newWidth, (int) newHeight, false);
		}

		return output;
	}

	public static NinePatch createFixedNinePatch(Resources res, Bitmap inputBitmap,
			int innerTop, int innerLeft, int innerBottom, int innerRight, String chunkName) {

		// The chunk marks innerLeft..innerRight and innerTop..innerBottom of the bitmap as the
		// stretchable column and row.
		ByteBuffer buffer = getByteBufferFixed(innerTop, innerLeft, innerBottom, innerRight);

		return new NinePatch(inputBitmap, buffer.array(), chunkName);
	}

	public static ByteBuffer getByteBufferFixed(int innerTop, int innerLeft, int innerBottom, int innerRight) {

		// 84 bytes = 4 header bytes + 7 ints (28) + 4 div ints (16) + 9 colour ints (36); native
		// order because the chunk is read by native code.
		ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
		buffer.put((byte) 0x01); // was translated
		buffer.put((byte) 0x02); // divx size
		buffer.put((byte) 0x02); // divy size
		buffer.put((byte) 0x09); // color size
		buffer.putInt(0); // skip
		buffer.putInt(0); // skip
		buffer.putInt(0); // padding

		buffer.putInt(0); // padding
		buffer.putInt(0); // padding
		buffer.putInt(0); // padding
		buffer.putInt(0); // skip

		// Two x-divs give one stretchable column and two y-divs one stretchable row, making 3 x 3
		// = 9 regions, hence the 9 colours below. Each is NO_COLOR (1), so every region is drawn.
		buffer.putInt(innerLeft); // divx
		buffer.putInt(innerRight);

		buffer.putInt(innerTop); // divy
		buffer.putInt(innerBottom);

		buffer.putInt(1); // color
		buffer.putInt(1); // color
		buffer.putInt(1); // color
		buffer.putInt(1); // color
		buffer.putInt(1); // color
		buffer.putInt(1); // color
		buffer.putInt(1); // color
		buffer.putInt(1); // color
		buffer.putInt(1); // color

		return buffer;
	}
}
