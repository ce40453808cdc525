/*
 * Covers the hide list, stored as package names each followed by ";" (one app gives
 * "com.example.fakeapp;"). A fake launcher app is registered with Robolectric's package manager so
 * that it gets a row in the Select app screen. Usage-stats access is set through the shadow
 * AppOpsManager. The tests check that Done saves the ticked boxes to both
 * TrafficMonitorService.hiddenAppList and the "hidelist" preference, that Cancel leaves the stored
 * list in place, and that turning on the package-installer toggle without usage access asks for
 * that access. Each test installs the app and sets access before startApp(), so the screen sees
 * them as it starts.
 */
package info.selmevia.android.timeminiPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HideListTest extends AppTest {
    private static final String FAKE = "com.example.fakeapp";

    /**
     * Registers both a PackageInfo and a ResolveInfo for the MAIN/LAUNCHER intent, sharing one
     * ApplicationInfo; the "Fake App" label is what fakeRowBox looks for.
     */
    private void installFakeApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = FAKE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = FAKE;
        info.applicationInfo.nonLocalizedLabel = "Fake App";
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = FAKE;
        resolve.activityInfo.name = FAKE + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
    }

    private void setUsageAccess(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the usage-stats app op for this app's uid and package; MODE_ERRORED stands for
        // access denied and MODE_ALLOWED for granted.
        shadowOf(appOps).setMode(AppOpsManager.OP_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Opens Select app from the settings' button and returns the hide box of the fake app's row. */
    private SelectApp openSelectApp(TrafficIndicatorActivity settings) {
        settings.findViewById(R.id.btnSelectApp).performClick();
        // The click only records the intent. The test builds SelectApp from that same intent, so
        // the screen gets whatever extras the settings screen put in it.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(SelectApp.class.getName(), intent.getComponent().getClassName());
        SelectApp select = Robolectric.buildActivity(SelectApp.class, intent).setup().get();
        idle();
        return select;
    }

    /**
     * Only rows that are currently attached to the ListView are searched, so the fake app must be
     * among the laid-out rows; otherwise this throws AssertionError.
     */
    private static CheckBox fakeRowBox(SelectApp select) {
        ListView list = (ListView) root(select).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if ("Fake App".equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                return (CheckBox) row.findViewById(R.id.cbHide);
            }
        }
        throw new AssertionError("no row for the fake app");
    }

    /**
     * Assumes SelectApp's content root holds the ListView at child 0 and a button bar at child 1;
     * clickButton index 0 is Done and index 1 is Cancel, as the tests use them.
     */
    private static ViewGroup root(SelectApp select) {
        return (ViewGroup) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void clickButton(SelectApp select, int index) {
        ((ViewGroup) root(select).getChildAt(1)).getChildAt(index).performClick();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    // Tick an app in Select app, Done saves it as the hide list
    @Test
    public void doneSavesTickedApps() {
        installFakeApp();
        setUsageAccess(true);
        SelectApp select = openSelectApp(startApp());
        CheckBox box = fakeRowBox(select);
        assertFalse(box.isChecked());
        box.performClick();
        clickButton(select, 0);
        // Done writes the list in two places, the service's static and the "hidelist" preference,
        // both ending with ";".
        assertEquals(FAKE + ";", TrafficMonitorService.hiddenAppList);
        assertEquals(FAKE + ";", prefs().getString("hidelist", null));
        assertTrue(select.isFinishing());
    }

    // rule: the boxes start from the stored list, and Cancel keeps it
    @Test
    public void cancelKeepsOldList() {
        installFakeApp();
        setUsageAccess(true);
        // commit() writes synchronously, so the stored list is in place before the screen reads it
        // to set the boxes.
        prefs().edit().putString("hidelist", FAKE + ";").commit();
        SelectApp select = openSelectApp(startApp());
        CheckBox box = fakeRowBox(select);
        assertTrue(box.isChecked());
        // Unticking before Cancel shows that Cancel discards the change instead of saving it.
        box.performClick();
        clickButton(select, 1);
        assertEquals(FAKE + ";", TrafficMonitorService.hiddenAppList);
        assertEquals(FAKE + ";", prefs().getString("hidelist", null));
        assertTrue(select.isFinishing());
    }

    // The package-installer toggle is saved; switched on without usage access it asks for it
    @Test
    public void installerToggleAsksForUsageAccess() {
        // Access is granted while the screen starts and only revoked afterwards, so any prompt
        // comes from the toggle and not from startup.
        setUsageAccess(true);
        TrafficIndicatorActivity settings = startApp();
        setUsageAccess(false);
        ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.toggleAutoHidePermission);
        // A CompoundButton fires its listener only when the state changes, so forcing false first
        // makes the later setChecked(true) a real change.
        toggle.setChecked(false);
        // The defaults are the opposite of the expected values, which proves each state was
        // actually written.
        assertFalse(prefs().getBoolean("bhideforpackageinstaller", true));
        toggle.setChecked(true);
        assertTrue(prefs().getBoolean("bhideforpackageinstaller", false));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.require_app_usage_permission),
                shadowOf(dialog).getTitle().toString());
        // The positive button leads to the system usage-access settings, which is checked through
        // the next started activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(settings).getNextStartedActivity().getAction());
    }
}
