/*
 * Backs an expandable list of printer-search groups. Each header string in listHeader is a key
 * into listChild for its list of SearchPrintDeviceModel children, and the count, group and child
 * lookups all resolve through that key. Group and child views switch between two inner layouts
 * depending on whether the group position is 1, and the header arrow rotates to show expansion. A
 * child's connect button checks the typed IP address and port, then hands them to the OnConnetWifi
 * listener registered through setOnConnetWifi.
 */
package com.bixolon.labelartist.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.model.SearchPrintDeviceModel;

import java.util.HashMap;
import java.util.List;

public class PrintInitExpandableListAdapter extends BaseExpandableListAdapter {
	private String TAG = PrintInitExpandableListAdapter.class.getSimpleName();

	private Context ctx;
	private List<String> listHeader;
	/**
	 * Every string in listHeader must be a key here: a header with no entry gives a null list, so
	 * getChildrenCount and getChild cannot return a result for that group.
	 */
	private HashMap<String, List<SearchPrintDeviceModel>> listChild;


	/**
	 * Milliseconds for the arrow rotation run by openArrow and closeArrow.
	 */
	private static final int ARROW_ROTATION_DURATION = 100;
	/**
	 * Receives the IP and port once a child's connect button passes its checks. It is only
	 * assigned through setOnConnetWifi, so it must be set before any button is tapped.
	 */
	private OnConnetWifi onConnetWifi;


	public PrintInitExpandableListAdapter(Context ctx, List<String> listHeader,
										  HashMap<String, List<SearchPrintDeviceModel>> listChild) {

		this.ctx = ctx;
		this.listHeader = listHeader;
		this.listChild = listChild;
		LogService.LogD(2, TAG, "++ "	+ TAG + " (context : " + ctx + ") ++");
	}

	@Override
	public int getGroupCount() {
		return this.listHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Looks up the header at this position, then the child list stored under that header; e.g.
		// position 0 whose header maps to three devices gives 3.
		return this.listChild.get(this.listHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this.listChild.get(this.listHeader.get(groupPosition))
				.get(childPosititon);
	}

	/**
	 * Ids are just positions, which matches hasStableIds returning false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		// A recycled header view is reused as is; every widget below is reset on each call, so
		// nothing from its previous group remains.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.print_init_item_header,
					null);
		}

		TextView item_header_name = (TextView) convertView.findViewById(R.id.item_header_name);
		item_header_name.setTypeface(null, Typeface.BOLD);
		item_header_name.setText(headerTitle);
		LinearLayout layout_header_1 = (LinearLayout) convertView.findViewById(R.id.layout_header_1);
		LinearLayout layout_header_2 = (LinearLayout) convertView.findViewById(R.id.layout_header_2);
		ImageView item_arrow = (ImageView) convertView.findViewById(R.id.item_arrow);

		// Position 1 shows layout_header_1 and hides layout_header_2; every other position does
		// the reverse.
		if(groupPosition == 1){
			layout_header_1.setVisibility(View.VISIBLE);
			layout_header_2.setVisibility(View.GONE);
		}else{
			layout_header_1.setVisibility(View.GONE);
			layout_header_2.setVisibility(View.VISIBLE);
		}


		// The arrow animates from its current rotation. A recycled header turns to 180 when
		// expanded and back to 0 when collapsed.
		if (isExpanded) {
			openArrow(item_arrow);
		} else {
			closeArrow(item_arrow);
		}

		// Position 3 hides the arrow entirely, though its rotation is still set above.
		if (groupPosition == 3){
			item_arrow.setVisibility(View.GONE);
		}else{
			item_arrow.setVisibility(View.VISIBLE);
		}


		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final SearchPrintDeviceModel device = (SearchPrintDeviceModel) getChild(
				groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.item_print, null);
		}

		LinearLayout layout_item_1 = (LinearLayout) convertView.findViewById(R.id.layout_item_1);
		RelativeLayout layout_item_2 = (RelativeLayout) convertView.findViewById(R.id.layout_item_2);
		// Children follow the same rule as headers: group 1 uses layout_item_1, all others
		// layout_item_2.
		if(groupPosition == 1){
			layout_item_1.setVisibility(View.VISIBLE);
			layout_item_2.setVisibility(View.GONE);
		}else{
			layout_item_1.setVisibility(View.GONE);
			layout_item_2.setVisibility(View.VISIBLE);
		}

		TextView item_name = (TextView) convertView.findViewById(R.id.item_name);
		// Types 1 and 3 show the device name and type 2 shows its address; any other type leaves
		// item_name's text unchanged.
		switch (device.getType()){
			case 1:
				item_name.setText(device.getDeviceName());
				break;
			case 2:
				item_name.setText(device.getAddress());
				break;
			case 3:
				item_name.setText(device.getDeviceName());
				break;
		}

		final EditText edt_ip_address = (EditText) convertView.findViewById(R.id.edt_ip_address);
		final EditText edt_port = (EditText) convertView.findViewById(R.id.edt_port);

		TextView btn_connect_wifi = (TextView) convertView.findViewById(R.id.btn_connect_wifi);
		// A new listener is set on each bind. It captures this row's two EditText fields, so it
		// reads whatever the user has typed at the moment of the tap.
		btn_connect_wifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order: empty IP, then empty port, then port range. The listener is
				// called only when all three pass.
				if(TextUtils.isEmpty(edt_ip_address.getText().toString())){
					Toast.makeText(ctx, "IP Address is not empty", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtils.isEmpty(edt_port.getText().toString())){
					Toast.makeText(ctx, "Port is not empty", Toast.LENGTH_SHORT).show();
				}else {
					if(!isValidPort((edt_port.getText().toString()))){
						Toast.makeText(ctx, BixolonApplication.getAppContext().getResources().getString(R.string.invalid_port), Toast.LENGTH_SHORT).show();
					}else {
						String ipaddess = edt_ip_address.getText().toString();
						// isValidPort already parsed this same string successfully, so parseInt
						// here cannot throw.
						int port = Integer.parseInt(edt_port.getText().toString());
						onConnetWifi.onConnet(ipaddess, port);
					}
				}
			}
		});

		return convertView;
	}



	/**
	 * Returns true only for a whole number from 1 to 65535: "80" passes; "0", "65536" and "abc"
	 * fail, the last through the caught NumberFormatException.
	 */
	private boolean isValidPort(String data) {
		boolean result = false;
		if (data != null && !data.equals("")) {
			try {
				int port = Integer.parseInt(data);
				if (port > 0 && port <= 65535)
					result = true;
			} catch (NumberFormatException nfe) {}
		}
		return result;
	}






	/**
	 * Static helpers used by getGroupView. Both use the same duration and set an absolute angle,
	 * so repeated calls settle on 180 or 0 rather than adding up.
	 */
	public static void openArrow(View view) {
		view.animate().setDuration(ARROW_ROTATION_DURATION).rotation(180);
	}

	public static void closeArrow(View view) {
		view.animate().setDuration(ARROW_ROTATION_DURATION).rotation(0);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setOnConnetWifi(OnConnetWifi onConnetWifi){
		this.onConnetWifi = onConnetWifi;
	}

	/**
	 * Callback that receives the IP text and the parsed port once the connect button's checks
	 * pass.
	 */
	public interface OnConnetWifi{
		void onConnet(String ip_address, int port);

	}
}
