package info.selmevia.android.timeminiPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Shows the licence refusal or the licence error named by the extras "licenseCheckCode" and
 * "licenseErrCode" (see TrafficMonitorService.showLicenseAccessDialog and showLicenseErrorDialog),
 * with a button to this app's store page and one to exit.
 */
public class LicenseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int checkCode = getIntent().getIntExtra("licenseCheckCode",
				TrafficMonitorService.LICENSE_CHECK_CODE_ACCESS);
		int errCode = getIntent().getIntExtra("licenseErrCode", -1);

		String message;
		if (checkCode == TrafficMonitorService.LICENSE_CHECK_CODE_ERROR) {
			message = getString(R.string.license_error, errCode);
		} else {
			message = getString(R.string.license_not_licensed);
		}

		LicenseDialogListener listener = new LicenseDialogListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name))
				.setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.visit), listener)
				.setNegativeButton(getString(R.string.exit), listener);
		builder.create().show();
	}
}
