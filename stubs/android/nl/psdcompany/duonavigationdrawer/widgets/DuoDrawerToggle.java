/*
 * Stand-in for DuoDrawerToggle of the Duo navigation drawer library (nl.psdcompany). The app
 * passes no toolbar and turns the indicator off, so there is no icon to draw: the toggle is the
 * drawer's listener and keeps the indicator flag.
 */
package nl.psdcompany.duonavigationdrawer.widgets;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

public class DuoDrawerToggle implements DrawerLayout.DrawerListener {
    private boolean indicatorEnabled = true;

    public DuoDrawerToggle(Activity activity, DuoDrawerLayout drawerLayout, Toolbar toolbar,
                           int openDrawerContentDescRes, int closeDrawerContentDescRes) {
    }

    public void setDrawerIndicatorEnabled(boolean enable) {
        indicatorEnabled = enable;
    }

    public void syncState() {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
