package info.selmevia.android.timeminiPro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

/**
 * Picks the apps that hide the overlay while in front. Lists every launchable app with a hide box
 * ticked from TrafficMonitorService.hiddenAppList; Done (SelectAppDoneListener) saves the ticks,
 * Cancel (SelectAppCancelListener) drops them. The screen is built in code: the list above a row
 * with the two buttons.
 */
public class SelectApp extends Activity {
	/**
	 * Hide state per row of appList, by position.
	 */
	static boolean[] selected = new boolean[0];

	List appList;

	/**
	 * True while AppListAdapter restores a row's box, so AppCheckListener ignores that change.
	 */
	boolean restoringCheckState = false;

	private ListView appListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PackageManager packageManager = getPackageManager();
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> launchables = packageManager.queryIntentActivities(launcherIntent, 0);
		Collections.sort(launchables, new ResolveInfo.DisplayNameComparator(packageManager));
		appList = launchables;

		selected = new boolean[launchables.size()];
		for (int i = 0; i < selected.length; i++) {
			String packageName = launchables.get(i).activityInfo.packageName;
			selected[i] = (";" + TrafficMonitorService.hiddenAppList).contains(";" + packageName + ";");
		}

		appListView = new ListView(this);
		appListView.setAdapter(new AppListAdapter(this, this, R.layout.list_item, appList,
				packageManager));

		Button doneButton = new Button(this);
		doneButton.setText(R.string.ok);
		doneButton.setOnClickListener(new SelectAppDoneListener(this));
		Button cancelButton = new Button(this);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(new SelectAppCancelListener(this));

		LinearLayout buttonRow = new LinearLayout(this);
		buttonRow.addView(doneButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttonRow.addView(cancelButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(appListView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(buttonRow, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/**
	 * Writes the ticked packages, each followed by ";", to hiddenAppList and to the "hidelist"
	 * preference that the service and the settings screen load. A package with several launcher
	 * entries is written once.
	 */
	final void saveSelection() {
		StringBuilder hideList = new StringBuilder();
		for (int i = 0; i < selected.length && i < appList.size(); i++) {
			String packageName = ((ResolveInfo) appList.get(i)).activityInfo.packageName;
			if (selected[i] && (";" + hideList).indexOf(";" + packageName + ";") < 0) {
				hideList.append(packageName).append(';');
			}
		}
		TrafficMonitorService.hiddenAppList = hideList.toString();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("hidelist", TrafficMonitorService.hiddenAppList);
		editor.commit();
	}

	/**
	 * Drops the list's adapter, and with it the rows and app icons, before the screen closes.
	 */
	final void releaseViews() {
		if (appListView != null) {
			appListView.setAdapter(null);
			appListView = null;
		}
	}
}
