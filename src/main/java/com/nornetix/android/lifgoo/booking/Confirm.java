/*
 * Shows the finished booking read from the intent extras, with totals of hours, days, people and
 * price and the list of trip days, then posts it to api/createBooking. onCreate fills every field
 * from the extras before any click can happen. The Book button shows a blocking progress dialog
 * and runs CreateBooking with the logged-in user's access token; its onPostExecute dismisses that
 * dialog and closes the screen on success. The previous-step button sends the same extras back to
 * Contact.
 */
package com.nornetix.android.lifgoo.booking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.anton46.stepsview.StepsView;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.booking.TripDateAdapter;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.model.TripsDateTime;
import com.nornetix.android.lifgoo.util.Utility;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last booking step. It shows the whole booking and sends it to the guide.
 */
public class Confirm extends AppCompatActivity {
    /**
     * Each is read from the extra of the same meaning in onCreate, except guide_name, which comes
     * from "guide_full_name".
     */
    public String guide_id, guide_name, guide_hourly_rate, city, country, number_of_person, destination,
            pickup_placement, email, phone, message;
    public ArrayList<TripsDateTime> trip_date_time_list;

    private final String labels[] = {"Trip Plan", "Contact", "Confirm"};
    public StepsView mStStepsview;
    public ListView mLvTrip_date_time;
    public Button mBtnPrevStep, mBtnBook;
    public ProgressDialog progressDialog;

    /**
     * Set once in onCreate: hour sums every day's trip_time, day counts the days, and price is
     * derived from both.
     */
    public int hour = 0;
    public int people = 0;
    public int day = 0;
    public float price = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_confirm);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_booking_guide);
        toolbar.setTitle("Booking Guide");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent i = getIntent();
        guide_id = i.getStringExtra("guide_id");
        guide_name = i.getStringExtra("guide_full_name");
        guide_hourly_rate = i.getStringExtra("guide_hourly_rate");
        city = i.getStringExtra("city");
        country = i.getStringExtra("country");
        number_of_person = i.getStringExtra("number_of_person");
        destination = i.getStringExtra("destination");
        pickup_placement = i.getStringExtra("pickup_placement");
        trip_date_time_list = (ArrayList<TripsDateTime>) i.getSerializableExtra("trip_date_time_list");
        email = i.getStringExtra("email");
        phone = i.getStringExtra("phone");
        message = i.getStringExtra("message");

        // The totals are worked out as Contact works them out.
        day = trip_date_time_list.size();
        // trip_time holds a day's number of hours as text, so two days of "3" and "2" give hour 5;
        // text that is not a whole number makes parseInt throw NumberFormatException.
        for (int j = 0; j < trip_date_time_list.size(); j++) {
            hour += Integer.parseInt(trip_date_time_list.get(j).getTrip_time());
        }
        people = Integer.parseInt(number_of_person);
        // Hours times people times the hourly rate: 5 hours, 2 people and a rate of "10" give
        // 100.0, which Float.toString shows as "100.0".
        price = hour * people * Float.parseFloat(guide_hourly_rate);

        ((TextView) findViewById(R.id.tv_guide_name)).setText(guide_name);
        ((TextView) findViewById(R.id.tv_guide_hourly_rate)).setText(guide_hourly_rate + "$/h");
        ((TextView) findViewById(R.id.tv_place)).setText(city + ", " + country);
        ((TextView) findViewById(R.id.tv_destination)).setText(destination);
        ((TextView) findViewById(R.id.tv_pickup_placement)).setText(pickup_placement);
        ((TextView) findViewById(R.id.tv_number_of_person)).setText(number_of_person);
        ((TextView) findViewById(R.id.tv_total_time)).setText(Integer.toString(hour) + " hours in " + Integer.toString(day) + " days for " + Integer.toString(people) + " people");
        ((TextView) findViewById(R.id.tv_total_price)).setText(Float.toString(price));
        ((TextView) findViewById(R.id.tv_email)).setText(email);
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        ((TextView) findViewById(R.id.tv_message)).setText(message);

        mLvTrip_date_time = (ListView) findViewById(R.id.lv_trip_date_time);
        mLvTrip_date_time.setAdapter(new TripDateAdapter(this, trip_date_time_list));
        // The height is set after the adapter, since it is derived from the rows the adapter
        // supplies.
        Utility.setListViewHeightBasedOnItems(mLvTrip_date_time);

        mStStepsview = (StepsView) findViewById(R.id.stepsView);
        // Position 2 marks the third label, "Confirm", as the current step.
        mStStepsview
                .setCompletedPosition(2)
                .setLabels(labels)
                .setBarColorIndicator(getResources().getColor(R.color.material_grey_600))
                .setProgressColorIndicator(getResources().getColor(R.color.md_blue_500))
                .setLabelColorIndicator(getResources().getColor(R.color.md_blue_500))
                .drawView();

        mBtnPrevStep = (Button) findViewById(R.id.btn_prev_step);
        mBtnPrevStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Confirm.this, Contact.class);
                // Every extra this screen received, trip days included, goes back to Contact;
                // finish removes this screen so it is not left under Contact.
                i.putExtras(getIntent());
                startActivity(i);
                finish();
            }
        });

        mBtnBook = (Button) findViewById(R.id.btn_book);
        mBtnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
                // dismisses it; it is kept in a field because CreateBooking reads it there.
                progressDialog = new ProgressDialog(Confirm.this);
                progressDialog.setMessage("Loading.....");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The access token is read on the main thread from the stored login and passed as
                // the task's only parameter.
                new CreateBooking().execute(new LifgooDB(Confirm.this).getUserInUserLogin().getAccess_token());
            }
        });
    }

    /**
     * The trip days as the server keeps them: each date with the ids of its hours, "7" being the
     * hour from 07:00, read back from the "07:00 08:00" text the day was chosen with.
     */
    public static String getBookingDates(ArrayList<TripsDateTime> days) throws JSONException {
        JSONObject dates = new JSONObject();
        for (TripsDateTime trip : days) {
            JSONArray hours = new JSONArray();
            for (String label : trip.getTime_choose().split(" ")) {
                // Splitting "07:00 08:00" on spaces gives "07:00" and "08:00"; parsing their first
                // two characters drops the leading zero, so the day's hours become ["7","8"]. A
                // label that does not start with two digits throws NumberFormatException.
                hours.put(Integer.toString(Integer.parseInt(label.substring(0, 2))));
            }
            // The date is the key, so if a date were in the list twice only its last hours would
            // be kept.
            dates.put(trip.getTrip_date(), hours);
        }
        return dates.toString();
    }

    /**
     * Sends the booking off the main thread; doInBackground returns the response body or an
     * "Exception: " text, and onPostExecute acts on it on the main thread.
     */
    class CreateBooking extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... string) {
            String result;
            OkHttpClient client = new OkHttpClient();
            try {
                // Every field goes as form data, with booking_dates as the JSON text from
                // getBookingDates; an exception while building it is caught below just like a
                // network failure.
                RequestBody requestBody = new FormBody.Builder()
                        .add("access_token", string[0])
                        .add("guide_user_id", guide_id)
                        .add("number_of_people", number_of_person)
                        .add("booking_dates", getBookingDates(trip_date_time_list))
                        .add("country", country)
                        .add("city", city)
                        .add("pickup_place", pickup_placement)
                        .add("destination", destination)
                        .add("email", email)
                        .add("phone", phone)
                        .add("message", message)
                        .build();
                Request request = new Request.Builder()
                        .url(Utility.getServerUrl() + "api/createBooking")
                        .post(requestBody)
                        .build();
                Response response = client.newCall(request).execute();
                result = response.body().string();
                // The whole body has already been read into result, so closing it here loses
                // nothing.
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
                // The error text takes the place of a body so failures reach onPostExecute by the
                // same path as replies.
                result = "Exception: " + e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed before the result is examined so the dialog goes away on every outcome.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (Utility.isJSONValid(s)) {
                try {
                    JSONObject root = new JSONObject(s);
                    // The server's msg is shown whatever the status; only a status of exactly
                    // "true" closes the screen, so on any other status the traveler stays here and
                    // can press Book again.
                    Toast.makeText(Confirm.this, root.getString("msg"), Toast.LENGTH_LONG).show();
                    if (root.getString("status").equals("true")) {
                        finish();
                    }
                } catch (JSONException e) {
                    // A JSON reply lacking msg or status ends here with nothing shown to the
                    // traveler.
                    e.printStackTrace();
                }
            } else {
                // Any reply that Utility.isJSONValid rejects gets only this generic message.
                Toast.makeText(Confirm.this, "Booking fail", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_no_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
