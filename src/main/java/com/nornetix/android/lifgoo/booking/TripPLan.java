/*
 * First booking step: collects the place, number of persons and trip days, then passes them with
 * the guide's details to Contact as intent extras. onCreate prefills the fields from its own
 * intent, so the step can be reopened with earlier values, and starts an empty day list when none
 * was passed. The add-day button runs addTripDay, a date picker followed by an hour picker, which
 * changes trip_date_time_list in place and then calls showTripDates to rebind the list. The
 * next-step button calls checkTripPlan and moves on only when it returns 1.
 */
package com.nornetix.android.lifgoo.booking;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.anton46.stepsview.StepsView;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.booking.TripDateAdapter;
import com.nornetix.android.lifgoo.model.TripsDateTime;
import com.nornetix.android.lifgoo.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * First booking step. The traveler enters the place, the number of persons, and the trip days,
 * each a date with the hours chosen that day, then goes on to Contact.
 */
public class TripPLan extends AppCompatActivity {
    public TextView mTvGuide_name;
    public TextView mTvGuide_hourlyrate;
    public EditText mEtCity, mEtCountry, mEtNumber_of_person, mEtDestination, mEtPickup_placement;
    public ListView mLvTrip_date_time;
    public Button mBtnAddTripDate;
    public Button mBtnNextStep;

    public String guide_id;
    public String guide_name;
    public String guide_hourly_rate;

    private final String labels[] = {"Trip Plan", "Contact", "Confirm"};
    public StepsView mStStepsview;

    /**
     * The same list object is handed to addTripDay's dialogs, which add and remove days in it;
     * each entry holds a date, its hour count and its hour labels.
     */
    public ArrayList<TripsDateTime> trip_date_time_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_trip_plan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_booking_guide);
        toolbar.setTitle("Booking Guide");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mTvGuide_name = (TextView) findViewById(R.id.tv_guide_name);
        mTvGuide_hourlyrate = (TextView) findViewById(R.id.tv_guide_hourly_rate);
        mEtCity = (EditText) findViewById(R.id.et_city_select);
        mEtCountry = (EditText) findViewById(R.id.et_country_select);
        mEtNumber_of_person = (EditText) findViewById(R.id.et_number_of_person_select);
        mEtDestination = (EditText) findViewById(R.id.et_destination_select);
        mEtPickup_placement = (EditText) findViewById(R.id.et_pickup_placement_select);
        mLvTrip_date_time = (ListView) findViewById(R.id.lv_trip_date_time);

        Intent i = getIntent();
        guide_id = i.getStringExtra("guide_id");
        guide_name = i.getStringExtra("guide_full_name");
        guide_hourly_rate = i.getStringExtra("guide_hourly_rate");
        mEtCity.setText(i.getStringExtra("city"));
        mEtCountry.setText(i.getStringExtra("country"));
        mEtNumber_of_person.setText(i.getStringExtra("number_of_person"));
        mEtDestination.setText(i.getStringExtra("destination"));
        mEtPickup_placement.setText(i.getStringExtra("pickup_placement"));
        trip_date_time_list = (ArrayList<TripsDateTime>) i.getSerializableExtra("trip_date_time_list");
        // A null extra means no days were passed, so the list starts empty; checkTripPlan and the
        // dialogs of addTripDay both need a non-null list.
        if (trip_date_time_list == null) {
            trip_date_time_list = new ArrayList<>();
        }

        mTvGuide_name.setText(guide_name);
        mTvGuide_hourlyrate.setText(guide_hourly_rate + "$/h");
        // Called before any day can be added, so days passed in the intent show at once.
        showTripDates();

        mStStepsview = (StepsView) findViewById(R.id.stepsView);
        // Position 0 marks "Trip Plan" as the current step.
        mStStepsview
                .setCompletedPosition(0)
                .setLabels(labels)
                .setBarColorIndicator(getResources().getColor(R.color.material_grey_600))
                .setProgressColorIndicator(getResources().getColor(R.color.md_blue_500))
                .setLabelColorIndicator(getResources().getColor(R.color.md_blue_500))
                .drawView();

        mBtnAddTripDate = (Button) findViewById(R.id.btn_add_trip_date);
        mBtnAddTripDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Runnable rebinds the list after the hours dialog has stored a day;
                // cancelling either dialog leaves both the list and the view unchanged.
                addTripDay(TripPLan.this, trip_date_time_list, new Runnable() {
                    @Override
                    public void run() {
                        showTripDates();
                    }
                });
            }
        });

        mBtnNextStep = (Button) findViewById(R.id.btn_next_step);
        mBtnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkTripPlan() == 1) {
                    Intent i = new Intent(TripPLan.this, Contact.class);
                    i.putExtra("guide_id", guide_id);
                    i.putExtra("guide_full_name", guide_name);
                    i.putExtra("guide_hourly_rate", guide_hourly_rate);
                    // The text fields are trimmed here, the same way checkTripPlan trimmed them,
                    // so the later steps get exactly the values that passed.
                    i.putExtra("city", mEtCity.getText().toString().trim());
                    i.putExtra("country", mEtCountry.getText().toString().trim());
                    i.putExtra("number_of_person", mEtNumber_of_person.getText().toString().trim());
                    i.putExtra("destination", mEtDestination.getText().toString().trim());
                    i.putExtra("pickup_placement", mEtPickup_placement.getText().toString().trim());
                    i.putExtra("trip_date_time_list", trip_date_time_list);
                    startActivity(i);
                    // With this screen finished, Back from Contact does not return here.
                    finish();
                }
            }
        });
    }

    /**
     * Asks for a day, then for its hours ("07:00" is the hour from 7 to 8). The day is kept in the
     * list with the number of hours as trip_time and the ticked labels as time_choose; a day chosen
     * again replaces the earlier entry. Then changed runs.
     */
    public static void addTripDay(final Activity activity, final ArrayList<TripsDateTime> days, final Runnable changed) {
        // The picker opens on today's date; the chosen date is passed on to chooseHours.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence month + 1; the date is written as
                // year/month/day padded to four, two and two digits, with Locale.US keeping the
                // digits ASCII.
                chooseHours(activity, String.format(Locale.US, "%04d/%02d/%02d", year, month + 1, dayOfMonth), days, changed);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private static void chooseHours(final Activity activity, final String date, final ArrayList<TripsDateTime> days,
                                    final Runnable changed) {
        // Twenty-four labels, "00:00" to "23:00", one per hour; getBookingDates later reads the
        // hour back from the first two characters of each.
        final String[] hours = new String[24];
        for (int h = 0; h < hours.length; h++) {
            hours[h] = String.format(Locale.US, "%02d:00", h);
        }
        // Starts with nothing ticked; the listener keeps it in step with the ticks because the OK
        // handler reads the choice from this array.
        final boolean[] checked = new boolean[hours.length];
        new AlertDialog.Builder(activity)
                .setTitle(date)
                .setMultiChoiceItems(hours, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton("Cancel", null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ArrayList<String> chosen = new ArrayList<>();
                        for (int h = 0; h < hours.length; h++) {
                            if (checked[h]) {
                                chosen.add(hours[h]);
                            }
                        }
                        // With no hour ticked nothing is stored, yet the dialog still closes, so
                        // the day has to be added again from the start.
                        if (chosen.isEmpty()) {
                            Toast.makeText(activity, "Please choose the hours of the day", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Walks backwards so removing an entry does not shift entries still to be
                        // checked; every earlier entry for the same date is removed.
                        for (int j = days.size() - 1; j >= 0; j--) {
                            if (days.get(j).getTrip_date().equals(date)) {
                                days.remove(j);
                            }
                        }
                        // Ticking 07:00, 08:00 and 13:00 stores trip_time "3" and time_choose
                        // "07:00 08:00 13:00"; the day is appended, so a date chosen again moves
                        // to the end of the list.
                        days.add(new TripsDateTime(date, Integer.toString(chosen.size()), TextUtils.join(" ", chosen)));
                        changed.run();
                    }
                })
                .show();
    }

    public void showTripDates() {
        // A new adapter is built over the same list on each call, and the list view's height is
        // then set from its items.
        mLvTrip_date_time.setAdapter(new TripDateAdapter(this, trip_date_time_list));
        Utility.setListViewHeightBasedOnItems(mLvTrip_date_time);
    }

    /**
     * Returns 1 when every place field is filled, the number of persons is a whole number of at
     * least 1 and at least one trip day is chosen, otherwise 0. Checks stop at the first failure.
     */
    public int checkTripPlan() {
        EditText[] fields = {mEtCity, mEtCountry, mEtNumber_of_person, mEtDestination, mEtPickup_placement};
        String[] names = {"City", "Country", "Number of persons", "Destination", "Pickup place"};
        for (EditText field : fields) {
            // Earlier errors are cleared first, so a field fixed since the last try no longer
            // shows one.
            field.setError(null);
        }
        // Fields are checked in the order of the form, and only the first empty one gets the error
        // and the focus.
        for (int j = 0; j < fields.length; j++) {
            if (fields[j].getText().toString().trim().isEmpty()) {
                fields[j].setError(names[j] + " is not empty");
                fields[j].requestFocus();
                return 0;
            }
        }
        int people = 0;
        try {
            // Text that is not a whole number, such as "2.5" or "two", leaves people at 0, so it
            // fails the check below just as "0" does.
            people = Integer.parseInt(mEtNumber_of_person.getText().toString().trim());
        } catch (NumberFormatException e) {
            // not a whole number
        }
        if (people < 1) {
            mEtNumber_of_person.setError("Number of persons must be a number of at least 1");
            mEtNumber_of_person.requestFocus();
            return 0;
        }
        // Reached only once all the fields pass, so this message never shows alongside a field
        // error.
        if (trip_date_time_list.isEmpty()) {
            Toast.makeText(this, "Please add a day to your trip", Toast.LENGTH_LONG).show();
            return 0;
        }
        return 1;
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
