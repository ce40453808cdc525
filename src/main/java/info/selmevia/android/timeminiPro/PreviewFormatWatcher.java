/*
 * Live check of a date format pattern as the user types: each text change rebuilds a
 * SimpleDateFormat from the field and shows the current time formatted with it in the preview. The
 * OK button is enabled only for a pattern that parses and is not blank; the other two callbacks do
 * nothing.
 */
package info.selmevia.android.timeminiPro;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Updates the live preview under the format field and enables/disables the OK
 * button based on validity.
 */
class PreviewFormatWatcher implements TextWatcher {
    private final TrafficIndicatorActivity activity;
    private final EditText input;
    private final TextView preview;
    private final Button okButton;

    PreviewFormatWatcher(TrafficIndicatorActivity activity, EditText input,
            TextView preview, Button okButton) {
        this.activity = activity;
        this.input = input;
        this.preview = preview;
        this.okButton = okButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String format = input.getText().toString();
        SimpleDateFormat dateFormat;

        try {
            // defaultLocale applies only while useEnglishLocale is true; otherwise the default
            // locale is used.
            if (TrafficMonitorService.useEnglishLocale) {
                dateFormat = new SimpleDateFormat(format, TrafficMonitorService.defaultLocale);
            } else {
                dateFormat = new SimpleDateFormat(format);
            }

            // The current time is formatted anew on each keystroke, so with pattern HH:mm the
            // preview shows the hour and minute at that moment.
            preview.setText(activity.getString(R.string.please_enter_format_preview,
                    dateFormat.format(new Date())));

            // An empty or spaces-only pattern is valid to SimpleDateFormat and formats to an empty
            // string, so it is rejected here instead.
            if (format.trim().equals("")) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        } catch (Exception e) {
            // An illegal pattern letter such as an unquoted q makes the constructor throw
            // IllegalArgumentException, landing here with the error text and OK disabled.
            preview.setText(activity.getString(R.string.format_error));
            e.printStackTrace();
            okButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // no-op
    }
}
