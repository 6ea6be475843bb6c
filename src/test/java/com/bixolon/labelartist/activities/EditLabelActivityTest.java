/*
 * Exercises the label editor screen in Robolectric. It is opened either as the main menu's
 * basic-label button opens it (openEditor) or on a saved .la file written to the app's external
 * files folder "la". The helpers at the end share the fields activity, editor and downTime: start
 * fills the first two. touch turns canvas points into view coordinates from the editor's clip
 * bounds and scale, and it keeps the down time across one gesture; drag and tap are built on it.
 * Tests that read pixels run in native graphics mode. Tests call drawEditor once before reading
 * positions or touching.
 */
package com.bixolon.labelartist.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.custom.PageSize;
import com.bixolon.labelartist.editor.ui.TextEditorDialogFragment;
import com.bixolon.labelartist.editor.ui.adapter.FontsAdapter;
import com.bixolon.labelartist.editor.utils.LabelUtils;
import com.bixolon.labelartist.editor.widget.data.LineEntityData;
import com.bixolon.labelartist.editor.widget.data.RectEntityData;
import com.bixolon.labelartist.editor.widget.data.TextEntityData;
import com.bixolon.labelartist.editor.widget.entity.ImageEntity;
import com.bixolon.labelartist.editor.widget.entity.LineEntity;
import com.bixolon.labelartist.editor.widget.entity.MotionEntity;
import com.bixolon.labelartist.editor.widget.entity.RectEntity;
import com.bixolon.labelartist.editor.widget.entity.TextEntity;
import com.bixolon.labelartist.util.SharedPreferencesUtils;
import com.bixolon.labelartist.util.SymbolFrameUtility;
import com.bixolon.labelartist.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

import static com.bixolon.labelartist.TestSupport.addText;
import static com.bixolon.labelartist.TestSupport.click;
import static com.bixolon.labelartist.TestSupport.clickRow;
import static com.bixolon.labelartist.TestSupport.idle;
import static com.bixolon.labelartist.TestSupport.menuTitled;
import static com.bixolon.labelartist.TestSupport.open;
import static com.bixolon.labelartist.TestSupport.openEditor;
import static com.bixolon.labelartist.TestSupport.startMain;
import static com.bixolon.labelartist.TestSupport.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The label editor (jobs J5 to J7 and J12 to J14), started as the main menu's "basic label"
 * button starts it, and the rules those jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EditLabelActivityTest {

    private EditLabelActivity activity;
    private LabelEditorView editor;
    private long downTime;

    @Test
    public void blankLabelHasTheSizeFromSettings() {
        // The size is stored in preferences before the editor opens, and a blank label takes it:
        // the page measures 40 by 60 mm through converMMtoPx and holds no entities.
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).setPrintSettingLabelSize("40×60 (mm)");
        start(new Intent());

        assertEquals("40×60 (mm)", text(R.id.tvPageSize));
        assertEquals((int) LabelUtils.converMMtoPx(40), (int) editor.getPageEntity().getWidth());
        assertEquals((int) LabelUtils.converMMtoPx(60), (int) editor.getPageEntity().getHeight());
        assertEquals(0, editor.getEntitiesSize());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textIsAddedEditedAndStyledWithTheQuickTools() {
        start(new Intent());
        TextEntity text = addText(activity);
        // A newly added text reads "Label" and shows its edit tool.
        assertEquals("Label", text.getLayer().getText());
        assertTrue(activity.findViewById(R.id.text_entity_edit).isShown());

        click(activity, R.id.text_entity_edit);
        TextEditorDialogFragment dialog = (TextEditorDialogFragment) activity.getFragmentManager()
                .findFragmentByTag(TextEditorDialogFragment.class.getName());
        ((EditText) dialog.getView().findViewById(R.id.edit_text_view)).setText("Hello");
        assertEquals("Hello", text.getLayer().getText());
        assertTrue(text.isEditting());
        dialog.dismiss();
        idle();
        assertFalse(text.isEditting());

        float size = text.getLayer().getFont().getSize();
        click(activity, R.id.text_font_size_increase);
        click(activity, R.id.text_format_bold);
        click(activity, R.id.text_align_center);
        click(activity, R.id.text_invert_color);
        // Each quick tool is checked after all four presses. One press of the size increase adds
        // 0.008 to the font size, a small relative value like the saved 0.0516 in openLabel.
        // Inverting turns the font colour white.
        assertEquals(size + 0.008f, text.getLayer().getFont().getSize(), 1e-6);
        assertEquals(Typeface.BOLD, text.getTextStyle());
        assertEquals(Layout.Alignment.ALIGN_CENTER, text.getTextAlign());
        assertEquals(Color.WHITE, text.getLayer().getFont().getColor());
        // Inverted text is white on black.
        Bitmap inverted = ReflectionHelpers.getField(text, "bitmap");
        assertEquals(Color.BLACK, inverted.getPixel(0, 0));

        click(activity, R.id.text_font_change);
        ListView fonts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        FontsAdapter adapter = (FontsAdapter) fonts.getAdapter();
        // Position 1 picks the adapter's second font, and the text's typeface must become that
        // item.
        fonts.performItemClick(null, 1, 1);
        assertEquals(adapter.getItem(1), text.getLayer().getFont().getTypeface());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fixedNinePatchDrawsEveryRegion() {
        Bitmap black = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        Bitmap drawn = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        LabelUtils.createFixedNinePatch(RuntimeEnvironment.getApplication().getResources(), black, 10, 10, 20, 20, null)
                .draw(new Canvas(drawn), new Rect(0, 0, 60, 60));
        assertEquals(Color.BLACK, drawn.getPixel(5, 5));
        assertEquals(Color.BLACK, drawn.getPixel(30, 30));
    }

    @Test
    public void fontSettingsChangeTheText() {
        start(new Intent());
        TextEntity text = addText(activity);
        // The text is made a template with auto-count and step 3 before the settings screen opens,
        // so these values travel in the intent that ivEditFont starts.
        text.getLayer().setText("001");
        text.getLayer().getFont().setTypeface("VECTOR_FONT_ASCII");
        text.setTextAutoCount(true);
        text.setTemplate(true);
        text.setPromptText("No.");
        text.setStepCount(3);

        Intent sent = click(activity, R.id.ivEditFont);
        // The settings screen is built from the exact intent the editor started, and its result
        // intent is fed back through receiveResult as the system would return it.
        FontSettingActivity settings = Robolectric.buildActivity(FontSettingActivity.class, sent).setup().get();
        ((EditText) settings.findViewById(R.id.textContentTv)).setText("100");
        click(settings.getWindow().getDecorView(), R.id.confirm);
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());

        assertEquals("100", text.getLayer().getText());
        assertEquals(3, text.getStepCount());
        // After the round trip the text reads "100", the step count stays 3 and the saved form is
        // marked variable.
        assertTrue(((TextEntityData) text.generateEntityDataForIos()).isVariable);
    }

    @Test
    public void fontSettingStepButtonsTakeAnEmptiedCountOrLength() {
        start(new Intent());
        addText(activity);
        FontSettingActivity settings = Robolectric.buildActivity(FontSettingActivity.class, click(activity, R.id.ivEditFont)).setup().get();
        View root = settings.getWindow().getDecorView();
        EditText count = settings.findViewById(R.id.edtCount);
        EditText length = settings.findViewById(R.id.edtLength);
        // Traced numbers: the count acts as if "-" or an empty field were 0 (0 + 1 = 1, 0 − 1 =
        // −1), while an emptied length gives 2 on up and 1 on down.
        count.setText("-");
        click(root, R.id.btn_cntUp);
        assertEquals("1", count.getText().toString());
        count.setText("");
        click(root, R.id.btn_cntDown);
        assertEquals("-1", count.getText().toString());
        length.setText("");
        click(root, R.id.btn_up);
        assertEquals("2", length.getText().toString());
        length.setText("");
        click(root, R.id.btn_down);
        assertEquals("1", length.getText().toString());
    }

    @Test
    public void deniedStoragePermissionClosesTheEditorWithoutAskingAgain() {
        MainActivity main = startMain();
        Intent intent = click(main, R.id.btn_basic_label);
        // The main screen's record of started activities is cleared; only what the editor starts
        // is checked below.
        shadowOf(main).clearNextStartedActivities();
        // Denying write access before the editor opens makes it start the permission request,
        // which is answered as denied through receiveResult.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = open(EditLabelActivity.class, intent);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED}));
        idle();
        assertTrue(activity.isFinishing());
        // After the denial the editor finishes and starts no second request.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void objectToolsMoveRotateCopyScaleDeleteAndUndo() {
        start(new Intent());
        TextEntity text = addText(activity);
        // The editor is drawn once into a scratch bitmap before the text's centre is read and
        // touched.
        drawEditor();
        float x = text.getLayer().getX();
        float cx = text.absoluteCenterX(), cy = text.absoluteCenterY();

        touch(MotionEvent.ACTION_DOWN, cx, cy);
        // touch multiplies canvas offsets by the scale, so 30 / scale canvas units become 30 view
        // pixels. The layer's x is a fraction of the editor width, so it grows by 30 / getWidth();
        // at a width of 600 that is 0.05.
        touch(MotionEvent.ACTION_MOVE, cx + 30 / editor.getScale(), cy);
        touch(MotionEvent.ACTION_UP, cx + 30 / editor.getScale(), cy);
        assertEquals(x + 30f / editor.getWidth(), text.getLayer().getX(), 1e-4);

        cx = text.absoluteCenterX();
        touch(MotionEvent.ACTION_DOWN, cx - 20, cy);
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx - 20, cy, cx + 20, cy);
        touch(MotionEvent.ACTION_MOVE, cx, cy - 20, cx, cy + 20);
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx, cy - 20, cx, cy + 20);
        touch(MotionEvent.ACTION_UP, cx, cy - 20);
        assertEquals(90f, text.getLayer().getRotateDegree(), 0.5f);

        click(activity, R.id.tvTextDegree);
        // The degree menu item of order 3 sets the rotation to exactly 270.
        menu(3, 0);
        assertEquals(270f, text.getLayer().getRotateDegree(), 0f);

        click(activity, R.id.tvTextCopy);
        assertEquals(2, editor.getEntitiesSize());
        TextEntity copy = (TextEntity) editor.getSelectedEntity();
        // The copy is a different entity and becomes the selection; the scale-info button then
        // resets the selected copy's scale from 2 back to 1.
        assertNotEquals(text, copy);
        copy.getLayer().setScale(2f);
        click(activity, R.id.tvTextScaleInfo);
        assertEquals(1f, copy.getLayer().getScale(), 0f);

        click(activity, R.id.bt_text_delete_object);
        assertEquals(1, editor.getEntitiesSize());
        // Undo after deleting the copy brings the count back from one to two.
        click(activity, R.id.ivHistoryBack);
        assertEquals(2, editor.getEntitiesSize());
    }

    @Test
    public void undoRightAfterAnotherUndoRestoresTheMovedText() {
        start(new Intent());
        addText(activity);
        addText(activity);
        // Two adds and one undo leave one text; the checks below move it and require a second
        // undo, right after the first, to put it back.
        click(activity, R.id.ivHistoryBack);
        TextEntity text = (TextEntity) editor.getEntities().get(0);
        drawEditor();
        float x = text.getLayer().getX();
        float cx = text.absoluteCenterX(), cy = text.absoluteCenterY();
        // The tap selects the text first, so the following touches move it.
        tap(cx, cy);
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 30 / editor.getScale(), cy);
        touch(MotionEvent.ACTION_UP, cx + 30 / editor.getScale(), cy);
        assertNotEquals(x, text.getLayer().getX(), 1e-4);

        click(activity, R.id.ivHistoryBack);
        assertEquals(x, ((TextEntity) editor.getEntities().get(0)).getLayer().getX(), 1e-4);
    }

    @Test
    public void undoOfALoadedLabelRestoresItsLoadedPlaceEachTime() throws Exception {
        openLabel("old", null);
        drawEditor();
        float x = ((TextEntity) editor.getEntities().get(0)).getLayer().getX();
        // Each round fetches the entity from the list again, and the check after undo reads the
        // list anew instead of the held reference. In the second round, the undo must again
        // restore the loaded place after the first undo.
        for (int i = 0; i < 2; i++) {
            TextEntity text = (TextEntity) editor.getEntities().get(0);
            float cx = text.absoluteCenterX(), cy = text.absoluteCenterY();
            tap(cx, cy);
            drag(cx, cy, cx + 30 / editor.getScale(), cy);
            assertNotEquals(x, text.getLayer().getX(), 1e-4);
            click(activity, R.id.ivHistoryBack);
            assertEquals(x, ((TextEntity) editor.getEntities().get(0)).getLayer().getX(), 1e-4);
        }
    }

    @Test
    public void rectangleAndLineOfALoadedLabelTakeTheirStyles() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("la");
        // Coordinates in the file are in units that mm8ToPixels reads as eighths of a millimetre:
        // x 160 is 20 mm and width 400 is 50 mm.
        try (FileWriter out = new FileWriter(new File(dir, "rect.la"))) {
            out.write("{\"jsonVersion\":1.0,\"paperInfo\":{\"width\":100,\"height\":50,\"type\":\"mm\"},"
                    + "\"RectObjects\":[{\"x\":160,\"y\":80,\"width\":400,\"height\":160,\"fillType\":\"STROKE\"}],"
                    + "\"LineObjects\":[{\"x1\":80,\"y1\":320,\"x2\":720,\"y2\":320}]}");
        }
        start(new Intent().putExtra("path", dir.getPath()).putExtra("id", "rect"));
        RectEntity rect = (RectEntity) editor.getEntities().get(0);
        LineEntity line = (LineEntity) editor.getEntities().get(1);
        RectEntityData saved = (RectEntityData) rect.generateEntityDataForIos();
        // Saving converts through pixels, so the values are allowed to differ from the file by up
        // to 3 units.
        assertEquals(160, saved.x, 3);
        assertEquals(400, saved.width, 3);

        drawEditor();
        // bx and by are half the difference between page size and editor size; subtracting them
        // turns page pixels into the canvas coordinates that touch takes.
        float bx = (editor.getPageEntity().getWidth() - editor.getWidth()) / 2;
        float by = (editor.getPageEntity().getHeight() - editor.getHeight()) / 2;
        // The rectangle spans 160 to 560 across and 80 to 240 down, so the point 10 px right of
        // its left edge at height 160 lies inside it.
        tap(mm8ToPixels(160) - bx + 10, mm8ToPixels(160) - by);
        assertEquals(rect, editor.getSelectedEntity());
        assertTrue(activity.findViewById(R.id.llRectEntityControlPanel).isShown());
        click(activity, R.id.tvRectFill);
        menu(-1, R.id.fill_black);
        click(activity, R.id.tvRectThickness);
        menu(-1, R.id.thick);
        click(activity, R.id.tvRectLineType);
        // The menu's dot item is expected to give LineType.DASH.
        menu(-1, R.id.dot);
        assertEquals(RectEntity.FillType.FILL_BLACK, rect.getFillType());
        assertEquals(MotionEntity.LineThick.THICK, rect.getLineThick());
        assertEquals(MotionEntity.LineType.DASH, rect.getLineType());

        editor.unselectEntity();
        // Across, 400 lies between the line's ends at 80 and 720, and 320 is its height, so the
        // tap lands on the line.
        tap(mm8ToPixels(400) - bx, mm8ToPixels(320) - by);
        assertEquals(line, editor.getSelectedEntity());
        click(activity, R.id.tvLineThickness);
        menu(-1, R.id.thin);
        click(activity, R.id.tvLineType);
        menu(-1, R.id.dot);
        assertEquals(MotionEntity.LineThick.THIN, line.getLineThick());
        assertEquals(MotionEntity.LineType.DASH, line.getLineType());
    }

    @Test
    public void pageSizeFromListAndByHandOrientationZoomAndDeleteAll() {
        start(new Intent());
        click(activity, R.id.tvPageSize);
        // The unit is picked first, then the list mode, then row 3, which gives 100×50 mm; the
        // choice is also stored as the label size in preferences.
        click(sizePopup(), R.id.text_mm);
        click(sizePopup(), R.id.text_select_size);
        clickRow(sizePopup().findViewById(R.id.grvListSize), 3);
        assertEquals("100×50 (mm)", text(R.id.tvPageSize));
        assertEquals("100×50 (mm)", SharedPreferencesUtils.getInstance(activity).getPrintSettingLabelSize());
        assertEquals((int) LabelUtils.converMMtoPx(100), (int) editor.getPageEntity().getWidth());

        click(activity, R.id.tvPageSize);
        click(sizePopup(), R.id.text_cm);
        click(sizePopup(), R.id.text_insert_size);
        click(sizePopup(), R.id.text_ok);
        // Pressing OK with nothing typed shows the width-empty toast. The typed 5 by 3 in cm then
        // appears as "5.0×3.0 (cm)".
        assertEquals(activity.getString(R.string.width_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) sizePopup().findViewById(R.id.edt_x)).setText("5");
        ((EditText) sizePopup().findViewById(R.id.edt_y)).setText("3");
        click(sizePopup(), R.id.text_ok);
        assertEquals("5.0×3.0 (cm)", text(R.id.tvPageSize));

        click(activity, R.id.tvPageAspect);
        menu(-1, R.id.vertical);
        assertTrue(editor.getPageEntity().getWidth() < editor.getPageEntity().getHeight());
        // The scale is set to 2 directly, and the scale-info button must bring it back to 1.
        editor.setPageEntityScale(2f, 0, 0);
        click(activity, R.id.tvLayoutScaleInfo);
        assertEquals(1f, editor.getScale(), 0f);

        addText(activity);
        click(activity, R.id.edit_menu);
        menuTitled(activity.getString(R.string.popup_menu_delete_all));
        // Delete-all is picked from the edit menu by its title and confirmed with the positive
        // button.
        yes();
        assertEquals(0, editor.getEntitiesSize());
    }

    @Test
    public void leavingAsksForConfirmationOnceTheLabelHoldsObjects() {
        start(new Intent());
        addText(activity);
        // The first back press only clears the selection. The second asks for confirmation, and
        // its negative button keeps the editor open.
        activity.onBackPressed();
        assertEquals(null, editor.getSelectedEntity());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        click(activity, R.id.edit_menu);
        menuTitled(activity.getString(R.string.popup_menu_home));
        // Confirming the home item starts MainActivity and finishes the editor.
        yes();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void undoKeepsThreeSteps() {
        start(new Intent());
        for (int i = 0; i < 4; i++) {
            addText(activity);
        }
        // Traced numbers: after four adds the history holds 3 steps. One undo leaves 3 texts. Two
        // more undos leave 2 texts with an empty history, and the undo icon switches to its off
        // drawable.
        assertEquals(3, editor.getHistorySize());
        click(activity, R.id.ivHistoryBack);
        assertEquals(3, editor.getEntitiesSize());
        click(activity, R.id.ivHistoryBack);
        click(activity, R.id.ivHistoryBack);
        assertEquals(0, editor.getHistorySize());
        assertEquals(2, editor.getEntitiesSize());
        assertEquals(R.drawable.ic_shift_left_off, shadowOf(((ImageView) activity.findViewById(R.id.ivHistoryBack))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void labelSizeIsParsedInItsUnitAndTypedSizesMustBePositiveNumbers() {
        // Both the × sign and a plain letter x separate the sizes. A size in cm is scaled by 10 to
        // mm: "1x2 (cm)" gives 10 by 20 mm.
        PageSize inch = Utils.getLabelPageSize("2×1 (inch)");
        assertEquals((int) LabelUtils.converINCHtoPx(2), inch.getWidth());
        assertEquals((int) LabelUtils.converMMtoPx(10), Utils.getLabelPageSize("1x2 (cm)").getWidth());
        assertEquals((int) LabelUtils.converMMtoPx(20), Utils.getLabelPageSize("1x2 (cm)").getHeight());

        start(new Intent());
        click(activity, R.id.tvPageSize);
        click(sizePopup(), R.id.text_mm);
        click(sizePopup(), R.id.text_insert_size);
        ((EditText) sizePopup().findViewById(R.id.edt_x)).setText("0");
        ((EditText) sizePopup().findViewById(R.id.edt_y)).setText("30");
        // Each rejected entry shows its own toast: 0 is under the minimum, "abc" is not a number,
        // and an empty height is reported. Since no entry is accepted, the page keeps its default
        // size text.
        click(sizePopup(), R.id.text_ok);
        assertEquals(activity.getString(R.string.label_size_min_over), ShadowToast.getTextOfLatestToast());
        ((EditText) sizePopup().findViewById(R.id.edt_x)).setText("abc");
        click(sizePopup(), R.id.text_ok);
        assertEquals(activity.getString(R.string.need_confirm_input_value), ShadowToast.getTextOfLatestToast());
        ((EditText) sizePopup().findViewById(R.id.edt_x)).setText("50");
        ((EditText) sizePopup().findViewById(R.id.edt_y)).setText("");
        click(sizePopup(), R.id.text_ok);
        assertEquals(activity.getString(R.string.height_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.default_label_size), text(R.id.tvPageSize));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cornerAndEndBallsReshapeALoadedRectangleAndLine() throws Exception {
        // The rectangle spans 160 to 560 across and 80 to 240 down, and the line runs from 80 to
        // 720 at height 320, all in eighths of a millimetre.
        openLabel("shapes", "\"RectObjects\":[{\"x\":160,\"y\":80,\"width\":400,\"height\":160,\"fillType\":\"STROKE\"}],"
                + "\"LineObjects\":[{\"x1\":80,\"y1\":320,\"x2\":720,\"y2\":320}]");
        RectEntity rect = (RectEntity) editor.getEntities().get(0);
        LineEntity line = (LineEntity) editor.getEntities().get(1);
        drawEditor();
        float bx = (editor.getPageEntity().getWidth() - editor.getWidth()) / 2;
        float by = (editor.getPageEntity().getHeight() - editor.getHeight()) / 2;
        float left = mm8ToPixels(160) - bx, top = mm8ToPixels(80) - by;
        float right = left + mm8ToPixels(400), bottom = top + mm8ToPixels(160);
        tap(left + 10, mm8ToPixels(160) - by);
        assertEquals(rect, editor.getSelectedEntity());

        // The bottom-right ball, then the top-right one; each drag keeps the rectangle's four corners.
        drag(right, bottom, right - 100, bottom - 20);
        // Dragging the bottom-right ball 100 px left and 20 px up narrows the width by 100 px,
        // with 2 units of slack for rounding.
        assertEquals(pixelsToMm8(mm8ToPixels(400) - 100), ((RectEntityData) rect.generateEntityDataForIos()).width, 2);
        // The top-right ball, now 100 px further left, moves 10 px right and 30 px up. Width
        // becomes the original minus 90 px, and height the original minus 20 plus 30, a net gain
        // of 10 px.
        drag(right - 100, top, right - 90, top - 30);
        RectEntityData saved = (RectEntityData) rect.generateEntityDataForIos();
        assertEquals(pixelsToMm8(mm8ToPixels(400) - 90), saved.width, 2);
        assertEquals(pixelsToMm8(mm8ToPixels(160) + 10), saved.height, 2);

        // Filled white and then emptied again, the outline is black once more.
        click(activity, R.id.tvRectFill);
        menu(-1, R.id.fill_white);
        drawEditor();
        click(activity, R.id.tvRectFill);
        menu(-1, R.id.empty);
        // After filling white and then choosing empty, the pixel 7 px inside the left edge at
        // height 160 is expected to be black again in the label bitmap.
        assertEquals(Color.BLACK, editor.getLabelBitmap(true).getPixel(mm8ToPixels(160) + 7, mm8ToPixels(160)));

        // An end ball is grabbed at its upper-left part too; the other end stays.
        editor.unselectEntity();
        tap(mm8ToPixels(400) - bx, mm8ToPixels(320) - by);
        assertEquals(line, editor.getSelectedEntity());
        // r is 0.4 of the ball image's width, so the grab point (−r, −r) from the line's start
        // lies in the ball's upper-left part. Moving it 40 px up sets y1 to 320 units minus r
        // minus 40 px, while the far end stays at 720, 320.
        float r = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gray_circle).getWidth() * 0.4f;
        float lx = mm8ToPixels(80) - bx, ly = mm8ToPixels(320) - by;
        drag(lx - r, ly - r, lx - r, ly - r - 40);
        LineEntityData ends = (LineEntityData) line.generateEntityDataForIos();
        assertEquals(720, ends.x2, 2);
        assertEquals(320, ends.y2, 2);
        assertEquals(pixelsToMm8(mm8ToPixels(320) - r - 40), ends.y1, 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void frameLeftNarrowByItsBallStillMoves() {
        start(new Intent());
        drawEditor();
        click(activity, R.id.ibt_edit_add);
        // Row 4 of the add list starts a screen for a result, answered here with the first frame
        // from SymbolFrameUtility.
        clickRow(activity.getFragmentManager().findFragmentByTag(EditLabelActivity.class.getSimpleName()).getView()
                .findViewById(R.id.add_item_list), 4);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("frameInfo", SymbolFrameUtility.getFrameObjectList().get(0).get(0)));
        idle();
        ImageEntity frame = (ImageEntity) editor.getSelectedEntity();
        drawEditor();
        // The layer's x and y are fractions of the editor's width and height, so multiplying gives
        // the frame's canvas position.
        float left = frame.getLayer().getX() * editor.getWidth(), top = frame.getLayer().getY() * editor.getHeight();
        float right = left + frame.getWidth(), bottom = top + frame.getHeight();

        // A ball drag that leaves the frame under 50 px wide, then a drag on its body.
        drag(right, bottom, left + 30, bottom - 10);
        drawEditor();
        float x = frame.getLayer().getX();
        // The body is grabbed 15 px inside the narrowed frame and moved 20 px right, so the
        // layer's x must grow by 20 / getWidth().
        drag(left + 15, (top + bottom) / 2, left + 35, (top + bottom) / 2 + 10);
        assertEquals(x + 20f / editor.getWidth(), frame.getLayer().getX(), 1e-4);
    }

    @Test
    public void copyLeavesTheOriginalTextWhereItIs() {
        start(new Intent());
        TextEntity text = addText(activity);
        drawEditor();
        float cx = text.absoluteCenterX(), cy = text.absoluteCenterY();
        // The original is first moved 60 view pixels, so its place differs from where a new text
        // starts.
        drag(cx, cy, cx + 60 / editor.getScale(), cy);
        drawEditor();
        float x = text.getX();

        click(activity, R.id.tvTextCopy);
        drawEditor();
        assertNotEquals(text, editor.getSelectedEntity());
        // After the copy is made and the editor is drawn again, the original's x stays within half
        // a pixel.
        assertEquals(x, text.getX(), 0.5f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadedImagesAreDrawnAfterDeleteAndUndoAndFromTheirSavedCorners() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        String data = Utils.convertBitmap2Base64(picture);
        // The first image gives its size as 160 by 80 units. The second has no size, and its
        // motion data holds source points for a 40×20 bitmap, so its width comes out as the
        // bitmap's 40 px.
        openLabel("images", "\"ImageObjects\":[{\"x\":160,\"y\":80,\"width\":160,\"height\":80,\"data\":\"" + data + "\"},"
                + "{\"x\":400,\"y\":80,\"data\":\"" + data + "\",\"motionEntityData\":{\"holyScale\":1,\"canvasWidth\":300,"
                + "\"canvasHeight\":300,\"srcPoints\":[0,0,40,0,40,20,0,20,0,0]}}]");
        ImageEntity image = (ImageEntity) editor.getEntities().get(0);
        drawEditor();
        assertEquals(40f, editor.getEntities().get(1).getWidth(), 0f);

        // Each undo brings the loaded image back, the second one after the image was released again.
        for (int i = 0; i < 2; i++) {
            tap(image.absoluteCenterX(), image.absoluteCenterY());
            assertEquals(image, editor.getSelectedEntity());
            click(activity, R.id.bt_image_delete_object);
            click(activity, R.id.ivHistoryBack);
            // The entity is fetched from the list again after each undo, because the next round
            // taps and deletes whatever the list holds.
            image = (ImageEntity) editor.getEntities().get(0);
        }
        drawEditor();
        // After the two delete-and-undo rounds, the first image is still drawn 160 units wide,
        // that is 20 mm in pixels.
        assertEquals(mm8ToPixels(160), (int) image.getWidth());
    }

    @Test
    public void savedTextsOfLineBreaksOrOldFormatOpenAndKeepTheirPlace() throws Exception {
        // A text made only of line breaks still loads as one entity with a positive width.
        openLabel("breaks", "\"TextObjects\":[{\"x\":80,\"y\":80,\"text\":\"\\n\\n\",\"fontName\":\"DejaVuSans\",\"fontSize\":12}]");
        assertEquals(1, editor.getEntitiesSize());
        assertTrue(editor.getEntities().get(0).getWidth() > 0);

        openLabel("old", null);
        TextEntity text = (TextEntity) editor.getEntities().get(0);
        drawEditor();
        float cx = text.absoluteCenterX(), cy = text.absoluteCenterY();
        tap(cx, cy);
        assertEquals(text, editor.getSelectedEntity());
        drag(cx, cy, cx + 30 / editor.getScale(), cy);
        float x = text.getLayer().getX();
        click(activity, R.id.text_align_left);
        // Changing the alignment of the moved old-format text must not shift its layer x.
        assertEquals(x, text.getLayer().getX(), 1e-4);
    }

    private void start(Intent extras) {
        activity = openEditor(extras);
        editor = activity.findViewById(R.id.labelEditor);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View sizePopup() {
        // The size popup is a fragment tagged with PrintSettingActivity's simple name. It is
        // looked up again on each call, so the view used is the one showing now.
        return activity.getFragmentManager().findFragmentByTag(PrintSettingActivity.class.getSimpleName()).getView();
    }

    /**
     * Picks an item of the last PopupMenu, by its order when order >= 0, else by its id.
     */
    private static void menu(int order, int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // Every matching item is clicked, not just the first, and the looper idles once
            // afterwards.
            if (order >= 0 ? item.getOrder() == order : item.getItemId() == id) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        idle();
    }

    private static int mm8ToPixels(int mm8) {
        // The value is converted as millimetres and then divided by 8, with the result truncated:
        // 160 becomes the pixels of 20 mm.
        return (int) (Utils.convertXMillimeterToPixels(mm8) / 8);
    }

    /**
     * Opens a saved 100×50 mm label holding the given objects; with null objects, a label of the
     * format before 1.0 holding one text.
     */
    private void openLabel(String id, String objects) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("la");
        try (FileWriter out = new FileWriter(new File(dir, id + ".la"))) {
            // In the old format, each entity is a JSON string inside the entities array, and
            // typeEntities names its kind; the text layer's x 0.3 and y 0.5 are fractions of the
            // canvas.
            out.write(objects != null ? "{\"jsonVersion\":1.0,\"paperInfo\":{\"width\":100,\"height\":50,\"type\":\"mm\"}," + objects + "}"
                    : "{\"paperInfo\":{\"width\":100,\"height\":50,\"type\":\"mm\"},\"typeEntities\":[\"TEXT\"],\"entities\":[\""
                    + "{\\\"motionEntityData\\\":{\\\"holyScale\\\":1,\\\"canvasWidth\\\":300,\\\"canvasHeight\\\":300,"
                    + "\\\"textLayer\\\":{\\\"x\\\":0.3,\\\"y\\\":0.5,\\\"scale\\\":1,\\\"text\\\":\\\"Label\\\","
                    + "\\\"font\\\":{\\\"typeface\\\":\\\"DejaVuSans\\\",\\\"size\\\":0.0516,\\\"color\\\":-16777216}}}}\"]}");
        }
        start(new Intent().putExtra("path", dir.getPath()).putExtra("id", id));
    }

    private static int pixelsToMm8(float pixels) {
        // This is the inverse of mm8ToPixels, truncated to whole units, which is why the checks
        // allow 2 or 3 units of difference.
        return (int) (Utils.convertXPixelsToMillimeter(pixels) * 8);
    }

    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void drawEditor() {
        // The result is thrown away; only the drawing itself matters.
        editor.draw(new Canvas(Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Sends a touch to the editor; the points are canvas coordinates, turned into view coordinates
     * the way the editor maps them back.
     */
    private void touch(int action, float... points) {
        // Points come as x, y pairs, one pair per pointer, and each pointer's id is its index.
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // With clip left 100 and scale 2, a canvas x of 150 becomes view x (150 − 100) × 2 =
            // 100.
            coords[i].x = (points[2 * i] - editor.getCanvasClipBounds().left) * editor.getScale();
            coords[i].y = (points[2 * i + 1] - editor.getCanvasClipBounds().top) * editor.getScale();
        }
        long now = SystemClock.uptimeMillis();
        // The time of the last ACTION_DOWN is kept, so every event of one gesture carries the same
        // down time.
        downTime = action == MotionEvent.ACTION_DOWN ? now : downTime;
        // The trailing arguments are meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, source 0 and flags 0.
        editor.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Idling after each event runs any work the editor posted before the next event arrives.
        idle();
    }
}
