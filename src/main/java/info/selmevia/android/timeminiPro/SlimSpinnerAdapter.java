/*
 * Supplies spinner rows whose text comes from a separate labels list and whose color shows whether
 * the matching service display flag is on. getView builds the slim collapsed row and
 * getDropDownView builds the fuller drop-down row. Both reuse a recycled view when one is given,
 * inflate otherwise, and share one lazily created inflater and the isEnabledAt check.
 */
package info.selmevia.android.timeminiPro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class SlimSpinnerAdapter extends ArrayAdapter {

    /**
     * Row text is read from this list by position, not from the objects handed to the superclass,
     * so it needs an entry for every position the spinner shows, and each entry must be a
     * CharSequence.
     */
    private final ArrayList labels;
    /**
     * Created on first inflation and cached for later rows.
     */
    private LayoutInflater inflater;
    private int disabledColor = Color.rgb(150, 80, 10);
    final TrafficIndicatorActivity activity;

    SlimSpinnerAdapter(TrafficIndicatorActivity activity, Context context, int textViewResourceId, List objects, ArrayList labels) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
        this.labels = labels;
    }

    /**
     * Maps positions 0 to 6 to the service's show flags for month-day date, weekday, time, second,
     * AM/PM, sunrise and sunset; any other position counts as enabled. For example, position 3
     * with showSecond false returns false, so that row is drawn in the disabled color.
     */
    public boolean isEnabledAt(int position) {
        boolean retval = true;
        switch (position) {
            case 0:
                retval = TrafficMonitorService.showDateMd;
                break;
            case 1:
                retval = TrafficMonitorService.showDateWd;
                break;
            case 2:
                retval = TrafficMonitorService.showTime;
                break;
            case 3:
                retval = TrafficMonitorService.showSecond;
                break;
            case 4:
                retval = TrafficMonitorService.showAmPm;
                break;
            case 5:
                retval = TrafficMonitorService.showSunrise;
                break;
            case 6:
                retval = TrafficMonitorService.showSunset;
                break;
        }
        return retval;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        // With no recycled view to reuse, a new row is inflated with no parent.
        if (convertView == null) {
            final Context context = getContext();
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            view = inflater.inflate(R.layout.spinner_row, null);

        } else {
            view = convertView;
        }
        TextView label = (TextView) view.findViewById(R.id.tvText);

        label.setText((CharSequence) labels.get(position));

        // The color is set on every call, because a recycled view may still carry the color of the
        // row it showed before.
        if (isEnabledAt(position))
            label.setTextColor(Color.BLACK);
        else
            label.setTextColor(disabledColor);

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        if (convertView == null) {
            final Context context = getContext();
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // The collapsed spinner uses the slim row layout, while drop-down entries use
            // spinner_row.
            view = inflater.inflate(R.layout.spinner_slim_row, null);

        } else {
            view = convertView;
        }
        TextView label = (TextView) view.findViewById(R.id.tvText);

        // Reads the label by position, so a labels list shorter than the adapter's item count
        // throws IndexOutOfBoundsException.
        label.setText((CharSequence) labels.get(position));

        // The disabled check matches the drop-down row, so the selected item and its list entry
        // show the same color.
        if (isEnabledAt(position))
            label.setTextColor(Color.BLACK);
        else
            label.setTextColor(disabledColor);

        return view;
    }
}
