/*
 * Drives the app from its launch screen into the main menu, then checks the screen each menu
 * button starts and the label kind it leaves on the shared Common instance. It also checks the
 * exit dialog with a connected printer, the USB receiver's lifetime, and the information and tips
 * screens. Every test starts from reset static state, so a printer or label kind left by one test
 * can't show up in the next. Most tests reach the menu through startFromLauncher, which plays the
 * splash delay on the main looper and then hands the started intent to startMain.
 */
package com.bixolon.labelartist.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.custom.LabelType;
import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.bixolon.labelprinter.PrinterTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.bixolon.labelartist.TestSupport.click;
import static com.bixolon.labelartist.TestSupport.resetStaticState;
import static com.bixolon.labelartist.TestSupport.startMain;
import static com.bixolon.labelartist.TestSupport.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J1 to J4: start, main menu, exit, information and tips, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

    @Before
    public void setUp() {
        // Runs before every test, so values held in statics, such as the printer Common returns,
        // start from the same state each time.
        resetStaticState();
    }

    /**
     * Plays the launch as the device would: build the splash screen, let its delayed start fire,
     * then check that it started MainActivity and finished itself. The grant flag is handed on to
     * startMain unchanged.
     */
    private static MainActivity startFromLauncher(boolean grant) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Drops intents recorded during setup, so the read below can only return the one started
        // after the delay.
        shadowOf(splash).clearNextStartedActivities();
        // The splash start is queued with a delay, and one second of looper time is enough here
        // for it to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return startMain(next, grant);
    }

    @Test
    public void startOpensTheMainMenuAndDeniedPermissionsCloseIt() {
        MainActivity main = startFromLauncher(true);
        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(R.id.btn_basic_label).isShown());
        assertNotNull(Common.getInstance().getBixolonLabelPrinter());

        // With these four permissions denied and grant false, the main screen finishes itself as
        // soon as it starts.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        assertTrue(startFromLauncher(false).isFinishing());
    }

    @Test
    public void closedMainScreenStopsListeningForPrinterLinks() {
        // Built directly rather than through the launcher, since only its broadcast receiver
        // registration is checked.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Intent detached = new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // While the screen is alive, at least one receiver answers the USB detach broadcast.
        assertFalse(shadowOf(screen.get().getApplication()).getReceiversForIntent(detached).isEmpty());
        // Walking the lifecycle all the way down to destroy must unregister that receiver, leaving
        // none for the intent.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(screen.get().getApplication()).getReceiversForIntent(detached).isEmpty());
    }

    @Test
    public void eachButtonOpensItsScreenWithTheLabelKind() {
        MainActivity main = startFromLauncher(true);
        Common common = Common.getInstance();
        // The same activity seen as a Context, used only to read string resources.
        Context context = main;

        // Each click returns the intent the button started and also sets the current edit label
        // kind on Common, so every start is checked together with the kind it left.
        assertEquals(SubMenuActivity.class.getName(), click(main, R.id.btn_themes_label).getComponent().getClassName());
        assertEquals(context.getString(R.string.templates), common.getCurrentEditLabelKind());
        assertEquals(SubMenuActivity.class.getName(), click(main, R.id.btn_label_collection).getComponent().getClassName());
        assertEquals(context.getString(R.string.label_collection), common.getCurrentEditLabelKind());
        assertEquals(EditLabelActivity.class.getName(), click(main, R.id.btn_basic_label).getComponent().getClassName());
        assertEquals(context.getString(R.string.simple_label), common.getCurrentEditLabelKind());
        // The gallery button starts a chooser rather than one of the app's screens, so only its
        // action is compared.
        assertEquals(Intent.ACTION_CHOOSER, click(main, R.id.btn_gallery).getAction());
        assertEquals(context.getString(R.string.photos), common.getCurrentEditLabelKind());
        assertEquals(TemplatesActivity.class.getName(), click(main, R.id.btn_templets).getComponent().getClassName());
        assertEquals(context.getString(R.string.template_management), common.getCurrentEditLabelKind());

        // Recent prints open SavedLabelListActivity with LASTEST_PRINT as both the enum extra and
        // its name; the saved-label button is told apart by its LabelTypeName, SAVED.
        Intent recent = click(main, R.id.btn_recent_print);
        assertEquals(SavedLabelListActivity.class.getName(), recent.getComponent().getClassName());
        assertEquals(LabelType.LASTEST_PRINT, recent.getSerializableExtra("LabelType"));
        assertEquals(context.getString(R.string.print_log), common.getCurrentEditLabelKind());
        assertEquals("LASTEST_PRINT", recent.getStringExtra("LabelTypeName"));
        Intent saved = click(main, R.id.btn_saved_label);
        assertEquals("SAVED", saved.getStringExtra("LabelTypeName"));
        assertEquals(context.getString(R.string.print_save_labels), common.getCurrentEditLabelKind());

        // Two separate buttons, btn_settings and bt_setting, both lead to the print settings.
        assertEquals(PrintSettingActivity.class.getName(), click(main, R.id.btn_settings).getComponent().getClassName());
        assertEquals(PrintSettingActivity.class.getName(), click(main, R.id.bt_setting).getComponent().getClassName());
        assertEquals(InfomationActivity.class.getName(), click(main, R.id.bt_info).getComponent().getClassName());
    }

    @Test
    public void backAsksAndYesDisconnectsThePrinterAndLeavesTheApp() throws Exception {
        MainActivity main = startFromLauncher(true);
        // Connects a printer as the printer screen does, so leaving the app can be checked to
        // disconnect it.
        PrinterTestSupport.connectFromPrinterScreen();
        BixolonLabelPrinter printer = Common.getInstance().getBixolonLabelPrinter();
        assertTrue(printer.isConnected());
        main.onBackPressed();
        // Back shows an AlertDialog; its negative button closes the dialog and the activity keeps
        // running.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // Confirming the second dialog finishes the activity, disconnects the printer read before,
        // and leaves Common with no printer.
        yes();
        assertTrue(main.isFinishing());
        assertFalse(printer.isConnected());
        assertNull(Common.getInstance().getBixolonLabelPrinter());
    }

    @Test
    public void informationShowsVersionLinkAndHelp() {
        MainActivity main = startFromLauncher(true);
        // The information screen is built from the very intent the menu's info button started.
        InfomationActivity info = Robolectric.buildActivity(InfomationActivity.class, click(main, R.id.bt_info)).setup().get();
        assertEquals("V1.0.0", ((TextView) info.findViewById(R.id.text_version)).getText().toString());

        TextView link = info.findViewById(R.id.text_url_info);
        // Tapping the link opens a view intent whose data equals the text shown, so the address on
        // screen and the one opened can't differ.
        Intent view = click(info, R.id.text_url_info);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link.getText().toString(), view.getDataString());
        assertEquals(TipsActivity.class.getName(), click(info, R.id.btn_help).getComponent().getClassName());
    }

    @Test
    public void tipsPageThroughAndDontShowAgain() {
        // Built without an intent, the tips screen has three pages.
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        ViewPager pager = tips.findViewById(R.id.tips_viewpager);
        TextView next = tips.findViewById(R.id.btn_next);
        assertEquals(3, pager.getAdapter().getCount());
        // Two taps move from page 0 to page 2, the last one, where the next button reads as
        // complete.
        click(next);
        click(next);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(tips.getString(R.string.text_complete), next.getText().toString());
        // A tap on the last page finishes the screen with RESULT_OK.
        click(next);
        assertTrue(tips.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tips).getResultCode());

        // On a fresh tips screen, don't-show-again finishes it and writes VERY_FIRST_TIME as false
        // to PREFS; getBoolean's default of true would fail the check if nothing had been written.
        TipsActivity again = Robolectric.buildActivity(TipsActivity.class).setup().get();
        click(again.findViewById(R.id.btn_not_show_again));
        assertTrue(again.isFinishing());
        assertFalse(again.getSharedPreferences("PREFS", Context.MODE_PRIVATE).getBoolean("VERY_FIRST_TIME", true));
    }
}
