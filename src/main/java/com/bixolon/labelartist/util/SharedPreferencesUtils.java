/*
 * Stores the app's print settings, a first-run flag and the order of recently used barcode types
 * in one private SharedPreferences file named by PREFS_NAME. getInstance creates a single instance
 * and also keeps the context of that first call for reading default values from string and array
 * resources. Each getter returns the stored value, or a resource or literal default when the key
 * was never written. Each setter writes one key with apply(). Most values are strings, while the
 * cut option and cut period are ints.
 */
package com.bixolon.labelartist.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bixolon.labelartist.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * To save the user's settings
 */
public class SharedPreferencesUtils {

	/**
	 * Bound to the application context of the first caller.
	 */
	private final SharedPreferences sharedPreferences;
	private static SharedPreferencesUtils instance;
	/**
	 * Set once, together with instance. Every later default lookup uses this first context, and
	 * contexts passed to later getInstance calls are ignored.
	 */
	private static Context ctx;


	// Preference keys
	private static final String PREFS_NAME = "PREFS";
	private static final String VERY_FIRST_TIME = "VERY_FIRST_TIME";
	private static final String PRINT_SETTING_LABEL_SIZE = "PRINT_SETTING_LABEL_SIZE";
	private static final String PRINT_SETTING_LABEL_ORIENTATION = "PRINT_SETTING_LABEL_ORIENTATION";
	private static final String PRINT_SETTING_COPY_COUNT = "PRINT_SETTING_COPY_COUNT";
	private static final String PRINT_SETTING_SET_COUNT = "PRINT_SETTING_SET_COUNT";
	private static final String PRINT_SETTING_COPY_SPEED = "PRINT_SETTING_COPY_SPEED";
	private static final String PRINT_SETTING_COPY_DENSITY = "PRINT_SETTING_COPY_DENSITY";
	private static final String PRINT_SETTING_MEDIA_TYPE = "PRINT_SETTING_MEDIA_TYPE";
	private static final String PRINT_SETTING_SENSOR_TYPE = "PRINT_SETTING_SENSOR_TYPE";
	private static final String PRINT_SETTING_MARGIN = "PRINT_SETTING_MARGIN";
	private static final String PRINT_SETTING_POSITION_ADJUSTMENT = "PRINT_SETTING_POSITION_ADJUSTMENT";
	private static final String PRINT_SETTING_AUTO_COUNTING = "PRINT_SETTING_AUTO_COUNTING";
	private static final String PRINT_SETTING_CUT_OPTION = "PRINT_SETTING_CUT_OPTION";
	private static final String PRINT_SETTING_CUT_OPTION_NUMBER = "PRINT_SETTING_CUT_OPTION_NUMBER";
	private static final String PRINT_SETTING_CUT_OPTION_PERIOD = "PRINT_SETTING_CUT_OPTION_PERIOD";
	
	private static final String BARCODE_TYPE_CURRENT_LIST = "BARCODE_TYPE_CURRENT_LIST";
	
	/**
	 * Returns true until setVeryFirstTime stores another value.
	 */
	public boolean getVeryFirstTime() {
		return sharedPreferences.getBoolean(VERY_FIRST_TIME, true);
	}

	public void setVeryFirstTime(boolean b) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// read right after it sees the new value.
		sharedPreferences.edit().putBoolean(VERY_FIRST_TIME, b).apply();
	}

	public String getPrintSettingLabelSize() {
		// The default is looked up through ctx only when the key is missing, and a stored value,
		// even an empty one, takes precedence.
		return sharedPreferences.getString(PRINT_SETTING_LABEL_SIZE, ctx.getResources().getString(R.string.default_label_size));
	}

	public void setPrintSettingLabelSize(String s) {
		sharedPreferences.edit().putString(PRINT_SETTING_LABEL_SIZE, s).apply();
	}
	
	public String getPrintSettingLabelOrientation() {
		return sharedPreferences.getString(PRINT_SETTING_LABEL_ORIENTATION, ctx.getResources().getString(R.string.default_label_orientation));
	}

	public void setPrintSettingLabelOrientation(String s) {
		sharedPreferences.edit().putString(PRINT_SETTING_LABEL_ORIENTATION, s).apply();
	}
	
	public String getPrintSettingCopyCount() {
		return sharedPreferences.getString(PRINT_SETTING_COPY_COUNT, ctx.getResources().getString(R.string.default_copy_count));
	}

	public void setPrintSettingCopyCount(String s) {
		sharedPreferences.edit().putString(PRINT_SETTING_COPY_COUNT, s).apply();
	}
	
	/**
	 * Falls back to the same default_copy_count resource that the copy count uses.
	 */
	public String getPrintSettingSetCount() {
		return sharedPreferences.getString(PRINT_SETTING_SET_COUNT, ctx.getResources().getString(R.string.default_copy_count));
	}

	public void setPrintSettingSetCount(String s) {
		sharedPreferences.edit().putString(PRINT_SETTING_SET_COUNT, s).apply();
	}
	
	public String getPrintSettingCopySpeed() {
		return sharedPreferences.getString(PRINT_SETTING_COPY_SPEED, ctx.getResources().getString(R.string.default_copy_speed));
	}

	public void setPrintSettingCopySpeed(String s) {
		sharedPreferences.edit().putString(PRINT_SETTING_COPY_SPEED, s).apply();
	}
	
	public String getPrintSettingCopyDensity() {
		return sharedPreferences.getString(PRINT_SETTING_COPY_DENSITY, ctx.getResources().getString(R.string.default_copy_density));
	}

	public void setPrintSettingCopyDensity(String s) {
		sharedPreferences.edit().putString(PRINT_SETTING_COPY_DENSITY, s).apply();
	}
	
	public String getPrintSettingMediaType() {
		return sharedPreferences.getString(PRINT_SETTING_MEDIA_TYPE, ctx.getResources().getString(R.string.default_media_type));
	}

	public void setPrintSettingMediaType(String s) {
		sharedPreferences.edit().putString(PRINT_SETTING_MEDIA_TYPE, s).apply();
	}
	
	public String getPrintSettingSensorType() {
		return sharedPreferences.getString(PRINT_SETTING_SENSOR_TYPE, ctx.getResources().getString(R.string.default_sensor_type));
	}

	public void setPrintSettingSensorType(String s) {
		sharedPreferences.edit().putString(PRINT_SETTING_SENSOR_TYPE, s).apply();
	}
	
	public String getPrintSettingMargin() {
		return sharedPreferences.getString(PRINT_SETTING_MARGIN, ctx.getResources().getString(R.string.default_margin));
	}

	public void setPrintSettingMargin(String s) {
		sharedPreferences.edit().putString(PRINT_SETTING_MARGIN, s).apply();
	}
	
	public String getPrintSettingPositionAdjustment() {
		return sharedPreferences.getString(PRINT_SETTING_POSITION_ADJUSTMENT, ctx.getResources().getString(R.string.default_position_adjustment));
	}

	public void setPrintSettingPositionAdjustment(String s) {
		sharedPreferences.edit().putString(PRINT_SETTING_POSITION_ADJUSTMENT, s).apply();
	}
	
	public String getPrintSettingAutoCounting() {
		return sharedPreferences.getString(PRINT_SETTING_AUTO_COUNTING, ctx.getResources().getString(R.string.default_auto_counting));
	}

	public void setPrintSettingAutoCounting(String s) {
		sharedPreferences.edit().putString(PRINT_SETTING_AUTO_COUNTING, s).apply();
	}
	
	public int getPrintSettingCutOption() {
		// Stored as an int, unlike the string settings above.
		return sharedPreferences.getInt(PRINT_SETTING_CUT_OPTION, R.string.default_cut_option);
	}

	public void setPrintSettingCutOption(int s) {
		sharedPreferences.edit().putInt(PRINT_SETTING_CUT_OPTION, s).apply();
	}
	
	public String getPrintSettingCutOptionNumber() {
		// The default is the literal "0", not a resource.
		return sharedPreferences.getString(PRINT_SETTING_CUT_OPTION_NUMBER, "0");
	}

	public void setPrintSettingCutOptionNumber(String s) {
		sharedPreferences.edit().putString(PRINT_SETTING_CUT_OPTION_NUMBER, s).apply();
	}
	
	public int getPrintSettingCutOptionPeriod() {
		return sharedPreferences.getInt(PRINT_SETTING_CUT_OPTION_PERIOD, 0);
	}

	public void setPrintSettingCutOptionPeriod(int s) {
		sharedPreferences.edit().putInt(PRINT_SETTING_CUT_OPTION_PERIOD, s).apply();
	}
	
	/**
	 * An empty or missing value means nothing was stored yet, so the full menu_barcode array is
	 * returned in resource order. Otherwise the comma-joined string is split back into a list by
	 * Utils.
	 */
	public ArrayList<String> getBarcodeTypeCurrentList() {
		String s = sharedPreferences.getString(BARCODE_TYPE_CURRENT_LIST, "");
		ArrayList<String> a;
		
		if(s.equals("")) {
			a = new ArrayList<>(Arrays.asList(ctx.getResources().getStringArray(R.array.menu_barcode)));
		} else {
			a = Utils.getInstance().convertStringToArrayList(",", s);
		}
		return a;
	}

	/**
	 * Moves barcodeType toward the front and changes only slots 0 and 1. A match in slot 1 swaps
	 * the two, and a match in slot 0 leaves the list as it is. Any other type takes slot 0 while
	 * the old first entry replaces slot 1. For example, [A,B,C] with B gives [B,A,C], and with D
	 * gives [D,A,C]. The stored list needs at least two entries, or l.get(1) throws
	 * IndexOutOfBoundsException.
	 */
	public void setBarcodeTypeCurrentList(String barcodeType) {
		String s = sharedPreferences.getString(BARCODE_TYPE_CURRENT_LIST, "");
		
		if(s.equals("")) {
			ArrayList<String> l = new ArrayList<String>(Arrays.asList(ctx.getResources().getStringArray(R.array.menu_barcode)));
			s = Utils.getInstance().convertArrayListToString(",", l);
			// The first pick then goes into the default list as any later pick does.
			sharedPreferences.edit().putString(BARCODE_TYPE_CURRENT_LIST, s).apply();
			// The recursive call reads back the string just applied, which apply() makes visible
			// at once.
			setBarcodeTypeCurrentList(barcodeType);
			return;
		} else {
			ArrayList<String> l = Utils.getInstance().convertStringToArrayList(",", s);
			String first = l.get(0);
			String second = l.get(1);
			
			if(second.equals(barcodeType)) {
				l.set(0, second);
				l.set(1, first);
			} else if(!first.equals(barcodeType)){
				l.set(0, barcodeType);
				l.set(1, first);
			}
			// Joined with commas again, the same separator getBarcodeTypeCurrentList splits on.
			s = Utils.getInstance().convertArrayListToString(",", l);
		}
		sharedPreferences.edit().putString(BARCODE_TYPE_CURRENT_LIST, s).apply();
	}

	private SharedPreferencesUtils(Context context) {
		sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance and set ctx once.
	 */
	public static synchronized SharedPreferencesUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesUtils(context);
			ctx = context;
		}
		
		return instance;
	}
}
