/*
 * Shows one booking to the traveler or guide taking part in it and lets them act on it. onCreate
 * reads the booking id from the launching intent and the token and guide flag from the stored
 * login row, then starts two background tasks that fetch the booking detail and its message
 * thread. The detail result starts a third task for the guide's reviews. The server's status,
 * together with the guide flag, decides in checkStatusBooking which buttons and inputs appear.
 * Sending a message, posting a review and changing the status each run their own task, and each
 * task holds a blocking progress dialog until its result is handled.
 */
package com.nornetix.android.lifgoo.booking;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.booking.BookingDatesAdapter;
import com.nornetix.android.lifgoo.adapter.booking.BookingMessageAdapter;
import com.nornetix.android.lifgoo.adapter.profile.ReviewGuideAdapter;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.model.ReviewGuide;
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
import java.net.URLEncoder;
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
 * Views are looked up once in onCreate and kept in fields so that the non-static inner AsyncTask
 * classes, which reach the activity's members directly, can fill and toggle them from their
 * onPostExecute methods on the main thread.
 */
public class BookingDetailActivity extends AppCompatActivity {
    public static String TAG = "BookingDetailActivity";
    public ListView mLvListview_booking_dates,mLvListview_booking_review;
    public LinearLayout mLllayout_booking_review,mLllayout_send_message;
    public RelativeLayout mLllayout_send_review_message;
    public ImageButton mIbsendMess;
    public EditText mEtmessage;
    public ArrayList<Booking> booking_list = new ArrayList<>();
    public ListView mLvListview_booking,mLvListview_booking_message;
    public ArrayList<BookingMessage> booking_message = new ArrayList<>();
    public ArrayList<BookingDates> booking_dates = new ArrayList<>();
    public TextView mTvUsername_content,mTvReview_title,mTvUser_title,mTvPrice_content,mTvStatus_title,mTvStatus,mTvCountry,mTvCity,mTvTotal,mTvNumber_of_people,mTvPrice_title,mTvpickup_placement,mTvdestination;
    /**
     * user_id, booking_id and status come from the launching intent; access_token and is_guide
     * come from the stored login row. is_guide "0" takes the traveler branches and "1" the guide
     * branches in checkStatusBooking and in the detail result.
     */
    public String user_id,booking_id,status,access_token,is_guide;
    public String user_password;
    /**
     * Filled by getUserBookingDetail. The day count is set to the number of date keys in the
     * booking, and the hour count is added to once per time slot. Both start at zero when the
     * activity is created.
     */
    public int count_hour_booking = 0,count_day_booking = 0;
    /**
     * Star value chosen in the review popup, kept as text. showPopupReviewGuide resets it to "0"
     * each time it opens, and "0" blocks sending the review.
     */
    public String txtRating ;
    public Button mBtAccept,mBtCancel,mBtStatus_accepted,mBtStatus_declined,mIbsendReview;
    /**
     * Every review of the guide from the last GetReviewGuideDetail result. The narrower list below
     * holds only the review matching this booking and is what the review list shows.
     */
    public ArrayList<ReviewGuide> reviewGuideItems = new ArrayList<>();
    ArrayList<ReviewGuide> list_guide_review_booking = new ArrayList<>();
    //list time form
    public String[] item_time_from = new String[]{"00:00","01:00","02:00","03:00","04:00","05:00","06:00","07:00","08:00","09:00","10:00","11:00","12:00","13:00","14:00","15:00","16:00","17:00","18:00","19:00","20:00","21:00","22:00","23:00","24:00"};
    /**
     * Pairs by index with item_time_from. The server sends hour ids as strings, and the label at
     * the same index is shown, so "9" becomes "09:00" and "24" becomes "24:00". Both arrays must
     * keep the same order and length of 25 entries. An id not in this array gets no label.
     */
    public String[] item_time_id = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16" ,"17","18", "19", "20", "21", "22", "23", "24"};
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail);

        // The toolbar is made the support action bar first, so that getSupportActionBar below
        // returns it and can show the up arrow handled in onOptionsItemSelected.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_booking_detail);
        toolbar.setTitle("Booking Information");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        mLvListview_booking_dates = (ListView) findViewById(R.id.booking_detail_lv_list_view_booking_dates);
        mLvListview_booking_message = (ListView) findViewById(R.id.booking_detail_lv_list_view_message);

        mLvListview_booking_review = (ListView) findViewById(R.id.booking_detail_lv_list_view_rating_guide);

        mEtmessage = (EditText) findViewById(R.id.message_input);
        mIbsendMess = (ImageButton) findViewById(R.id.send_button);
        mIbsendReview = (Button) findViewById(R.id.send_review_button);
        mIbsendReview.setBackgroundColor(getResources().getColor(R.color.white));

        mLllayout_send_message = (LinearLayout) findViewById(R.id.layout_send_message);
        mLllayout_send_review_message = (RelativeLayout) findViewById(R.id.layout_send_review_message);
        mLllayout_booking_review = (LinearLayout) findViewById(R.id.layout_booking_review);

        mTvPrice_content = (TextView) findViewById(R.id.booking_detail_tv_price_content);
        mTvUser_title = (TextView) findViewById(R.id.tv_user_title);
        mTvUsername_content = (TextView) findViewById(R.id.tv_user_name_content);
        mTvReview_title = (TextView) findViewById(R.id.booking_detail_tv_review_title);
        mTvNumber_of_people = (TextView) findViewById(R.id.booking_detail_tv_number_of_people_content) ;
        mTvTotal = (TextView) findViewById(R.id.booking_detail_tv_total_time_content) ;
        mTvCountry = (TextView) findViewById(R.id.booking_detail_tv_country_content) ;
        mTvCity = (TextView) findViewById(R.id.booking_detail_tv_city_content);
        mTvpickup_placement = (TextView) findViewById(R.id.booking_detail_tv_pickup_placement_content);
        mTvdestination = (TextView) findViewById(R.id.booking_detail_tv_destination_content);

        mTvStatus_title = (TextView) findViewById(R.id.booking_detail_tv_status_title);
        mTvStatus = (TextView) findViewById(R.id.booking_detail_tv_status);
        mBtAccept = (Button) findViewById(R.id.booking_detail_btn_accepted);
        mBtCancel= (Button) findViewById(R.id.booking_detail_btn_cancel);
        // Accept, cancel and review buttons start hidden. Only checkStatusBooking shows them, once
        // the server status is known, so no action can start before the detail has loaded.
        mBtAccept.setVisibility(View.INVISIBLE);
        mBtCancel.setVisibility(View.INVISIBLE);
        mIbsendReview.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        booking_id = intent.getStringExtra("booking_id");
        status = intent.getStringExtra("status");
        //get acesss token
        LifgooDB db = new LifgooDB(this);
        // The token and guide flag are both read before any task starts, because every request
        // sends the token and checkStatusBooking reads is_guide when the detail arrives.
        Guide user_guide = db.getUserInUserLogin();
        access_token = user_guide.getAccess_token();
        is_guide = user_guide.getmGuide_Is_guide();

        Log.e(TAG + " user_id and booking: ", user_id+"-"+booking_id+"-"+status);
        // The detail and message tasks start together, and each shows its own non-cancelable
        // progress dialog. Their results may come back in either order. They fill different views,
        // and each sets the same touch listener on the message list.
        getUserBookingDetail user_booking = new getUserBookingDetail(BookingDetailActivity.this);
        user_booking.execute(access_token,booking_id);

        getBookingMessages user_booking_message = new getBookingMessages(BookingDetailActivity.this);
        user_booking_message.execute(access_token,booking_id);

        mIbsendMess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is captured before the field is cleared, and that copy is what
                // the task sends. checkMessage reads the field again on its own to decide whether
                // anything was typed.
                String mes = mEtmessage.getText().toString().trim();
                // checkMessage returns 0 for an empty or spaces-only field, so nothing is sent and
                // the field keeps its error mark.
                if(checkMessage() != 0){
                    sendBookingMessages send_booking_message = new sendBookingMessages(BookingDetailActivity.this);
                    send_booking_message.execute(access_token,booking_id,mes);
                    mEtmessage.setText("");
                }
            }
        });

        mIbsendReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup does the checks on rating and text itself and starts the upload only
                // when both are present.
                showPopupReviewGuide(booking_id,access_token);
            }
        });

        mBtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept is shown only to a guide on a pending booking, and this asks for
                // confirmation before posting the new status.
                popupAcceptBooking(access_token,booking_id);

            }
        });

        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as its mode. checkStatusBooking writes "cancel" for a
                // traveler and "decline" for a guide on a pending booking, and any other label
                // does nothing here. Changing those label strings in one place without the other
                // breaks this dispatch.
                String status_tv = mBtCancel.getText().toString().trim();
                if(status_tv.equals("cancel")){
                    popupCancelBooking(access_token,booking_id);
                }
                else if(status_tv.equals("decline")){
                    showPopupDeclineGuide(access_token,booking_id);
                }
            }
        });


    }
    /**
     * Applies one status string to the screen as a series of independent checks, one per known
     * status. A status not listed leaves every view as it was, with the plain text the caller set.
     * "none" hides the status line and every action and input.
     */
    public void checkStatusBooking(String status){
        if(status.equals("none")){
            mTvStatus.setVisibility(View.INVISIBLE);
            mTvStatus_title.setVisibility(View.INVISIBLE);
            mLllayout_send_review_message.setVisibility(View.INVISIBLE);
            mBtAccept.setVisibility(View.INVISIBLE);
            mBtCancel.setVisibility(View.INVISIBLE);
            mIbsendReview.setVisibility(View.INVISIBLE);
            mLllayout_send_message.setVisibility(View.INVISIBLE);
            mLllayout_send_review_message.setVisibility(View.INVISIBLE);
        }
        if(status.equals("pending")){
            // The status word is wrapped in a span with the colour for that status. This replaces
            // the plain text the caller put into mTvStatus just before. The same colours are
            // reused when a status change succeeds.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString status_color = new SpannableString(status);
            status_color.setSpan(new ForegroundColorSpan(Color.rgb(255, 152, 0)), 0, status_color.length(),0);
            builder.append(status_color);
            mTvStatus.setText(builder, TextView.BufferType.SPANNABLE);
            mLllayout_send_review_message.setVisibility(View.INVISIBLE);
            // On a pending booking a traveler may only cancel, while a guide may accept or
            // decline. The cancel button's text is set here because its click handler branches on
            // it. A flag other than "0" or "1" shows neither button.
            if(is_guide.equals("0")){ //user cancel booking
                mBtAccept.setVisibility(View.INVISIBLE);
                mBtCancel.setVisibility(View.VISIBLE);
                mBtCancel.setText("cancel");
            }
            if(is_guide.equals("1")){ //guide accept/deny booking
                mBtAccept.setVisibility(View.VISIBLE);
                mBtCancel.setVisibility(View.VISIBLE);
                mBtCancel.setText("decline");
            }
        }
        // Once accepted, neither side gets accept or cancel. The message input is left as it was,
        // so both sides can keep writing.
        if(status.equals("accepted")){
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString status_color = new SpannableString(status);
            status_color.setSpan(new ForegroundColorSpan(Color.rgb(0, 172, 206)), 0, status_color.length(),0);
            builder.append(status_color);
            mTvStatus.setText(builder, TextView.BufferType.SPANNABLE);
            mLllayout_send_review_message.setVisibility(View.INVISIBLE);
            mBtAccept.setVisibility(View.INVISIBLE);
            mBtCancel.setVisibility(View.INVISIBLE);
        }
        if(status.equals("declined")){
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString status_color = new SpannableString(status);
            status_color.setSpan(new ForegroundColorSpan(Color.rgb(244, 67, 54)), 0, status_color.length(),0);
            builder.append(status_color);
            mTvStatus.setText(builder, TextView.BufferType.SPANNABLE);
            // A declined booking hides the message input, so no further messages can be sent from
            // this screen.
            mLllayout_send_message.setVisibility(View.INVISIBLE);
            mLllayout_send_review_message.setVisibility(View.INVISIBLE);
        }
        if(status.equals("canceled")){
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString status_color = new SpannableString(status);
            status_color.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, status_color.length(),0);
            builder.append(status_color);
            mTvStatus.setText(builder, TextView.BufferType.SPANNABLE);
            // A canceled booking hides the message input and every action button.
            mLllayout_send_message.setVisibility(View.INVISIBLE);
            mLllayout_send_review_message.setVisibility(View.INVISIBLE);
            mBtAccept.setVisibility(View.INVISIBLE);
            mBtCancel.setVisibility(View.INVISIBLE);

        }
        // A finished booking closes messaging and the status buttons. Only a traveler is then
        // offered the review button.
        if(status.equals("finished")){
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString status_color = new SpannableString(status);
            status_color.setSpan(new ForegroundColorSpan(Color.rgb(47, 199, 55)), 0, status_color.length(),0);
            builder.append(status_color);
            mTvStatus.setText(builder, TextView.BufferType.SPANNABLE);
            mLllayout_send_message.setVisibility(View.INVISIBLE);
            mLllayout_send_review_message.setVisibility(View.INVISIBLE);
            mBtAccept.setVisibility(View.INVISIBLE);
            mBtCancel.setVisibility(View.INVISIBLE);
            if(is_guide.equals("0")){
                // GetReviewGuideDetail can hide the review button again if this booking already
                // has a review. It was started before this call, but its result runs later on the
                // same main thread, so that hide lands after this show.
                mLllayout_send_review_message.setVisibility(View.VISIBLE);
                mIbsendReview.setVisibility(View.VISIBLE);
                mIbsendReview.setBackgroundColor(getResources().getColor(R.color.md_green_300));
            }
        }


    }

    public ArrayList<BookingMessage> getlist_booking_message(){
        ArrayList<BookingMessage> listBookingMessageItems = new ArrayList<>();
        listBookingMessageItems.add(new BookingMessage("1","1","UserAlpha","image","hello","2017/08/29 12:30:35"));
        listBookingMessageItems.add(new BookingMessage("2","2","UserBeta","image"," hello","2017/08/29 13:10:10"));
        listBookingMessageItems.add(new BookingMessage("3","3","User Gamma","image","hello","2017/08/29 13:30:30"));
        listBookingMessageItems.add(new BookingMessage("4","1","UserAlpha","image","What's up","2017/08/29 14:50:50"));
        listBookingMessageItems.add(new BookingMessage("4","1","UserAlpha","image","A material metaphor is the unifying theory of a rationalized space","2017/08/29 14:50:50"));
        return listBookingMessageItems;
    }
    public ArrayList<BookingDates> getlist_booking_dates(){
        ArrayList<BookingDates> listBookingDatesItems = new ArrayList<>();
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
        listBookingDatesItems.add(new BookingDates("1","2017/08/29","4",time1,"2017/08/29"));
        listBookingDatesItems.add(new BookingDates("1","2017/08/30","3",time2,"2017/08/29"));
        listBookingDatesItems.add(new BookingDates("1","2017/08/31","2",time3,"2017/08/29"));
        return listBookingDatesItems;
    }
    /**
     * Sets the list's height so that up to four rows show without inner scrolling. Longer lists
     * then scroll inside that box. A list with no adapter is left alone.
     */
    public void justifyListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }
        ViewGroup vg = listView;
        int totalHeight = 0;
        // Each row is measured with spec 0, which is UNSPECIFIED with size 0, so each row reports
        // its natural height. Only the first four rows are measured at most.
        if(adapter.getCount() < 4) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, vg);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }else{
            // From the fifth row on, rows are not measured. For six rows the height stays at the
            // first four rows plus dividers.
            for (int i = 0; i < 4; i++) {
                View listItem = adapter.getView(i, null, vg);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        // The divider term uses the full row count, not the measured rows. For example, six rows
        // of 100 px each with a 2 px divider give 400 + 2 × 5 = 410.
        par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(par);
        // A new height in the layout params takes effect only on the next layout pass, which this
        // requests.
        listView.requestLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource holds the settings item that onOptionsItemSelected consumes without
        // any action.
        getMenuInflater().inflate(R.menu.menu_no_setting,menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The up arrow in the toolbar behaves like the back key and returns to the previous
        // screen.
        switch (item.getItemId()){
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                // Id != Home.
                if (item.getItemId() == R.id.action_settings) {
                } else {
                    // Pas d'action spécifique à réalisé, la classe ne traite pas
                    // cette action
                    handled = super.onOptionsItemSelected(item);
                }
        }
        // Si l'action a été traité
        return handled;
    }

    /**
     * Fetches one booking's detail by token and booking id and fills the top part of the screen
     * with it. The result also sets the status-driven controls and starts the review fetch for the
     * booking's guide.
     */
    class getUserBookingDetail  extends AsyncTask<String,String,String>{
        private ProgressDialog dialog;
        public Context context;

        /**
         * The progress dialog is built with the activity as context in the constructor, which the
         * shown callers run on the main thread.
         */
        public getUserBookingDetail(Activity ctx){
            this.context = ctx;
            this.dialog = new ProgressDialog(context);
        }

        /**
         * The dialog cannot be dismissed by the user. Each branch of onPostExecute, including the
         * JSONException catch, closes it.
         */
        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * params[0] is the access token and params[1] the booking id. The method returns the raw
         * response body, or an "Exception: ..." text when the request fails.
         */
        @Override
        protected String doInBackground(String... params) {
            String access_token = params[0];
            String booking_id = params[1];
            String data = "";
            int tmp;
            try {

                URL url = new URL(Utility.getServerUrl() + "api/getBookingDetail");
                // The form body is built by joining the two values directly, with no URL encoding,
                // and is sent as UTF-8 bytes below.
                String urlParams = "access_token="+access_token+"&booking_id="+booking_id;
                Log.e(TAG+" send getUserBookings","booking_id="+booking_id);

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // The read timeout is 10 seconds and the connect timeout 15 seconds. Running past
                // either throws an IOException, which the catch below turns into the result text.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(urlParams.getBytes().length));
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                //send the post request

                OutputStream os = httpURLConnection.getOutputStream();
                os.write(urlParams.getBytes("UTF-8"));
                os.flush();
                os.close();

                httpURLConnection.connect();
                InputStreamReader is = new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8");
                // The body is read one character at a time and appended to a String, which
                // rebuilds the string on each character.
                while ((tmp = is.read()) != -1) {
                    data += (char) tmp;
                }

                is.close();
                httpURLConnection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // The failure message is returned as a plain string rather than thrown, so
                // onPostExecute gets a string in every case and decides what to show through
                // Utility.isJSONValid.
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
            Log.e(TAG+" get User Booking Detail",s);
            ArrayList<Booking> list_booking_new = new ArrayList<>();
            if(Utility.isJSONValid(s)) {
                try {
                    // cast string to Json object
                    JSONObject user_data = new JSONObject(s);

                    //Get JSon object from json Root
                    user_data = new JSONObject(s);
                    // The whole outcome is keyed on the "msg" text. A missing "msg" key throws
                    // JSONException, which the catch below handles by closing the dialog.
                    String msg = user_data.getString("msg");

                    //set mess
                    if (msg.equals("Get data success!")) {
                        // The success text must match the server exactly, including the
                        // exclamation mark. The message and review endpoints are compared with
                        // their own texts.
                        if(dialog.isShowing())dialog.dismiss();

                        JSONObject data = user_data.getJSONObject("data");
                        String id_booking = data.getString("booking_id");
                        String traveler_user_id = data.getString("traveler_user_id");
                        String traveler_full_name = data.getString("traveler_full_name");
                        String guide_user_id = data.getString("guide_user_id");
                        //get data review_guide
                        GetReviewGuideDetail data_new_detail = new GetReviewGuideDetail(BookingDetailActivity.this);
                        // The guide's reviews are fetched by guide id so the screen can tell
                        // whether this booking already has a review. The review task's result runs
                        // only after this method returns, because both run on the main thread.
                        data_new_detail.execute(guide_user_id);

                        String guide_full_name = data.getString("guide_full_name");

                        JSONObject booking_dates_js = data.getJSONObject("booking_dates");
                        Log.e("date booking js ",booking_dates_js.toString());
                        Log.e("date booking js names ",booking_dates_js.names().toString());
                        // booking_dates is an object whose keys are dates and whose values are
                        // arrays of hour ids. names() lists the keys, so the day count is simply
                        // the number of keys.
                        JSONArray date_name_js_array = booking_dates_js.names();
                        ArrayList<BookingDates> list_booking_date_time = new ArrayList<>();
                        count_day_booking = date_name_js_array.length();
                        // The loop runs from the last key to the first, so rows appear in the
                        // reverse of the order names() returned them.
                        for(int i = date_name_js_array.length()-1; i >= 0;i--){
                            String date = date_name_js_array.getString(i);
                            JSONArray time_js_array = booking_dates_js.getJSONArray(date);

                            // Hours are counted over all dates. Keys with three and two ids give
                            // five hours over two days, shown below as "5 Hours In 2 Days".
                            count_hour_booking += time_js_array.length(); //hour booking
                            ArrayList<String> list_time_booking  = new ArrayList<>();
                            String time;
                            for(int j=0;j< time_js_array.length();j++){
                                time = time_js_array.getString(j);
                                list_time_booking.add(time);
                                Log.e("time_add",time);
                            }
                            ArrayList<String> time_booking = new ArrayList<>();
                            for(int n = 0; n < list_time_booking.size(); n++){
                                // Each id is compared with every entry of item_time_id, and the
                                // label at the matching index is added. For example, ids "7" and
                                // "8" become "07:00" and "08:00". Ids with no match are skipped.
                                for(int m = 0; m < item_time_id.length; m++){
                                    if(list_time_booking.get(n).toString().equals(item_time_id[m])){
                                        time_booking.add(item_time_from[m]);
                                        Log.e("item_time_id",item_time_id[m]);
                                    }
                                }
                            }

                            // The hour count stored in the row is the raw length of the server
                            // array, so it can exceed the number of labels if some ids had no
                            // match.
                            BookingDates date_time_booking = new BookingDates(id_booking,date,Integer.toString(time_js_array.length()),time_booking,"01/01/2018");
                            list_booking_date_time.add(date_time_booking);
                            Log.e("date",date+"-"+Integer.toString(i));
                        }
                        Log.e("count_hour_booking",Integer.toString(count_hour_booking));

                        String number_of_people = data.getString("number_of_people");
                        String total_days = data.getString("total_days");
                        String total_hours = data.getString("total_hours");
                        String total_price = data.getString("total_price");
                        String country = data.getString("country");
                        String city = data.getString("city");
                        String pickup_place = data.getString("pickup_place");
                        String destination = data.getString("destination");
                        // This local status, from the server, shadows the field read from the
                        // intent. It is what decides the screen state.
                        String status = data.getString("status");


                        // get status booking
                        mTvStatus.setText(status);
                        checkStatusBooking(status);
                        // Each side sees the other party. A traveler ("0") sees the guide's name,
                        // and anyone else sees the traveler's name.
                        if(is_guide.equals("0")){
                            mTvUser_title.setText("Guide :");
                            mTvUsername_content.setText(guide_full_name);
                        }
                        else{
                            mTvUser_title.setText("Traveler :");
                            mTvUsername_content.setText(traveler_full_name);
                        }
                        mTvNumber_of_people.setText(number_of_people);
                        // Built from the counters filled in the date loop, not from the total_days
                        // or total_hours fields read above.
                        mTvTotal.setText(Integer.toString(count_hour_booking)+" Hours In "+Integer.toString(count_day_booking)+" Days");
                        mTvCountry.setText(country);
                        mTvCity.setText(city);
                        mTvdestination.setText(destination);
                        mTvpickup_placement.setText(pickup_place);
                        mTvPrice_content.setText(total_price);


                        booking_dates = list_booking_date_time;
                        BookingDatesAdapter booking_dates_adapter = new BookingDatesAdapter(BookingDetailActivity.this,booking_dates);
                        mLvListview_booking_dates.setAdapter(booking_dates_adapter);
                        // This listener goes on the message list, not on the dates list. Asking
                        // the parent not to intercept lets the list scroll inside an outer
                        // scrolling container. Returning false leaves the touch itself to the
                        // list.
                        mLvListview_booking_message.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                return false;
                            }
                        });

                        Utility.setListViewHeightBasedOnItems(mLvListview_booking_dates);
                    } else {
                        // Any other reply only closes the dialog. The token check below still runs
                        // for that reply and adds a toast.
                        if(dialog.isShowing())dialog.dismiss();
                    }
                    // Reached only when the success branch was not taken, since the texts differ.
                    // The dialog is already closed by the else branch, so here only the toast
                    // shows.
                    if(msg.equals("Token invalid!")){
                        Toast.makeText(BookingDetailActivity.this, "Token invalid!",Toast.LENGTH_LONG).show();
                        if(dialog.isShowing())dialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    s = "Exception: " + e.getMessage();
                    if(dialog.isShowing())dialog.dismiss();
                }
            }
            else{
                if(dialog.isShowing())dialog.dismiss();
                // A body that isn't JSON, including the "Exception: ..." text from doInBackground,
                // ends here with a generic failure toast.
                Toast.makeText(BookingDetailActivity.this, "Get User Booking Fail",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the booking's message thread and shows it newest-first in the message list, sized to
     * at most four rows. The list it builds becomes the base that sendBookingMessages adds to.
     */
    class getBookingMessages  extends AsyncTask<String,String,String>{
        private ProgressDialog dialog;
        public Context context;

        public getBookingMessages(Activity ctx){
            this.context = ctx;
            this.dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String access_token = params[0];
            String booking_id = params[1];
            String data = "";
            int tmp;
            try {

                URL url = new URL(Utility.getServerUrl() + "api/getBookingMessages");
                // The same unencoded form as the detail request, pointed at the messages endpoint.
                String urlParams = "access_token="+access_token+"&booking_id="+booking_id;
                Log.e(TAG+" send getUserBookings","booking_id="+booking_id);

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(urlParams.getBytes().length));
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                //send the post request

                OutputStream os = httpURLConnection.getOutputStream();
                os.write(urlParams.getBytes("UTF-8"));
                os.flush();
                os.close();

                httpURLConnection.connect();
                InputStreamReader is = new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8");
                while ((tmp = is.read()) != -1) {
                    data += (char) tmp;
                }

                is.close();
                httpURLConnection.disconnect();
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
            Log.e(TAG+" get Booking Message Detail",s);
            if(Utility.isJSONValid(s)) {
                try {
                    // cast string to Json object
                    JSONObject user_data = new JSONObject(s);

                    //Get JSon object from json Root
                    user_data = new JSONObject(s);
                    String msg = user_data.getString("msg");
                    //set mess
                    if (msg.equals("Get data success")) {
                        if(dialog.isShowing())dialog.dismiss();

                        //chay du lieu
                        JSONArray  data = user_data.getJSONArray("data");
                        ArrayList<BookingMessage> listBookingMessageItems = new ArrayList<>();

                        // The array is walked from its last element to its first, so the last
                        // element the server sent becomes the first row.
                        for(int i=data.length()-1; i>=0;i--){
                            JSONObject o = data.getJSONObject(i);
                            String message_id = o.getString("message_id");
                            String user_id = o.getString("user_id");
                            String full_name = o.getString("full_name");
                            String avatar_url = o.getString("avatar_url");
                            String message = o.getString("message");
                            // created_at is an object whose "date" field is parsed as UTC with
                            // milliseconds. It is printed in the device's default zone, so the
                            // time shown is local. If parsing fails, datetime keeps the current
                            // time set just above.
                            String date = o.getJSONObject("created_at").getString("date");
                            SimpleDateFormat myFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                            Date datetime = new Date();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            try {
                                datetime = formatter.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String dateFormat = new SimpleDateFormat("yyyy-MM-dd").format(datetime);
                            String timeFormat = new SimpleDateFormat("HH:mm:ss").format(datetime);
                            // Date and time are joined with two spaces here, while a message added
                            // after sending uses one.
                            listBookingMessageItems.add(new BookingMessage(message_id,user_id,full_name,avatar_url,message,dateFormat+"  "+timeFormat));
                        }



                        // The field is replaced so that sendBookingMessages can rebuild the list
                        // from it when a new message is sent.
                        booking_message = listBookingMessageItems;
                        BookingMessageAdapter booking_message_adapter = new BookingMessageAdapter(BookingDetailActivity.this,booking_message);
                        mLvListview_booking_message.setAdapter(booking_message_adapter);

                        mLvListview_booking_message.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                return false;
                            }
                        });

                        booking_message_adapter.notifyDataSetChanged();
                        // The height is recalculated after the new adapter is set, because the
                        // measurement reads rows from that adapter.
                        justifyListViewHeightBasedOnChildren(mLvListview_booking_message);
                    } else {
                        if(dialog.isShowing())dialog.dismiss();
                    }
                    if(msg.equals("Token invalid!")){
                        Toast.makeText(BookingDetailActivity.this, "Token invalid!",Toast.LENGTH_LONG).show();
                        if(dialog.isShowing())dialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    s = "Exception: " + e.getMessage();
                    if(dialog.isShowing())dialog.dismiss();
                }
            }
            else{
                if(dialog.isShowing())dialog.dismiss();
                Toast.makeText(BookingDetailActivity.this, "Get User Booking Fail",Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Posts one typed message to the booking and, on success, puts the server's echo of it at the
     * top of the message list without fetching the whole thread again.
     */
    class sendBookingMessages  extends AsyncTask<String,String,String>{
        private ProgressDialog dialog;
        public Context context;

        public sendBookingMessages(Activity ctx){
            this.context = ctx;
            this.dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String access_token = params[0];
            String booking_id = params[1];
            // params[2] is the raw message text; the first two are the token and booking id, as in
            // the fetch tasks.
            String message = params[2];
            String data = "";
            int tmp;
            try {

                URL url = new URL(Utility.getServerUrl() + "api/sendMessageBooking");
                // Only the message is URL-encoded, so a "&" or "=" in the text stays inside the
                // message field instead of starting a new form field.
                String urlParams = "access_token="+access_token+"&booking_id="+booking_id+"&message="+URLEncoder.encode(message, "UTF-8");
                Log.e(TAG+" send getUserBookings","booking_id="+booking_id);

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(urlParams.getBytes().length));
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                //send the post request

                OutputStream os = httpURLConnection.getOutputStream();
                os.write(urlParams.getBytes("UTF-8"));
                os.flush();
                os.close();

                httpURLConnection.connect();
                InputStreamReader is = new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8");
                while ((tmp = is.read()) != -1) {
                    data += (char) tmp;
                }

                is.close();
                httpURLConnection.disconnect();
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
            Log.e(TAG+" send Booking Message Detail",s);
            if(Utility.isJSONValid(s)) {
                try {
                    // cast string to Json object
                    JSONObject user_data = new JSONObject(s);

                    //Get JSon object from json Root
                    user_data = new JSONObject(s);
                    String msg = user_data.getString("msg");
                    //set mess
                    if (msg.equals("Send message success!")) {
                        if(dialog.isShowing())dialog.dismiss();
                        Toast.makeText(BookingDetailActivity.this, "Send message booking successfully",Toast.LENGTH_LONG).show();
                        //chay du lieu
                        JSONObject  data = user_data.getJSONObject("data");
                        String message_id,user_id,full_name,avatar_url,type,message;

                        String booking_id = data.getString("booking_id");
                        message_id = data.getString("id");
                        user_id = data.getString("user_id");
                        full_name = data.getString("full_name");
                        avatar_url = data.getString("avatar");
                        String id = data.getString("id");
                        type = data.getString("type");
                        message = data.getString("content");
                        // created_at arrives here as a plain string without milliseconds, which is
                        // why the parser pattern below differs from the fetch task's.
                        String date = data.getString("created_at");

                        SimpleDateFormat myFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                        Date datetime = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        try {
                            datetime = formatter.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String dateFormat = new SimpleDateFormat("yyyy-MM-dd").format(datetime);
                        String timeFormat = new SimpleDateFormat("HH:mm:ss").format(datetime);




                        ArrayList<BookingMessage> listBookingMessageItems = new ArrayList<>();
                        ArrayList<BookingMessage> listBookingMessageshow = new ArrayList<>();

                        // The list is reversed, the new message is appended, and the result is
                        // reversed back, which puts the new message first. For [C, B, A], the
                        // reversal gives [A, B, C], adding D gives [A, B, C, D], and the final
                        // list is [D, C, B, A].
                        for(int i=booking_message.size()-1; i>=0;i--){
                            listBookingMessageItems.add(booking_message.get(i));
                        }
                        // The avatar address is built from the server URL, a folder path and the
                        // returned file name. Messages from the fetch task use avatar_url as the
                        // server sent it.
                        listBookingMessageItems.add(new BookingMessage(message_id,user_id,full_name,Utility.getServerUrl() + "themes/admin/assets/avatar/"+avatar_url,message,dateFormat+" "+timeFormat));

                        for(int i=listBookingMessageItems.size()-1; i>=0;i--){
                            listBookingMessageshow.add(listBookingMessageItems.get(i));
                        }

                        // The rebuilt list replaces the field, so a later send starts from a list
                        // that already holds this message.
                        booking_message = listBookingMessageshow;
                        BookingMessageAdapter booking_message_adapter = new BookingMessageAdapter(BookingDetailActivity.this,booking_message);
                        booking_message_adapter.notifyDataSetChanged();
                        mLvListview_booking_message.setAdapter(booking_message_adapter);
                        // Recalculated so that the box still holds up to four rows after the list
                        // grows.
                        justifyListViewHeightBasedOnChildren(mLvListview_booking_message);
                    } else {
                        if(dialog.isShowing())dialog.dismiss();
                        Toast.makeText(BookingDetailActivity.this, "Send message booking fail",Toast.LENGTH_LONG).show();
                    }
                    // A rejected token reaches the else branch first, so both the failure toast
                    // and this toast are shown.
                    if(msg.equals("Token invalid!")){
                        Toast.makeText(BookingDetailActivity.this, "Token invalid!",Toast.LENGTH_LONG).show();
                        if(dialog.isShowing())dialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    s = "Exception: " + e.getMessage();
                    if(dialog.isShowing())dialog.dismiss();
                }
            }
            else{
                if(dialog.isShowing())dialog.dismiss();
                // Covers a reply that isn't JSON, including a failed connection reported as
                // "Exception: ...".
                Toast.makeText(BookingDetailActivity.this, "Send message booking fail",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns 1 when the field holds more than spaces. Otherwise it flags the field, focuses it and
     * returns 0. An earlier error is cleared first so a stale message does not stay.
     */
    public int checkMessage(){
        mEtmessage.setError(null);
        String message = mEtmessage.getText().toString().trim();
        boolean check_message =true;
        View focusView = null;
        if (message.isEmpty()) {
            mEtmessage.setError("Message is empty.");
            focusView = mEtmessage;
            check_message = false;
            focusView.requestFocus();
        }
        return  (check_message ==  true)?1:0;
    }

    /**** Method for Setting the Height of the ListView dynamically.
     **** Hack to fix the issue of not showing all the items of the ListView
     **** when placed inside a ScrollView  ****/
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // The width spec uses UNSPECIFIED mode with the list's current width, which is 0 before
        // the list has been laid out.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The same row view is passed back as convertView, so an adapter that reuses views
            // measures one view per row in turn. Unlike justifyListViewHeightBasedOnChildren,
            // every row is counted here, with no four-row cap.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
    /**
     * Builds the review popup with a star bar and a text field. Its OK button uploads the review
     * only when both a rating and text are present. The chosen rating is kept in the txtRating
     * field rather than in a local variable.
     */
    public void showPopupReviewGuide(final String booking_id, final String access_token){
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(BookingDetailActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.popup_review_guide, null);
        //Get view
        TextView view = (TextView) mView.findViewById(R.id.popup_review_guide_title);
        final EditText content_review = (EditText)mView.findViewById(R.id.popup_review_guide_et_content);

        final RatingBar rating_bar;

        // The rating is reset for each popup so a value from an earlier popup can't pass the zero
        // check.
        txtRating = "0";
        rating_bar = (RatingBar) mView.findViewById(R.id.ratingBar);
        LayerDrawable stars = (LayerDrawable) rating_bar.getProgressDrawable();
        // The third layer of the bar's layered drawable is tinted. The tint is applied again in
        // the change listener so it stays after the bar redraws.
        stars.getDrawable(2).setColorFilter(Color.parseColor("#fe7b20"), PorterDuff.Mode.SRC_ATOP);

        mBuilder.setView(mView);
        rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                LayerDrawable stars = (LayerDrawable) rating_bar.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(Color.parseColor("#fe7b20"), PorterDuff.Mode.SRC_ATOP);
                // The float is stored in text form, such as "4.0", and sent as-is in the rating
                // field.
                txtRating = String.valueOf(rating);
                Log.e(TAG+" review star",txtRating);

            }

        });
        final AlertDialog dialog = mBuilder.create();
        Button buttonCancel = (Button) mView.findViewById(R.id.btn_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button buttonOK = (Button) mView.findViewById(R.id.btn_ok);
        buttonOK.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Rating is checked before text, so with neither filled in only the rating toast
                // shows. A missing rating is detected by parsing the stored "0".
                if(Float.parseFloat(txtRating) == 0){
                    Toast.makeText(BookingDetailActivity.this, "Please rating star",Toast.LENGTH_LONG).show();
                }
                else if(content_review.getText().toString().isEmpty()){
                    Toast.makeText(BookingDetailActivity.this, "Please write review",Toast.LENGTH_LONG).show();
                }
                else{
                    String rate = txtRating;
                    String review_mes = content_review.getText().toString();
                    Log.e("sen review guide popup", booking_id+"+"+ rate+"+"+review_mes);
                    sendReviewGuideByOkHttp send_review_message = new sendReviewGuideByOkHttp(BookingDetailActivity.this);
                    // The popup closes as soon as the upload starts. The task's result decides
                    // whether the review button stays visible.
                    send_review_message.execute(access_token,booking_id,rate,review_mes);
                    dialog.dismiss();
                }
            }
        });


        dialog.show();
    }
    /**
     * Asks the guide for a reason before declining. The text is required, and it travels as the
     * message of the status change with status "declined".
     */
    public void showPopupDeclineGuide(final String access_token,final String booking_id){
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(BookingDetailActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.popup_send_reason_decline_booking, null);
        //Get view
        TextView view = (TextView) mView.findViewById(R.id.popup_send_decline_booking_title);
        final EditText content_review = (EditText)mView.findViewById(R.id.popup_send_decline_booking_et_reason_content);


        mBuilder.setView(mView);

        final AlertDialog dialog = mBuilder.create();
        Button buttonCancel = (Button) mView.findViewById(R.id.btn_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button buttonOK = (Button) mView.findViewById(R.id.btn_ok);
        buttonOK.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(content_review.getText().toString().isEmpty()){
                    Toast.makeText(BookingDetailActivity.this, "Please write reason decline this booking",Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(BookingDetailActivity.this, "Send decline booking",Toast.LENGTH_LONG).show();
                    String reason_mes = content_review.getText().toString();
                    sendStatusBookingByOkHttp send_status = new sendStatusBookingByOkHttp(BookingDetailActivity.this);
                    // The request arguments are token, booking id, the new status and the
                    // free-text message, in that order.
                    send_status.execute(access_token,booking_id,"declined",reason_mes);
                    dialog.dismiss();
                }
            }
        });


        dialog.show();
    }
    /**
     * Uploads a star rating and review text for the booking. On the "Review success!" reply the
     * review button is hidden, so it can't be sent twice from this screen.
     */
    class sendReviewGuideByOkHttp extends AsyncTask<String,String,String> {
        private ProgressDialog dialog;
        public Context context;

        public sendReviewGuideByOkHttp(Activity ctx){
            this.context = ctx;
            this.dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            String access_token = params[0];
            String booking_id = params[1];
            String rating = params[2];
            String review = params[3];

            OkHttpClient client = new OkHttpClient();
            // FormBody form-encodes each value, so review text with spaces or "&" is sent intact.
            RequestBody requestBody = new FormBody.Builder()
                    .add("access_token",access_token)
                    .add("booking_id",booking_id)
                    .add("rating",rating)
                    .add("review",review)
                    .build();
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/reviewGuide")
                    .post(requestBody)
                    .build();

            try {
                // The call runs synchronously on the task's background thread. Any exception,
                // including a missing body, becomes the "Exception: ..." text returned below.
                Response response = client.newCall(request).execute();
                // Get response
                String res = response.body().string();
                response.body().close();
                return res;
            } catch (Exception e) {
                e.printStackTrace();

                String err = "Exception: " + e.getMessage();
                return err;
            }
        }
        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG + " get user review",result);
            if(Utility.isJSONValid(result)) {
                try {
                    // cast string to Json object
                    JSONObject user_data = new JSONObject(result);

                    //Get JSon object from json Root
                    user_data = new JSONObject(result);
                    String msg = user_data.getString("msg");

                    //set mess
                    if (msg.equals("Review success!")) {
                        if(dialog.isShowing())dialog.dismiss();
                        Toast.makeText(BookingDetailActivity.this, msg,Toast.LENGTH_LONG).show();
                        // Hiding the button is the only state change after a successful review.
                        // The review list is not refreshed here.
                        mIbsendReview.setVisibility(View.INVISIBLE);
                    } else if (msg.equals("Review failed!")) {
                        if (dialog.isShowing()) dialog.dismiss();
                        Toast.makeText(BookingDetailActivity.this, "Review failed!", Toast.LENGTH_LONG).show();
                        // On this reply the button is shown again so the traveler can retry.
                        mIbsendReview.setVisibility(View.VISIBLE);


                    } else {
                        if(dialog.isShowing())dialog.dismiss();
                        Toast.makeText(BookingDetailActivity.this, "send review Fail",Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    result = "Exception: " + e.getMessage();
                    if(dialog.isShowing())dialog.dismiss();
                }
            }
            else{
                if(dialog.isShowing())dialog.dismiss();
                Toast.makeText(BookingDetailActivity.this, "send review Fail",Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Loads every review of the booking's guide, then keeps and shows only the review whose
     * booking id matches this booking. It hides the review button when such a review exists and
     * hides the review title when none does.
     */
    class GetReviewGuideDetail extends AsyncTask<String,String,String> {
        private ProgressDialog dialog;
        public Context context;

        public GetReviewGuideDetail(Activity ctx){
            this.context = ctx;
            this.dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }
        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(String... params) {
            // The single parameter is the guide's user id, which getUserBookingDetail passes in.
            String user_id = params[0];


            OkHttpClient client = new OkHttpClient();
            // The guide id is appended to the query string of a GET request, unencoded.
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getGuideReviews?guide_user_id="+user_id)
                    .get()
                    .build();
            try {
                Response response = client.newCall(request).execute();

                // Get response
                String res = response.body().string();
                Log.e("get data review guide detail",res);
                response.body().close();


                return res;
            } catch (Exception e) {
                e.printStackTrace();

                String err = "Exception: " + e.getMessage();
                return err;
            }
        }
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {

            if(Utility.isJSONValid(result)) {
                try {
                    // cast string to Json object
                    JSONObject news_data = new JSONObject(result);
                    //Get JSon object from json Root
                    news_data = new JSONObject(result);;
                    // An "error" key only adds a toast. Parsing goes on, and a missing "status" or
                    // "msg" then throws into the catch, which closes the dialog.
                    if (news_data.has("error")) {
                        Toast.makeText(BookingDetailActivity.this, "get data fail",Toast.LENGTH_LONG).show();
                    }
                    String status = news_data.getString("status");
                    String msg = news_data.getString("msg");
                    if (msg.equals("Get data success!")) {
                        if(dialog.isShowing())dialog.dismiss();

                        ArrayList<ReviewGuide> list_guide_review = new ArrayList<ReviewGuide>();

                        JSONArray guide_review_json_array = news_data.getJSONArray("data");
                        JSONObject o = null;
                        for(int i =0; i<guide_review_json_array.length();i++){
                            o = guide_review_json_array.getJSONObject(i);
                            String traveler_user_id = o.getString("traveler_user_id");
                            String full_name = o.getString("full_name");
                            String traveler_avatar = o.getString("traveler_avatar");
                            String rating_star = o.getString("rating_star");
                            String comment = o.getString("comment");
                            // As in the message fetch, the date is parsed as UTC with milliseconds
                            // and printed in the device zone, falling back to the current time
                            // when parsing fails.
                            String date = o.getJSONObject("created_at").getString("date");
                            SimpleDateFormat myFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                            Date datetime = new Date();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            try {
                                datetime = formatter.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String dateFormat = new SimpleDateFormat("yyyy-MM-dd").format(datetime);
                            String timeFormat = new SimpleDateFormat("HH:mm:ss").format(datetime);

                            String booking_id = o.getString("booking_id");


                            list_guide_review.add(new ReviewGuide("1",booking_id,"1",traveler_user_id,"guide name",full_name,traveler_avatar,rating_star,comment,dateFormat,timeFormat));
                        }

                        // Replaces the field wholesale, so reviewGuideItems holds only the reviews
                        // from this response.
                        reviewGuideItems = list_guide_review;
                        Log.e(TAG + " reviewGuideItems size",Integer.toString(reviewGuideItems.size()));
                        // keep only the review of this booking; hide the review button if it exists
                        for(int i=0;i< reviewGuideItems.size();i++){
                            Log.e(TAG + " booking id setreview",reviewGuideItems.get(i).getmBooking_Id());
                            // booking_id here is the activity's field; the per-review local of the
                            // same name belongs to the loop above. Only the first matching review
                            // is added, because of the break. The booking list is a field that is
                            // added to and never cleared here.
                            if(booking_id.equals(reviewGuideItems.get(i).getmBooking_Id())){
                                Log.e(TAG + " set booking da review",reviewGuideItems.get(i).getmBooking_Id());
                                list_guide_review_booking.add(reviewGuideItems.get(i));
                                mIbsendReview.setVisibility(View.INVISIBLE);
                                break;
                            }
                        }
                        // The adapter receives the filtered list, so a booking with no review
                        // shows an empty list, and the title is hidden below.
                        ReviewGuideAdapter review_adapter = new ReviewGuideAdapter(BookingDetailActivity.this,list_guide_review_booking);
                        mLvListview_booking_review.setAdapter(review_adapter);
                        if(list_guide_review_booking.isEmpty()){
                            mTvReview_title.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        if(dialog.isShowing())dialog.dismiss();
                        // Any reply other than "Get data success!" leaves the review list and
                        // review button unchanged.
                        Toast.makeText(BookingDetailActivity.this, "Data of news retrieval failed!",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    result = "Exception: " + e.getMessage();
                    if(dialog.isShowing())dialog.dismiss();
                    Toast.makeText(BookingDetailActivity.this, "Data of news retrieval failed!",Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(BookingDetailActivity.this, "Data of news retrieval failed!",Toast.LENGTH_SHORT).show();
                if(dialog.isShowing())dialog.dismiss();
            }
        }
    }

    private void alertDialogRating_star() {
        AlertDialog.Builder alert = new AlertDialog.Builder(BookingDetailActivity.this);
        alert.setTitle("Choose :");
        CharSequence[] items_star = new CharSequence[]{"1", "2", "3", "4","5"};
        alert.setSingleChoiceItems(items_star, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
            }
        });

        alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog d = alert.create();
        d.show();
    }

    /**
     * Asks the guide to confirm. On OK it posts the status "accepted", with the same word as the
     * message, because the status request always sends a message field.
     */
    public void popupAcceptBooking(final String access_token,final String booking_id){
        AlertDialog.Builder builder = new AlertDialog.Builder(BookingDetailActivity.this);

        builder.setTitle("Accept this booking");
        builder.setMessage("Do you want to accept this booking?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendStatusBookingByOkHttp send_status = new sendStatusBookingByOkHttp(BookingDetailActivity.this);
                send_status.execute(access_token,booking_id,"accepted","accepted");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Asks the traveler to confirm. On OK it posts "canceled" as both status and message. The
     * negative button only closes the dialog.
     */
    public void popupCancelBooking(final String access_token,final String booking_id){
        AlertDialog.Builder builder = new AlertDialog.Builder(BookingDetailActivity.this);

        builder.setTitle("Cancel this booking");
        builder.setMessage("Do you want to cancel this booking?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendStatusBookingByOkHttp send_status = new sendStatusBookingByOkHttp(BookingDetailActivity.this);
                send_status.execute(access_token,booking_id,"canceled","canceled");
                    dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Posts a new status for the booking. On the server's "Booking status changed!" reply it
     * closes every action and input and recolours the status word the way checkStatusBooking
     * would.
     */
    class sendStatusBookingByOkHttp extends AsyncTask<String,String,String> {
        private ProgressDialog dialog;
        public Context context;
        /**
         * Carries the requested status from doInBackground to onPostExecute, where it picks the
         * colour. Its starting value is overwritten as soon as the task runs.
         */
        public String status_change = "accepted";
        public sendStatusBookingByOkHttp(Activity ctx){
            this.context = ctx;
            this.dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            String access_token = params[0];
            String booking_id = params[1];
            String status = params[2];
            status_change = status;
            String message = params[3];

            OkHttpClient client = new OkHttpClient();
            // Every field is required by the builder chain. Accept and cancel fill the message
            // with the status word, and decline fills it with the typed reason.
            RequestBody requestBody = new FormBody.Builder()
                    .add("access_token",access_token)
                    .add("booking_id",booking_id)
                    .add("status",status)
                    .add("message",message)
                    .build();
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/statusBooking")
                    .post(requestBody)
                    .build();


            try {
                Response response = client.newCall(request).execute();
                // Get response
                String res = response.body().string();
                response.body().close();
                return res;
            } catch (Exception e) {
                e.printStackTrace();

                String err = "Exception: " + e.getMessage();
                return err;
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG + " send accept/decline/cancel booking",result);
            ArrayList<ReviewGuide> reviewGuideItems = new ArrayList<>();
            if(Utility.isJSONValid(result)) {
                try {
                    // cast string to Json object
                    JSONObject user_data = new JSONObject(result);

                    //Get JSon object from json Root
                    user_data = new JSONObject(result);
                    String msg = user_data.getString("msg");
                    //set mess
                    if (msg.equals("Booking status changed!")) {
                        if(dialog.isShowing())dialog.dismiss();
                        Toast.makeText(BookingDetailActivity.this, msg,Toast.LENGTH_LONG).show();
                        // After any successful change, accept, cancel, the message input and the
                        // review area are all hidden, even for "accepted", which
                        // checkStatusBooking would leave open for messages.
                        mBtAccept.setVisibility(View.INVISIBLE);
                        mBtCancel.setVisibility(View.INVISIBLE);
                        mLllayout_send_message.setVisibility(View.INVISIBLE);
                        mLllayout_send_review_message.setVisibility(View.INVISIBLE);
                        // The colours match the ones checkStatusBooking uses for the same three
                        // statuses. Any other status leaves the old text in place.
                        if(status_change.equals("accepted")){
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            SpannableString status_color = new SpannableString(status_change);
                            status_color.setSpan(new ForegroundColorSpan(Color.rgb(0, 172, 206)), 0, status_color.length(),0);
                            builder.append(status_color);
                            mTvStatus.setText(builder, TextView.BufferType.SPANNABLE);
                        }
                        else if(status_change.equals("declined")){
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            SpannableString status_color = new SpannableString(status_change);
                            status_color.setSpan(new ForegroundColorSpan(Color.rgb(244, 67, 54)), 0, status_color.length(),0);
                            builder.append(status_color);
                            mTvStatus.setText(builder, TextView.BufferType.SPANNABLE);
                        }
                        else if(status_change.equals("canceled")){
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            SpannableString status_color = new SpannableString(status_change);
                            status_color.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, status_color.length(),0);
                            builder.append(status_color);
                            mTvStatus.setText(builder, TextView.BufferType.SPANNABLE);
                        }

                    } else {
                        if(dialog.isShowing())dialog.dismiss();
                        Toast.makeText(BookingDetailActivity.this, msg,Toast.LENGTH_LONG).show();
                    }
                    //set mess
                    if(msg.equals("Review failed!")){
                        if(dialog.isShowing())dialog.dismiss();
                        Toast.makeText(BookingDetailActivity.this, msg,Toast.LENGTH_LONG).show();
                    }
                    // A rejected token gets its own toast in addition to the server message shown
                    // by the else branch.
                    if(msg.equals("Token invalid!")){
                        Toast.makeText(BookingDetailActivity.this, "Token invalid!",Toast.LENGTH_LONG).show();
                        if(dialog.isShowing())dialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    result = "Exception: " + e.getMessage();
                    if(dialog.isShowing())dialog.dismiss();
                }
            }
            else{
                if(dialog.isShowing())dialog.dismiss();
                // A reply that isn't JSON, or a failed call reported as "Exception: ...", ends
                // here with a failure toast.
                Toast.makeText(BookingDetailActivity.this,"send review Fail",Toast.LENGTH_LONG).show();
            }
        }
    }

}
