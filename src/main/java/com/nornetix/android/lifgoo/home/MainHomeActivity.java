/*
 * Guest home screen with a navigation drawer whose items swap fragments in nav_contentframe.
 * onCreate links the drawer to the toolbar and shows HomeFragment on a first start.
 * onNavigationItemSelected maps each menu item to a new fragment and hands it to startFragment,
 * which uses the back stack to decide whether to pop, replace or leave the screen as it is.
 * onBackPressed closes an open drawer before any fragment is popped.
 */
package com.nornetix.android.lifgoo.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.fragment.menunavigation.ContactFragment;
import com.nornetix.android.lifgoo.fragment.menunavigation.FindGuideFragment;
import com.nornetix.android.lifgoo.fragment.menunavigation.HomeFragment;
import com.nornetix.android.lifgoo.fragment.menunavigation.NewsFragment;

/**
 * Home screen for a guest. Its navigation drawer switches the fragments shown in nav_contentframe.
 */
public class MainHomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public DrawerLayout mDrawer;
    public NavigationView mNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main_home);
        setSupportActionBar(toolbar);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the toolbar's drawer icon; syncState matches that icon to whether the
        // drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);

        // After recreation the fragment manager restores the shown fragment itself, so adding the
        // start page again would put a second one on screen.
        if (savedInstanceState == null) {
            // The start page is not on the back stack, so Back from it leaves the screen.
            Fragment start = new HomeFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.nav_contentframe, start, start.getClass().getName()).commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // A fresh fragment is built on each tap even when startFragment keeps the one already
        // there; any id not listed here only closes the drawer.
        switch (item.getItemId()) {
            case R.id.nav_home:
                startFragment(new HomeFragment());
                break;
            case R.id.nav_news:
                startFragment(new NewsFragment());
                break;
            case R.id.nav_find_guide:
                startFragment(new FindGuideFragment());
                break;
            case R.id.nav_contact:
                startFragment(new ContactFragment());
                break;
        }
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows the fragment, tagged and put on the back stack under its class name. A fragment that is
     * already on the back stack is popped back to instead of being added again, and one that is
     * showing stays as it is.
     */
    public void startFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        // Flag 0 pops the entries above the named one and keeps it on top; with News then Find on
        // the stack, choosing News pops Find and returns true, so nothing new is added.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        Fragment tagged = manager.findFragmentByTag(backStateName);
        // A fragment under this tag that is still added is the one showing, such as the start
        // HomeFragment when Home is chosen from it, and is left as it is.
        if (!fragmentPopped && (tagged == null || !tagged.isAdded())) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.nav_contentframe, fragment, backStateName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The class name used as the back stack name is what popBackStackImmediate looks for
            // on a later call.
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and pops a fragment only when the drawer is already
        // shut.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
