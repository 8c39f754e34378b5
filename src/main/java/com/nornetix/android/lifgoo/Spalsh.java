/*
 * Launch screen that fades in a welcome text and offers three buttons: start, sign in and sign up.
 * Start checks the local LifgooDB for a stored login. If one is found, it opens the user home with
 * that user's details as intent extras; otherwise it opens the guest home. The other two buttons
 * open the login and register screens. A nested timer task can step a view pager through three
 * pages on the UI thread.
 */
package com.nornetix.android.lifgoo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.home.MainHomeActivity;
import com.nornetix.android.lifgoo.home.MainHomeUserActivity;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.signin.Login_Activity;
import com.nornetix.android.lifgoo.signin.Register_Activity;

import java.util.TimerTask;

public class Spalsh extends AppCompatActivity {

    /**
     * Used only by MyTimerTask; onCreate does not assign it, so it has to be set before that task
     * runs.
     */
    public ViewPager viewPager;
    public TextView mTv;

    public Button mBtStart, mBtSigIn, mBtSignUp;
    public ImageView mIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);

        mTv = (TextView) findViewById(R.id.activity_spalsh_tv_welcome);
        mBtStart = (Button) findViewById(R.id.start_button);
        mBtSigIn = (Button) findViewById(R.id.sign_in_button);
        mBtSignUp = (Button) findViewById(R.id.sign_up_button);

        // Loads the transition animation from resources and starts it on the welcome text as soon
        // as the layout is in place.
        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.mystransition);
        mTv.startAnimation(myanim);

        mBtStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get current user login
                LifgooDB db = new LifgooDB(Spalsh.this);
                // Only a count of exactly one counts as logged in; zero or several stored logins
                // both fall through to the guest home.
                if (db.getCountUsersLogin() == 1) {//user have login in app
                    // The stored user's id, token, name, email, avatar and guide flag are passed
                    // under these keys, so the user home must read the same key names.
                    Guide user_guide = db.getUserInUserLogin();
                    Intent i = new Intent(Spalsh.this, MainHomeUserActivity.class);
                    i.putExtra("user_id", user_guide.getmGuide_Id());
                    i.putExtra("access_token", user_guide.getAccess_token());
                    i.putExtra("full_name", user_guide.getmGuide_Full_Name());
                    i.putExtra("email", user_guide.getmGuide_email());
                    i.putExtra("url_image", user_guide.getmGuide_avatar());
                    i.putExtra("is_guide", user_guide.getmGuide_Is_guide());
                    startActivity(i);
                } else {//user have not login
                    Intent i = new Intent(Spalsh.this, MainHomeActivity.class);
                    startActivity(i);
                }
            }
        });
        mBtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Spalsh.this, Register_Activity.class);
                startActivity(i);
            }
        });
        mBtSigIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Spalsh.this, Login_Activity.class);
                startActivity(i);
            }
        });
    }

    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // A TimerTask runs on the timer's own thread, so the page change is posted to the UI
            // thread, where views may be touched.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cycles 0 → 1 → 2 → 0; any other current page also goes back to 0.
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);
                    } else if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(2);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            });

        }
    }
}
