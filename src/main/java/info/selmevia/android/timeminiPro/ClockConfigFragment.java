/*
 * Builds the analog clock settings screen: a toggle and two spinners for dial and hand style,
 * backed by static fields of TrafficMonitorService and the default SharedPreferences. onCreateView
 * inflates the layout, wires the views and their listeners through initViews, then copies stored
 * values into the static fields and the views through loadSettings. The initializing flag is true
 * only during that sequence. saveSettings writes the three static fields back under the same keys
 * loadSettings reads. updateWarning, run on every resume, shows a suggestion when no display item
 * and no analog clock is enabled.
 */
package info.selmevia.android.timeminiPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

public class ClockConfigFragment extends Fragment {

    /**
     * Inflated in onCreateView; every findViewById call goes through it, so initViews must not run
     * before inflation.
     */
    private View rootView;
    Context context;
    /**
     * True only while onCreateView sets up the views and loads stored values.
     */
    boolean initializing = false;

    private ToggleButton analogToggle;
    private Spinner dialSpinner;
    private Spinner handSpinner;
    private LinearLayout analogLayout;
    private TextView warningText;

    /**
     * Assigned in loadSettings and again in saveSettings; the load helpers need it set first.
     */
    private SharedPreferences prefs;

    /**
     * A key stored with another type makes getInt throw ClassCastException. The catch returns the
     * default and overwrites the key with it, so the next load reads an int without throwing.
     */
    private int loadInt(String key, int defaultValue) {
        int value;
        try {
            value = prefs.getInt(key, defaultValue);
        } catch (Exception e) {
            value = defaultValue;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.commit();
        }
        return value;
    }

    /**
     * Same fallback as loadInt, for string keys.
     */
    private String loadString(String key, String defaultValue) {
        String value;
        try {
            value = prefs.getString(key, defaultValue);
        } catch (Exception e) {
            value = defaultValue;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
        return value;
    }

    /**
     * findViews must come first, because updateToggleBackground uses analogToggle, which findViews
     * assigns.
     */
    private void initViews() {
        findViews();
        setupDialSpinner();
        setupHandSpinner();
        updateToggleBackground();
    }

    /**
     * Same fallback as loadInt, for boolean keys.
     */
    private boolean loadBoolean(String key, boolean defaultValue) {
        boolean value;
        try {
            value = prefs.getBoolean(key, defaultValue);
        } catch (Exception e) {
            value = defaultValue;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
        return value;
    }

    /**
     * A spinner position is an index into R.array.dial_array, and that index is what dialindex
     * stores and loadSettings passes to setSelection.
     */
    private void setupDialSpinner() {
        String[] items = getResources().getStringArray(
                R.array.dial_array);
        dialSpinner = (Spinner) rootView.findViewById(R.id.spinnerDial);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        dialSpinner.setAdapter(adapter);
        dialSpinner.setOnItemSelectedListener(new DialItemSelectedListener(this));
    }

    /**
     * Same setup as setupDialSpinner, using R.array.hand_array and handindex.
     */
    private void setupHandSpinner() {
        String[] items = getResources().getStringArray(
                R.array.hand_array);
        handSpinner = (Spinner) rootView.findViewById(R.id.spinnerHand);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        handSpinner.setAdapter(adapter);
        handSpinner.setOnItemSelectedListener(new HandItemSelectedListener(this));
    }

    /**
     * Each default is the current static value, so a missing key leaves TrafficMonitorService
     * unchanged. The views set afterwards must already exist, so initViews has to run first.
     */
    private void loadSettings() {

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        TrafficMonitorService.analogClockEnabled = this.loadBoolean("banalogclock", TrafficMonitorService.analogClockEnabled);
        TrafficMonitorService.dialIndex = this.loadInt("dialindex", TrafficMonitorService.dialIndex);
        TrafficMonitorService.handIndex = this.loadInt("handindex", TrafficMonitorService.handIndex);

        // If the stored value differs from the toggle's state, setChecked can call
        // AnalogClockToggleListener at once, while initializing is still true.
        analogToggle.setChecked(TrafficMonitorService.analogClockEnabled);
        handSpinner.setSelection(TrafficMonitorService.handIndex);
        dialSpinner.setSelection(TrafficMonitorService.dialIndex);
    }

    /**
     * Writes the three static fields back under the keys loadSettings reads: banalogclock,
     * dialindex and handindex.
     */
    final void saveSettings() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("banalogclock", TrafficMonitorService.analogClockEnabled);
        editor.putInt("dialindex", TrafficMonitorService.dialIndex);
        editor.putInt("handindex", TrafficMonitorService.handIndex);

        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * Sets the holo light toggle background only on API 19 (KITKAT) and above; older versions keep
     * the default background.
     */
    private void updateToggleBackground() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int pictureId = R.drawable.btn_toggle_holo_light;
                analogToggle.setBackgroundResource(pictureId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        analogLayout = (LinearLayout) rootView.findViewById(R.id.analogLayout);
        warningText = (TextView) rootView.findViewById(R.id.tvAnalogWarning);
        analogToggle = (ToggleButton) rootView.findViewById(R.id.toggleAnalogClock);
        analogToggle.setOnCheckedChangeListener(new AnalogClockToggleListener(this));
    }

    /**
     * True if any of the seven date style flags is set.
     */
    private boolean anyItemSelected() {
        return TrafficMonitorService.showDateMd || TrafficMonitorService.showDateWd || TrafficMonitorService.showTime
                || TrafficMonitorService.showSecond || TrafficMonitorService.showAmPm || TrafficMonitorService.showSunrise
                || TrafficMonitorService.showSunset;
    }

    /**
     * Three cases: any display flag set hides analogLayout; no flag set and analog clock off shows
     * the suggestion text; no flag set and analog clock on hides it. A call made before
     * onCreateView has found the views throws NullPointerException, which the catch prints.
     */
    final void updateWarning() {
        try {
            if (anyItemSelected()) {
                analogLayout.setVisibility(View.GONE);
            } else {
                if (!TrafficMonitorService.analogClockEnabled) {
                    warningText.setText(context.getString(R.string.suggest_at_least_one_item));
                    analogLayout.setVisibility(View.VISIBLE);
                } else {
                    analogLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initializing = true;

        // The host activity, used as the Context for the spinner adapters, for preferences and for
        // the warning string.
        context = this.getActivity();

        rootView = inflater.inflate(R.layout.fragment_clockconfig, container,
                false);

        initViews();
        loadSettings();

        initializing = false;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume so the warning follows flags that may have changed while this
        // fragment was hidden.
        updateWarning();
    }
}
