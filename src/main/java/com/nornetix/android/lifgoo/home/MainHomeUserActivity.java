package com.nornetix.android.lifgoo.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nornetix.android.lifgoo.R;

/**
 * Home screen for a signed-in user: the guest home plus the user's name, email and avatar in the
 * drawer header. Spalsh and Login_Activity start it with the six extras it reads.
 */
public class MainHomeUserActivity extends MainHomeActivity {

    public String user_id, access_token, full_name, email, url_image, is_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user_id = extras.getString("user_id");
            access_token = extras.getString("access_token");
            full_name = extras.getString("full_name");
            email = extras.getString("email");
            url_image = extras.getString("url_image");
            is_guide = extras.getString("is_guide");
        }

        View header = mNavigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.nav_header_tv_full_name)).setText(full_name);
        ((TextView) header.findViewById(R.id.nav_header_tv_email)).setText(email);
        Glide.with(this).load(url_image).placeholder(R.drawable.account).error(R.drawable.account)
                .into((ImageView) header.findViewById(R.id.nav_header_iv_avatar));
    }
}
