/*
 * Shows one booking's details and its message thread. onCreate reads the user id, booking id and
 * status from the launching intent. It gets the logged-in user's access token and guide flag from
 * the local database, colours the status button, and then starts two background tasks. Each task
 * shows a progress dialog, POSTs the token and booking id as a form to a server endpoint, and
 * returns the raw body. Back on the main thread, it parses the JSON, fills text views or a list
 * adapter, and resizes the list to fit its rows. The detail task writes count_hour_booking and
 * booking_dates, and the message task replaces booking_message.
 */
package com.nornetix.android.lifgoo.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.booking.BookingDatesAdapter;
import com.nornetix.android.lifgoo.adapter.booking.BookingMessageAdapter;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.model.booking.Booking;
import com.nornetix.android.lifgoo.model.booking.BookingDates;
import com.nornetix.android.lifgoo.model.booking.BookingMessage;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, intent values and parsed lists are public fields, so the inner task classes can write to
 * them directly from their main-thread result handlers.
 */
public class BookingUserDetailActivity extends AppCompatActivity {

    public Button mBtStatus_accepted, mBtStatus_declined;
    public TextView mTvPrice_title, mTvPrice_content, mTvUser_title,mTvUsername_content, mTvNumber_of_people,mTvTotal,
             mTvCountry, mTvCity, mTvpickup_placement, mTvdestination;
    public ListView mLvListview_booking, mLvListview_booking_message, mLvListview_booking_dates;
    public static String TAG = "BookingUserDetailActivity";
    /**
     * user_id, booking_id and status come from the intent, while access_token and is_guide come
     * from the stored logged-in user; is_guide "0" makes the detail screen show the guide's name,
     * and any other value shows the traveler's.
     */
    public String user_id, booking_id, status, access_token, user_password, is_guide;
    public ArrayList<Booking> booking_list = new ArrayList<>();
    public ArrayList<BookingMessage> booking_message = new ArrayList<>();
    public ArrayList<BookingDates> booking_dates = new ArrayList<>();
    /**
     * Running total of booked hours; the detail task adds each date's hour-id count to it instead
     * of resetting it, e.g. dates with 4 and 3 ids give 7.
     */
    public int count_hour_booking=0;
    /**
     * Parallel to item_time_id: the entry at index i is the label for hour id i, so the 25 entries
     * cover ids 0 to 24 and id 24 maps to 24:00.
     */
    public String[] item_time_from = {"00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
            "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
            "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
            "18:00", "19:00", "20:00", "21:00", "22:00", "23:00",
            "24:00"};
    /**
     * Hour ids as the server sends them; the detail task searches them linearly to find the index
     * of the matching label in item_time_from.
     */
    public String[] item_time_id = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21",
            "22", "23", "24"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail_traveler);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_booking_detail);
        toolbar.setTitle("Booking Information");
        setSupportActionBar(toolbar);
        // Enables the Up arrow; its clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {
            // Enable the Up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //ListView
        mLvListview_booking_dates = (ListView) findViewById(R.id.booking_detail_lv_list_view_booking_dates);
        mLvListview_booking_message = (ListView) findViewById(R.id.booking_detail_lv_list_view_message);

        //TextView
        mTvPrice_content = (TextView) findViewById(R.id.booking_detail_tv_price_content );
        mTvUser_title = (TextView) findViewById(R.id.tv_user_title);
        mTvUsername_content = (TextView) findViewById(R.id.tv_user_name_content);
        mTvNumber_of_people = (TextView) findViewById(R.id.booking_detail_tv_number_of_people_content);
        mTvTotal = (TextView) findViewById(R.id.booking_detail_tv_total_time_content);
        mTvCountry = (TextView) findViewById(R.id.booking_detail_tv_country_content);
        mTvCity = (TextView) findViewById(R.id.booking_detail_tv_city_content);
        mTvpickup_placement = (TextView) findViewById(R.id.booking_detail_tv_pickup_placement_content);
        mTvdestination = (TextView) findViewById(R.id.booking_detail_tv_destination_content);

        //Button
        mBtStatus_accepted = (Button) findViewById(R.id.booking_detail_btn_status_accepted);

        //Get user and booking details
        Intent intent = getIntent();
        // Both ids are sent to the server as form parameters; status only chooses the button text
        // and colour.
        user_id = intent.getStringExtra("user_id");
        booking_id = intent.getStringExtra("booking_id");
        status = intent.getStringExtra("status");

        // The token and guide flag are read before either task starts, because both requests send
        // the token and the detail result reads is_guide.
        LifgooDB db = new LifgooDB(this);
        Guide user_guide = db.getUserInUserLogin();
        access_token = user_guide.getAccess_token();
        is_guide = user_guide.getmGuide_Is_guide();
        Log.e(TAG+" user_id and booking: ", user_id+"-"+booking_id+"-"+status);
        // The button shows the raw status text; each of the five known values picks its own
        // rounded background, and any other value keeps the layout's default.
        mBtStatus_accepted.setText(status);
        if (status.equals("pending")) mBtStatus_accepted.setBackground(getResources().getDrawable(R.drawable.round_background_pending));
        if (status.equals("accepted")) mBtStatus_accepted.setBackground(getResources().getDrawable(R.drawable.round_background_accepted));
        if (status.equals("declined")) mBtStatus_accepted.setBackground(getResources().getDrawable(R.drawable.round_background_declined));
        if (status.equals("canceled")) mBtStatus_accepted.setBackground(getResources().getDrawable(R.drawable.round_background_canceled));
        if (status.equals("finished")) mBtStatus_accepted.setBackground(getResources().getDrawable(R.drawable.round_background_finished));
        // get booking detail
        getUserBookingDetail user_booking = new getUserBookingDetail(this);
        user_booking.execute(access_token, booking_id);

        // get booking message
        getBookingMessages user_booking_message = new getBookingMessages(this);
        user_booking_message.execute(access_token, booking_id);
    }

    /**
     * Builds a fixed in-memory list of five messages with constant ids, names and timestamps; it
     * makes no server call and does not touch booking_message.
     */
    public ArrayList<BookingMessage> getlist_booking_message() {
        ArrayList<BookingMessage> listBookingMessageItems = new ArrayList<BookingMessage>();
        listBookingMessageItems.add(new BookingMessage("1", "1","SamCarter", "image",  "hello", "2017/08/29 12:30:35"));
        listBookingMessageItems.add(new BookingMessage("2", "2","MiaBrooks", "image", " hello", "2017/08/29 13:10:10"));
        listBookingMessageItems.add(new BookingMessage("3", "3","Leo Grant Ward", "image", "hello", "2017/08/29 13:30:30"));
        listBookingMessageItems.add(new BookingMessage("4", "1","SamCarter", "image",  "What's up", "2017/08/29 14:50:50"));
        listBookingMessageItems.add(new BookingMessage("4", "1","SamCarter", "image", "A material metaphor is the unifying theory of a rationalized space", "2017/08/29 14:50:50"));
        return listBookingMessageItems;
    }

    /**
     * Builds a fixed list of three dates, each with a count string and its own list of hour
     * labels, in the same shape the detail task builds from the server reply.
     */
    public ArrayList<BookingDates> getlist_booking_dates() {
        ArrayList<BookingDates> listBookingDatesItems = new ArrayList<BookingDates>();
        ArrayList<String> time1 = new ArrayList<String>();
        time1.add("07:00");
        time1.add("08:00");
        time1.add("09:00");
        time1.add("10:00");
        ArrayList<String> time2 = new ArrayList<String>();
        time2.add("07:00");
        time2.add("08:00");
        time2.add("09:00");
        ArrayList<String> time3 = new ArrayList<String>();
        time3.add("08:00");
        time3.add("09:00");
        time3.add("10:00");

        listBookingDatesItems.add(new BookingDates("1", "2017/08/29", "4", time1, "2017/08/29" ));
        listBookingDatesItems.add(new BookingDates("1", "2017/08/30", "3", time2, "2017/08/29" ));
        listBookingDatesItems.add(new BookingDates("1", "2017/08/31", "2", time3, "2017/08/29" ));

        return listBookingDatesItems;
    }

    /**
     * Sets a list view's height to the sum of its row heights plus the dividers between rows, so a
     * list inside a scrolling layout shows every row; e.g. three rows of 100 px with a 2 px
     * divider give 300 + 2*2 = 304. A list without an adapter is left unchanged.
     */
    public void justifyListViewHeightBasedOnChildren (ListView listView) {

        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }
        ViewGroup vg = listView;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh by the adapter, with no recycled view, and measured with an
            // unspecified size spec so it reports its natural height.
            View listItem = adapter.getView(i, null, vg);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        // Dividers appear only between rows, hence the row count minus one.
        par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(par);
        // requestLayout makes the new height take effect on the next layout pass.
        listView.requestLayout();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_no_setting, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean isConsummed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like the back key and returns to the previous screen.
                onBackPressed();
                break;
            default:
                int id = item.getItemId();
                // The settings item is consumed with no action.
                if (id == R.id.action_settings) {
                    break;
                }
                isConsummed = super.onOptionsItemSelected(item);
                break;
        }
        return isConsummed;
    }




    /**
     * Loads the booking's details: it runs the POST off the main thread, then fills the detail
     * views and the dates list from the JSON reply.
     */
    class getUserBookingDetail extends AsyncTask<String, String, String> {
        public Context context;
        private ProgressDialog dialog;
        /**
         * The progress dialog belongs to the activity passed in; onCreate passes this activity.
         */
        public getUserBookingDetail(Activity ctx) {
            context = ctx;
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            // Non-cancelable, so the back key cannot close the dialog; only onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String data = "";

            String access_token = params[0];
            String booking_id = params[1];

            try {
                URL url = new URL(Utility.getServerUrl() + "api/getBookingDetail");
                // The body is a plain form string, e.g. access_token=abc&booking_id=42.
                String urlParams = "access_token=" + access_token + "&booking_id=" + booking_id;
                Log.e(TAG+" send getUserBookings", "booking_id=" + booking_id);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // The request waits up to 15 s to connect and 10 s between reads before an
                // IOException ends it.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("Content-Length",
                        String.valueOf(urlParams.getBytes().length));
                // set up for receiving data from server
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true); // Allow Inputs
                httpURLConnection.setDoOutput(true); // Allow Outputs

                // send params via OutputStream
                OutputStream os = httpURLConnection.getOutputStream();
                os.write(urlParams.getBytes("UTF-8"));
                os.flush();
                os.close();

                // connect
                httpURLConnection.connect();

                InputStreamReader is = new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8");
                int tmp;
                // Reads the reply one character at a time and appends each to data until the end
                // of the stream.
                while ((tmp = is.read())!= -1){
                    data += (char) tmp;
                }

                is.close();
                httpURLConnection.disconnect();

                // On success the whole body is returned; the final return below is reached only
                // after a caught exception.
                return  data;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // On failure the result is "Exception: " plus the message, which reaches
                // onPostExecute in place of a body.
                data = "Exception: " + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                data = "Exception: " + e.getMessage();
            }
            return data;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String s) {

            Log.e(TAG+" get User Booking Detail", s);

            ArrayList<Booking> booking_list = new ArrayList<Booking>();
            if (Utility.isJSONValid(s) == true) {
                try {
                    JSONObject reader = new JSONObject(s);
                    JSONObject root = new JSONObject(s);
                    JSONObject user_data = root;
                    String msg = user_data.getString("msg");
                    // Fields are read only when msg equals this exact text, including its
                    // exclamation mark; any other msg just closes the dialog.
                    if (msg.equals("Get data success!")) {
                        if (dialog.isShowing()) dialog.dismiss();
                        Toast.makeText(BookingUserDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                        JSONObject data = user_data.getJSONObject("data");

                        // getString and getJSONObject throw JSONException when a key is missing;
                        // the catch below then closes the dialog, shows the failure toast and
                        // leaves the remaining views unfilled.
                        String id_booking = data.getString("booking_id");
                        String traveler_user_id = data.getString("traveler_user_id");
                        String traveler_full_name = data.getString("traveler_full_name");
                        String guide_user_id = data.getString("guide_user_id");
                        String guide_full_name = data.getString("guide_full_name");
                        // booking_dates maps each date string to an array of hour ids, e.g. one
                        // date key holding [7, 8, 9].
                        JSONObject booking_dates_js = data.getJSONObject("booking_dates");
                        Log.e("date booking js ",booking_dates_js.toString());
                        Log.e("date booking js names ",booking_dates_js.names().toString());
                        JSONArray date_name_js_array = booking_dates_js.names();
                        ArrayList<BookingDates> list_booking_date_time = new ArrayList<BookingDates>();
                        // Walks the names from the last one returned by names() to the first, so
                        // the dates list is built in reverse of that order.
                        for(int i=date_name_js_array.length()-1; i>=0; i--){
                           String date = date_name_js_array.getString(i);
                           JSONArray time_js_array = booking_dates_js.getJSONArray(date);
                           // Every id in the array is counted, including ids that find no label
                           // below.
                           count_hour_booking = count_hour_booking+time_js_array.length();
                           ArrayList<String> list_time_booking= new ArrayList<String>();
                            for(int j=0; j<time_js_array.length(); j++){
                                String time = time_js_array.getString(j);
                                list_time_booking.add(time);
                                Log.e("time_add",time);
                            }
                            // Map hour ids to their "HH:00" labels
                            ArrayList<String> time_booking= new ArrayList<String>();
                            // Each id is matched against item_time_id and replaced by the label at
                            // the same index, e.g. id 9 becomes 09:00; an id outside 0 to 24 adds
                            // no label.
                            for (int n=0; n < list_time_booking.size(); n++) {
                                for (int m = 0; m < item_time_id.length; m++) {
                                    if (list_time_booking.get(n).toString().equals(item_time_id[m])) {
                                        time_booking.add(item_time_from[m]);
                                        Log.e("item_time_id", item_time_id[m]);
                                    }
                                }
                            }
                           // The count passed here is the raw array length, while the time list
                           // holds only the matched labels; the last argument is a constant
                           // string, not a value from the reply.
                           BookingDates date_time_booking = new BookingDates(id_booking,
                                                                            date,
                                                                            Integer.toString(time_js_array.length()),
                                                                            time_booking,"01/01/2018");
                           list_booking_date_time.add(date_time_booking);
                           Log.e("date",date+"-"+Integer.toString(i));
                       }
                        Log.e("count_hour_booking", Integer.toString(count_hour_booking));
                        String number_of_people = data.getString("number_of_people");
                        String total_days = data.getString("total_days");
                        String total_hours = data.getString("total_hours");
                        String total_price = data.getString("total_price");
                        String country = data.getString("country");
                        String city = data.getString("city");
                        String pickup_place = data.getString("pickup_place");
                        String destination = data.getString("destination");
                        // A viewer whose guide flag is "0" sees the guide's name; anyone else sees
                        // the traveler's name.
                        if(is_guide.equals("0") ){

                            mTvUser_title.setText("Guide :");
                            mTvUsername_content.setText(guide_full_name);
                        }else{
                            mTvUser_title.setText("Traveler :");
                            mTvUsername_content.setText(traveler_full_name);
                        }
                        mTvNumber_of_people.setText(number_of_people);
                        // Hours come from the summed id counts and days from total_days, e.g. 7
                        // hours over 2 days reads "7 Hours In 2 Days".
                        mTvTotal.setText(count_hour_booking+" Hours In "+total_days+" Days");
                        mTvCountry.setText(country);
                        mTvCity.setText(city);
                        mTvdestination.setText(destination);
                        mTvpickup_placement.setText(pickup_place);
                        mTvPrice_content.setText(total_price);
                        // The parsed list replaces the activity's booking_dates before the adapter
                        // is built on it.
                        booking_dates = list_booking_date_time;
                        BookingDatesAdapter booking_dates_adapter = new BookingDatesAdapter(BookingUserDetailActivity.this, booking_dates);
                        mLvListview_booking_dates.setAdapter(booking_dates_adapter);
                        // The list is first sized to its rows here, and then
                        // Utility.setListViewHeightBasedOnItems runs on it as well.
                        justifyListViewHeightBasedOnChildren(mLvListview_booking_dates);
                        Utility.setListViewHeightBasedOnItems(mLvListview_booking_dates);

                    } else {
                        if (dialog.isShowing()) dialog.dismiss();
                    }
                    // This check runs after the success branch, so the else branch has already
                    // closed the dialog for an invalid-token reply, and this block only adds the
                    // toast.
                    if (msg.equals("Token invalid!")){
                        Toast.makeText(BookingUserDetailActivity.this, "Token invalid!", Toast.LENGTH_LONG).show();
                        if (dialog.isShowing()) dialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    String msg = "Exception: " + e.getMessage();
                    if (dialog.isShowing()) dialog.dismiss();
                    Toast.makeText(BookingUserDetailActivity.this, "Get User Booking Fail", Toast.LENGTH_LONG).show();
                }
            }else{
                if (dialog.isShowing()) dialog.dismiss();
                Toast.makeText(BookingUserDetailActivity.this, "Get User Booking Fail", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Loads the booking's message thread with the same POST pattern as the detail task, against a
     * different endpoint, and fills the message list.
     */
    class getBookingMessages extends AsyncTask<String, String, String> {
        public Context context;
        private ProgressDialog dialog;
        public getBookingMessages(Activity ctx) {
            context = ctx;
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String data = "";

            // Takes the same two parameters as the detail task: the token, then the booking id.
            String access_token = params[0];
            String booking_id = params[1];

            try {
                URL url = new URL(Utility.getServerUrl() + "api/getBookingMessages");
                String urlParams = "access_token=" + access_token + "&booking_id=" + booking_id;
                Log.e(TAG+" send getUserBookings", "booking_id=" + booking_id);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("Content-Length",
                        String.valueOf(urlParams.getBytes().length));
                // set up for receiving data from server
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true); // Allow Inputs
                httpURLConnection.setDoOutput(true); // Allow Outputs

                // send params via OutputStream
                OutputStream os = httpURLConnection.getOutputStream();
                os.write(urlParams.getBytes("UTF-8"));
                os.flush();
                os.close();

                // connect
                httpURLConnection.connect();

                InputStreamReader is = new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8");
                int tmp;
                while ((tmp = is.read())!= -1){
                    data += (char) tmp;
                }

                is.close();
                httpURLConnection.disconnect();

                // As in the detail task, the error text replaces the body when an exception is
                // caught.
                return  data;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                data = "Exception: " + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                data = "Exception: " + e.getMessage();
            }
            return data;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String s) {

            Log.e(TAG+" get Booking Message Detail", s);

            ArrayList<Booking> booking_list = new ArrayList<Booking>();
            if (Utility.isJSONValid(s) == true) {
                try {
                    JSONObject reader = new JSONObject(s);
                    JSONObject root = new JSONObject(s);
                    JSONObject user_data = root;
                    String msg = user_data.getString("msg");
                    // The success text here has no exclamation mark, unlike the detail reply, and
                    // must match exactly.
                    if (msg.equals("Get data success")) {
                        if (dialog.isShowing()) dialog.dismiss();
                        JSONArray data = user_data.getJSONArray("data");
                        ArrayList<BookingMessage> listBookingMessageItems = new ArrayList<BookingMessage>();
                        // Iterates from the last array element to the first, so the list shows
                        // messages in reverse of the server's order.
                        for(int i=data.length()-1; i>=0; i--){
                            JSONObject o = data.getJSONObject(i);
                            String message_id = o.getString("message_id");
                            String user_id = o.getString("user_id");
                            String full_name = o.getString("full_name");
                            String avatar_url = o.getString("avatar_url");
                            String message = o.getString("message");

                            // Convert UTC date time to local time
                            String created_day = o.getJSONObject("created_at").getString("date");
                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                            Date date = new Date();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            try {
                                // If parsing fails, date keeps its initial value, the current
                                // time, so the message still appears.
                                date = formatter.parse(created_day);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Date and time are formatted separately and joined with a space,
                            // giving yyyy-MM-dd HH:mm:ss.
                            String dateFormat = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            String timeFormat = new SimpleDateFormat("HH:mm:ss").format(date);
                            listBookingMessageItems.add(new BookingMessage(message_id, user_id, full_name, avatar_url, message,dateFormat+" "+timeFormat));

                        }
                        // The parsed list replaces booking_message; an empty data array gives an
                        // empty list and an empty adapter.
                        booking_message  = listBookingMessageItems;
                        BookingMessageAdapter booking_message_adapter = new BookingMessageAdapter(BookingUserDetailActivity.this, booking_message);
                        booking_message_adapter.notifyDataSetChanged();
                        mLvListview_booking_message.setAdapter(booking_message_adapter);
                        // Sized to its rows like the dates list, then also passed to the Utility
                        // helper.
                        justifyListViewHeightBasedOnChildren(mLvListview_booking_message);
                        Utility.setListViewHeightBasedOnItems(mLvListview_booking_message);
                    } else {
                        if (dialog.isShowing()) dialog.dismiss();
                    }
                    // Same invalid-token handling as in the detail task.
                    if (msg.equals("Token invalid!")){
                        Toast.makeText(BookingUserDetailActivity.this, "Token invalid!", Toast.LENGTH_LONG).show();
                        if (dialog.isShowing()) dialog.dismiss();
                    }

                } catch (JSONException e) {
                    // A missing key in any one message stops the whole list: no messages are shown
                    // and the failure toast appears.
                    e.printStackTrace();
                    String msg = "Exception: " + e.getMessage();
                    if (dialog.isShowing()) dialog.dismiss();
                    Toast.makeText(BookingUserDetailActivity.this, "Get User Booking Fail", Toast.LENGTH_LONG).show();
                }
            }else{
                if (dialog.isShowing()) dialog.dismiss();
                Toast.makeText(BookingUserDetailActivity.this, "Get User Booking Fail", Toast.LENGTH_LONG).show();
            }
        }
    }

}
