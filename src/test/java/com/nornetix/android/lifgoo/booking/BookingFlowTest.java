/*
 * Drives a booking through TripPLan, Contact and Confirm against the stub server started by
 * ServerBackedTest, building each next screen from the intent the previous one started. It then
 * reads the stored booking and notification from a server snapshot. Other tests check the refusals
 * on each screen and that Confirm's previous step hands every extra back to Contact. openTripPlan
 * and fullIntent supply the extras a screen expects when it is opened directly rather than through
 * the flow, and addDay works the two dialogs TripPLan shows for one day.
 */
package com.nornetix.android.lifgoo.booking;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.ServerBackedTest;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.model.TripsDateTime;
import com.nornetix.android.lifgoo.model.guide.Guide;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingFlowTest extends ServerBackedTest {

    /** TripPLan as the best-guide card opens it. */
    private TripPLan openTripPlan() {
        Intent i = new Intent().putExtra("guide_id", "1").putExtra("guide_full_name", "nguyen van minh")
                .putExtra("guide_hourly_rate", "15");
        // setup runs the activity through create, start and resume so its views and listeners
        // exist before fields are filled.
        return Robolectric.buildActivity(TripPLan.class, i).setup().get();
    }

    private void fillPlace(TripPLan plan, String persons) {
        plan.mEtCity.setText("Hue");
        plan.mEtCountry.setText("Vietnam");
        plan.mEtNumber_of_person.setText(persons);
        plan.mEtDestination.setText("Imperial City");
        plan.mEtPickup_placement.setText("Hue station");
    }

    /** Picks the day in the date dialog, then ticks the hours in the hour dialog. */
    private void addDay(TripPLan plan, int year, int month, int day, int... hours) {
        plan.mBtnAddTripDate.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so month 0 is January and the stored date key
        // becomes 2027/01/15.
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper show the hour dialog that follows the date choice before it is
        // fetched.
        ShadowLooper.idleMainLooper();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int h : hours) {
            // Each hour is clicked by list position; the stored booking keeps positions 7, 8, 9 as
            // the strings "7", "8", "9", so position equals the hour.
            choose.getListView().performItemClick(null, h, h);
        }
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent fullIntent() {
        ArrayList<TripsDateTime> days = new ArrayList<>();
        days.add(new TripsDateTime("2027/01/15", "3", "07:00 08:00 09:00"));
        // Twelve extras in all, the count confirmPreviousCarriesEveryExtraBack expects back; the
        // day's three fields come out as date, trip time and chosen hours.
        return new Intent().putExtra("guide_id", "1").putExtra("guide_full_name", "nguyen van minh")
                .putExtra("guide_hourly_rate", "15").putExtra("city", "Hue").putExtra("country", "Vietnam")
                .putExtra("number_of_person", "2").putExtra("destination", "Imperial City")
                .putExtra("pickup_placement", "Hue station").putExtra("trip_date_time_list", days)
                .putExtra("email", "anna@travelapp.example").putExtra("phone", "0905123456")
                .putExtra("message", "See you there");
    }

    @Test
    public void travelerBooksAGuide() throws Exception {
        // Signs in so the stored login carries a token the server accepts.
        signIn("anna@travelapp.example", "travel123");
        TripPLan plan = openTripPlan();
        fillPlace(plan, "2");
        // Three hours on the 15th and one on the 16th give 4 hours in 2 days, one list row per
        // day.
        addDay(plan, 2027, 0, 15, 7, 8, 9);
        addDay(plan, 2027, 0, 16, 10);
        assertEquals(2, plan.mLvTrip_date_time.getAdapter().getCount());
        plan.mBtnNextStep.performClick();

        Contact contact = Robolectric.buildActivity(Contact.class, shadowOf(plan).getNextStartedActivity()).setup().get();
        contact.mEtTraveler_email.setText("anna@travelapp.example");
        contact.mEtTraveler_phone_number.setText("0905123456");
        contact.mEtTraveler_message.setText("See you there");
        contact.mBtnNextStep.performClick();

        final Confirm confirm = Robolectric.buildActivity(Confirm.class, shadowOf(contact).getNextStartedActivity()).setup().get();
        assertEquals("4 hours in 2 days for 2 people", ((TextView) confirm.findViewById(R.id.tv_total_time)).getText().toString());
        // Matches 4 hours × hourly rate 15 × 2 people = 120.
        assertEquals("120.0", ((TextView) confirm.findViewById(R.id.tv_total_price)).getText().toString());
        confirm.mBtnBook.performClick();
        // The booking is sent in the background, so the toast only appears after the looper has
        // run.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Booking success!", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());

        // The new booking is taken as the last one in the array.
        JSONArray bookings = server.snapshot().getJSONArray("bookings");
        JSONObject booking = bookings.getJSONObject(bookings.length() - 1);
        assertEquals("pending", booking.getString("status"));
        assertEquals(1, booking.getInt("guide_user_id"));
        assertEquals(3, booking.getInt("traveler_user_id"));
        assertEquals(2, booking.getInt("number_of_people"));
        // Hours are stored per date as arrays of hour strings, keyed by the date in year/month/day
        // form.
        assertEquals("[\"7\",\"8\",\"9\"]", booking.getJSONObject("booking_dates").getJSONArray("2027/01/15").toString());
        assertEquals("[\"10\"]", booking.getJSONObject("booking_dates").getJSONArray("2027/01/16").toString());
        assertEquals(4, booking.getInt("total_hours"));
        assertEquals(120.0, booking.getDouble("total_price"), 0.001);
        assertEquals("Hue station", booking.getString("pickup_place"));
        assertEquals("See you there", booking.getString("message"));
        JSONArray notifications = server.snapshot().getJSONArray("notifications");
        JSONObject notification = notifications.getJSONObject(notifications.length() - 1);
        assertEquals(1, notification.getInt("receiver_id"));
        // The guide, user 1, is told of exactly this booking.
        assertEquals(booking.getInt("booking_id"), notification.getInt("booking_id"));
    }

    @Test
    public void tripPlanRefusesBadPersonsAndATripWithoutDays() {
        TripPLan plan = openTripPlan();
        // Each value is refused on its own: a day is added every pass, so the error can only come
        // from the persons field.
        for (String persons : new String[]{"", "two", "0"}) {
            fillPlace(plan, persons);
            addDay(plan, 2027, 0, 15, 7);
            plan.mBtnNextStep.performClick();
            assertTrue(persons, plan.mEtNumber_of_person.getError() != null);
        }
        fillPlace(plan, "2");
        // Emptying the day list directly leaves valid persons, so the toast tests the missing-day
        // rule alone.
        plan.trip_date_time_list.clear();
        plan.mBtnNextStep.performClick();
        assertEquals("Please add a day to your trip", ShadowToast.getTextOfLatestToast());
        // Neither refusal may start Contact.
        assertNull(shadowOf(plan).getNextStartedActivity());
    }

    @Test
    public void contactChecksTheEmail() {
        Contact contact = Robolectric.buildActivity(Contact.class, fullIntent()).setup().get();
        contact.mEtTraveler_email.setText("");
        contact.mBtnNextStep.performClick();
        // getError returns a CharSequence, possibly null; String.valueOf turns a missing error
        // into the text null so the compare fails with a readable value.
        assertEquals("Email is not empty", String.valueOf(contact.mEtTraveler_email.getError()));
        contact.mEtTraveler_email.setText("anna.travelapp.example");
        contact.mBtnNextStep.performClick();
        assertEquals(contact.getString(R.string.email_error), String.valueOf(contact.mEtTraveler_email.getError()));
        // Neither empty nor malformed email may move on to Confirm.
        assertNull(shadowOf(contact).getNextStartedActivity());
    }

    @Test
    public void confirmPreviousCarriesEveryExtraBack() {
        Confirm confirm = Robolectric.buildActivity(Confirm.class, fullIntent()).setup().get();
        confirm.mBtnPrevStep.performClick();
        Intent back = shadowOf(confirm).getNextStartedActivity();
        assertEquals(Contact.class.getName(), back.getComponent().getClassName());
        Intent sent = fullIntent();
        // Every extra sent in, and no more, must come back.
        assertEquals(12, back.getExtras().size());
        for (String key : sent.getExtras().keySet()) {
            if (!key.equals("trip_date_time_list")) {
                // String extras are compared one by one; the day list is serializable and is
                // checked through its first entry below.
                assertEquals(key, sent.getStringExtra(key), back.getStringExtra(key));
            }
        }
        TripsDateTime day = ((ArrayList<TripsDateTime>) back.getSerializableExtra("trip_date_time_list")).get(0);
        assertEquals("2027/01/15 3 07:00 08:00 09:00", day.getTrip_date() + " " + day.getTrip_time() + " " + day.getTime_choose());

        Contact contact = Robolectric.buildActivity(Contact.class, back).setup().get();
        // Contact rebuilt from that intent refills the three fields the traveler typed.
        assertEquals("anna@travelapp.example", contact.mEtTraveler_email.getText().toString());
        assertEquals("0905123456", contact.mEtTraveler_phone_number.getText().toString());
        assertEquals("See you there", contact.mEtTraveler_message.getText().toString());
    }

    @Test
    public void bookingWithAnUnknownTokenIsRefused() throws Exception {
        // The activity is built only as a Context for the database; no signIn runs, so the stored
        // token is one the server does not know.
        new LifgooDB(Robolectric.setupActivity(TripPLan.class)).addUserLogin(new Guide("1", "3", "annatravel",
                "travel123", "anna@travelapp.example", "anna berg", "null", "0", "not-a-token", "", ""));
        int before = server.snapshot().getJSONArray("bookings").length();
        Confirm confirm = Robolectric.buildActivity(Confirm.class, fullIntent()).setup().get();
        confirm.mBtnBook.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Token invalid!", ShadowToast.getTextOfLatestToast());
        // On refusal Confirm stays open and the server's bookings count is unchanged.
        assertFalse(confirm.isFinishing());
        assertEquals(before, server.snapshot().getJSONArray("bookings").length());
    }
}
