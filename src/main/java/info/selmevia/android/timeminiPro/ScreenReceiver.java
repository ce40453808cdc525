package info.selmevia.android.timeminiPro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the overlay while the screen is off: the monitor thread stops and the overlay hides. At
 * screen on both come back, unless the indicator is off.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            TrafficMonitorService.stopMonitorThread();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            if (TrafficMonitorService.showIndicator) {
                TrafficMonitorService.setMonitorRunning(true, context);
            }
        }
    }
}
