/*
 * On a view click, shows a non-cancelable notice dialog with the stored title and message and one
 * OK button. That button's listener does nothing, so pressing it simply closes the dialog.
 */
package info.selmevia.android.timeminiPro;

import android.content.Context;
import android.view.View;

class MessageClickListener implements View.OnClickListener {
		private final Context context;
		private final String title, message;
		
		MessageClickListener(Context context, String title, String message) {
			this.context = context;
			this.title = title;
			this.message = message;
		}
		
		@Override
		public void onClick(View v) {
			EmptyClickListener listener = new EmptyClickListener(this);
			DeviceUtils.showNoticeDialog(context, title, message, context.getString(R.string.ok), listener);
		}
	}
