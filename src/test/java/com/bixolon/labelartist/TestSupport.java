package com.bixolon.labelartist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.bixolon.labelartist.activities.EditLabelActivity;
import com.bixolon.labelartist.activities.MainActivity;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.widget.entity.TextEntity;
import com.bixolon.labelartist.util.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the main looper, starting and opening screens, taps, and the static state they reset. */
public final class TestSupport {
    /** The main screen the last startMain opened. */
    private static ActivityController<MainActivity> mainScreen;

    private TestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /**
     * Each test starts from fresh process-wide state: a new preferences helper, no printer, and
     * Butter Knife's click guard open (it drops clicks until a posted reset runs, so a click left
     * unidled elsewhere would swallow the next one).
     */
    public static void resetStaticState() {
        ReflectionHelpers.setStaticField(SharedPreferencesUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Common.getInstance().setBixolonLabelPrinter(null);
    }

    /** Opens the main screen and grants its permissions as a user does. */
    public static MainActivity startMain() {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), true);
    }

    /** Opens the main screen from the intent and answers its permission request through the permission screen's result. */
    public static MainActivity startMain(Intent intent, boolean grant) {
        mainScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = mainScreen.get();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                shadowOf(main.getApplication()).grantPermissions(names);
            }
            Intent answer = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadow.receiveResult(request.intent, Activity.RESULT_OK, answer);
        }
        idle();
        shadow.clearNextStartedActivities();
        return main;
    }

    /**
     * Follows the intent a screen started back to the main menu. MainActivity is singleTask, so the
     * system hands the intent to the main screen that exists instead of making another.
     */
    public static MainActivity backToMain(Activity from) throws PackageManager.NameNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, from.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
        mainScreen.newIntent(intent);
        idle();
        return mainScreen.get();
    }

    /** The editor as the main menu's basic label button opens it, with the given extras added. */
    public static EditLabelActivity openEditor(Intent extras) {
        return open(EditLabelActivity.class, click(startMain(), R.id.btn_basic_label).putExtras(extras));
    }

    /** Opens the screen an intent starts, checking that it names that screen. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /** Taps a view of the activity and returns the activity it started, if any. */
    public static Intent click(Activity activity, int id) {
        click(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays a list out so that its rows exist. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    public static void clickRow(RecyclerView list, int position) {
        layout(list);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Adds a text through the editor's add button, as the first kind in its list. */
    public static TextEntity addText(EditLabelActivity editor) {
        click(editor.findViewById(R.id.ibt_edit_add));
        clickRow(editor.getFragmentManager().findFragmentByTag(EditLabelActivity.class.getSimpleName()).getView()
                .findViewById(R.id.add_item_list), 0);
        return (TextEntity) ((LabelEditorView) editor.findViewById(R.id.labelEditor)).getSelectedEntity();
    }

    /** Picks the item of the last popup menu that bears the title. */
    public static void menuTitled(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        idle();
    }

    /** Answers the last dialog with its positive button. */
    public static void yes() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
