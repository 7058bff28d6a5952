/*
 * Runs the main screen: one content container whose fragment is swapped by a bottom tab bar, a
 * side drawer menu and the back key, with a toolbar whose title, avatar and search box are
 * restyled to match. onCreate builds things in a fixed order, because each step reads fields an
 * earlier one fills: idfind() first, then the ViewHolder, then the toolbar and menu, then the
 * intent branches and the tab listeners. Intent extras pick the first screen: "notify" opens
 * notifications, "key" opens messages in chat mode, and with neither of them home is shown. It
 * also writes the user's name, email and online status to Firebase Realtime Database from the
 * session. Once Firebase returns the instance token, it posts that token to a server through
 * Volley.
 */
package com.selmeria.buildapp.actvity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.adapter.MenuAdapter;
import com.selmeria.buildapp.fragment.HomeFragment;
import com.selmeria.buildapp.fragment.MessageFragment;
import com.selmeria.buildapp.fragment.NotificationBottomFragment;
import com.selmeria.buildapp.fragment.PostRequirmentFragment;
import com.selmeria.buildapp.fragment.SearchBottomFragment;
import com.selmeria.buildapp.util.SessionManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

/**
 * Implements the drawer's option, header and footer callbacks and SearchBottomFragment's callback
 * that clears the search box. Every navigation path repeats the same tab styling: the chosen tab's
 * icon tint and label turn colorPrimary and the label goes bold, while the rest turn grey_light
 * with the default typeface. Adding or renaming a tab therefore means editing every such block:
 * onCreate, onNewIntent, bottombuttonclick, onBackPressed and onOptionClicked.
 */
public class NavigationActivity extends AppCompatActivity implements DuoMenuView.OnMenuClickListener, SearchBottomFragment.RemoveSearchText {

    /**
     * Holds the drawer views and their click wiring. It is created in onCreate after idfind(),
     * because its constructor reads sessionManager, and before handleToolbar() and handleMenu(),
     * which read its fields.
     */
    private ViewHolder mViewHolder;
    /**
     * Created in handleMenu() from mTitles; setViewSelected(position, true) marks the highlighted
     * drawer row.
     */
    private MenuAdapter mMenuAdapter;
    /**
     * Drawer titles loaded from R.array.menuOptions. A title's index is the position that
     * onOptionClicked switches on, so reordering the array changes which action each drawer entry
     * runs.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private Toolbar mToolbar;
    private DuoDrawerLayout mDuoDrawerLayout;
    private DuoMenuView mDuoMenuView;
    /**
     * user_image is the drawer avatar and is assigned inside the ViewHolder constructor;
     * user_image_toolbar is the toolbar avatar and is assigned by idfind().
     */
    private ImageView user_image,user_image_toolbar;
    private ImageView imageView,imcreate;
    private String accpetmsg;
    /**
     * Firebase instance token, set by the success listener in onCreate and read later by
     * hitapi()'s getParams().
     */
    String mToken;
    LinearLayout home_bottom,bottom_layout;
    /**
     * Toolbar search box. Only the search tab makes it visible, and every other path hides it; its
     * text is forwarded to searchBottomFragment by the watcher set in onCreate.
     */
    EditText search_all;
    FrameLayout plus_fr;
    RelativeLayout main_toolbar_relative;
    LinearLayout message_bottom,notification_bottom_lay,search_bottom_lay;
    ImageView post_rq_button_bottom,search_bottom_icon,home_bottom_icon,message_bottom_icon,notification_bottom_icon;
    private TextView main_toolbar_text;
    TextView home_button_text,message_button_text,notification_button_text,search_button_text;
    RecyclerView recent_search_recylerview;
    /**
     * Counts back presses made while home is in the container: 1 shows a toast and 2 finishes.
     * Nothing in this class sets it back to 0, so the count carries across visits to home. For
     * example, a press on home, then a tab, then back to home, then one more press reaches 2 and
     * finishes.
     */
    private int countBack = 0;
    SessionManager sessionManager;
    /**
     * Filled from the session by addUserToFirebase(). userId keys the user's Firebase node and is
     * sent as user_id by hitapi().
     */
    private String userId="",userName="",userImage="",userEmail="";
    /**
     * A single instance, used by the "key" intent paths, which give it the argument "send" =
     * "chat". The message tab and the drawer build fresh MessageFragment instances without
     * arguments instead.
     */
    private MessageFragment messageFragment = new MessageFragment();
    /**
     * The one search fragment instance, kept so that the search tab and the text watcher in
     * onCreate act on the same object that is in the container.
     */
    private SearchBottomFragment searchBottomFragment = new SearchBottomFragment();
    private String locationId,aoi,aoi_id,getlocation,Id,aoi_des_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Window window = getWindow();
        // On Lollipop and later, translucency is cleared and system bar backgrounds are enabled,
        // because setStatusBarColor only takes effect with that flag set. KitKat can only get a
        // translucent bar, and older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.statuscolour));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Replaces the field's empty list before handleMenu() hands it to the adapter, so the
        // order of these two calls matters.
        mTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menuOptions)));

        // Must come first: it creates sessionManager and finds the toolbar and tab views that the
        // ViewHolder and the intent branches below touch.
        idfind();
        mViewHolder = new ViewHolder();

        handleToolbar();
        handleMenu();

        // A "notify" extra opens notifications with a "notification" back-stack entry. If "key" is
        // also present, the branch below then replaces it with messages, so "key" wins. Whenever
        // "notify" is present, the home branch is skipped.
        if(getIntent().getStringExtra("notify")!= null)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new NotificationBottomFragment()).addToBackStack("notification").commit();
            notification_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
            search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
            home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
            main_toolbar_text.setText("Notification");
            home_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            message_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            notification_button_text.setTextColor(getResources().getColor(R.color.colorPrimary));
            search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            home_button_text.setTypeface(Typeface.DEFAULT);
            message_button_text.setTypeface(Typeface.DEFAULT);
            notification_button_text.setTypeface(Typeface.DEFAULT_BOLD);
            search_button_text.setTypeface(Typeface.DEFAULT);
            user_image_toolbar.setVisibility(View.GONE);
            // Calls through mViewHolder, so this block has to stay below the ViewHolder
            // construction.
            mViewHolder.mDuoDrawerLayout.closeDrawer();
            search_all.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
            plus_fr.setVisibility(View.VISIBLE);

        }

        // Runs after the notify branch but before the "key" branch; neither branch depends on the
        // toggle, only on mViewHolder.
        handleDrawer();

        // A "key" extra shows the shared messageFragment in chat mode. Unlike the notify path, it
        // is committed without a back-stack entry.
        if(getIntent().getStringExtra("key")!= null) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("send", "chat");
            messageFragment.setArguments(bundle1);
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, messageFragment).commit();
            getIntent().putExtra("accept_req",accpetmsg);
            message_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
            search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
            home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
            home_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            message_button_text.setTextColor(getResources().getColor(R.color.colorPrimary));
            notification_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            home_button_text.setTypeface(Typeface.DEFAULT);
            message_button_text.setTypeface(Typeface.DEFAULT_BOLD);
            notification_button_text.setTypeface(Typeface.DEFAULT);
            search_button_text.setTypeface(Typeface.DEFAULT);
            main_toolbar_text.setText("Messages");
            user_image_toolbar.setVisibility(View.GONE);
            mViewHolder.mDuoDrawerLayout.closeDrawer();
            search_all.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
            plus_fr.setVisibility(View.VISIBLE);

        }else if(getIntent().getStringExtra("notify")== null){
            // Without a "key" or "notify" extra, home replaces the container's fragment without a
            // back-stack entry. goToFragment() also sets the toolbar for home.
            goToFragment(new HomeFragment(), false);
            home_button_text.setTextColor(getResources().getColor(R.color.colorPrimary));
            message_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            notification_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            home_button_text.setTypeface(Typeface.DEFAULT_BOLD);
            message_button_text.setTypeface(Typeface.DEFAULT);
            notification_button_text.setTypeface(Typeface.DEFAULT);
            search_button_text.setTypeface(Typeface.DEFAULT);

        }

        // Highlights the first drawer row and sets the activity title from it, whichever fragment
        // the intent branches chose.
        mMenuAdapter.setViewSelected(0, true);
        setTitle(mTitles.get(0));

        // Content view visibility
        bottom_layout.setVisibility(View.VISIBLE);

        // Wires the five bottom tabs. It runs after the views it uses have been found.
        bottombuttonclick();

        search_all.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Forwards the full text after each edit, so a search for "ab" delivers "a" and then
            // "ab" to the fragment.
            @Override
            public void afterTextChanged(Editable s) {

                // isVisible() is true only while the fragment is added, not hidden and attached to
                // a window. Typing while another tab is shown therefore reaches nothing.
                if (searchBottomFragment.isVisible()) {
                    searchBottomFragment.searchListner(s.toString());
                }


            }
        });

        // Runs before the token request is made, so userId is already set when the listener's
        // hitapi() call reads it.
        addUserToFirebase();

        // The listener is tied to this activity, so it is not called after the activity stops. The
        // token it receives is stored in mToken, logged and sent by hitapi(), once it exists.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        mToken=instanceIdResult.getToken();
                        Log.e("Token",mToken);
                        // Must follow the assignment above, because the request's params read
                        // mToken.
                        hitapi();

                    }
                });


    }

    /**
     * Reads unique_id, id, name, image and email from the session and writes name and email as one
     * multi-path update. It then queues a server-side offline write and marks the user active. For
     * unique_id "u7", the keys are "/users/u7/name" and "/users/u7/email", so other children of
     * that user node are left as they are.
     */
    private void addUserToFirebase(){

        userId = sessionManager.getUserDetails().get("unique_id");
        Id = sessionManager.getUserDetails().get("id");
        userName = sessionManager.getUserDetails().get("name");
        userImage = sessionManager.getUserDetails().get("image");
        userEmail = sessionManager.getUserDetails().get("email");

        Map<String, Object> childupdates = new HashMap();
        childupdates.put("/users/" + userId + "/name", userName);
        childupdates.put("/users/" + userId + "/email", userEmail);

        // updateChildren applies all paths in the map together and overwrites only those paths,
        // not the whole database root.
        FirebaseDatabase.getInstance().getReference().updateChildren(childupdates);

        HashMap<String , Object> connectedStatusMap = new HashMap<>();
        connectedStatusMap.put("status", "inactive");
        connectedStatusMap.put("last_seen", ServerValue.TIMESTAMP);
        // onDisconnect() stores this write on the database server, which applies it when the
        // client's connection drops. It sets status to "inactive" and fills last_seen with the
        // server's own time, not the device clock.
        FirebaseDatabase.getInstance().getReference("users").child(userId).onDisconnect().updateChildren(connectedStatusMap);
        Log.e("sdasda",FirebaseDatabase.getInstance().getReference().toString());
        // Called after the offline write is queued, so the "active" status goes in with its
        // "inactive" counterpart already registered.
        makeUserOnline();
    }

    /**
     * Sets only the status child to "active"; name, email and last_seen under the same node are
     * not touched.
     */
    private void makeUserOnline(){
        HashMap<String , Object> connectedStatusMap = new HashMap<>();
        connectedStatusMap.put("status", "active");
        FirebaseDatabase.getInstance().getReference("users").child(userId).updateChildren(connectedStatusMap);
    }

    /**
     * Called instead of onCreate when a new intent reaches this existing instance. It does not
     * call setIntent(), so getIntent() below still returns the intent that first created the
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An "aoi_name" extra reloads the toolbar avatar from the session image, or from the
        // bundled user_profile drawable when none is stored. Unlike idfind(), this check is only
        // for null, so an empty string still goes to Glide.
        if (intent.getStringExtra("aoi_name") != null) {

            if (sessionManager.getUserDetails().get("image") != null) {
                Glide.with(NavigationActivity.this)
                        .load(sessionManager.getUserDetails().get("image"))
                        .into(user_image_toolbar);
            } else {
                Glide.with(NavigationActivity.this)
                        .load(R.drawable.user_profile)
                        .into(user_image_toolbar);
            }
        }


        // Does the same switch to messages in chat mode as onCreate's "key" branch, this time for
        // the new intent.
        if(intent.getStringExtra("key")!= null) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("send", "chat");
            messageFragment.setArguments(bundle1);
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, messageFragment).commit();
            getIntent().putExtra("accept_req",accpetmsg);
            message_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
            search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
            home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
            home_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            message_button_text.setTextColor(getResources().getColor(R.color.colorPrimary));
            notification_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            home_button_text.setTypeface(Typeface.DEFAULT);
            message_button_text.setTypeface(Typeface.DEFAULT_BOLD);
            notification_button_text.setTypeface(Typeface.DEFAULT);
            search_button_text.setTypeface(Typeface.DEFAULT);
            main_toolbar_text.setText("Messages");
            user_image_toolbar.setVisibility(View.GONE);
            mViewHolder.mDuoDrawerLayout.closeDrawer();
            search_all.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
            plus_fr.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Each tab replaces the container's fragment, adds a named back-stack entry ("home",
     * "message", "pq", "notification" or "search") and restyles the tab bar and toolbar. The
     * post-requirement button highlights no tab.
     */
    private void bottombuttonclick(){

        home_bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Home is the only tab here that shows the toolbar avatar and sets the toolbar
                // background back to white. That white background undoes the green_slider
                // background set by drawer option 2.
                mViewHolder.mDuoDrawerLayout.closeDrawer();
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new HomeFragment()).addToBackStack("home").commit();
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                home_button_text.setTextColor(getResources().getColor(R.color.colorPrimary));
                message_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                notification_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_button_text.setTypeface(Typeface.DEFAULT_BOLD);
                message_button_text.setTypeface(Typeface.DEFAULT);
                notification_button_text.setTypeface(Typeface.DEFAULT);
                search_button_text.setTypeface(Typeface.DEFAULT);
                main_toolbar_text.setText("Home");
                user_image_toolbar.setVisibility(View.VISIBLE);
                main_toolbar_relative.setBackground(getResources().getDrawable(R.color.white));
                search_all.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
                plus_fr.setVisibility(View.VISIBLE);

            }
        });

        message_bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new fragment with no arguments, unlike the "key" paths, which pass "send" =
                // "chat".
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new MessageFragment()).addToBackStack("message").commit();
                getIntent().putExtra("accept_req",accpetmsg);
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                message_button_text.setTextColor(getResources().getColor(R.color.colorPrimary));
                notification_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                home_button_text.setTypeface(Typeface.DEFAULT);
                message_button_text.setTypeface(Typeface.DEFAULT_BOLD);
                notification_button_text.setTypeface(Typeface.DEFAULT);
                search_button_text.setTypeface(Typeface.DEFAULT);
                main_toolbar_text.setText("Messages");
                user_image_toolbar.setVisibility(View.GONE);
                mViewHolder.mDuoDrawerLayout.closeDrawer();
                search_all.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
                plus_fr.setVisibility(View.VISIBLE);


            }
        });

        post_rq_button_bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Post requirement has no tab label of its own, so all four tabs are set to grey
                // with the default typeface.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new PostRequirmentFragment()).addToBackStack("pq").commit();
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                message_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                notification_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                home_button_text.setTypeface(Typeface.DEFAULT);
                message_button_text.setTypeface(Typeface.DEFAULT);
                notification_button_text.setTypeface(Typeface.DEFAULT);
                search_button_text.setTypeface(Typeface.DEFAULT);
                main_toolbar_text.setText("Post Requirement");
                user_image_toolbar.setVisibility(View.GONE);
                mViewHolder.mDuoDrawerLayout.closeDrawer();
                search_all.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
                plus_fr.setVisibility(View.VISIBLE);
            }
        });
        notification_bottom_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Builds a new NotificationBottomFragment on each tap, so the fragment shown does
                // not carry over state from a previous instance.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new NotificationBottomFragment()).addToBackStack("notification").commit();
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                main_toolbar_text.setText("Notification");
                home_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                message_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                notification_button_text.setTextColor(getResources().getColor(R.color.colorPrimary));
                search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                home_button_text.setTypeface(Typeface.DEFAULT);
                message_button_text.setTypeface(Typeface.DEFAULT);
                notification_button_text.setTypeface(Typeface.DEFAULT_BOLD);
                search_button_text.setTypeface(Typeface.DEFAULT);
                user_image_toolbar.setVisibility(View.GONE);
                mViewHolder.mDuoDrawerLayout.closeDrawer();
                search_all.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
                plus_fr.setVisibility(View.VISIBLE);
            }
        });

        search_bottom_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the retained searchBottomFragment rather than a new one, so the watcher in
                // onCreate reaches the fragment that is on screen.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, searchBottomFragment).addToBackStack("search").commit();
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                message_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                notification_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                search_button_text.setTextColor(getResources().getColor(R.color.colorPrimary));
                home_button_text.setTypeface(Typeface.DEFAULT);
                message_button_text.setTypeface(Typeface.DEFAULT);
                notification_button_text.setTypeface(Typeface.DEFAULT);
                search_button_text.setTypeface(Typeface.DEFAULT_BOLD);
                // The search box takes the title's place; every other tab sets its title again.
                main_toolbar_text.setText("");
                user_image_toolbar.setVisibility(View.GONE);
                mViewHolder.mDuoDrawerLayout.closeDrawer();
                // This is the only tab that makes the search box visible; every other tab and the
                // drawer paths set it back to GONE.
                search_all.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.VISIBLE);
                plus_fr.setVisibility(View.VISIBLE);

            }
        });

    }


    /**
     * Creates the SessionManager and looks up the toolbar and tab-bar views. The ViewHolder and
     * every navigation path depend on these references, which is why onCreate calls this first.
     */
    private void idfind(){

        sessionManager=new SessionManager(NavigationActivity.this);
        home_bottom=findViewById(R.id.home_bottom);
        message_bottom=findViewById(R.id.message_bottom);
        post_rq_button_bottom=findViewById(R.id.post_rq_button_bottom);
        notification_bottom_lay=findViewById(R.id.notification_bottom_lay);
        search_bottom_lay=findViewById(R.id.search_bottom_lay);
        home_bottom_icon=findViewById(R.id.home_bottom_icon);
        message_bottom_icon=findViewById(R.id.message_bottom_icon);
        search_bottom_icon=findViewById(R.id.search_bottom_icon);
        notification_bottom_icon=findViewById(R.id.notification_bottom_icon);
        main_toolbar_text=findViewById(R.id.main_toolbar_text);
        user_image_toolbar=findViewById(R.id.user_image_toolbar);
        home_button_text=findViewById(R.id.home_button_text);
        message_button_text=findViewById(R.id.message_button_text);
        notification_button_text=findViewById(R.id.notification_button_text);
        search_button_text=findViewById(R.id.search_button_text);
        bottom_layout=findViewById(R.id.bottom_layout);
        plus_fr=findViewById(R.id.plus_fr);
        main_toolbar_relative=findViewById(R.id.main_toolbar_relative);
        search_all=findViewById(R.id.search_all);

        // A stored non-empty image URL is loaded into the toolbar avatar; a missing or empty value
        // falls back to the bundled user_profile drawable.
        if (sessionManager.getUserDetails().get("image") != null && !(sessionManager.getUserDetails().get("image").isEmpty())) {

            Glide.with(NavigationActivity.this)
                    .load(sessionManager.getUserDetails().get("image"))
                    .into(user_image_toolbar);
        }else{
            Glide.with(NavigationActivity.this)
                    .load(R.drawable.user_profile)
                    .into(user_image_toolbar);
        }
    }
    /**
     * Overrides back without calling super, so the back key here never pops the fragment back
     * stack. On home it counts presses toward exit; anywhere else it swaps in a new HomeFragment.
     */
    @Override
    public void onBackPressed() {
        // findFragmentById returns the fragment most recently added to the container.
        if (getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof HomeFragment) {
            // Trace: first press on home takes countBack from 0 to 1 and shows the toast. The
            // second press takes it to 2 and calls finish().
            countBack++;
            if (countBack == 1) {
                Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            } else if (countBack == 2) {
                finish();
            }
        }else {
            // Returning to home this way also pushes a "home" back-stack entry and restyles
            // everything exactly as the home tab does.
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new HomeFragment()).addToBackStack("home").commit();
            home_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            home_button_text.setTextColor(getResources().getColor(R.color.colorPrimary));
            message_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            notification_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
            search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
            message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
            notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
            home_button_text.setTypeface(Typeface.DEFAULT_BOLD);
            message_button_text.setTypeface(Typeface.DEFAULT);
            notification_button_text.setTypeface(Typeface.DEFAULT);
            search_button_text.setTypeface(Typeface.DEFAULT);
            main_toolbar_text.setText("Home");
            user_image_toolbar.setVisibility(View.VISIBLE);
            main_toolbar_relative.setBackground(getResources().getDrawable(R.color.white));
            search_all.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
            plus_fr.setVisibility(View.VISIBLE);

        }

    }



    /**
     * Runs after the ViewHolder is built, since it reads the ViewHolder's mToolbar field.
     */
    private void handleToolbar() {
        setSupportActionBar(mViewHolder.mToolbar);
    }

    /**
     * Attaches a DuoDrawerToggle with no toolbar and its indicator turned off. The drawer is
     * therefore opened by the image listener set up in the ViewHolder, not by a toolbar icon.
     */
    private void handleDrawer() {
        DuoDrawerToggle duoDrawerToggle = new DuoDrawerToggle(this,
                mViewHolder.mDuoDrawerLayout,
                null,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        mViewHolder.mDuoDrawerLayout.setDrawerListener(duoDrawerToggle);
        duoDrawerToggle.setDrawerIndicatorEnabled(false);
        // syncState() aligns the toggle with the drawer's current open or closed state after the
        // listener is attached.
        duoDrawerToggle.syncState();
        //Content view visibility
        bottom_layout.setVisibility(View.VISIBLE);
        plus_fr.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the adapter from mTitles and registers this activity for option, header and footer
     * clicks. onCreate's setViewSelected(0, true) needs the adapter, so this has to run first.
     */
    private void handleMenu() {
        mMenuAdapter = new MenuAdapter(mTitles);

        mViewHolder.mDuoMenuView.setOnMenuClickListener(this);
        mViewHolder.mDuoMenuView.setAdapter(mMenuAdapter);
    }

    /**
     * Footer clicks only show a toast here. The logout and contact footer views have their own
     * listeners in the ViewHolder.
     */
    @Override
    public void onFooterClicked() {
        Toast.makeText(this, "onFooterClicked", Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses replace, so a fragment restored into the container after the activity is recreated
     * makes way for home. Only the onCreate() home path uses this method, and that path passes
     * false, so no back-stack entry is made.
     */
    private void goToFragment(Fragment fragment, boolean addToBackStack) {
        // Replace and addToBackStack may be called in either order before commit(); the entry is
        // recorded when the transaction commits.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.framelayout, fragment).commit();

        // The toolbar is always set for home, whatever fragment is passed in, so a caller showing
        // any other fragment would need its own restyling.
        main_toolbar_text.setText("Home");
        user_image_toolbar.setVisibility(View.VISIBLE);
        main_toolbar_relative.setBackground(getResources().getDrawable(R.color.white));
        search_all.setVisibility(View.GONE);
        bottom_layout.setVisibility(View.VISIBLE);
        plus_fr.setVisibility(View.VISIBLE);


    }
    /**
     * Drawer selection by position: 0 home, 1 messages, 2 post requirement and 7 notifications
     * swap the fragment. Positions 3 to 6 start MarketPlaceListActivity. Positions 8 to 13 open
     * pages, the store listing or a share sheet behind a connectivity check. Any other position is
     * treated as home. Drawer fragment swaps add no back-stack entry, unlike the bottom tabs.
     */
    @Override
    public void onOptionClicked(int position, Object objectClicked) {
        // Set the toolbar title
        setTitle(mTitles.get(position));

        // Set the right options selected
        mMenuAdapter.setViewSelected(position, true);

        // Navigate to the right fragment

        switch (position) {
            case 0:
                // Same styling as the home tab, but committed without a back-stack entry.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new HomeFragment()).commit();
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_button_text.setTextColor(getResources().getColor(R.color.colorPrimary));
                message_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                notification_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                home_button_text.setTypeface(Typeface.DEFAULT_BOLD);
                message_button_text.setTypeface(Typeface.DEFAULT);
                notification_button_text.setTypeface(Typeface.DEFAULT);
                search_button_text.setTypeface(Typeface.DEFAULT);
                main_toolbar_text.setText("Home");
                user_image_toolbar.setVisibility(View.VISIBLE);
                main_toolbar_relative.setBackground(getResources().getDrawable(R.color.white));
                search_all.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
                plus_fr.setVisibility(View.VISIBLE);
                break;
            case 1:
                // A fresh MessageFragment with no arguments, the same as the message tab.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new MessageFragment()).commit();
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                message_button_text.setTextColor(getResources().getColor(R.color.colorPrimary));
                notification_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                home_button_text.setTypeface(Typeface.DEFAULT);
                message_button_text.setTypeface(Typeface.DEFAULT_BOLD);
                notification_button_text.setTypeface(Typeface.DEFAULT);
                search_button_text.setTypeface(Typeface.DEFAULT);
                main_toolbar_text.setText("Messages");
                user_image_toolbar.setVisibility(View.GONE);
                mViewHolder.mDuoDrawerLayout.closeDrawer();
                search_all.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
                plus_fr.setVisibility(View.VISIBLE);
                break;

            case 2:
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new PostRequirmentFragment()).commit();
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                main_toolbar_text.setText("Post Requirement");
                home_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                message_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                notification_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                home_button_text.setTypeface(Typeface.DEFAULT);
                message_button_text.setTypeface(Typeface.DEFAULT);
                notification_button_text.setTypeface(Typeface.DEFAULT);
                search_button_text.setTypeface(Typeface.DEFAULT);
                user_image_toolbar.setVisibility(View.GONE);
                mViewHolder.mDuoDrawerLayout.closeDrawer();
                // Only this path changes the toolbar background to green_slider and sets its
                // height. The value 180 is in pixels, because layout params height is measured in
                // pixels.
                main_toolbar_relative.setBackground(getResources().getDrawable(R.drawable.green_slider));
                main_toolbar_relative.getLayoutParams().height = 180;
                search_all.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
                plus_fr.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Positions 3 to 6 open the same list activity and differ only in the "type"
                // extra: "con", "lab", "eq" and "mat".
                Intent con = new Intent(NavigationActivity.this, MarketPlaceListActivity.class);
                con.putExtra("type", "con");
                startActivity(con);
                break;
            case 4:
                Intent lab = new Intent(NavigationActivity.this, MarketPlaceListActivity.class);
                lab.putExtra("type", "lab");
                startActivity(lab);
                break;
            case 5:
                Intent eq = new Intent(NavigationActivity.this, MarketPlaceListActivity.class);
                eq.putExtra("type", "eq");
                startActivity(eq);
                break;
            case 6:
                Intent mat = new Intent(NavigationActivity.this, MarketPlaceListActivity.class);
                mat.putExtra("type", "mat");
                startActivity(mat);
                break;

            case 7:
                // Same result as the notification tab, except that no back-stack entry is added.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new NotificationBottomFragment()).commit();
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                message_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                notification_button_text.setTextColor(getResources().getColor(R.color.colorPrimary));
                search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                home_button_text.setTypeface(Typeface.DEFAULT);
                message_button_text.setTypeface(Typeface.DEFAULT);
                notification_button_text.setTypeface(Typeface.DEFAULT_BOLD);
                search_button_text.setTypeface(Typeface.DEFAULT);
                main_toolbar_text.setText("Notification");
                user_image_toolbar.setVisibility(View.GONE);
                mViewHolder.mDuoDrawerLayout.closeDrawer();
                search_all.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
                plus_fr.setVisibility(View.VISIBLE);
                break;


            case 8:
                // Positions 8 to 13 first call NoInternet.isConnected. When it returns false, the
                // NoInternet activity is started instead of the target.
                if (NoInternet.isConnected(NavigationActivity.this)) {
                    Intent about = new Intent(NavigationActivity.this, PrivacyPolicyActivity.class);
                    // Positions 8, 9 and 10 share PrivacyPolicyActivity; the "pp_type" extra
                    // string tells them apart.
                    about.putExtra("pp_type", "About Us");
                    startActivity(about);
                } else {
                    Intent noInternet = new Intent(getApplicationContext(), NoInternet.class);
                    startActivity(noInternet);
                }
                break;
            case 9:

                if (NoInternet.isConnected(NavigationActivity.this)) {
                    Intent tc = new Intent(NavigationActivity.this, PrivacyPolicyActivity.class);
                    tc.putExtra("pp_type", "Terms and Conditions");
                    startActivity(tc);
                } else {
                    Intent noInternet = new Intent(getApplicationContext(), NoInternet.class);
                    startActivity(noInternet);
                }
                break;

            case 10:
                if (NoInternet.isConnected(NavigationActivity.this)) {
                    Intent pp = new Intent(NavigationActivity.this, PrivacyPolicyActivity.class);
                    pp.putExtra("pp_type", "Privacy Policy");
                    startActivity(pp);
                } else {
                    Intent noInternet = new Intent(getApplicationContext(), NoInternet.class);
                    startActivity(noInternet);
                }
                break;
            case 11:
                if (NoInternet.isConnected(NavigationActivity.this)) {
                    Intent faq = new Intent(NavigationActivity.this, FaqActivity.class);
                    startActivity(faq);
                } else {
                    Intent noInternet = new Intent(getApplicationContext(), NoInternet.class);
                    startActivity(noInternet);
                }
                break;
            case 12:
                if (NoInternet.isConnected(NavigationActivity.this)) {

                    // Builds the store-details URI from this app's own package name, so the link
                    // follows the package without being edited.
                    final String appPackageName = getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                } else {
                    Intent noInternet = new Intent(getApplicationContext(), NoInternet.class);
                    startActivity(noInternet);
                }
                break;
            case 13:
                if (NoInternet.isConnected(NavigationActivity.this)) {

                    // Shares plain text through the system chooser; the body is the store page for
                    // this package name, written out as a fixed string.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    final String shareBody = "https://play.google.com/store/apps/details?id=com.selmeria.buildapp";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Insert Subject here");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT,
                            shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));

                } else {
                    Intent noInternet = new Intent(getApplicationContext(), NoInternet.class);
                    startActivity(noInternet);
                }
                break;

            // Any position outside 0 to 13 falls back to home. Unlike case 0, it leaves the
            // toolbar background unchanged.
            default:
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new HomeFragment()).commit();
                home_bottom_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                notification_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                search_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                message_bottom_icon.setColorFilter(getResources().getColor(R.color.grey_light));
                home_button_text.setTextColor(getResources().getColor(R.color.colorPrimary));
                message_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                notification_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                search_button_text.setTextColor(getResources().getColor(R.color.grey_light));
                home_button_text.setTypeface(Typeface.DEFAULT_BOLD);
                message_button_text.setTypeface(Typeface.DEFAULT);
                notification_button_text.setTypeface(Typeface.DEFAULT);
                search_button_text.setTypeface(Typeface.DEFAULT);
                main_toolbar_text.setText("Home");
                user_image_toolbar.setVisibility(View.VISIBLE);
                search_all.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
                plus_fr.setVisibility(View.VISIBLE);
                break;
        }

        // Close the drawer
        mViewHolder.mDuoDrawerLayout.closeDrawer();
    }

    /**
     * 202 is the request code used when the drawer header opens ProfileActivity. On success, the
     * drawer avatar, toolbar avatar and drawer name are reloaded from the session.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 202 with RESULT_OK is handled; any other result leaves the views as
        // they are.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 202) {
            if(resultCode == RESULT_OK){
                Glide.with(NavigationActivity.this)
                        .load(sessionManager.getUserDetails().get("image"))
                        .into(user_image);
                Glide.with(NavigationActivity.this)
                        .load(sessionManager.getUserDetails().get("image"))
                        .into(user_image_toolbar);

                // The name is set only when the session has one, so a null name keeps the header's
                // previous text.
                if (sessionManager.getUserDetails().get("name") != null){
                    mViewHolder.duo_view_header_text_title.setText(sessionManager.getUserDetails().get("name"));
                }
            }
        }

    }


    /**
     * Posts the token, the user id and the fixed type "tender" as form fields. The base URL comes
     * from the "buildapp.server" system property, or a built-in default when it is unset. Each
     * call creates a new RequestQueue. The response is only logged, and any failure shows a toast.
     */
    private void hitapi(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, System.getProperty("buildapp.server", "https://company.example") + "/admin/Noti/getToken",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("dddsssdtuh",response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(NavigationActivity.this,  "Error in Server", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Volley calls getParams() when it encodes the POST body, so mToken and userId are
            // read at send time. Both are already set by then, by the token listener and by
            // addUserToFirebase().
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token_id",mToken);
                params.put("type","tender");
                params.put("user_id", userId);
                Log.d("dfdfsdfsdfsssdfsd",userId);
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);

    }

    private void handleclick(){

    }

    /**
     * Left empty; the drawer header's own listener in the ViewHolder opens ProfileActivity.
     */
    @Override
    public void onHeaderClicked() {
    }

    /**
     * Finds the drawer's views and wires logout, contact, the header that opens the profile, and
     * the toolbar image that opens the drawer. It also fills the outer user_image field and the
     * header name. It must be built after idfind(), because it reads sessionManager.
     */
    private class ViewHolder {

        private DuoDrawerLayout mDuoDrawerLayout;
        private Toolbar mToolbar;
        private DuoMenuView mDuoMenuView;
        private RelativeLayout header_deo;
        private TextView duo_view_header_text_title,duo_view_logout_footer,duo_view_contactus_footer;
        ImageView imageView,imcreate;

        ViewHolder() {
            mDuoDrawerLayout = findViewById(R.id.drawerr);
            // The menu view is taken from the drawer itself, so R.id.drawerr must be a
            // DuoDrawerLayout in activity_navigation.
            mDuoMenuView = (DuoMenuView) mDuoDrawerLayout.getMenuView();
            imcreate=mDuoDrawerLayout.findViewById(R.id.duo_edit);
            header_deo=mDuoDrawerLayout.findViewById(R.id.header_deo);
            // Assigns the activity's user_image field, not a ViewHolder field, which is why
            // onActivityResult can reload it later.
            user_image=mDuoDrawerLayout.findViewById(R.id.user_image);
            duo_view_header_text_title=mDuoDrawerLayout.findViewById(R.id.duo_view_header_text_title);
            duo_view_logout_footer=mDuoDrawerLayout.findViewById(R.id.duo_view_logout_footer);
            duo_view_contactus_footer=mDuoDrawerLayout.findViewById(R.id.duo_view_contactus_footer);


            duo_view_logout_footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logout clears the session, signs out of Facebook login and finishes this
                    // activity; it does not start any other screen itself.
                    sessionManager.logoutUser();
                    LoginManager.getInstance().logOut();
                    finish();

                }
            });

            duo_view_contactus_footer.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // ACTION_VIEW with an http address is handed to whatever app handles web
                     // links, normally a browser.
                     Intent answer = new Intent(Intent.ACTION_VIEW);
                     answer.setData(Uri.parse("https://www.company.example/#contacts-2"));
                     startActivity(answer);


                 }
             });


            header_deo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mainIntent = new Intent(getApplicationContext(), ProfileActivity.class);
                    // The 202 request code is what links this launch to onActivityResult.
                    startActivityForResult(mainIntent, 202);
                }
            });

            // Looked up in the activity layout rather than the drawer. Tapping it opens the drawer
            // from the left edge.
            imageView=findViewById(R.id.image);


            // Sets the header name only when the session has one, the same rule onActivityResult
            // applies after a profile edit.
            if (sessionManager.getUserDetails().get("name") != null){
                duo_view_header_text_title.setText(sessionManager.getUserDetails().get("name"));
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDuoDrawerLayout.openDrawer(Gravity.LEFT);
                }
            });

            // Uses the same fallback rule as idfind(), but for the drawer avatar: a non-empty
            // stored image, otherwise the bundled user_profile drawable.
            if (sessionManager.getUserDetails().get("image") !=  null && !(sessionManager.getUserDetails().get("image").isEmpty())) {


                Glide.with(NavigationActivity.this)
                        .load(sessionManager.getUserDetails().get("image"))
                        .into(user_image);
            }else{
                Glide.with(NavigationActivity.this)
                        .load(R.drawable.user_profile)
                        .into(user_image);
            }

        }
    }

    /**
     * Callback from SearchBottomFragment. Setting empty text also fires afterTextChanged, which
     * passes "" to the fragment if it is visible.
     */
    @Override
    public void removeSearchText() {
        search_all.setText("");
    }
}
