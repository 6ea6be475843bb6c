/*
 * Drives the label editor's barcode popups under Robolectric: it opens the add menu, clicks the
 * type popup's rows by title, fills the data popup and presses OK, then reads the editor's barcode
 * list and rendered bitmaps. Other tests show the data popup straight from a BarcodeInfo to check
 * the data rules and spinner options of each type. They also call CreateBarcode directly to check
 * which symbology each type code picks.
 */
package com.bixolon.labelartist.dialog;

import static com.bixolon.labelartist.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.TestSupport;
import com.bixolon.labelartist.activities.CreateBarcode;
import com.bixolon.labelartist.activities.EditLabelActivity;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.widget.entity.BarcodeEntity;
import com.bixolon.labelartist.model.BarcodeInfo;
import com.bixolon.labelartist.util.SharedPreferencesUtils;
import com.bixolon.labelartist.util.Utils;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J11: barcodes through the type and data popups, the data checks, and the native type mapping. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeTest {
    private EditLabelActivity activity;
    private LabelEditorView editor;

    @Before
    public void setUp() {
        activity = TestSupport.openEditor(new Intent());
        editor = activity.findViewById(R.id.labelEditor);
    }

    @Test
    public void addAndEditBarcodesThroughThePopups() {
        String other = "Other barcodes";
        String oneD = activity.getString(R.string.barcode_1d);
        String twoD = activity.getString(R.string.barcode_2d);
        // QR Code is picked at the first menu level; the other types sit under the "Other
        // barcodes" branch.
        add(new String[] {"QR Code"}, "https://127.0.0.1/label");
        // The first pick leads the recent types from then on.
        assertEquals(Arrays.asList("QR Code", "Code128"), SharedPreferencesUtils.getInstance(activity).getBarcodeTypeCurrentList().subList(0, 2));
        add(new String[] {other, oneD, "Code128"}, "ABC123");
        LabelEditChoiceBarcodeDataPopup pdf = openDataPopup(new String[] {other, twoD, "PDF417"});
        ((EditText) pdf.getView().findViewById(R.id.etCodewordlength)).setText("1000");
        ok(pdf, "PDF 417 data");
        add(new String[] {other, twoD, "QR Code(IMAGE)"}, "zxing");
        List<BarcodeEntity> barcodes = editor.getBarcodeInfoArray();
        assertEquals(4, barcodes.size());
        // These are the expected type codes in the order the four barcodes were added: QR Code,
        // Code128, PDF417, QR Code(IMAGE).
        int[] codes = {23, 2, 22, 24};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], barcodes.get(i).getBarcodeInfo().getBarcodeTypeCode());
            assertDarkAndLight(barcodes.get(i).getBitmap());
        }
        // Renders the fourth entity again with generateImageBarCode and the "zxing" argument; that
        // picture must also hold both dark and light pixels.
        assertDarkAndLight(Utils.generateImageBarCode("zxing", barcodes.get(3), null));

        // Data the type refuses shows its message and adds nothing.
        LabelEditChoiceBarcodeDataPopup data = openDataPopup(new String[] {other, oneD, "EAN13"});
        ok(data, "12A");
        assertEquals(activity.getString(R.string.data_incorrect), ShadowToast.getTextOfLatestToast());
        // The refused data leaves the list at the four barcodes added above.
        assertEquals(4, editor.getBarcodeInfoArray().size());
        // The refused popup stays open, so it is dismissed and the queue is drained before the
        // next popup is looked up.
        data.dismiss();
        idle();

        // Editing the selected barcode replaces it with the new data.
        TestSupport.click(activity.findViewById(R.id.tvBarcodeEdit));
        // The edit button leads to the type popup, so the type is picked there directly instead of
        // through the add menu.
        ok(pickType(new String[] {other, oneD, "Code39"}), "NEW-39");
        barcodes = editor.getBarcodeInfoArray();
        // The count stays at four because the edit replaces the entry at index 3 instead of adding
        // one.
        assertEquals(4, barcodes.size());
        assertEquals("NEW-39", barcodes.get(3).getBarcodeInfo().getBarcodeData());
        assertEquals(1, barcodes.get(3).getBarcodeInfo().getBarcodeTypeCode());
        assertDarkAndLight(barcodes.get(3).getBitmap());
    }

    @Test
    public void dataPopupChecksTheDataOfEachType() {
        // Code39 characters, digits only, Codabar characters.
        assertRefused(1, "abc", R.string.data_incorrect);
        assertRefused(8, "12.5", R.string.data_incorrect);
        assertRefused(4, "E12", R.string.data_incorrect);
        // Empty data gets its own data_empty message rather than data_incorrect.
        assertRefused(2, "", R.string.data_empty);
        // Code39 accepts upper-case letters, digits, the hyphen, the space and the dollar sign,
        // and stores them unchanged.
        assertEquals("ABC-12 $", accepted(1, "ABC-12 $").getBarcodeData());
        // EAN13 and EAN8 data are padded with zeros.
        assertEquals("000000000123", accepted(8, "123").getBarcodeData());
        // The same three digits become 12 characters for code 8 and 7 for code 9, with zeros
        // filling the front.
        assertEquals("0000123", accepted(9, "123").getBarcodeData());

        // PDF417 needs a codeword length from 928 to 1800; an empty one is reset to 928.
        LabelEditChoiceBarcodeDataPopup pdf = show(info(22));
        EditText length = pdf.getView().findViewById(R.id.etCodewordlength);
        // An empty length draws no error; OK writes 928 back into the field.
        length.setText("");
        ok(pdf, "data");
        assertEquals("928", length.getText().toString());
        // 1801 is one above the upper bound, so OK shows the length error and the popup stays
        // added.
        length.setText("1801");
        ok(pdf, "data");
        assertEquals(activity.getString(R.string.code_word_length_error), ShadowToast.getTextOfLatestToast());
        assertTrue(pdf.isAdded());

        // Each spinner sets its own option as soon as a choice is made.
        BarcodeInfo aztec = info(26);
        LabelEditChoiceBarcodeDataPopup popup = show(aztec);
        ((Spinner) popup.getView().findViewById(R.id.spinAddVar1)).setSelection(5);
        // Selection listeners run on the main looper, so the idle is needed before the option is
        // read; the first spinner leaves the ECC level at 0.
        idle();
        assertEquals(5, aztec.getSize());
        assertEquals(0, aztec.getEcc_level());
        ((Spinner) popup.getView().findViewById(R.id.spinAddVar2)).setSelection(2);
        idle();
        assertEquals(2, aztec.getEcc_level());
    }

    @Test
    public void typeCodesMapToTheirSymbologies() {
        // zint symbology numbers: Code128 20, EAN13 13, Postnet 40, Code11 1, PDF417 55, QR 58,
        // Data Matrix 71, MaxiCode 57, Micro-PDF 84, Aztec 92, Code49 24.
        String[] names = {"Code128", "EAN13", "Postnet", "Code11", "PDF417", "QR Code", "Data Matrix", "MaxiCode", "Micro-PDF", "Aztec", "Code49"};
        String[] data = {"Abc 123", "123456789012", "12345", "12-3", "pdf", "qr", "dm", "maxi", "micro", "aztec", "c49"};
        int[] symbologies = {20, 13, 40, 1, 55, 58, 71, 57, 84, 92, 24};
        for (int i = 0; i < names.length; i++) {
            // A new maker is built for each type, so the symbology read back belongs to this call
            // only.
            CreateBarcode barcode = new CreateBarcode(activity);
            Bitmap image = barcode.getBarcodeImage(Utils.getNumberOfBarcode(names[i]), data[i], 50, false, 2, 0, 0, 0, 0, 0, 1f, "", "", "", 928);
            // The type name is the failure message, so a mismatch names the type.
            assertEquals(names[i], symbologies[i], barcode.getSymbology());
            assertDarkAndLight(image);
        }
        // Data the symbology refuses gives no picture.
        assertNull(new CreateBarcode(activity).getBarcodeImage(Utils.getNumberOfBarcode("Iterleaved 2of5"), "12a", 50, false, 0, 0, 0, 0, 0, 0, 1f, "", "", "", 0));
        // With these arguments and this data MaxiCode yields null, unlike the MaxiCode case in the
        // loop above.
        assertNull(new CreateBarcode(activity).getBarcodeImage(Utils.getNumberOfBarcode("MaxiCode"), "no primary", 50, false, 0, 0, 0, 0, 0, 0, 1f, "", "", "", 0));
    }

    @Test
    public void aSecondBarcodeFromTheSameMakerHoldsOnlyItsOwnRows() {
        CreateBarcode barcode = new CreateBarcode(activity);
        int code = Utils.getNumberOfBarcode("Code128");
        // The same maker renders the same data twice; equal heights show that the second image
        // carries no rows over from the first.
        Bitmap first = barcode.getBarcodeImage(code, "ABC123", 50, false, 0, 0, 0, 0, 0, 0, 1f, "", "", "", 0);
        Bitmap second = barcode.getBarcodeImage(code, "ABC123", 50, false, 0, 0, 0, 0, 0, 0, 1f, "", "", "", 0);
        assertEquals(first.getHeight(), second.getHeight());
    }

    private void add(String[] titles, String data) {
        int before = editor.getBarcodeInfoArray().size();
        ok(openDataPopup(titles), data);
        assertEquals(before + 1, editor.getBarcodeInfoArray().size());
    }

    /**
     * Opens the add menu, picks the barcode entry, then clicks through the type titles to reach
     * the data popup.
     */
    private LabelEditChoiceBarcodeDataPopup openDataPopup(String[] titles) {
        TestSupport.click(activity.findViewById(R.id.ibt_edit_add));
        click(find(LabelEditChoiceFieldTypePopup.class), activity.getString(R.string.edit_add_barcode_title));
        return pickType(titles);
    }

    /**
     * Clicks the titles in order on the same type popup, each going one menu level deeper, e.g.
     * "Other barcodes", then the 1D entry, then "Code128".
     */
    private LabelEditChoiceBarcodeDataPopup pickType(String[] titles) {
        LabelEditChoiceBarcodeTypePopup type = find(LabelEditChoiceBarcodeTypePopup.class);
        for (String title : titles) {
            click(type, title);
        }
        return find(LabelEditChoiceBarcodeDataPopup.class);
    }

    /**
     * Types the data and taps OK; whether the popup closes depends on the data checks.
     */
    private void ok(LabelEditChoiceBarcodeDataPopup popup, String data) {
        ((EditText) popup.getView().findViewById(R.id.barcode_data)).setText(data);
        TestSupport.click(popup.getView().findViewById(R.id.ok_btn));
    }

    /**
     * Builds a BarcodeInfo for a type code: codes above 20 search the 2D menu and others the 1D
     * menu, keeping the name whose code matches; e.g. 22 is searched in the 2D list and 8 in the
     * 1D list.
     */
    private BarcodeInfo info(int code) {
        BarcodeInfo info = new BarcodeInfo();
        for (String name : activity.getResources().getStringArray(code > 20 ? R.array.menu_2d_barcode : R.array.menu_1d_barcode)) {
            if (Utils.getNumberOfBarcode(name) == code) {
                info.setBarcodeType(name);
            }
        }
        info.setBarcodeTypeCode(code);
        return info;
    }

    /**
     * Shows the data popup on its own with a no-op result listener, and idles so the fragment
     * transaction commits and getView returns the layout.
     */
    private LabelEditChoiceBarcodeDataPopup show(BarcodeInfo info) {
        LabelEditChoiceBarcodeDataPopup popup = new LabelEditChoiceBarcodeDataPopup(info);
        popup.setOnClickPopup(result -> { });
        popup.show(activity.getFragmentManager(), "test");
        idle();
        return popup;
    }

    /**
     * Refused data keeps the popup added and shows the given message; the popup is then dismissed
     * so it does not stay open under the next one.
     */
    private void assertRefused(int code, String data, int message) {
        LabelEditChoiceBarcodeDataPopup popup = show(info(code));
        ok(popup, data);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isAdded());
        popup.dismiss();
    }

    /**
     * Accepted data closes the popup; the returned info holds the data as the popup stored it,
     * padding included.
     */
    private BarcodeInfo accepted(int code, String data) {
        BarcodeInfo info = info(code);
        LabelEditChoiceBarcodeDataPopup popup = show(info);
        ok(popup, data);
        assertFalse(popup.isAdded());
        return info;
    }

    private void click(BaseDialog popup, String title) {
        RecyclerView list = popup.getView().findViewById(R.id.add_item_list);
        // Lays the list out at 1000 by 8000 so that every row gets a bound view holder; a row that
        // is not laid out would have none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.item_text)).getText().toString())) {
                TestSupport.click(row);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T find(Class<T> type) {
        T found = null;
        // Keeps the last matching fragment in the manager's list, so a newer popup of the same
        // class wins; if none is found the test fails with the class name.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found = (T) fragment;
            }
        }
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    private static void assertDarkAndLight(Bitmap bitmap) {
        assertNotNull(bitmap);
        boolean dark = false;
        boolean light = false;
        // Samples every second row across its full width; red below 64 counts as dark and red
        // above 192 as light, and both are required, so an all-white bitmap fails.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                dark |= Color.red(pixel) < 64;
                light |= Color.red(pixel) > 192;
            }
        }
        assertTrue(dark && light);
    }
}
