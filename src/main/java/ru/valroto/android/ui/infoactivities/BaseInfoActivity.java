/*
 * Base for info screens with a navigation drawer. onCreate builds the screen from the launching
 * intent, or after recreation from the bundle written by onSaveInstanceState: the layout id, the
 * checked drawer item and a header bundle whose def_acc string fills the drawer header. Drawer
 * choices and the back key write a screen code through SharedPreferencesHelper and finish, leaving
 * the next screen to whatever reads that code. setState shows one of the content, progress and
 * failure panels and opens or cancels the progress dialog.
 */
package ru.valroto.android.ui.infoactivities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import ru.valroto.android.R;
import ru.valroto.android.ui.BaseActivityNew;
import ru.valroto.android.ui.mainactivities.MainActivity;
import ru.valroto.android.util.SharedPreferencesHelper;

public abstract class BaseInfoActivity extends BaseActivityNew
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Bundle keys under which onSaveInstanceState stores the launch values for onCreate to read
     * back.
     */
    public static final String OUT_STATE_CONTENT = "InstanceStateCotent";
    public static final String OUT_STATE_HEADER = "InstanceStateHeader";
    public static final String OUT_STATE_ITEM = "InstanceStateItem";

    /**
     * Created in onCreate; subclasses use it for the auth token and the screen code.
     */
    protected SharedPreferencesHelper preferencesHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferencesHelper = new SharedPreferencesHelper(this);

        // The layout must be set before any findViewById below, so the intent has to carry
        // INTENT_CONTENT_VIEW, and that layout must hold the toolbar, the drawer, the navigation
        // view and the three state panels.
        if (savedInstanceState != null) {
            setContentView(savedInstanceState.getInt(OUT_STATE_CONTENT));
        } else {
            setContentView(getIntent().getIntExtra(MainActivity.INTENT_CONTENT_VIEW, 0));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.main_nav_view);

        setSupportActionBar(toolbar);

        if (savedInstanceState != null) {
            navigationView.setCheckedItem(savedInstanceState.getInt(OUT_STATE_ITEM));
        } else {
            // Without the extra, the pays item is checked.
            navigationView.setCheckedItem(getIntent().getIntExtra(MainActivity.INTENT_NAV_SELECTED_ITEM, R.id.item_main_pays));
        }
        navigationView.setNavigationItemSelectedListener(this);

        // The toggle links the toolbar icon to the drawer. Opening or closing the drawer hides the
        // soft keyboard, using the window token of the focused view, if there is one.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                super.onDrawerClosed(drawerView);
            }
        };

        drawer.setDrawerListener(toggle);
        // Syncing after registering makes the toolbar icon match the drawer's current open or
        // closed state.
        toggle.syncState();

        Bundle infoForHeader;

        if (savedInstanceState != null) {
            infoForHeader = savedInstanceState.getBundle(OUT_STATE_HEADER);
        } else {
            infoForHeader = getIntent().getBundleExtra(MainActivity.INTENT_INFO_FOR_NAV_HEADER);
        }

        // The header bundle must be present, since getString is called on it directly.
        View headerView = navigationView.inflateHeaderView(R.layout.main_nav_header);
        TextView navTvAcc = headerView.findViewById(R.id.main_nav_header3);
        navTvAcc.setText(infoForHeader.getString("def_acc"));
    }

    /**
     * Hands onCreate the layout, the checked drawer item and the header bundle of the launching
     * intent for a recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(OUT_STATE_CONTENT, getIntent().getIntExtra(MainActivity.INTENT_CONTENT_VIEW, 0));
        outState.putInt(OUT_STATE_ITEM, getIntent().getIntExtra(MainActivity.INTENT_NAV_SELECTED_ITEM, R.id.item_main_pays));
        outState.putBundle(OUT_STATE_HEADER, getIntent().getBundleExtra(MainActivity.INTENT_INFO_FOR_NAV_HEADER));
        super.onSaveInstanceState(outState);
    }

    /**
     * Each known item stores a screen code in preferences (-1 for logout, 0 to 3 and 5 for the others)
     * and finishes this activity. Any other item only closes the drawer. Always returns true.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes first in every case, even when the activity then finishes.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        if (item.getItemId() == R.id.item_main_logout) {
            // The logout code is recorded like a screen code; this class does no logout itself.
            preferencesHelper.setActivity(SharedPreferencesHelper.ACTIVITY_LOGOUT);
            finish();
        } else if (item.getItemId() == R.id.item_main_main) {
            preferencesHelper.setActivity(SharedPreferencesHelper.ACTIVITY_MAIN);
            finish();
        } else if (item.getItemId() == R.id.item_main_counters) {
            preferencesHelper.setActivity(SharedPreferencesHelper.ACTIVITY_COUNTERS);
            finish();
        } else if (item.getItemId() == R.id.item_main_calcs) {
            preferencesHelper.setActivity(SharedPreferencesHelper.ACTIVITY_CALCS);
            finish();
        } else if (item.getItemId() == R.id.item_main_pays) {
            preferencesHelper.setActivity(SharedPreferencesHelper.ACTIVITY_PAYS);
            finish();
        } else if (item.getItemId() == R.id.item_main_feedback) {
            preferencesHelper.setActivity(SharedPreferencesHelper.ACTIVITY_FEEDBACK);
            finish();
        }
        // Returning true makes the navigation view show the item as selected, including items that
        // only close the drawer.
        return true;
    }

    /**
     * Back first closes an open drawer; only with it closed does it record the main screen code
     * and leave through the default back handling.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            preferencesHelper.setActivity(SharedPreferencesHelper.ACTIVITY_MAIN);
            super.onBackPressed();
        }
    }

    /**
     * Each panel is visible for its own states: content for CONTENT and PROGRESS_DIALOG, progress
     * for PROGRESS, failure for FAILURE, and STATE_SHOW_NOTHING hides all three. For example,
     * STATE_SHOW_PROGRESS_DIALOG keeps the content visible under the dialog.
     */
    @Override
    public void setState(int state) {
        View contentLayout = findViewById(R.id.content_layout);
        contentLayout.setVisibility(state == BaseActivityNew.STATE_SHOW_CONTENT ||
                state == BaseActivityNew.STATE_SHOW_PROGRESS_DIALOG
                ? View.VISIBLE : View.GONE);
        View progressLayout = findViewById(R.id.progress_layout);
        progressLayout.setVisibility(state == BaseActivityNew.STATE_SHOW_PROGRESS
                ? View.VISIBLE : View.GONE);
        View failureLayout = findViewById(R.id.failure_layout);
        failureLayout.setVisibility(state == BaseActivityNew.STATE_SHOW_FAILURE
                ? View.VISIBLE : View.GONE);
        if (state == BaseActivityNew.STATE_SHOW_PROGRESS_DIALOG) {
            // Each such call opens a new dialog and replaces the field; setupDialog can then reset
            // its title and message.
            progressDialog = ProgressDialog.show(this, "Title", "Message");
        } else {
            // Any other state cancels the last dialog opened, if there is one.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }
    }
}
