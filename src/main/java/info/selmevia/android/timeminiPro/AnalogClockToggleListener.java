/*
 * Turns the overlay's analog clock on or off from the clock settings switch, then lays out and
 * recolours the overlay, saves, and refreshes the fragment's warning.
 */
package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class AnalogClockToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ClockConfigFragment state;

    AnalogClockToggleListener(ClockConfigFragment state) {
        this.state = state;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checks made while the fragment is still initializing are ignored, so filling its
        // controls from settings neither saves nor rebuilds the overlay.
        if (state.initializing) return;
        TrafficMonitorService.analogClockEnabled = isChecked;
        TrafficMonitorService.layoutOverlay(state.context);
        TrafficMonitorService.applyTextColors();
        state.saveSettings();
        state.updateWarning();
    }
}
