/*
 * Robolectric tests for how the app starts and stops: the launcher intent, the overlay permission
 * path, the licence check and its screen, the 4.4.2 restart receiver, and the stored exit flag.
 * Each test sets the overlay permission with setOverlayAllowed, builds activities and services
 * with Robolectric controllers, and follows the intents they start through the shadow
 * application's queues of started activities and services. Those queues are read in order, so
 * tests drop earlier entries with nextActivity() before checking the one they want. Service state
 * is read from TrafficMonitorService's static fields, such as overlayRoot, monitorThread and
 * lastLicenseError.
 */
package info.selmevia.android.timeminiPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class StartTest extends AppTest {

    /**
     * The intent the launcher would send, taken from the package manager for this package.
     */
    private Intent launch() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Each call removes and returns the oldest started-activity intent, or null when none is left.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Throws when the queue is empty, since nextActivity() then returns null.
     */
    private String nextActivityClass() {
        return nextActivity().getComponent().getClassName();
    }

    // Start with the overlay permission.
    @Test
    public void startShowsOverlayNotificationAndSettings() throws Exception {
        setOverlayAllowed(true);
        // The first launch only hands off: the activity finishes itself and starts the service
        // with startbyuser set to true.
        TrafficIndicatorActivity first = Robolectric.buildActivity(TrafficIndicatorActivity.class, launch()).setup().get();
        assertTrue(first.isFinishing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TrafficMonitorService.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("startbyuser", false));

        // The same start intent is passed on, so startCommand sees its extras; the flags are 0 and
        // the start id is 1.
        ServiceController<TrafficMonitorService> service = Robolectric.buildService(TrafficMonitorService.class, start)
                .create().startCommand(0, 1);
        idle();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The overlay root must be among the views added to the shadowed window manager.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(TrafficMonitorService.overlayRoot));
        // Looked up by the id R.string.app_name, the notification must be the same one the service
        // passed to startForeground.
        Notification posted = shadowOf(notifications()).getNotification(R.string.app_name);
        assertNotNull(posted);
        assertEquals(posted, shadowOf(service.get()).getLastForegroundNotification());
        // The service starts two activities in this order: the settings screen again, then
        // LicenseActivity.
        Intent reopen = nextActivity();
        assertEquals(TrafficIndicatorActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(LicenseActivity.class.getName(), nextActivityClass());

        // Built from the service's reopen intent, this settings activity stays open, unlike the
        // launcher one.
        TrafficIndicatorActivity settings = Robolectric.buildActivity(TrafficIndicatorActivity.class, reopen).setup().get();
        idle();
        assertFalse(settings.isFinishing());
        ActionBar bar = settings.getSupportActionBar();
        assertEquals(2, bar.getTabCount());
        assertEquals(app.getString(R.string.settings), bar.getTabAt(0).getText());
        assertEquals(app.getString(R.string.analog_clock), bar.getTabAt(1).getText());
        assertNotNull(settings.findViewById(R.id.mainScrollview));

        // Stopped, the service takes down the overlay, the tick, its receivers and call listener; the launcher starts it again.
        View overlay = TrafficMonitorService.overlayRoot;
        // Both are kept before destroy so they can still be checked after the service is gone.
        Thread tick = TrafficMonitorService.monitorThread;
        service.destroy();
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(overlay));
        // join waits at most 1000 ms; the thread must have ended by then.
        tick.join(1000);
        assertFalse(tick.isAlive());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_DREAMING_STARTED)));
        // A ringing call after destroy must leave isInCall false, which shows the call listener is
        // gone.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(TrafficMonitorService.isInCall);
        // Clearing the queue means the next read sees only the service started by this new launch.
        shadowOf(app).clearStartedServices();
        assertTrue(Robolectric.buildActivity(TrafficIndicatorActivity.class, launch()).setup().get().isFinishing());
        assertEquals(TrafficMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // Without the permission the activity asks for it, the service alerts and waits in PermissionService6.
    @Test
    public void missingPermissionAlertsAndStartsOnceGranted() throws Exception {
        setOverlayAllowed(false);
        TrafficIndicatorActivity first = Robolectric.buildActivity(TrafficIndicatorActivity.class, launch()).setup().get();
        assertTrue(first.isFinishing());
        // The overlay settings page is opened for this package only, with data package:<name>.
        Intent settings = nextActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals(PermissionService6.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Created without the permission, the service stops itself, adds no overlay, posts
        // notification 12345 asking for the permission, and starts PermissionService6.
        ServiceController<TrafficMonitorService> service = Robolectric.buildService(TrafficMonitorService.class).create();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(TrafficMonitorService.overlayRoot);
        Notification alert = shadowOf(notifications()).getNotification(12345);
        assertEquals(app.getString(R.string.please_grant_permission_draw_over_apps),
                shadowOf(alert).getContentText());
        assertEquals(PermissionService6.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The alert's first action sends its PendingIntent, which opens the same permission page.
        alert.actions[0].actionIntent.send();
        idle();
        Intent fromAlert = nextActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, fromAlert.getAction());
        assertEquals("package:" + app.getPackageName(), fromAlert.getDataString());

        // While the permission is missing, PermissionService6 starts nothing.
        ServiceController<PermissionService6> waiter = Robolectric.buildService(PermissionService6.class).create();
        idle();
        assertNull(shadowOf(app).getNextStartedService());
        setOverlayAllowed(true);
        // Within one second of main-looper time after the grant, the waiter cancels 12345, starts
        // TrafficMonitorService and stops itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(notifications()).getNotification(12345));
        assertEquals(TrafficMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(waiter.get()).isStoppedBySelf());
    }

    // The service's licence check is refused; LicenseActivity offers the store page and exit,
    // and both end the app as the menu's Exit does.
    @Test
    public void licenceRefusalShowsStoreAndExit() {
        setOverlayAllowed(true);
        // Creating the service runs the licence check; LicenseChecker.checkAccess calls
        // dontAllow(NOT_LICENSED) at once, and the refusal opens LicenseActivity.
        Robolectric.buildService(TrafficMonitorService.class).create();
        Intent refusal = nextActivity();
        assertEquals(LicenseActivity.class.getName(), refusal.getComponent().getClassName());

        LicenseActivity visit = Robolectric.buildActivity(LicenseActivity.class, refusal).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.license_not_licensed), shadowOf(dialog).getMessage().toString());
        // The positive button opens this package's store page through a market: URI and finishes
        // the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(visit.isFinishing());
        assertAppEnded();

        // The stored exit flag is set back to false and ShadowProcess is reset, so the same
        // refusal intent can be shown again and the app's end checked afresh.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("exit", false).commit();
        ShadowProcess.reset();
        LicenseActivity exit = Robolectric.buildActivity(LicenseActivity.class, refusal).setup().get();
        // The negative button opens no other activity but still ends the app.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(nextActivity());
        assertTrue(exit.isFinishing());
        assertAppEnded();
    }

    // Rule: a licence error is recorded and LicenseActivity shows it.
    @Test
    public void licenceErrorIsRecordedAndShown() {
        setOverlayAllowed(true);
        TrafficMonitorService service = Robolectric.buildService(TrafficMonitorService.class).create().get();
        // Drops the LicenseActivity from create's own refusal, so the next intent read is the one
        // for the error.
        nextActivity();
        // Error code 6 must be kept in lastLicenseError and formatted into R.string.license_error
        // on the screen.
        new LicenseCallback(service).applicationError(6);
        assertEquals(6, TrafficMonitorService.lastLicenseError);
        Intent error = nextActivity();
        Robolectric.buildActivity(LicenseActivity.class, error).setup();
        assertEquals(app.getString(R.string.license_error, 6),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // On release 4.4.2 the restart receiver stays enabled and a broadcast to it starts the service; elsewhere it is disabled.
    @Test
    public void restartReceiverStartsServiceOnKitKatOnly() {
        setOverlayAllowed(true);
        ComponentName receiver = new ComponentName(app, RestartReceiver44.class);
        PackageManager pm = app.getPackageManager();
        // A create and destroy on the default release leaves the receiver disabled.
        Robolectric.buildService(TrafficMonitorService.class).create().destroy();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));

        // The receiver is set back to default and Build.VERSION.RELEASE is forced to 4.4.2 before
        // a new create, which must then leave the receiver as it is.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "4.4.2");
        Robolectric.buildService(TrafficMonitorService.class).create();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(receiver));
        // With the queue cleared, the service read after the ACTION_USER_PRESENT broadcast can
        // only have been started by the receiver.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertEquals(TrafficMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // Rule: a stored "exit" flag stops the service's start before the overlay and the licence check.
    @Test
    public void storedExitFlagStopsServiceStartEarly() {
        setOverlayAllowed(true);
        // commit writes synchronously, so the flag is stored before the service is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("exit", true).commit();
        Robolectric.buildService(TrafficMonitorService.class).create();
        // No overlay and no LicenseActivity, so the start ended before both.
        assertNull(TrafficMonitorService.overlayRoot);
        assertNull(nextActivity());
    }
}
