/*
 * Shows the stored print settings and the connected printer's name, and lets the user change each
 * setting. Most settings open a popup dialog whose callback saves the chosen string through
 * SharedPreferencesUtils and updates the matching TextView. The cut option is chosen in
 * PrintSettingCuttingOptionActivity and saved in onActivityResult. onCreate binds the views, fills
 * them from preferences and reads the optional labelInfo extra. onResume refreshes the printer
 * name and registers a receiver that onPause unregisters; when a USB or Bluetooth link drops, the
 * receiver clears the shared connection state held by Common.
 */
package com.bixolon.labelartist.activities;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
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
import com.bixolon.labelartist.dialog.PrintSettingAutoCountingPopup;
import com.bixolon.labelartist.dialog.PrintSettingCopyCountPopup;
import com.bixolon.labelartist.dialog.PrintSettingCopySpeedPopup;
import com.bixolon.labelartist.dialog.PrintSettingDensityPopup;
import com.bixolon.labelartist.dialog.PrintSettingLabelSizePopup;
import com.bixolon.labelartist.dialog.PrintSettingMarginPopup;
import com.bixolon.labelartist.dialog.PrintSettingMediaTypePopup;
import com.bixolon.labelartist.dialog.PrintSettingOrientationPopup;
import com.bixolon.labelartist.dialog.PrintSettingPositionAdjustmentPopup;
import com.bixolon.labelartist.dialog.PrintSettingSensorTypePopup;
import com.bixolon.labelartist.dialog.PrintSettingSetCountPopup;
import com.bixolon.labelartist.model.LabelInfo;
import com.bixolon.labelartist.util.SharedPreferencesUtils;
import com.bixolon.labelartist.util.Utils;

public class PrintSettingActivity extends BaseActivity {
    /**
     * Log tag passed to every LogService.LogD call in this activity.
     */
    String TAG = PrintSettingActivity.class.getSimpleName();

    /**
     * Milliseconds for the header arrow's rotation animation, passed to setDuration.
     */
    private static final int ARROW_ROTATION_DURATION = 100;
    /**
     * Request code for the cutting option screen; onActivityResult acts only on results carrying
     * this code.
     */
    private final int GO_CUTTING_OPTION_ACTIVITY = 1;
    @BindView(R.id.txt_name_printer)
    TextView txtNamePrinter;
    @BindView(R.id.item_arrow)
    ImageView itemArrow;
    @BindView(R.id.layout_content_showHide)
    LinearLayout layoutContentShowHide;
    @BindView(R.id.value_unit)
    TextView valueUnit;
    @BindView(R.id.text_orientation)
    TextView textOrientation;
    @BindView(R.id.text_copies)
    TextView textCopies;
    @BindView(R.id.text_sets)
    TextView textSets;
    @BindView(R.id.text_speed_print)
    TextView textSpeedPrint;
    @BindView(R.id.text_density_print)
    TextView textDensityPrint;
    @BindView(R.id.text_media_type)
    TextView textMediaType;
    @BindView(R.id.text_sensor_type)
    TextView textSensorType;
    @BindView(R.id.text_margin_type)
    TextView textMarginType;
    @BindView(R.id.text_position_adjustment)
    TextView textPositionAdjustment;
    @BindView(R.id.text_auto_couting)
    TextView textAutoCouting;
    @BindView(R.id.text_cutting_option)
    TextView textCuttingOption;

    /**
     * Label passed in by the caller under the "labelInfo" key. It stays null when the extra is
     * absent, and the label size button then opens its popup without any type check.
     */
    private LabelInfo labelInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting);
        // Binding has to follow setContentView so the @BindView fields point at inflated views
        // before setBasicData writes to them.
        ButterKnife.bind(this);
        LogService.LogD(2, TAG, "------------------------------------------------------------");
        LogService.LogD(2, TAG, "++ onCreate() ++");

        setBasicData();
        // Read after setBasicData, which does not use it; only the label size button consults it.
        labelInfo = getIntent().getParcelableExtra("labelInfo");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume because the user may have connected a printer in
        // PrintInitActivity, opened from the printer name. onResume always follows onCreate, so
        // this text replaces the one setBasicData set.
        String printerName = Common.getInstance().getCurrentConnectPrintName();
        // A null or empty name shows not_connected; otherwise the name itself is shown.
        txtNamePrinter.setText((printerName == null || printerName.equals("")) ? getResources().getString(R.string.not_connected) : printerName);
        // Registered here and unregistered in onPause, so disconnect events update the header only
        // while this screen is in the foreground.
        Utils.registerReceiver(this, mUsbReceiver);
    }

    private void setBasicData() {
        LogService.LogD(2, TAG, "setBasicData()");

        // Initial header text: the connected printer's name, or the access_print string when the
        // name is null or empty.
        txtNamePrinter.setText((Common.getInstance().getCurrentConnectPrintName() != null && !Common.getInstance().getCurrentConnectPrintName().equals("")) ? Common.getInstance().getCurrentConnectPrintName() : getResources().getText(R.string.access_print));

        // Each setting row shows the string last saved for it, so the screen reflects earlier
        // choices when it reopens.
        valueUnit.setText(SharedPreferencesUtils.getInstance(this).getPrintSettingLabelSize());
        textOrientation.setText(SharedPreferencesUtils.getInstance(this).getPrintSettingLabelOrientation());
        textCopies.setText(SharedPreferencesUtils.getInstance(this).getPrintSettingCopyCount());
        textSets.setText(SharedPreferencesUtils.getInstance(this).getPrintSettingSetCount());
        textSpeedPrint.setText(SharedPreferencesUtils.getInstance(this).getPrintSettingCopySpeed());
        textDensityPrint.setText(SharedPreferencesUtils.getInstance(this).getPrintSettingCopyDensity());
        textMediaType.setText(SharedPreferencesUtils.getInstance(this).getPrintSettingMediaType());
        textSensorType.setText(SharedPreferencesUtils.getInstance(this).getPrintSettingSensorType());
        textMarginType.setText(SharedPreferencesUtils.getInstance(this).getPrintSettingMargin());
        textPositionAdjustment.setText(SharedPreferencesUtils.getInstance(this).getPrintSettingPositionAdjustment());
        textAutoCouting.setText(SharedPreferencesUtils.getInstance(this).getPrintSettingAutoCounting());

        // The stored cut option is used as a string resource id. If reading it throws
        // NumberFormatException, the default no_cut stays and the row reads as no cut.
        int cutOption = R.string.no_cut;
        try {
            cutOption = SharedPreferencesUtils.getInstance(this).getPrintSettingCutOption();
        } catch (NumberFormatException e) {}
        textCuttingOption.setText(getResources().getString(cutOption));
    }

    /**
     * Clears the shared printer connection when the link in use goes away, so later screens see no
     * printer and the header shows not_connected.
     */
    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogService.LogD(2, TAG, "mUsbReceiver --> action : " + action);

            // A USB detach resets state only when a printer object exists and the connection type
            // equals 3. A detach while another connection type is active leaves everything
            // unchanged.
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                if (Common.getInstance().getBixolonLabelPrinter() != null) {
                    if (Common.getInstance().getCurrentConnectType() == 3) {
                        // Type reset to 0, printer object dropped and name emptied. The name read
                        // back just below is therefore "", so the header falls to not_connected.
                        Common.getInstance().setCurrentConnectType(0);

                        Common.getInstance().setBixolonLabelPrinter(null);
                        Common.getInstance().setCurrentConnectPrintName("");
                        String printerName = Common.getInstance().getCurrentConnectPrintName();
                        LogService.LogD(2, TAG, "----> printerName : " + printerName);
                        txtNamePrinter.setText((printerName == null || printerName.equals("")) ? getResources().getString(R.string.not_connected) : printerName);
                    }
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // A Bluetooth ACL disconnect resets state only when the connection type equals 1
                // and a printer object exists; the reset steps match the USB branch.
                if (Common.getInstance().getCurrentConnectType() == 1) {
                    if (Common.getInstance().getBixolonLabelPrinter() != null) {
                        Common.getInstance().setCurrentConnectType(0);

                        Common.getInstance().setBixolonLabelPrinter(null);
                        Common.getInstance().setCurrentConnectPrintName("");
                        String printerName = Common.getInstance().getCurrentConnectPrintName();
                        LogService.LogD(2, TAG, "----> printerName : " + printerName);

                        txtNamePrinter.setText((printerName == null || printerName.equals("")) ? getResources().getString(R.string.not_connected) : printerName);
                    }
                }
            }
        }
    };

    /**
     * A single handler serves every listed id; the switch below picks the action by the clicked
     * view's id.
     */
    @OnClick({R.id.bt_back, R.id.layout_header_arrow, R.id.txt_name_printer,
            R.id.btn_density_print, R.id.btn_speed_print, R.id.btn_size, R.id.btn_orientation,
            R.id.btn_media_type, R.id.btn_sets, R.id.btn_copies, R.id.btn_cutting_option, R.id.btn_sensor_tpye,
            R.id.btn_margin_type, R.id.btn_position_adjustment, R.id.btn_auto_couting})
    void onClickEventListener(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                onBackPressed();
                break;

            case R.id.layout_header_arrow:
                // isShown decides the toggle. Expanding rotates the arrow to 180 degrees and
                // collapsing returns it to 0, so the arrow always matches the section's
                // visibility.
                if (layoutContentShowHide.isShown()) {
                    itemArrow.animate().setDuration(ARROW_ROTATION_DURATION).rotation(0);
                    layoutContentShowHide.setVisibility(View.GONE);
                } else {
                    itemArrow.animate().setDuration(ARROW_ROTATION_DURATION).rotation(180);
                    layoutContentShowHide.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_size:
                // Label size is locked for labels whose type string is THEME or COLLECTION: a
                // toast appears and the break leaves the switch before any popup is created.
                if (labelInfo != null) {
                    if (labelInfo.getType().toString().equals("THEME") || labelInfo.getType().toString().equals("COLLECTION")) {
                        LogService.LogD(2, TAG, getString(R.string.do_not_edit));
                        Toast.makeText(this, getString(R.string.do_not_edit), Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

                // The listener is attached right after show. It only runs when the user picks a
                // value, so it never sees an earlier choice. This popup's callback also receives
                // an index, which is ignored; only the name is saved.
                PrintSettingLabelSizePopup popup1 = new PrintSettingLabelSizePopup();
                popup1.show(getFragmentManager(), PrintSettingActivity.class.getSimpleName());
                popup1.setOnClickPopup(new PrintSettingLabelSizePopup.OnClickPopup() {
                    @Override
                    public void onData(String name, int idx) {
                        // view is the clicked button, so view.getContext() is this activity. The
                        // value is saved first and then shown, so preferences and screen stay in
                        // step.
                        SharedPreferencesUtils.getInstance(view.getContext()).setPrintSettingLabelSize(name);
                        LogService.LogD(2, TAG, "----> setPrintSettingLabelSize(valueUnit: " + name + ")");
                        valueUnit.setText(name);
                    }
                });
                break;

            case R.id.btn_orientation:
                // Orientation and the popups below follow the same pattern as label size: show the
                // dialog, then on a choice save the string, log it and update that row. None of
                // them checks labelInfo.
                PrintSettingOrientationPopup popup2 = new PrintSettingOrientationPopup();
                popup2.show(getFragmentManager(), PrintSettingActivity.class.getSimpleName());
                popup2.setOnClickPopup(new PrintSettingOrientationPopup.OnClickPopup() {
                    @Override
                    public void onData(String name, int idx) {
                        SharedPreferencesUtils.getInstance(view.getContext()).setPrintSettingLabelOrientation(name);
                        LogService.LogD(2, TAG, "----> setPrintSettingLabelOrientation(textOrientation: " + name + ")");
                        textOrientation.setText(name);
                    }
                });
                break;

            case R.id.btn_copies:
                // The copies popup's callback passes only a name, with no index.
                PrintSettingCopyCountPopup popup3 = new PrintSettingCopyCountPopup();
                popup3.show(getFragmentManager(), PrintSettingActivity.class.getSimpleName());
                popup3.setOnClickPopup(new PrintSettingCopyCountPopup.OnClickPopup() {
                    @Override
                    public void onData(String name) {
                        SharedPreferencesUtils.getInstance(view.getContext()).setPrintSettingCopyCount(name);
                        LogService.LogD(2, TAG, "----> setPrintSettingCopyCount(textCopies: " + name + ")");
                        textCopies.setText(name);
                    }
                });
                break;

            case R.id.btn_sets:
                // The sets popup, like copies, returns a bare string that is stored as given.
                PrintSettingSetCountPopup popup4 = new PrintSettingSetCountPopup();
                popup4.show(getFragmentManager(), PrintSettingActivity.class.getSimpleName());
                popup4.setOnClickPopup(new PrintSettingSetCountPopup.OnClickPopup() {
                    @Override
                    public void onData(String name) {
                        SharedPreferencesUtils.getInstance(view.getContext()).setPrintSettingSetCount(name);
                        LogService.LogD(2, TAG, "----> setPrintSettingSetCount(textSets: " + name + ")");
                        textSets.setText(name);
                    }
                });
                break;

            case R.id.btn_speed_print:
                // Speed is saved with setPrintSettingCopySpeed; the selected index passed to the
                // callback is not used.
                PrintSettingCopySpeedPopup popup5 = new PrintSettingCopySpeedPopup();
                popup5.show(getFragmentManager(), PrintSettingActivity.class.getSimpleName());
                popup5.setOnClickPopup(new PrintSettingCopySpeedPopup.OnClickPopup() {
                    @Override
                    public void onData(String name, int idx) {
                        SharedPreferencesUtils.getInstance(view.getContext()).setPrintSettingCopySpeed(name);
                        LogService.LogD(2, TAG, "----> setPrintSettingCopySpeed(textSpeedPrint: " + name + ")");
                        textSpeedPrint.setText(name);
                    }
                });
                break;

            case R.id.btn_density_print:
                // Density is saved with setPrintSettingCopyDensity, and the same string is read
                // back by setBasicData when the screen reopens.
                PrintSettingDensityPopup popup6 = new PrintSettingDensityPopup();
                popup6.show(getFragmentManager(), PrintSettingActivity.class.getSimpleName());
                popup6.setOnClickPopup(new PrintSettingDensityPopup.OnClickPopup() {
                    @Override
                    public void onData(String name) {
                        SharedPreferencesUtils.getInstance(view.getContext()).setPrintSettingCopyDensity(name);
                        LogService.LogD(2, TAG, "----> setPrintSettingCopyDensity(textDensityPrint: " + name + ")");
                        textDensityPrint.setText(name);
                    }
                });
                break;

            case R.id.btn_media_type:
                PrintSettingMediaTypePopup popup7 = new PrintSettingMediaTypePopup();
                popup7.show(getFragmentManager(), PrintSettingActivity.class.getSimpleName());
                popup7.setOnClickPopup(new PrintSettingMediaTypePopup.OnClickPopup() {
                    @Override
                    public void onData(String name, int idx) {
                        SharedPreferencesUtils.getInstance(view.getContext()).setPrintSettingMediaType(name);
                        LogService.LogD(2, TAG, "----> setPrintSettingMediaType(textMediaType: " + name + ")");
                        textMediaType.setText(name);
                    }
                });
                break;

            case R.id.btn_sensor_tpye:
                // The sensor type popup passes a name and an index; only the name is kept.
                PrintSettingSensorTypePopup popup8 = new PrintSettingSensorTypePopup();
                popup8.show(getFragmentManager(), PrintSettingActivity.class.getSimpleName());
                popup8.setOnClickPopup(new PrintSettingSensorTypePopup.OnClickPopup() {
                    @Override
                    public void onData(String name, int idx) {
                        SharedPreferencesUtils.getInstance(view.getContext()).setPrintSettingSensorType(name);
                        LogService.LogD(2, TAG, "----> setPrintSettingSensorType(textSensorType: " + name + ")");
                        textSensorType.setText(name);
                    }
                });
                break;

            case R.id.btn_margin_type:
                // The margin popup returns a single string, saved and shown without change.
                PrintSettingMarginPopup popup9 = new PrintSettingMarginPopup();
                popup9.show(getFragmentManager(), PrintSettingActivity.class.getSimpleName());
                popup9.setOnClickPopup(new PrintSettingMarginPopup.OnClickPopup() {
                    @Override
                    public void onData(String name) {
                        SharedPreferencesUtils.getInstance(view.getContext()).setPrintSettingMargin(name);
                        LogService.LogD(2, TAG, "----> setPrintSettingMargin(textMarginType: " + name + ")");
                        textMarginType.setText(name);
                    }
                });
                break;

            case R.id.btn_position_adjustment:
                // The position adjustment value is saved as the string the popup returns.
                PrintSettingPositionAdjustmentPopup popup10 = new PrintSettingPositionAdjustmentPopup();
                popup10.show(getFragmentManager(), PrintSettingActivity.class.getSimpleName());
                popup10.setOnClickPopup(new PrintSettingPositionAdjustmentPopup.OnClickPopup() {
                    @Override
                    public void onData(String name) {
                        SharedPreferencesUtils.getInstance(view.getContext()).setPrintSettingPositionAdjustment(name);
                        LogService.LogD(2, TAG, "----> setPrintSettingPositionAdjustment(textPositionAdjustment: " + name + ")");
                        textPositionAdjustment.setText(name);
                    }
                });
                break;

            case R.id.btn_auto_couting:
                // The auto counting choice is stored as a string, like the other popup settings.
                PrintSettingAutoCountingPopup popup11 = new PrintSettingAutoCountingPopup();
                popup11.show(getFragmentManager(), PrintSettingActivity.class.getSimpleName());
                popup11.setOnClickPopup(new PrintSettingAutoCountingPopup.OnClickPopup() {
                    @Override
                    public void onData(String name) {
                        SharedPreferencesUtils.getInstance(view.getContext()).setPrintSettingAutoCounting(name);
                        LogService.LogD(2, TAG, "----> setPrintSettingAutoCounting(textAutoCouting: " + name + ")");
                        textAutoCouting.setText(name);
                    }
                });
                break;

            case R.id.btn_cutting_option:
                // Cut option is picked on its own screen. The result comes back through
                // onActivityResult with GO_CUTTING_OPTION_ACTIVITY as the request code.
                startActivityForResult(new Intent(this, PrintSettingCuttingOptionActivity.class), GO_CUTTING_OPTION_ACTIVITY);
                break;

            case R.id.txt_name_printer:
                Intent pIntent = new Intent(this, PrintInitActivity.class);
                // Marks that PrintInitActivity was opened from the print settings screen.
                pIntent.putExtra("movePrintSettingActivity", true);
                startActivity(pIntent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogService.LogD(2, TAG, "++ onActivityResult(requestCode : " + requestCode + ", resultCode : " + resultCode);

        // Only the cutting option request is handled. Any result code other than RESULT_OK falls
        // out of the switch, leaving the saved option and the row unchanged.
        if (requestCode == GO_CUTTING_OPTION_ACTIVITY) {
            switch (resultCode) {
                case RESULT_OK:
                    // With no result data nothing is saved, so the previous cut option remains.
                    if (data == null) {
                        return;
                    }

                    // nameTypeCutting carries the string resource id of the chosen option, the
                    // same id setBasicData later reads back and resolves with getString.
                    int cutOption = data.getIntExtra("nameTypeCutting", -1);
                    String numberOfCutting = data.getStringExtra("numberOfCutting");
                    // The option and its count are stored separately; this screen only displays
                    // the option, and the count is saved for use elsewhere.
                    SharedPreferencesUtils.getInstance(this).setPrintSettingCutOption(cutOption);
                    SharedPreferencesUtils.getInstance(this).setPrintSettingCutOptionNumber(numberOfCutting);
                    LogService.LogD(2, TAG, "----> setPrintSettingCu tOption(name: " + getResources().getString(cutOption) + ")");
                    LogService.LogD(2, TAG, "----> setPrintSettingCutOptionNumber(numberOfCutting: " + numberOfCutting + ")");
                    // The row shows the text for the returned resource id, matching what
                    // setBasicData will show next time.
                    textCuttingOption.setText(getResources().getString(cutOption));
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver does not outlive the foreground
        // period.
        Utils.unregisterReceiver(this, mUsbReceiver);
    }

    @Override
    protected void onDestroy() {
        // No extra teardown is needed here: the receiver is already unregistered in onPause.
        super.onDestroy();
    }
}
