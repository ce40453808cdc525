package info.selmevia.android.timeminiPro;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Started while the overlay permission is missing. Checks once a second until it is granted,
 * then clears the permission alert, starts TrafficMonitorService and stops itself.
 */
public class PermissionService6 extends Service {
    private static final int CHECK_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable checkPermission = new Runnable() {
        @Override
        public void run() {
            if (TrafficMonitorService.canShowOverlay(PermissionService6.this)) {
                TrafficMonitorService.clearAlertNotification(PermissionService6.this);
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(PermissionService6.this, TrafficMonitorService.class);
                startService(serviceIntent);
                stopSelf();
            } else {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Polling starts once per service instance, so further startService calls add no second
     * check.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(checkPermission);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkPermission);
        super.onDestroy();
    }
}
