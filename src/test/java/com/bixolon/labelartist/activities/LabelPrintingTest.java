package com.bixolon.labelartist.activities;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.dialog.BaseDialog;
import com.bixolon.labelartist.dialog.LabelEditChoiceBarcodeDataPopup;
import com.bixolon.labelartist.dialog.LabelEditChoiceBarcodeTypePopup;
import com.bixolon.labelartist.dialog.LabelEditChoiceFieldTypePopup;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.widget.entity.TextEntity;
import com.bixolon.labelartist.util.SharedPreferencesUtils;
import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.bixolon.labelprinter.PrinterTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.bixolon.labelprinter.PrinterTestSupport.log;
import static com.bixolon.labelprinter.PrinterTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23 to J25: printing a label from the editor, saving it as a template in the printer, and the
 * printer's templates listed, filled, printed and deleted, against the stand-in printer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelPrintingTest {

    private EditLabelActivity activity;
    private LabelEditorView editor;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPreferencesUtils settings = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        settings.setPrintSettingLabelSize("50×30 (mm)");
        settings.setPrintSettingCopyCount("2");
        settings.setPrintSettingSetCount("1");
        settings.setPrintSettingAutoCounting("1");
    }

    @Test
    public void labelGoesToThePrinterOncePerCopyWithItsCountedBarcode() throws Exception {
        PrinterTestSupport.connectFromPrinterScreen();
        openEditor();
        addPrinterFontText("Hello");
        click(activity.findViewById(R.id.ibt_edit_add));
        pick(find(LabelEditChoiceFieldTypePopup.class), activity.getString(R.string.edit_add_barcode_title));
        LabelEditChoiceBarcodeTypePopup type = find(LabelEditChoiceBarcodeTypePopup.class);
        pick(type, "Other barcodes");
        pick(type, activity.getString(R.string.barcode_1d));
        pick(type, "Code128");
        View data = find(LabelEditChoiceBarcodeDataPopup.class).getView();
        ((EditText) data.findViewById(R.id.barcode_data)).setText("ABC123");
        click(data.findViewById(R.id.rb1));
        click(data.findViewById(R.id.ok_btn));
        assertEquals(1, editor.getBarcodeInfoArray().size());

        int start = log().length();
        click(activity.findViewById(R.id.ivPrint));
        waitFor(() -> log().substring(start).contains("> ^cp"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        String job = log().substring(start);
        assertEquals(2, count(job, "> P1,1"));
        assertEquals(2, count(job, "> SW400"));
        assertEquals(2, count(job, "LCR level=0 x=0 y=0 400x"));
        assertEquals(2, count(job, ",'Hello'"));
        assertTrue(job, job.indexOf(",'ABC123'") < job.indexOf(",'ABC124'"));
    }

    @Test
    public void templateIsSavedListedFilledPrintedAndDeleted() throws Exception {
        PrinterTestSupport.connectFromPrinterScreen();
        openEditor();
        addPrinterFontText("Hello");
        TextEntity field = addPrinterFontText("Bob");
        field.setTemplate(true);
        field.setPromptText("Name");
        field.setTemplateLength(10);

        // J24: the editor's menu saves the label in the printer (the page is placed when drawn).
        editor.draw(new Canvas(Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888)));
        int start = log().length();
        click(activity.findViewById(R.id.edit_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (item.getTitle().toString().equals(activity.getString(R.string.popup_menu_save_template))) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        idle();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(name.getWindow().getDecorView()).setText("TPL1");
        click(name.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> log().substring(start).contains("stored template 'TPL1'"));
        String saved = log().substring(start);
        assertTrue(saved, saved.contains(",'TPL1' -> "));
        assertTrue(saved, saved.contains("> SV00,10,N,'Name'"));
        assertTrue(saved, saved.contains(",'Hello'"));

        // J25: the template screen lists it, opens it with an input for its field, and prints it.
        TemplatesActivity templates = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
        RecyclerView list = templates.findViewById(R.id.rvLabelList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("TPL1", ((TextView) row.findViewById(R.id.tvTemplateName)).getText().toString());
        click(row);
        Intent next = waitForStarted(templates);
        TemplateInputAndPrintPopup input = Robolectric.buildActivity(TemplateInputAndPrintPopup.class, next).setup().get();
        editText(input.findViewById(R.id.layout_items)).setText("Alice");
        int printed = log().length();
        click(input.findViewById(R.id.ivPrint));
        waitFor(() -> log().substring(printed).contains("> P2"));
        String job = log().substring(printed);
        assertTrue(job, job.indexOf("> TR'TPL1'") < job.indexOf("> Alice"));

        // A long press deletes it, and the list is read again.
        row(list, 0).performLongClick();
        idle();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> {
            String after = log().substring(printed);
            return after.contains("> TD'TPL1'") && after.indexOf("reply b'\\x00'", after.indexOf("> TD'TPL1'")) > 0;
        });
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(1)"));
        assertEquals(null, list.getAdapter());
    }

    @Test
    public void firmwareOlderThanTheTemplateDateIsRefused() {
        Common.getInstance().setBixolonLabelPrinter(new BixolonLabelPrinter(RuntimeEnvironment.getApplication(), null, null));
        Common.getInstance().setCurrentConnectPrintName("SLP-DX420");
        Common.getInstance().setFirmWareVersion("FW V1.00 103118");
        TemplatesActivity templates = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(templates.getString(R.string.printer_unsupported),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
    }

    private void openEditor() {
        Common.getInstance().setCurrentEditLabelKind(Common.getInstance().BASIC_LABEL);
        activity = Robolectric.buildActivity(EditLabelActivity.class).setup().get();
        idle();
        editor = activity.findViewById(R.id.labelEditor);
    }

    private TextEntity addPrinterFontText(String content) {
        click(activity.findViewById(R.id.ibt_edit_add));
        pick(find(LabelEditChoiceFieldTypePopup.class), activity.getString(R.string.edit_add_item_text));
        TextEntity text = (TextEntity) editor.getSelectedEntity();
        text.getLayer().setText(content);
        text.getLayer().getFont().setTypeface("VECTOR_FONT_ASCII");
        text.updateEntity();
        return text;
    }

    private static Intent waitForStarted(android.app.Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pick(BaseDialog popup, String title) {
        RecyclerView list = popup.getView().findViewById(R.id.add_item_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (title.equals(((TextView) row.findViewById(R.id.item_text)).getText().toString())) {
                click(row);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T find(Class<T> type) {
        T found = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) found = (T) fragment;
        }
        if (found == null) throw new AssertionError("no " + type.getSimpleName());
        return found;
    }
}
