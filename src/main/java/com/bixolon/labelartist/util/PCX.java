/*
 * Turns an Android Bitmap into a one-bit-per-pixel PCX image in a byte array. createMonochromePCX
 * thresholds each pixel to 0x00 or 0xFF through rgbToMonoChroem. For each row it packs eight
 * pixels to a byte with pcxPixelToPlanes, pads the row to an even byte count, and run-length
 * encodes it with pcxPackPlanes. The encoded rows follow the 128-byte header from createPCXHeader,
 * and the header and the row packer share one bytes-per-line value that equals the padded row
 * length.
 */
package com.bixolon.labelartist.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public class PCX {
	private static String TAG = "UtilForPCX";
	
	public byte[] createMonochromePCX(Bitmap bitmap){
		byte[] pixeldata = rgbToMonoChroem(bitmap);
		int pixel_position = 0;
		// bytes per line, rounded up to an even count
		int compare_pixel_byte = (((bitmap.getWidth() + 7) >> 3) + 1) & 0xFFFFFFFE;
		int print_width = bitmap.getWidth();
		int print_height = bitmap.getHeight();
		
		ArrayList<Byte> pixel_line = new ArrayList<Byte>();
		ArrayList<Byte> pixel_byte = new ArrayList<Byte>();
		ArrayList<Byte> pixel_plane = null;
		ArrayList<Byte> packing_plane = null;
		
			for (int i = 0; i < print_height ; i++) {
			pixel_line.clear();
			if (pixel_plane != null)
				pixel_plane.clear();
			
				for (int j = 0; j < print_width; j++) {
					pixel_position = (j + i * print_width);
					pixel_line.add(pixeldata[pixel_position]);
				}
				
				pixel_plane = pcxPixelToPlanes(pixel_line, print_width, 0);
				// Padding brings the row to compare_pixel_byte bytes, which is the count
				// pcxPackPlanes reads. For example, width 20 packs to 3 bytes, one 0xFF is added,
				// and (((20+7)>>3)+1) & 0xFFFFFFFE gives 4.
				if ((pixel_plane.size() % 2) != 0) {
					pixel_plane.add((byte) 0xff);
				}

				packing_plane = pcxPackPlanes(pixel_plane, compare_pixel_byte);
				StringBuilder sb = new StringBuilder();
				Iterator<Byte> iterator = packing_plane.iterator();
				while (iterator.hasNext()) {
		            sb.append(String.format("%02x", iterator.next()));
		        }
				pixel_byte.addAll(packing_plane);
		}
			byte[] headr = createPCXHeader(bitmap);
			ByteBuffer alloc = ByteBuffer.allocate(headr.length + pixel_byte.size());
			alloc.put(headr);
			for (Byte by : pixel_byte) {
				alloc.put(by);
		    }
		return alloc.array();
	}
	
	private byte[] createPCXHeader(Bitmap bitmap){
		byte[] pcx_header = new byte[128];
		int print_width = bitmap.getWidth();
		int print_height = bitmap.getHeight();
		int compare_pixel_byte = (((bitmap.getWidth() + 7) >> 3) + 1) & 0xFFFFFFFE;
		
		pcx_header[0] = 0x0a;
		pcx_header[1] = 0x05;
		pcx_header[2] = 0x01;
		pcx_header[3] = 0x01;
		pcx_header[4] = 0x00;
		pcx_header[5] = 0x00;
		pcx_header[6] = 0x00;
		pcx_header[7] = 0x00;
		// Xmax and Ymax hold one less than the size, low byte first, so a width of 300 stores 299
		// as 0x2B, 0x01.
		pcx_header[8] = (byte) ((print_width - 1) % 256);
		pcx_header[9] = (byte) ((print_width - 1) / 256);
		pcx_header[10] = (byte) ((print_height - 1) % 256);
		pcx_header[11] = (byte) ((print_height - 1) / 256);
		pcx_header[12] = 0x48;
		pcx_header[13] = 0x00;
		pcx_header[14] = 0x48; 
		pcx_header[15] = 0x00;
		pcx_header[16] = (byte) 0x00;
		pcx_header[17] = (byte) 0x00;
		pcx_header[18] = (byte) 0x00;
		// Palette entry 0 is black and entry 1 is white, the colours for clear and set bits.
		pcx_header[19] = (byte) 0xFF;
		pcx_header[20] = (byte) 0xFF;
		pcx_header[21] = (byte) 0xFF;
		pcx_header[64] = 0x00;
		pcx_header[65] = 0x01;
		pcx_header[66] = (byte) (compare_pixel_byte % 256);
		pcx_header[67] = (byte) (compare_pixel_byte / 256);
		pcx_header[68] = (byte) 0x00;
		pcx_header[69] = (byte) 0x00;
		

		return pcx_header;
	}
	
	private byte[] rgbToMonoChroem(Bitmap bit){
		int height = bit.getHeight();
		int width = bit.getWidth();
		int mono = 0;
		int size = width * height;
		ByteBuffer rgbByte = ByteBuffer.allocate(size);
		
		rows:
		for (int h = 0; h < height; h++) {
			for (int w = 0; w < width; w++) {
				try {
					int rgb = bit.getPixel(w, h);
					mono = (int)(Color.red(rgb) * 0.299 + Color.green(rgb) * 0.587 + Color.blue(rgb) * 0.114);
					rgbByte.put((mono < 128) ? (byte) 0 : (byte) 0xff);
				} catch (Exception e) {
					// An unreadable pixel ends the whole conversion, and the bytes not yet written
					// stay 0 because ByteBuffer.allocate zero-fills.
					Log.e(TAG, e.toString());
					break rows;
				}
			}
		}
		
		return rgbByte.array();
	}

	private ArrayList<Byte> pcxPixelToPlanes(ArrayList<Byte> pixel_line, int pixel_line_length, int bit){
		ArrayList<Byte> pcx_data = new ArrayList<Byte>();
		// The only caller passes 0, so the mask is 1: a 0xFF pixel gives 1 and sets a bit, while a
		// 0x00 pixel leaves it clear.
		int bit_position = 1 << bit;
		int bit_count = 7;
		byte msb_byte = 0;
		int array_size = pixel_line_length;

		for (int i = 0; i < array_size; i++) {
			if (bit_count < 0) {
				pcx_data.add(msb_byte);
				msb_byte = 0;
				bit_count = 7;
			}

			if ((pixel_line.get(i) & bit_position) == 1) {
				// Bits fill from bit 7 down, so the leftmost of each group of eight pixels becomes
				// the most significant bit.
				msb_byte |= 1 << bit_count;
			}
			bit_count--;
		}
		// flush the last byte whenever it holds any pixel bits
		if (bit_count < 7) {
			pcx_data.add(msb_byte);
		}
		return pcx_data;
	}
	
	/**
	 * Reads exactly compare_byte entries, so packingData must hold at least that many and never be
	 * empty. Equal bytes form runs of at most 63. A run longer than one, or a lone byte with its
	 * top two bits set, is written as 0xC0|count followed by the byte, and any other byte is
	 * written alone. For example, FF FF FF 00 becomes C3 FF 00, and a lone FF becomes C1 FF.
	 */
	private ArrayList<Byte> pcxPackPlanes(ArrayList<Byte> packingData, int compare_byte){
		ArrayList<Byte> pcxPackingData = new ArrayList<Byte>();
		byte temp_byte;
		byte check_byte;
		int print_byte_cnt = 1;
		temp_byte = packingData.get(0);
		for (int i = 1; i < compare_byte; i++) {
			check_byte = packingData.get(i);

			if ((check_byte != temp_byte) || (print_byte_cnt >= 63)) {
				if ((print_byte_cnt > 1) || ((temp_byte & 0xC0) == 0xC0)) {
					pcxPackingData.add((byte) (0xC0 | print_byte_cnt));
				}
				pcxPackingData.add(temp_byte);
				temp_byte = check_byte;
				print_byte_cnt = 1;
			} else {
				print_byte_cnt++;
			}
		}
		// Writes the final run, which the loop leaves pending.
		if ((print_byte_cnt > 1) || ((temp_byte & 0xC0) == 0xC0)) {
			pcxPackingData.add((byte) (0xC0 | print_byte_cnt));
		}
		pcxPackingData.add(temp_byte);

		return pcxPackingData;
	}
}
