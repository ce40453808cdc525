/*
 * Checks where the overlay window sits and that the position survives a restart. Corner boxes set
 * overlayParams.gravity and save a corner code: 1, 2, 5, 7 for movable, or 99 for free. For corner
 * 99, a picker dialog with four seek bars sets portrait and landscape coordinates. In movable
 * mode, dragging any field moves the window. After restartService(), the tests read back
 * TrafficMonitorService's statics and the default shared preferences to check that the stored
 * values are applied again.
 */
package info.selmevia.android.timeminiPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PositionTest extends AppTest {
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Clicks the free box first, so the corner is 99 before the picker opens; then returns the
     * latest dialog shown.
     */
    private Dialog openPicker(TrafficIndicatorActivity settings) {
        settings.findViewById(R.id.cbTopLeftFree).performClick();
        settings.findViewById(R.id.btnPickLocation).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * setProgress notifies the bar's listener only when the value changes, which is what applies
     * it to the window.
     */
    private static void bar(Dialog d, int id, int value) {
        ((SeekBar) d.findViewById(id)).setProgress(value);
    }

    // Each corner box moves the window to its corner and saves the corner
    @Test
    public void cornerBoxesMoveWindow() {
        TrafficIndicatorActivity settings = startApp();
        // Each row holds the box id, the saved corner code and the expected gravity. Movable and
        // free both give TOP|LEFT and differ only in their code. Ending on TopLeft means each
        // click selects a different box from the one before.
        int[][] boxes = {{R.id.cbTopRight, 2, Gravity.TOP | Gravity.RIGHT},
                {R.id.cbTopMiddle, 5, Gravity.TOP | Gravity.CENTER_HORIZONTAL},
                {R.id.cbMovable, 7, Gravity.TOP | Gravity.LEFT},
                {R.id.cbTopLeftFree, 99, Gravity.TOP | Gravity.LEFT},
                {R.id.cbTopLeft, 1, Gravity.TOP | Gravity.LEFT}};
        for (int[] box : boxes) {
            settings.findViewById(box[0]).performClick();
            assertEquals(box[2], TrafficMonitorService.overlayParams.gravity);
            // A getInt default of 0 matches no corner code, so each assert proves a write.
            assertEquals(box[1], prefs().getInt("corner", 0));
        }
    }

    // The picker's bars place the window and are saved; they survive a restart
    @Test
    public void pickerValuesSurviveRestart() throws Exception {
        TrafficIndicatorActivity settings = startApp();
        Dialog picker = openPicker(settings);
        bar(picker, R.id.seekbarPortX, 40);
        bar(picker, R.id.seekbarPortY, 60);
        bar(picker, R.id.seekbarLandX, 70);
        bar(picker, R.id.seekbarLandY, 80);
        // In portrait only the portrait bars move the window; the landscape values 70 and 80 are
        // just stored.
        assertEquals(40, TrafficMonitorService.overlayParams.x);
        assertEquals(60, TrafficMonitorService.overlayParams.y);
        picker.findViewById(R.id.btnOK).performClick();
        assertFalse(picker.isShowing());

        restartService();
        // After the restart the corner is still 99 and all four bar values are back, for both
        // orientations.
        assertEquals(99, TrafficMonitorService.cornerIndex);
        assertEquals(40, TrafficMonitorService.overlayParams.x);
        assertEquals(60, TrafficMonitorService.overlayParams.y);
        assertEquals(70, TrafficMonitorService.landscapeXLocValue);
        assertEquals(80, TrafficMonitorService.landscapeYLocValue);
    }

    // The picker's reset puts the four values and the window back to 0
    @Test
    public void pickerResetSetsZero() {
        TrafficIndicatorActivity settings = startApp();
        Dialog picker = openPicker(settings);
        bar(picker, R.id.seekbarPortX, 40);
        bar(picker, R.id.seekbarLandY, 80);
        picker.findViewById(R.id.btnReset).performClick();
        assertEquals(0, TrafficMonitorService.overlayParams.x);
        // The -1 defaults prove that reset wrote 0 to preferences and did not merely leave the
        // keys unset.
        assertEquals(0, prefs().getInt("portxlocvalue", -1));
        assertEquals(0, prefs().getInt("landylocvalue", -1));
        assertEquals(0, ((SeekBar) picker.findViewById(R.id.seekbarPortX)).getProgress());
    }

    /**
     * A down, a move by (dx, dy) and an up at the moved point, 10 ms apart, all in the field's own
     * coordinates.
     */
    private static void drag(Button field, int dx, int dy) {
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    // Only in movable mode a drag on a field, clock to field 7, moves the window; the position survives a restart
    @Test
    public void dragMovesWindowAndSurvivesRestart() throws Exception {
        TrafficIndicatorActivity settings = startApp();
        drag(TrafficMonitorService.field1Button, 30, 50);
        // Not yet movable, so the drag changes nothing and x stays 0.
        assertEquals(0, TrafficMonitorService.overlayParams.x);
        settings.findViewById(R.id.cbMovable).performClick();
        // The start point is taken after switching to movable, since switching may itself place
        // the window.
        int x0 = TrafficMonitorService.overlayParams.x, y0 = TrafficMonitorService.overlayParams.y;
        drag(TrafficMonitorService.field7Button, 10, 20);
        drag(TrafficMonitorService.field1Button, 20, 30);
        // The two drags add up: x gains 10 + 20 = 30 and y gains 20 + 30 = 50, whichever field is
        // dragged.
        assertEquals(x0 + 30, TrafficMonitorService.overlayParams.x);
        assertEquals(y0 + 50, TrafficMonitorService.overlayParams.y);
        assertEquals(x0 + 30, prefs().getInt("movexint", -1));

        restartService();
        // A restart in movable mode keeps TOP|LEFT gravity and the saved movexint and y offset.
        assertEquals(Gravity.TOP | Gravity.LEFT, TrafficMonitorService.overlayParams.gravity);
        assertEquals(x0 + 30, TrafficMonitorService.overlayParams.x);
        assertEquals(y0 + 50, TrafficMonitorService.overlayParams.y);
    }

    // rule: corner 99 takes the picker's coordinates for the current orientation
    @Test
    public void corner99FollowsOrientation() {
        TrafficIndicatorActivity settings = startApp();
        Dialog picker = openPicker(settings);
        bar(picker, R.id.seekbarPortX, 40);
        bar(picker, R.id.seekbarPortY, 60);
        bar(picker, R.id.seekbarLandX, 70);
        bar(picker, R.id.seekbarLandY, 80);
        assertEquals(40, TrafficMonitorService.overlayParams.x);
        assertEquals(60, TrafficMonitorService.overlayParams.y);

        // The landscape qualifier changes the configuration, and the service's
        // onConfigurationChanged is called directly on the instance held in appContext.
        RuntimeEnvironment.setQualifiers("+land");
        ((TrafficMonitorService) TrafficMonitorService.appContext)
                .onConfigurationChanged(app.getResources().getConfiguration());
        // In landscape, corner 99 switches to the landscape bars, 70 and 80.
        assertEquals(70, TrafficMonitorService.overlayParams.x);
        assertEquals(80, TrafficMonitorService.overlayParams.y);
    }
}
