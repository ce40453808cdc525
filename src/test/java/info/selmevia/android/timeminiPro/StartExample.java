/*
 * Runs the app once as a user would: it ticks the weekday and time date styles, shows the overlay,
 * and prints the text of each visible field from field1Button to field7Button, numbered 1 to 7. It
 * then renders the settings screen, its second tab and the overlay root into PNG files under
 * target/start, and prints that folder's path. Native graphics mode is set so that drawing onto a
 * Bitmap produces real pixels.
 */
package info.selmevia.android.timeminiPro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start example: the launcher intent, the service it starts, the reopened settings
 * screen; prints the overlay's fields and writes pictures under target/start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {
    @Test
    public void start() throws Exception {
        TrafficIndicatorActivity settings = startApp();
        // as a user would: tick the weekday and time styles
        settings.findViewById(R.id.cbDateStyleWD).performClick();
        settings.findViewById(R.id.cbDateStyleTime).performClick();
        idle();
        // Called after idle(), so the ticked styles are in place when the overlay is shown.
        TrafficMonitorService.showOverlay();
        Button[] fields = {TrafficMonitorService.field1Button, TrafficMonitorService.field2Button,
                TrafficMonitorService.field3Button, TrafficMonitorService.field4Button,
                TrafficMonitorService.field5Button, TrafficMonitorService.field6Button,
                TrafficMonitorService.field7Button};
        for (int i = 0; i < fields.length; i++) {
            // Hidden fields are skipped; the printed number is the index plus one, so fields[0]
            // prints as field 1.
            if (fields[i].getVisibility() == View.VISIBLE) {
                System.out.println("overlay field " + (i + 1) + ": " + fields[i].getText());
            }
        }

        File dir = new File("target/start");
        // mkdirs returns false when the folder already exists; the result is ignored and the
        // writes go ahead.
        dir.mkdirs();
        save(settings.getWindow().getDecorView(), new File(dir, "settings.png"));
        // Tab index 1 is the second tab; idle() runs before it is captured.
        settings.getSupportActionBar().selectTab(settings.getSupportActionBar().getTabAt(1));
        idle();
        save(settings.getWindow().getDecorView(), new File(dir, "analog-clock-tab.png"));
        save(TrafficMonitorService.overlayRoot, new File(dir, "overlay.png"));
        System.out.println("pictures: " + dir.getAbsolutePath());
    }

    /**
     * Draws a view into an ARGB_8888 bitmap and writes it as PNG; the quality of 100 is ignored
     * for lossless PNG.
     */
    private static void save(View view, File file) throws Exception {
        // A view that was never laid out has width 0, and createBitmap throws on a zero size.
        // Measuring with UNSPECIFIED lets the view take the size it wants, and layout at 0,0 gives
        // it that size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
