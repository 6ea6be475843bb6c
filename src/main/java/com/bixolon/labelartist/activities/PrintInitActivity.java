/*
 * Lets the user find label printers over Wi-Fi, Bluetooth and USB, pick one from a four-group
 * expandable list and connect to it, then hands the connected printer object to the shared Common
 * singleton. The search starts from onCreate through findPrinters. Each search reports back as a
 * message to mHandler, which refills one of three device lists that the list adapter reads through
 * listChild, and the network result is the one that reveals and builds or refreshes the list. A
 * child click stores the chosen address or USB device and the transport type, and after
 * confirmation disconnects a printer already connected in Common; it then calls connect. The
 * STATE_CONNECTED message publishes the printer, its width, name and DPI to Common and leaves the
 * screen through goMain or back navigation.
 */
package com.bixolon.labelartist.activities;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.adapter.PrintInitExpandableListAdapter;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.model.SearchPrintDeviceModel;
import com.bixolon.labelartist.util.SharedPreferencesUtils;
import com.bixolon.labelprinter.BixolonLabelPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its own BixolonLabelPrinter for searching and connecting, and also reads and replaces the
 * one held in Common; after a successful connect both refer to the same object, because
 * STATE_CONNECTED stores mBixolonLabelPrinter in Common.
 */
public class PrintInitActivity extends BaseActivity {

    /* ----------------------------------------------------------*
    | Properties                                                |
    * ----------------------------------------------------------*/
    private String TAG = PrintInitActivity.class.getSimpleName();
    /**
     * Request code for TipsActivity; onActivityResult moves on to MainActivity only when this
     * request returns RESULT_OK.
     */
    private final int GO_TIPS_ACTIVITY = 1;

    // Layout
    @BindView(R.id.lvExp) ExpandableListView expListView;
    /**
     * Both views are bound by ButterKnife.bind in onCreate, so they are unusable before it;
     * isShowProgressBar switches between them.
     */
    @BindView(R.id.progressBar) ProgressBar mProgressBar;

    // Control
    private PrintInitExpandableListAdapter printInitExpandableListAdapter;
    /**
     * Group titles in display order: Wi-Fi, an empty-string spacer, Bluetooth, USB. The group
     * positions 0 to 3 tested in the click listeners depend on this order.
     */
    private List<String> listHeader;
    /**
     * Maps each header title to the list of rows shown under it.
     */
    private HashMap<String, List<SearchPrintDeviceModel>> listChild;
    /**
     * The three device lists are put into listChild as they are, so the handler clears and refills
     * them in place rather than assigning new lists; notifyDataSetChanged then shows the new
     * contents.
     */
    private List<SearchPrintDeviceModel> listBluetooth = new ArrayList<>();
    private List<SearchPrintDeviceModel> listWifi = new ArrayList<>();
    private List<SearchPrintDeviceModel> listUSB = new ArrayList<>();

    /**
     * True while listWifi holds only the "no Wi-Fi" placeholder row; a Wi-Fi child click then
     * shows a toast instead of connecting.
     */
    private boolean wifiIsNull = true;
    /**
     * Same placeholder flag for the USB group, set by message 10.
     */
    private boolean usbIsNull = true;

    // USB 권한 체크
    PendingIntent mPermissionIntent;
    private final String ACTION_USB_PERMISSION = "com.android.labelartist.USB_PERMISSION";

    // 연결된 프린터 정보
    private int type = 0;
    /**
     * Holds the chosen Wi-Fi entry as "host:port", built by the network-result handler, or a
     * Bluetooth device address. The type field just above records which transport was chosen, and
     * the STATE_CONNECTED handler reads it.
     */
    private String addressSelection = "";    // For Bluetooth and Wi-Fi
    /**
     * USB device taken from the clicked row and passed to connect, either directly or from the
     * confirmation dialog.
     */
    private UsbDevice usbSelection = null;    // For USB

    // 각 프린터로 연결 시 사용되는 객체
    private BixolonLabelPrinter mBixolonLabelPrinter = null;

    // Intent 처리용 변수
    private Context mContext;
    /**
     * Same placeholder flag as wifiIsNull, for the Bluetooth group; set by message 7.
     */
    private boolean bluetoothIsNull = true;

    /**
     * Each of these flags is read from an intent extra in onCreate; when any is true, goBack and
     * goMain return with onBackPressed instead of opening MainActivity.
     */
    private boolean movePrintSettingActivity = false;
    private boolean moveEditLabelActivity = false;
    private boolean moveLabelListActivity = false;
    /**
     * Checked only by goBack; goMain ignores it, and onCreate does not read it from the intent.
     */
    private boolean moveMainActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_init);
        ButterKnife.bind(this);

        LogService.LogD(2, TAG, "------------------------------------------------------------");
        LogService.LogD(2, TAG, "++ onCreate() ++");

        // Initialize Variable
        mContext = this;

        // INTENT 확인
        movePrintSettingActivity = getIntent().getBooleanExtra("movePrintSettingActivity", false);
        moveEditLabelActivity = getIntent().getBooleanExtra("moveEditLabelActivity", false);
        moveLabelListActivity = getIntent().getBooleanExtra("moveLabelListActivity", false);

        // Registers this activity's handler in the shared Common.currentHandler; the DIRECT_IO
        // branch of the handler forwards replies to whatever handler is stored there.
        Common.currentHandler = mHandler;
        LogService.LogD(2, TAG, "----> mContext : " + mContext);
        LogService.LogD(2, TAG, "----> movePrintSettingActivity : " + movePrintSettingActivity);
        LogService.LogD(2, TAG, "----> moveEditLabelActivity : " + moveEditLabelActivity);
        LogService.LogD(2, TAG, "----> moveLabelListActivity : " + moveLabelListActivity);
        LogService.LogD(2, TAG, "----> Common.currentHandler : " + Common.currentHandler);

        // The background step does nothing; onPostExecute is delivered on the UI thread, so
        // findPrinters runs only after onCreate has returned.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void aVoid) {
                findPrinters();
            }

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
    }

    /**
     * Starts all three searches. Results come back later as mHandler messages 7 (Bluetooth), 12
     * (network) and 10 (USB). The list is hidden behind the progress bar here and reappears when
     * the network result arrives.
     */
    private void findPrinters() {
        // 프린터 찾기
        LogService.LogD(2, TAG, "++ findPrinters() ++");
        isShowProgressBar(true, true);
        // An existing printer object is kept, but its callbacks are pointed at mHandler again so
        // search and connect messages reach this activity.
        if (mBixolonLabelPrinter == null) {
            mBixolonLabelPrinter = new BixolonLabelPrinter(this, mHandler, null);
        } else {
            mBixolonLabelPrinter.changeHandler(mHandler);
        }

        // Bluetooth
        try {
            // A Bluetooth search failure is only logged, so the network and USB searches still
            // run.
            mBixolonLabelPrinter.findBluetoothPrinters();
        }catch(Exception e){
            LogService.LogD(2, TAG, "Exception : " + e.getMessage());
        }

        // Wi-Fi
        int TIMEOUT = 3000;
        mBixolonLabelPrinter.findNetworkPrinters(TIMEOUT);

        // USB
        findUsbPrinters();
    }

    /**
     * The USB lookup is synchronous through getConnectedUsbPrinter, but its result still goes
     * through the handler queue as message 10, so all three lists are filled on the same path; a
     * null device produces the "no USB" placeholder.
     */
    private void findUsbPrinters() {
        LogService.LogD(2, TAG, "++ findUsbPrinters() ++");
        // 10: MESSAGE_USB_DEVICE_SET
        mHandler.obtainMessage(10, getConnectedUsbPrinter()).sendToTarget();
    }

    /**
     * Builds the headers, the adapter and all listeners on the first call only; later calls just
     * call notifyDataSetChanged, which relies on the three lists having been updated in place.
     */
    private void loadListView() {

        LogService.LogD(2, TAG, "++ loadListView() ++");
        if (printInitExpandableListAdapter == null) {
            LogService.LogD(2, TAG, "----> 최초 진입");
            listHeader = new ArrayList<>();
            listChild = new HashMap<>();

            // The spacer group gets a single blank child row.
            List<SearchPrintDeviceModel> tempList = new ArrayList<>();
            tempList.add(new SearchPrintDeviceModel("", "", 0));

            listHeader.add(getResources().getString(R.string.title_list_wifi));
            listHeader.add("");
            listHeader.add(getResources().getString(R.string.title_list_bluetooth));
            listHeader.add(getResources().getString(R.string.title_list_usb));

            // The Wi-Fi list sits at group 0, the blank row at 1, Bluetooth at 2 and USB at 3; the
            // click handlers below rely on these same indices.
            listChild.put(listHeader.get(0), listWifi);
            listChild.put(listHeader.get(1), tempList);
            listChild.put(listHeader.get(2), listBluetooth);
            listChild.put(listHeader.get(3), listUSB);

            if (listWifi.size() > 0) {
                LogService.LogD(2, TAG, "** Wifi[" + listWifi.size() + "]");
                for (int i = 0; i < listWifi.size(); i++) {
                    LogService.LogD(2, TAG, "   " + listWifi.get(i).getAddress());
                }
            }
            if (listBluetooth.size() > 0) {
                LogService.LogD(2, TAG, "** Bluetooth[" + listBluetooth.size() + "]");
                for (int i = 0; i < listBluetooth.size(); i++) {
                    LogService.LogD(2, TAG, "   " + listBluetooth.get(i).getDeviceName() + "( " + listBluetooth.get(i).getAddress() + ")");
                }
            }
            if (listUSB.size() > 0) {
                LogService.LogD(2, TAG, "** USB[" + listUSB.size() + "]");
                for (int i = 0; i < listUSB.size(); i++) {
                    LogService.LogD(2, TAG, "   " + listUSB.get(i).getDeviceName() + "( " + listUSB.get(i).getAddress() + ")");
                }
            }

            printInitExpandableListAdapter = new PrintInitExpandableListAdapter(this, listHeader, listChild);
            expListView.setAdapter(printInitExpandableListAdapter);

            // All four groups start expanded.
            for (int i = 0; i < listHeader.size(); i++) expListView.expandGroup(i);
            expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Wi-Fi (group 0) and the spacer (group 1) open and close together. Group 0's
                    // state is read before the default toggle runs, so an expanded group 0
                    // collapses group 1 and a collapsed one expands it. Returning false lets the
                    // default toggle of group 0 go ahead.
                    if (groupPosition == 0) {
                        if (parent.isGroupExpanded(0)) {
                            expListView.collapseGroup(1);
                        } else {
                            expListView.expandGroup(1);
                        }
                        return false;
                    } else if (groupPosition == 1) {
                        // A click on the spacer group is consumed and only keeps it expanded.
                        expListView.expandGroup(1);
                        return true;

                    } else if (groupPosition == 3) {
                        // Clicks on the USB group are consumed, so the user cannot collapse it;
                        // Bluetooth (group 2) falls through to the default toggle.
                        return true;
                    }

                    return false;
                }
            });

            // Callback from the adapter that carries an IP address and port. It connects right
            // away with the 5000 timeout, without the already-connected check used for list
            // clicks.
            printInitExpandableListAdapter.setOnConnetWifi(new PrintInitExpandableListAdapter.OnConnetWifi() {
                @Override
                public void onConnet(String ipAddress, int port) {
                    isShowProgressBar(true, false);
                    type = Common.getInstance().WIFI_CONNECT_PRINT;
                    mBixolonLabelPrinter.connect(ipAddress, port, 5000);
                }
            });

            expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {

                    // The switch uses the header order built above: 0 Wi-Fi, 2 Bluetooth, 3 USB. A
                    // click in spacer group 1 falls to default and does nothing.
                    final SearchPrintDeviceModel selectedDevice = (SearchPrintDeviceModel) printInitExpandableListAdapter.getChild(groupPosition, childPosition);
                    switch (groupPosition) {
                        case 0:
                            // When the group holds only the placeholder row, no connection is
                            // tried.
                            if (wifiIsNull == true) {
                                Toast.makeText(v.getContext(), getResources().getString(R.string.toast_wifi), Toast.LENGTH_SHORT).show();
                            } else {

                                // The progress bar is shown without hiding the list (isVisible
                                // false), so the rows stay on screen during the connect.
                                isShowProgressBar(true, false);
                                addressSelection = selectedDevice.getAddress();
                                type = Common.getInstance().WIFI_CONNECT_PRINT;

                                // If Common already holds a connected printer, the user must
                                // confirm before it is dropped; otherwise the connect runs at
                                // once.
                                if (Common.getInstance().getBixolonLabelPrinter() != null && Common.getInstance().getBixolonLabelPrinter().isConnected()) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(PrintInitActivity.this).create();
                                    alertDialog.setTitle(getResources().getString(R.string.notice));
                                    alertDialog.setMessage(getResources().getString(R.string.another_printer));
                                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.text_yes), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            // Clears Common's connection type, name and printer
                                            // reference around the disconnect, so nothing in
                                            // Common points at a printer until STATE_CONNECTED
                                            // publishes the new one.
                                            Common.getInstance().setCurrentConnectType(0);
                                            Common.getInstance().getBixolonLabelPrinter().disconnect();
                                            Common.getInstance().setBixolonLabelPrinter(null);
                                            Common.getInstance().setCurrentConnectPrintName("");
                                            // mBixolonLabelPrinter may be the very object just
                                            // disconnected, since STATE_CONNECTED stores it in
                                            // Common; it is then reused for the new connect.
                                            if (mBixolonLabelPrinter == null)
                                                mBixolonLabelPrinter = new BixolonLabelPrinter(PrintInitActivity.this, mHandler, null);
                                            mBixolonLabelPrinter.connect(addressSelection.split(":")[0], Integer.valueOf(addressSelection.split(":")[1]), 5000);
                                        }
                                    });
                                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.text_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Declining leaves the existing connection untouched
                                            // and only hides the progress bar.
                                            isShowProgressBar(false, false);
                                            dialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                } else {
                                    if (mBixolonLabelPrinter == null)
                                        mBixolonLabelPrinter = new BixolonLabelPrinter(PrintInitActivity.this, mHandler, null);
                                    mBixolonLabelPrinter.connect(addressSelection.split(":")[0], Integer.valueOf(addressSelection.split(":")[1]), 5000);
                                }
                            }
                            break;
                        case 2:
                            if (bluetoothIsNull == true) {
                                Toast.makeText(getApplicationContext(), PrintInitActivity.this.getString(R.string.toast_bluetooth), Toast.LENGTH_SHORT).show();
                            } else {
                                isShowProgressBar(true, false);
                                // Bluetooth rows carry the address taken from the paired-device
                                // set, and connect is given that address alone.
                                addressSelection = selectedDevice.getAddress();
                                type = Common.getInstance().BLUETOOTH_CONNECT_PRINT;

                                if (Common.getInstance().getBixolonLabelPrinter() != null && Common.getInstance().getBixolonLabelPrinter().isConnected()) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(PrintInitActivity.this).create();
                                    alertDialog.setTitle(getResources().getString(R.string.notice));
                                    alertDialog.setMessage(getResources().getString(R.string.another_printer));
                                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.text_yes), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            Common.getInstance().setCurrentConnectType(0);
                                            Common.getInstance().getBixolonLabelPrinter().disconnect();
                                            Common.getInstance().setBixolonLabelPrinter(null);
                                            Common.getInstance().setCurrentConnectPrintName("");
                                            if (mBixolonLabelPrinter == null)
                                                mBixolonLabelPrinter = new BixolonLabelPrinter(PrintInitActivity.this, mHandler, null);
                                            mBixolonLabelPrinter.connect(addressSelection);
                                        }
                                    });
                                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.text_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            isShowProgressBar(false, false);
                                            dialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                } else {
                                    if (mBixolonLabelPrinter == null)
                                        mBixolonLabelPrinter = new BixolonLabelPrinter(PrintInitActivity.this, mHandler, null);
                                    mBixolonLabelPrinter.connect(addressSelection);
                                }
                            }
                            break;

                        case 3:
                            if (usbIsNull == true) {
                                Toast.makeText(getApplicationContext(), PrintInitActivity.this.getString(R.string.toast_usb), Toast.LENGTH_SHORT).show();
                            } else {
                                // Permission is checked on the printer that getConnectedUsbPrinter
                                // finds, not on the clicked row. Without permission, a request
                                // goes out through MainActivity's shared UsbManager and
                                // PendingIntent, and this click returns without connecting;
                                // nothing in this method connects after the grant.
                                if (getConnectedUsbPrinter() != null && !MainActivity.usbManager.hasPermission(getConnectedUsbPrinter())) {
                                    MainActivity.usbManager.requestPermission(getConnectedUsbPrinter(), MainActivity.mPermissionIntent);
                                    return false;
                                }
                                // The progress bar and type are set only once permission is
                                // available, so a permission request leaves no spinner showing.
                                isShowProgressBar(true, false);
                                usbSelection = selectedDevice.getUsbDevice();
                                type = Common.getInstance().USB_CONNECT_PRINT;
                                if (Common.getInstance().getBixolonLabelPrinter() != null && Common.getInstance().getBixolonLabelPrinter().isConnected()) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(PrintInitActivity.this).create();
                                    alertDialog.setTitle(getResources().getString(R.string.notice));
                                    alertDialog.setMessage(getResources().getString(R.string.another_printer));
                                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.text_yes), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            Common.getInstance().setCurrentConnectType(0);
                                            Common.getInstance().getBixolonLabelPrinter().disconnect();
                                            Common.getInstance().setBixolonLabelPrinter(null);
                                            Common.getInstance().setCurrentConnectPrintName("");
                                            if (mBixolonLabelPrinter == null)
                                                mBixolonLabelPrinter = new BixolonLabelPrinter(PrintInitActivity.this, mHandler, null);
                                            mBixolonLabelPrinter.connect(usbSelection);
                                        }
                                    });
                                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.text_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            isShowProgressBar(false, false);
                                            dialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                } else {
                                    if (mBixolonLabelPrinter == null)
                                        mBixolonLabelPrinter = new BixolonLabelPrinter(PrintInitActivity.this, mHandler, null);

                                    // If the first connect throws, a fresh printer object is
                                    // created and connect is tried once more; an exception from
                                    // the retry is not caught here.
                                    try {
                                        mBixolonLabelPrinter.connect(usbSelection);
                                    } catch (Exception e) {
                                        mBixolonLabelPrinter = new BixolonLabelPrinter(PrintInitActivity.this, mHandler, null);
                                        mBixolonLabelPrinter.connect(usbSelection);
                                    }
                                }
                            }
                            break;

                        default:
                            break;
                    }

                    // Every branch returns false, leaving the default child-click handling to the
                    // list.
                    return false;
                }
            });
        } else {
            LogService.LogD(2, TAG, "----> 재조회 시");
            // The handler has already changed the lists in place, so a refresh is enough.
            printInitExpandableListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isVisible chooses the mode. True swaps the list and the progress bar, so a search hides the
     * list and a finished search shows it again. False changes only the progress bar and leaves
     * the list as it is, which is how connection attempts use it.
     */
    private void isShowProgressBar(boolean isProgress, boolean isVisible) {
        if (isVisible == true) {
            if (isProgress == true) {
                expListView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                expListView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        } else {
            if(isProgress==true) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.bt_reload)
    void reloadFindPrinters(){
        // findPrinters only starts new searches, whose results come later. This immediate
        // loadListView refreshes the list with the current contents, or builds it first if no
        // network result has arrived yet, and the network result refreshes it again.
        findPrinters();
        loadListView();
    }

    /**
     * When this screen was opened from another one (any move flag set), it returns with
     * onBackPressed. Otherwise a first launch goes to TipsActivity and waits for its result, and
     * later launches open MainActivity and close this activity.
     */
    @OnClick(R.id.bt_back)
    void goBack() {
        if (moveMainActivity == true || movePrintSettingActivity == true || moveEditLabelActivity == true || moveLabelListActivity == true) {
            onBackPressed();
        } else {
            if (SharedPreferencesUtils.getInstance(this).getVeryFirstTime()) {
                startActivityForResult(new Intent(this, TipsActivity.class), GO_TIPS_ACTIVITY);
            } else {
                startActivity(new Intent(PrintInitActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Same routing as goBack except that moveMainActivity is not checked; it is reached from the
     * "connected" dialog.
     */
    private void goMain() {
        if (movePrintSettingActivity == true || moveEditLabelActivity == true || moveLabelListActivity == true) {
            onBackPressed();
        } else {
            if (SharedPreferencesUtils.getInstance(this).getVeryFirstTime()) {
                startActivityForResult(new Intent(this, TipsActivity.class), GO_TIPS_ACTIVITY);
            } else {
                startActivity(new Intent(PrintInitActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from TipsActivity moves on; any other result keeps this screen open.
        if (requestCode == GO_TIPS_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(PrintInitActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Scans the attached USB devices for an interface with the printer class, subclass 1 and
     * protocol 2. The break leaves only the interface loop, so later devices are still scanned and
     * the last match in the map's iteration order is returned. Returns null when nothing matches
     * or the scan throws.
     */
    private UsbDevice getConnectedUsbPrinter() {
        try {
            UsbDevice usbDevice = null;
            UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);

            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            for (UsbDevice device : deviceList.values()) {
                if (device != null) {
                    for (int i = 0; i < device.getInterfaceCount(); i++) {
                        UsbInterface usbInterface = device.getInterface(i);
                        if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER &&
                                usbInterface.getInterfaceSubclass() == 1 &&
                                usbInterface.getInterfaceProtocol() == 2) {
                            usbDevice = device;
                            break;
                        }
                    }
                }
            }
            return usbDevice;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /* ---------------------------------------------------------------------------------------------*
     | Handler                                                                                      |
     * ---------------------------------------------------------------------------------------------*/

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        // Runs on the main looper, so list updates and dialogs here happen on the UI thread.
        // msg.what picks the message family (1 state change, 2 process result, 5 toast, 7, 10 and
        // 12 search results) and arg1 picks the sub-case.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // MESSAGE_STATE_CHANGE
                    switch (msg.arg1) {
                        case 2: { // STATE_CONNECTED

                            LogService.LogD(2, TAG, "MESSAGE_STATE_CHANGE: STATE_CONNECTED");
                            isShowProgressBar(false, false);
                            // type was set by the click that started this connect, and it is
                            // copied into Common as the current connection type.
                            if (type == Common.getInstance().BLUETOOTH_CONNECT_PRINT) Common.getInstance().setCurrentConnectType(Common.getInstance().BLUETOOTH_CONNECT_PRINT);
                            else if (type == Common.getInstance().WIFI_CONNECT_PRINT) Common.getInstance().setCurrentConnectType(Common.getInstance().WIFI_CONNECT_PRINT);
                            else if (type == Common.getInstance().USB_CONNECT_PRINT) Common.getInstance().setCurrentConnectType(Common.getInstance().USB_CONNECT_PRINT);

                            // Printer information and initialization are requested on the newly
                            // connected printer before it is published to Common.
                            mBixolonLabelPrinter.getPrinterInformation(2);
                            mBixolonLabelPrinter.initializePrinter();
                            // For this state message, arg2 carries the printer width and obj the
                            // printer name; both go to Common together with the printer object.
                            final int printerWidth = msg.arg2;

                            Common.getInstance().setBixolonLabelPrinter(mBixolonLabelPrinter);
                            Common.getInstance().setPrinterWidth(printerWidth);
                            Common.getInstance().setCurrentConnectPrintName(msg.obj.toString());
                            // tempDpi stays 0 if getPrinterDpi throws NumberFormatException.
                            int tempDpi = 0;
                            try {
                                tempDpi = mBixolonLabelPrinter.getPrinterDpi();
                                // a reported value of 2 is stored as 0
                                if (tempDpi == 2) tempDpi = 0;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            Common.getInstance().setCurrentDpi(tempDpi);

                            // The user leaves only by confirming. With the directConnectUSB extra
                            // the activity goes back to its caller; otherwise goMain picks the
                            // next screen.
                            AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                            alertDialog.setTitle(getResources().getString(R.string.notice));
                            alertDialog.setMessage(getResources().getString(R.string.connected));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.text_confirm), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (PrintInitActivity.this.getIntent().getBooleanExtra("directConnectUSB", false)) {
                                        dialog.dismiss();
                                        onBackPressed();
                                    } else {
                                        goMain();
                                    }
                                }
                            });
                            alertDialog.show();

                            break;
                        }

                        case 1: // STATE_CONNECTING

                            LogService.LogD(2, TAG, "MESSAGE_STATE_CHANGE: STATE_CONNECTING");

                            break;

                        case 0: // STATE_NONE

                            LogService.LogD(2, TAG, "MESSAGE_STATE_CHANGE: STATE_NONE");
                            // Only the progress bar is hidden; the device list stays as it is.
                            isShowProgressBar(false, false);

                            break;

                        default:
                            break;
                    }
                    break;

                case 2:
                    switch (msg.arg1) {
                        case 2: { // PROCESS_GET_STATUS

                            LogService.LogD(2, TAG, "PROCESS_GET_STATUS");
                            // The status bytes are in msg.obj, and a missing array is ignored.
                            if (msg.obj == null) break;

                            byte[] status = (byte[]) msg.obj;

                            // A nonzero second byte requests the status again with getStatus(true)
                            // on the printer in Common. Zero posts what 1 with obj -1 to this
                            // handler; its arg1 defaults to 0, so it is handled as STATE_NONE and
                            // hides the progress bar.
                            if ((status[1] != 0)) {
                                LogService.LogD(2, TAG, "----> STATUS_NORMAL");
                                Common.getInstance().getBixolonLabelPrinter().getStatus(true);
                            } else {
                                obtainMessage(1, Integer.valueOf(-1)).sendToTarget();
                            }

                            break;
                        }

                        case 6: { // MESSAGE_READ

                            LogService.LogD(2, TAG, "MESSAGE_READ" + msg.obj);
                            // The text read back is stored in Common as the firmware version.
                            Common.getInstance().setFirmWareVersion(msg.obj.toString());

                            break;
                        }

                        case 7: // PROCESS_EXECUTE_DIRECT_IO

                            LogService.LogD(2, TAG, "PROCESS_EXECUTE_DIRECT_IO");
                            // Forwards the raw reply as what 1 to whichever handler
                            // Common.currentHandler holds. onCreate stores this handler there;
                            // when it is this one, arg1 is 0 and the message is handled as
                            // STATE_NONE.
                            Common.currentHandler.obtainMessage(1, msg.obj).sendToTarget();

                            break;

                        default:
                            break;
                    }
                    break;

                case 12: { // MESSAGE_NETWORK_DEVICE_SET
                    LogService.LogD(2, TAG, "MESSAGE_NETWORK_DEVICE_SET : " + getResources().getString(R.string.no_wifi));
                    // Every result rebuilds the list from empty, so repeated searches do not
                    // duplicate rows.
                    listWifi.clear();

                    // Absent or empty text means no network printers: one placeholder row is added
                    // and Wi-Fi clicks are blocked.
                    if (msg.obj == null || msg.obj.toString().length() == 0) {
                        wifiIsNull = true;
                        SearchPrintDeviceModel searchPrintDeviceModel = new SearchPrintDeviceModel("", getResources().getString(R.string.no_wifi), 2);
                        listWifi.add(searchPrintDeviceModel);
                    } else {
                        wifiIsNull = false;
                        String jsonText = msg.obj.toString();
                        try {
                            // prefix each object with a "printerN:" key so the whole text parses as one JSON object
                            int count = 0;
                            // Walks backward, so inserting text at index i never shifts the braces
                            // still to be visited at lower indices, and numbering starts from the
                            // last object. For "{a},{b}" it yields "printer1:{a},printer0:{b}",
                            // and the wrap below gives "{printer1:{a},printer0:{b}}". Every '{'
                            // gets a key, nested ones included.
                            for (int i = jsonText.length() - 1; i >= 0; i--) {
                                String head = jsonText.substring(0, i);
                                String tail = jsonText.substring(i);
                                String prefix = "printer" + count + ":";
                                if (jsonText.charAt(i) == '{') {
                                    jsonText = head + prefix + tail;
                                    count++;
                                }
                            }
                            jsonText = "{" + jsonText + "}";
                            JSONObject jObject = new JSONObject(jsonText);

                            // Each top-level value is read again as an object. An "address" key is
                            // remembered, and a "portNumber" key writes "address:port" into the
                            // next slot, so each port is paired with the most recent address seen.
                            Iterator<String> keys = jObject.keys();
                            // One slot per top-level entry; the example above gives 2.
                            String[] addressPorts = new String[jObject.length()];
                            String address = "";
                            int portCount = 0;
                            while (keys.hasNext()) {
                                String key = keys.next();
                                JSONObject jValue = new JSONObject(jObject.get(key).toString());
                                Iterator<String> jkeys = jValue.keys();
                                while (jkeys.hasNext()) {
                                    key = jkeys.next();
                                    if (key.equals("address")) {
                                        address = jValue.getString(key);
                                    } else if (key.equals("portNumber")) {
                                        addressPorts[portCount] = address + ":" + jValue.getString(key);
                                        portCount++;
                                    }
                                }
                            }
                            // Each "host:port" string becomes one Wi-Fi row, and the child click
                            // later splits it back at ':'.
                            for (int i = 0; i < addressPorts.length; i++) {
                                SearchPrintDeviceModel searchPrintDeviceModel = new SearchPrintDeviceModel("", addressPorts[i], 2);
                                listWifi.add(searchPrintDeviceModel);
                            }

                        } catch (JSONException e) {
                            // On a parse error the Wi-Fi list is left without rows while
                            // wifiIsNull is already false.
                            e.printStackTrace();
                        }
                    }

                    // This is where the search ends for the user: the list reappears and is built
                    // or refreshed. Bluetooth and USB results that arrived earlier show up with
                    // it, and changes to those lists after this point appear at the next
                    // loadListView.
                    isShowProgressBar(false, true);
                    loadListView();
                }
                break;

                case 7: { // MESSAGE_BLUETOOTH_DEVICE_SET
                    // Rows hold the name and address of each paired device from the Set in
                    // msg.obj, and null gives one "no Bluetooth" placeholder. No list refresh
                    // happens here.
                    listBluetooth.clear();
                    if (msg.obj == null) {
                        bluetoothIsNull = true;
                        LogService.LogD(2, TAG, "MESSAGE_BLUETOOTH_DEVICE_SET : " + getResources().getString(R.string.no_bluetooth));
                        SearchPrintDeviceModel searchPrintDeviceModel = new SearchPrintDeviceModel(getResources().getString(R.string.no_bluetooth), "", 1);
                        listBluetooth.add(searchPrintDeviceModel);
                    } else {
                        bluetoothIsNull = false;
                        @SuppressWarnings("unchecked")
                        Set<BluetoothDevice> pairedDevices = (Set<BluetoothDevice>) msg.obj;
                        for (BluetoothDevice bluetoothDevice : pairedDevices) {
                            SearchPrintDeviceModel searchPrintDeviceModel = new SearchPrintDeviceModel(bluetoothDevice.getName(), bluetoothDevice.getAddress(), 1);
                            listBluetooth.add(searchPrintDeviceModel);
                        }
                    }

                    break;
                }

                case 10: { // MESSAGE_USB_DEVICE_SET
                    // There is at most one USB row: either the single device from
                    // getConnectedUsbPrinter, stored with its UsbDevice so the click can connect
                    // to it, or the "no USB" placeholder.
                    listUSB.clear();
                    if (msg.obj == null) {
                        LogService.LogD(2, TAG, "MESSAGE_USB_DEVICE_SET : " + getResources().getString(R.string.no_usb));
                        usbIsNull = true;
                        SearchPrintDeviceModel searchPrintDeviceModel = new SearchPrintDeviceModel(getResources().getString(R.string.no_usb), "", 3);
                        listUSB.add(searchPrintDeviceModel);
                    } else {
                        usbIsNull = false;
                        UsbDevice printer = (UsbDevice) msg.obj;
                        SearchPrintDeviceModel searchPrintDeviceModel = new SearchPrintDeviceModel(printer.getDeviceName(), printer, 3);
                        listUSB.add(searchPrintDeviceModel);
                    }

                    break;
                }

                case 5: // MESSAGE_TOAST

                    // Only the "Device connection was lost" text is shown as a toast; every other
                    // toast text is dropped.
                    if (msg.getData().getString("toast").equals("Device connection was lost")) {
                        LogService.LogD(2, TAG, "MESSAGE_TOAST : " + "Device connection was lost");
                        Toast.makeText(getApplicationContext(), msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:

                    break;
            }
        }
    };
}
