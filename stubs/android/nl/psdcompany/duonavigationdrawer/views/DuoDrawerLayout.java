/*
 * Stand-in for DuoDrawerLayout of the Duo navigation drawer library (nl.psdcompany). A FrameLayout
 * whose first XML child is the screen content and whose second is the menu (a DuoMenuView). The
 * menu is GONE while the drawer is closed and shown over the content while it is open.
 */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

public class DuoDrawerLayout extends FrameLayout {
    private View menu;
    private DrawerLayout.DrawerListener listener;
    private boolean open;

    public DuoDrawerLayout(Context context) {
        super(context);
    }

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            menu = getChildAt(1);
            menu.setClickable(true); // taps on the open menu don't reach the content below
            menu.setVisibility(GONE);
        }
    }

    public View getMenuView() {
        return menu;
    }

    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        this.listener = listener;
    }

    public void openDrawer() {
        if (menu == null || open) return;
        open = true;
        menu.setVisibility(VISIBLE);
        if (listener != null) listener.onDrawerOpened(menu);
    }

    public void openDrawer(int gravity) {
        openDrawer();
    }

    public void closeDrawer() {
        if (menu == null || !open) return;
        open = false;
        menu.setVisibility(GONE);
        if (listener != null) listener.onDrawerClosed(menu);
    }
}
