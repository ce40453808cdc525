/*
 * Builds its screen in code with no layout file: one TextView holding the app name, a space and
 * the version name, padded on every side.
 */
package info.selmevia.android.timeminiPro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the app name and its version name. */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView aboutText = new TextView(this);
		aboutText.setText(getString(R.string.app_name) + " " + DeviceUtils.getAppVersionName(this));
		// 16 dp converted to pixels, then cut down to whole pixels for setPadding.
		int padding = (int) DeviceUtils.dpToPx(this, 16);
		aboutText.setPadding(padding, padding, padding, padding);
		setContentView(aboutText);
	}
}
