/*
 * Robolectric tests that drive the settings screen from startApp() and check that each appearance
 * control changes the overlay views that TrafficMonitorService holds in static fields and writes
 * its value to the default shared preferences. Each test clicks or moves a control, then reads the
 * overlay (field1Button, clockLayout, overlayParams) and the preference key it expects. Some
 * values reach the overlay or the preferences only after a further step. The corner bar needs its
 * stop-tracking callback, and the text shadow is saved only when the activity pauses. The
 * notification text and the help dialog's app-info intent are read through Robolectric shadows.
 */
package info.selmevia.android.timeminiPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.io.File;

public class AppearanceTest extends AppTest {
    /**
     * The preferences file the app's own exit flag is read from in AppTest, used here to read back
     * what each control stored.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static SeekBar bar(View parent, int id) {
        return (SeekBar) parent.findViewById(id);
    }

    /**
     * The overlay background is a GradientDrawable, so its alpha and corner radius can be read
     * directly.
     */
    private static GradientDrawable background() {
        return (GradientDrawable) TrafficMonitorService.clockLayout.getBackground();
    }

    // A colour box and the colour picker recolour the fields and are saved
    @Test
    public void colourBoxesAndPicker() {
        TrafficIndicatorActivity settings = startApp();
        settings.findViewById(R.id.cbStyle2).performClick();
        // Box 2 gives green text and is stored as index 2 under "textcolor".
        assertEquals(Color.GREEN, TrafficMonitorService.field1Button.getCurrentTextColor());
        assertEquals(2, prefs().getInt("textcolor", 0));

        // Ticking the custom box is what makes the pick button visible.
        settings.findViewById(R.id.cbStyleCustom).performClick();
        Button pick = (Button) settings.findViewById(R.id.btnPickColor);
        assertEquals(View.VISIBLE, pick.getVisibility());
        pick.performClick();
        // The latest dialog is the picker that the click just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        // Each bar sets one channel, so red 10, green 20 and blue 30 should give Color.rgb(10, 20,
        // 30) once OK is pressed.
        bar(picker.getWindow().getDecorView(), R.id.seekbarRed).setProgress(10);
        bar(picker.getWindow().getDecorView(), R.id.seekbarGreen).setProgress(20);
        bar(picker.getWindow().getDecorView(), R.id.seekbarBlue).setProgress(30);
        picker.findViewById(R.id.btnOK).performClick();
        idle();
        assertFalse(picker.isShowing());
        assertEquals(Color.rgb(10, 20, 30), TrafficMonitorService.field1Button.getCurrentTextColor());
        // The custom choice is stored as index 6, and its channels are stored under their own
        // keys, such as "green".
        assertEquals(6, prefs().getInt("textcolor", 0));
        assertEquals(20, prefs().getInt("green", 0));
        // The pick button's background shows the chosen colour.
        assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) pick.getBackground()).getColor());
    }

    // The background alpha, text alpha and round-corner bars change the overlay and are saved
    @Test
    public void alphaAndCornerBars() {
        TrafficIndicatorActivity settings = startApp();
        View root = settings.getWindow().getDecorView();
        // Progress 5 on the 0 to 10 scale, shown as "5/10", gives background alpha 127, which is
        // half of 255 rounded down.
        bar(root, R.id.seekbarAlpha).setProgress(5);
        assertEquals(127, background().getAlpha());
        assertEquals(5, prefs().getInt("alpha", 0));
        assertEquals("5/10", ((TextView) settings.findViewById(R.id.tvAlphaLevel)).getText().toString());

        bar(root, R.id.seekbarTextAlpha).setProgress(4);
        // Index 4 gives text alpha 102, four tenths of 255.
        assertEquals(102, Color.alpha(TrafficMonitorService.field1Button.getCurrentTextColor()));
        assertEquals(4, prefs().getInt("currenttextalphaindex", 0));
        assertEquals(Color.RED, ((TextView) settings.findViewById(R.id.tvTextAlphaLevel)).getCurrentTextColor());

        SeekBar corner = bar(root, R.id.seekbarRoundCorner);
        corner.setProgress(12);
        // setProgress from code does not fire the touch callbacks, so the test calls
        // onStopTrackingTouch itself before it checks the radius of 12 and the saved value.
        shadowOf(corner).getOnSeekBarChangeListener().onStopTrackingTouch(corner);
        assertEquals(12f, background().getCornerRadius(), 0.01f);
        assertEquals(12, prefs().getInt("roundcornerint", 0));
    }

    // The text-shadow toggle removes the fields' shadow; leaving the screen saves it
    @Test
    public void textShadowToggle() {
        TrafficIndicatorActivity settings = startApp();
        // The fields start with a text shadow of radius 1.5.
        assertEquals(1.5f, TrafficMonitorService.field1Button.getShadowRadius(), 0.01f);
        settings.findViewById(R.id.toggleTextShadow).performClick();
        assertEquals(0f, TrafficMonitorService.field1Button.getShadowRadius(), 0.01f);
        // The toggle changes the overlay at once, but "btextshadow" is written only when the
        // screen pauses, so the activity is paused before the read.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(settings);
        assertFalse(prefs().getBoolean("btextshadow", true));
    }

    // Horizontal/vertical, under status bar and use top rebuild the window and are saved
    @Test
    public void orientationAndWindowType() {
        TrafficIndicatorActivity settings = startApp();
        // The horizontal toggle makes the layout vertical and narrows the overlay window to
        // fieldWidth.
        settings.findViewById(R.id.toggleHorizontal).performClick();
        assertEquals(LinearLayout.VERTICAL, TrafficMonitorService.clockLayout.getOrientation());
        assertEquals(TrafficMonitorService.fieldWidth, TrafficMonitorService.overlayParams.width);
        assertTrue(prefs().getBoolean("vertical", false));

        // Under the status bar, the window becomes a system overlay laid out in screen
        // coordinates.
        settings.findViewById(R.id.toggleUnderStatusBar).performClick();
        WindowManager.LayoutParams p = TrafficMonitorService.overlayParams;
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, p.type);
        assertTrue((p.flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) != 0);
        assertTrue(prefs().getBoolean("usestatusbar", false));

        // The second click undoes the status-bar mode, so the use-top change is checked on its
        // own.
        settings.findViewById(R.id.toggleUnderStatusBar).performClick();
        settings.findViewById(R.id.toggleUseTop).performClick();
        p = TrafficMonitorService.overlayParams;
        // Without use-top, the window is a system alert without FLAG_LAYOUT_IN_SCREEN, and
        // "usetop" is saved as false.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, p.type);
        assertEquals(0, p.flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        assertFalse(prefs().getBoolean("usetop", true));
    }

    // The predefined-font box and the font spinner set the fields' font; monospace otherwise
    @Test
    public void fontChoice() {
        TrafficIndicatorActivity settings = startApp();
        // Monospace is the font while the predefined-font box is off.
        assertSame(Typeface.MONOSPACE, TrafficMonitorService.field1Button.getTypeface());
        settings.findViewById(R.id.cbPredefinedFont).performClick();
        assertTrue(prefs().getBoolean("usepredefinedfont", false));
        Spinner fonts = (Spinner) settings.findViewById(R.id.spinnerCustomFont);
        fonts.setSelection(1);
        // Spinner selection callbacks are posted to the main looper, so it is idled before the
        // font is read.
        idle();
        assertSame(Typeface.SERIF, TrafficMonitorService.field1Button.getTypeface());
        // Position 1 is serif and is saved by its name "Serif". Position 0 goes back to monospace,
        // and position 3 gives bold.
        assertEquals("Serif", prefs().getString("customfontname", ""));
        fonts.setSelection(0);
        idle();
        assertSame(Typeface.MONOSPACE, TrafficMonitorService.field1Button.getTypeface());
        fonts.setSelection(3);
        idle();
        assertSame(Typeface.DEFAULT_BOLD, TrafficMonitorService.field1Button.getTypeface());
        // Unticking the box returns to monospace, whatever the spinner shows.
        settings.findViewById(R.id.cbPredefinedFont).performClick();
        assertSame(Typeface.MONOSPACE, TrafficMonitorService.field1Button.getTypeface());
        assertFalse(prefs().getBoolean("usepredefinedfont", true));
    }

    // The scan button lists the fonts in sdcard/fonts, and a listed font is used
    @Test
    public void scanFindsSdcardFont() throws Exception {
        TrafficIndicatorActivity settings = startApp();
        // An empty Clock.ttf under external storage is enough for the scan to list it.
        File font = new File(Environment.getExternalStorageDirectory(), "fonts/Clock.ttf");
        font.getParentFile().mkdirs();
        font.createNewFile();
        settings.findViewById(R.id.cbPredefinedFont).performClick();
        settings.findViewById(R.id.btnScanFont).performClick();
        idle();
        Spinner fonts = (Spinner) settings.findViewById(R.id.spinnerCustomFont);
        // The scanned file is listed at position 4, after the entries at positions 0 to 3.
        assertEquals("Clock.ttf", fonts.getItemAtPosition(4));
        fonts.setSelection(4);
        idle();
        // The legacy typeface shadow records the family name it was made from, so the check needs
        // no real font data.
        ShadowLegacyTypeface shadow = Shadow.extract(TrafficMonitorService.field1Button.getTypeface());
        assertEquals("Clock.ttf", shadow.getFontDescription().getFamilyName());
    }

    // The notification's text follows the notification toggle, which is saved
    @Test
    public void notificationFollowsToggle() {
        TrafficIndicatorActivity settings = startApp();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the notification toggle at its start state, the text is the manual-hide hint. After
        // one click it is indicator_on, and "notify" is saved as false.
        assertEquals(app.getString(R.string.hide_notification_manual_desc), text(nm));
        settings.findViewById(R.id.toggleNotificationIcon).performClick();
        assertEquals(app.getString(R.string.indicator_on), text(nm));
        assertFalse(prefs().getBoolean("notify", true));
        settings.findViewById(R.id.toggleNotificationIcon).performClick();
        assertEquals(app.getString(R.string.hide_notification_manual_desc), text(nm));
    }

    private static String text(NotificationManager nm) {
        // The notification is looked up by the id R.string.app_name.
        Notification n = shadowOf(nm).getNotification(R.string.app_name);
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    // The hide-notification help opens, and its app-info button opens the app's settings
    @Test
    public void hideNotificationHelpOpensAppInfo() {
        TrafficIndicatorActivity settings = startApp();
        // Drains the activities that startApp queued, so the next one read is the one the help
        // button starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        settings.findViewById(R.id.tvHideNotification).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.hide_notification), shadowOf(help).getTitle().toString());
        // The neutral button opens the app-details settings for this package, with a "package:"
        // URI.
        help.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), started.getData());
    }
}
