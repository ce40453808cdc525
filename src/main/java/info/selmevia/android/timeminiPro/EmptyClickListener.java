/*
 * Dialog button listener that does nothing, so pressing the button just lets the dialog close. It
 * keeps the MessageClickListener that created it.
 */
package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
		
		private final MessageClickListener parentListener;
		
		EmptyClickListener(MessageClickListener parentListener) {
			this.parentListener = parentListener;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) { 
			// empty
		} 
	}
