/*
 * Extends the guest home screen with the signed-in user's data. After the base onCreate has built
 * the screen and its drawer, it copies the launch extras into public fields, fills the drawer
 * header from them and makes the profile menu entry visible. Selecting that entry opens
 * ProfileActivity with the stored id and token, and every other item goes to the base handler.
 */
package com.nornetix.android.lifgoo.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.profile.ProfileActivity;

/**
 * Home screen for a signed-in user: the guest home plus the user's name, email and avatar in the
 * drawer header, and an entry to the user's own profile. Spalsh and Login_Activity start it with
 * the six extras it reads.
 */
public class MainHomeUserActivity extends MainHomeActivity {

    public String user_id, access_token, full_name, email, url_image, is_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras, all six fields stay null, so the header texts come out empty and the
        // avatar falls back to the account drawable.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user_id = extras.getString("user_id");
            access_token = extras.getString("access_token");
            full_name = extras.getString("full_name");
            email = extras.getString("email");
            url_image = extras.getString("url_image");
            is_guide = extras.getString("is_guide");
        }

        // mNavigationView and mDrawer come from the base class, so this must run after
        // super.onCreate.
        View header = mNavigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.nav_header_tv_full_name)).setText(full_name);
        ((TextView) header.findViewById(R.id.nav_header_tv_email)).setText(email);
        Glide.with(this).load(url_image).placeholder(R.drawable.account).error(R.drawable.account)
                .into((ImageView) header.findViewById(R.id.nav_header_iv_avatar));
        mNavigationView.getMenu().findItem(R.id.nav_profile).setVisible(true);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.nav_profile) {
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("user_id", user_id);
            intent.putExtra("access_token", access_token);
            startActivity(intent);
            // Closes the drawer and returns true so the selection counts as handled.
            mDrawer.closeDrawer(GravityCompat.START);
            return true;
        }
        return super.onNavigationItemSelected(item);
    }
}
