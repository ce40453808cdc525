/*
 * Drives the settings screen's options menu through the window's options panel, as if the user
 * chose each item. After each choice it reads the intent the app started from the application
 * shadow. One test checks the view, store, share, about and overlay-permission intents in turn;
 * the other checks that Exit ends the app.
 */
package info.selmevia.android.timeminiPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuTest extends AppTest {

    private TrafficIndicatorActivity settings;

    /**
     * Runs the item, idles, and returns the next recorded started activity; if nothing was
     * started, it returns null.
     */
    private Intent pick(int itemId) {
        settings.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    // Demo, Rate, Share, Other apps, About and the overlay-permission debug item each open their intent or screen.
    @Test
    public void menuItemsOpenTheirIntents() {
        settings = startApp();
        // Drops the activities started during startup, so the first pick only sees what the menu
        // started.
        shadowOf(app).clearNextStartedActivities();

        assertEquals("http://www.youtube.com/watch?v=7M0war8TCXQ", pick(R.id.miDemo).getDataString());
        Intent rate = pick(R.id.miRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        // Share starts an outer intent that carries the real ACTION_SEND intent as its
        // EXTRA_INTENT parcelable.
        Intent share = pick(R.id.miShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=" + TrafficIndicatorActivity.FREE_PACKAGE_NAME));
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", pick(R.id.miOther).getDataString());
        Intent aboutIntent = pick(R.id.miAbout);
        assertEquals(AboutActivity.class.getName(), aboutIntent.getComponent().getClassName());
        // The About screen is built from the picked intent; its first content child is a TextView
        // holding the app name followed by " 1.0".
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        TextView aboutText = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.app_name) + " 1.0", aboutText.getText().toString());
        Intent overlay = pick(R.id.miDebugOverlayPermission);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
    }

    // Exit saves "exit", stops the service and kills the process.
    @Test
    public void exitSavesFlagStopsServiceAndKillsProcess() {
        settings = startApp();
        // The started intent is ignored here; assertAppEnded checks the exit instead.
        pick(R.id.miExit);
        assertAppEnded();
    }
}
