package com.bixolon.labelartist.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.widget.entity.TextEntity;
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

import java.util.ArrayList;
import java.util.List;

import static com.bixolon.labelartist.TestSupport.addText;
import static com.bixolon.labelartist.TestSupport.click;
import static com.bixolon.labelartist.TestSupport.idle;
import static com.bixolon.labelartist.TestSupport.layout;
import static com.bixolon.labelartist.TestSupport.menuTitled;
import static com.bixolon.labelartist.TestSupport.openEditor;
import static com.bixolon.labelartist.TestSupport.resetStaticState;
import static com.bixolon.labelartist.TestSupport.waitFor;
import static com.bixolon.labelartist.TestSupport.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24 and J25: the editor saves a label as a template in the (stand-in) printer; the template
 * screen lists it, opens it with an input per field, prints it with the inputs and deletes it;
 * and the firmware-date rule the template screen rests on.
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

    @Test
    public void templateIsSavedListedFilledPrintedAndDeleted() throws Exception {
        String name = "T" + (System.nanoTime() % 100000000);

        // J24: a label with a template text field and a fixed printer-font text, saved from the menu.
        EditLabelActivity editor = openEditor(new Intent());
        PrinterTestSupport.connectFromPrinterScreen();
        LabelEditorView view = editor.findViewById(R.id.labelEditor);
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
        assertTrue(saved, saved.matches("(?s).*IS\\d+,'" + name + "' -> \\S+\\.png\n.*"));
        assertTrue(saved, saved.contains("> IR0,0,'" + name + "'"));
        assertTrue(saved, saved.contains("> SV00,8,N,'Name'"));
        assertTrue(saved, saved.contains(",'Shop'"));

        // J25: the template screen lists it; a tap opens it with one input for the field.
        TemplatesActivity templates = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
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

        // A long press asks, and Yes deletes it in the printer and lists again without it.
        int deleted = PrinterTestSupport.log().length();
        row(list, name).performLongClick();
        idle();
        yes();
        waitFor(() -> since(deleted).contains("> TN") && (list.getAdapter() != null
                || "저장된 템플릿이 없습니다.(1)".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(since(deleted).contains("> TD'" + name + "'"));
        assertNull(row(list, name));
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
    public void olderFirmwareThanTheModelNeedsShowsTheUnsupportedMessage() {
        Common.getInstance().setBixolonLabelPrinter(new BixolonLabelPrinter(RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper()), null));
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
