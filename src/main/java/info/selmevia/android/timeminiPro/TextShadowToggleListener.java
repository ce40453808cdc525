/*
 * Copies the shadow checkbox state into a static flag on TrafficMonitorService and applies it
 * straight away.
 */
package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

/** Stores the text shadow setting and applies it. */
class TextShadowToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final TrafficIndicatorActivity activity;

    TextShadowToggleListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the static field changes here, because this listener never calls savePreferences.
        TrafficMonitorService.textShadowEnabled = isChecked;
        TrafficMonitorService.applyTextShadow();
    }
}
