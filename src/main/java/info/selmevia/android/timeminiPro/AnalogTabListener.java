package info.selmevia.android.timeminiPro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;

/**
 * Shows ClockConfigFragment in the activity's content view while its tab is selected; the
 * settings tab hides the settings meanwhile.
 */
class AnalogTabListener implements ActionBar.TabListener {
    private static final String TAG = "analogclock";
    private final TrafficIndicatorActivity activity;

    AnalogTabListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Found by tag, so a fragment the activity already holds is attached again, not doubled.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            ft.add(android.R.id.content, new ClockConfigFragment(), TAG);
        } else {
            ft.attach(fragment);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            ft.detach(fragment);
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
