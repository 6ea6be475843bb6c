/*
 * Checks that symbols, frames and album pictures reach the label editor as image entities of the
 * right type, and that the editor refuses a fifth picture, even after it is recreated. It also
 * checks that the main menu's gallery button turns a cropped, rotated picture into a new label.
 * Each test starts the main menu with Gallery registered as the media store, and the editor tests
 * reach the editor through the basic-label button. Pickers run as real activities built from the
 * intents the editor started, and their results are fed back through receiveResult, so the
 * editor's own result handling builds the entities. The fields main, editorScreen and editor hold
 * the screens the helpers act on.
 */
package com.bixolon.labelartist.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.custom.EntityType;
import com.bixolon.labelartist.editor.widget.entity.ImageEntity;
import com.bixolon.labelartist.editor.widget.entity.MotionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import static com.bixolon.labelartist.TestSupport.click;
import static com.bixolon.labelartist.TestSupport.clickRow;
import static com.bixolon.labelartist.TestSupport.idle;
import static com.bixolon.labelartist.TestSupport.open;
import static com.bixolon.labelartist.TestSupport.startMain;
import static com.bixolon.labelartist.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Symbols, frames and images into the editor (jobs J8 to J10), from the main menu on, and the
 * four-image limit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {

    private MainActivity main;
    /**
     * Kept so the editor can be recreated as on a rotation; editor is then replaced by the new
     * instance.
     */
    private ActivityController<EditLabelActivity> editorScreen;
    private EditLabelActivity editor;

    @Test
    public void symbolPickedFromItsTabBecomesASymbolImage() {
        startEditor();
        // Row 1 of the add popup starts the symbol picker for a result.
        Intent request = addRow(1);
        SymbolActivity symbols = open(SymbolActivity.class, request);
        // Tab 0 is a list; its row 1 view, asked from the adapter directly rather than through
        // layout, holds a grid of symbols.
        ListView rows = (ListView) page(symbols, 0);
        View row = rows.getAdapter().getView(1, null, rows);
        GridView grid = row.findViewById(R.id.subcategory_grid);
        // Clicking the grid's first item picks that symbol and finishes the picker.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(symbols.isFinishing());

        // The picker's result goes back to the editor against the original request, and the editor
        // adds the entity from it.
        back(request, symbols);
        ImageEntity symbol = (ImageEntity) lastEntity();
        assertEquals(EntityType.SYMBOL, symbol.getType());
        assertTrue(symbol.getWidth() > 0);
    }

    @Test
    public void framePickedFromItsTabBecomesAFrameImage() {
        startEditor();
        // Row 4 of the add popup starts the frame picker.
        Intent request = addRow(4);
        FrameActivity frames = open(FrameActivity.class, request);
        // Frames sit on tab 1 as a grid, and its third item, at position 2, is picked.
        GridView grid = (GridView) page(frames, 1);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertTrue(frames.isFinishing());

        back(request, frames);
        ImageEntity frame = (ImageEntity) lastEntity();
        assertEquals(EntityType.FRAME, frame.getType());
        assertTrue(frame.getWidth() > 0);
    }

    @Test
    public void albumPictureIsCroppedIntoAnImageAndAFifthImageIsRefused() throws Exception {
        startEditor();
        // Each of the four rounds adds one picture, so after round i the editor holds i images.
        for (int i = 1; i <= 4; i++) {
            // Row 2 starts no screen with a component, so addRow returns null; row 1 of the popup
            // found by its tag then starts a chooser.
            Intent request = addRow(2);
            assertNull(request);
            Fragment popup = editor.getFragmentManager().findFragmentByTag(EditLabelActivity.class.getSimpleName());
            clickRow(popup.getView().findViewById(R.id.add_item_list), 1);
            ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
            // The chooser answers with a file URI of a fresh picture, and the editor then starts
            // the crop screen for a result.
            shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture()));
            ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
            CropActivity cropper = open(CropActivity.class, crop.intent);
            cropped(cropper);
            // The crop screen's own result intent is handed back to the editor unchanged.
            shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
            // Lets queued main-thread work run before the image count is read.
            idle();
            assertEquals(i, view().getImageInfoArray().size());
            assertEquals(EntityType.IMAGE, ((ImageEntity) lastEntity()).getType());
        }

        // The fifth try: addRow(-1) only opens the popup. Its row 2 is refused with a toast, and
        // the count stays at four.
        addRow(-1);
        Fragment popup = editor.getFragmentManager().findFragmentByTag(EditLabelActivity.class.getSimpleName());
        clickRow(popup.getView().findViewById(R.id.add_item_list), 2);
        assertEquals(editor.getString(R.string.image_add_avaliable_text), ShadowToast.getTextOfLatestToast());
        assertEquals(4, view().getImageInfoArray().size());

        // Turning the device rebuilds the screen with the open popup, which still refuses an image.
        ShadowToast.reset();
        // recreate replaces the activity, so editor is read again from the controller, and the
        // popup fragment is found again under the same tag.
        editor = editorScreen.recreate().get();
        idle();
        popup = editor.getFragmentManager().findFragmentByTag(EditLabelActivity.class.getSimpleName());
        clickRow(popup.getView().findViewById(R.id.add_item_list), 2);
        assertEquals(editor.getString(R.string.image_add_avaliable_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryButtonMakesALabelOfTheCroppedPicture() throws Exception {
        start();
        // The gallery button asks for a picture from the main menu itself, not from the editor.
        click(main.findViewById(R.id.btn_gallery));
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        CropActivity cropper = open(CropActivity.class, crop.intent);
        ImageView image = cropper.findViewById(R.id.cropImageView);
        waitFor(() -> image.getDrawable() != null);
        // The rotate button is pressed only after the picture has loaded into the crop view.
        click(cropper.findViewById(R.id.rotate_btn));
        cropped(cropper);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // Once the crop is confirmed, the main menu starts the editor, which is built here from
        // that intent.
        editor = open(EditLabelActivity.class, shadowOf(main).getNextStartedActivity());
        idle();
        assertEquals(1, view().getEntitiesSize());
        ImageEntity picture = (ImageEntity) lastEntity();
        assertEquals(EntityType.IMAGE, picture.getType());
        // The 80×60 picture, turned a quarter.
        assertEquals("60×80", (int) picture.getWidth() + "×" + (int) picture.getHeight());
        // In a label made from the gallery, the editor's add button is hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.ibt_edit_add).getVisibility());
    }

    // --- helpers ---

    private void start() {
        // Registers Gallery under the media store authority, so media store inserts, queries and
        // deletes reach files in the cache folder.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        main = startMain();
    }

    private void startEditor() {
        start();
        // The basic-label button's intent is built into the editor under a controller kept for
        // later recreation.
        editorScreen = Robolectric.buildActivity(EditLabelActivity.class, click(main, R.id.btn_basic_label)).setup();
        editor = editorScreen.get();
        idle();
        // The page takes its place on the screen when the editor is first drawn.
        view().draw(new Canvas(Bitmap.createBitmap(view().getWidth(), view().getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Opens the editor's add popup and taps a row (none when row is negative); returns the started activity. */
    private Intent addRow(int row) {
        // Earlier starts are cleared, so the peek below sees only what this tap started.
        shadowOf(editor).clearNextStartedActivities();
        click(editor.findViewById(R.id.ibt_edit_add));
        if (row >= 0) {
            Fragment popup = editor.getFragmentManager().findFragmentByTag(EditLabelActivity.class.getSimpleName());
            clickRow(popup.getView().findViewById(R.id.add_item_list), row);
        }
        // Peeked rather than taken, so an intent without a component, such as a chooser, stays
        // queued for the caller to read with getNextStartedActivityForResult.
        ShadowActivity.IntentForResult started = shadowOf(editor).peekNextStartedActivityForResult();
        if (started == null || started.intent.getComponent() == null) {
            return null;
        }
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    /** The content view of the picker's page at the given tab. */
    private static View page(Activity picker, int tab) {
        ViewPager pager = picker.findViewById(R.id.pager);
        // idle lets the pager settle on the chosen tab before the layout below.
        pager.setCurrentItem(tab);
        idle();
        ViewGroup root = (ViewGroup) picker.getWindow().getDecorView();
        // After a 480×800 layout, the page showing for the tab is the AdapterView whose left edge
        // equals the pager's scroll offset; for example, scrollX 0 selects the first page.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof AdapterView && child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        // No AdapterView lines up with the scroll position, for example when the tab shows another
        // kind of view.
        throw new AssertionError("no page " + tab);
    }

    private void back(Intent request, Activity picker) {
        // Passes on the picker's own result code, so a cancelled pick would reach the editor as
        // cancelled.
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private LabelEditorView view() {
        return editor.findViewById(R.id.labelEditor);
    }

    private MotionEntity lastEntity() {
        // The entity added last is read at size minus one; an empty editor gives index -1 and
        // throws.
        return view().getEntities().get(view().getEntitiesSize() - 1);
    }

    /** A picture file as a picker hands it back. */
    private static Uri picture() throws Exception {
        // Uses the same file name on every call, so each picture overwrites the one before.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        // 80×60 solid blue; PNG is lossless and ignores the quality value of 100.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Waits for the crop screen to load its picture, then confirms the crop. */
    private static void cropped(CropActivity cropper) {
        ImageView view = cropper.findViewById(R.id.cropImageView);
        // waitFor keeps polling until the crop view has a drawable.
        waitFor(() -> view.getDrawable() != null);
        cropper.findViewById(R.id.crop_image_view_btn_ok).performClick();
        // The OK press finishes the screen later, so finishing is polled before the result code is
        // read.
        waitFor(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
    }

    /** The device's media store, which keeps the pictures the app inserts: files in the cache folder. */
    public static class Gallery extends ContentProvider {
        /**
         * Id of the last inserted item; the first insert gets 1, and each provider instance counts
         * on its own.
         */
        private int last;

        private File file(Uri uri) {
            // Item id 3 maps to media-3.jpg in the cache folder; parseId throws on a URI whose
            // last segment is not a number.
            return new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri) + ".jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // ++last gives every insert a new id.
            Uri item = ContentUris.withAppendedId(uri, ++last);
            // The picture's bytes go to its file (a file descriptor can't be closed on this JVM).
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file(item));
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                }
            });
            return item;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query, whatever its projection or selection, returns one row whose DATA column
            // holds the file path for the URI.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing but report one row changed.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deleting removes the file and returns 0 when there was no file.
            return file(uri).delete() ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }
}
