/*
 * Shows the logged-in user's bookings in a list, fetched from the server and narrowed by status
 * through a popup filter. onCreate reads the saved login from LifgooDB, and onCreate, onStart and
 * onRestart each start a GetBookingByOkHttp task with its access token. That task posts the token
 * in the background, then on the UI thread parses the JSON reply into Booking objects, replaces
 * booking_list, and installs a new BookingAdapter and row click listener. The filter popup reads
 * booking_list and shows adapters over subsets of it without changing it. Tapping a row opens a
 * guide or a traveler detail screen, chosen by the stored is_guide flag.
 */
package com.nornetix.android.lifgoo.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.booking.BookingAdapter;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.model.booking.Booking;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields so that the inner AsyncTask classes and the popup listener can read and
 * replace it directly.
 */
public class BookingActivity
        extends AppCompatActivity
{
    /**
     * Used as the prefix of every filter toast.
     */
    public static String TAG = "BookingActivity";
    public ListView  mLvListview_booking;
    /**
     * Starts empty and is replaced by a new list each time a booking fetch finishes, on failure
     * too, when the new list may be empty or hold only part of the rows; the filter handlers only
     * read it.
     */
    public ArrayList<Booking> booking_list = new ArrayList<>();
    /**
     * access_token is taken from the stored login in onCreate and reused by onStart and onRestart;
     * user_id is read from the launching intent's "user_id" extra.
     */
    public String access_token,user_id;
    public String booking_id;
    /**
     * Copied from the stored login in onCreate; the row click handler reads the flag again from
     * the database instead of using this field.
     */
    public String is_guide;
    public String user_password;
    /**
     * Replaced by a new PopupMenu each time the filter action is chosen.
     */
    PopupMenu popupmenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_booking);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_edit_booking);
        toolbar.setTitle("Booking");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mLvListview_booking = (ListView) findViewById(R.id.activity_edit_booking_lv_list_booking_guide);

        // Null if the launching intent carries no "user_id" extra.
        user_id = getIntent().getStringExtra("user_id");

        // getUserInUserLogin supplies the saved session, and its token and is_guide flag are
        // stored before the first fetch starts.
        LifgooDB db = new LifgooDB(this);
        Guide user_guide = db.getUserInUserLogin();
        access_token = user_guide.getAccess_token();
        is_guide = user_guide.getmGuide_Is_guide();

        // The fetch runs off the UI thread, so the list stays empty until its onPostExecute fills
        // it; onStart runs right after onCreate and starts another fetch.
        GetBookingByOkHttp user_booking = new GetBookingByOkHttp(this);
        user_booking.execute(access_token);


    }

    /**
     * Builds five fixed sample bookings, one for each status word the filter popup matches:
     * pending, accepted, declined, canceled and finished. The arguments follow the same positional
     * order as the Booking built from server data in GetBookingByOkHttp.
     */
    public ArrayList<Booking> getlist_booking() {

        ArrayList<Booking> listBookingItems = new ArrayList<>();

        listBookingItems.add(new Booking("1", "1", "TomBaker", "image", "2", "LisaGrant", "image", "10", "2", "3", "50", "pending", "Hue", "Viet Name", "Huế-ViêtNam", "Huế-ViêtNam", "2017/08/29","2017/08/29"));
        listBookingItems.add(new Booking("1", "1", "LisaGrant", "image", "2", "TomBaker", "image", "10", "2", "3", "50", "accepted", "Hue", "Viet Name", "Huế-ViêtNam", "Huế-ViêtNam", "2017/08/29","2017/08/29"));
        listBookingItems.add(new Booking("1", "1", "Sam Field", "image", "2", "LisaGrant", "image", "10", "2", "3", "50", "declined", "Hue", "Viet Name", "Huế-ViêtNam", "Huế-ViêtNam", "2017/08/29","2017/08/29"));
        listBookingItems.add(new Booking("1", "1", "JoeMiller", "image", "2", "LisaGrant", "image", "10", "2", "3", "50", "canceled", "Hue", "Viet Name", "Huế-ViêtNam", "Huế-ViêtNam", "2017/08/29","2017/08/29"));
        listBookingItems.add(new Booking("1", "1", "JoeMiller", "image", "2", "LisaGrant", "image", "10", "2", "3", "50","finished", "Hue", "Viet Name", "Huế-ViêtNam", "Huế-ViêtNam", "2017/08/29","2017/08/29"));

        return listBookingItems;
    }

    /**
     * Sends the home item to onBackPressed and returns false for every item, the home item
     * included.
     */
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                onBackPressed();
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_booking_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home :

                onBackPressed();
                break;

            case R.id.action_filter_list:

                // The toolbar view found under the filter item's id serves as the anchor the popup
                // is shown against.
                PopMenuDisplay(findViewById(item.getItemId()));
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

       return  result;
    }

    /**
     * Builds a new popup from popup_menu_filter_list each time it is called and attaches a
     * listener that swaps the list's adapter for a subset of booking_list.
     */
    public void PopMenuDisplay(View view) {
        //creating a popup menu
        popupmenu = new PopupMenu(this, view);
        //inflating menu from xml resource
        popupmenu.getMenuInflater().inflate(R.menu.popup_menu_filter_list, popupmenu.getMenu());

        //adding click listener
        popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ArrayList<Booking> booking_list_by_fillter = new ArrayList<Booking>();
                ArrayList<Booking> booking_list_pending = new ArrayList<Booking>();
                ArrayList<Booking> booking_list_accepted = new ArrayList<Booking>();
                ArrayList<Booking> booking_list_declined = new ArrayList<Booking>();
                ArrayList<Booking> booking_list_canceled = new ArrayList<Booking>();
                ArrayList<Booking> booking_list_finished = new ArrayList<Booking>();

                if (item.getTitle().equals("All")) {
                    Toast.makeText(BookingActivity.this, TAG + " " + item.getTitle(), Toast.LENGTH_LONG).show();
                    if (!booking_list.isEmpty()) {
                        // All shows booking_list itself, not a copy of it.
                        booking_list_by_fillter = booking_list;
                        BookingAdapter booking_adapter = new BookingAdapter(BookingActivity.this, booking_list_by_fillter);
                        mLvListview_booking.setAdapter(booking_adapter);
                    }
                }

                if (item.getTitle().equals("Pending")) {
                    Toast.makeText(BookingActivity.this, TAG + " " + item.getTitle(), Toast.LENGTH_LONG).show();
                    if (!booking_list.isEmpty()) {
                        for (int i= 0; i < booking_list.size(); i++) {
                            if (booking_list.get(i).getmStatus().equals("pending")) {
                                booking_list_pending.add(booking_list.get(i));
                            }
                        }
                    }
                    // Pending, Accepted and Declined install their adapter outside the emptiness
                    // check, so with no bookings they show an empty list.
                    BookingAdapter booking_adapter = new BookingAdapter(BookingActivity.this, booking_list_pending);
                    mLvListview_booking.setAdapter(booking_adapter);
                }

                if (item.getTitle().equals("Accepted")) {
                    Toast.makeText(BookingActivity.this, TAG + " " + item.getTitle(), Toast.LENGTH_LONG).show();
                    if (!booking_list.isEmpty()) {
                        for (int i= 0; i < booking_list.size(); i++) {
                            if (booking_list.get(i).getmStatus().equals("accepted")) {
                                booking_list_accepted.add(booking_list.get(i));
                            }
                        }
                    }
                    BookingAdapter booking_adapter = new BookingAdapter(BookingActivity.this, booking_list_accepted);
                    mLvListview_booking.setAdapter(booking_adapter);
                }

                if (item.getTitle().equals("Declined")) {
                    Toast.makeText(BookingActivity.this, TAG + " " + item.getTitle(), Toast.LENGTH_LONG).show();
                    if (!booking_list.isEmpty()) {
                        for (int i= 0; i < booking_list.size(); i++) {
                            if (booking_list.get(i).getmStatus().equals("declined")) {
                                booking_list_declined.add(booking_list.get(i));
                            }
                        }
                    }
                    BookingAdapter booking_adapter = new BookingAdapter(BookingActivity.this, booking_list_declined);
                    mLvListview_booking.setAdapter(booking_adapter);
                }

                if (item.getTitle().equals("Canceled")) {
                    Toast.makeText(BookingActivity.this, TAG + " " + item.getTitle(), Toast.LENGTH_LONG).show();
                    if (!booking_list.isEmpty()) {
                        for (int i= 0; i < booking_list.size(); i++){
                            if (booking_list.get(i).getmStatus().equals("canceled")) {
                                booking_list_canceled.add(booking_list.get(i));
                            }
                        }
                        // Canceled and Finished install their adapter only inside the emptiness
                        // check, so with no bookings the list already on screen stays.
                        BookingAdapter booking_adapter = new BookingAdapter(BookingActivity.this, booking_list_canceled);
                        mLvListview_booking.setAdapter(booking_adapter);
                    }
                }

                if (item.getTitle().equals("Finished")) {
                    Toast.makeText(BookingActivity.this, TAG + " " + item.getTitle(), Toast.LENGTH_LONG).show();
                    if (!booking_list.isEmpty()) {
                        for (int i= 0; i < booking_list.size(); i++){
                            if (booking_list.get(i).getmStatus().equals("finished")) {
                                booking_list_finished.add(booking_list.get(i));
                            }
                        }
                        BookingAdapter booking_adapter = new BookingAdapter(BookingActivity.this, booking_list_finished);
                        mLvListview_booking.setAdapter(booking_adapter);
                    }
                }

                // Returning true marks the click as consumed for every title, matched or not.
                return true;
            }
        });
        //displaying the popup
        popupmenu.show();
    }

    /**
     * Sets the list's layout height to the sum of every row's natural height plus the dividers
     * between rows, so the list itself needs no scrolling. It returns early and leaves the height
     * alone when no adapter is set.
     */
    public void justifyListViewHeightBasedOnChildren (ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        ViewGroup vg = listView;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row, and measure(0, 0)
            // passes UNSPECIFIED specs, so each row reports its unconstrained height.
            View listItem = adapter.getView(i, null, vg);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        // One divider sits between each pair of rows: three rows of 100 px with a 2 px divider
        // give 300 + 2 × 2 = 304 px.
        par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(par);
        listView.requestLayout();
    }

    /**
     * Shows a dialog only when there is no network; the dialog cannot be dismissed by back or
     * outside touch, only by OK, and nothing is retried afterwards.
     */
    public void checkconnect()
    {
        if (!haveNetworkConnection()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Notice");
            builder.setMessage("Internet not available, Cross check your internet connectivity and try again");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setInverseBackgroundForced(true);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        }
    }

    private Boolean haveNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as offline, while a network that is still connecting counts as
        // connected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        return (isConnected);
    }

    /**
     * Runs after onCreate and again after each onRestart, each time starting another fetch with
     * the token read in onCreate.
     */
    @Override
    @SuppressLint("MissingSuperCall")

    protected void onStart() {
        super.onStart();
        GetBookingByOkHttp user_booking = new GetBookingByOkHttp(this);
        user_booking.execute(access_token);

    }

    /**
     * Runs when the activity comes back from the stopped state, just before onStart, and starts
     * its own fetch; onStart then starts one more.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        GetBookingByOkHttp user_booking = new GetBookingByOkHttp(this);
        user_booking.execute(access_token);
    }

    /**
     * Fetches one user's profile by id and, on success, reads its fields into local variables
     * inside onPostExecute.
     */
    class GetDataGuideDetail extends AsyncTask<String,String,String> {

        public Context context;
        private ProgressDialog dialog;

        /**
         * Creates the progress dialog up front so that onPreExecute can show it and onPostExecute
         * can dismiss it.
         */
        public GetDataGuideDetail(Activity ctx)
        {
            context = ctx;
            dialog = new ProgressDialog(context);
        }

        /**
         * Runs on the UI thread before doInBackground; since the dialog cannot be cancelled, it
         * stays up until onPostExecute dismisses it.
         */
        @Override protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String user_id=params[0];
            try{
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(Utility.getServerUrl() + "api/getUserInfo?user_id=" + user_id)
                        .get()
                        .build();
                Response response = client.newCall(request).execute();
                String json_string = response.body().string();
                Log.e("get data guide detail", json_string);
                response.body().close();
                return json_string;
            }catch (Exception e){
                e.printStackTrace();
                String err = "Exception: " +e.getMessage();
                return  err;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try
            {
                if (Utility.isJSONValid( result) == true) {
                    JSONObject root = new JSONObject(result);
                    JSONObject news_data = root;

                    // A reply with an "error" key gets a toast, but processing carries on to the
                    // status and msg reads.
                    if (news_data.has("error")){
                        Toast.makeText(BookingActivity.this, "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }

                    String status = news_data.getString("status");
                    String msg = news_data.getString("msg");
                    if (msg.equals("Get data success!")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        JSONObject o = news_data.getJSONObject("data");
                        String guide_id = o.getString("user_id");
                        String email    = o.getString("email");
                        String username = o.getString("username");

                        String full_name = o.getString("full_name");
                        String gender    = o.getString("gender");
                        String is_guide  = o.getString("is_guide");
                        String is_traveler = o.getString("is_traveler");

                        String url_image   = o.getString("url_image");
                        String birth_date   = o.getString("birth_date");
                        String phone_number = o.getString("phone_number");
                        String address      = o.getString("address");

                        String slogan       = o.getString("slogan");
                        String hobby        = o.getString("hobby");
                        String about_me     = o.getString("about_me");

                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(BookingActivity.this, "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(BookingActivity.this, "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                String err = "Exception: " + e.getMessage();

            }
        }
    }

    /**
     * Loads the logged-in user's bookings: a form POST in the background, then parsing on the UI
     * thread into booking_list and a new adapter.
     */
    class GetBookingByOkHttp extends AsyncTask<String,String,String> {

        public Context context;
        private ProgressDialog dialog;

        /**
         * Creates the progress dialog here so that onPreExecute shows it and every branch of
         * onPostExecute can dismiss it.
         */
        public GetBookingByOkHttp(Activity ctx)
        {
            context = ctx;
            dialog = new ProgressDialog(context);
        }

        /**
         * Runs on the UI thread before the request starts; the dialog cannot be cancelled, so it
         * blocks the screen until onPostExecute.
         */
        @Override protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String access_token=params[0];
            try{
                OkHttpClient client = new OkHttpClient();
                // The token travels in a form-encoded POST body under the key access_token.
                RequestBody requestBody = new FormBody.Builder()
                        .add("access_token", access_token)
                        .build();
                Request request = new Request.Builder()
                        .url(Utility.getServerUrl() + "api/getUserBookings")
                        .post(requestBody)
                        .build();
                Response response = client.newCall(request).execute();
                String json_string = response.body().string();
                Log.e("get data guide detail", json_string);
                response.body().close();
                return json_string;
            }
            catch (Exception e){
                e.printStackTrace();
                String err = "Exception: " +e.getMessage();
                return  err;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            int i = 0;
            ArrayList<Booking> listBookingItems = new ArrayList<>();
            try
            {
                if (Utility.isJSONValid( result) == true) {
                    JSONObject root = new JSONObject(result);
                    JSONObject user_data = root;

                    String msg  = user_data.getString("msg");

                    // Success is recognised only by this exact message text. Any other message
                    // dismisses the progress dialog too, with a toast.
                    if (msg.equals("Get data success!")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // "data" must be an array. The loop reads indices 0 to 99, so at most 100
                        // rows are taken, and once i passes the array's last element getJSONObject
                        // throws and control jumps to the catch, with the rows read so far already
                        // in listBookingItems.
                        JSONArray data = user_data.getJSONArray("data");
                        for (i = 0; i < 100; i++) {
                            JSONObject o = data.getJSONObject(i);
                            String booking_id           = o.getString("booking_id");
                            String guide_id             = o.getString("guide_id");
                            String guide_full_name      = o.getString("guide_full_name");
                            String guide_avatar         = o.getString("guide_avatar");

                            String traveler_id          = o.getString("traveler_id");
                            String traveler_full_name   = o.getString("traveler_full_name");
                            // A JSON null comes back from getString as the text "null", which is
                            // replaced here by a readable placeholder.
                            if (traveler_full_name.equals("null")) traveler_full_name = "This traveler";
                            String traveler_avatar      = o.getString("traveler_avatar");
                            String people_number        = o.getString("people_number");

                            String total_days           = o.getString("total_days");
                            String total_hours          = o.getString("total_hours");
                            String total_price          = o.getString("total_price");

                            String status               = o.getString("status");
                            String created_at           = o.getString("created_at");

                            String date = o.getString("created_at");

                            SimpleDateFormat dateFormat_get_date = new SimpleDateFormat("dd-MM-yyyy");
                            Date datetime = new Date();

                            // created_at is parsed as a UTC timestamp in the form yyyy/MM/dd
                            // HH:mm:ss; a value in another form fails to parse.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                            try
                            {
                               // If parsing fails, datetime keeps the current time from new
                               // Date(), so the row shows the moment it was parsed.
                               datetime = formatter.parse(date);

                            } catch (ParseException e)
                            {
                              e.printStackTrace();
                            }


                            // These formatters use the device's default time zone, so the UTC
                            // value is shifted: 2017/08/29 20:30:00 read on a UTC+7 device becomes
                            // 2017-08-30 03:30:00.
                            String dateFormat = new SimpleDateFormat("yyyy-MM-dd").format(datetime);
                            String timeFormat = new SimpleDateFormat("HH:mm:ss").format(datetime);



                            // The four place strings are fixed text, and the reformatted
                            // created_at fills both date fields.
                            listBookingItems.add(new Booking(booking_id, guide_id, guide_full_name, guide_avatar, traveler_id, traveler_full_name, traveler_avatar, people_number, total_days, total_hours, total_price, status, "Hue", "Viet Name", "Huế-ViêtNam", "Huế-ViêtNam", dateFormat + " " + timeFormat, dateFormat + " " + timeFormat));

                        }
                    } else if (msg.equals("Token invalid!")) {
                        // Token rejection has its own message; the list that follows is empty.
                        Toast.makeText(BookingActivity.this, "Token invalid!", Toast.LENGTH_LONG).show();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(BookingActivity.this, "Get User Booking Fail", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(BookingActivity.this, "Get User Booking Fail", Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e) {
                // Reached when any expected key is absent or the data array runs out of rows. The
                // dialog is dismissed and execution goes on to install whatever was collected.
                e.printStackTrace();
                String err = "Exception: " + e.getMessage();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // Runs on every path, so a failed fetch replaces booking_list with an empty list and
            // clears the screen.
            booking_list = listBookingItems;

            BookingAdapter booking_adapter = new BookingAdapter(BookingActivity.this, booking_list);
            mLvListview_booking.setAdapter(booking_adapter);

            // Set again on every fetch, and each new listener replaces the previous one on the
            // ListView.
            mLvListview_booking.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // The cast relies on BookingAdapter returning Booking objects from its items.
                    Booking itemAtPosition = (Booking) adapterView.getItemAtPosition(i);
                    // The login is read again from the database on each click, and the stored
                    // login's id, not the booking's guide or traveler id, is sent as user_id in
                    // both branches.
                    LifgooDB db = new LifgooDB(BookingActivity.this);
                    Guide user_guide = db.getUserInUserLogin();
                    String access_token = user_guide.getAccess_token();
                    String guide_id = user_guide.getmGuide_Id();
                    String is_guide = user_guide.getmGuide_Is_guide();

                    // The detail screen depends on the stored login's is_guide flag; it gets the
                    // viewer's id and the chosen booking's id and status. A value other than "1"
                    // or "0" opens nothing.
                    if (is_guide.equals("1")) {
                        Toast.makeText(BookingActivity.this, "Get guide booking ", Toast.LENGTH_LONG).show();
                        Log.e("Get guide booking", "Get guide booking");
                        Intent intent = new Intent(BookingActivity.this, BookingDetailActivity.class);
                        intent.putExtra("user_id", guide_id);
                        intent.putExtra("booking_id", itemAtPosition.getmBooking_id());
                        intent.putExtra("status", itemAtPosition.getmStatus());
                        startActivity(intent);
                    } else if (is_guide.equals("0")) {
                        Toast.makeText(BookingActivity.this, "Get traveler booking ", Toast.LENGTH_LONG).show();
                        Log.e("Get traveler booking", "Get traveler booking");
                        Intent intent = new Intent(BookingActivity.this, BookingUserDetailActivity.class);
                        intent.putExtra("user_id", guide_id);
                        intent.putExtra("booking_id", itemAtPosition.getmBooking_id());
                        intent.putExtra("status", itemAtPosition.getmStatus());
                        startActivity(intent);
                    }



                }
            });
        }
    }
}
