/*
 * Key listener that closes its dialog when Enter or the D-pad center key goes down, letting a
 * hardware keyboard or D-pad confirm it.
 */
package info.selmevia.android.timeminiPro;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

/** Dismisses the dialog when Enter/Center is pressed (physical keyboards). */
class EnterKeyDismissAltListener implements View.OnKeyListener {
    private final TrafficIndicatorActivity activity;
    private final Dialog dialog;

    EnterKeyDismissAltListener(TrafficIndicatorActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the press is handled; the matching key-up event falls through to return false.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    dialog.dismiss();
                    // Returning true consumes the key so no other handler acts on it; any other
                    // key returns false and gets default handling.
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
