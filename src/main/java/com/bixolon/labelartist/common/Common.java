/*
 * Holds app-wide label and printer settings in a lazily created singleton, plus static helpers for
 * label paths, ids and titles. Callers set connection details, the selected dpi, printer width and
 * the printer object, and read them back through getters on the one instance. setCurrentDpi also
 * rewrites the static PRINT_DOTS and TEXT_SCALE, which every caller shares. The static helpers
 * read no instance state: they build storage and asset paths, timestamp-based ids, and localized
 * titles or file names from enum values.
 */
package com.bixolon.labelartist.common;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.editor.custom.LabelSubType;
import com.bixolon.labelartist.editor.custom.LabelType;
import com.bixolon.labelartist.model.BarcodeInfo;
import com.bixolon.labelartist.model.LabelInfo;
import com.bixolon.labelartist.util.Utils;
import com.bixolon.labelprinter.BixolonLabelPrinter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Common {

	public static  final  String LABEL_TEMPLETES_FOLDER_IN_ASSETS = "templetes";
	public static  final  String LABEL_BASE = "labels";
	public static  final  String LABEL_STRUCTURE_FILE = "labelStructure.json";
	public static  final  String LABEL_STRUCTURE_FILE_EN = "labelStructure_en.json";
	public static  final  String LABEL_THEME_JSON_FILE = "themeLabels.json";
	public static  final  String LABEL_THEME_JSON_FILE_EN = "themeLabels_en.json";
	public static  final  String LABEL_COLLECTION_JSON_FILE = "collectionLabels.json";
	public static  final  String LABEL_LASTEST_JSON_FILE = "lastestLabels.json";
	public static  final  String LABEL_SAVED_JSON_FILE = "savedLabels.json";
	public static  final  String LABEL_THUMBNAIL_FILE = "thumbnail.png";
	public static  final  String LABEL_THUMBNAIL_FILE_EN = "thumbnail_en.png";
	public static  final  String LABEL_LASTEST_FILE = "LASTEST-LABEL.png";

	/**
	 * Dots per millimetre at the selected resolution; it starts at the 203 dpi value of 8 and is
	 * rewritten by setCurrentDpi.
	 */
	public static  float PRINT_DOTS = 8f;
	/**
	 * Text size factor paired with PRINT_DOTS: 1 at 203 dpi, dropping to 0.7 and 0.5 at the higher
	 * resolutions.
	 */
	public static  float TEXT_SCALE = 1f;
	/**
	 * Volatile, so a write made on one thread is seen by readers on other threads.
	 */
	public static volatile boolean printable = true;

	String TAG = Common.class.getSimpleName();

	private static Common  instance = null;

	private boolean templetesEditMode = false;

	public static Handler currentHandler = null;
	public String firmWareVersion = "";

	public static int deviceWidth = 0;
	public static int deviceHeight = 0;

	public boolean getTempletesEditiMode(){
		return templetesEditMode;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; every later call
	 * returns that same object, and its fields live as long as the static reference does.
	 */
	public synchronized static Common getInstance(){

		if(instance == null){
			instance = new Common();
		}
		return instance;
	}

	/**
	 * Values for setCurrentConnectType; the stored type starts at 0, which matches none of them.
	 */
	public final int BLUETOOTH_CONNECT_PRINT = 1;
	public final int WIFI_CONNECT_PRINT = 2;
	public final int USB_CONNECT_PRINT = 3;

	/**
	 * Display names are read from string resources once, when the singleton is constructed, so
	 * they keep the language that was active at that moment.
	 */
	public final String BASIC_LABEL = BixolonApplication.getAppContext().getString(R.string.simple_label);
	public final String THEME_LABEL = BixolonApplication.getAppContext().getString(R.string.templates);
	public final String COLLECTION_LABEL = BixolonApplication.getAppContext().getString(R.string.label_collection);
	public final String GALLERY_LABEL = BixolonApplication.getAppContext().getString(R.string.photos);
	public final String NEWLY_LABEL = BixolonApplication.getAppContext().getString(R.string.print_log);
	public final String SAVE_LABEL = BixolonApplication.getAppContext().getString(R.string.print_save_labels);
	public final String TEMPLATE = BixolonApplication.getAppContext().getString(R.string.template_management);
	public final String MANUAL = BixolonApplication.getAppContext().getString(R.string.settings);
	public final String OTHER_LABEL = BixolonApplication.getAppContext().getString(R.string.other_label);



	public int getCurrentConnectType() {
		return currentConnectType;
	}

	/**
	 * Maps the dpi code to dot and text scaling: 0 gives 8 dots per mm (203 dpi), and 3 gives
	 * 300/25.4 = 11.811. Any other code, such as 1 or 2, falls to the 600 dpi branch, giving
	 * 600/25.4 = 23.622. The static fields change for every reader, not only for this instance.
	 */
	public void setCurrentDpi(int dpi) {

		this.currentDpi = dpi;

		if(dpi == 0) {	/*203 dpi*/
			PRINT_DOTS = 8;
			TEXT_SCALE = 1;
		}else if(dpi == 3){	/*300 dpi*/
			PRINT_DOTS = 11.811f;
			TEXT_SCALE = 0.7f;
		}else{ /*600 dpi*/
			PRINT_DOTS = 23.622f;
			TEXT_SCALE = 0.5f;
		}

		LogService.LogD(Log.VERBOSE, TAG, "setCurrentDpi (" + dpi+")") ;
		LogService.LogD(Log.VERBOSE, TAG, "PRINT_DOTS :" + PRINT_DOTS);
		LogService.LogD(Log.VERBOSE, TAG, "TEXT_SCALE :" + TEXT_SCALE);
	}

	public int getCurrentDpi() {
		return this.currentDpi;
	}
	
	public void setPrinterWidth(int width) {
		LogService.LogD(Log.VERBOSE, TAG, "setPrinterWidth ("+width+")");
		this.connectedPrinterWidth = width;
	}

	public int getPrinterWidth() {
		return connectedPrinterWidth;
	}

	public void setCurrentAddress(String address) {
		LogService.LogD(Log.VERBOSE, TAG, "setCurrentAddress ("+address+")");
		this.currentConnectAddress = address;
	}
	public String getCurrentAddress() { return currentConnectAddress; }


	public void setCurrentConnectType(int connectType) {
		LogService.LogD(Log.VERBOSE, TAG, "setCurrentConnectType ("+connectType+")");
		this.currentConnectType = connectType;
	}

	public String getCurrentConnectPrintName() {
		return currentConnectPrintName;
	}

	public void setCurrentConnectPrintName(String currentConnectPrintName) {
		LogService.LogD(Log.VERBOSE, TAG, "setCurrentConnectPrintName ("+currentConnectPrintName+")");
		this.currentConnectPrintName = currentConnectPrintName;
	}

	public String getFirmWareVersion() {
		return firmWareVersion;
	}

	public void setFirmWareVersion(String firmWareVersion) {
		LogService.LogD(Log.VERBOSE, TAG, "setFirmWareVersion ("+firmWareVersion+")");
		this.firmWareVersion = firmWareVersion;
	}

	public String getCurrentEditLabelKind() {
		return currentEditLabelKind;
	}

	public void setCurrentEditLabelKind(String currentEditLabelKind) {
		LogService.LogD(Log.VERBOSE, TAG, "setCurrentEditLabelKind ("+currentEditLabelKind+")");
		this.currentEditLabelKind = currentEditLabelKind;
	}

	/**
	 * Connection and editing state held on the singleton; the strings start empty and the numbers
	 * at 0 until the matching setter runs.
	 */
	private int currentDpi = 0;
	private int canvasWidth = 0;
	private int canvasHeight = 0;
	private int currentConnectType = 0;
	private String currentConnectPrintName = "";
	private String currentEditLabelKind = "";
	private String currentConnectAddress = "";
	private int connectedPrinterWidth = 0;
	/**
	 * Printer object handed in by the caller and returned as is by the getter; it is null until
	 * set.
	 */
	private BixolonLabelPrinter bixolonLabelPrinter = null;

	public BixolonLabelPrinter getBixolonLabelPrinter() {
		return bixolonLabelPrinter;
	}

	public void setBixolonLabelPrinter(BixolonLabelPrinter bixolonLabelPrinter) {
		this.bixolonLabelPrinter = bixolonLabelPrinter;
	}



	/**
	 * Builds <external path>files/labels[/subType][/labelId], skipping each null part, and creates
	 * any missing directories before returning the absolute path. For subType THEME and labelId
	 * abc, the result ends in files/labels/THEME/abc. The path is returned whether or not mkdirs
	 * succeeds.
	 */
	public  static String getResourcePath(String subType,String labelId ){

		String path = Utils.getExternalLAPath()+"files" + File.separator + LABEL_BASE;

		if(subType != null)
			path += File.separator + subType;

		if(labelId != null)
			path += File.separator + labelId;

		File resDir = new File(path);

		if(!resDir.exists()) {
			resDir.mkdirs();
		}

		return resDir.getAbsolutePath();
	}

	/**
	 * Joins the non-null prefix and subType, each followed by a dash, with the current time in
	 * milliseconds. Prefix L with subType THEME gives L-THEME-<millis>, and both null give just
	 * the millisecond count. Equal arguments within the same millisecond yield the same id.
	 */
	public static String getNewId(String prefix ,String subType) {


		StringBuffer stringBuffer = new StringBuffer();

		if(prefix != null) {
			stringBuffer.append(prefix);
			stringBuffer.append("-");
		}
		if(subType != null) {

			stringBuffer.append(subType);
			stringBuffer.append("-");
		}

		stringBuffer.append(System.currentTimeMillis());

		return stringBuffer.toString();
	}


	/**
	 * Looks the barcode type up in the 1D, 2D and special name arrays, in that order, and returns
	 * the image name tied to the first array that contains it. It returns an empty string when
	 * none does. The type must be non-null, since equals is called on it.
	 */
	public static String getDefaultBarcodeImageName(BarcodeInfo barcodeInfo){

		Context context = BixolonApplication.getAppContext();

		String type = barcodeInfo.getBarcodeType();

		ArrayList<String> oneDBarcodes = new ArrayList<String>(Arrays.asList(context.getResources().
				getStringArray(R.array.menu_1d_barcode)));

		ArrayList<String> twoDBarcodes = new ArrayList<String>(Arrays.asList(context.getResources().
				getStringArray(R.array.menu_2d_barcode)));

		ArrayList<String> specialBarcodes = new ArrayList<String>(Arrays.asList(context.getResources().
				getStringArray(R.array.menu_special_barcode)));

		for( int idx = 0 ; idx < oneDBarcodes.size() ; idx++){
			if(type.equals(oneDBarcodes.get(idx))){
				return "barcode_default_image_1d";
			}
		}

		for( int idx = 0 ; idx < twoDBarcodes.size() ; idx++){
			if(type.equals(twoDBarcodes.get(idx))){
				return "barcode_default_image_2d";
			}
		}

		for( int idx = 0 ; idx < specialBarcodes.size() ; idx++){
			if(type.equals(specialBarcodes.get(idx))){
				return "barcode_default_image_imb";
			}
		}

		return "";
	}

	/**
	 * Returns the localized title for the sub type. Any value without a case keeps the empty
	 * string, and a null argument throws NullPointerException at the switch.
	 */
	public static String getLabelSubTitle(LabelSubType labelSubType){

		String title = "";

		switch (labelSubType){
			case ETC:
				title = BixolonApplication.getAppContext().getResources().getString(R.string.theme_etc);
				break;
			case ORDER:
				title = BixolonApplication.getAppContext().getResources().getString(R.string.theme_order);
				break;
			case TITLE:
				title = BixolonApplication.getAppContext().getResources().getString(R.string.theme_title);
				break;
			case ADDRESS:
				title = BixolonApplication.getAppContext().getResources().getString(R.string.theme_address);
				break;
			case FRESH:
				title = BixolonApplication.getAppContext().getResources().getString(R.string.theme_fresh);
				break;
			case NAMETAG:
				title = BixolonApplication.getAppContext().getResources().getString(R.string.theme_nametag);
				break;
			case PRICE:
				title = BixolonApplication.getAppContext().getResources().getString(R.string.theme_price);
				break;
			case SHIPPING:
				title = BixolonApplication.getAppContext().getResources().getString(R.string.theme_shipping);
				break;
			case WAREHOUSE:
				title = BixolonApplication.getAppContext().getResources().getString(R.string.theme_warehouse);
				break;
			case NOTICE:
				title = BixolonApplication.getAppContext().getResources().getString(R.string.collection_notice);
				break;
			case EVENT:
				title = BixolonApplication.getAppContext().getResources().getString(R.string.collection_event);
				break;
		}

		return title;
	}

	/**
	 * Maps a label type to the file name of its JSON list; any type other than these four returns
	 * null.
	 */
	public static String getLabelsJsonFileName(LabelType type){

		String fileName = null;

		switch (type){

			case THEME:
				fileName = Common.LABEL_THEME_JSON_FILE;
				break;
			case COLLECTION:
				fileName = Common.LABEL_COLLECTION_JSON_FILE;
				break;
			case LASTEST_PRINT:
				fileName = Common.LABEL_LASTEST_JSON_FILE;
				break;
			case SAVED:
				fileName = Common.LABEL_SAVED_JSON_FILE;
		}

		return fileName;
	}

	/**
	 * Builds the relative path templetes/<type enum name>/<label id> without touching the file
	 * system.
	 */
	public static String getTempletesPath(LabelInfo info){


		return Common.LABEL_TEMPLETES_FOLDER_IN_ASSETS + File.separator + info.getType().name() + File.separator + info.getLabelId();
	}



}
