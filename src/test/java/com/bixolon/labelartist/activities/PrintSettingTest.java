/*
 * Drives the print-settings screen under Robolectric. Each row is tapped to open its popup, the
 * popup is filled and confirmed, and then every row's text is read back. The first test also sends
 * the cutting-option screen's result back by hand, checks the stored preferences, and builds both
 * screens anew to see the values restored. The second test feeds bad margin and position input and
 * checks that the stored row text stays. The helpers find a popup by a fragment tag equal to the
 * host activity's simple class name, so they only work for popups added under that tag.
 */
package com.bixolon.labelartist.activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.bixolon.labelartist.TestSupport.click;
import static com.bixolon.labelartist.TestSupport.layout;
import static com.bixolon.labelartist.TestSupport.resetStaticState;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J22: each settings popup and the cutting-option screen store their value, the settings screen
 * shows it, and shows it again when opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintSettingTest {

    /**
     * The order matters: rows() reads these twelve ids in this order, and the first test compares
     * them, joined with "|", against its twelve expected strings in the same positions.
     */
    private static final int[] ROWS = {R.id.value_unit, R.id.text_orientation, R.id.text_copies, R.id.text_sets,
            R.id.text_speed_print, R.id.text_density_print, R.id.text_media_type, R.id.text_sensor_type,
            R.id.text_margin_type, R.id.text_position_adjustment, R.id.text_auto_couting, R.id.text_cutting_option};

    @Before
    public void setUp() {
        // Runs before each test, so both tests start from the state this shared helper restores.
        resetStaticState();
    }

    /** Taps a row and returns the popup it opened. */
    static View open(Activity activity, int rowId) {
        click(activity.findViewById(rowId));
        // If the tapped row added no fragment under this tag, popup is null and the next line
        // throws a NullPointerException.
        DialogFragment popup = (DialogFragment) activity.getFragmentManager().findFragmentByTag(activity.getClass().getSimpleName());
        return popup.getView();
    }

    static void type(View popup, int id, String text) {
        ((EditText) popup.findViewById(id)).setText(text);
    }

    private static String title(View popup) {
        return ((TextView) popup.findViewById(R.id.text_title_popup_setting)).getText().toString();
    }

    private static void pickRow(View popup, int index) {
        RecyclerView list = popup.findViewById(R.id.recyclerview);
        // The list is laid out first because a RecyclerView has no child views before layout, so
        // getChildAt would return null.
        layout(list);
        click(list.getChildAt(index));
    }

    private static String row(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String[] rows(Activity activity) {
        String[] shown = new String[ROWS.length];
        for (int i = 0; i < ROWS.length; i++) shown[i] = row(activity, ROWS[i]);
        return shown;
    }

    @Test
    public void everyPopupStoresItsValueAndTheScreenShowsItAgain() {
        PrintSettingActivity activity = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        // Before any change, the cutting row shows the no-cut text.
        assertEquals("No cut", row(activity, R.id.text_cutting_option));

        // Size popup: mm unit, entered size 60 by 40, which the unit row later shows as "60.0×40.0
        // (mm)".
        View popup = open(activity, R.id.btn_size);
        click(popup, R.id.text_mm);
        click(popup, R.id.text_insert_size);
        type(popup, R.id.edt_x, "60");
        type(popup, R.id.edt_y, "40");
        click(popup, R.id.text_ok);

        popup = open(activity, R.id.btn_orientation);
        // In list popups the row index picks the value: orientation 1 gives "Bottom", speed 0 "2.5
        // ips", media 1 "Thermal transfer" and sensor 1 "Black mark".
        pickRow(popup, 1);
        popup = open(activity, R.id.btn_speed_print);
        pickRow(popup, 0);
        popup = open(activity, R.id.btn_media_type);
        assertEquals("Media type", title(popup));
        pickRow(popup, 1);
        popup = open(activity, R.id.btn_sensor_tpye);
        assertEquals("Sensor type", title(popup));
        pickRow(popup, 1);

        popup = open(activity, R.id.btn_copies);
        // One tap on up, then OK, leaves the copies row at "2".
        click(popup, R.id.btn_up);
        click(popup, R.id.text_ok);
        popup = open(activity, R.id.btn_sets);
        // The sets popup and the auto-count popup both use the edt_copies input, and the
        // auto-count popup confirms with its own button.
        type(popup, R.id.edt_copies, "3");
        click(popup, R.id.text_ok);
        popup = open(activity, R.id.btn_auto_couting);
        type(popup, R.id.edt_copies, "5");
        click(popup, R.id.btn_stand_alone_ok);

        // Seek position 0 is shown on the density row as "1".
        popup = open(activity, R.id.btn_density_print);
        ((SeekBar) popup.findViewById(R.id.seekBar)).setProgress(0);
        click(popup, R.id.text_ok);

        popup = open(activity, R.id.btn_margin_type);
        type(popup, R.id.edt_x, "3");
        // Margin is stored as "X:Y", and a negative Y is accepted, giving "3:-2".
        type(popup, R.id.edt_y, "-2");
        click(popup, R.id.text_ok);
        popup = open(activity, R.id.btn_position_adjustment);
        type(popup, R.id.edt_x, "5");
        type(popup, R.id.edt_y, "-12");
        click(popup, R.id.text_ok);

        // Cutting option: interval cut with a period of 4, confirmed back to the settings screen.
        click(activity.getWindow().getDecorView(), R.id.btn_cutting_option);
        // Robolectric only records the started activity, so the test builds the cutting screen
        // from the captured intent and later hands its result back with receiveResult, as a real
        // return would.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        PrintSettingCuttingOptionActivity cutting = Robolectric.buildActivity(PrintSettingCuttingOptionActivity.class,
                request.intent).setup().get();
        popup = open(cutting, R.id.text_cutting_period);
        type(popup, R.id.edt_period, "4");
        click(popup, R.id.btn_OK);
        click(cutting.getWindow().getDecorView(), R.id.confirm);
        shadowOf(activity).receiveResult(request.intent, shadowOf(cutting).getResultCode(), shadowOf(cutting).getResultIntent());

        String[] expected = {"60.0×40.0 (mm)", "Bottom", "2", "3", "2.5 ips", "1", "Thermal transfer", "Black mark",
                "3:-2", "Offset(5)\nCutter position(-12)", "5", "Cut at an interval"};
        assertEquals(String.join("|", expected), String.join("|", rows(activity)));

        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(activity);
        // Interval cut is stored as option "2" with its period as the number 4.
        assertEquals("2", prefs.getPrintSettingCutOptionNumber());
        assertEquals(4, prefs.getPrintSettingCutOptionPeriod());

        // A fresh instance has only stored values to read, so matching rows show that each value
        // persisted.
        PrintSettingActivity again = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        assertEquals(String.join("|", expected), String.join("|", rows(again)));
        // Built without an intent, the cutting screen still restores the interval radio button and
        // the period text.
        PrintSettingCuttingOptionActivity cuttingAgain = Robolectric.buildActivity(PrintSettingCuttingOptionActivity.class).setup().get();
        assertEquals(true, ((android.widget.RadioButton) cuttingAgain.findViewById(R.id.radio_specified_interval_cut)).isChecked());
        assertEquals("Interval : 4", row(cuttingAgain, R.id.text_cutting_period));
    }

    @Test
    public void marginAndPositionPopupsRejectBadInputAndKeepTheStoredValue() {
        PrintSettingActivity activity = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        String margin = row(activity, R.id.text_margin_type);
        View popup = open(activity, R.id.btn_margin_type);
        // The popup starts from the stored "X:Y".
        assertEquals("0", ((EditText) popup.findViewById(R.id.edt_y)).getText().toString());
        // A non-integer X is rejected with a toast, and the row keeps its earlier text.
        type(popup, R.id.edt_x, "1.5");
        click(popup, R.id.text_ok);
        assertEquals(activity.getString(R.string.need_confirm_input_value), ShadowToast.getTextOfLatestToast());
        assertEquals(margin, row(activity, R.id.text_margin_type));

        click(popup, R.id.text_cancel);
        popup = open(activity, R.id.btn_position_adjustment);
        assertEquals("0", ((EditText) popup.findViewById(R.id.edt_x)).getText().toString());
        // An offset of 101 is refused with the range toast, while the next step accepts -100 and
        // 100 and shows them.
        type(popup, R.id.edt_x, "101");
        click(popup, R.id.text_ok);
        assertEquals(activity.getString(R.string.info_position_adjustment), ShadowToast.getTextOfLatestToast());
        type(popup, R.id.edt_x, "-100");
        type(popup, R.id.edt_y, "100");
        click(popup, R.id.text_ok);
        assertEquals("Offset(-100)\nCutter position(100)", row(activity, R.id.text_position_adjustment));
    }
}
