/*
 * Robolectric tests for the size settings: the width, height and font seek bars on the settings
 * screen, and the per-field adjustment dialogs opened from the first field's label. Each test
 * starts the app through startApp and drives the screen's views. It then checks the overlay's
 * field buttons, held in static fields on TrafficMonitorService, and the default shared
 * preferences that hold the values. openFieldDialog walks the two-dialog path every adjustment
 * test needs: a choice list, then the dialog holding the txtAdjustment field. The last test stops
 * the monitor thread and calls resetStaticState before building a new service, so the sizes it
 * finds must be rebuilt from preferences.
 */
package info.selmevia.android.timeminiPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SizeTest extends AppTest {
    /**
     * Reads the same default preferences that the screen writes to, so a test can check what was
     * stored.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Clicks the first field's label, ticks item option in the choice dialog and confirms it; in
     * these tests option 0 leads to the width dialog and 1 to the font-size dialog. idle() runs
     * before the newest dialog is looked up, so the dialog opened by the confirm is the one found,
     * and its adjustment field is returned for typing.
     */
    private EditText openFieldDialog(TrafficIndicatorActivity settings, int option) {
        settings.findViewById(R.id.tvField1).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getListView().setItemChecked(option, true);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtAdjustment);
    }

    /**
     * Reads the width from the layout params, which is where the size settings are applied; these
     * tests never lay the button out.
     */
    private static int width(Button b) {
        return b.getLayoutParams().width;
    }

    // The width, height and font bars size the fields; the toggle turns custom size off
    @Test
    public void customSizeBars() {
        TrafficIndicatorActivity settings = startApp();
        ((SeekBar) settings.findViewById(R.id.seekbarWidth)).setProgress(80);
        ((SeekBar) settings.findViewById(R.id.seekbarHeight)).setProgress(40);
        ((SeekBar) settings.findViewById(R.id.seekbarFontSize)).setProgress(15);
        // The settings screen and the overlay share this button through the service's static
        // field, so the bars' effect is seen without going through a window.
        Button field = TrafficMonitorService.field1Button;
        assertEquals(80, width(field));
        assertEquals(40, field.getLayoutParams().height);
        // Progress 15 must become a text size of 15, with a small tolerance for float rounding.
        assertEquals(15f, field.getTextSize(), 0.01f);
        // Read with 0 as the default, so a key that was never written fails the check.
        assertEquals(80, prefs().getInt("usewidth", 0));
        assertEquals(40, prefs().getInt("useheight", 0));
        assertEquals(15, prefs().getInt("usefontsize", 0));

        // The getBoolean default of true below makes the check fail if the toggle never wrote
        // usesize.
        settings.findViewById(R.id.toggleCustomSize).performClick();
        assertEquals(10f, field.getTextSize(), 0.01f);
        assertFalse(prefs().getBoolean("usesize", true));
        assertFalse(settings.findViewById(R.id.seekbarWidth).isEnabled());
    }

    // A field's width dialog widens that field, is saved, marks the label; Enter closes it
    @Test
    public void fieldWidthDialog() {
        TrafficIndicatorActivity settings = startApp();
        Button field = TrafficMonitorService.field1Button;
        // The baseline is read first because the adjustment is added to the shared width: if
        // before is 60, typing 15 gives 75.
        int before = width(field);
        EditText value = openFieldDialog(settings, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Setting the text alone applies and stores the value; no button is pressed before the
        // checks.
        value.setText("15");
        assertEquals(before + 15, width(field));
        // field2Button keeps the old width, so the adjustment is per field.
        assertEquals(before, width(TrafficMonitorService.field2Button));
        assertEquals(15, prefs().getInt("field1adjustwidth", 0));

        // Only a key-down Enter is sent, and idle() runs before isShowing is checked.
        value.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertFalse(dialog.isShowing());
        // A trailing * on field 1's label marks a width adjustment; the font dialog marks with #
        // instead.
        assertTrue(((TextView) settings.findViewById(R.id.tvField1)).getText().toString().endsWith("*"));
    }

    // A field's font-size dialog changes that field's size, is saved, marks the label; Enter closes it
    @Test
    public void fieldFontSizeDialog() {
        TrafficIndicatorActivity settings = startApp();
        Button field = TrafficMonitorService.field1Button;
        // Kept as the base for the sum: if before is 12, typing 3 gives 15.
        float before = field.getTextSize();
        EditText value = openFieldDialog(settings, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        value.setText("3");
        assertEquals(before + 3, field.getTextSize(), 0.01f);
        assertEquals(before, TrafficMonitorService.field2Button.getTextSize(), 0.01f);
        assertEquals(3, prefs().getInt("field1adjustfontsize", 0));

        value.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertFalse(dialog.isShowing());
        // # marks a font-size adjustment, as * does for width.
        assertTrue(((TextView) settings.findViewById(R.id.tvField1)).getText().toString().endsWith("#"));
    }

    // rule: in the width and font dialogs a non-number or a number past int turns red and is not stored; reset sets 0
    @Test
    public void dialogsRejectNonNumberAndReset() {
        TrafficIndicatorActivity settings = startApp();
        // keys[option] pairs each dialog option with its preference key: index 0 width, 1 font
        // size.
        String[] keys = {"field1adjustwidth", "field1adjustfontsize"};
        for (int option = 0; option < 2; option++) {
            EditText value = openFieldDialog(settings, option);
            // A valid 7 is stored first, so the later check shows the bad inputs did not overwrite
            // it.
            value.setText("7");
            // A lone minus sign does not parse as a number.
            value.setText("-");
            assertEquals(Color.RED, value.getCurrentTextColor());
            // 99999999999 is above Integer.MAX_VALUE (2147483647), so it fails to parse as an int
            // and is rejected the same way.
            value.setText("99999999999");
            assertEquals(Color.RED, value.getCurrentTextColor());
            assertEquals(7, prefs().getInt(keys[option], 0));
            // Reset writes 0 into the field and into the preference; reading with -1 as the
            // default proves the key exists and holds 0.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnReset).performClick();
            assertEquals("0", value.getText().toString());
            assertEquals(0, prefs().getInt(keys[option], -1));
        }
        // After both passes, the service's getters for field 1 report no width and no font
        // adjustment.
        assertEquals(0, TrafficMonitorService.getFieldWidth(1));
        assertEquals(0, TrafficMonitorService.getFieldFontSize(1));
    }

    // rule: width and height set on the screen survive a service restart without swapping
    @Test
    public void widthAndHeightSurviveRestart() throws Exception {
        TrafficIndicatorActivity settings = startApp();
        ((SeekBar) settings.findViewById(R.id.seekbarWidth)).setProgress(90);
        ((SeekBar) settings.findViewById(R.id.seekbarHeight)).setProgress(30);

        // Stopping the thread and resetting statics before create means the new service must take
        // its sizes from storage.
        TrafficMonitorService.stopMonitorThread();
        resetStaticState();
        Robolectric.buildService(TrafficMonitorService.class).create();
        idle();
        // 90 and 30 differ, so a swap of width and height would be caught, both in the statics and
        // on the button.
        assertEquals(90, TrafficMonitorService.useWidth);
        assertEquals(30, TrafficMonitorService.useHeight);
        assertEquals(90, width(TrafficMonitorService.field1Button));
        assertEquals(30, TrafficMonitorService.field1Button.getLayoutParams().height);
    }
}
