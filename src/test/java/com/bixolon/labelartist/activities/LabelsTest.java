/*
 * Robolectric tests that start at the main menu and check labels across several screens: built-in
 * theme and collection labels, saving, the saved and recent-print lists, deleting, and .la files.
 * Each test starts MainActivity. It then opens each following screen from the intent the previous
 * one started, using the TestSupport helpers. Checks are made on views, or on the per-type JSON
 * index read back from storage through index. The shared main field must be set by startMain
 * before savedList, editIntent or newLabel run. saveNewLabel chains newLabel, save and a wait on
 * the index, so a saved label is indexed before the test goes on.
 */
package com.bixolon.labelartist.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.TestSupport;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.custom.LabelSubType;
import com.bixolon.labelartist.editor.custom.LabelType;
import com.bixolon.labelartist.editor.utils.LabelUtils;
import com.bixolon.labelartist.editor.widget.entity.TextEntity;
import com.bixolon.labelartist.model.LabelInfo;
import com.bixolon.labelartist.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.bixolon.labelartist.TestSupport.addText;
import static com.bixolon.labelartist.TestSupport.click;
import static com.bixolon.labelartist.TestSupport.idle;
import static com.bixolon.labelartist.TestSupport.layout;
import static com.bixolon.labelartist.TestSupport.menuTitled;
import static com.bixolon.labelartist.TestSupport.open;
import static com.bixolon.labelartist.TestSupport.startMain;
import static com.bixolon.labelartist.TestSupport.waitFor;
import static com.bixolon.labelartist.TestSupport.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Labels (jobs J15 to J19) from the main menu: built-in labels, save, the saved and recent lists,
 * delete, .la files; and the index, grouping and path rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelsTest {

    /**
     * Set at the start of each test. savedList, editIntent and newLabel use it as the launching
     * activity.
     */
    private MainActivity main;

    /** On this screen the 314x188 label fits inside the 400 px thumbnail box as it is. */
    @Test
    @Config(qualifiers = "w800dp")
    public void builtInThemeLabelOpensInTheEditor() {
        main = startMain();
        SubMenuActivity menu = open(SubMenuActivity.class, click(main, R.id.btn_themes_label));
        LabelListActivity list = open(LabelListActivity.class, clickRow(menu, R.id.sub_menu_recycler, 0));
        RecyclerView rows = list.findViewById(R.id.rvLabelList);
        layout(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        ImageView thumbnail = row.findViewById(R.id.ivLabel);
        assertNotNull(thumbnail.getDrawable());
        assertEquals(314, thumbnail.getLayoutParams().width);
        assertEquals(188, thumbnail.getLayoutParams().height);

        // A long press opens the editor once, for editing, and no plain tap follows on release.
        longPress(row);
        // getNextStartedActivity removes the intent it returns, so the null on the next line shows
        // the long press started exactly one activity.
        assertTrue(shadowOf(list).getNextStartedActivity().getBooleanExtra("moveLabelListActivity", false));
        assertNull(shadowOf(list).getNextStartedActivity());

        // A plain tap starts the editor again, this time without the editing extra, and the
        // label's first text is read from it.
        click(row);
        EditLabelActivity editor = open(EditLabelActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Warehouse A-01", texts(editor).get(0));
        assertEquals("50.0×30.0 (mm)", ((TextView) editor.findViewById(R.id.tvPageSize)).getText().toString());
    }

    @Test
    public void everyThemeAndCollectionRowListsABuiltInLabel() {
        main = startMain();
        int[] buttons = {R.id.btn_themes_label, R.id.btn_label_collection};
        // Row counts match the buttons by index: 9 rows under themes and 2 under the label
        // collection. The same sub menu activity is clicked again for each row.
        int[] rows = {9, 2};
        for (int b = 0; b < buttons.length; b++) {
            SubMenuActivity menu = open(SubMenuActivity.class, click(main, buttons[b]));
            for (int i = 0; i < rows[b]; i++) {
                LabelListActivity list = open(LabelListActivity.class, clickRow(menu, R.id.sub_menu_recycler, i));
                RecyclerView labels = list.findViewById(R.id.rvLabelList);
                assertTrue("row " + i, labels.getAdapter() != null && labels.getAdapter().getItemCount() > 0);
            }
        }
    }

    @Test
    public void savedLabelsAreListedOpenedAndDeletedBySelection() throws Exception {
        main = startMain();
        saveNewLabel("First");
        // Pauses briefly between the two saves so the newest-first order checked below does not
        // depend on both landing at the same moment.
        Thread.sleep(5);
        saveNewLabel("Second");
        // Each save through the editor leaves one .la file in the external label folder.
        assertTrue(new File(Utils.getExternalLAPath()).list((d, n) -> n.endsWith(".la")).length == 2);

        SavedLabelListActivity saved = savedList(R.id.btn_saved_label);
        ExpandableListAdapter groups = ((ExpandableListView) saved.findViewById(R.id.elLabelList)).getExpandableListAdapter();
        assertEquals(5, groups.getGroupCount());
        // Both labels saved from the basic label button fall in group 0. Flat positions count
        // group headers, so its children sit at positions 1 and 2.
        assertEquals(2, groups.getChildrenCount(0));
        View child = groups.getChildView(0, 0, false, null, saved.findViewById(R.id.elLabelList));
        assertNotNull(((ImageView) child.findViewById(R.id.ivLabel)).getDrawable());

        // Newest first: the child at flat position 1 is "Second".
        EditLabelActivity editor = open(EditLabelActivity.class, clickChild(saved, 1));
        assertEquals("Second", texts(editor).get(0));

        click(saved, R.id.ivOptionMenu);
        menuItem(R.id.delete_by_selecttion);
        // The theme group's empty row (flat position 4) can't be selected: nothing is chosen yet.
        clickChild(saved, 4);
        click(saved, R.id.tvDeleteSelected);
        // With nothing selected, the delete button only shows this toast and removes nothing.
        assertEquals(saved.getString(R.string.choice_save_label), ShadowToast.getTextOfLatestToast());
        // Flat position 1 selects "Second", so after confirming, only "First" should remain in the
        // index.
        clickChild(saved, 1);
        click(saved, R.id.tvDeleteSelected);
        yes();
        // The index is polled because deletion may finish after the confirm dialog closes.
        waitFor(() -> index(LabelType.SAVED).size() == 1);
        assertEquals("First", texts(open(EditLabelActivity.class, editIntent(index(LabelType.SAVED).get(0)))).get(0));
    }

    @Test
    public void recentPrintsAreListedAndDeleteAllThereKeepsTheSavedLabels() throws Exception {
        main = startMain();
        saveNewLabel("Kept");
        EditLabelActivity editor = newLabel("Printed");
        // What the editor records once a print has gone out (a real print: PrintCopiesAndSetsTest).
        LabelEditorView view = editor.findViewById(R.id.labelEditor);
        // Writes a LASTEST_PRINT entry directly through the editor view, without going through a
        // printer.
        view.saveLabel(LabelType.LASTEST_PRINT, LabelSubType.FOUNDATION, "LASTEST_PRINT-1", "50×30 (mm)", false);

        SavedLabelListActivity recent = savedList(R.id.btn_recent_print);
        ExpandableListAdapter groups = ((ExpandableListView) recent.findViewById(R.id.elLabelList)).getExpandableListAdapter();
        // The recent list has four groups where the saved list has five.
        assertEquals(4, groups.getGroupCount());
        assertEquals("Printed", texts(open(EditLabelActivity.class, clickChild(recent, 1))).get(0));

        click(recent, R.id.ivOptionMenu);
        menuItem(R.id.delete_all);
        yes();
        // Delete all on the recent screen empties only the LASTEST_PRINT index. The saved index
        // and the .la file count each stay at one.
        assertEquals(0, index(LabelType.LASTEST_PRINT).size());
        assertEquals(1, index(LabelType.SAVED).size());
        assertEquals(1, new File(Utils.getExternalLAPath()).list((d, n) -> n.endsWith(".la")).length);
    }

    @Test
    public void laFileOpensFromTheOtherGroupAndIsDeletedBySelection() throws Exception {
        main = startMain();
        // Copies a built-in collection structure unchanged into a .la file. The file name without
        // its extension becomes the label id checked below.
        String structure = LabelUtils.readLabelStructureFromAssets("templetes/COLLECTION/COLLECTION-10", "labelStructure.json").toString();
        File laFile = new File(Utils.getExternalLAPath() + "gala.la");
        try (FileWriter out = new FileWriter(laFile)) {
            out.write(structure);
        }
        SavedLabelListActivity saved = savedList(R.id.btn_saved_label);
        ExpandableListAdapter groups = ((ExpandableListView) saved.findViewById(R.id.elLabelList)).getExpandableListAdapter();
        // Group 4 holds labels from the .la files.
        LabelInfo other = (LabelInfo) groups.getChild(4, 0);
        assertEquals(LabelType.OTHERS, other.getType());
        assertEquals("gala", other.getLabelId());

        // Groups 0 to 3 each hold one empty row, so the .la row is at flat position 9.
        EditLabelActivity editor = open(EditLabelActivity.class, clickChild(saved, 9));
        assertEquals("Notice", texts(editor).get(0));

        click(saved, R.id.ivOptionMenu);
        menuItem(R.id.delete_by_selecttion);
        // In selection mode the same flat position 9 selects the .la row, and confirming removes
        // the file.
        clickChild(saved, 9);
        click(saved, R.id.tvDeleteSelected);
        yes();
        waitFor(() -> !laFile.exists());
    }

    @Test
    public void savedListGroupsBySubTypeAndUnknownSubTypesGoToOther() throws Exception {
        main = startMain();
        List<LabelInfo> infos = new ArrayList<>();
        // Index 4 has no subtype and index 5 repeats FOUNDATION. That gives group counts of 2 for
        // FOUNDATION, 1 each for THEME, COLLECTION and GALLERY, and 1 in the fifth group for the
        // null entry.
        LabelSubType[] subTypes = {LabelSubType.FOUNDATION, LabelSubType.THEME, LabelSubType.COLLECTION, LabelSubType.GALLERY, null, LabelSubType.FOUNDATION};
        for (int i = 0; i < subTypes.length; i++) {
            infos.add(new LabelInfo("SAVED-" + i, LabelType.SAVED, subTypes[i], "SAVED/SAVED-" + i, 100, 60, "50×30 (mm)"));
        }
        // Writes the saved index file directly, bypassing the editor, so the list is built from
        // these six entries alone.
        LabelUtils.writeLabelStructure(Common.getResourcePath(LabelType.SAVED.name(), null) + "/savedLabels.json", new Gson().toJson(infos));

        ExpandableListView list = savedList(R.id.btn_saved_label).findViewById(R.id.elLabelList);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        int[] counts = {2, 1, 1, 1, 1};
        for (int g = 0; g < counts.length; g++) {
            assertEquals("group " + g, counts[g], groups.getChildrenCount(g));
        }
        // The later FOUNDATION entry, SAVED-5, is listed before SAVED-0 in group 0.
        assertEquals("SAVED-5", ((LabelInfo) groups.getChild(0, 0)).getLabelId());
        assertEquals("SAVED-4", ((LabelInfo) groups.getChild(4, 0)).getLabelId());
        // A 100x60 label fits inside the 160 px thumbnail box as it is.
        ViewGroup.LayoutParams thumbnail = groups.getChildView(0, 0, false, null, list).findViewById(R.id.ivLabel).getLayoutParams();
        assertEquals(100, thumbnail.width);
        assertEquals(60, thumbnail.height);
    }

    @Test
    public void indexReplacesAnOverwrittenLabelAndKeepsTenRecentPrints() throws Exception {
        main = startMain();
        saveNewLabel("Old");
        LabelInfo info = index(LabelType.SAVED).get(0);
        // Reopens the saved label from its index entry, adds a second text and saves again over
        // the same label.
        EditLabelActivity editor = open(EditLabelActivity.class, editIntent(info));
        addText(editor);
        editor.textChanged("New");
        save(editor);
        // Each poll reopens the label. Two texts mean the overwrite reached storage, and the next
        // line checks it replaced the index entry rather than adding one.
        waitFor(() -> texts(open(EditLabelActivity.class, editIntent(info))).size() == 2);
        assertEquals(1, index(LabelType.SAVED).size());

        LabelEditorView view = editor.findViewById(R.id.labelEditor);
        // Eleven prints with ids 100 to 110. The index keeps ten, and its first entry is 101, so
        // 100 is the one dropped.
        for (int i = 0; i < 11; i++) {
            view.saveLabel(LabelType.LASTEST_PRINT, LabelSubType.FOUNDATION, "LASTEST_PRINT-" + (100 + i), "50×30 (mm)", false);
        }
        List<LabelInfo> recent = index(LabelType.LASTEST_PRINT);
        assertEquals(10, recent.size());
        assertEquals("LASTEST_PRINT-101", recent.get(0).getLabelId());
    }

    @Test
    public void labelPathIsTheLabelFolder() {
        main = startMain();
        LabelInfo theme = new LabelInfo("THEME-01", LabelType.THEME, LabelSubType.WAREHOUSE, "THEME/THEME-01", 314, 188, "50×30 (mm)");
        // A label's path is its resource folder, built from the type name and the label id.
        assertEquals(Common.getResourcePath("THEME", "THEME-01"), theme.getLabelPath());
        // The folder holds the same "Warehouse A-01" structure the first test reads in the editor.
        assertTrue(LabelUtils.readLabelStructure(theme.getLabelPath(), "labelStructure.json").contains("Warehouse A-01"));
    }

    // --- helpers ---

    private static Intent clickRow(Activity activity, int listId, int position) {
        // Returns the intent the click started, or null if the row started nothing.
        TestSupport.clickRow(activity.findViewById(listId), position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        // Both events share the same down time, so they form one gesture touched at (10, 10).
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Running the main looper forward two seconds lets the view's long-press callback fire
        // before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs whatever the release posted, so any tap handling shows up before the caller checks
        // started activities.
        idle();
    }

    private static Intent clickChild(SavedLabelListActivity activity, int flatPosition) {
        ExpandableListView list = activity.findViewById(R.id.elLabelList);
        // The position is flat, with group headers counted, and the click is made with no view and
        // an id of 0.
        list.performItemClick(null, flatPosition, 0);
        idle();
        // Returns null when the click started no activity, for example when selecting rows for
        // deletion.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void menuItem(int id) {
        // Calls the menu item's listener directly on the most recently shown popup instead of
        // tapping the item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(id);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    private SavedLabelListActivity savedList(int button) {
        SavedLabelListActivity list = open(SavedLabelListActivity.class, click(main, button));
        // The list's adapter is polled because it is not yet set when the activity first opens.
        waitFor(() -> ((ExpandableListView) list.findViewById(R.id.elLabelList)).getExpandableListAdapter() != null);
        return list;
    }

    private Intent editIntent(LabelInfo info) {
        // Opens the editor on an existing label by passing its LabelInfo under the "labelInfo"
        // extra.
        return new Intent(main, EditLabelActivity.class).putExtra("labelInfo", info);
    }

    private static List<LabelInfo> index(LabelType type) {
        // Reads the index file for the type from that type's resource folder, using the file name
        // Common gives for it.
        String json = LabelUtils.readLabelStructureFromExternal(Common.getResourcePath(type.name(), null),
                Common.getLabelsJsonFileName(type)).toString();
        List<LabelInfo> list = new Gson().fromJson(json, new TypeToken<List<LabelInfo>>() {}.getType());
        // Gson yields null for an empty index, which is turned into an empty list so callers can
        // always call size.
        return list == null ? new ArrayList<>() : list;
    }

    private static List<String> texts(EditLabelActivity editor) {
        // Idles first so the editor's pending loads finish before its entities are read.
        idle();
        List<String> texts = new ArrayList<>();
        for (Object entity : ((LabelEditorView) editor.findViewById(R.id.labelEditor)).getEntities()) {
            if (entity instanceof TextEntity) {
                // Collects the text of each text entity in the editor's entity order, skipping
                // other entity kinds.
                texts.add(((TextEntity) entity).getLayer().getText());
            }
        }
        return texts;
    }

    /** A new label from the main menu's basic label button holding one text. */
    private EditLabelActivity newLabel(String text) {
        // The basic label button opens an empty editor, and one text entity is added and set to
        // the given text.
        EditLabelActivity editor = open(EditLabelActivity.class, click(main, R.id.btn_basic_label));
        addText(editor);
        editor.textChanged(text);
        return editor;
    }

    private static void save(EditLabelActivity editor) {
        // Saves through the editor's menu: opens it, picks the save entry by its title and
        // confirms the dialog.
        click(editor.findViewById(R.id.edit_menu));
        menuTitled(editor.getString(R.string.popup_menu_save));
        yes();
    }

    private void saveNewLabel(String text) {
        int before = index(LabelType.SAVED).size();
        save(newLabel(text));
        // Waits until the saved index has grown by one, so the save has finished before the caller
        // continues.
        waitFor(() -> index(LabelType.SAVED).size() == before + 1);
    }
}
