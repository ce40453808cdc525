/*
 * Scrolls the given ScrollView vertically so the anchor view's top sits a 15 dp margin below the
 * visible top edge, never scrolling above zero.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;
import android.widget.ScrollView;

/** Scrolls so the anchor view sits near the top of the scroll view. */
class ScrollToViewRunnable implements Runnable {
    private final TrafficIndicatorActivity activity;
    private final View anchorView;
    private final ScrollView scrollView;

    ScrollToViewRunnable(TrafficIndicatorActivity activity, View anchorView,
            ScrollView scrollView) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        int offset = -(int) DeviceUtils.dpToPx(activity.context, 15.0F);
        // If the margin converts to 30 px, an anchor top of 100 gives 70 and a top of 20 gives
        // -10, which is clamped to 0 below.
        int scrollY = anchorView.getTop() + offset;

        if (scrollY < 0) {
            scrollY = 0;
        }

        scrollView.scrollTo(0, scrollY);
    }
}
