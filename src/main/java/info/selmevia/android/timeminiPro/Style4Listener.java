package info.selmevia.android.timeminiPro;

import android.view.View;
import android.widget.CompoundButton;

/** Selects text colour 4 (yellow) and hides the colour button. */
class Style4Listener implements CompoundButton.OnCheckedChangeListener {
    private final TrafficIndicatorActivity activity;

    Style4Listener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // updatingChecks guards re-entry as in MovableListener: the setChecked calls below
        // fire their own listeners at once, and those nested calls do nothing.
        if (activity.updatingChecks == false) {
            activity.updatingChecks = true;

            if (isChecked)
            {
                activity.cbStyle1.setChecked(false);
                activity.cbStyle2.setChecked(false);
                activity.cbStyle3.setChecked(false);
                activity.cbStyle4.setChecked(true);
                activity.cbStyle5.setChecked(false);
                activity.cbStyleCustom.setChecked(false);
                activity.pickColorButton.setEnabled(false);
                activity.pickColorButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Unchecking is undone, so a colour is left only by picking another one.
                activity.cbStyle4.setChecked(true);
            }

            activity.updatingChecks = false;

            // Stored, recoloured and saved whichever branch ran.
            TrafficMonitorService.textColorIndex = 4;
            TrafficMonitorService.applyTextColors();
            activity.savePreferences();
        }
    }
}
