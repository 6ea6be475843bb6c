/*
 * Builds a fill-in form from a template's command lines and, on print, sends the entered values to
 * the connected printer as one command string. setData splits the intent's lines and createLayout
 * turns each into a row of layout_items: entity lines become labels, prompt lines become numbered
 * headers, and field lines become a filtered EditText under the header they reference. The print
 * click reads each row's second child in order, applies stored settings through setPrintOption and
 * sends the string. Connection state lives in the Common singleton; the icon and printer name are
 * refreshed from it on resume and by a receiver that clears it on USB or Bluetooth disconnect.
 */
package com.bixolon.labelartist.activities;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.dialog.DisConnectPrintPopup;
import com.bixolon.labelartist.util.SharedPreferencesUtils;
import com.bixolon.labelartist.util.Utils;
import com.bixolon.labelprinter.BixolonLabelPrinter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

public class TemplateInputAndPrintPopup extends BaseActivity {

	/**
	 * Request code passed when opening the print settings screen.
	 */
	private static final int GO_PRINT_SETTING_ACTIVITY		= 100;

	private String TAG = TemplateInputAndPrintPopup.class.getSimpleName();

	@BindView(R.id.edit_title_back) 
	ImageView ivBack;
	
	@BindView(R.id.tvActionBarTitle) 
	TextView tvTitle;

	@BindView(R.id.tvPrinterName)
	TextView tvPrinterName;
	
	@BindView(R.id.layout_items) 
	LinearLayout layout_items;

	private ArrayList<LinearLayout> layoutList = new ArrayList<LinearLayout>();
	/**
	 * Number shown before the next prompt header; it starts at 1 and rises by one per prompt line,
	 * so headers are numbered in template order.
	 */
	private int promptNumber = 1;
	
	private String templateName;
	/**
	 * Raw template text from the "dataList" extra; each line is one comma-separated template
	 * command that setData turns into a row.
	 */
	private String data;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_template_input_print);
		// Binding must come before the first use of tvTitle and tvPrinterName below.
		ButterKnife.bind(this);
		
		Intent intent = getIntent();
		templateName = intent.getStringExtra("tName");
		data = intent.getStringExtra("dataList");
		
		findViewById(R.id.edit_menu).setVisibility(View.GONE);
		tvTitle.setText(templateName);
		tvPrinterName.setText(Common.getInstance().getCurrentConnectPrintName());
		setConnectInterfaceType();
		// Registered here and unregistered in onDestroy, so disconnect events update this screen
		// for its whole lifetime.
		Utils.registerReceiver(this, mUsbReceiver);

		// Built last, after the extras are read and the views bound, because setData and
		// createLayout need both data and layout_items.
		setData();
	}

	@Override
	protected void onResume() {
		// Connection state may have changed on another screen, such as the printer or settings
		// screens opened from here, so the icon is reread each time this screen returns to the
		// front.
		setConnectInterfaceType();
		super.onResume();
	}

	private void setData(){
		
		LogService.LogD(2, TAG, "++ setData() ++");
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 5, 10, 5);
		
		String separator = "\n";
		// Lines are split on CRLF if any CRLF appears, otherwise on LF; splitting CRLF text on LF
		// alone would leave a trailing carriage return on each line.
		if(data.contains("\r\n")){
			separator = "\r\n";
		}
		
		String[] lines = data.split(separator);
		
		for (int i = 0; i < lines.length; i++) {
			// Each line gets its own bordered vertical container; createLayout adds it to
			// layout_items only for entity and prompt lines, so for field lines it goes unused.
			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackground(getResources().getDrawable(R.drawable.bg_template_items_border));

			createLayout(layout, lines[i]);
		}
	}

	@OnClick({R.id.edit_title_back, R.id.ivPrint, R.id.printer_setting})
	void onclickListener(View view) {
		switch (view.getId()) {
		case R.id.edit_title_back:
			finish();
			break;

		case R.id.ivPrint:
			// For template "A", inputs "12" and "AB" and a stored copy count of "2", the result is
			// TR'A' CRLF ? CRLF 12 CRLF AB CRLF P2.
			String printData = "";
			String lineEnd = "\r\n";
			printData = printData + "TR'" + templateName + "'" + lineEnd;
			printData = printData + "?" + lineEnd;
			for (int i = 0; i < layout_items.getChildCount(); i++) {
				try {
					// Rows are read in the order they were added, which is template line order, so
					// values follow prompt order. Entity label rows have no second child, so the
					// lookup below throws and the empty catch passes over them.
					LinearLayout layout = (LinearLayout) layout_items.getChildAt(i);
					// Child 0 is the header and child 1 the first input row attached by
					// createLayout, so only that field's value is used even if more fields share
					// the prompt.
					EditText et = layout.getChildAt(1).findViewById(R.id.etInputData);
					String input = et.getText().toString();
					// Any empty or whitespace-only prompt stops the whole print before anything is
					// sent.
					if (input == null || input.trim().length() == 0) {
						Toast.makeText(TemplateInputAndPrintPopup.this, "Please input data.", Toast.LENGTH_SHORT).show();
						return;
					}
					printData = printData + input + lineEnd;
				} catch (Exception e) {
					
				}
			}
			printData = printData + "P";
			// The stored copy count must be an integer string, as parseInt throws otherwise; it is
			// appended right after P.
			int nCopy = Integer.parseInt(SharedPreferencesUtils.getInstance(this).getPrintSettingCopyCount());
			printData = printData + nCopy;

			// With no printer connected, a popup offers the printer screen instead.
			if (Common.getInstance().getBixolonLabelPrinter() == null || !Common.getInstance().getBixolonLabelPrinter().isConnected()) {
				// The assembled string is dropped on this path; pressing OK opens
				// PrintInitActivity with moveTemplatesActivity set, and nothing is sent.
				DisConnectPrintPopup dialog = new DisConnectPrintPopup();
				dialog.setCancelable(false);
				dialog.show(getFragmentManager(), TemplateInputAndPrintPopup.class.getSimpleName());
				dialog.setOnClickPopup(new DisConnectPrintPopup.onClickPopup() {
					@Override
					public void onClickOK() {
						Intent intent = new Intent(getApplicationContext(), PrintInitActivity.class);
						intent.putExtra("moveTemplatesActivity", true);
						startActivity(intent);
					}
				});
				return;
			}
			// Settings are applied to the printer before the command string so they are in effect
			// for this job.
			setPrintOption();
			Common.getInstance().getBixolonLabelPrinter().executeDirectIo(printData, false, 0);
			break;
			
		case R.id.printer_setting:
			startActivityForResult(new Intent(view.getContext(), PrintSettingActivity.class), GO_PRINT_SETTING_ACTIVITY);
			break;
		}
	}

	private void createLayout(LinearLayout layout, String templateLine) {
		// Fields are split on every comma, so a quoted value that itself contains a comma ends up
		// in several fields.
		String[] dataList = templateLine.split(",");
		
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		try {
			// A vector font line counts as a plain text entity only when its last field starts
			// with a quote; one whose last field names a prompt falls through to the final branch
			// and becomes an input.
			if(dataList[0].indexOf("V") == 0 && dataList[dataList.length-1].indexOf("'") == 0){
				// Vector Font Entity
				View child = inflater.inflate(R.layout.list_row_textview, null);
				TextView tv = child.findViewById(R.id.tvItem);
				tv.setText("Text Entity");
				layout.addView(tv);
				
				layout_items.addView(layout);
			}else if((dataList[0].indexOf("B1") == 0 || dataList[0].indexOf("B2") == 0 || dataList[0].indexOf("B3") == 0) && dataList[dataList.length-1].indexOf("'") == 0){
				// Barcode Entity
				View child = inflater.inflate(R.layout.list_row_textview, null);
				TextView tv = child.findViewById(R.id.tvItem);
				tv.setText("Barcode Entity");
				layout.addView(tv);

				layout_items.addView(layout);
			}else if(dataList[0].indexOf("IR") == 0){
				// Image Entity
				View child = inflater.inflate(R.layout.list_row_textview, null);
				TextView tv = child.findViewById(R.id.tvItem);
				tv.setText("Image Entity");
				layout.addView(tv);

				layout_items.addView(layout);
			}else if(dataList[0].indexOf("S") == 0 && (dataList[0].contains("SV") || dataList[0].contains("SC"))){
				View child = inflater.inflate(R.layout.template_detail_header_layout, null);
				((TextView)child.findViewById(R.id.tvNo)).setText(promptNumber + ". ");
				// The prompt text sits in field 3 for lines starting with SV and in field 4
				// otherwise, with quotes removed; e.g. SV00,5,x,'Name' gives Name.
				String promptName = dataList[dataList[0].indexOf("SV") == 0 ? 3 : 4].replace("'", "");
				((TextView)child.findViewById(R.id.tvPrompt)).setText(promptName);
				
				// The first field is the tag that field lines use to find this header, e.g. SV00,
				// and field 1 is kept as the maximum input length.
				layout.setTag(dataList[0]);
				layout.setTag(R.id.id_layout, dataList[1]); // set Data Length.
				if (child != null)
					layout.addView(child);
				
				layout_items.addView(layout);

				promptNumber++;
			}else{
				try {
					// A field line names its prompt in its last field, and prefixing S gives the
					// header tag, so a last field of V00 finds the header tagged SV00. If none
					// matches, promptLayout is null, the inner catch prints the trace and no input
					// is added.
					LinearLayout promptLayout = (LinearLayout) layout_items.findViewWithTag("S" + dataList[dataList.length-1]);
					// The prompt label gets a Vector Font suffix when this line starts with V and
					// a Barcode suffix otherwise; each further field sharing the prompt appends
					// another suffix.
					String promptName = ((TextView)promptLayout.findViewById(R.id.tvPrompt)).getText().toString();
					((TextView)promptLayout.findViewById(R.id.tvPrompt)).setText(promptName + "(" + (dataList[0].indexOf("V") == 0 ? "Vector Font" : "Barcode") + ")");
					View child = inflater.inflate(R.layout.template_detail_item_layout, null);
					
					// Falls back to 10 characters when the header's stored length is not an
					// integer.
					int length = 10;
					try {
						length = Integer.parseInt(promptLayout.getTag(R.id.id_layout).toString());
					} catch (NumberFormatException e) {
					}
					
					// A last field containing C, such as C00, makes the input digits-only with a
					// numeric keyboard; any other allows letters and digits.
					if(dataList[dataList.length-1].contains("C")){
						((EditText)child.findViewById(R.id.etInputData)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(length), new InputFilter() {
							@Override
							public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
								// Returning an empty string rejects the whole inserted text, while
								// null accepts it unchanged; pasting 12a drops all three
								// characters.
								Pattern ps = Pattern.compile("^[0-9]*$");
								if (!ps.matcher(charSequence).matches()) {
									return "";
								}
								return null;
							}
						}});
						((EditText)child.findViewById(R.id.etInputData)).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					}else{
						((EditText)child.findViewById(R.id.etInputData)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(length), new InputFilter() {
							@Override
							public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
								// Same rule with ASCII letters and digits, so spaces and symbols
								// are refused.
								Pattern ps = Pattern.compile("^[a-zA-Z0-9]*$");
								if (!ps.matcher(charSequence).matches()) {
									return "";
								}
								return null;
							}
						}});
					}

					if (child != null)
						promptLayout.addView(child);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		Utils.unregisterReceiver(this, mUsbReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void setConnectInterfaceType(){
		LogService.LogD(2, TAG, "++ setConnectInterfaceType() ++");

		Drawable drawable = null;
		int type = Common.getInstance().getCurrentConnectType();
		LogService.LogD(2, TAG, "----> getCurrentConnectType : " + type);

		// 0: not connected, 1: bluetooth, 2: wifi, otherwise usb
		if(type == 0)
			drawable = null;
		else {
			// Any nonzero type other than Bluetooth or Wi-Fi shows the USB icon.
			if(type == Common.getInstance().BLUETOOTH_CONNECT_PRINT)
				drawable = getResources().getDrawable(R.drawable.ic_edit_bluetooth);
			else if(type == Common.getInstance().WIFI_CONNECT_PRINT)
				drawable = getResources().getDrawable(R.drawable.ic_edit_wifi);
			else
				drawable = getResources().getDrawable(R.drawable.ic_edit_usb);
		}
		((ImageView)findViewById(R.id.conn_print_image)).setImageDrawable(drawable);
	}

	private void setPrintOption(){
		LogService.LogD(2, TAG, "++ setPrintOption() ++");
		// Pushes every stored print setting to the shared printer object; callers must first check
		// that it is non-null and connected, as the print click does.
		BixolonLabelPrinter printer = Common.getInstance().getBixolonLabelPrinter();

		printer.setOrientation(getCurrentOrientation());
		printer.setSpeed(getCurrentSpeed());
		printer.setDensity(getCurrentDensity());
		printer.setPrintingType(getCurrentMediaType());
		// Stored margins are scaled by Common.PRINT_DOTS and truncated to int; e.g. a stored 2:3
		// gives 2 and 3 before scaling.
		printer.setMargin((int)(getCurrentMargin().get(0) * Common.PRINT_DOTS), (int)(getCurrentMargin().get(1) * Common.PRINT_DOTS));
		printer.setOffset(getCurrentPositionAdjustment().get(0));
		printer.setCutterPosition(getCurrentPositionAdjustment().get(1));
		// Reads the two map entries written by getCurrentCutterOption; the casts rely on those
		// keys holding a Boolean and an Integer.
		printer.setAutoCutter((Boolean) getCurrentCutterOption().get("enabled"), (Integer) getCurrentCutterOption().get("cuttingPeriod"));
	}

	/**
	 * Compares the stored text with the first label_orientation entry; a match returns the char
	 * code of T, anything else that of B.
	 */
	private int getCurrentOrientation(){
		LogService.LogD(2, TAG, "++ getCurrentOrientation() ++");

		String strCurrentOrientationOption = SharedPreferencesUtils.getInstance(this).getPrintSettingLabelOrientation();
		LogService.LogD(2, TAG, "----> strCurrentOrientationOption : " + strCurrentOrientationOption);
		
		ArrayList<String> orientation = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.label_orientation)));
		if(strCurrentOrientationOption.equals(orientation.get(0))) {
			return 'T';
		} else {
			return 'B';
		}
	}

	/**
	 * Maps the stored text to its index, 0 to 5, in the copy_speed array; any other value, listed
	 * or not, gives 6.
	 */
	private int getCurrentSpeed(){
		LogService.LogD(2, TAG, "++ getCurrentSpeed() ++");
		String strCurrentSpeed = SharedPreferencesUtils.getInstance(this).getPrintSettingCopySpeed();
		LogService.LogD(2, TAG, "----> strCurrentSpeed : " + strCurrentSpeed);
		
		ArrayList<String> speed = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.copy_speed)));
		if(strCurrentSpeed.equals(speed.get(0))) {
			return 0;
		} else if(strCurrentSpeed.equals(speed.get(1))) {
			return 1;
		} else if(strCurrentSpeed.equals(speed.get(2))) {
			return 2;
		} else if(strCurrentSpeed.equals(speed.get(3))) {
			return 3;
		} else if(strCurrentSpeed.equals(speed.get(4))) {
			return 4;
		} else if(strCurrentSpeed.equals(speed.get(5))) {
			return 5;
		} else {
			return 6;
		}
	}

	private int getCurrentDensity(){
		LogService.LogD(2, TAG, "++ getCurrentSpeed() ++");
		String strCurrentDensity = SharedPreferencesUtils.getInstance(this).getPrintSettingCopyDensity();
		LogService.LogD(2, TAG, "----> strCurrentDensity : " + strCurrentDensity);
		
		// Density is stored as text and must parse as an integer.
		return Integer.parseInt(strCurrentDensity);
	}

	/**
	 * Returns 100 when the stored text matches the first media_type entry and 116 for any other.
	 */
	private int getCurrentMediaType(){
		LogService.LogD(2, TAG, "++ getCurrentSpeed() ++");
		String strCurrentMediaType = SharedPreferencesUtils.getInstance(this).getPrintSettingMediaType();
		LogService.LogD(2, TAG, "----> strCurrentMediaType : " + strCurrentMediaType);

		ArrayList<String> mediaType = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.media_type)));
		if(strCurrentMediaType.equals(mediaType.get(0))) {
			return 100;
		} else {
			return 116;
		}
	}
	
	private int getCurrentSensor(){
		String strCurrentSensorType = SharedPreferencesUtils.getInstance(this).getPrintSettingSensorType();
		
		ArrayList<String> sensorType = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.sensor_type)));
		if(strCurrentSensorType.equals(sensorType.get(0))) {
			return 'G';
		} else if(strCurrentSensorType.equals(sensorType.get(1))) {
			return 'B';
		} else {
			return 'C';
		}
	}
	
	/**
	 * The margin is stored as two integers joined by a colon; fewer than two parts or a non-number
	 * throws.
	 */
	private ArrayList<Integer> getCurrentMargin(){
		String strCurrentMargin = SharedPreferencesUtils.getInstance(this).getPrintSettingMargin();
		
		String[] parts = strCurrentMargin.split(":");
		
		ArrayList<Integer> margins = new ArrayList<Integer>();
		margins.add(Integer.parseInt(parts[0]));
		margins.add(Integer.parseInt(parts[1]));
		
		return margins;
	}
	
	/**
	 * Reads the integers inside the first and last pair of parentheses; e.g. "x(5) y(-3)" gives 5
	 * and -3, and a string with one pair yields its value twice.
	 */
	private ArrayList<Integer> getCurrentPositionAdjustment(){
		String strPosition = SharedPreferencesUtils.getInstance(this).getPrintSettingPositionAdjustment();
		
		int firstIndexOfOpenBracket = strPosition.indexOf("(");
		int firstIndexOfCloseBracket = strPosition.indexOf(")");
		int lastIndexOfOpenBracket = strPosition.lastIndexOf("(");
		int lastIndexOfCloseBracket = strPosition.lastIndexOf(")");
		
		ArrayList<Integer> offset = new ArrayList<Integer>();
		offset.add(Integer.parseInt(strPosition.substring(firstIndexOfOpenBracket + 1, firstIndexOfCloseBracket)));
		offset.add(Integer.parseInt(strPosition.substring(lastIndexOfOpenBracket + 1, lastIndexOfCloseBracket)));
		
		return offset;
	}
	
	/**
	 * The cut option is stored as a string resource id and compared by resolved text; the map
	 * carries the keys enabled and cuttingPeriod for setPrintOption.
	 */
	private HashMap<String, Object> getCurrentCutterOption(){
		int cutOptionResId = SharedPreferencesUtils.getInstance(this).getPrintSettingCutOption();
		HashMap<String, Object> cutType =new HashMap<String, Object>();
		if(getResources().getString(cutOptionResId).equals(getResources().getString(R.string.no_cut))) {
			cutType.put("enabled", false);
			cutType.put("cuttingPeriod", 0);
		} else if(getResources().getString(cutOptionResId).equals(getResources().getString(R.string.every_cut))) {
			cutType.put("enabled", true);
			cutType.put("cuttingPeriod", 1);
		} else if(getResources().getString(cutOptionResId).equals(getResources().getString(R.string.specified_interval_cut))) {
			cutType.put("enabled", true);
			int period = SharedPreferencesUtils.getInstance(this).getPrintSettingCutOptionPeriod();
			cutType.put("cuttingPeriod", period);
		} else {
			// Any other option cuts after the number of copies given by the stored copy count.
			cutType.put("enabled", true);
			int period = Integer.parseInt(SharedPreferencesUtils.getInstance(this).getPrintSettingCopyCount());
			cutType.put("cuttingPeriod", period);
		}
		
		return cutType;
	}
	
	/**
	 * Clears the shared connection only when the lost link matches the current connection type,
	 * then shows the not-connected label and clears the icon.
	 */
	private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)){
				// 3: usb connection, 0: not connected
				if(Common.getInstance().getBixolonLabelPrinter() != null && (Common.getInstance().getCurrentConnectType() == Common.getInstance().USB_CONNECT_PRINT)){
					// Type 0 makes setConnectInterfaceType show no icon, and the null printer
					// sends later prints to the disconnected popup.
					Common.getInstance().setCurrentConnectType(0);
					Common.getInstance().setBixolonLabelPrinter(null);
					Common.getInstance().setCurrentConnectPrintName("");
					String printName = Common.getInstance().getCurrentConnectPrintName();
					tvPrinterName.setText(printName.equals("") || printName == null ? getResources().getString(R.string.not_connected) : printName);

					setConnectInterfaceType();
				}
			}else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
				// 1: bluetooth connection, 0: not connected
				if(Common.getInstance().getCurrentConnectType() == Common.getInstance().BLUETOOTH_CONNECT_PRINT && Common.getInstance().getBixolonLabelPrinter() != null){
					Common.getInstance().setCurrentConnectType(0);
					Common.getInstance().setBixolonLabelPrinter(null);
					Common.getInstance().setCurrentConnectPrintName("");
					String printName = Common.getInstance().getCurrentConnectPrintName();
					tvPrinterName.setText(printName.equals("") || printName == null ? getResources().getString(R.string.not_connected) : printName);

					setConnectInterfaceType();
				}
			}
		}
	};
}
