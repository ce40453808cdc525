package info.selmevia.android.timeminiPro;

import android.view.View;
import android.widget.AdapterView;

/** Scrolls the settings to the section picked in the drawer and closes the drawer. */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    private final TrafficIndicatorActivity activity;

    DrawerItemClickListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The sections are in the order of sectionTitleArray; a position past them scrolls
        // nowhere.
        View[] sections = { activity.monitorLayout, activity.autoHideLayout,
                activity.readingLayout, activity.formatLayout, activity.orderingLayout,
                activity.layoutLayout, activity.textColorLayout, activity.locationLayout,
                activity.sizeLayout, activity.fontLayout };

        if (position < sections.length) {
            activity.scrollToView(sections[position]);
        }

        // parent is the drawer list itself.
        activity.drawerLayout.closeDrawer(parent);
    }
}
