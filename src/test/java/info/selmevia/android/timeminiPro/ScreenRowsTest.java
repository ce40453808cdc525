package info.selmevia.android.timeminiPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ScreenRowsTest extends AppTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private boolean askRate() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("baskrate", true);
    }

    // A drawer section scrolls the settings to it and closes the drawer
    @Test
    public void drawerScrollsToSectionAndCloses() {
        TrafficIndicatorActivity settings = startApp();
        DrawerLayout drawer = (DrawerLayout) settings.findViewById(R.id.drawer_layout);
        ListView list = (ListView) settings.findViewById(R.id.drawer);
        drawer.openDrawer(list);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(list));
        list.performItemClick(list.getChildAt(3), 3, 3);
        settle(drawer);
        ScrollView scroll = (ScrollView) settings.findViewById(R.id.mainScrollview);
        View section = settings.findViewById(R.id.formatLayout);
        assertTrue(scroll.getScrollY() > 0);
        assertEquals(Math.round(15 * app.getResources().getDisplayMetrics().density),
                section.getTop() - scroll.getScrollY());
        assertFalse(drawer.isDrawerOpen(list));
    }

    /** Lets the drawer's slide run to its end: the time passes and frames are drawn. */
    private static void settle(View drawer) {
        View view = drawer.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            view.draw(canvas);
        }
    }

    private void installedDaysAgo(int days) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis() - days * DAY;
    }

    private static AlertDialog rateDialog(int expectedCount) {
        AlertDialog found = null;
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && shadowOf((AlertDialog) dialog).getTitle().toString()
                    .equals(dialog.getContext().getString(R.string.rate))) {
                found = (AlertDialog) dialog;
                count++;
            }
        }
        assertEquals(expectedCount, count);
        return found;
    }

    // No rate prompt before 14 days; from 14 days a new screen in the same process shows it
    // once, not again on its own resume; Yes opens the store page
    @Test
    public void ratePromptShowsOnceAndOpensStore() {
        installedDaysAgo(13);
        startApp();
        rateDialog(0);
        installedDaysAgo(14);
        Robolectric.buildActivity(TrafficIndicatorActivity.class).setup();
        idle();
        AlertDialog dialog = rateDialog(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(askRate());
    }

    // rule: after Never the prompt is not offered again, on a new screen either
    @Test
    public void neverStopsRatePrompt() {
        installedDaysAgo(20);
        startApp();
        rateDialog(1).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(askRate());
        Robolectric.buildActivity(TrafficIndicatorActivity.class).setup();
        idle();
        rateDialog(1);
    }

    // Upgrade opens the upgrade dialog, whose Yes opens the pro store page
    @Test
    public void upgradeOpensProStorePage() {
        TrafficIndicatorActivity settings = startApp();
        settings.findViewById(R.id.btnUpgrade).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.upgrade_pro_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + TrafficIndicatorActivity.PRO_PACKAGE_NAME,
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    // With the free package installed the uninstall dialog shows and uninstalls it
    @Test
    public void freeVersionAsksToUninstall() {
        PackageInfo free = new PackageInfo();
        free.packageName = TrafficIndicatorActivity.FREE_PACKAGE_NAME;
        shadowOf(app.getPackageManager()).installPackage(free);
        TrafficIndicatorActivity settings = startApp();
        // Robolectric builds a managed dialog with onCreateDialog(id); Android calls onCreateDialog(id, args)
        AlertDialog dialog = (AlertDialog) settings.onCreateDialog(shadowOf(settings).getLastShownDialogId(), null);
        dialog.show();
        assertEquals(app.getString(R.string.uninstall_free_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + TrafficIndicatorActivity.FREE_PACKAGE_NAME, uninstall.getDataString());
    }

    // A Xiaomi phone on a restricted build shows the warning row and the permission row
    @Test
    public void xiaomiRestrictedBuildShowsRows() {
        ShadowBuild.setBrand("Xiaomi");
        TrafficIndicatorActivity settings = startApp();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.xiaomiWarningRow).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.permissionRow).getVisibility());
    }

    // A Huawei phone shows the warning row with the Huawei text
    @Test
    public void huaweiShowsHuaweiWarning() {
        ShadowBuild.setBrand("HUAWEI");
        TrafficIndicatorActivity settings = startApp();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.xiaomiWarningRow).getVisibility());
        assertEquals(app.getString(R.string.hw_warning),
                ((TextView) settings.findViewById(R.id.tvXiaomiWarning)).getText().toString());
    }

    // rule: a Google Pixel is no restricted build and no warned brand: both rows stay hidden
    @Test
    public void googlePixelHidesRows() {
        ShadowBuild.setBrand("google");
        ShadowBuild.setModel("Pixel 8");
        TrafficIndicatorActivity settings = startApp();
        assertEquals(View.GONE, settings.findViewById(R.id.xiaomiWarningRow).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.permissionRow).getVisibility());
    }
}
