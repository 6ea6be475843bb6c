/*
 * Runs print jobs from the editor, the template popup and an opened theme label against a printer
 * connected through PrinterTestSupport. Each job's commands are read from the text log, starting
 * at the log length noted just before the print, so only that job is inspected. Settings are
 * written through SharedPreferencesUtils before the screens that read them are built. setUp resets
 * static state and creates the app's external folder; tearDown disconnects any printer Common
 * still holds. Background work is awaited with waitFor polls and by advancing the main looper.
 */
package com.bixolon.labelartist.activities;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.custom.LabelType;
import com.bixolon.labelartist.editor.utils.LabelUtils;
import com.bixolon.labelartist.editor.widget.entity.TextEntity;
import com.bixolon.labelartist.model.BarcodeInfo;
import com.bixolon.labelartist.util.SharedPreferencesUtils;
import com.bixolon.labelartist.util.Utils;
import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.bixolon.labelprinter.PrinterTestSupport;
import com.bixolon.labelprinter.print.BitmapManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static com.bixolon.labelartist.TestSupport.addText;
import static com.bixolon.labelartist.TestSupport.click;
import static com.bixolon.labelartist.TestSupport.clickRow;
import static com.bixolon.labelartist.TestSupport.idle;
import static com.bixolon.labelartist.TestSupport.open;
import static com.bixolon.labelartist.TestSupport.openEditor;
import static com.bixolon.labelartist.TestSupport.resetStaticState;
import static com.bixolon.labelartist.TestSupport.startMain;
import static com.bixolon.labelartist.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23: the editor's print button sends copies × sets labels with the stored settings as the
 * printer's set lines, the counted printer-font text and the label image; counting starts again
 * with each set; the status request ends the job, and the label joins the recent prints (J17).
 * Without a printer it leads to the printer search.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintCopiesAndSetsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        resetStaticState();
        // The main menu sets the app's folders at start.
        Utils.setExternalLAPathh(app);
        // Creates the folder the path names, with any missing parents, so label files can be
        // written under it.
        new File(Utils.getExternalLAPath()).mkdirs();
    }

    @After
    public void tearDown() {
        BixolonLabelPrinter printer = Common.getInstance().getBixolonLabelPrinter();
        // Disconnects any printer still held, so the next test doesn't inherit an open connection.
        if (printer != null) printer.disconnect();
    }

    private static int count(String text, String part) {
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts every
        // occurrence, even one at the end: "a\nb\n" split on "\n" gives a, b and an empty piece,
        // so 2. Pattern.quote makes parts such as "> P1,1" match literally.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void copiesTimesSetsCarryTheSettingsAndTheCountedText() throws Exception {
        SharedPreferencesUtils settings = SharedPreferencesUtils.getInstance(app);
        settings.setPrintSettingLabelSize("50×30 (mm)");
        settings.setPrintSettingLabelOrientation("Bottom");
        // Two copies in each of two sets make four labels in all.
        settings.setPrintSettingCopyCount("2");
        settings.setPrintSettingSetCount("2");
        settings.setPrintSettingCopySpeed("2.5 ips");
        settings.setPrintSettingCopyDensity("12");
        settings.setPrintSettingMediaType("Thermal transfer");
        settings.setPrintSettingSensorType("Black mark");
        settings.setPrintSettingMargin("3:-2");
        settings.setPrintSettingPositionAdjustment("Offset(5)\nCutter position(-12)");
        // The counting step: each counted value goes up by 5 from one copy to the next.
        settings.setPrintSettingAutoCounting("5");
        settings.setPrintSettingCutOption(R.string.specified_interval_cut);
        // A cutting period of 4, which shows up later as CAY,4.
        settings.setPrintSettingCutOptionPeriod(4);

        EditLabelActivity activity = openEditor(new Intent());
        // Connected once the app runs (the main menu starts without a printer).
        PrinterTestSupport.connectFromPrinterScreen();
        // A text in the app's own font goes in the label image, one in a printer font as a text line.
        addText(activity);
        TextEntity text = addText(activity);
        text.getLayer().setText("No8");
        text.getLayer().setOriginalText("No8");
        // The VECTOR_FONT_ASCII typeface makes this text go out as a printer line; the original
        // text is set as well, and the text is back at it once the job ends.
        text.getLayer().getFont().setTypeface("VECTOR_FONT_ASCII");
        text.setTextAutoCount(true);
        // A counted Code128 as the barcode popup hands it to the editor.
        BarcodeInfo code = new BarcodeInfo();
        code.setBarcodeType("Code128");
        code.setBarcodeTypeCode(Utils.getNumberOfBarcode("Code128"));
        code.setBarcodeData("AB12");
        code.setBarcodeAutoCounting(true);
        // Called by reflection, with its parameter type named, to add the barcode as the popup's
        // result would.
        ReflectionHelpers.callInstanceMethod(activity, "addBarcodeEntity", ReflectionHelpers.ClassParameter.from(BarcodeInfo.class, code));
        idle();

        // Log length before the print; everything after it belongs to this job.
        int start = PrinterTestSupport.log().length();
        click(activity.findViewById(R.id.ivPrint));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // Waits for the job's closing status request, then runs one second of main-looper time so
        // the progress bar can be hidden.
        waitFor(() -> PrinterTestSupport.log().substring(start).contains("> ^cp"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // Saving to recent prints happens after the job, so its label file is polled until it
        // names LASTEST_PRINT.
        waitFor(() -> LabelUtils.readLabelStructureFromExternal(Common.getResourcePath(LabelType.LASTEST_PRINT.name(), null),
                Common.getLabelsJsonFileName(LabelType.LASTEST_PRINT)).toString().contains("\"type\":\"LASTEST_PRINT\""));

        String job = PrinterTestSupport.log().substring(start);
        // One P1,1 per label: 2 copies × 2 sets = 4, and the 400-dot-wide label image (LCR) is
        // sent four times too.
        assertEquals(4, count(job, "> P1,1"));
        assertEquals(4, count(job, "LCR level=0 x=0 y=0 400x"));
        // 50×30 mm at 8 dots a millimetre; Bottom, 2.5 ips, black mark, thermal transfer.
        for (String line : new String[]{"> SW400", "> SOB", "> SS0", "> SD12", "> SPt", "> SL240,20,B,0",
                "> SM24,-16", "> SF5", "> CP-12", "> CAY,4"}) {
            // Each line is counted with its newline, so a command can't match a longer one that
            // starts the same way.
            assertEquals(line, 4, count(job, line + "\n"));
        }
        // Counting by the stored step; the last copy of a set goes back to the original.
        List<String> texts = new ArrayList<>();
        // Collects the quoted data of text (V) and barcode (B1) lines in the order they were sent.
        Matcher m = Pattern.compile("> (V|B1)[^\n]*,'([^']*)'\n").matcher(job);
        while (m.find()) texts.add(m.group(2));
        // In each set, copy 1 sends the originals and copy 2 adds the step of 5 (8 to 13, 12 to
        // 17); set 2 starts again from No8 and AB12.
        assertEquals("[No8, AB12, No13, AB17, No8, AB12, No13, AB17]", texts.toString());
        assertEquals("No8", text.getLayer().getText());
        // The cutter line is sent before the first text line.
        assertTrue(job.indexOf("> CAY,4") < job.indexOf("> V"));

        // After the arrow, the log names the PNG file each image command was made from; the first
        // one is read back.
        Matcher png = Pattern.compile("LCR [^\n]* -> (\\S+)").matcher(job);
        assertTrue(png.find());
        BufferedImage image = ImageIO.read(new File(png.group(1)));
        int black = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Counts pure black pixels, ignoring alpha; more than 20 shows the app-font text
                // was drawn into the image.
                if ((image.getRGB(x, y) & 0xFFFFFF) == 0) black++;
            }
        }
        assertTrue("the label image shows the app-font text", black > 20);
    }

    /**
     * An image already at the print width is converted without being recycled, and the built-in
     * conversion that stands in for OpenCV reads the level as the built-in one does.
     */
    @Test
    public void imageConversionKeepsTheBitmapAndReadsTheLevelAsTheBuiltInOne() {
        int[] pixels = new int[16 * 8];
        // 16×8 gray pixels; the width passed below equals the bitmap's own width, so no scaling is
        // needed.
        Arrays.fill(pixels, Color.rgb(160, 160, 160));
        // Immutable, as a decoded image is: scaling it to its own size gives back the same bitmap.
        Bitmap gray = Bitmap.createBitmap(pixels, 16, 8, Bitmap.Config.ARGB_8888);
        byte[] builtIn = BitmapManager.bitmap2printerData(gray, 16, 30, false, false);
        // The conversion leaves the bitmap it was given unrecycled.
        assertFalse(gray.isRecycled());
        // With the last flag true, the conversion must produce the same bytes as the built-in one.
        assertArrayEquals(builtIn, BitmapManager.bitmap2printerData(gray, 16, 30, false, true));
    }

    /**
     * The cutting screen's choice becomes the printer's auto-cutter line: none, every label, every
     * stored period, or once per copies (at the end).
     */
    @Test
    public void eachCuttingOptionBecomesItsAutoCutterLine() throws Exception {
        PrinterTestSupport.connectFromPrinterScreen();
        // Three copies and a period of 7 keep the four expected lines apart: CAN,0, CAY,1, CAY,7
        // and, for the end cut, CAY,3.
        SharedPreferencesUtils.getInstance(app).setPrintSettingCopyCount("3");
        SharedPreferencesUtils.getInstance(app).setPrintSettingCutOptionPeriod(7);
        PrintSettingActivity settings = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        int[] rows = {R.id.no_cut_layout, R.id.every_cut_layout, R.id.specified_interval_cut_layout, R.id.end_cut_layout};
        String[] lines = {"> CAN,0", "> CAY,1", "> CAY,7", "> CAY,3"};
        for (int i = 0; i < rows.length; i++) {
            // Each round opens the cutting screen for a result and feeds that result back to the
            // settings screen, which stores the choice.
            click(settings.findViewById(R.id.btn_cutting_option));
            ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
            PrintSettingCuttingOptionActivity cutting = Robolectric.buildActivity(PrintSettingCuttingOptionActivity.class,
                    request.intent).setup().get();
            click(cutting.findViewById(rows[i]));
            click(cutting.findViewById(R.id.confirm));
            shadowOf(settings).receiveResult(request.intent, shadowOf(cutting).getResultCode(), shadowOf(cutting).getResultIntent());

            // A template popup with an empty data list prints with the stored settings; the wait
            // ends once a P3 line for the three copies is logged.
            Intent template = new Intent(app, TemplateInputAndPrintPopup.class).putExtra("tName", "T").putExtra("dataList", "");
            TemplateInputAndPrintPopup popup = Robolectric.buildActivity(TemplateInputAndPrintPopup.class, template).setup().get();
            int start = PrinterTestSupport.log().length();
            click(popup.findViewById(R.id.ivPrint));
            waitFor(() -> PrinterTestSupport.log().substring(start).contains("> P3"));
            assertTrue(lines[i], PrinterTestSupport.log().substring(start).contains(lines[i] + "\n"));
        }
    }

    /** An opened theme label keeps its locked size and its image offset after it is printed. */
    @Test
    public void printedThemeLabelKeepsItsLockedSizeAndOffset() throws Exception {
        MainActivity main = startMain();
        // Opens the first theme label through menu, list and editor, each built from the intent
        // the previous screen started.
        SubMenuActivity menu = open(SubMenuActivity.class, click(main, R.id.btn_themes_label));
        clickRow(menu.findViewById(R.id.sub_menu_recycler), 0);
        LabelListActivity list = open(LabelListActivity.class, shadowOf(menu).getNextStartedActivity());
        clickRow(list.findViewById(R.id.rvLabelList), 0);
        EditLabelActivity editor = open(EditLabelActivity.class, shadowOf(list).getNextStartedActivity());
        PrinterTestSupport.connectFromPrinterScreen();
        // Printed twice; the image must still sit at x=5 y=5 the second time, so the first print
        // can't have reset the offset.
        for (int i = 0; i < 2; i++) {
            int start = PrinterTestSupport.log().length();
            click(editor.findViewById(R.id.ivPrint));
            waitFor(() -> PrinterTestSupport.log().substring(start).contains("> P1,1"));
            // The progress bar is hidden on the main thread, so the looper is advanced inside the
            // poll.
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return editor.findViewById(R.id.progressBar).getVisibility() == View.GONE;
            });
            assertTrue(PrinterTestSupport.log().substring(start).contains("LCR level=0 x=5 y=5 "));
        }
        waitFor(() -> LabelUtils.readLabelStructureFromExternal(Common.getResourcePath(LabelType.LASTEST_PRINT.name(), null),
                Common.getLabelsJsonFileName(LabelType.LASTEST_PRINT)).toString().contains("\"subType\":\"THEME\""));
        // Tapping the page size of a locked label only shows the do-not-edit toast.
        click(editor.findViewById(R.id.tvPageSize));
        assertEquals(editor.getString(R.string.do_not_edit), ShadowToast.getTextOfLatestToast());
    }

    /** The printer lost mid-print (the home key disconnects it) ends the job and leads to the printer search. */
    @Test
    public void printerLostMidPrintEndsTheJob() throws Exception {
        // Three copies give the job more than one label to send.
        SharedPreferencesUtils.getInstance(app).setPrintSettingCopyCount("3");
        EditLabelActivity activity = openEditor(new Intent());
        PrinterTestSupport.connectFromPrinterScreen();
        addText(activity);
        click(activity.findViewById(R.id.ivPrint));
        // The home-key close broadcast is sent while the job is running.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return activity.findViewById(R.id.progressBar).getVisibility() == View.GONE;
        });
        // Common holds no printer after the loss, and the editor shows its popup fragment again.
        assertNull(Common.getInstance().getBixolonLabelPrinter());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("EditLabelActivity"));
        Thread.sleep(3000); // a save would run on its own thread
        // String.valueOf turns a null result into "null", so a missing file passes while a saved
        // recent print fails.
        assertFalse(String.valueOf(LabelUtils.readLabelStructureFromExternal(Common.getResourcePath(LabelType.LASTEST_PRINT.name(), null),
                Common.getLabelsJsonFileName(LabelType.LASTEST_PRINT))).contains("LASTEST_PRINT"));
    }

    @Test
    public void withoutPrinterThePrintButtonLeadsToThePrinterSearch() {
        EditLabelActivity activity = openEditor(new Intent());
        // With no printer connected, the print button opens the popup tagged EditLabelActivity
        // instead of printing.
        click(activity.findViewById(R.id.ivPrint));
        View popup = activity.getFragmentManager().findFragmentByTag("EditLabelActivity").getView();
        click(popup.findViewById(R.id.ok_btn));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintInitActivity.class.getName(), next.getComponent().getClassName());
        // The popup's OK starts the printer search with moveEditLabelActivity set, and the
        // progress bar is left hidden.
        assertTrue(next.getBooleanExtra("moveEditLabelActivity", false));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }
}
