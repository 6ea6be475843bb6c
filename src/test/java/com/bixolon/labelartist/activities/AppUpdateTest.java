/*
 * Checks the app's update path against a local FTP server that runs as a Python child process.
 * startServer launches it on a port the server picks, reads that port from the server's first
 * stdout line and publishes it in the labelartist.ftp.port system property; stopServer kills the
 * process and clears the property. sessions() counts the sessions in the server's stderr log. One
 * test lets the main screen find a newer version, accepts the offer, allows installs and checks
 * the downloaded bytes and the installer intent. The other makes the installed version equal to
 * the served one and expects no offer.
 */
package com.bixolon.labelartist.activities;

import static com.bixolon.labelartist.TestSupport.click;
import static com.bixolon.labelartist.TestSupport.idle;
import static com.bixolon.labelartist.TestSupport.startMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.bixolon.labelartist.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J26: with no app store, MainActivity reads apps.xml from the stand-in FTP server (stubs/ftp) on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /** The version and file that stubs/ftp/root/apps.xml offers. */
    private static final String SERVED_VERSION = "1.0.1";
    private static final String SERVED_FILE = "labeldesigner-1.0.1.apk";
    private static Process server;
    private static File serverLog;

    @BeforeClass
    public static void startServer() throws Exception {
        serverLog = File.createTempFile("ftp-server", ".log");
        serverLog.deleteOnExit();
        // Port 0 lets the server choose a free port. Stderr goes to the log file that sessions()
        // reads, and stdout stays piped so the port line can be read.
        server = new ProcessBuilder("/usr/bin/python3", "stubs/ftp/ftp_server.py", "--port", "0")
                .redirectError(serverLog).start();
        // This blocks until the server writes its first line, expected as "port N"; cutting off
        // the five characters "port " leaves N. If the server exits first, readLine returns null
        // and substring throws.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("labelartist.ftp.port", line.substring("port ".length()));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
        System.clearProperty("labelartist.ftp.port");
    }

    @Before
    public void setUp() {
        // Background work runs in place; its results reach the UI when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Creates the Download folder under external storage, where the first test later looks for
        // the file.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
    }

    /** FTP sessions the server has opened so far, from its log. */
    private static long sessions() throws Exception {
        // The server and its log live for the whole class, so tests compare the count before and
        // after their own steps rather than against a fixed number.
        return Files.readAllLines(serverLog.toPath()).stream().filter(l -> l.contains("FTP session opened")).count();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        long before = sessions();
        MainActivity activity = startMain();
        // startMain idles the looper, and background tasks run in place, so the version check has
        // finished and its offer is the latest alert dialog.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals(activity.getString(R.string.download_question, activity.getString(R.string.app_name)),
                shadowOf(offer).getMessage().toString());

        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        // The user first allows installs from this app (request 1234), then the file is downloaded.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
        // Robolectric's package manager is set to allow install requests before the settings
        // screen's result is delivered, as if the user had switched the setting on.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        // Idling delivers the result and runs the download before the file is compared.
        idle();

        File downloaded = new File(Environment.getExternalStorageDirectory(), "Download/" + SERVED_FILE);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/ftp/root/android/apks", SERVED_FILE)),
                Files.readAllBytes(downloaded.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must carry the FileProvider URI of the downloaded file under this
        // authority.
        assertEquals(FileProvider.getUriForFile(activity, "com.bixolon.labelartist.provider", downloaded), install.getData());
        // One session for the list and one for the file.
        assertEquals(before + 2, sessions());
    }

    @Test
    public void equalVersionOffersNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting versionName in Robolectric's package info before the main screen opens makes the
        // installed version equal to the served one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = SERVED_VERSION;
        MainActivity activity = startMain();
        // The test requires only that the latest dialog is not showing and that no activity was
        // started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
