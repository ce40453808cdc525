/*
 * Keeps TrafficMonitorService.isInCall in step with the phone: once registered with the telephony
 * service, ringing and off-hook set that shared static flag to true, and idle clears it.
 */
package info.selmevia.android.timeminiPro;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateListener extends PhoneStateListener {
	
	private Context context;
	public CallStateListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		 // Any other state value leaves the flag as it was.
		 switch (state) {
		 case TelephonyManager.CALL_STATE_IDLE:
		 TrafficMonitorService.isInCall = false;
		 break;
		
		 case TelephonyManager.CALL_STATE_RINGING:
		 TrafficMonitorService.isInCall = true;
		 break;
		
		 case TelephonyManager.CALL_STATE_OFFHOOK:
		 TrafficMonitorService.isInCall = true;
		 break;

		 }
	}

}
