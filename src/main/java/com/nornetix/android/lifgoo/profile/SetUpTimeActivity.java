/*
 * Edits the guide's availability held in the profile's schedule object, which maps each day to an
 * array of hour numbers. showUserInfo turns each day into a TripsDateTime row with an hour count
 * and a label text. The list is redrawn from the schedule list after every change. Days are added
 * through TripPLan.addTripDay and removed by tapping their row, and save hands the list to
 * Confirm.getBookingDates and sends the result under schedule.
 */
package com.nornetix.android.lifgoo.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.booking.TripDateAdapter;
import com.nornetix.android.lifgoo.booking.Confirm;
import com.nornetix.android.lifgoo.booking.TripPLan;
import com.nornetix.android.lifgoo.model.TripsDateTime;
import com.nornetix.android.lifgoo.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guide's working time: the days and the hours of each day the guide is available, picked the
 * way a traveler picks trip days, kept in the profile's "schedule" as {day: [hour ids]}.
 */
public class SetUpTimeActivity extends UserInfoEditor {
    /**
     * Holds the rows as shown; the add and remove handlers change it in place and then call
     * showSchedule.
     */
    public ArrayList<TripsDateTime> schedule = new ArrayList<>();
    public ListView mLvSchedule;
    public Button mBtAddDay, mBtSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_set_up_time, "Set Up Time");
        mLvSchedule = (ListView) findViewById(R.id.lv_trip_date_time);
        mBtAddDay = (Button) findViewById(R.id.btn_add_trip_date);
        mBtSave = (Button) findViewById(R.id.btn_save_change);
        mBtAddDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showSchedule is passed as the callback so that the list can be redrawn once a
                // day has been added.
                TripPLan.addTripDay(SetUpTimeActivity.this, schedule, new Runnable() {
                    @Override
                    public void run() {
                        showSchedule();
                    }
                });
            }
        });
        mLvSchedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap removes the day right away, with no confirmation.
                schedule.remove(position);
                showSchedule();
            }
        });
        mBtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    saveUserInfo(new JSONObject().put("schedule", new JSONObject(Confirm.getBookingDates(schedule))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        loadUserInfo();
    }

    @Override
    protected void showUserInfo(JSONObject data) throws JSONException {
        JSONObject days = data.getJSONObject("schedule");
        schedule.clear();
        for (Iterator<String> it = days.keys(); it.hasNext(); ) {
            String day = it.next();
            JSONArray hours = days.getJSONArray(day);
            StringBuilder labels = new StringBuilder();
            for (int i = 0; i < hours.length(); i++) {
                // For example, hours [8, 14] give the label "08:00 14:00" and a count of "2";
                // Locale.US keeps the digits ASCII whatever the device locale is.
                labels.append(i > 0 ? " " : "").append(String.format(Locale.US, "%02d:00", hours.getInt(i)));
            }
            schedule.add(new TripsDateTime(day, Integer.toString(hours.length()), labels.toString()));
        }
        showSchedule();
    }

    public void showSchedule() {
        mLvSchedule.setAdapter(new TripDateAdapter(this, schedule));
        // Sets the ListView's height from its items after each new adapter.
        Utility.setListViewHeightBasedOnItems(mLvSchedule);
    }
}
