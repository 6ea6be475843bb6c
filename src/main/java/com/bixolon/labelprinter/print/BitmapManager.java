/*
 * Turns an Android Bitmap into monochrome printer bytes. bitmap2printerData computes the scaled
 * height and first tries an OpenCV route (resize, brighten, gray, Floyd-Steinberg). Otherwise it
 * uses the built-in route: bitmap2Bytes scales onto a white RGB_565 canvas, convertToGray makes
 * gray levels and can equalize them, and makeDiffusionImageData quantizes. Both routes produce the
 * same layout, four bytes R,G,B,A per pixel in row-major order with printerWidth pixels per row.
 * That layout is what makeMonoImageData (ESC * 24-dot bands) or makeMonoGsvData (packed raster
 * rows) thresholds into dots.
 */
package com.bixolon.labelprinter.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class BitmapManager {
	private static final String TAG = "BitmapManager";
	private static final boolean D = false;

	/** 
	 * 입력된 비트맵 이미지를 프린터 출력 폭에 맞추어 같은 비율로 리사이징했을 때의 높이를 계산한다. 
	 *  
	 * @param srcBitmap  입력 비트맵
	 * @param printerWidth  프린터 출력 폭
	 * @return   리사이징된 비트맵의 높이 
	 */
	public static int getBitmapHeight(Bitmap srcBitmap, int printerWidth){
	    // Integer division truncates, so an 800x600 bitmap at printerWidth 384 gives 384*600/800 =
	    // 288 rows; a bitmap of width 0 throws ArithmeticException.
	    return printerWidth * srcBitmap.getHeight() / srcBitmap.getWidth();
	}
	
	/** 
	 * 입력된 비트맵 이미지를 프린터 출력 데이터로 변환한다.
	 * OpenCV를 사용할 수 없으면 자체 변환 방식으로 처리한다.
	 *  
	 * @param srcBitmap  기존 비트맵
	 * @param printerWidth  프린터 출력 폭
	 * @param param  10000 이상이면 자체 변환 시 히스토그램 평활화 후 이진 확산(알고리즘 1),
	 * 				미만이면 평활화 없이 4단계 확산(알고리즘 2)을 사용한다.
	 * 				나머지 값은 농도 (0 ~ 100)
	 * @param graphicCommand  true면 ESC * 비트 이미지 데이터, false면 헤더 없는 래스터 데이터
	 * @param useOpenCV  OpenCV 사용 여부
	 * @return    byte[] 프린터 출력데이터 
	 */
	public static byte[] bitmap2printerData(Bitmap srcBitmap, int printerWidth, int param, boolean graphicCommand, boolean useOpenCV){
		int algorithmIndex = 2;
		byte[] data = null;
		boolean color_gray = true;
		// For example, 10030 selects algorithm 1 with histogram equalization and density 30, while
		// 30 selects the four-level algorithm 2 without equalization.
		if(param >= 10000){
			algorithmIndex = 1;
			param -=10000;
		}else{
			color_gray = false;
		}

		int imgHeight = getBitmapHeight(srcBitmap, printerWidth);
		// On the OpenCV route param stays the raw density, both inside bitmap2BytesForOpenCV and
		// for the dot threshold in the packing step below.
		if(useOpenCV){
			data = bitmap2BytesForOpenCV(srcBitmap, printerWidth, imgHeight, param);
		}else{
			// For the built-in conversion param becomes 100 minus the density. It then acts as
			// the white threshold percent, so density 30 gives 70, about 178 of 255.
			param = 100 - param;
		}
		// A null result means the OpenCV path could not load or threw, so the built-in conversion
		// runs instead, with param turned into the white threshold as above.
		if(data == null){
			if(useOpenCV)
				param = 100 - param;
			data = bitmap2Bytes(srcBitmap, printerWidth,imgHeight);
			convertToGray(data, printerWidth, imgHeight, color_gray);
			makeDiffusionImageData(data, printerWidth, imgHeight, algorithmIndex);
		}
        byte[] printData;
        // Both packers read the same RGBA byte layout; only the output framing differs, and the
        // raster form is built without its GS v 0 header.
        if(graphicCommand)
			printData = makeMonoImageData(data, printerWidth, imgHeight, param);
        else
        	printData = makeMonoGsvData(data, printerWidth, imgHeight, param, false);
        return printData;
	}
	
	private static byte[] bitmap2BytesForOpenCV(Bitmap srcBitmap, int printerWidth, int imgHeight, int param){
		byte[] data = null;
		try {
			// Throws ClassNotFoundException when the OpenCV classes are absent; that and a failed
			// initDebug both leave data null, which sends the caller to the built-in route.
			Class.forName("org.opencv.android.OpenCVLoader");
			if(OpenCVLoader.initDebug()){
				Mat srcMat = new Mat();
				Mat tempMat = new Mat();
				Mat grayMat = new Mat();
	
				Utils.bitmapToMat(srcBitmap, srcMat);
				
				// INTER_AREA averages source pixels, which suits shrinking a photo down to the
				// printer width.
				Imgproc.resize(srcMat, tempMat, new Size(printerWidth, imgHeight), 0, 0, Imgproc.INTER_AREA);
				
				// With scale 1.0 and offset param, every channel value is raised by the density,
				// saturating at 255, so a higher density brightens the image before dithering.
				tempMat.convertTo(tempMat, -1, 1.0, param);
				
				Imgproc.cvtColor(tempMat, grayMat, Imgproc.COLOR_RGB2GRAY);
				
				Bitmap grayBitmap = Bitmap.createBitmap(grayMat.cols(), grayMat.rows(), Bitmap.Config.ARGB_8888);
				
				Utils.matToBitmap(grayMat, grayBitmap);
				
				// The same param is the dithering threshold percent, so density 30 gives a
				// threshold of 30*255/100 = 76.
				Bitmap ditheringBitmap = floydSteinberg(grayBitmap, param);
				
				// Redrawing onto a white-filled RGB_565 bitmap gives the same 2-byte pixel format
				// as bitmap2Bytes, so byteBuffer2Bytes can expand either result.
				Bitmap tempBitmap = Bitmap.createBitmap(ditheringBitmap.getWidth(), ditheringBitmap.getHeight(), 
						Bitmap.Config.RGB_565);
		        Paint paint = new Paint();
		        paint.setDither(false);

		        Paint whitePaint = new Paint();
		        whitePaint.setColor(Color.WHITE);

		        Canvas bitmapCanvas = new Canvas();
		        bitmapCanvas.setBitmap(tempBitmap);

		        bitmapCanvas.drawRect(0, 0, printerWidth, imgHeight, whitePaint); // erase with white not to notice the background color
		        bitmapCanvas.drawBitmap(ditheringBitmap, 0, 0, paint);
		        if(ditheringBitmap.hashCode() != srcBitmap.hashCode()) 
		        	ditheringBitmap.recycle();
		        
		        // RGB_565 stores 2 bytes per pixel, so the buffer holds exactly one scaled frame.
		        ByteBuffer buffer = ByteBuffer.allocate(printerWidth * imgHeight * 2);
		        tempBitmap.copyPixelsToBuffer(buffer);
		        if(srcBitmap.hashCode() != tempBitmap.hashCode()) 
		        	tempBitmap.recycle();
		        // copyPixelsToBuffer advances the position; rewinding makes remaining() report the
		        // full pixel byte count.
		        buffer.position(0);

		        data = byteBuffer2Bytes(buffer, buffer.remaining(), printerWidth, imgHeight);;
		        buffer.clear();
			}
		} catch (ClassNotFoundException | UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		return data;
	}
	

	/**
	 * Dithers a bitmap to pure black and white; a pixel becomes white when its luminance plus
	 * carried error reaches param*255/100.
	 */
	public static Bitmap floydSteinberg(Bitmap bitmap, int param){
		Bitmap dithered = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),bitmap.getConfig());
		int threshold = (param*255/100);

		// Carried error is indexed [x][y], while the row copies are indexed [y][x]; the loops
		// below stop one row and one column short of the edge so the j+1 and i+1 writes stay in
		// range.
		int [][]oldPixel = new int[bitmap.getWidth()][bitmap.getHeight()];
		int [][]currentPixel = new int[bitmap.getHeight()][bitmap.getWidth()];

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int []pixels =  new int[bitmap.getWidth()*bitmap.getHeight()];
		int []monoPixel = new int[2];
		// The output starts as a copy of the source, so the first and last columns and the last
		// row keep their source pixels.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		for(int i=0;i<(height-1);i++) {
			bitmap.getPixels(currentPixel[i], 0, width, 0, i, width, 1);
		}
		for(int i=0;i<(height-1);i++) {
			int oldpixel;
			int alpha = 0;
			int value = 0;
			for(int j=1;j<(width-1);j++) {
				alpha = currentPixel[i][j]>>>24;
				// Rec. 709 luminance weights applied to the red, green and blue fields of the ARGB
				// int.
				value = (int)(0.2126*((currentPixel[i][j]>>16)&0xFF) + 0.7152*((currentPixel[i][j]>>8)&0xFF) + 0.0722*((currentPixel[i][j]>>0)&0xFF));

				oldpixel = value+oldPixel[j][i];
				// Below the threshold the pixel goes black and its whole value is carried on as
				// error; otherwise it goes white and carries value-255, which is negative for
				// values under 255.
				if(oldpixel<threshold) {
					monoPixel[0] = 0;
					monoPixel[1] = oldpixel;				//new pixel value
				}
				else {
					monoPixel[0] = 255;
					monoPixel[1] = oldpixel - 255;	//quant error
				}
				// Error is split 7/16 right, 3/16 down-left, 5/16 down, 1/16 down-right, each
				// share truncated by integer division.
				oldPixel[j+1][i] += 7*monoPixel[1]/16;
				oldPixel[j-1][i+1] += 3*monoPixel[1]/16;
				oldPixel[j][i+1] += 5*monoPixel[1]/16;
				oldPixel[j+1][i+1] += monoPixel[1]/16;

				// The source alpha is kept and only the color becomes 0 or 255.
				pixels[j+i*width] = Color.argb(alpha,monoPixel[0],monoPixel[0],monoPixel[0]);
			}
		}
		dithered.setPixels(pixels, 0, width, 0, 0, width, height);

		return dithered;
	}

	/**
	 * Scales to printerWidth x height and draws onto white so transparent areas come out white
	 * rather than black, then returns the RGBA byte layout.
	 */
	private static byte[] bitmap2Bytes(Bitmap srcBitmap, int printerWidth, int height){
		Bitmap bitmap = Bitmap.createScaledBitmap(srcBitmap, printerWidth, height, true);
        Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), 
				Bitmap.Config.RGB_565);
        Paint paint = new Paint();
        paint.setDither(false);
        
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        
        Canvas bitmapCanvas = new Canvas();
       
        bitmapCanvas.setBitmap(tempBitmap);
        
        // Filling the canvas with white first makes transparent pixels of the scaled bitmap print
        // as white.
        bitmapCanvas.drawRect(0, 0, printerWidth, height, whitePaint); // erase with white not to notice the background color
        bitmapCanvas.drawBitmap(bitmap, 0, 0, paint);
        
        // createScaledBitmap returns the caller's bitmap itself when no scaling is needed.
        if(bitmap != srcBitmap)
        	bitmap.recycle();
       
        ByteBuffer buffer = ByteBuffer.allocate(printerWidth * height * 2);
        tempBitmap.copyPixelsToBuffer(buffer);
        // Safe to recycle here because the pixel bytes are already copied into the buffer.
        tempBitmap.recycle();
        buffer.position(0);
        
        byte [] data;
        data = byteBuffer2Bytes(buffer, buffer.remaining(), printerWidth, height);;
        buffer.clear();
        
        return data;
	}
	
	/**
	 * Expands RGB_565 pixels, two bytes each with the low byte first, into four bytes R,G,B,A;
	 * length is expected to be printerWidth*height*2 so the output array is filled exactly.
	 */
	public static byte[] byteBuffer2Bytes(ByteBuffer buffer, int length, int printerWidth, int height){
		byte[] buf_img = new byte[printerWidth*height*4];
		int buf_img_index = 0;
		for(int i=0; i<length; i+=2){
			int color = ((buffer.get(i+1) & 0xFF) << 8) | (buffer.get(i) & 0xFF);              
			
			// RGB565 -> RGBA8888
			buf_img[buf_img_index++] = (byte)(((color & 0xF800) >> 8) + 0x04);          
			// The 6-bit green field shifted into the top bits spans 0 to 252, and adding 2 centers
			// it; red and blue use 5 bits and add 4, so white 0xFFFF becomes 252,254,252 and black
			// becomes 4,2,4.
			buf_img[buf_img_index++] = (byte)(((color & 0X07E0) >> 3) + 0x02); 
			buf_img[buf_img_index++] = (byte)(((color & 0X001F) << 3) + 0x04); 
			buf_img[buf_img_index++] = (byte)(0xFF); //alpha
		}
		
		return buf_img;
	}

	/**
	 * Replaces R, G and B of each pixel in place with their weighted luminance and leaves alpha
	 * alone; when useColor is true it also spreads the levels by histogram equalization.
	 */
	public static void convertToGray(byte[] imgData, int printerWidth, int height, boolean useColor)
	{
	    double redFactor = .2125;
	    double greenFactor = .7154;
	    double blueFactor = .0721;
	    float scale;

	    int r;
	    int g;
	    int b;
	    byte grey;
	    int[] histogram = new int[256]; // set up an array for the histogram of brightness
	    int totalPixelCount = printerWidth * height;

	    for (int y = 0; y < height; y++) 
	    {
	        for (int x = 0; x < printerWidth; x++)
	        {
	        	int currentIndex = (y * printerWidth + x)*4;
	        	r = imgData[currentIndex+0] & 0xFF;
	        	g = imgData[currentIndex+1] & 0xFF;
	        	b = imgData[currentIndex+2] & 0xFF;
	        	
	            // Calculate the weighted luminance
	            grey = (byte) (redFactor * r + greenFactor * g + blueFactor * b);
	            imgData[currentIndex+0] = grey;
	            imgData[currentIndex+1] = imgData[currentIndex+0];
	            imgData[currentIndex+2] = imgData[currentIndex+0];
	            // The cast to byte wraps values above 127 to negatives, so & 0xFF restores the
	            // 0-255 index.
	            histogram[grey & 0xFF]++;
	        }
	    }
	    if(useColor == true){
	    	// histogram equalization
	    	scale = (float) (255.0 / totalPixelCount);
	    	// Turns the histogram into a running total, so histogram[v] becomes the count of
	    	// pixels at level v or darker.
	    	for (int i = 1; i < 256; i++) 
		    { 
		        histogram[i] += histogram[i - 1];
		    }

		    for (int y = 0; y < height; y++) 
		    {
		        for (int x = 0; x < printerWidth; x++)
		        {
		        	int currentIndex = (y * printerWidth + x)*4;
		            // Maps each level through the running total; with 100 pixels of which 40 are
		            // at level 10 or darker, level 10 becomes round(40*2.55) = 102.
		            imgData[currentIndex+0] = (byte)Math.round(histogram[imgData[currentIndex+0] & 0xFF] * scale);
		            if(imgData[currentIndex+0] > 255) imgData[currentIndex+0] = (byte) 0xFF;

		            imgData[currentIndex+1] = imgData[currentIndex+0];
		            imgData[currentIndex+2] = imgData[currentIndex+0];
		        }
		    }
	    }
	}

	
	
	/**
	 * Quantizes the gray level in the red byte of each pixel, pushes the rounding error onto
	 * unvisited neighbours, and writes the new level to R, G and B; algIdx 2 gives 4 levels, 3
	 * gives 8, and anything else gives black or white at 128.
	 */
	public static void makeDiffusionImageData(byte [] imgData, int printerWidth, int height, int algIdx){
		double d1 = 0.0625, d3 = 0.1875, d5 = 0.3125, d7 = 0.4375;
		for (int y = 0; y < height; y++) 
	    {
	        for (int x = 0; x < printerWidth; x++)
	        {
	        	int error;
	        	int currentIndex = (printerWidth * y + x)*4;
	        	int index = 0;
	        	int value = 0;
	        	int newValue = 0;
	        	double modifiedValue = 0;

	        	// The byte is signed, so adding 256 recovers values from 128 to 255.
	        	if(imgData[currentIndex] < 0)
	        		value = imgData[currentIndex]+256;
	        	else
	        		value = imgData[currentIndex];
	        	
	        	switch(algIdx){
	        		case 2: {
	        			// Levels become 32, 96, 160 or 224; for example 200 gives 3*64+32 = 224
	        			// with error -24.
	        			newValue = (byte)(value/64)*64+32; // 4 levels
	        			break;
	        		}
	        		case 3: {
	        			newValue = (byte) (value/32)*32+16; // 8 levels
	        			break;
	        		}
	        		case 1:
	        		default: {
	        			if (value < 128) {
	        				newValue = 0;
	        	        } else {
	        	        	newValue = 255;
	        	        }
	        			break;
	        		}
	        	}
	        	// The error is positive when the pixel was rounded down, so neighbours get
	        	// brighter, and negative when it was rounded up.
	        	error = value - newValue;
	        	imgData[currentIndex] = (byte)newValue;

	        	// Floyd-Steinberg error diffusion
	        	if(x+1 < printerWidth) {
	        		index = (y*printerWidth+(x+1))*4;
	        		// Neighbours are read as unsigned and receive 7/16 of the error in double
	        		// precision.
	        		modifiedValue = (imgData[index] & 0xFF) + error * d7;
	        		// The result is clamped to 0..255 before it is stored back as a byte, so a
	        		// large error cannot wrap the neighbour's value.
	        		if (modifiedValue < 0) {
	        		    modifiedValue = 0;
	        		} else if (modifiedValue >= 0 && modifiedValue < 255) {
	        		    modifiedValue = Math.round(modifiedValue);
	        		}  else {
	        		    modifiedValue = 255;
	        		}
	        		imgData[index] = (byte)modifiedValue;
	        	}
	        	// The down-left share goes only to columns 1 and up, which holds only when x is at
	        	// least 2.
	        	if(y+1 < height && x-1 > 0) {
	        		index = ((y+1)*printerWidth+(x-1))*4;
	        		modifiedValue = (imgData[index] & 0xFF) + error * d3;
	        		if (modifiedValue < 0) {
	        		    modifiedValue = 0;
	        		} else if (modifiedValue >= 0 && modifiedValue < 255) {
	        		    modifiedValue = Math.round(modifiedValue);
	        		}  else {
	        		    modifiedValue = 255;
	        		}
	        		imgData[index] = (byte)modifiedValue;
	        	}
	        	if(y+1 < height) {
	        		index = ((y+1)*printerWidth+x)*4;
	        		modifiedValue = (imgData[index] & 0xFF) + error * d5;
	        		if (modifiedValue < 0) {
	        		    modifiedValue = 0;
	        		} else if (modifiedValue >= 0 && modifiedValue < 255) {
	        		    modifiedValue = Math.round(modifiedValue);
	        		}  else {
	        		    modifiedValue = 255;
	        		}
	        		imgData[index] = (byte)modifiedValue;
	        	}
	        	if(y+1 < height && x+1 < printerWidth) {
	        		index = ((y+1)*printerWidth+(x+1))*4;
	        		modifiedValue = (imgData[index] & 0xFF) + error * d1;
	        		if (modifiedValue < 0) {
	        		    modifiedValue = 0;
	        		} else if (modifiedValue >= 0 && modifiedValue < 255) {
	        		    modifiedValue = Math.round(modifiedValue);
	        		}  else {
	        		    modifiedValue = 255;
	        		}
	        		imgData[index] = (byte)modifiedValue;
	        	}

	        	imgData[currentIndex+0] = (byte)newValue;
	        	imgData[currentIndex+1] = imgData[currentIndex + 0];
	        	imgData[currentIndex+2] = imgData[currentIndex + 0];
			}
		}
	}

	/**
	 * Returns 0 (no dot) only when all three channels are strictly above param percent of 255; for
	 * example, with param 70 the cut is 178, so 224 stays white and 160 prints a dot.
	 */
	private static byte getMonoDot (byte r, byte g, byte b, int param) {
		byte dot = 0x01;
		int value = param*255/100;
		
		/*0 = white*/
		if((byte2Int(r)-value) >0&&(byte2Int(g)-value) >0&&(byte2Int(b)-value) >0)
			dot = 0x00;
		
		return dot;
	}
	
	/**
	 * Builds ESC * data in 24-dot mode 33. Each band of 24 rows has a 5-byte header, 3 bytes per
	 * column with the top pixel in the high bit, and an ESC J 24 feed.
	 */
	public static byte[] makeMonoImageData(byte[] imgData, int printerWidth, int height, int param) {
		int bytesOfChartOneLine = 24;// dots per band: 3 bytes of 8 vertical dots per column
		// There are printerWidth*3+8 bytes per band and height/24 bands rounded up; width 384 and
		// height 50 give 3*(1152+8) = 3480 bytes.
		int totalByteCount = (((printerWidth * 3 + 5 + 3)* (height/bytesOfChartOneLine + ((height%bytesOfChartOneLine!=0)? 1 : 0))));
		byte[] buf_img = new byte[totalByteCount];
		byte[] bytes = new byte[bytesOfChartOneLine];
		int buf_img_index = 0;

		
		for(int driver_line_index = 0; driver_line_index < height; driver_line_index += bytesOfChartOneLine)
		{
			buf_img[buf_img_index++] = (byte)0x1B; //dot command1
			buf_img[buf_img_index++] = (byte)0x2A; //dot command2
			buf_img[buf_img_index++] = (byte)0x21; //dot command3 
			// The column count is sent low byte first, then high byte.
			buf_img[buf_img_index++] = (byte)(printerWidth%256);	//width  data count
			buf_img[buf_img_index++] = (byte)(printerWidth/256);  
			for(int x = 0; x < printerWidth; x++) {
									
				for(int y = 0; y < 24; y++) {
					int index = 0;
					int y2 = driver_line_index + y;
					int fixed_index = 0;
					// Rows past the image bottom in the last band are padded with 0, meaning no
					// dot.
					if(y2 < height) {
						index = (printerWidth * y2 + x)*4 ;
						
						byte convertedDot = getMonoDot(imgData[index+fixed_index + 0], 
											imgData[index+fixed_index + 1], 
											imgData[index+fixed_index + 2], param);
						if(convertedDot == 0x01) {
							bytes[y] = (byte)0x01;
						}else {
							bytes[y] = (byte)0x00;
						}
					}else
					{
						bytes[y] = 0x00;
					}
				}
				// Packs the three groups of eight vertical dots, with the first row of each group
				// in bit 7.
				byte first_byte = (byte)	(((bytes[0+0]==0x01) ? 0x80 : 0x00) |
											((bytes[0+1]==0x01) ? 0x40 : 0x00) | 
											((bytes[0+2]==0x01) ? 0x20 : 0x00) | 
											((bytes[0+3]==0x01) ? 0x10 : 0x00) | 
											((bytes[0+4]==0x01) ? 0x08 : 0x00) | 
											((bytes[0+5]==0x01) ? 0x04 : 0x00) | 
											((bytes[0+6]==0x01) ? 0x02 : 0x00) | 
											((bytes[0+7]==0x01) ? 0x01 : 0x00)); 
				
				byte second_byte = (byte)	( ((bytes[8+0]==0x01) ? 0x80 : 0x00) | 
											((bytes[8+1]==0x01) ? 0x40 : 0x00) | 
											((bytes[8+2]==0x01) ? 0x20 : 0x00) | 
											((bytes[8+3]==0x01) ? 0x10 : 0x00) | 
											((bytes[8+4]==0x01) ? 0x08 : 0x00) | 
											((bytes[8+5]==0x01) ? 0x04 : 0x00)| 
											((bytes[8+6]==0x01) ? 0x02 : 0x00)| 
											((bytes[8+7]==0x01) ? 0x01 : 0x00));
				
				byte third_byte = (byte)	(((bytes[16+0]==0x01) ? 0x80 : 0x00) |
											((bytes[16+1]==0x01) ? 0x40 : 0x00) | 
											((bytes[16+2]==0x01) ? 0x20 : 0x00) | 
											((bytes[16+3]==0x01) ? 0x10 : 0x00) | 
											((bytes[16+4]==0x01) ? 0x08 : 0x00) | 
											((bytes[16+5]==0x01) ? 0x04 : 0x00) |
											((bytes[16+6]==0x01) ? 0x02 : 0x00)|
											((bytes[16+7]==0x01) ? 0x01 : 0x00));
				
				buf_img[buf_img_index++] = first_byte;
				buf_img[buf_img_index++] = second_byte;
				buf_img[buf_img_index++] = third_byte;
			}
			// ESC J 24 feeds the paper 24 dots so the next band prints directly below.
			buf_img[buf_img_index++] = 0x1B;
			buf_img[buf_img_index++] = 0x4A;
			buf_img[buf_img_index++] = 0x18;
		}
		
		return buf_img;
	}

	/**
	 * Renders value as 32 binary digits with leading zeros, in groups of four separated by spaces;
	 * 5 ends with "0101 ". For 0, one extra digit is built, and only the first 32 are used.
	 */
	public static String log(int value)
	{
		String logStr = "";
		String str = "";
		for(int i=0; i < Integer.numberOfLeadingZeros(value); i++)
			str += "0";
		str += Integer.toBinaryString(value);
		for(int i=0; i < 4*8; i += 4)
			logStr += str.substring(i, i+4) + " ";
		return logStr;
	}
	
	/**
	 * Bytes per row rounded up; 384 gives 48 and 390 gives 49.
	 */
	public static int bytesOfWidth(int printerWidth)
	{
		return (printerWidth/8 + ((printerWidth%8)!=0 ? 1 : 0));
	}
	
	/**
	 * Packs one bit per pixel, eight pixels per byte with the leftmost in bit 7. Each row is
	 * padded to whole bytes, and the GS v 0 header (mode 0, width in bytes, height in rows) is
	 * added only when addHeadData is set.
	 */
	public static byte[] makeMonoGsvData(byte[] imgData, int printerWidth, int height, int param, boolean addHeadData) {
		int bytesOfOneLine = bytesOfWidth(printerWidth);

		byte[] buf_img;

		int buf_img_index = 0;
		
		if(addHeadData){
			buf_img = new byte[bytesOfOneLine * height + 8];
			buf_img[buf_img_index++] = (byte)0x1D; //Command1
			buf_img[buf_img_index++] = (byte)0x76; //Command2
			buf_img[buf_img_index++] = (byte)0x30; //Command3 
			buf_img[buf_img_index++] = (byte)0x00;	//mode
			
			buf_img[buf_img_index++] = (byte)(bytesOfOneLine % 256);	//width  data count
			buf_img[buf_img_index++] = (byte)(bytesOfOneLine / 256);  

			buf_img[buf_img_index++] = (byte)(height % 256);	//height data count
			buf_img[buf_img_index++] = (byte)(height / 256);
		}
		else{
			// The new array starts zeroed, so only dot bits need to be added below.
			buf_img = new byte[bytesOfOneLine * height];
		}
		
		byte dotGsv = 0x00;
		for(int y = 0; y < height; y ++)
		{
			int bit_index = 0;
			for(int x = 0; x < printerWidth; x ++) {
				int index = 0;
				int fixed_index = 0;
				index = (printerWidth * y + x)*4 ;	
				int r,g,b;
				if(imgData[index+fixed_index + 0] < 0) r = imgData[index+fixed_index + 0] + 256;
				else r = imgData[index+fixed_index + 0];
				
				if(imgData[index+fixed_index + 1] < 0) g = imgData[index+fixed_index + 1] + 256;
				else g = imgData[index+fixed_index + 1];
				
				if(imgData[index+fixed_index + 2] < 0) b = imgData[index+fixed_index + 2] + 256;
				else b = imgData[index+fixed_index + 2];
				
				// White requires each channel to be at least the threshold; with param 0 every
				// pixel becomes a dot.
				byte dot = (byte)(((param != 0) && (r >= (int)(param*255.0/100.0)) &&(g >= (int)(param*255.0/100.0)) &&(b >= (int)(param*255.0/100.0))) ? 0x00 : 0x01);

				if(dot != 0x00)
				{
					// Adding the bit into a zeroed position works like OR, since each bit of a
					// byte is set at most once.
					dotGsv = (byte)((buf_img[buf_img_index] & 0xFF) + (dot<<(7 - (x%8))));
					buf_img[buf_img_index] = dotGsv;
				}
				// x%8 and bit_index stay equal because each row starts on a fresh byte.
				if(bit_index == 7)
				{
					buf_img_index++;
					bit_index = 0;
				}
				else
				{
					bit_index++;
				}
			}
			// For a width that is not a multiple of 8, this skips the rest of the last byte; width
			// 10 gives two bytes per row, the second holding bits 7 and 6.
			if(bit_index != 0)
			{
				buf_img_index++;
			}
		}
		
		return buf_img;
	}
	
	/**
	 * Writes the bitmap as PNG; creates the directory first, and prints any error to the stack
	 * trace instead of throwing.
	 */
	public static void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath, String filename) {

		File file = new File(strFilePath);
		if (!file.exists())
			file.mkdirs();

		// The path is simple string concatenation, so strFilePath needs its own trailing separator
		// for the file to land inside the directory.
		File fileCacheItem = new File(strFilePath + filename);
		OutputStream out = null;

		try {
			fileCacheItem.createNewFile();
			out = new FileOutputStream(fileCacheItem);

			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing in finally releases the stream even when compress or file creation
				// throws.
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Masks off sign extension so a byte reads as 0 to 255.
	 */
	static int byte2Int(byte b) {
		return b & 0xFF;
	}

}
