package info.selmevia.android.timeminiPro;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Selects the custom text colour (index 6, the stored red, green and blue) and shows the colour
 * button.
 */
class StyleCustomListener implements CompoundButton.OnCheckedChangeListener {
    private final TrafficIndicatorActivity activity;

    StyleCustomListener(TrafficIndicatorActivity activity) {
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
                activity.cbStyle4.setChecked(false);
                activity.cbStyle5.setChecked(false);
                activity.cbStyleCustom.setChecked(true);
                activity.pickColorButton.setEnabled(true);
                activity.pickColorButton.setVisibility(View.VISIBLE);
            }
            else
            {
                // Unchecking is undone, so a colour is left only by picking another one.
                activity.cbStyleCustom.setChecked(true);
            }

            activity.updatingChecks = false;

            // Stored, recoloured and saved whichever branch ran.
            TrafficMonitorService.textColorIndex = 6;
            TrafficMonitorService.applyTextColors();
            activity.savePreferences();
        }
    }
}
