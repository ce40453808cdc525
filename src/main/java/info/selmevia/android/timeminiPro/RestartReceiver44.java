package info.selmevia.android.timeminiPro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Declared in the manifest and switched on only on release 4.4.2 (see
 * TrafficMonitorService.restartReceiverEnable): any broadcast it gets starts the service.
 */
public class RestartReceiver44 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context, TrafficMonitorService.class);
        context.startService(serviceIntent);
    }
}
