package info.selmevia.android.timeminiPro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Runs the overlay changes on the main thread: MonitorThread asks for a refresh or a hide on each
 * tick, and rebuildOverlay sends MSG_READY once the new window exists. Hiding only hides
 * clockLayout, which showOverlay shows again; overlayRoot stays with setMonitorEnabled and
 * setMonitorRunning.
 */
class MonitorHandler extends Handler {
    static final int MSG_REFRESH = 1;
    static final int MSG_HIDE = 2;
    static final int MSG_READY = 3;

    MonitorHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Hidden while the indicator is off, in a call with hideCall, or while a hidden app or the
     * package installer is in front and a hide list or hideForInstaller is set. Daydreams are
     * handled by DreamReceiver, which stops the thread.
     */
    static boolean isOverlayHidden(Context context) {
        if (!TrafficMonitorService.showIndicator) {
            return true;
        }
        if (TrafficMonitorService.isInCall && TrafficMonitorService.hideCall) {
            return true;
        }
        if (!TrafficMonitorService.hiddenAppList.equals("") || TrafficMonitorService.hideForInstaller) {
            try {
                return TrafficMonitorService.isHiddenApp(TrafficMonitorService.getForegroundApp(context));
            } catch (Exception e) {
                // An app that cannot be found is not hidden.
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        // Nothing to show or hide before rebuildOverlay has built the window.
        if (TrafficMonitorService.clockLayout == null) {
            return;
        }
        boolean hide;
        if (msg.what == MSG_READY) {
            // The new fields are empty until filled here, without waiting for the next tick.
            hide = isOverlayHidden(TrafficMonitorService.appContext);
        } else if (msg.what == MSG_HIDE || msg.what == MSG_REFRESH) {
            hide = msg.what == MSG_HIDE;
        } else {
            return;
        }
        if (hide) {
            TrafficMonitorService.clockLayout.setVisibility(View.GONE);
        } else {
            TrafficMonitorService.showOverlay();
        }
    }
}
