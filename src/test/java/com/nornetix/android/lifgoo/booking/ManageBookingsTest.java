/*
 * Exercises the booking list, booking detail, status changes, reviews and notifications as a
 * traveler and a guide signed in against the stub server, checking both the screens and the data
 * in server snapshots. Screens are opened the way the app opens them: fromProfile builds the list
 * and notification intents, and open taps a row and builds the detail from the started intent.
 * waitFor runs the main looper until background loads finish. Some tests open the same booking on
 * two screens so that one acts on a stale status and the server must refuse it. The last group
 * calls answerEveryCallWith after signing in, so every later call gets one canned answer, to check
 * error toasts, closed progress dialogs and UTF-8 text.
 */
package com.nornetix.android.lifgoo.booking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RatingBar;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.ServerBackedTest;
import com.nornetix.android.lifgoo.model.booking.Booking;
import com.nornetix.android.lifgoo.model.booking.BookingMessage;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.profile.NotificationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageBookingsTest extends ServerBackedTest {

    /** The screen as ProfileActivity's menu opens it. */
    private static Intent fromProfile(Guide login) {
        return new Intent().putExtra("user_id", login.getmGuide_Id()).putExtra("access_token", login.getAccess_token());
    }

    /**
     * Joins the rows as id:status separated by spaces in adapter order, e.g. "4:pending
     * 5:accepted", so one compare checks content and order.
     */
    private static String ids(ListAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Booking b = (Booking) adapter.getItem(i);
            sb.append(sb.length() > 0 ? " " : "").append(b.getmBooking_id()).append(':').append(b.getmStatus());
        }
        return sb.toString();
    }

    private static BookingActivity bookings(Guide login) throws Exception {
        final BookingActivity list = Robolectric.buildActivity(BookingActivity.class, fromProfile(login)).setup().get();
        // The load runs in the background; waiting for at least one row means this helper times
        // out after 10 s for a user with no bookings.
        waitFor(() -> list.mLvListview_booking.getAdapter() != null && list.mLvListview_booking.getAdapter().getCount() > 0);
        return list;
    }

    /** Opens a booking by tapping its row in the booking list, as the traveler or guide does. */
    private static BookingDetailActivity open(Guide login, String bookingId) throws Exception {
        BookingActivity list = bookings(login);
        ListView rows = list.mLvListview_booking;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((Booking) rows.getAdapter().getItem(i)).getmBooking_id().equals(bookingId)) {
                // A fresh row view from getView is used and its inner layout clicked, as the user
                // taps it; if no row matches, nothing is started and the next line gets no intent.
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.layout_booking_item).performClick();
            }
        }
        final BookingDetailActivity detail = Robolectric.buildActivity(BookingDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Waits until the status is shown and the message list has an adapter, so asserts don't
        // race the loads.
        waitFor(() -> detail.mTvStatus.getText().length() > 0 && detail.mLvListview_booking_message.getAdapter() != null);
        return detail;
    }

    /** Waits for the toast with that text. */
    private static void toast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast keeps a later wait for the same text from passing on this one.
        ShadowToast.reset();
    }

    private JSONObject booking(int id) throws Exception {
        // Takes a fresh snapshot on each pass; returns null when no booking has that id.
        for (int i = 0; i < server.snapshot().getJSONArray("bookings").length(); i++) {
            JSONObject b = server.snapshot().getJSONArray("bookings").getJSONObject(i);
            if (b.getInt("booking_id") == id) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void travelerAndGuideListTheirBookingsAndFilterByStatus() throws Exception {
        BookingActivity traveler = bookings(signIn("anna@travelapp.example", "travel123"));
        // Four statuses appear in one list; bookings 4 and 1 appear again in the guide's list, so
        // both users share them.
        assertEquals("4:pending 5:accepted 7:canceled 8:finished 1:finished", ids(traveler.mLvListview_booking.getAdapter()));
        traveler.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter_list));
        PopupMenu filter = ShadowPopupMenu.getLatestPopupMenu();
        // Position 5 of the filter menu; the title check confirms that index picks Finished.
        MenuItem finished = filter.getMenu().getItem(5);
        assertEquals("Finished", finished.getTitle());
        shadowOf(filter).getOnMenuItemClickListener().onMenuItemClick(finished);
        // Filtering keeps only finished rows and their order.
        assertEquals("8:finished 1:finished", ids(traveler.mLvListview_booking.getAdapter()));

        BookingActivity guide = bookings(signIn("minh@travelapp.example", "guide123"));
        assertEquals("9:pending 4:pending 6:declined 2:finished 1:finished", ids(guide.mLvListview_booking.getAdapter()));
    }

    @Test
    public void detailShowsDatesAndMessagesAndSendsOne() throws Exception {
        final BookingDetailActivity detail = open(signIn("anna@travelapp.example", "travel123"), "4");
        assertEquals("nguyen van minh", detail.mTvUsername_content.getText().toString());
        assertEquals("pending", detail.mTvStatus.getText().toString());
        assertEquals(2, detail.mLvListview_booking_dates.getAdapter().getCount());
        assertEquals(2, detail.mLvListview_booking_message.getAdapter().getCount());
        // The traveler sees cancel on a pending booking.
        assertEquals(View.VISIBLE, detail.mBtCancel.getVisibility());

        detail.mEtmessage.setText("Can we add a third day?");
        detail.findViewById(R.id.send_button).performClick();
        // After the success toast the list shows three messages.
        toast("Send message booking successfully");
        assertEquals(3, detail.mLvListview_booking_message.getAdapter().getCount());
        // The new message is expected at index 3 of the server's messages, addressed to the guide,
        // user 1.
        JSONObject sent = server.snapshot().getJSONArray("messages").getJSONObject(3);
        assertEquals("Can we add a third day?", sent.getString("content"));
        assertEquals(1, sent.getInt("receiver_id"));
    }

    @Test
    public void guideAcceptsOneAndDeclinesAnotherWithAReason() throws Exception {
        Guide minh = signIn("minh@travelapp.example", "guide123");
        BookingDetailActivity first = open(minh, "4");
        first.mBtAccept.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accept asks for confirmation first; the status change is checked in the server data, not
        // on screen.
        toast("Booking status changed!");
        assertEquals("accepted", booking(4).getString("status"));

        BookingDetailActivity second = open(minh, "9");
        // For the guide the same button reads decline, and declining asks for a reason in a popup
        // instead of a yes/no dialog.
        assertEquals("decline", second.mBtCancel.getText().toString());
        second.mBtCancel.performClick();
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.popup_send_decline_booking_et_reason_content)).setText("Fully booked that day");
        reason.findViewById(R.id.btn_ok).performClick();
        toast("Booking status changed!");
        assertEquals("declined", booking(9).getString("status"));
        // The reason is stored with the booking as status_message.
        assertEquals("Fully booked that day", booking(9).getString("status_message"));
        JSONObject told = server.snapshot().getJSONArray("notifications").getJSONObject(5);
        // The notification expected at index 5 goes to user 4, not to the guide who declined.
        assertEquals(4, told.getInt("receiver_id"));
    }

    @Test
    public void travelerCancelsAPendingBooking() throws Exception {
        BookingDetailActivity detail = open(signIn("anna@travelapp.example", "travel123"), "4");
        // For the traveler the button reads cancel and a yes/no dialog confirms it.
        assertEquals("cancel", detail.mBtCancel.getText().toString());
        detail.mBtCancel.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("Booking status changed!");
        assertEquals("canceled", booking(4).getString("status"));
    }

    @Test
    public void statusChangeRefusedByTheServer() throws Exception {
        Guide minh = signIn("minh@travelapp.example", "guide123");
        // Two screens load booking 9 while it is pending; after fresh accepts, stale still offers
        // accept.
        BookingDetailActivity stale = open(minh, "9");
        BookingDetailActivity fresh = open(minh, "9");
        fresh.mBtAccept.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("Booking status changed!");
        stale.mBtAccept.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second accept is refused by the server and the stored status stays accepted.
        toast("Can not change booking status!");
        assertEquals("accepted", booking(9).getString("status"));
    }

    private static AlertDialog reviewPopup(BookingDetailActivity detail, float stars, String text) {
        detail.mIbsendReview.performClick();
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        // With stars 0 the rating bar is left as the popup shows it, to test the missing-rating
        // toast.
        if (stars > 0) {
            ((RatingBar) popup.findViewById(R.id.ratingBar)).setRating(stars);
        }
        ((EditText) popup.findViewById(R.id.popup_review_guide_et_content)).setText(text);
        popup.findViewById(R.id.btn_ok).performClick();
        return popup;
    }

    @Test
    public void travelerReviewsAFinishedBookingOnce() throws Exception {
        Guide anna = signIn("anna@travelapp.example", "travel123");
        final BookingDetailActivity detail = open(anna, "8");
        // The review button only becomes visible after the finished booking has loaded.
        waitFor(() -> detail.mIbsendReview.getVisibility() == View.VISIBLE);
        reviewPopup(detail, 0, "Great morning");
        toast("Please rating star");
        reviewPopup(detail, 4, "Great morning");
        toast("Review success!");
        // After a success the button is hidden with INVISIBLE, keeping its space.
        assertEquals(View.INVISIBLE, detail.mIbsendReview.getVisibility());
        assertEquals(3.5, reviewMean(5), 0.001);

        // performClick still fires on an invisible view, so this third try runs the send path;
        // Review failed! and four stored reviews show it was not added.
        reviewPopup(detail, 5, "Again");
        toast("Review failed!");
        assertEquals(4, server.snapshot().getJSONArray("reviews").length());
    }

    private double reviewMean(int guide) throws Exception {
        double sum = 0;
        int n = 0;
        for (int i = 0; i < server.snapshot().getJSONArray("reviews").length(); i++) {
            JSONObject r = server.snapshot().getJSONArray("reviews").getJSONObject(i);
            if (r.getInt("guide_id") == guide) {
                sum += r.getDouble("rating_star");
                n++;
            }
        }
        // With no review for the guide, n stays 0 and 0.0 / 0 gives NaN rather than an exception.
        return sum / n;
    }

    @Test
    public void notificationsListedOneOpenedTwoDeleted() throws Exception {
        Guide anna = signIn("anna@travelapp.example", "travel123");
        final NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, fromProfile(anna)).setup().get();
        // The screen is expected to load two notifications for anna.
        waitFor(() -> screen.notification_list.size() == 2);
        assertEquals("New message from nguyen van minh", screen.notification_list.get(0).getmMessage());
        ListView rows = screen.mLvListview_notification;
        // Runs the layout pass so the rows exist as children with real sizes.
        ShadowLooper.idleMainLooper();
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            // Each row must have height and lie inside the list's bounds, so both rows are shown
            // without scrolling.
            assertTrue(row.getHeight() > 0 && row.getTop() >= 0 && row.getBottom() <= rows.getHeight());
        }
        View first = rows.getAdapter().getView(0, null, rows);
        // Tapping the row's layout opens the booking the notification is about.
        first.findViewById(R.id.layout_notification_item).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookingDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("booking_id"));

        ((CheckBox) first.findViewById(R.id.check_box)).setChecked(true);
        ((CheckBox) rows.getAdapter().getView(1, null, rows).findViewById(R.id.check_box)).setChecked(true);
        // Both boxes are ticked on views from getView, then the delete action removes the checked
        // notifications.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_notice));
        waitFor(() -> screen.notification_list.isEmpty());
        for (int i = 0; i < server.snapshot().getJSONArray("notifications").length(); i++) {
            // No notification addressed to user 3 may remain on the server.
            assertFalse(server.snapshot().getJSONArray("notifications").getJSONObject(i).getInt("receiver_id") == 3);
        }
    }

    /** Whether a dialog shown after the first {@code from} ones is still up. */
    private static boolean dialogUpSince(int from) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // ShadowDialog keeps shown dialogs in order, so indexes from the count taken before the
        // action cover only dialogs that action showed.
        for (int i = from; i < shown.size(); i++) {
            if (shown.get(i).isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bookingListAnswerWithAnotherMsgEndsTheWait() throws Exception {
        Guide anna = signIn("anna@travelapp.example", "travel123");
        // Set after signIn so the login itself still reaches the stub server; from then on every
        // call gets this answer.
        answerEveryCallWith("{\"status\":false,\"msg\":\"Booking not found!\"}");
        final int from = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(BookingActivity.class, fromProfile(anna)).setup();
        toast("Get User Booking Fail");
        // The progress dialog must close even though the msg is not the one the screen looks for.
        waitFor(() -> !dialogUpSince(from));
    }

    @Test
    public void enterOnABookingRowOpensThatBooking() throws Exception {
        BookingActivity list = bookings(signIn("anna@travelapp.example", "travel123"));
        list.getWindow().getDecorView().requestFocus();
        list.mLvListview_booking.requestFocus();
        // Enter on the focused list picks the first row, booking 4, and opens
        // BookingUserDetailActivity, not the BookingDetailActivity a tap on the row layout opens.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(BookingUserDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("booking_id"));
        assertEquals("pending", opened.getStringExtra("status"));
    }

    /** A booking detail with accented names and places, whose data is no review list. */
    private static final String DETAIL_ANSWER = "{\"status\":true,\"msg\":\"Get data success!\",\"data\":{\"booking_id\":4,"
            + "\"traveler_user_id\":3,\"traveler_full_name\":\"anna berg\",\"guide_user_id\":1,"
            + "\"guide_full_name\":\"Nguy\u1ec5n V\u0103n Minh\",\"booking_dates\":{\"2099-01-02\":[\"8\",\"9\"]},"
            + "\"number_of_people\":2,\"total_days\":1,\"total_hours\":2,\"total_price\":30,\"country\":\"Vi\u1ec7t Nam\","
            + "\"city\":\"Hu\u1ebf\",\"pickup_place\":\"Ga Hu\u1ebf\",\"destination\":\"\u0110\u1ea1i N\u1ed9i\",\"status\":\"pending\"}}";

    @Test
    public void accentedDetailReadsAsUtf8AndAReviewAnswerWithoutListEndsTheWait() throws Exception {
        signIn("anna@travelapp.example", "travel123");
        // Every call gets DETAIL_ANSWER, so the detail load succeeds while any call that expects a
        // list in data gets this booking object instead.
        answerEveryCallWith(DETAIL_ANSWER);
        final int from = ShadowDialog.getShownDialogs().size();
        Intent open = new Intent().putExtra("user_id", "3").putExtra("booking_id", "4").putExtra("status", "pending");
        final BookingDetailActivity detail = Robolectric.buildActivity(BookingDetailActivity.class, open).setup().get();
        // The failed review load is reported by this toast, and afterwards no dialog shown by the
        // screen stays up.
        toast("Data of news retrieval failed!");
        waitFor(() -> !dialogUpSince(from));
        // The accented names compare equal only if the answer is read as UTF-8, which
        // answerEveryCallWith sends.
        assertEquals("Nguy\u1ec5n V\u0103n Minh", detail.mTvUsername_content.getText().toString());
        assertEquals("Hu\u1ebf", detail.mTvCity.getText().toString());

        // The traveler's detail screen is fed the same intent and answer.
        final BookingUserDetailActivity traveler = Robolectric.buildActivity(BookingUserDetailActivity.class, open).setup().get();
        waitFor(() -> traveler.mTvCity.getText().length() > 0);
        assertEquals("Hu\u1ebf", traveler.mTvCity.getText().toString());
        assertEquals("\u0110\u1ea1i N\u1ed9i", traveler.mTvdestination.getText().toString());
    }

    @Test
    public void accentedMessagesReadAsUtf8() throws Exception {
        signIn("anna@travelapp.example", "travel123");
        answerEveryCallWith("{\"status\":true,\"msg\":\"Get data success\",\"data\":[{\"message_id\":1,\"user_id\":1,"
                + "\"full_name\":\"Nguy\u1ec5n V\u0103n Minh\",\"avatar_url\":\"a.png\",\"message\":\"Ch\u00e0o b\u1ea1n\","
                + "\"created_at\":{\"date\":\"2099-01-01 08:00:00.000000\"}}]}");
        Intent open = new Intent().putExtra("user_id", "3").putExtra("booking_id", "4").putExtra("status", "pending");
        final BookingUserDetailActivity traveler = Robolectric.buildActivity(BookingUserDetailActivity.class, open).setup().get();
        final BookingDetailActivity detail = Robolectric.buildActivity(BookingDetailActivity.class, open).setup().get();
        // Both screens load the same canned message list.
        waitFor(() -> traveler.mLvListview_booking_message.getAdapter() != null
                && detail.mLvListview_booking_message.getAdapter() != null);
        for (ListView messages : new ListView[]{traveler.mLvListview_booking_message, detail.mLvListview_booking_message}) {
            BookingMessage first = (BookingMessage) messages.getAdapter().getItem(0);
            // Each screen's first message keeps its text and sender name intact.
            assertEquals("Ch\u00e0o b\u1ea1n", first.getMessage());
            assertEquals("Nguy\u1ec5n V\u0103n Minh", first.getUser_name());
        }
    }

    @Test
    public void reviewAnswerWithAnotherMsgEndsTheWait() throws Exception {
        final BookingDetailActivity detail = open(signIn("anna@travelapp.example", "travel123"), "8");
        waitFor(() -> detail.mIbsendReview.getVisibility() == View.VISIBLE);
        // Set only after the detail has loaded from the stub, so just the review call gets the
        // refusal.
        answerEveryCallWith("{\"status\":false,\"msg\":\"Token invalid!\"}");
        final int from = ShadowDialog.getShownDialogs().size();
        reviewPopup(detail, 4, "Great morning");
        // The refusal's own msg is not what is shown; the screen's fixed fail text is.
        toast("send review Fail");
        waitFor(() -> !dialogUpSince(from));
    }

    @Test
    public void messageRefusedByTheServerIsReported() throws Exception {
        Guide anna = signIn("anna@travelapp.example", "travel123");
        BookingDetailActivity stale = open(anna, "4");
        BookingDetailActivity fresh = open(anna, "4");
        // fresh cancels booking 4 first, so stale sends its message to a booking that is no longer
        // pending.
        fresh.mBtCancel.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("Booking status changed!");
        stale.mEtmessage.setText("See you at the station");
        stale.findViewById(R.id.send_button).performClick();
        toast("Send message booking fail");
        // A refused message is not added to the list.
        assertEquals(2, stale.mLvListview_booking_message.getAdapter().getCount());
    }

    @Test
    public void notificationPickedInTheListOpensItsBooking() throws Exception {
        Guide anna = signIn("anna@travelapp.example", "travel123");
        final NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, fromProfile(anna)).setup().get();
        waitFor(() -> screen.notification_list.size() == 2);
        ListView rows = screen.mLvListview_notification;
        // Picks row 1 through the list's own item click, which opens booking 5.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookingDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("booking_id"));
    }
}
