package com.bixolon.labelartist.activities;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.widget.entity.TextEntity;
import com.bixolon.labelartist.util.SharedPreferencesUtils;
import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.bixolon.labelprinter.PrinterTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static com.bixolon.labelartist.TestSupport.addText;
import static com.bixolon.labelartist.TestSupport.backToMain;
import static com.bixolon.labelartist.TestSupport.click;
import static com.bixolon.labelartist.TestSupport.idle;
import static com.bixolon.labelartist.TestSupport.layout;
import static com.bixolon.labelartist.TestSupport.menuTitled;
import static com.bixolon.labelartist.TestSupport.open;
import static com.bixolon.labelartist.TestSupport.resetStaticState;
import static com.bixolon.labelartist.TestSupport.startMain;
import static com.bixolon.labelartist.TestSupport.waitFor;
import static com.bixolon.labelartist.TestSupport.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24 and J25, from the main menu: with no printer the template screen asks to connect, and the
 * main screen keeps the printer connected there; the editor saves a label as a template in the
 * (stand-in) printer; the template screen lists it, opens it with an input per field, prints it
 * with the inputs and deletes it; and the firmware-date rule the template screen rests on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterTemplatesTest {

    @Before
    public void setUp() {
        resetStaticState();
    }

    @After
    public void tearDown() {
        BixolonLabelPrinter printer = Common.getInstance().getBixolonLabelPrinter();
        if (printer != null) printer.disconnect();
    }

    private static View row(RecyclerView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.tvTemplateName)).getText().toString())) return item;
        }
        return null;
    }

    private static String since(int start) {
        return PrinterTestSupport.log().substring(start);
    }

    /** Presses the view with a finger until the long press fires, then lifts it. */
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    @Test
    public void templateIsSavedListedFilledPrintedAndDeleted() throws Exception {
        String name = "T" + (System.nanoTime() % 100000000);

        // With no printer connected, the template screen asks to connect; its OK opens the printer
        // screen, where the address row connects, and that screen's OK returns to the main screen,
        // which keeps the printer.
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).setVeryFirstTime(false);
        MainActivity main = startMain();
        TemplatesActivity asks = open(TemplatesActivity.class, click(main, R.id.btn_templets));
        DialogFragment connectPopup = (DialogFragment) asks.getFragmentManager().findFragmentByTag(TemplatesActivity.class.getSimpleName());
        click(connectPopup.getDialog().findViewById(R.id.ok_btn));
        PrintInitActivity printerScreen = PrinterTestSupport.connectFromPrinterScreen(shadowOf(asks).getNextStartedActivity());
        BixolonLabelPrinter printer = Common.getInstance().getBixolonLabelPrinter();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(main, backToMain(printerScreen));
        assertSame(printer, Common.getInstance().getBixolonLabelPrinter());
        assertTrue(printer.isConnected());
        assertEquals(2, Common.getInstance().getCurrentConnectType());

        // J24: a label with a template text field, a fixed printer-font text and a fixed text in the
        // app's font, which goes in the background image, saved from the menu.
        EditLabelActivity editor = open(EditLabelActivity.class, click(main, R.id.btn_basic_label));
        LabelEditorView view = editor.findViewById(R.id.labelEditor);
        TextEntity fixed = addText(editor);
        fixed.getLayer().getFont().setSize(0.2f);
        fixed.updateEntity();
        for (String text : new String[]{"Ann", "Shop"}) {
            TextEntity entity = addText(editor);
            entity.getLayer().setText(text);
            entity.getLayer().getFont().setTypeface("VECTOR_FONT_ASCII");
            entity.setTemplate(text.equals("Ann"));
            entity.setPromptText("Name");
            entity.setTemplateLength(8);
        }
        // The page's place on screen is set when the editor is drawn.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        int start = PrinterTestSupport.log().length();
        click(editor.findViewById(R.id.edit_menu));
        menuTitled(editor.getString(R.string.popup_menu_save_template));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(ask.getWindow().getDecorView()).setText(name);
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> since(start).contains("stored template '" + name + "'"));
        String saved = since(start);
        Matcher png = Pattern.compile("IS\\d+,'" + name + "' -> (\\S+\\.png)\n").matcher(saved);
        assertTrue(saved, png.find());
        // The background is as wide as the label in print dots (50 mm at 8 dots a millimetre) and
        // shows the fixed text.
        BufferedImage background = ImageIO.read(new File(png.group(1)));
        assertEquals(400, background.getWidth());
        int black = 0;
        for (int y = 0; y < background.getHeight(); y++) {
            for (int x = 0; x < background.getWidth(); x++) {
                if ((background.getRGB(x, y) & 0xFFFFFF) == 0) black++;
            }
        }
        assertTrue("the fixed text shows", black > 20);
        assertTrue(saved, saved.contains("> IR0,0,'" + name + "'"));
        assertTrue(saved, saved.contains("> SV00,8,N,'Name'"));
        assertTrue(saved, saved.contains(",'Shop'"));

        // J25: the template screen lists it; a tap opens it with one input for the field.
        TemplatesActivity templates = open(TemplatesActivity.class, click(main, R.id.btn_templets));
        RecyclerView list = templates.findViewById(R.id.rvLabelList);
        waitFor(() -> list.getAdapter() != null && row(list, name) != null);
        click(row(list, name));
        waitFor(() -> shadowOf(templates).peekNextStartedActivity() != null);
        Intent open = shadowOf(templates).getNextStartedActivity();
        assertEquals(name, open.getStringExtra("tName"));
        TemplateInputAndPrintPopup popup = Robolectric.buildActivity(TemplateInputAndPrintPopup.class, open).setup().get();
        List<EditText> inputs = new ArrayList<>();
        LinearLayout items = popup.findViewById(R.id.layout_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            EditText input = items.getChildAt(i).findViewById(R.id.etInputData);
            if (input != null) inputs.add(input);
        }
        assertEquals(1, inputs.size());
        assertEquals("1. ", ((TextView) popup.findViewById(R.id.tvNo)).getText().toString());
        assertEquals("Name(Vector Font)", ((TextView) popup.findViewById(R.id.tvPrompt)).getText().toString());

        int printed = PrinterTestSupport.log().length();
        inputs.get(0).setText("Bob");
        click(popup.findViewById(R.id.ivPrint));
        waitFor(() -> since(printed).contains("> P1"));
        String job = since(printed);
        assertTrue(job, job.indexOf("> TR'" + name + "'") < job.indexOf("> ?"));
        assertTrue(job, job.indexOf("> ?") < job.indexOf("> Bob"));
        assertTrue(job, job.indexOf("> Bob") < job.indexOf("> P1"));

        // A long press asks, without opening the template too, and Yes deletes it in the printer
        // and lists again without it.
        int deleted = PrinterTestSupport.log().length();
        longPress(row(list, name));
        yes();
        waitFor(() -> since(deleted).contains("> TN") && (list.getAdapter() != null
                || "저장된 템플릿이 없습니다.(1)".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(since(deleted).contains("> TD'" + name + "'"));
        assertFalse(since(deleted), since(deleted).contains("> TT'"));
        assertNull(row(list, name));
    }

    /** A list reply with nothing in it ends the wait with the no-templates message. */
    @Test
    public void emptyListReplyEndsTheWaitWithAMessage() throws Exception {
        PrinterTestSupport.connectFromPrinterScreen();
        // Created only, so the main looper has not run the printer's own reply yet.
        Robolectric.buildActivity(TemplatesActivity.class).create();
        android.app.Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // Printer replies reach the screen through Common.currentHandler; this one comes first.
        Common.currentHandler.sendMessageAtFrontOfQueue(Common.currentHandler.obtainMessage(1, ""));
        idle();
        assertFalse(waiting.isShowing());
        assertEquals("저장된 템플릿이 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    /** Print with no printer connected offers the printer screen, as the template screen does. */
    @Test
    public void printWithoutAPrinterOffersThePrinterScreen() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TemplateInputAndPrintPopup.class)
                .putExtra("tName", "T1").putExtra("dataList", "IR0,0,'T1'");
        TemplateInputAndPrintPopup popup = Robolectric.buildActivity(TemplateInputAndPrintPopup.class, open).setup().get();
        click(popup.findViewById(R.id.ivPrint));
        DialogFragment ask = (DialogFragment) popup.getFragmentManager().findFragmentByTag(TemplateInputAndPrintPopup.class.getSimpleName());
        click(ask.getDialog().findViewById(R.id.ok_btn));
        assertEquals(PrintInitActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }

    private static EditText findEditText(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Templates need firmware from 2018-11-01, or from 2019-01-01 on "SPP" models; older firmware
     * shows the unsupported message and the screen closes.
     */
    @Test
    public void olderFirmwareThanTheModelNeedsShowsTheUnsupportedMessage() throws Exception {
        PrinterTestSupport.connectFromPrinterScreen();
        String[][] cases = {{"SPP-L310", "FW V1.00 123118", "true"}, {"SLP-DX420", "FW V1.00 103118", "true"},
                {"SLP-DX420", "FW V1.00 110118", "false"}, {"SPP-L310", "FW V1.00 010119", "false"}};
        for (String[] c : cases) {
            Common.getInstance().setCurrentConnectPrintName(c[0]);
            Common.getInstance().setFirmWareVersion(c[1]);
            ShadowDialog.reset();
            TemplatesActivity templates = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
            android.app.Dialog shown = ShadowDialog.getLatestDialog();
            boolean unsupported = shown instanceof AlertDialog && shown.isShowing();
            assertEquals(c[0] + " " + c[1], Boolean.parseBoolean(c[2]), unsupported);
            if (unsupported) {
                assertEquals(templates.getString(R.string.printer_unsupported),
                        ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
                click(((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE));
                assertTrue(templates.isFinishing());
            }
        }
    }
}
