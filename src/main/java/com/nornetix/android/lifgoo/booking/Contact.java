/*
 * Second step of a three-step guide booking flow, where the traveler enters contact details and
 * sees the trip's total hours and price. onCreate reads the guide and trip data from the launching
 * intent, fills the views, draws the step bar and sums the trip times into hour, day, people and
 * price. The Next button runs checkContact and, only on success, passes every value plus the
 * edited email, phone and message on to Confirm. The Prev button returns to TripPLan with the trip
 * data but without the contact fields. Both buttons finish this activity, so all state travels
 * only in intent extras.
 */
package com.nornetix.android.lifgoo.booking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.anton46.stepsview.StepsView;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.model.TripsDateTime;
import com.nornetix.android.lifgoo.util.Utility;

import java.util.ArrayList;

public class Contact extends AppCompatActivity {
    public TextView mTvGuide_name;

    public TextView mTvGuide_hourlyrate;

    public Button mBtnNextStep;

    public Button mBtnPrevStep;
    public String guide_id;
    public String guide_name;
    public String guide_hourly_rate;

    /**
     * Step names for the StepsView, in flow order; index 1 is this screen.
     */
    private final String labels[] = {"Trip Plan", "Contact", "Confirm"};
    public StepsView mStStepsview;

    public String city;
    public String country;
    public String number_of_person;
    public String destination;
    public String pickup_placement;

    public String email;
    public String phone;
    public String message;

    public ArrayList<TripsDateTime> trip_date_time_list;

    public EditText mEtTraveler_email;
    public EditText mEtTraveler_phone_number;
    public EditText mEtTraveler_message;

    /**
     * Totals filled once at the end of onCreate; hour is summed with +=, so it relies on starting
     * at 0 for each new activity instance.
     */
    public int hour=0;
    public int people =0;
    public int day=0;
    public float price=0;

    public TextView mTvTotalTime;
    public TextView mTvTotalPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_contact);
        //set Thanh toolbar
        Toolbar myToolbar2 = (Toolbar) findViewById(R.id.toolbar_booking_guide);
        myToolbar2.setTitle("Booking Guide");
        setSupportActionBar(myToolbar2);
        //thiết lập nút back home
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Every extra read here must be forwarded by hand in the button handlers below, or the
        // next screen will not receive it.
        Intent i = getIntent();
        guide_id = i.getStringExtra("guide_id");
        guide_name = i.getStringExtra("guide_full_name");
        guide_hourly_rate = i.getStringExtra("guide_hourly_rate");
        city = i.getStringExtra("city");
        country = i.getStringExtra("country");
        number_of_person = i.getStringExtra("number_of_person");
        destination = i.getStringExtra("destination");
        pickup_placement = i.getStringExtra("pickup_placement");
        // The list must be present in the intent: its size and entries are read without a null
        // check further down.
        trip_date_time_list = (ArrayList<TripsDateTime>) getIntent().getSerializableExtra("trip_date_time_list");
        email = i.getStringExtra("email");
        phone = i.getStringExtra("phone");
        message = i.getStringExtra("message");

        mTvGuide_name = (TextView) findViewById(R.id.tv_guide_name);
        mTvGuide_hourlyrate = (TextView) findViewById(R.id.tv_guide_hourly_rate);

        mTvGuide_name.setText(guide_name);
        mTvGuide_hourlyrate.setText(guide_hourly_rate+"$/h");

        mTvTotalTime=(TextView)findViewById(R.id.tv_total_time);
        mTvTotalPrice=(TextView)findViewById(R.id.tv_total_price);

        mEtTraveler_email = (EditText) findViewById(R.id.et_email_select);
        mEtTraveler_phone_number =(EditText) findViewById(R.id.et_phone_select);
        mEtTraveler_message = (EditText) findViewById(R.id.et_message_select);
        // Prefills the fields with any contact values that came in the intent, so text typed
        // earlier is shown again.
        mEtTraveler_email.setText(email);
        mEtTraveler_phone_number.setText(phone);
        mEtTraveler_message.setText(message);

        //stepview-------------------------------------------------------------------------------------------------------
        mStStepsview = (StepsView) findViewById(R.id.stepsView);

        // 1 % 3 is 1, so the bar marks the Contact step as the current position.
        mStStepsview
                .setCompletedPosition(1 % labels.length)
                .setLabels(labels)
                .setBarColorIndicator(getResources().getColor(R.color.material_grey_600))
                .setProgressColorIndicator(getResources().getColor(R.color.md_blue_500))
                .setLabelColorIndicator(getResources().getColor(R.color.md_blue_500))
                .drawView();


        mBtnNextStep = (Button) findViewById(R.id.btn_next_step);
        mBtnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkContact returns 1 only when email and phone pass; any other value shows the
                // toast and stays on this screen.
                if (checkContact() == 1) {
                    Intent i = new Intent(Contact.this, Confirm.class);
                    i.putExtra("guide_id", guide_id);
                    i.putExtra("guide_full_name", guide_name);
                    i.putExtra("guide_hourly_rate", guide_hourly_rate);
                    i.putExtra("city", city);
                    i.putExtra("country", country);
                    i.putExtra("number_of_person", number_of_person);
                    i.putExtra("destination", destination);
                    i.putExtra("pickup_placement", pickup_placement);
                    i.putExtra("trip_date_time_list",trip_date_time_list);
                    // Sends the current text of the fields, not the values read from the intent,
                    // so edits made here reach Confirm.
                    i.putExtra("email", mEtTraveler_email.getText().toString());
                    i.putExtra("phone", mEtTraveler_phone_number.getText().toString());
                    i.putExtra("message", mEtTraveler_message.getText().toString());

                    startActivity(i);
                    // Finishing removes this screen from the back stack; returning to it means
                    // building a new intent from the next screen.
                    finish();
                } else {
                    Toast.makeText(Contact.this, "You can't Next Step", Toast.LENGTH_LONG).show();
                }
            }
        });
        mBtnPrevStep = (Button) findViewById(R.id.btn_prev_step);
        mBtnPrevStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contact fields are not put into this intent, so going back to the trip plan
                // drops the email, phone and message typed here.
                Intent i = new Intent(Contact.this,TripPLan.class);
                i.putExtra("guide_id",guide_id);
                i.putExtra("guide_full_name",guide_name);
                i.putExtra("guide_hourly_rate",guide_hourly_rate);
                i.putExtra("city", city);
                i.putExtra("country", country);
                i.putExtra("number_of_person", number_of_person);
                i.putExtra("destination", destination);
                i.putExtra("pickup_placement", pickup_placement);
                i.putExtra("trip_date_time_list",trip_date_time_list);
                startActivity(i);
                finish();
            }
        });

        // day is the number of trip entries, and hour is the sum of their trip times, each of
        // which must parse as a whole number. Example: times "3" and "5" give day 2 and hour 8; an
        // empty list leaves both at 0.
        day = trip_date_time_list.size();
        if(trip_date_time_list.size()!=0)
        {
            for(int j=0;j<trip_date_time_list.size();j++){
                hour+=Integer.parseInt(trip_date_time_list.get(j).getTrip_time());
            }
        }

        // number_of_person must be a whole number string; a missing or non-numeric value makes
        // parseInt throw.
        people = Integer.parseInt(number_of_person);

        // Price is total hours times people times the hourly rate. Example: hour 8, people 2, rate
        // "10" gives 8*2*10 = 160.0.
        price= hour*people*Float.parseFloat(guide_hourly_rate);

        mTvTotalTime.setText(Integer.toString(hour) +" hours in "+Integer.toString(day)+" days for " +Integer.toString(people)+" people");
        mTvTotalPrice.setText(Float.toString(price));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_no_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean ketQua = false;
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up goes back like the device back button; ketQua stays false, so the superclass
                // also handles the item.
                onBackPressed();
                break;
            case R.id.action_settings:
                ketQua = true;
                break;
            default:
                break;
        }
        // Returns true when the settings item was selected, otherwise whatever the superclass
        // decides.
        return ketQua || super.onOptionsItemSelected(item);
    }

    /**
     * Checks the contact fields in order (email empty, email format, phone empty) and stops at the
     * first failure. That field gets an error and the focus, so at most one error shows at a time.
     * The message field is never checked. Returns 1 when all checks pass, otherwise 0.
     */
    public int checkContact()
    {
        String email;
        String phone_number;
        String message;

        int flag=0;
        // Reset errors.
        mEtTraveler_email.setError(null);
        // Errors are cleared first, so a field fixed since the last attempt no longer shows its
        // old error.
        mEtTraveler_phone_number.setError(null);
        mEtTraveler_message.setError(null);

        email= mEtTraveler_email.getText().toString();
        phone_number =mEtTraveler_phone_number.getText().toString();
        message =mEtTraveler_message.getText().toString();


        if(email.isEmpty())
        {
            mEtTraveler_email.setError("Email is not empty");
            // và focus đến email field
            mEtTraveler_email.requestFocus();
        }
        else if (!Utility.isValidEmail(this, email)){
            mEtTraveler_email.setError(getString(R.string.email_error));
            mEtTraveler_email.requestFocus();
        }
        else if(phone_number.isEmpty())
        {
            mEtTraveler_phone_number.setError("Phone is not empty");
            mEtTraveler_phone_number.requestFocus();
        }
        else{
            // Reached only when the email is non-empty and valid and the phone is non-empty.
            flag=1;
        }
        return flag;
    }


}
