package info.selmevia.android.timeminiPro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * With hideDayDream, pauses the overlay while a daydream runs, as ScreenReceiver does while the
 * screen is off, and resumes it when the dream stops, unless the indicator is off. Without
 * hideDayDream, dreams change nothing.
 */
public class DreamReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TrafficMonitorService.hideDayDream) {
            return;
        }
        if (Intent.ACTION_DREAMING_STARTED.equals(intent.getAction())) {
            TrafficMonitorService.stopMonitorThread();
        } else if (Intent.ACTION_DREAMING_STOPPED.equals(intent.getAction())) {
            if (TrafficMonitorService.showIndicator) {
                TrafficMonitorService.setMonitorRunning(true, context);
            }
        }
    }
}
