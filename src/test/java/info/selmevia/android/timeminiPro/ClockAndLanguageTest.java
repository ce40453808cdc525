/*
 * Tests of the clock tab, the date and weekday display, and the Language and Translate menu items,
 * each starting from startApp(). The analog clock checks read CustomAnalogClock's private "shown",
 * dial and hand fields by reflection. They find which image each drawable was made from through
 * its recorded resource id, and draw the clock onto a canvas that records its rotations. The
 * locale test changes the default Locale, which outlives a test, so restoreLocale puts back the
 * one taken when the test instance was made.
 */
package info.selmevia.android.timeminiPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClockAndLanguageTest extends AppTest {
    /**
     * Taken per test, because JUnit makes a new instance for each test method.
     */
    private final Locale savedLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(savedLocale);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static TrafficIndicatorActivity clockTab(TrafficIndicatorActivity settings) {
        // Tab 1 holds the clock controls that the tests click next.
        settings.getSupportActionBar().selectTab(settings.getSupportActionBar().getTabAt(1));
        idle();
        return settings;
    }

    /**
     * Robolectric's drawable shadow records the resource id a drawable was created from, which
     * shows which dial or hand image was loaded.
     */
    private static int resId(Object clock, String field) {
        Drawable drawable = ReflectionHelpers.getField(clock, field);
        return shadowOf(drawable).getCreatedFromResId();
    }

    // The clock toggle shows the overlay clock; the dial and hand spinners reach it
    @Test
    public void analogClockFollowsToggleAndSpinners() {
        TrafficIndicatorActivity settings = clockTab(startApp());
        settings.findViewById(R.id.toggleAnalogClock).performClick();
        idle();
        CustomAnalogClock clock = TrafficMonitorService.clockContainer.getClock();
        assertEquals(View.VISIBLE, TrafficMonitorService.clockContainer.getVisibility());
        // The clock's private "shown" flag follows the toggle, as well as the container's
        // visibility.
        assertTrue((Boolean) ReflectionHelpers.getField(clock, "shown"));
        assertTrue(prefs().getBoolean("banalogclock", false));

        ((Spinner) settings.findViewById(R.id.spinnerDial)).setSelection(2);
        ((Spinner) settings.findViewById(R.id.spinnerHand)).setSelection(0);
        idle();
        // Dial index 2 loads dial2, and hand index 0 loads hour0 and minute0.
        assertEquals(2, prefs().getInt("dialindex", -1));
        assertEquals(0, prefs().getInt("handindex", -1));
        assertEquals(R.drawable.dial2, resId(clock, "dial"));
        assertEquals(R.drawable.hour0, resId(clock, "hourHand"));
        assertEquals(R.drawable.minute0, resId(clock, "minuteHand"));

        assertDrawnNow(clock);

        settings.findViewById(R.id.toggleAnalogClock).performClick();
        idle();
        assertEquals(View.GONE, TrafficMonitorService.clockContainer.getVisibility());
        assertFalse((Boolean) ReflectionHelpers.getField(clock, "shown"));
    }

    /** The hour hand is turned to the current time (30 degrees an hour), to within a minute. */
    private static void assertDrawnNow(CustomAnalogClock clock) {
        // Collects each rotate angle during draw. The first one is taken as the hour hand.
        final List<Float> angles = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        clock.draw(new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)) {
            @Override
            public void rotate(float degrees) {
                angles.add(degrees);
                super.rotate(degrees);
            }
        });
        // Calendar.HOUR runs from 0 to 11, so at 3:30 the hour is 3.5 and the expected angle is
        // 105 degrees.
        float hours = now.get(Calendar.HOUR) + now.get(Calendar.MINUTE) / 60f + now.get(Calendar.SECOND) / 3600f;
        // Folds the difference into -180 to 180, so a wrap at 360 still compares. For example, an
        // angle of 5 against an expected 355 gives (-350 + 540) % 360 - 180 = 10.
        float off = ((angles.get(0) - hours * 30f) % 360f + 540f) % 360f - 180f;
        // A tolerance of 0.5 degrees is one minute of hour-hand travel, since 30 degrees per hour
        // divided by 60 minutes is 0.5.
        assertEquals(0f, off, 0.5f);
    }

    // rule: the clock tab warns while no style is ticked and the clock is off
    @Test
    public void warningWhenNothingWouldShow() {
        TrafficIndicatorActivity settings = startApp();
        // The month-day style is on at start, so this click turns it off, which leaves nothing to
        // show.
        settings.findViewById(R.id.cbDateStyleMD).performClick();
        assertFalse(TrafficMonitorService.showDateMd);
        clockTab(settings);
        View warning = settings.findViewById(R.id.analogLayout);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(app.getString(R.string.suggest_at_least_one_item),
                ((TextView) settings.findViewById(R.id.tvAnalogWarning)).getText().toString());
        // Turning the analog clock on removes the warning.
        settings.findViewById(R.id.toggleAnalogClock).performClick();
        assertEquals(View.GONE, warning.getVisibility());
    }

    // The English-locale toggle formats the weekday in English, off in the device locale
    @Test
    public void englishLocaleToggle() {
        // With German as the default, the English weekday can only come from the toggle.
        Locale.setDefault(Locale.GERMAN);
        TrafficIndicatorActivity settings = startApp();
        // Ticking the weekday style puts the weekday in field2Button.
        settings.findViewById(R.id.cbDateStyleWD).performClick();
        View toggle = settings.findViewById(R.id.toggleEnLocale);
        toggle.performClick();
        assertTrue(prefs().getBoolean("enlocale", false));
        assertWeekday(Locale.US);
        toggle.performClick();
        assertFalse(prefs().getBoolean("enlocale", true));
        assertWeekday(Locale.GERMAN);
    }

    private static void assertWeekday(Locale locale) {
        Date before = new Date();
        // Formatting both before and after the redraw accepts either day if the call crosses
        // midnight.
        TrafficMonitorService.showOverlay();
        Date after = new Date();
        SimpleDateFormat format = new SimpleDateFormat("E", locale);
        String shown = TrafficMonitorService.field2Button.getText().toString();
        assertTrue(shown, shown.equals(format.format(before)) || shown.equals(format.format(after)));
    }

    // Menu Language saves the new language and reopens the screen in it; resources for another
    // language leave the screen's own
    @Test
    public void languageMenuReopensInNewLanguage() {
        TrafficIndicatorActivity settings = startApp();
        // Acts as if Language had been picked from the options menu.
        settings.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.miLang, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.language), shadowOf(dialog).getTitle().toString());
        // List item 4 is saved as langindex 4, and the screen then reopens in Russian.
        dialog.getListView().performItemClick(null, 4, 4);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(4, prefs().getInt("langindex", -1));
        // The screen finishes and starts itself again, so the reopened activity is built from the
        // intent it sent.
        assertTrue(settings.isFinishing());
        Intent reopen = shadowOf(settings).getNextStartedActivity();
        assertEquals(TrafficIndicatorActivity.class.getName(), reopen.getComponent().getClassName());
        TrafficIndicatorActivity reopened = Robolectric.buildActivity(TrafficIndicatorActivity.class, reopen).setup().get();
        assertEquals("ru", reopened.getResources().getConfiguration().locale.getLanguage());
        // Resources asked for language index 1 are English, and getting them leaves the screen's
        // own configuration Russian.
        assertEquals("en", DeviceUtils.getResourcesForLocale(reopened, 1).getConfiguration().locale.getLanguage());
        assertEquals("ru", reopened.getResources().getConfiguration().locale.getLanguage());
    }

    // Menu Translate opens the translation dialog
    @Test
    public void translateMenuOpensDialog() {
        TrafficIndicatorActivity settings = startApp();
        settings.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.miTranslate, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.translation), shadowOf(dialog).getTitle().toString());
    }
}
