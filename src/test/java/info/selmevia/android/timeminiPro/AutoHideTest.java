package info.selmevia.android.timeminiPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ToggleButton;

import org.junit.Test;

public class AutoHideTest extends AppTest {
    private TrafficIndicatorActivity settings;

    private void click(int toggleId) {
        ((ToggleButton) settings.findViewById(toggleId)).performClick();
        idle();
    }

    /** Lets the monitor thread tick until its handler has shown or hidden the fields. */
    private static void awaitFields(int visibility) throws InterruptedException {
        for (int i = 0; i < 100 && TrafficMonitorService.clockLayout.getVisibility() != visibility; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(visibility, TrafficMonitorService.clockLayout.getVisibility());
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    private static void bringToFront(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) TrafficMonitorService.appContext.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    // The indicator toggle hides the overlay and shows it again.
    @Test
    public void indicatorToggleHidesAndShowsOverlay() throws Exception {
        settings = startApp();
        click(R.id.toggleIndicator);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("indicator", true));
        awaitFields(View.GONE);

        click(R.id.toggleIndicator);
        awaitFields(View.VISIBLE);
    }

    // Rule: with hide-in-call, saved, a ringing or ongoing call hides the overlay until the call ends.
    @Test
    public void callHidesOverlayWithHideInCall() throws Exception {
        settings = startApp();
        click(R.id.toggleHidePhoneCall);
        TelephonyManager telephony = (TelephonyManager) TrafficMonitorService.appContext.getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        awaitFields(View.GONE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        awaitFields(View.VISIBLE);

        // the saved hide-in-call holds when the service starts without the settings screen
        restartService();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        awaitFields(View.GONE);
    }

    // Rule: a daydream hides the overlay only with hide-daydream, until it stops.
    @Test
    public void daydreamHidesOverlayWithHideDaydream() {
        settings = startApp();
        click(R.id.toggleHideDayDream);
        broadcast(Intent.ACTION_DREAMING_STARTED);
        assertEquals(View.VISIBLE, TrafficMonitorService.overlayRoot.getVisibility());

        click(R.id.toggleHideDayDream);
        broadcast(Intent.ACTION_DREAMING_STARTED);
        assertEquals(View.GONE, TrafficMonitorService.overlayRoot.getVisibility());
        broadcast(Intent.ACTION_DREAMING_STOPPED);
        assertEquals(View.VISIBLE, TrafficMonitorService.overlayRoot.getVisibility());
    }

    // Rule: screen off hides the overlay until the screen is on again.
    @Test
    public void screenOffHidesOverlay() {
        settings = startApp();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(View.GONE, TrafficMonitorService.overlayRoot.getVisibility());
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(View.VISIBLE, TrafficMonitorService.overlayRoot.getVisibility());
    }

    // Rule: an app on the hide list in front hides the overlay until another app comes to front.
    @Test
    public void hiddenAppInFrontHidesOverlay() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("hidelist", "com.example.hidden;").commit();
        settings = startApp();
        bringToFront("com.example.hidden");
        awaitFields(View.GONE);
        bringToFront("com.example.other");
        awaitFields(View.VISIBLE);
    }

    // Rule: with the package-installer toggle on, the installer in front hides the overlay.
    @Test
    public void packageInstallerInFrontHidesOverlay() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("bhideforpackageinstaller", false).commit();
        settings = startApp();
        click(R.id.toggleAutoHidePermission);
        bringToFront("com.google.android.packageinstaller");
        awaitFields(View.GONE);
        bringToFront("com.example.other");
        awaitFields(View.VISIBLE);
    }
}
