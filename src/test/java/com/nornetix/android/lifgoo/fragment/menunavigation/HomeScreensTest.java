/*
 * Robolectric tests drive the home screens against the server that ServerBackedTest provides: the
 * home page counts, best guides and news slots, switching fragments from the navigation menu,
 * guide search with sorting, the contact form's checks, the offline notice, and lifecycle handling
 * while background loads are still pending. Each test reaches the visible fragment through
 * shown(), which lets pending main-looper work run before reading the content frame. names() turns
 * a guide list into one comparable string. The lifecycle tests need a fixed order: holdTasks()
 * before the screen starts its loads, the lifecycle steps under test next, and release() last so
 * the results arrive afterwards.
 */
package com.nornetix.android.lifgoo.fragment.menunavigation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.ServerBackedTest;
import com.nornetix.android.lifgoo.home.Guide_Activity;
import com.nornetix.android.lifgoo.home.MainHomeActivity;
import com.nornetix.android.lifgoo.home.New_Tour_Activity;
import com.nornetix.android.lifgoo.home.TourDetailActivity;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.model.newtour.NewTour;
import com.nornetix.android.lifgoo.profile.GuideProfileActivity;
import com.nornetix.android.lifgoo.signin.Register_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends ServerBackedTest {

    /**
     * Idles the main looper first so that fragment transactions posted by a navigation action are
     * committed before the lookup; otherwise the frame could still hold the previous fragment.
     */
    private static Fragment shown(MainHomeActivity home) {
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }

    /**
     * Joins full names with "|" only between entries, so guides a, b and c give "a|b|c", and an
     * empty list gives "".
     */
    private static String names(java.util.List<Guide> guides) {
        StringBuilder sb = new StringBuilder();
        for (Guide g : guides) {
            sb.append(sb.length() > 0 ? "|" : "").append(g.getmGuide_Full_Name());
        }
        return sb.toString();
    }

    @Test
    public void homePageShowsCountsBestGuidesAndLatestNews() throws Exception {
        MainHomeActivity home = Robolectric.setupActivity(MainHomeActivity.class);
        final HomeFragment page = (HomeFragment) shown(home);
        // Checks one field from each part of the page that the assertions read, so the checks
        // below do not race the loads that fill them.
        waitFor(() -> page.mTvTravelers_value.getText().length() > 0 && page.mTvNews_tour_name_5.getText().length() > 0
                && page.bestguideItems.size() == 3);
        assertEquals("6", page.mTvNew_tour_value.getText().toString());
        assertEquals("3", page.mTvGuide_value.getText().toString());
        assertEquals("2", page.mTvTravelers_value.getText().toString());
        // The list holds the names in lower case, while the suggested-guide cards checked further
        // down show them capitalised.
        assertEquals("nguyen van minh|le van hoang|tran thi lan", names(page.bestguideItems));
        assertEquals("Hue-Vietnam,Da Nang-Vietnam,Hoi An-Vietnam", page.bestguideItems.get(0).getmGuide_local_active());
        assertEquals(3, page.mRecyclerView.getAdapter().getItemCount());
        assertEquals("Sapa Rice Terraces", page.mTvNews_tour_name_1.getText().toString());
        assertEquals("Hoi An Ancient Town", page.mTvNews_tour_name_5.getText().toString());
        assertEquals(View.VISIBLE, page.mBtFindGuide.getVisibility());
    }

    @Test
    public void bestGuideCardOpensTheGuideProfile() throws Exception {
        MainHomeActivity home = Robolectric.setupActivity(MainHomeActivity.class);
        final HomeFragment page = (HomeFragment) shown(home);
        waitFor(() -> page.mRecyclerView.getAdapter().getItemCount() == 3);
        RecyclerView.Adapter adapter = page.mRecyclerView.getAdapter();
        // Creates and binds a holder directly, so the test gets a clickable card for the first
        // guide without relying on the RecyclerView's layout.
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(page.mRecyclerView, 0);
        adapter.onBindViewHolder(card, 0);
        card.itemView.findViewById(R.id.btn_guide_cost).performClick();
        // Clicking the cost button on the card shows an AlertDialog, and only its positive button
        // goes on to open the profile; user_id "1" belongs to the first best guide.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GuideProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("user_id"));
    }

    @Test
    public void newsListOpensATourWithItsSuggestedGuides() throws Exception {
        MainHomeActivity home = Robolectric.setupActivity(MainHomeActivity.class);
        // Selecting a menu id swaps the fragment in the content frame; shown() then commits the
        // swap.
        home.mNavigationView.getMenu().performIdentifierAction(R.id.nav_news, 0);
        final NewsFragment news = (NewsFragment) shown(home);
        waitFor(() -> news.mLvList_New_Tour.getAdapter() != null && news.mLvList_New_Tour.getAdapter().getCount() == 6);
        home.mNavigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        final HomeFragment page = (HomeFragment) shown(home);
        waitFor(() -> page.mRecyclerView.getAdapter().getItemCount() > 0);
        home.mNavigationView.getMenu().performIdentifierAction(R.id.nav_find_guide, 0);
        home.mNavigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        // Going home, then to find guide, then home again yields the same HomeFragment instance,
        // so the fragments are kept and reused rather than rebuilt, and their adapters are filled
        // again.
        assertEquals(page, shown(home));
        waitFor(() -> page.mRecyclerView.getAdapter().getItemCount() > 0);
        assertEquals(3, page.mRecyclerView.getAdapter().getItemCount());
        home.mNavigationView.getMenu().performIdentifierAction(R.id.nav_news, 0);
        // The news fragment is reused in the same way, so its list can be checked without building
        // it again.
        assertEquals(news, shown(home));
        waitFor(() -> news.mLvList_New_Tour.getAdapter() != null);
        assertEquals(6, news.mLvList_New_Tour.getAdapter().getCount());
        ListView list = news.mLvList_New_Tour;
        assertEquals("Sapa Rice Terraces", ((NewTour) list.getItemAtPosition(0)).getmNew_Tour_name());
        // Index 5 is the position of "Imperial City" in the six-item list; clicking it sends
        // new_tour_id "1", so the id comes from the item's data, not from its position.
        int citadel = 5;
        assertEquals("Imperial City", ((NewTour) list.getItemAtPosition(citadel)).getmNew_Tour_name());
        list.performItemClick(null, citadel, citadel);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("new_tour_id"));

        // Builds the detail screen from the intent the click started, so it reads the same
        // new_tour_id extra.
        final TourDetailActivity detail = Robolectric.buildActivity(TourDetailActivity.class, open).setup().get();
        final RecyclerView suggested = detail.findViewById(R.id.hrlist_recycler_view);
        waitFor(() -> detail.mTvNewtourName.getText().length() > 0 && suggested.getAdapter().getItemCount() == 2);
        assertEquals("Hue-Vietnam", detail.mTvNewtourAddress.getText().toString());
        StringBuilder cards = new StringBuilder();
        // Binds one holder per suggested guide to read the names shown; each name is followed by
        // "|", which explains the trailing separator in the expected string.
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder card = suggested.getAdapter().onCreateViewHolder(suggested, 0);
            suggested.getAdapter().onBindViewHolder(card, i);
            cards.append(((TextView) card.itemView.findViewById(R.id.tv_guide_name)).getText()).append('|');
        }
        assertEquals("Nguyen Van Minh|Le Van Hoang|", cards.toString());
        // The "no suggested guide" notice stays invisible when suggestions exist.
        assertEquals(View.INVISIBLE, detail.mTvNoSuggestGuide.getVisibility());
    }

    @Test
    public void findingGuidesByPlaceListsOnlyThoseActiveThereSortedByPrice() throws Exception {
        // Registers a new guide account first so that the later price-only search can return it as
        // a third result.
        Register_Activity signUp = Robolectric.setupActivity(Register_Activity.class);
        signUp.fullname.setText("bao tran");
        signUp.username.setText("baotran");
        signUp.email.setText("bao@travelapp.example");
        signUp.password.setText("secret1");
        signUp.conpassword.setText("secret1");
        signUp.mRbGuide.performClick();
        signUp.mBtregister.performClick();
        // The AlertDialog shown after registration marks the call as finished before the home
        // screen starts.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        MainHomeActivity home = Robolectric.setupActivity(MainHomeActivity.class);
        ((HomeFragment) shown(home)).mBtFindGuide.performClick();
        // The find-guide button replaced the home fragment with the search form.
        FindGuideFragment form = (FindGuideFragment) shown(home);
        form.mEtPlace.setText("hue");
        form.mBtFind.performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        // With only the place filled in, the search intent carries a JSON object holding just that
        // key.
        assertEquals("{\"place\":\"hue\"}", search.getStringExtra("findGuideJSON"));

        final FindGuideResult result = Robolectric.buildActivity(FindGuideResult.class, search).setup().get();
        waitFor(() -> result.findGuideItems.size() == 2);
        assertEquals("nguyen van minh|le van hoang", names(result.findGuideItems));
        // Opening the filter action shows a popup whose second item is Price; choosing it reorders
        // findGuideItems in place, so the two guides swap places.
        result.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter_list_guide_result));
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem price = sort.getMenu().getItem(1);
        assertEquals("Price", price.getTitle());
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(price);
        assertEquals("le van hoang|nguyen van minh", names(result.findGuideItems));
        assertEquals(2, result.mLvListFindGuide.getAdapter().getCount());

        // The second search clears the place, sets an upper price of 15 and clicks Male, then
        // clicks the group's first child, so that last click decides which gender option is
        // selected.
        form.mEtPlace.setText("");
        form.mEtPriceTo.setText("15");
        form.mRbMale.performClick();
        ((RadioGroup) form.mRbMale.getParent()).getChildAt(0).performClick();
        form.mBtFind.performClick();
        final FindGuideResult cheap = Robolectric.buildActivity(FindGuideResult.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Three guides match, including the account registered at the start of this test.
        waitFor(() -> cheap.findGuideItems.size() == 3);
        assertEquals("nguyen van minh|tran thi lan|bao tran", names(cheap.findGuideItems));
    }

    @Test
    public void searchWithNoMatchSaysSo() throws Exception {
        // Starts the result screen directly with a place no guide covers, so the search finds
        // nothing.
        final FindGuideResult result = Robolectric.buildActivity(FindGuideResult.class,
                new Intent().putExtra("findGuideJSON", "{\"place\":\"Paris\"}")).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Can not find guide you need!", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        // Besides the dialog, the result text view is made visible when nothing matches.
        assertEquals(View.VISIBLE, result.mTvTextResult.getVisibility());
    }

    @Test
    public void contactFormChecksItsFields() {
        MainHomeActivity home = Robolectric.setupActivity(MainHomeActivity.class);
        home.mNavigationView.getMenu().performIdentifierAction(R.id.nav_contact, 0);
        ContactFragment contact = (ContactFragment) shown(home);
        // Every field except the full name is filled, so sending must flag only the name.
        contact.mEtPhoneNumber.setText("0905123456");
        contact.mEtEmail.setText("anna@travelapp.example");
        contact.mEtMessage.setText("Hello");
        contact.mBtSend.performClick();
        assertEquals(home.getString(R.string.contact_full_name_empty), String.valueOf(contact.mEtFullName.getError()));
        contact.mEtFullName.setText("Anna Berg");
        // An address without "@" must get the email error and no toast, which shows nothing was
        // sent.
        contact.mEtEmail.setText("anna.travelapp.example");
        contact.mBtSend.performClick();
        assertEquals(home.getString(R.string.email_error), String.valueOf(contact.mEtEmail.getError()));
        assertNull(ShadowToast.getTextOfLatestToast());
        contact.mEtEmail.setText("anna@travelapp.example");
        // With every field valid, sending shows the success toast and empties the message field.
        contact.mBtSend.performClick();
        assertEquals("Send message successfull", ShadowToast.getTextOfLatestToast());
        assertEquals("", contact.mEtMessage.getText().toString());
    }

    @Test
    public void offlineHomeShowsTheNoticeInsteadOfFetching() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the home page shows the notice
        // and leaves the guide count empty instead of fetching.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainHomeActivity home = Robolectric.setupActivity(MainHomeActivity.class);
        HomeFragment page = (HomeFragment) shown(home);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("Internet not available, Cross check your internet connectivity and try again",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        assertEquals("", page.mTvGuide_value.getText().toString());
    }

    @Test
    public void homePageWithFewerThanFiveNewsFillsOnlyThoseSlots() throws Exception {
        // A news template using %d for both id and name; two entries fill slots 1 and 2, and slot
        // 3 keeps its empty text.
        String item = "{\"id\":\"%d\",\"news_name\":\"Tour %d\",\"news_address\":\"Hue\",\"news_image\":\"http://127.0.0.1:1/n.png\","
                + "\"news_content\":\"c\",\"create_by\":\"Minh\",\"created_at\":\"2018\",\"updated_at\":\"2018\"}";
        answerEveryCallWith("{\"status\":\"200\",\"msg\":\"Get data of news successfully\",\"data\":["
                + String.format(item, 1, 1) + "," + String.format(item, 2, 2) + "]}");
        final HomeFragment page = (HomeFragment) shown(Robolectric.setupActivity(MainHomeActivity.class));
        waitFor(() -> page.mTvNews_tour_name_2.getText().length() > 0);
        assertEquals("Tour 2", page.mTvNews_tour_name_2.getText().toString());
        assertEquals("", page.mTvNews_tour_name_3.getText().toString());
    }

    /** Keeps the background tasks started from now on waiting until release(held). */
    private static PausedExecutorService holdTasks() {
        PausedExecutorService held = new PausedExecutorService();
        // Only AsyncTasks executed after this override go to the paused service; tasks started
        // earlier are not held.
        ShadowPausedAsyncTask.overrideExecutor(held);
        return held;
    }

    /** Runs the held tasks and delivers their results. */
    private static void release(PausedExecutorService held) {
        // Clears the override before running the held tasks, so tasks started by the delivered
        // results are not queued on the paused service; the looper idle then runs their
        // main-thread callbacks.
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.runAll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newsAnswerWithoutStatusClosesTheLoadingDialog() throws Exception {
        // The body has no status field; the loading dialog is captured while the load is held,
        // then release() must both dismiss it and show the failure toast.
        answerEveryCallWith("{\"error\":\"Server busy\"}");
        PausedExecutorService held = holdTasks();
        MainHomeActivity home = Robolectric.setupActivity(MainHomeActivity.class);
        home.mNavigationView.getMenu().performIdentifierAction(R.id.nav_news, 0);
        shown(home);
        Dialog loading = ShadowDialog.getLatestDialog();
        release(held);
        assertFalse(loading.isShowing());
        assertEquals("Data of news retrieval failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingHomeOrNewsWhileTheyLoadDoesNotCrash() throws Exception {
        PausedExecutorService held = holdTasks();
        MainHomeActivity home = Robolectric.setupActivity(MainHomeActivity.class);
        home.mNavigationView.getMenu().performIdentifierAction(R.id.nav_news, 0);
        NewsFragment news = (NewsFragment) shown(home);
        // A second activity opens news too; its loading dialog is the one captured, and it is
        // destroyed while its load is still held.
        ActivityController<MainHomeActivity> left = Robolectric.buildActivity(MainHomeActivity.class).setup();
        left.get().mNavigationView.getMenu().performIdentifierAction(R.id.nav_news, 0);
        shown(left.get());
        Dialog loading = ShadowDialog.getLatestDialog();
        left.pause().stop().destroy();
        // Delivering results to the destroyed activity must not crash, and the first activity's
        // news list must still get its six items.
        release(held);
        assertFalse(loading.isShowing());
        assertEquals(6, news.mLvList_New_Tour.getAdapter().getCount());
    }

    @Test
    public void leavingTourScreensClosesTheirDialogAndStopsTheSlides() throws Exception {
        PausedExecutorService held = holdTasks();
        ActivityController<New_Tour_Activity> tours = Robolectric.buildActivity(New_Tour_Activity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        tours.pause().stop().destroy();
        // Destroying the tour list closes its loading dialog at once, before any result arrives;
        // the held task is released only afterwards.
        assertFalse(loading.isShowing());
        release(held);

        ActivityController<TourDetailActivity> detail = Robolectric.buildActivity(TourDetailActivity.class,
                new Intent().putExtra("new_tour_id", "1")).setup();
        final TourDetailActivity screen = detail.get();
        // Waits until the slide pager has three pages, so any slide timer is already running
        // before the screen is destroyed.
        waitFor(() -> screen.viewPager.getAdapter().getCount() == 3);
        detail.pause().stop().destroy();
        int page = screen.viewPager.getCurrentItem();
        // Runs the main looper for about 2.5 s of real time after the destroy; any timer still
        // posting page changes in that window would move the pager away from the recorded page.
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(page, screen.viewPager.getCurrentItem());
    }

    @Test
    public void guideListsShowAccentedNamesAndDayCosts() throws Exception {
        Guide_Activity guides = Robolectric.setupActivity(Guide_Activity.class);
        // Builds the first row directly from the adapter; its cost button shows the guide's price
        // in the form "$10/h".
        View row = guides.mLvList_Guide.getAdapter().getView(0, null, guides.mLvList_Guide);
        assertEquals("$10/h", ((TextView) row.findViewById(R.id.btn_guide_cost)).getText().toString());

        // A one-guide search answer with accented name and places; the name must come through
        // unchanged, and the local_active array must be joined with commas and no spaces.
        answerEveryCallWith("{\"status\":\"200\",\"msg\":\"Search success!\",\"data\":[{\"user_id\":\"2\","
                + "\"full_name\":\"l\u00ea v\u0103n ho\u00e0ng\",\"avatar_url\":\"http://127.0.0.1:1/a.png\",\"rating_star\":\"4\","
                + "\"price\":\"20\",\"local_active\":[\"Hu\u1ebf-Vietnam\",\"H\u1ed9i An-Vietnam\"]}]}");
        final FindGuideResult result = Robolectric.buildActivity(FindGuideResult.class,
                new Intent().putExtra("findGuideJSON", "{\"place\":\"hue\"}")).setup().get();
        waitFor(() -> result.findGuideItems.size() == 1);
        assertEquals("l\u00ea v\u0103n ho\u00e0ng", names(result.findGuideItems));
        assertEquals("Hu\u1ebf-Vietnam,H\u1ed9i An-Vietnam", result.findGuideItems.get(0).getmGuide_local_active());
    }
}
