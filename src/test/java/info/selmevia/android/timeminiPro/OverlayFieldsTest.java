/*
 * Checks what the seven overlay field buttons show. Style check boxes choose the kinds of content
 * (date, weekday, time, seconds, AM/PM, sunrise, sunset); field spinners set the slot each kind
 * goes in; the refresh-interval spinner replaces the monitor thread. Expected texts are built from
 * SimpleDateFormat patterns or from the sunrise-sunset library for the same instant. awaitFields
 * polls the service's static buttons until they match the texts for either the moment before or
 * the moment after idling. Window width is checked as the number of visible fields times
 * TrafficMonitorService.fieldWidth.
 */
package info.selmevia.android.timeminiPro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.Function;

public class OverlayFieldsTest extends AppTest {
    private TrafficIndicatorActivity settings;

    /**
     * Index i is slot i: field1Button is index 0 and field7Button is index 6.
     */
    private static Button[] fields() {
        return new Button[] {TrafficMonitorService.field1Button, TrafficMonitorService.field2Button,
                TrafficMonitorService.field3Button, TrafficMonitorService.field4Button,
                TrafficMonitorService.field5Button, TrafficMonitorService.field6Button,
                TrafficMonitorService.field7Button};
    }

    /**
     * Each click toggles its box, so clicking an already ticked box unticks it; idle() runs once
     * after all the clicks.
     */
    private void tick(int... boxes) {
        for (int id : boxes) {
            ((CheckBox) settings.findViewById(id)).performClick();
        }
        idle();
    }

    private void select(int spinnerId, int position) {
        ((Spinner) settings.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /**
     * Gives one text per pattern, all for the same Date.
     */
    private static String[] format(Date date, String... patterns) {
        String[] texts = new String[patterns.length];
        for (int i = 0; i < patterns.length; i++) {
            texts[i] = new SimpleDateFormat(patterns[i]).format(date);
        }
        return texts;
    }

    /** Lets the monitor thread tick until the fields from first on show the texts expected at the idle. */
    private static void awaitFields(int first, Function<Date, String[]> expected) throws InterruptedException {
        String[] shown = null;
        String[] late = null;
        for (int i = 0; i < 100; i++) {
            // before and the later Date bracket idle(); if seconds roll from 59 to 0 during the
            // tick, the "s" field still matches one of the two expected arrays.
            Date before = new Date();
            idle();
            late = expected.apply(new Date());
            shown = new String[late.length];
            for (int j = 0; j < late.length; j++) {
                // Compares only late.length fields starting at first; awaitFields(5, …) with two
                // sun texts reads fields 6 and 7.
                shown[j] = fields()[first + j].getText().toString();
            }
            if (Arrays.equals(shown, expected.apply(before)) || Arrays.equals(shown, late)) {
                return;
            }
            Thread.sleep(50);
        }
        // After 100 misses, it reports the latest expectation against what was shown.
        assertArrayEquals(late, shown);
    }

    private static int[] visibilities() {
        int[] visibilities = new int[7];
        for (int i = 0; i < 7; i++) {
            visibilities[i] = fields()[i].getVisibility();
        }
        return visibilities;
    }

    /**
     * Renders the spinner item at position style in a fresh view and returns its text color. The
     * tests expect black for a ticked style and rgb(150, 80, 10) for an unticked one.
     */
    private int slotLabelColor(int style) {
        Spinner slot = (Spinner) settings.findViewById(R.id.spinnerField1);
        return ((TextView) slot.getAdapter().getView(style, null, slot)).getCurrentTextColor();
    }

    /**
     * Uses the default time zone and today's date. The texts are prefixed "sunrise " and "sunset
     * ", as the fields show them.
     */
    private static String[] sunTimes(double latitude, double longitude) {
        SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(
                new com.luckycatlabs.sunrisesunset.dto.Location(latitude, longitude), TimeZone.getDefault());
        Calendar today = Calendar.getInstance();
        return new String[] {"sunrise " + calculator.getOfficialSunriseForDate(today),
                "sunset " + calculator.getOfficialSunsetForDate(today)};
    }

    // The tick fills the fields with the current date, weekday, time, seconds and AM/PM; the interval spinner changes the tick.
    @Test
    public void monitorTickShowsCurrentTimeAndIntervalSpinnerChangesIt() throws Exception {
        settings = startApp();
        // The fields are expected to show five texts in slots 0–4: M/d, E, H:mm:ss, s and a.
        tick(R.id.cbDateStyleWD, R.id.cbDateStyleTime, R.id.cbDateStyleSecond, R.id.cbDateStyleAMPM);
        // The old thread is captured before the interval changes, to prove the change starts a new
        // one.
        Thread oldThread = TrafficMonitorService.monitorThread;
        select(R.id.spinnerRefreshInterval, 1);

        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("refreshintervalindex", -1));
        // Spinner index 1 gives a 2000 ms interval and is saved as "refreshintervalindex".
        assertEquals(2000, TrafficMonitorService.getRefreshInterval());
        assertNotSame(oldThread, TrafficMonitorService.monitorThread);
        awaitFields(0, d -> format(d, "M/d", "E", "H:mm:ss", "s", "a"));
    }

    // The ticked styles show in the slots the field spinners choose; the spinner labels and window size follow.
    @Test
    public void styleBoxesAndFieldSpinnersChooseWhatEachSlotShows() throws Exception {
        settings = startApp();
        tick(R.id.cbDateStyleWD, R.id.cbDateStyleTime);
        // Slot 1 gets style 2 (time) and slot 3 gets style 0 (date), so the order becomes time,
        // weekday, date.
        select(R.id.spinnerField1, 2);
        select(R.id.spinnerField3, 0);
        awaitFields(0, d -> format(d, "H:mm:ss", "E", "M/d"));
        assertEquals(3 * TrafficMonitorService.fieldWidth, TrafficMonitorService.overlayParams.width);

        // Clicking the date box again unticks it, leaving two visible fields and a window two
        // fields wide.
        tick(R.id.cbDateStyleMD);
        assertArrayEquals(new int[] {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE},
                visibilities());
        assertEquals(2 * TrafficMonitorService.fieldWidth, TrafficMonitorService.overlayParams.width);
        assertEquals(Color.BLACK, slotLabelColor(2));
        assertEquals(Color.rgb(150, 80, 10), slotLabelColor(0));
        // "fieldIndex0" holds slot 1's choice, so keys count from 0.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("fieldIndex0", -1));
    }

    // Rule: "none" hides its slot and the window shrinks.
    @Test
    public void noneHidesSlot() {
        settings = startApp();
        tick(R.id.cbDateStyleWD);
        assertEquals(2 * TrafficMonitorService.fieldWidth, TrafficMonitorService.overlayParams.width);

        // Position 7 is "none"; slot 1 goes GONE and the width drops from two fields to one.
        select(R.id.spinnerField1, 7);

        assertEquals(View.GONE, fields()[0].getVisibility());
        assertEquals(View.VISIBLE, fields()[1].getVisibility());
        assertEquals(TrafficMonitorService.fieldWidth, TrafficMonitorService.overlayParams.width);
    }

    // Rule: field spinner selections made while the screen sets up are neither stored nor saved.
    @Test
    public void selectionsDuringSetupAreIgnored() {
        settings = startApp();
        // isInitializing is a static flag that the spinner listeners check; it is reset at once so
        // later code runs normally.
        TrafficIndicatorActivity.isInitializing = true;
        select(R.id.spinnerField2, 7);
        select(R.id.spinnerField3, 7);
        TrafficIndicatorActivity.isInitializing = false;
        assertEquals(1, TrafficMonitorService.fieldIndex1);
        assertEquals(2, TrafficMonitorService.fieldIndex2);
        // The default of 2 equals the prior value, so this only shows that no other index was
        // saved.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("fieldIndex2", 2));
    }

    // The sunrise and sunset styles show the times for the stored location.
    @Test
    public void sunriseAndSunsetForStoredLocation() throws Exception {
        // The location is stored as strings before startApp so it is in place when the service
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("lastlat", "48.85").putString("lastlon", "2.35").commit();
        settings = startApp();
        tick(R.id.cbDateStyleSunrise, R.id.cbDateStyleSunset);

        awaitFields(5, d -> sunTimes(48.85, 2.35));
    }

    // Rule: with no location the sun fields show "-"; a last known location then gives the times and is stored.
    @Test
    public void noLocationGivesDashThenLastKnownLocationIsUsed() throws Exception {
        settings = startApp();
        tick(R.id.cbDateStyleSunrise, R.id.cbDateStyleSunset);
        // With no stored location and no provider, both sun fields (slots 6 and 7) show "-".
        awaitFields(5, d -> new String[] {"-", "-"});

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-33.87);
        location.setLongitude(151.21);
        // Enables GPS in the shadow LocationManager and gives it a last known fix. The next ticks
        // use that fix and store its latitude as the string "-33.87".
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        awaitFields(5, d -> sunTimes(-33.87, 151.21));
        assertEquals("-33.87", PreferenceManager.getDefaultSharedPreferences(app).getString("lastlat", ""));
    }
}
