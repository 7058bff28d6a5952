/*
 * Hosts the app's main screen: a bottom bar that swaps fragments in the framelayoutt container,
 * and a DuoDrawer side menu built from the menuOptions string array. onCreate binds views through
 * idfind, shows HomeFragment, wires each bottom tab, then loads the titles and builds the menu
 * adapter and drawer toggle. The titles list is shared by the adapter, the initial toolbar title
 * and onOptionClicked, which maps a tapped position back to its title. The selected tab is tracked
 * only through icon tint: colorPrimary for the active tab and grey_light for the rest.
 */
package com.selmeria.buildapp.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.R;
import com.selmeria.buildapp.adapter.MenuAdapter;
import com.selmeria.buildapp.fragment.HomeFragment;
import com.selmeria.buildapp.fragment.MessageFragment;
import com.selmeria.buildapp.fragment.NotificationBottomFragment;
import com.selmeria.buildapp.fragment.PostRequirmentFragment;
import com.selmeria.buildapp.fragment.SearchBottomFragment;

import java.util.ArrayList;
import java.util.Arrays;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

/**
 * Registered with the drawer's menu view in handleMenu, so the OnMenuClickListener callbacks below
 * receive header, footer and option taps.
 */
public class MainActivity extends AppCompatActivity implements DuoMenuView.OnMenuClickListener {

    private DuoDrawerLayout mDuoDrawerLayout;
    private DuoMenuView mDuoMenuView;
    private Toolbar mToolbar;
    private MenuAdapter mMenuAdapter;
    /**
     * Replaced in onCreate by the menuOptions array and handed to MenuAdapter, so a menu position
     * is an index into this list.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    LinearLayout home_bottom, message_bottom, notification_bottom_lay, search_bottom_lay;
    private ImageView imageView;
    ImageView post_rq_button_bottom;
    /**
     * Icons of the four tabs whose tint marks the selected one; the post-requirement button has no
     * icon among them.
     */
    ImageView home_bottom_icon, message_bottom_icon, search_bottom_icon, notification_bottom_icon;
    RecyclerView recent_search_recylerview;
    private ImageView imcreate;
    private RelativeLayout header_deo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before any listener below is attached, since it assigns every view field they
        // use, and after setContentView has inflated activity_main.
        idfind();


        //Bottom navigation

        getSupportFragmentManager().beginTransaction().addToBackStack("homcxce").replace(R.id.framelayoutt, new HomeFragment()).commit();

        // Only the initial HomeFragment transaction is added to the back stack; the tab
        // transactions below are not.
        home_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new HomeFragment is created on every tap, even when Home is already shown, so
                // its state is rebuilt each time.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutt, new HomeFragment()).commit();
                // The tapped tab gets colorPrimary and the other three get grey_light; each tab
                // handler repeats this with its own icon highlighted.
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));

            }
        });
        message_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutt, new MessageFragment()).commit();

                message_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));

            }
        });

        post_rq_button_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post-requirement screen has no tab icon, so all four icons go grey and no
                // tab is highlighted.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutt, new PostRequirmentFragment()).commit();

                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));

            }
        });
        notification_bottom_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutt, new NotificationBottomFragment()).commit();
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
            }
        });
        search_bottom_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayoutt, new SearchBottomFragment()).commit();
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));

            }
        });

        //Navigation Drawer

        mTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menuOptions)));

        // handleMenu needs mTitles filled first, since MenuAdapter is built from the list.
        handleMenu();
        handleDrawer();

        // Assumes menuOptions has at least one entry; an empty array makes get(0) throw
        // IndexOutOfBoundsException.
        setTitle(mTitles.get(0));
    }

    /**
     * Looks up the bottom bar and drawer views, and attaches the drawer's edit-icon and
     * toolbar-nav listeners.
     */
    private void idfind() {
        home_bottom = findViewById(R.id.home_bottom);
        message_bottom = findViewById(R.id.message_bottom);
        post_rq_button_bottom = findViewById(R.id.post_rq_button_bottom);
        notification_bottom_lay = findViewById(R.id.notification_bottom_lay);
        search_bottom_lay = findViewById(R.id.search_bottom_lay);

        home_bottom_icon = findViewById(R.id.home_bottom_icon);
        message_bottom_icon = findViewById(R.id.message_bottom_icon);
        search_bottom_icon = findViewById(R.id.search_bottom_icon);
        notification_bottom_icon = findViewById(R.id.notification_bottom_icon);


        mDuoDrawerLayout = findViewById(R.id.drawe);
        // The menu view is obtained from the drawer layout, so mDuoDrawerLayout must be found
        // first.
        mDuoMenuView = (DuoMenuView) mDuoDrawerLayout.getMenuView();
        // The edit icon is searched inside the drawer layout; tapping it opens ProfileActivity.
        imcreate=mDuoDrawerLayout.findViewById(R.id.duo_edit);
        imcreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),ProfileActivity.class));

            }
        });

        imageView = findViewById(R.id.nav);  //Toolbar icon

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the drawer from the left edge, since the toggle below is not tied to a
                // toolbar.
                mDuoDrawerLayout.openDrawer(Gravity.LEFT);
                Toast.makeText(MainActivity.this, "onClicked", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes instead of calling super, so Back never pops the fragment back stack and the
        // activity closes from any tab.
        finish();
    }

    private void handleToolbar() {

    }

    private void handleDrawer() {
        // The toolbar argument is null, so the toggle is not bound to a toolbar; the drawer is
        // opened from the nav icon set up in idfind.
        DuoDrawerToggle duoDrawerToggle = new DuoDrawerToggle(this,
                mDuoDrawerLayout,
                null,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // The toggle listens to drawer events so its state follows the drawer.
        mDuoDrawerLayout.setDrawerListener(duoDrawerToggle);
        duoDrawerToggle.setDrawerIndicatorEnabled(false); //Hides the drawer indicator icon
        // Aligns the toggle with the drawer's current open or closed state.
        duoDrawerToggle.syncState();

    }

    private void handleMenu() {
        mMenuAdapter = new MenuAdapter(mTitles);
        // Registering this activity routes menu taps to onOptionClicked, onHeaderClicked and
        // onFooterClicked.
        mDuoMenuView.setOnMenuClickListener(this);
        mDuoMenuView.setAdapter(mMenuAdapter);
    }

    @Override
    public void onFooterClicked() {
        Toast.makeText(this, "onFooterClicked", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHeaderClicked() {

    }

    /**
     * position indexes mTitles directly, in the same order the adapter received. The method sets
     * the toolbar title, marks that row selected, then closes the drawer.
     */
    @Override
    public void onOptionClicked(int position, Object objectClicked) {
        // Set the toolbar title
        setTitle(mTitles.get(position));

        // Set the right options selected
        mMenuAdapter.setViewSelected(position, true);

        // Close the drawer
        mDuoDrawerLayout.closeDrawer();
    }
}
