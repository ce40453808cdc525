/*
 * Checks how the settings screen sets the first overlay field's date pattern: by picking a preset
 * in the spinner, or by typing a custom pattern in a dialog that previews it, enables OK only for
 * a valid pattern and links to a help page. Each test first calls startApp(), then reads the
 * result from three places: the label, the default shared preferences and
 * TrafficMonitorService.field1Button. The overlay text is written on the monitor's tick, so
 * awaitFirstField polls for it and accepts the time formatted either just before or just after
 * idling.
 */
package info.selmevia.android.timeminiPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatTest extends AppTest {
    /**
     * The activity from startApp(). label() and openCustomFormatDialog() read through it, so a
     * test must set it before calling them.
     */
    private TrafficIndicatorActivity settings;

    /** Lets the monitor thread tick until the first field shows the current time in the pattern. */
    private static void awaitFirstField(String pattern) throws InterruptedException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String shown = null;
        String late = null;
        // Up to 100 tries with 50 ms sleeps, about five seconds plus idle time, before the final
        // assertion fails.
        for (int i = 0; i < 100; i++) {
            // early and late bracket idle(), so a rollover during the tick still passes; with
            // "yyyy/M/d", a date change at midnight while idling matches late instead of early.
            String early = format.format(new Date());
            idle();
            late = format.format(new Date());
            shown = TrafficMonitorService.field1Button.getText().toString();
            if (shown.equals(early) || shown.equals(late)) {
                return;
            }
            Thread.sleep(50);
        }
        // Reached only after every try missed; it reports the most recent expected text against
        // the shown one.
        assertEquals(late, shown);
    }

    private String label() {
        return ((TextView) settings.findViewById(R.id.tvDate1Desc)).getText().toString();
    }

    /**
     * ShadowDialog.getLatestDialog() returns whichever dialog was shown last, so this assumes the
     * Set button's click is what just showed one.
     */
    private Dialog openCustomFormatDialog() {
        settings.findViewById(R.id.btnSetFormat1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    // A format spinner's pattern shows in the label, the saved prefs and the overlay.
    @Test
    public void formatSpinnerSetsLabelAndOverlay() throws Exception {
        settings = startApp();
        ((Spinner) settings.findViewById(R.id.spinnerD1)).setSelection(6);
        idle();

        // Spinner position 6 gives "yyyy/M/d"; the label puts "Date - " in front of the pattern
        // and the pattern is saved under "date1format".
        assertEquals("Date - yyyy/M/d", label());
        assertEquals("yyyy/M/d", PreferenceManager.getDefaultSharedPreferences(app).getString("date1format", ""));
        awaitFirstField("yyyy/M/d");
    }

    // The custom-format dialog previews, OK stores the pattern, and the custom toggle puts it in use and shows its Set button.
    @Test
    public void customFormatDialogAndToggle() throws Exception {
        settings = startApp();
        Dialog dialog = openCustomFormatDialog();
        // The preview is worked out as the text changes, so the expected date is taken on both
        // sides of setText and either one passes.
        String early = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ((EditText) dialog.findViewById(R.id.txtFormat)).setText("yyyy-MM-dd");
        String late = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String preview = ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
        // Passing preview as the message shows the actual text if neither bracketed date matches.
        assertTrue(preview, preview.equals("Preview: " + early) || preview.equals("Preview: " + late));

        dialog.findViewById(R.id.btnOk).performClick();
        // OK alone only stores the pattern; the Set button stays GONE until the custom toggle puts
        // the pattern in use.
        assertEquals(View.GONE, settings.findViewById(R.id.btnSetFormat1).getVisibility());
        ((ToggleButton) settings.findViewById(R.id.toggleCustumFormat1)).performClick();
        idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btnSetFormat1).getVisibility());
        // With the custom format on, the preset spinner is disabled so the two sources cannot both
        // apply.
        assertFalse(settings.findViewById(R.id.spinnerD1).isEnabled());

        assertFalse(dialog.isShowing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The getString and getBoolean defaults differ from the expected values, so these asserts
        // prove OK and the toggle both wrote the keys.
        assertEquals("yyyy-MM-dd", prefs.getString("customdateformat1", ""));
        assertTrue(prefs.getBoolean("bcustomdate1", false));
        assertEquals("Date - yyyy-MM-dd", label());
        awaitFirstField("yyyy-MM-dd");
    }

    // Rule: an empty or invalid pattern disables OK, a valid one enables it.
    @Test
    public void emptyOrInvalidPatternDisablesOk() {
        settings = startApp();
        Dialog dialog = openCustomFormatDialog();
        EditText input = (EditText) dialog.findViewById(R.id.txtFormat);
        Button ok = (Button) dialog.findViewById(R.id.btnOk);

        input.setText("");
        assertFalse(ok.isEnabled());
        // An unterminated quote makes SimpleDateFormat throw IllegalArgumentException, which the
        // dialog reports as "Invalid format".
        input.setText("'abc");
        assertFalse(ok.isEnabled());
        assertEquals("Invalid format", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        input.setText("HH");
        assertTrue(ok.isEnabled());
    }

    // The format help opens format_help.html in a WebView.
    @Test
    public void formatHelpShowsFormatHelpPage() {
        settings = startApp();
        openCustomFormatDialog().findViewById(R.id.tvHelp).performClick();

        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        // The help dialog's custom view is a WebView; Robolectric's shadow records the last loaded
        // URL without rendering the page.
        WebView page = (WebView) shadowOf(help).getView();
        assertEquals("file:///android_asset/format_help.html", shadowOf(page).getLastLoadedUrl());
    }
}
