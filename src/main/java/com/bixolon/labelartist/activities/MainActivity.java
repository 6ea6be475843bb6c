/*
 * Runs the main menu screen and keeps the shared printer connection state up to date. On creation
 * it makes the log and image folders, creates the label printer object bound to mHandler and
 * stores both in the Common singleton. Once storage, camera and contacts permissions are granted,
 * it scans for a USB printer and, when Utils.isExistPlayStore returns false, checks an FTP-hosted
 * app list for a newer build. A USB permission broadcast makes mUsbReceiver connect, and the
 * printer's replies reach mHandler, which records the connection type, name, width, dpi and
 * firmware in Common. Menu taps store the label kind in Common and open the next screen; the
 * gallery path chains picker, crop and editor through onActivityResult.
 */
package com.bixolon.labelartist.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.custom.LabelType;
import com.bixolon.labelartist.util.FTPUtils;
import com.bixolon.labelartist.util.Utils;
import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.net.ftp.FTPFile;

public class MainActivity extends BaseActivity {

    /**
     * Passed as the first argument of LogService.InitDebugLog in onCreate; nothing else here reads
     * it.
     */
    private boolean DEBUG = false;
    String TAG = MainActivity.class.getSimpleName();

    /**
     * Request codes for the picker and crop screens; they differ from the 1000 and 1234 used for
     * the settings screens, so each result reaches only one branch of onActivityResult.
     */
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_IMAGE_CROP = 3;

    /**
     * Static, and assigned again on each isConnectedPrinter scan.
     */
    public static UsbManager usbManager;
    /**
     * Holds the last device visited by the scan loop, whether or not it turned out to be a
     * printer.
     */
    UsbDevice device;

    private ProgressDialog mProgressDialog;
    /**
     * Shared by both AsyncTasks: GetAppList stores the apps.xml stream here and FileDownload
     * stores the download stream, so each overwrites the other's value.
     */
    private InputStream is;
    /**
     * Filled by GetAppList from apps.xml; each map is read by the keys NAME, VERSION and URL. It
     * stays null if the download returned no stream.
     */
    private ArrayList<HashMap<String, String>> apps;
    /**
     * Captured in onCreate and passed to Utils.xmlParser so the app list is parsed for the device
     * language.
     */
    private Locale systemLocale;

    /**
     * Set from this package's versionName in checkAppVersion; static, so it can be read without a
     * reference to this activity.
     */
    public static String appVersion = "";

    /**
     * mUsbReceiver matches on this action to receive the answer to the USB permission request.
     */
    private final String ACTION_USB_PERMISSION = "com.android.labelartist.USB_PERMISSION";

    /**
     * Rebuilt on each isConnectedPrinter scan and handed to UsbManager.requestPermission.
     */
    public static PendingIntent mPermissionIntent;

    /**
     * The USB device chosen by the latest scan; mUsbReceiver connects to it on the permission
     * broadcast and then resets it to null.
     */
    public UsbDevice printer = null;

    /**
     * Created in onCreate with mHandler, or in mUsbReceiver with Common.currentHandler if it was
     * cleared; the same object is stored in Common.
     */
    private BixolonLabelPrinter mBixolonLabelPrinter;

    /**
     * Receives messages from the printer object: what 1 handles a connection, what 2 handles
     * replies sorted by arg1, and any other value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1: // printer connected
                    switch (msg.arg1) {
                        // arg1 2 is the only connect case handled here; the connection type is
                        // then recorded as USB before the printer is queried, initialized and
                        // published in Common.
                        case 2:
                            Common.getInstance().setCurrentConnectType(Common.getInstance().USB_CONNECT_PRINT);
                            mBixolonLabelPrinter.getPrinterInformation(2);
                            mBixolonLabelPrinter.initializePrinter();
                            Common.getInstance().setBixolonLabelPrinter(mBixolonLabelPrinter);
                            // label printer name
                            Common.getInstance().setCurrentConnectPrintName(msg.obj.toString());

                            // arg2 carries the printer width, stored unchanged.
                            Common.getInstance().setPrinterWidth(msg.arg2);
                            int dpi = 0;
                            try {
                                // The last character of the printer name becomes the dpi: a name
                                // ending in '3' gives 3. A name ending in a letter throws
                                // NumberFormatException, which is caught below, so dpi stays 0.
                                dpi = Integer.parseInt(msg.obj.toString().substring(msg.obj.toString().length()-1));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            Common.getInstance().setCurrentDpi(dpi);
                            // Confirmation dialog only; dismissing it changes no state.
                            AlertDialog popupDialog = new AlertDialog.Builder(MainActivity.this).create();
                            popupDialog.setTitle(getResources().getString(R.string.notice));
                            popupDialog.setMessage(getResources().getString(R.string.connected));
                            popupDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            popupDialog.show();
                            break;
                    }
                    break;

                case 2: // reply from the printer
                    switch (msg.arg1) {
                        case 2: // printer status
                            if (msg.obj == null) break;

                            // obj must hold at least two bytes, and index 1 is the status. Each
                            // nonzero value triggers another getStatus(true), so polling continues
                            // until a reply with a zero status arrives.
                            byte status = ((byte[]) msg.obj)[1];
                            if (status != 0x00) {        // status error
                                BixolonLabelPrinter labelPrinter = Common.getInstance().getBixolonLabelPrinter();
                                labelPrinter.getStatus(true);    // try get status again
                            } else {
                                // On success this posts what 1 with an Integer -1 as obj (arg1
                                // stays 0) to whichever handler Common.currentHandler holds at
                                // that moment.
                                Common.currentHandler.obtainMessage(1, -1).sendToTarget();
                            }
                            break;

                        case 6: // firmware version
                            String firmWareVersion = msg.obj.toString();
                            // Stored as the reply's string form.
                            Common.getInstance().setFirmWareVersion(firmWareVersion);
                            break;

                        case 7:
                            // Forwards obj unchanged as what 1 to the handler in
                            // Common.currentHandler.
                            Common.currentHandler.obtainMessage(1, msg.obj).sendToTarget();
                            break;
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binds the @OnClick handler below to the buttons in activity_main; this must come after
        // setContentView so the views exist.
        ButterKnife.bind(this);

        systemLocale = getApplicationContext().getResources().getConfiguration().locale;

        // Paired with unregisterReceiver in onDestroy, so USB, Bluetooth and system-dialog events
        // are handled while this activity exists.
        registerReceiver(mUsbReceiver, Utils.intentFilters());

        // From API 24 the thread policy is relaxed to permit everything, so disk and network calls
        // on the main thread are not flagged.
        if(Build.VERSION.SDK_INT >= 24){
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // A newly created activity starts with this field null, so this setup runs on every
        // onCreate: the printer object is created with mHandler, and the log and image folders are
        // created if absent before logging starts.
        if (mBixolonLabelPrinter == null) {
            mBixolonLabelPrinter = new BixolonLabelPrinter(this, mHandler, null);
            Common.getInstance().setBixolonLabelPrinter(mBixolonLabelPrinter);

            Utils.setPath(MainActivity.this);
            File logPath = new File(Utils.getPathLog());
            if (!logPath.exists()) {
                logPath.mkdirs();
            }
            Utils.setExternalLAPathh(this);
            File imgPath = new File(Utils.getExternalLAPath());
            if(!imgPath.exists()){
                imgPath.mkdirs();
            }
            // Log initialization needs the log folder that was made just above.
            LogService.InitDebugLog(DEBUG, true, 3, 128, 128, 10 * 1024 * 1024, 0, Utils.getPathLog(), Utils.getFileNameLog());
        }

        // The version is logged, then mHandler becomes the shared handler, so messages sent
        // through Common.currentHandler reach this screen.
        checkAppVersion();
        Common.currentHandler = mHandler;

        // Below API 23 this block is skipped, so neither the USB scan nor the app-list check is
        // started from onCreate.
        if(Build.VERSION.SDK_INT >= 23) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_CONTACTS)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            // RxPermissions emits true only when all four permissions are granted;
                            // any refusal closes the activity.
                            if (granted) {
                                isConnectedPrinter();
                                if (Utils.isExistPlayStore(MainActivity.this) == false) {
                                    new GetAppList().execute();
                                }
                            } else {
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Reads this package's versionName into the static appVersion and writes a start-up log line;
     * a failed PackageManager lookup is only printed.
     */
    private void checkAppVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion = pInfo.versionName;
        LogService.LogD(2,TAG,"========= Label Artist Mobile App Start V" + appVersion + " =========");
    }

    // Click handler for the main menu buttons, bound by ButterKnife
    @OnClick({R.id.btn_label_collection, R.id.btn_themes_label, R.id.btn_basic_label, R.id.btn_gallery, R.id.btn_templets,
            R.id.btn_recent_print, R.id.btn_saved_label, R.id.btn_settings, R.id.bt_info, R.id.bt_setting})
    void onClickEventListener(View v) {
        // Each label branch stores its kind in the Common singleton before starting its screen;
        // the settings and info buttons leave the kind unchanged, and both settings buttons open
        // the same screen.
        switch (v.getId()) {
            case R.id.btn_label_collection:
                LogService.LogD(2, TAG, "Click button - label collection");

                Common.getInstance().setCurrentEditLabelKind(Common.getInstance().COLLECTION_LABEL);
                startActivity(new Intent(MainActivity.this, SubMenuActivity.class));
                break;

            case R.id.btn_themes_label:
                LogService.LogD(2, TAG, "Click button - themes label");

                Common.getInstance().setCurrentEditLabelKind(Common.getInstance().THEME_LABEL);
                startActivity(new Intent(MainActivity.this, SubMenuActivity.class));
                break;

            case R.id.btn_basic_label:
                LogService.LogD(2, TAG, "Click button - basic label");

                Common.getInstance().setCurrentEditLabelKind(Common.getInstance().BASIC_LABEL);
                startActivity(new Intent(MainActivity.this, EditLabelActivity.class));
                break;

            case R.id.btn_gallery:
                LogService.LogD(2, TAG, "Click button - gallery");

                Common.getInstance().setCurrentEditLabelKind(Common.getInstance().GALLERY_LABEL);
                // Above API 19 the storage access picker is shown through a chooser; older
                // versions use ACTION_PICK. Either way the result returns with REQUEST_GALLERY.
                if (Build.VERSION.SDK_INT > 19) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent,"Choose an image"), REQUEST_GALLERY);
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(intent, REQUEST_GALLERY);
                }
                break;

            case R.id.btn_templets:
                LogService.LogD(2, TAG, "Click button - templets");

                Common.getInstance().setCurrentEditLabelKind(Common.getInstance().TEMPLATE);
                startActivity(new Intent(MainActivity.this, TemplatesActivity.class));
                break;

            case R.id.btn_recent_print:
                LogService.LogD(2, TAG, "Click button - recent print");

                Common.getInstance().setCurrentEditLabelKind(Common.getInstance().NEWLY_LABEL);
                Intent recentIntent = new Intent(MainActivity.this, SavedLabelListActivity.class);
                // Recent and saved labels use the same list activity, told apart by the LabelType
                // extra and its name string.
                recentIntent.putExtra("LabelType", LabelType.LASTEST_PRINT);
                recentIntent.putExtra("LabelTypeName", LabelType.LASTEST_PRINT.name());
                startActivity(recentIntent);
                break;

            case R.id.btn_saved_label:
                LogService.LogD(2, TAG, "Click button - saved label");

                Common.getInstance().setCurrentEditLabelKind(Common.getInstance().SAVE_LABEL);
                Intent intent = new Intent(MainActivity.this, SavedLabelListActivity.class);
                intent.putExtra("LabelType", LabelType.SAVED);
                intent.putExtra("LabelTypeName", LabelType.SAVED.name());
                startActivity(intent);
                break;

            case R.id.btn_settings:
                LogService.LogD(2, TAG, "Click button - settings");

                startActivity(new Intent(MainActivity.this, PrintSettingActivity.class));
                break;

            case R.id.bt_setting:
                LogService.LogD(2, TAG, "Click button - setting");

                startActivity(new Intent(MainActivity.this, PrintSettingActivity.class));
                break;

            case R.id.bt_info:
                startActivity(new Intent(MainActivity.this, InfomationActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogService.LogD(2, TAG, "++ onActivityResult(requestCode : " + requestCode + ", resultCode : " + resultCode);

        // 1234 returns from the per-app unknown-sources page opened in GetAppList on API 26+. If
        // installs are now allowed, the first apps entry whose NAME matches this app is
        // downloaded.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= 26) {
                PackageManager packageManager = getPackageManager();
                if (packageManager.canRequestPackageInstalls()) {
                    for (HashMap<String, String> appHashMap : apps) {
                        if (appHashMap.get("NAME").equals(getResources().getString(R.string.app_name))) {
                            new FileDownload(appHashMap.get("URL")).execute();
                            break;
                        }
                    }
                }
            }
        } else if (requestCode == 1000) {
            // 1000 returns from the security settings page used on older versions. The result code
            // is not checked, only the global INSTALL_NON_MARKET_APPS value, where 1 counts as
            // enabled.
            try {
                int setting = Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS);
                boolean enabled = (setting == 1);

                if (enabled) {
                    for (HashMap<String, String> appHashMap : apps) {
                        if (appHashMap.get("NAME").equals(getResources().getString(R.string.app_name))) {
                            new FileDownload(appHashMap.get("URL")).execute();
                            LogService.LogD(2, TAG, "----> FileDownload");
                            break;
                        }
                    }
                } else {
                    // Confirm invalid external app installation
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    // If the setting is still off, the same prompt appears again and its settings
                    // button reuses code 1000. The user cycles through settings until the setting
                    // is on or they choose later.
                    builder.setMessage(getResources().getString(R.string.unknown_app_install))
                            .setPositiveButton(getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    LogService.LogD(2, TAG, "----> ACTION_SECURITY_SETTINGS");

                                    startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), 1000);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                    dialog.dismiss();
                                }
                            })
                    ;
                    builder.show();
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Gallery and crop results go on only with RESULT_OK; a cancelled picker or crop ends the
        // chain there.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GALLERY:
                    Intent cropIntent = new Intent(MainActivity.this, CropActivity.class);
                    // Without a data Uri, the picker result is read as a Bitmap from the "data"
                    // extra, and Utils turns it into a Uri for the crop screen.
                    if (intent.getData() == null) {
                        Bitmap pic = (Bitmap) intent.getExtras().get("data");
                        cropIntent.setData(Utils.getInstance().getImageUri(MainActivity.this, pic));
                    } else {
                        cropIntent.setData(intent.getData());
                    }
                    startActivityForResult(cropIntent, REQUEST_IMAGE_CROP);
                    break;

                case REQUEST_IMAGE_CROP:
                    Intent editIntent = new Intent(MainActivity.this, EditLabelActivity.class);
                    // The cropped image Uri is passed on to the editor.
                    editIntent.setData(intent.getData());
                    startActivity(editIntent);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closing needs confirmation. Yes disconnects a connected printer, clears the shared
        // printer and its name in Common, then finishes.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getResources().getString(R.string.notice));
        builder.setMessage(getResources().getString(R.string.app_close));
        builder.setPositiveButton(getResources().getString(R.string.text_yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                try {
                    // A NullPointerException anywhere in this check is caught and printed, so the
                    // state is still cleared and finish still runs.
                    if (Common.getInstance().getBixolonLabelPrinter() != null) {
                        if (Common.getInstance().getBixolonLabelPrinter().isConnected())
                            Common.getInstance().getBixolonLabelPrinter().disconnect();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                Common.getInstance().setBixolonLabelPrinter(null);
                Common.getInstance().setCurrentConnectPrintName("");

                finish();
            }

        });
        builder.setNegativeButton(getResources().getString(R.string.text_no), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builder.show();
    }

    /**
     * Fetches apps.xml from the FTP root on a background thread and, if it lists a higher version
     * of this app, offers to download it. doInBackground always returns an empty string; the
     * parsed list is passed through the apps field instead.
     */
    class GetAppList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(MainActivity.this);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            FTPUtils ftpUtils = new FTPUtils();
            String contentText = "";
            is = ftpUtils.DownloadContents("apps.xml", "/");
            if (is != null) {
                apps = Utils.xmlParser(is, systemLocale);
            }
            return contentText;
        }

        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();
            if (apps != null) {
                for (final HashMap<String, String> item : apps) {
                    // Only the first entry whose NAME equals this app's name is checked; the loop
                    // stops there whether or not an update is offered.
                    if (item.get("NAME").equals(getResources().getString(R.string.app_name))) {
                        // Each number is padded to six digits, so 1.0.10 compares above 1.0.9.
                        String versionServer = item.get("VERSION").replaceAll("\\d+", "00000$0").replaceAll("0*(\\d{6})|[^0-9]", "$1");
                        String versionLocal = Utils.getVersionInfo(MainActivity.this).replaceAll("\\d+", "00000$0").replaceAll("0*(\\d{6})|[^0-9]", "$1");

                        // For strings of equal length, the comparison goes digit by digit like a
                        // number comparison; a positive result means the server version is newer.
                        if (versionServer.compareTo(versionLocal) > 0) {
                            new android.app.AlertDialog.Builder(MainActivity.this)
                                    .setTitle(getResources().getString(R.string.notice))
                                    .setMessage(getResources().getString(R.string.download_question, getResources().getString(R.string.app_name)))
                                    .setPositiveButton(getResources().getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // On API 26+ this checks the app's own install
                                            // permission; if it is missing, the app's
                                            // unknown-sources page opens with code 1234 so
                                            // onActivityResult can resume the download. Older
                                            // versions read the global INSTALL_NON_MARKET_APPS
                                            // setting and use code 1000 for the security settings
                                            // page.
                                            if (Build.VERSION.SDK_INT >= 26) {
                                                PackageManager packageManager = getPackageManager();
                                                if (!packageManager.canRequestPackageInstalls()) {
                                                    startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                                                                    .setData(Uri.parse(String.format("package:%s", getPackageName()))),
                                                            1234);
                                                } else {
                                                    new FileDownload(item.get("URL")).execute();
                                                }
                                            } else {
                                                try {
                                                    int setting = Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS);
                                                    boolean enabled = (setting == 1);
                                                    if (!enabled) {
                                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this);
                                                        builder.setMessage(getResources().getString(R.string.unknown_app_install))
                                                                .setPositiveButton(getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), 1000);
                                                                        dialog.dismiss();
                                                                    }
                                                                })
                                                                .setNegativeButton(getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        // User cancelled the dialog
                                                                        dialog.dismiss();
                                                                    }
                                                                })
                                                        ;
                                                        builder.show();
                                                    } else {
                                                        new FileDownload(item.get("URL")).execute();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    })
                                    .setNegativeButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show()
                            ;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Downloads one file over FTP into the Download folder of external storage while showing a
     * percentage dialog, then hands it to Utils.installApplication. The constructor string, which
     * callers take from an entry's URL, serves as both the remote path and the local file name.
     * "S" means success and "F" means failure.
     */
    private class FileDownload extends AsyncTask<String, String, String> {
        String appName = "";
        FTPUtils utils;

        public FileDownload(String appName) {
            this.appName = appName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared dialog field with a horizontal 0 to 100 bar that cannot be
            // cancelled, so it stays until onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(MainActivity.this);
            mProgressDialog.setMessage(getResources().getString(R.string.downloading));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            String result = "F";
            int count;
            OutputStream os = null;
            try {
                utils = new FTPUtils();
                // The FTPFile returned here supplies the size used for the percentage; the stream
                // comes from the same client.
                FTPFile ftpFile = utils.DownloadContents(appName);
                is = utils.getFtpClient().retrieveFileStream(appName);
                if (is != null) {
                    String path = Environment.getExternalStorageDirectory().getPath();
                    os = new FileOutputStream(path + "/Download/" + appName);
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = is.read(data)) != -1) {
                        total += count;
                        // total is a long, so total * 100 does not overflow on large files. For
                        // example, 512,000 of 2,048,000 bytes gives 25. The value is sent as a
                        // string because the task's progress type is String.
                        publishProgress("" + (int) ((total * 100) / ftpFile.getSize()), "");
                        os.write(data, 0, count);
                    }

                    // The success path closes the streams and logs out itself; the finally block
                    // below repeats the closing and disconnects again.
                    os.flush();
                    os.close();
                    is.close();
                    utils.getFtpClient().logout();
                    utils.getFtpClient().disconnect();
                    result = "S";
                }
                else {
                    if (is != null) {
                        is.close();
                    }
                    utils.getFtpClient().logout();
                    utils.getFtpClient().disconnect();
                    result = "F";
                }
            } catch (FileNotFoundException e) {
                // An IO failure is only printed; result keeps its initial "F".
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) os.close();
                    if (is != null) is.close();
                    utils.getFtpClient().disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the percentage string from publishProgress.
            mProgressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();
            // "F" shows a failure toast; any other result installs the file from the same path it
            // was written to.
            if (result.equals("F")) {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.downloading_fail), Toast.LENGTH_SHORT).show();
            } else {
                String filePath = Environment.getExternalStorageDirectory().getPath() + "/Download/" + appName;
                Utils.installApplication(MainActivity.this, filePath);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mUsbReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Keeps the shared printer state in Common in step with device events. USB detach and
     * Bluetooth disconnect clear the printer only when the current connection type matches. USB
     * attach rescans, the permission broadcast connects, and closing system dialogs for home,
     * recents, lock, dream or assist disconnects both printer references.
     */
    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogService.LogD(2, TAG, "mUsbReceiver --> action : " + action);
            try {
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    if (Common.getInstance().getBixolonLabelPrinter() != null) {
                        // Only a USB connection is dropped here; a Bluetooth printer stays
                        // registered when a USB device is removed.
                        if (Common.getInstance().getCurrentConnectType() == Common.getInstance().USB_CONNECT_PRINT) {
                            Common.getInstance().setCurrentConnectType(0);
                            Common.getInstance().setBixolonLabelPrinter(null);
                            Common.getInstance().setCurrentConnectPrintName("");
                        }
                    }
                } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                    isConnectedPrinter();
                } else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
                {
                    // Likewise, only a Bluetooth connection is cleared on an ACL disconnect.
                    if(Common.getInstance().getCurrentConnectType() == Common.getInstance().BLUETOOTH_CONNECT_PRINT)
                    {
                        if(Common.getInstance().getBixolonLabelPrinter() != null)
                        {
                            Common.getInstance().setCurrentConnectType(0);
                            Common.getInstance().setBixolonLabelPrinter(null);
                            Common.getInstance().setCurrentConnectPrintName("");
                        }
                    }

                } else if (ACTION_USB_PERMISSION.equals(action)) { // Result of usbManager.requestPermission in isConnectedPrinter
                    // The field may have been nulled by the system-dialog branch; in that case it
                    // is recreated with the shared handler before connecting.
                    if (mBixolonLabelPrinter == null) {
                        mBixolonLabelPrinter = new BixolonLabelPrinter(MainActivity.this, Common.currentHandler, null);
                        Common.getInstance().setBixolonLabelPrinter(mBixolonLabelPrinter);
                    }
                    // Connects to the device picked by the last scan; printer is then reset so the
                    // next scan starts with no candidate.
                    mBixolonLabelPrinter.connect(printer);
                    printer = null;
                } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    // The "reason" extra says why system dialogs are closing; a null or empty
                    // reason is ignored.
                    String reason = intent.getStringExtra("reason");
                    Log.e("BroadCastReceiver", reason);
                    if (reason != null) {
                        if (!reason.isEmpty()) {
                            if (reason.equals("homekey") || reason.equals("recentapps") || reason.equals("lock")
                                    || reason.equals("dream") || reason.equals("assist")) {
                                // Disconnects the shared printer and this activity's own
                                // reference, which can be the same object. Both are then nulled,
                                // so the next USB permission broadcast creates a new printer
                                // object.
                                if (Common.getInstance().getBixolonLabelPrinter() != null) {
                                    Common.getInstance().setCurrentConnectType(0);
                                    Common.getInstance().getBixolonLabelPrinter().disconnect();
                                    Common.getInstance().setBixolonLabelPrinter(null);
                                    Common.getInstance().setCurrentConnectPrintName("");
                                }
                                if (mBixolonLabelPrinter != null) {
                                    mBixolonLabelPrinter.disconnect();
                                    mBixolonLabelPrinter = null;
                                }
                            }
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    // for USB
    private void isConnectedPrinter(){
        try {
            // Scans all attached USB devices for a printer interface and requests permission for
            // the match; the answer arrives later as the ACTION_USB_PERMISSION broadcast.
            usbManager = (UsbManager) this.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

            // FLAG_UPDATE_CURRENT reuses and updates the same PendingIntent on each scan instead
            // of creating a new one.
            mPermissionIntent = PendingIntent.getBroadcast(MainActivity.this, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_UPDATE_CURRENT);
            while (deviceIterator.hasNext()) {
                device = deviceIterator.next();
                if(device != null) {
                    for(int i =0; i < device.getInterfaceCount(); i++){
                        UsbInterface item = device.getInterface(i);
                        // Interface class 7, subclass 1, protocol 2 is the bidirectional printer
                        // interface of the USB printer class. The break leaves only the interface
                        // loop, so the device loop keeps going and the last matching device wins.
                        if(item.getInterfaceClass()==7 && item.getInterfaceSubclass()==1 && item.getInterfaceProtocol()==2) { //printer device check
                            printer = device;
                            break;
                        }
                    }
                }
            }

            // If no device matched and no earlier match is left in printer, only a log line is
            // written.
            if (printer == null)
                Log.e("Exception","Printer not found");
            else
                usbManager.requestPermission(printer, mPermissionIntent);       // result arrives in mUsbReceiver
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
