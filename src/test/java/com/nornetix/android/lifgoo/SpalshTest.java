/*
 * Robolectric tests for the start button of Spalsh. With no stored login it must start
 * MainHomeActivity, whose content frame then holds a HomeFragment. With a stored login it must
 * start MainHomeUserActivity carrying that login's fields as string extras. The next intent is
 * taken from the splash shadow and then used to build the target activity, so each test also
 * checks that the target accepts the intent it is given.
 */
package com.nornetix.android.lifgoo;

import android.content.Intent;
import android.widget.TextView;

import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.fragment.menunavigation.HomeFragment;
import com.nornetix.android.lifgoo.home.MainHomeActivity;
import com.nornetix.android.lifgoo.home.MainHomeUserActivity;
import com.nornetix.android.lifgoo.model.guide.Guide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpalshTest extends ServerBackedTest {

    @Test
    public void continueWithoutLoginOpensGuestHome() {
        Spalsh spalsh = Robolectric.setupActivity(Spalsh.class);
        spalsh.findViewById(R.id.start_button).performClick();
        Intent next = shadowOf(spalsh).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());

        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, next).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) instanceof HomeFragment);
    }

    @Test
    public void continueWithStoredLoginOpensUserHome() {
        Spalsh spalsh = Robolectric.setupActivity(Spalsh.class);
        // Stored after the splash is set up but before the click, so the test expects the login to
        // be read when the button is pressed; the asserts below show the second argument arriving
        // as user_id and the ninth as access_token.
        new LifgooDB(spalsh).addUserLogin(new Guide("1", "3", "annatravel", "travel123", "anna@travelapp.example",
                "anna berg", "null", "0", "abc123", "", ""));
        spalsh.findViewById(R.id.start_button).performClick();
        Intent next = shadowOf(spalsh).getNextStartedActivity();
        assertEquals(MainHomeUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("user_id"));
        assertEquals("abc123", next.getStringExtra("access_token"));
        assertEquals("anna berg", next.getStringExtra("full_name"));
        assertEquals("anna@travelapp.example", next.getStringExtra("email"));
        // The literal text null, not a missing extra.
        assertEquals("null", next.getStringExtra("url_image"));
        assertEquals("0", next.getStringExtra("is_guide"));

        MainHomeUserActivity home = Robolectric.buildActivity(MainHomeUserActivity.class, next).setup().get();
        TextView name = home.mNavigationView.getHeaderView(0).findViewById(R.id.nav_header_tv_full_name);
        assertEquals("anna berg", name.getText().toString());
    }
}
