/*
 * Done-button handler for SelectApp: it saves the selection, releases the views, then finishes the
 * activity, in that order.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;

class SelectAppDoneListener implements View.OnClickListener {
	final SelectApp selectApp;

	SelectAppDoneListener(SelectApp app) {
		this.selectApp = app;
	}

	@Override
	public void onClick(View v) {
		selectApp.saveSelection();
		selectApp.releaseViews();
		selectApp.finish();
	}
}
