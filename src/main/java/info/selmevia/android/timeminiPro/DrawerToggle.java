package info.selmevia.android.timeminiPro;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

/**
 * The drawer toggle on the action bar's home button, with the given drawer icon and the open and
 * close descriptions. The first argument is the activity that builds it; the toggle works on the
 * action bar of the second, the same activity.
 */
class DrawerToggle extends ActionBarDrawerToggle {

    DrawerToggle(TrafficIndicatorActivity activity, Activity host, DrawerLayout drawerLayout,
            int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(host, drawerLayout, drawerImageRes, openDrawerContentDescRes,
                closeDrawerContentDescRes);
    }
}
