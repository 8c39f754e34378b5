/*
 * Robolectric tests cover the public guide profile opened with only a user id. They check the
 * header, the four tabs' lists, the booking button that depends on who is signed in, the toast for
 * an unknown id, and replies with an empty rating. Two tests hold every AsyncTask in a
 * PausedExecutorService so that tab changes and recreation happen before the loads finish; the
 * work is then released with runAll. tab finds a fragment by type among those currently added, and
 * text flattens any tab's list into one string for comparison.
 */
package com.nornetix.android.lifgoo.profile;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.ServerBackedTest;
import com.nornetix.android.lifgoo.booking.TripPLan;
import com.nornetix.android.lifgoo.fragment.menumyprofile.ReviewsGuideFragment;
import com.nornetix.android.lifgoo.fragment.menumyprofile.UserGalleryFragment;
import com.nornetix.android.lifgoo.fragment.menumyprofile.UserInformationFragment;
import com.nornetix.android.lifgoo.fragment.menumyprofile.UserPromotionFragment;
import com.nornetix.android.lifgoo.model.Location;
import com.nornetix.android.lifgoo.model.ReviewGuide;
import com.nornetix.android.lifgoo.model.guide.GuidePromotion;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideProfileActivityTest extends ServerBackedTest {

    /** GuideProfileActivity as the guide lists open it: with the guide's user_id only. */
    private GuideProfileActivity open(String userId) {
        return Robolectric.buildActivity(GuideProfileActivity.class, new Intent().putExtra("user_id", userId))
                .setup().get();
    }

    /**
     * Returns the first added fragment of the given type, or null when none is added, which is why
     * the reviews tab is looked up only after paging to it.
     */
    private <T extends Fragment> T tab(GuideProfileActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Each item type has its own format: places as city-country, promotions as
     * passengers/time/money, reviews as name:stars, and anything else through toString. "|"
     * follows every item but the last, so three promotions give "2/4/50|2/8/90|4/8/100".
     */
    private static String text(ListAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Location) {
                sb.append(((Location) item).getLocation_city()).append('-').append(((Location) item).getLocation_country());
            } else if (item instanceof GuidePromotion) {
                GuidePromotion p = (GuidePromotion) item;
                sb.append(p.getmNumber_of_passengers()).append('/').append(p.getmTime()).append('/').append(p.getmMoney());
            } else if (item instanceof ReviewGuide) {
                sb.append(((ReviewGuide) item).getmTraveler_Full_name()).append(':').append(((ReviewGuide) item).getmStarRating());
            } else {
                sb.append(item);
            }
            sb.append(i < adapter.getCount() - 1 ? "|" : "");
        }
        return sb.toString();
    }

    @Test
    public void showsTheGuideAndItsFourTabs() throws Exception {
        final GuideProfileActivity a = open("1");
        // The name filling in marks the end of the guide load, and the header fields are read only
        // after that.
        waitFor(() -> a.mTvUser_name.getText().length() > 0);
        assertEquals("Nguyen Van Minh", a.mTvUser_name.getText().toString());
        assertEquals("Discover Hue with a local", a.mTvSologan.getText().toString());
        // The hourly rate is shown with a dollar sign and "/h"; the rating is a float, so it is
        // compared within 0.01.
        assertEquals("$15/h", a.mBtUser_cost.getText().toString());
        assertEquals(4.5f, a.mRbRating_Guide.getRating(), 0.01);
        assertEquals("Hue-Vietnam,Da Nang-Vietnam,Hoi An-Vietnam", a.guide_info.getmGuide_local_active());
        assertEquals("English,Vietnamese,French", a.guide_info.getmGuide_language());

        final UserInformationFragment info = tab(a, UserInformationFragment.class);
        // Waiting for a non-empty service list covers the information tab's own load, which runs
        // separately from the header's.
        waitFor(() -> info.mLvListService.getAdapter() != null && info.mLvListService.getAdapter().getCount() > 0);
        assertEquals("Hue-Vietnam|Da Nang-Vietnam|Hoi An-Vietnam", text(info.mLvListViewLocation_active.getAdapter()));
        assertEquals("English,Vietnamese,French", info.mTvUser_language.getText().toString());
        assertEquals("Airport pickup|City tours|Food & Restaurant", text(info.mLvListService.getAdapter()));
        assertEquals("Car|Motobike|Boat", text(info.mLvListTransportation.getAdapter()));
        assertEquals("GC-0451", info.mTvId_card.getText().toString());

        final UserPromotionFragment promotions = tab(a, UserPromotionFragment.class);
        waitFor(() -> promotions.mLvList_Guide_Promotion.getAdapter() != null);
        assertEquals("2/4/50|2/8/90|4/8/100", text(promotions.mLvList_Guide_Promotion.getAdapter()));

        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        final ReviewsGuideFragment reviews = tab(a, ReviewsGuideFragment.class);
        waitFor(() -> reviews.mLvList_Review_Guide.getAdapter().getCount() == 2);
        assertEquals("tom walker:4|anna berg:5", text(reviews.mLvList_Review_Guide.getAdapter()));

        final UserGalleryFragment gallery = tab(a, UserGalleryFragment.class);
        waitFor(() -> gallery.mGvList_Image.getAdapter() != null);
        String urls = text(gallery.mGvList_Image.getAdapter());
        // The local server's port is not fixed, so it is matched with \d+; the rest of each URL
        // and the order of the two images must match exactly.
        assertTrue(urls, urls.matches("http://127.0.0.1:\\d+/images/gallery-citadel.png\\|http://127.0.0.1:\\d+/images/gallery-river.png"));
    }

    @Test
    public void travelerBooksFromTheProfileAndAGuideCannot() throws Exception {
        // Signed in as a traveler, the booking button is visible and opens trip planning.
        signIn("anna@travelapp.example", "travel123");
        final GuideProfileActivity a = open("1");
        waitFor(() -> a.guide_info.getmGuide_Id() != null);
        View fab = a.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TripPLan.class.getName(), next.getComponent().getClassName());
        // The extras carry the guide id, the name in lower case and the rate as a bare number,
        // without the "$" and "/h" of the header.
        assertEquals("1", next.getStringExtra("guide_id"));
        assertEquals("nguyen van minh", next.getStringExtra("guide_full_name"));
        assertEquals("15", next.getStringExtra("guide_hourly_rate"));
    }

    @Test
    public void theButtonIsHiddenForAGuide() throws Exception {
        signIn("lan@travelapp.example", "guide123");
        // Signed in as a guide, the button is INVISIBLE rather than GONE, so it still takes its
        // space.
        assertEquals(View.INVISIBLE, open("1").findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void unknownUserIsReported() throws Exception {
        // No guide has id 999, so the load fails and the screen reports it with a toast instead of
        // filling the header.
        open("999");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Data of news retrieval failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideWithoutReviewsHasNoStars() throws Exception {
        // Guide 2 has no reviews and no slogan, so the stars read zero and the slogan is empty; a
        // fractional rate keeps its decimal, as in "$12.5/h".
        final GuideProfileActivity a = open("2");
        waitFor(() -> a.mTvUser_name.getText().length() > 0);
        assertEquals(0f, a.mRbRating_Guide.getRating(), 0.001);
        assertEquals("", a.mTvSologan.getText().toString());
        assertEquals("$12.5/h", a.mBtUser_cost.getText().toString());
    }

    @Test
    public void tabsLeftBeforeTheirLoadsEnd() throws Exception {
        // Every AsyncTask now queues in requests until runAll. The first runAll and idle finish
        // the guide load, which creates the tabs whose own loads are then queued.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        GuideProfileActivity a = open("1");
        requests.runAll();
        ShadowLooper.idleMainLooper();
        // Tabs 2 and 3 open, then give way to 0 and 1, which give way to 2 and 3, each before its load ends.
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        for (int item : new int[]{3, 0, 3}) {
            pager.setCurrentItem(item, false);
            ShadowLooper.idleMainLooper();
        }
        // The second runAll finishes loads whose tabs were paged away and back. The reviews must
        // still land in the live tab, and no progress dialog may be left showing.
        requests.runAll();
        ShadowLooper.idleMainLooper();
        assertEquals("tom walker:4|anna berg:5", text(tab(a, ReviewsGuideFragment.class).mLvList_Review_Guide.getAdapter()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void turnedWhileTheGuideLoads() throws Exception {
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        ActivityController<GuideProfileActivity> screen = Robolectric.buildActivity(GuideProfileActivity.class,
                new Intent().putExtra("user_id", "1")).setup();
        // recreate replaces the activity, as a rotation does, while the guide load is still
        // queued; after runAll the name must appear in the new instance that get returns.
        screen.recreate();
        requests.runAll();
        ShadowLooper.idleMainLooper();
        assertEquals("Nguyen Van Minh", screen.get().mTvUser_name.getText().toString());
    }

    @Test
    public void guideWithAnEmptyRatingHasNoStars() throws Exception {
        JSONObject reply;
        // The reply is fetched from the running server and only its rating is changed, so every
        // other field keeps its stored value. server.url is used as a prefix, so it must end with
        // a slash.
        try (InputStream in = new URL(System.getProperty("server.url") + "api/getUserInfo?user_id=1").openStream()) {
            reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        // An empty rating string must give zero stars without disturbing the rate shown beside
        // them.
        reply.getJSONObject("data").put("rating_star", "");
        // From here on the server returns this reply for every call the screen makes.
        answerEveryCallWith(reply.toString());
        final GuideProfileActivity a = open("1");
        waitFor(() -> a.mTvUser_name.getText().length() > 0);
        assertEquals(0f, a.mRbRating_Guide.getRating(), 0.001);
        assertEquals("$15/h", a.mBtUser_cost.getText().toString());
    }
}
