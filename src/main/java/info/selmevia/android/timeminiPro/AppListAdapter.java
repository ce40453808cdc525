package info.selmevia.android.timeminiPro;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows for SelectApp's app list: icon, label and hide checkbox. Row data comes from
 * selectApp.appList and check state from SelectApp.selected, both indexed by position. Both must
 * be at least as long as this adapter's item list.
 */
class AppListAdapter extends ArrayAdapter {
	private final PackageManager packageManager;
	final SelectApp selectApp;

	AppListAdapter(SelectApp app, Context context, int resource, List objects,
				   PackageManager manager) {
		super(context, resource, objects);
		this.selectApp = app;
		this.packageManager = manager;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View newView;
		if (view == null) {
			try {
				LayoutInflater inflaterObj = LayoutInflater.from(parent
						.getContext());

				newView = inflaterObj.inflate(R.layout.list_item, parent, false);
			} catch (Exception e) {
				return view;
			}
		} else {
			newView = view;
		}

		// Any failure while filling the row is swallowed, and the row is returned as far as it
		// got.
		try {
			String strAppName = ((ResolveInfo) selectApp.appList.get(position)).activityInfo.applicationInfo
					.loadLabel(packageManager).toString();

			final TextView tv = (TextView) newView.findViewById(R.id.text);
			tv.setText(strAppName);

			final Drawable d = ((ResolveInfo) selectApp.appList.get(position)).activityInfo.applicationInfo
					.loadIcon(packageManager);

			final ImageView iv = (ImageView) newView
					.findViewById(R.id.image);
			iv.setImageDrawable(d);

			final CheckBox cbHide = (CheckBox) newView.findViewById(R.id.cbHide);

			// Suppress the check listener while restoring the stored state.
			selectApp.restoringCheckState = true;
			cbHide.setChecked(SelectApp.selected[position]);
			selectApp.restoringCheckState = false;

			// A recycled row still carries the listener for its previous position, and setChecked
			// above fires it. The restoringCheckState flag stops that old listener from writing.
			// Replacing the listener here then binds the row to this position.
			cbHide.setOnCheckedChangeListener(new AppCheckListener(this, position));
		} catch (Exception e) {
		}

		return newView;
	}
}
