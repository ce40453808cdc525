package info.selmevia.android.timeminiPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the tests: the app keeps its state in static fields, which outlive a Robolectric test,
 * so each test starts from the values they had when the first test began. startApp() starts the
 * app as its user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.ShadowOverlayAppOps.class)
public abstract class AppTest {
    /** The host's answer to the hidden checkOp(int, int, String) the app calls: the mode set by setOverlayAllowed. */
    @Implements(AppOpsManager.class)
    public static class ShadowOverlayAppOps extends ShadowAppOpsManager {
        @Implementation
        protected int checkOp(int op, int uid, String packageName) {
            return checkOpNoThrow(op, uid, packageName);
        }
    }

    private static final Class<?>[] STATEFUL = {TrafficMonitorService.class, TrafficIndicatorActivity.class,
            SelectApp.class, RatePrompt.class, DeviceUtils.class};
    private static Map<Field, Object> initial;
    private static Map<Field, Object> initialContents;

    protected Application app;

    @Before
    public void resetStaticState() throws Exception {
        if (initial == null) {
            initial = new HashMap<>();
            initialContents = new HashMap<>();
            for (Class<?> c : STATEFUL) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        Object value = f.get(null);
                        initial.put(f, value);
                        if (value instanceof Map) {
                            initialContents.put(f, new HashMap<>((Map<?, ?>) value));
                        } else if (value instanceof Collection) {
                            initialContents.put(f, new ArrayList<>((Collection<?>) value));
                        }
                    }
                }
            }
        }
        for (Map.Entry<Field, Object> e : initial.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
        // the collections the fields held at first, emptied of what earlier tests put in
        for (Map.Entry<Field, Object> e : initialContents.entrySet()) {
            Object value = initial.get(e.getKey());
            if (value instanceof Map) {
                ((Map) value).clear();
                ((Map) value).putAll((Map) e.getValue());
            } else {
                ((Collection) value).clear();
                ((Collection) value).addAll((Collection) e.getValue());
            }
        }
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopMonitorThread() {
        if (TrafficMonitorService.overlayRoot != null) {
            TrafficMonitorService.stopMonitorThread();
        }
    }

    protected void setOverlayAllowed(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(24, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The launcher intent, the service that the activity starts, and the settings screen it reopens. */
    protected TrafficIndicatorActivity startApp() {
        setOverlayAllowed(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TrafficIndicatorActivity first = Robolectric.buildActivity(TrafficIndicatorActivity.class, launch).setup().get();
        Robolectric.buildService(TrafficMonitorService.class, shadowOf(first).getNextStartedService())
                .create().startCommand(0, 1);
        idle();
        Intent reopen;
        do {
            reopen = shadowOf(app).getNextStartedActivity();
        } while (!reopen.getComponent().getClassName().equals(TrafficIndicatorActivity.class.getName()));
        TrafficIndicatorActivity settings = Robolectric.buildActivity(TrafficIndicatorActivity.class, reopen).setup().get();
        idle();
        return settings;
    }

    /** The "exit" flag is saved, the service stopped and the process end asked for (recorded by ShadowProcess). */
    protected void assertAppEnded() {
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("exit", false));
        assertEquals(TrafficMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Stops the service's monitor and starts the service again without the settings screen. */
    protected void restartService() throws Exception {
        TrafficMonitorService.stopMonitorThread();
        resetStaticState();
        Robolectric.buildService(TrafficMonitorService.class).create();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
