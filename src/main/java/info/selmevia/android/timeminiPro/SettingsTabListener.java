package info.selmevia.android.timeminiPro;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;

/** Shows the settings (the drawer layout with the main scroll view) while its tab is selected. */
class SettingsTabListener implements ActionBar.TabListener {
    private final TrafficIndicatorActivity activity;

    SettingsTabListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Looked up by id: this tab is selected as setupTabs adds it, before
        // setupLayoutsAndDrawer assigns drawerLayout.
        activity.findViewById(R.id.drawer_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        activity.findViewById(R.id.drawer_layout).setVisibility(View.GONE);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
