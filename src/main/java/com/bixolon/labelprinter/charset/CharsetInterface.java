/*
 * Defines integer codepage constants and maps a small selector value to one of them.
 * returnNewCodepage turns selectors 0 to 22 into the single-byte codepages in the exact order they
 * are declared here. It maps several character codes to multibyte codepages or to Khmer, and sends
 * every other value to CP437.
 */
package com.bixolon.labelprinter.charset;

public class CharsetInterface {
	public static final int CODEPAGE_CP437 = 437;
	public static final int CODEPAGE_CP850 = 850;
	public static final int CODEPAGE_CP852 = 852;
	public static final int CODEPAGE_CP860 = 860;
	public static final int CODEPAGE_CP863 = 863;
	public static final int CODEPAGE_CP865 = 865;
	public static final int CODEPAGE_WPC1252 = 1252;
	public static final int CODEPAGE_CP865_1252 = 8651252;
	public static final int CODEPAGE_CP857 = 857;
	public static final int CODEPAGE_CP737 = 737;
	public static final int CODEPAGE_WPC1250 = 1250;
	public static final int CODEPAGE_WPC1253 = 1253;
	public static final int CODEPAGE_WPC1254 = 1254;
	public static final int CODEPAGE_CP855 = 855;
	public static final int CODEPAGE_CP862 = 862;
	public static final int CODEPAGE_CP866 = 866;
	public static final int CODEPAGE_WPC1251 = 1251;
	public static final int CODEPAGE_WPC1255 = 1255;
	public static final int CODEPAGE_CP928 = 928;
	public static final int CODEPAGE_CP864 = 864;
	public static final int CODEPAGE_CP775 = 775;
	public static final int CODEPAGE_WPC1257 = 1257;
	public static final int CODEPAGE_CP858 = 858;

	/**
	 * Multibyte and Unicode constants; none of the three UTF values is ever returned by
	 * returnNewCodepage.
	 */
	public static final int CODEPAGE_BIG5 = 950;
	public static final int CODEPAGE_GB2312 = 936;
	public static final int CODEPAGE_KSC5601 = 949;
	public static final int CODEPAGE_SHIFTJIS = 932;
	public static final int CODEPAGE_UTF8 = 65001;
	public static final int CODEPAGE_UTF16 = 997;
	public static final int CODEPAGE_UTF32 = 12000;

	/**
	 * Of this group, only CODEPAGE_KHMER can come out of returnNewCodepage, through the '*'
	 * selector.
	 */
	public static final int CODEPAGE_KATAKANA = 1;
	public static final int CODEPAGE_FARSI = 27; // Farsi
	public static final int CODEPAGE_THAI14 = 31;
	public static final int CODEPAGE_HEBREW_OLD = 32; // Hebrew
	public static final int CODEPAGE_THAI18 = 35; // Thai18
	public static final int CODEPAGE_THAI42 = 23;
	public static final int CODEPAGE_THAI11 = 34;
	public static final int CODEPAGE_THAI16 = 39;
	public static final int CODEPAGE_TCVN3 = 49;
	public static final int CODEPAGE_TCVN3_CAPITAL = 50;
	public static final int CODEPAGE_LATIN9 = 48;
	public static final int CODEPAGE_VISCII = 51; // VietNam
	public static final int CODEPAGE_KHMER = 42; // Khmer

	/**
	 * Never fails: any unlisted selector, including negatives, yields CP437. For example, selector
	 * 7 returns CODEPAGE_CP865_1252 and selector 23 falls to the default.
	 */
	public static int returnNewCodepage(int cdp) {
		int codepage;

		switch (cdp) {
		case 0:
			codepage = CODEPAGE_CP437;
			break;
		case 1:
			codepage = CODEPAGE_CP850;
			break;
		case 2:
			codepage = CODEPAGE_CP852;
			break;
		case 3:
			codepage = CODEPAGE_CP860;
			break;
		case 4:
			codepage = CODEPAGE_CP863;
			break;
		case 5:
			codepage = CODEPAGE_CP865;
			break;
		case 6:
			codepage = CODEPAGE_WPC1252;
			break;
		case 7:
			codepage = CODEPAGE_CP865_1252;
			break;
		case 8:
			codepage = CODEPAGE_CP857;
			break;
		case 9:
			codepage = CODEPAGE_CP737;
			break;
		case 10:
			codepage = CODEPAGE_WPC1250;
			break;
		case 11:
			codepage = CODEPAGE_WPC1253;
			break;
		case 12:
			codepage = CODEPAGE_WPC1254;
			break;
		case 13:
			codepage = CODEPAGE_CP855;
			break;
		case 14:
			codepage = CODEPAGE_CP862;
			break;
		case 15:
			codepage = CODEPAGE_CP866;
			break;
		case 16:
			codepage = CODEPAGE_WPC1251;
			break;
		case 17:
			codepage = CODEPAGE_WPC1255;
			break;
		case 18:
			codepage = CODEPAGE_CP928;
			break;
		case 19:
			codepage = CODEPAGE_CP864;
			break;
		case 20:
			codepage = CODEPAGE_CP775;
			break;
		case 21:
			codepage = CODEPAGE_WPC1257;
			break;
		case 22:
			codepage = CODEPAGE_CP858;
			break;
		// Character cases match the char's code; 'm' is 109 and '*' is 42. Every listed character
		// therefore exceeds 22 and cannot collide with the numeric selectors.
		case 'm':
			codepage = CODEPAGE_GB2312;
			break;
		// Seven selectors share KSC5601: 'K' and 'a' through 'f'.
		case 'K':
		case 'a':
		case 'b':
		case 'c':
		case 'd':
		case 'e':
		case 'f':
			codepage = CODEPAGE_KSC5601;
			break;
		case 'J':
		case 'j':
			codepage = CODEPAGE_SHIFTJIS;
			break;
		case 'B':
		case 'n':
			codepage = CODEPAGE_BIG5;
			break;
		// 'G' and 'm' both lead to GB2312.
		case 'G':
			codepage = CODEPAGE_GB2312;
			break;
		case '*':
			codepage = CODEPAGE_KHMER;
			break;
		default:
			codepage = CODEPAGE_CP437;
			break;
		}
		return codepage;
	}
}
