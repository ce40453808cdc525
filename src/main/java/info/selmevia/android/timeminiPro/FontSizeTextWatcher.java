package info.selmevia.android.timeminiPro;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Writes the typed integer back into the matching per-field setting. */
class FontSizeTextWatcher implements TextWatcher {
    private final TrafficIndicatorActivity activity;
    private final int index;
    private final EditText text;

    FontSizeTextWatcher(TrafficIndicatorActivity activity, int index, EditText text) {
        this.activity = activity;
        this.index = index;
        this.text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no-op
    }

    /**
     * Runs after every edit, so typing "25" stores and saves 2, then 25; setText from code, as
     * from a reset button, also lands here.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Text that is no number only turns red: nothing is stored or saved, so the last accepted
        // value stays in effect.
        if (TrafficIndicatorActivity.isNumeric(s.toString())) {
            try {
                applyValue(index, s);
            } catch (NumberFormatException e) {
                // A number that is no int (too many digits, or a decimal) is not stored either.
                text.setTextColor(Color.RED);
                return;
            }

            activity.savePreferences();
            TrafficMonitorService.layoutOverlay(activity.context);
            // Black marks text that was accepted and saved.
            text.setTextColor(Color.BLACK);
        } else {
            text.setTextColor(Color.RED);
        }
    }

    /**
     * Indexes 1 to 11 map to field1AdjustFontSize to field11AdjustFontSize; any other index stores
     * nothing, yet afterTextChanged still saves and relays out.
     */
    private void applyValue(int fieldIndex, Editable s) {
        switch (fieldIndex) {
            case 1:
                TrafficMonitorService.field1AdjustFontSize = Integer.parseInt(s.toString());
                break;
            case 2:
                TrafficMonitorService.field2AdjustFontSize = Integer.parseInt(s.toString());
                break;
            case 3:
                TrafficMonitorService.field3AdjustFontSize = Integer.parseInt(s.toString());
                break;
            case 4:
                TrafficMonitorService.field4AdjustFontSize = Integer.parseInt(s.toString());
                break;
            case 5:
                TrafficMonitorService.field5AdjustFontSize = Integer.parseInt(s.toString());
                break;
            case 6:
                TrafficMonitorService.field6AdjustFontSize = Integer.parseInt(s.toString());
                break;
            case 7:
                TrafficMonitorService.field7AdjustFontSize = Integer.parseInt(s.toString());
                break;
            case 8:
                TrafficMonitorService.field8AdjustFontSize = Integer.parseInt(s.toString());
                break;
            case 9:
                TrafficMonitorService.field9AdjustFontSize = Integer.parseInt(s.toString());
                break;
            case 10:
                TrafficMonitorService.field10AdjustFontSize = Integer.parseInt(s.toString());
                break;
            case 11:
                TrafficMonitorService.field11AdjustFontSize = Integer.parseInt(s.toString());
                break;
            default:
                break;
        }
    }
}
