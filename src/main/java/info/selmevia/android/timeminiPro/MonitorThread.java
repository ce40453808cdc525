package info.selmevia.android.timeminiPro;

import android.content.Context;

/**
 * The overlay's tick: each round tells TrafficMonitorService.handler to refresh the fields or to
 * hide them, then sleeps for the chosen refresh interval. The first round runs at once.
 */
class MonitorThread extends Thread {
    private final Context context;

    MonitorThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Ends on its own interrupt only: the service sets monitorInterrupted before interrupting
        // but never clears it, so it cannot tell a new thread to run.
        while (!isInterrupted()) {
            // Decided here, off the main thread, since finding the foreground app may query usage
            // events.
            if (MonitorHandler.isOverlayHidden(context)) {
                TrafficMonitorService.handler.sendEmptyMessage(MonitorHandler.MSG_HIDE);
            } else {
                TrafficMonitorService.handler.sendEmptyMessage(MonitorHandler.MSG_REFRESH);
            }
            try {
                sleep(TrafficMonitorService.getRefreshInterval());
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
