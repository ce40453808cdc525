/*
 * Click handler that sets the bound EditText's text to "0" whichever view was clicked; text
 * watchers on that field see the change as they would typed input.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;
import android.widget.EditText;

/** Resets a field text to "0". */
class ResetFieldClickListener implements View.OnClickListener {
    private final TrafficIndicatorActivity activity;
    private final EditText text;

    ResetFieldClickListener(TrafficIndicatorActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        text.setText(String.valueOf(0));
    }
}
