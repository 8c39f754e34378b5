/*
 * Shows the signed-in user's notifications in a list, loaded from the server's
 * api/getNotifications endpoint with the access token from the launching intent. The user can open
 * a notification's booking or delete the selected ones. Each fetch runs as an AsyncTask that posts
 * the token and parses the JSON reply on the UI thread. It turns each entry into a Notification
 * arranged by whether the locally stored user is a guide, then replaces notification_list and the
 * ListView's adapter. Deleting sends one api/deleteNotify request per selected item, and each
 * successful delete starts another fetch.
 */
package com.nornetix.android.lifgoo.profile;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.profile.NotificationAdapter;
import com.nornetix.android.lifgoo.booking.BookingDetailActivity;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.model.Notification;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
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
 * Activity state lives in public fields. The inner task classes read and overwrite these fields
 * from onPostExecute on the UI thread, and call the alert helpers directly.
 */
public class NotificationActivity extends AppCompatActivity {


    /**
     * List view whose adapter is replaced by every successful fetch; tapping a row opens the
     * booking of that row's Notification.
     */
    public ListView mLvListview_notification;
    /**
     * Starts empty, so nothing shows until a fetch succeeds. The fetch tasks swap in a new list
     * object rather than filling this one, and the delete action reads selection flags from
     * whichever list is current.
     */
    public ArrayList<Notification> notification_list = new ArrayList<>();

    /**
     * Set once in onCreate for the empty list. Each successful fetch sets a fresh adapter on the
     * ListView, so this field does not follow later loads.
     */
    public NotificationAdapter notification_adapter;
    public String user_id;
    /**
     * Read from the intent once and sent with every fetch and delete request, including the reload
     * that follows a delete.
     */
    public String access_token;
    /**
     * Snapshot of the list size taken when the delete action starts, used as that loop's bound.
     */
    public int size_list_noti;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_notification);
        toolbar.setTitle("Notification");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mLvListview_notification = (ListView) findViewById(R.id.activity_notification_lv_list_notification);

        Intent intent = getIntent();
        // Both extras are read once here, and every request below uses these values for the life
        // of the activity.
        user_id = intent.getStringExtra("user_id");
        access_token = intent.getStringExtra("access_token");


        // The adapter starts on the empty list so the view is valid before any data arrives.
        notification_adapter = new NotificationAdapter(this, notification_list);
        mLvListview_notification.setAdapter(notification_adapter);

        mLvListview_notification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // select notification
                Notification current_notification = (Notification) parent.getItemAtPosition(position);

                // The booking id comes from the tapped row's Notification, taken through the
                // adapter currently set on the list, so it reflects the latest load.
                Intent intent = new Intent(NotificationActivity.this,BookingDetailActivity.class);
                intent.putExtra("booking_id", current_notification.getmBooking_Id());
                startActivity(intent);
            }
        });


        // get notification
        GetNotifiByOkHttp get_notification = new GetNotifiByOkHttp(this);
        // This fetch is followed at once by the one in onStart, since onStart runs after onCreate
        // on every launch, so a fresh launch loads the list twice.
        get_notification.execute(access_token);

    }


    // notification_list debug
    public ArrayList<Notification> getlist_booking()
    {
        // Builds seven fixed sample notifications with booking ids "1" to "7" and otherwise equal
        // fields; nothing from the server is involved.
        ArrayList<Notification> listNotificationItems = new ArrayList<>();

        //Add items in the list
        listNotificationItems.add(new Notification("1", "1", "Alex Carter","image","2","Ben Turner","image",
                "1","You received a booking request from Ben Turner ","1",
                "1", "0", "2017/08/29","2017/08/29"));
        listNotificationItems.add(new Notification("1", "1", "Alex Carter","image","2","Chris Walker","image",
                "1","You received a booking request from Chris Walker","2",
                "1", "0","2017/08/29","2017/08/29"));
        listNotificationItems.add(new Notification("1", "1", "Alex Carter","image","2","Dave Morgan","image",
                "1","You received a booking request from Dave Morgan","3",
                "1", "0","2017/08/29","2017/08/29"));
        listNotificationItems.add(new Notification("1", "1", "Alex Carter","image","2","Evan Brooks","image",
                "1","You received a booking request from Evan Brooks","4",
                "1", "0","2017/08/29","2017/08/29"));
        listNotificationItems.add(new Notification("1", "1", "Alex Carter","image","2","Fiona Reed","image",
                "1","You received a booking request from Fiona Reed","5",
                "1", "0","2017/08/29","2017/08/29"));
        listNotificationItems.add(new Notification("1", "1", "Alex Carter","image","2","Grace Hill","image",
                "1","You received a booking request from Grace Hill","6",
                "1", "0","2017/08/29","2017/08/29"));
        listNotificationItems.add(new Notification("1", "1", "Alex Carter","image","2","Henry Cole","image",
                "1","You received a booking request from Henry Cole","7",
                "1", "0","2017/08/29","2017/08/29"));


        return listNotificationItems;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the menu that holds the delete action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_notice,menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // True for the two ids handled here; any other id is passed to the superclass and its
        // answer is returned.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_delete_notice:

                // The size is captured before the loop. The list itself is not changed here, so
                // removed items only disappear once a reload replaces the list.
                size_list_noti= notification_list.size();
                ArrayList<Notification> list_notifi = new ArrayList<Notification>();
                Log.e("size notification", Integer.toString(notification_list.size()));
                for (int i=0; i<size_list_noti;i++)
                {
                    if(!notification_list.get(i).getmIs_check_select().equals("1"))
                    {
                        list_notifi.add(notification_list.get(i));
                        Log.e("size notifi remove",Integer.toString(notification_list.size()));
                    }

                    // Each selected item gets its own request. With three items where the first
                    // and third have is_check_select "1", two getDeleteNotify tasks start, each
                    // with a one-id notify_ids array and its own progress dialog. Each successful
                    // delete then starts its own reload.
                    if(notification_list.get(i).getmIs_check_select().equals("1"))
                    {
                        ArrayList<String> list_notify_guide = new ArrayList<String>();
                        // convert selected notification id to json
                        list_notify_guide.add(notification_list.get(i).getmNotification_Id());

                        // The body becomes {"access_token": token, "notify_ids": [id]}. The token
                        // is also handed to the task as params[0], which sends it again as a
                        // request header.
                        JSONArray list_notify_jsarr = new JSONArray(list_notify_guide);

                        JSONObject send_delete_ntoify_js = new JSONObject();
                        // On Android, putting a null value removes the key instead of failing, so
                        // a missing token leaves access_token out of the body.
                        try {
                            send_delete_ntoify_js.put("access_token", access_token);
                            send_delete_ntoify_js.put("notify_ids", list_notify_jsarr);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("list notifi delete",list_notify_jsarr.toString());
                        getDeleteNotify delete_notification = new getDeleteNotify(this);
                        // Tasks started in this loop run one after another on AsyncTask's default
                        // serial executor, not in parallel.
                        delete_notification.execute(access_token,send_delete_ntoify_js.toString());

                    }
                }

                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }




    public void showthongbaothanhcong()
    {
        // Non-cancelable notice saying the profile was updated; only its Yes button closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Notices");

        // set dialog message
        alertDialogBuilder
                .setMessage("Your profile has been updated!")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }


    /**
     * Both fetch tasks show this when the reply isn't valid JSON, lacks a key they read or its msg
     * isn't the success text. It cannot be dismissed except with its button.
     */
    public void showthongbaothatbai()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Notices");

        // set dialog message
        alertDialogBuilder
                .setMessage("Get notification fail!")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * Shows a non-cancelable notice that loading data failed; only its OK button closes it.
     */
    public void showthongbaogetdatathatbai()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Notices");



        // set dialog message
        alertDialogBuilder
                .setMessage("Data of news retrieval failed!")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }


    @Override
    @SuppressLint("MissingSuperCall")
    protected void onStart() {
        super.onStart();

        // onStart runs after both onCreate and onRestart, so every time the activity becomes
        // visible this fetch adds to the one started in those methods.
        GetNotifiByOkHttp get_notification = new GetNotifiByOkHttp(this);
        get_notification.execute(access_token);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // onStart follows immediately and fetches again, so returning to this screen loads the
        // list twice.
        GetNotifiByOkHttp get_notification = new GetNotifiByOkHttp(this);
        get_notification.execute(access_token);

    }

    /**
     * Fetches notifications with HttpURLConnection as a form POST. Its reply handling builds the
     * same Notification list as GetNotifiByOkHttp and differs only in the success toast text.
     */
    class getGuideNotification extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        public Context context;

        /**
         * The progress dialog is bound to the given activity and created in the constructor, so
         * the task has to be built on the UI thread.
         */
        public getGuideNotification(Activity activity) {

            context = activity;
            progressDialog = new ProgressDialog(context);

        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so it covers the screen until one of the paths in
            // onPostExecute dismisses it.
            progressDialog.setMessage("Loading.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // params[0] is the access token, sent as a form-encoded access_token field.
            String token_id = params[0];
            String data = "";

            int tmp;

            try {
                URL url = new URL(Utility.getServerUrl() + "api/getNotifications");
                String urlParams = "access_token=" + token_id;


                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");

                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(urlParams.getBytes().length));

                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                OutputStream os = httpURLConnection.getOutputStream();
                os.write(urlParams.getBytes("UTF-8"));

                os.flush();
                os.close();


                httpURLConnection.connect();
                // getInputStream throws IOException for HTTP error statuses, so a server error
                // reply ends in the catch below and is never parsed.
                InputStream is = httpURLConnection.getInputStream();
                // Reads the reply one byte at a time, appending each byte to the string as a char.
                while ((tmp = is.read()) != -1) {
                    data += (char) tmp;
                }
                is.close();
                httpURLConnection.disconnect();

                return data;

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Errors are returned as an "Exception: ..." text, which onPostExecute runs
                // through Utility.isJSONValid like any other reply.
                data = "Exception: " + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                data = "Exception: " + e.getMessage();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject root_data = null;
            JSONObject user_data;
            String msg;

            Log.e("get user notification", result);
            if (Utility.isJSONValid(result) == true) {
                try {
                    root_data = new JSONObject(result);

                    user_data = root_data;
                    msg = user_data.getString("msg");

                    // Success is matched on the exact msg text. The progress dialog is closed
                    // first, because reading the data array can still throw and lead to the
                    // failure dialog.
                    if (msg.equals("Get data success!")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(NotificationActivity.this, "Get notification successfully", Toast.LENGTH_SHORT).show();
                        JSONArray data = user_data.getJSONArray("data");


                        ArrayList<Notification> list_notication = new ArrayList<>();

                        if (Utility.isJSONValid(data.toString()) == true) {

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject o = data.getJSONObject(i);
                                String notify_id = o.getString("notify_id");
                                String sender_user_id = o.getString("sender_user_id");
                                String sender_full_name = o.getString("sender_full_name");
                                String booking_id = o.getString("booking_id");
                                String sender_avatar = o.getString("sender_avatar");
                                String notify_content = o.getString("notify_content");
                                // Every item gets status "none", because the reply supplies no
                                // status here.
                                String status = "none";


                                // Reads the logged-in user from the local database once per array
                                // entry. That user's is_guide flag decides which side of the
                                // Notification holds them.
                                Guide user_guide = new LifgooDB(NotificationActivity.this).getUserInUserLogin();

                                JSONObject created_at = o.getJSONObject("created_at");
                                String date = created_at.getString("date");

                                SimpleDateFormat local_simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

                                // Starts as the current time, so a date that fails to parse is
                                // shown as the moment of loading.
                                Date datetime = new Date();
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                // The server time is read as UTC and formatted below in the
                                // device's default zone: 10:15:30.000 UTC shows as 12:15:30 on a
                                // device set two hours ahead.
                                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                                try {
                                    datetime = formatter.parse(date);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // get time
                                String dateFormat = new SimpleDateFormat("yyyy-MM-dd").format(datetime);
                                String timeFormat = new SimpleDateFormat("HH:mm:ss").format(datetime);


                                // For a guide, the user's id, name and avatar fill the second to
                                // fourth arguments, the sender's fill the fifth to seventh, and
                                // the eighth is "1". For "0" the two triples swap and the eighth
                                // is "0". Any other flag adds no item for that entry.
                                if(user_guide.getmGuide_Is_guide().equals("1"))
                                {
                                    list_notication.add(new Notification(notify_id,
                                            user_guide.getmGuide_Id(),
                                            user_guide.getmGuide_Full_Name(),
                                            user_guide.getmGuide_avatar(),
                                            sender_user_id,
                                            sender_full_name,
                                            sender_avatar,
                                            "1",
                                            notify_content,
                                            booking_id,
                                            status,
                                            "0",
                                            dateFormat +" " +timeFormat,
                                            dateFormat +" " +timeFormat)
                                    );
                                }
                                if(user_guide.getmGuide_Is_guide().equals("0"))
                                {
                                    // add thong tin
                                    list_notication.add( new Notification(notify_id,
                                            sender_user_id,
                                            sender_full_name,
                                            sender_avatar,
                                            user_guide.getmGuide_Id(),
                                            user_guide.getmGuide_Full_Name(),
                                            user_guide.getmGuide_avatar(),
                                            "0",
                                            notify_content,
                                            booking_id,
                                            status,
                                            "0",
                                            dateFormat +" " +timeFormat,
                                            dateFormat +" " +timeFormat)
                                    );
                                }

                            }

                           //add data vao arraylist notification
                            notification_list = list_notication;

                            // The new adapter is set only on the view; the notification_adapter
                            // field keeps the one made in onCreate.
                            NotificationAdapter notification_adapter = new NotificationAdapter(NotificationActivity.this,notification_list);

                            mLvListview_notification.setAdapter(notification_adapter);
                            Utility.setListViewHeightBasedOnItems(mLvListview_notification);

                        }

                    } else {
                        // Any msg other than the success text lands here, including a well-formed
                        // reply that carries an error message.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showthongbaothatbai();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String err = "Exception: " + e.getMessage();

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showthongbaothatbai();
                }
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                showthongbaothatbai();

            }


        }
    }

    // check co ket noi mang
    public void checkconnect() {
        // Shows the alert only when haveNetworkConnection reports no usable network; otherwise
        // nothing happens.
        if (!haveNetworkConnection()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Notice");
            builder.setMessage("Internet not available, Cross check your internet connectivity and try again");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setInverseBackgroundForced(true);
            builder.setPositiveButton("OK",

                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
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
        // True when an active network exists and is connected or still connecting; false when the
        // device reports no active network.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }


    /**
     * Sends the ids in the JSON body for deletion. Only "Delete success!" leads to a reload. Any
     * other msg, a failed request or a non-JSON reply closes the progress dialog and tells the
     * user that the delete failed.
     */
    class getDeleteNotify extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        public Context context;

        /**
         * As with the fetch tasks, the progress dialog is created here with the given context, so
         * the task must be built on the UI thread.
         */
        public getDeleteNotify(Context activity) {

            context = activity;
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

            // params[0] is the token sent as an access_token header; params[1] is the JSON body
            // built in onOptionsItemSelected.
            String token_id = params[0];
            String JSonData = params[1];
            String data = "";

            int tmp;

            try {

                URL url = new URL(Utility.getServerUrl() + "api/deleteNotify");

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");

                // Unlike the fetch, the body here is JSON, and the token travels both in this
                // header and inside the body.
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("access_token", token_id);
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(JSonData.getBytes().length));

                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                OutputStream os = httpURLConnection.getOutputStream();
                os.write(JSonData.getBytes("UTF-8"));
                os.flush();
                os.close();


                httpURLConnection.connect();
                // An HTTP error status makes getInputStream throw, so the reply ends in the
                // IOException catch and becomes the "Exception: ..." text.
                InputStream is = httpURLConnection.getInputStream();
                while ((tmp = is.read()) != -1) {
                    data += (char) tmp;
                }
                is.close();
                httpURLConnection.disconnect();

                return data;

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
        protected void onPostExecute(String result) {
            JSONObject root_data = null;
            JSONObject user_data;
            String msg;

            Log.e(" get Message Delete Notification", result);

            if (Utility.isJSONValid(result) == true) {
                try {
                    root_data = new JSONObject(result);

                    user_data = root_data;
                    msg = user_data.getString("msg");

                    if (msg.equals("Delete success!")) {

                        if(dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        // reload the list after deleting
                        GetNotifiByOkHttp get_notification = new GetNotifiByOkHttp(NotificationActivity.this );
                        // Reloads with the activity's access_token field, the same value the
                        // delete action passed into this task.
                        get_notification.execute(access_token);


                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(NotificationActivity.this, "Delete fail!", Toast.LENGTH_SHORT).show();
                    }

                    if(msg.equals("Delete fail!"))
                    {
                        if(dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    String err = "Exception: " + e.getMessage();

                    if(dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                    Toast.makeText(NotificationActivity.this, "Delete fail!", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(NotificationActivity.this, "Delete fail!", Toast.LENGTH_SHORT).show();


            }


        }
    }

    /**
     * The loader started by onCreate, onStart, onRestart and each successful delete. It posts the
     * token with OkHttp and rebuilds the list from the reply.
     */
    class GetNotifiByOkHttp extends AsyncTask<String, String ,String>{

        private ProgressDialog progressDialog;
        public Context context;
        public GetNotifiByOkHttp(Activity activity)
        {
            context = activity;
            // The dialog is tied to the passed activity, so each fetch shows its own dialog;
            // overlapping fetches stack their dialogs.
            progressDialog = new ProgressDialog(context);

        }

        @Override
        protected void onPreExecute(){
            progressDialog.setMessage("Loading.....");
            progressDialog.setCancelable(false);
            progressDialog.show( );
        }
        @Override
        protected String doInBackground(String... params) {
            String data = "";
            // params[0] is the access token, sent as the form field access_token.
            String token_id = params[0];
            String guide_detail_url = Utility.getServerUrl() + "api/getNotifications";

            // A new client is made per fetch, and execute() blocks this background thread until
            // the reply or an error arrives.
            OkHttpClient client = new OkHttpClient();

            RequestBody requestBody = new FormBody.Builder()
                    .add("access_token", token_id)
                    .build();
            // Tạo request
            Request request = new Request.Builder()
                    .url(guide_detail_url)
                    .post(requestBody)
                    .build();
            try {
                // Sử dụng client gửi request để nhận response trả ve
                Response response = client.newCall(request).execute();
                // Đọc dữ liệu từ response
                data = response.body().string();
                Log.e("get data guide detail", data);
                response.body().close();

            } catch (Exception e) {
                e.printStackTrace();
                data = "Exception: " + e.getMessage();
            }



            return data;
        }
        @Override
        protected void onPostExecute(String result){


            JSONObject root_data = null;
            JSONObject user_data;
            String msg;

            Log.e("get user notification", result);
            if (Utility.isJSONValid(result) == true) {
                try {
                    root_data = new JSONObject(result);

                    user_data = root_data;
                    msg = user_data.getString("msg");

                    // Success is matched on the exact msg text; any other msg shows the failure
                    // dialog. The progress dialog is dismissed before the array is read, so a
                    // JSONException from a missing key keeps the old list and shows the failure
                    // dialog.
                    if (msg.equals("Get data success!")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(NotificationActivity.this, "Notification update successfully", Toast.LENGTH_SHORT).show();
                        JSONArray data = user_data.getJSONArray("data");


                        ArrayList<Notification> list_notication = new ArrayList<>();

                        if (Utility.isJSONValid(data.toString()) == true) {

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject o = data.getJSONObject(i);
                                String notify_id = o.getString("notify_id");
                                String sender_user_id = o.getString("sender_user_id");
                                String sender_full_name = o.getString("sender_full_name");
                                String booking_id = o.getString("booking_id");
                                String sender_avatar = o.getString("sender_avatar");
                                String notify_content = o.getString("notify_content");
                                String status = "none";


                                // Same arrangement as in getGuideNotification: the stored user's
                                // is_guide flag decides which side of each Notification the user
                                // takes, and the sender takes the other.
                                Guide user_guide = new LifgooDB(NotificationActivity.this).getUserInUserLogin();

                                JSONObject created_at = o.getJSONObject("created_at");
                                String date = created_at.getString("date");

                                SimpleDateFormat local_simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

                                // Keeps the current time when parsing fails, so such an item shows
                                // the moment of loading.
                                Date datetime = new Date();
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                // Parsed as UTC and formatted below in the device zone, so
                                // 10:15:30.000 UTC shows as 12:15:30 on a device two hours ahead.
                                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                                try {
                                    datetime = formatter.parse(date);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // get time
                                String dateFormat = new SimpleDateFormat("yyyy-MM-dd").format(datetime);
                                String timeFormat = new SimpleDateFormat("HH:mm:ss").format(datetime);


                                if(user_guide.getmGuide_Is_guide().equals("1"))
                                {
                                    list_notication.add(new Notification(notify_id,
                                            user_guide.getmGuide_Id(),
                                            user_guide.getmGuide_Full_Name(),
                                            user_guide.getmGuide_avatar(),
                                            sender_user_id,
                                            sender_full_name,
                                            sender_avatar,
                                            "1",
                                            notify_content,
                                            booking_id,
                                            status,
                                            "0",
                                            dateFormat +" " +timeFormat,
                                            dateFormat +" " +timeFormat)
                                    );
                                }
                                if(user_guide.getmGuide_Is_guide().equals("0"))
                                {
                                    // add thong tin
                                    list_notication.add( new Notification(notify_id,
                                            sender_user_id,
                                            sender_full_name,
                                            sender_avatar,
                                            user_guide.getmGuide_Id(),
                                            user_guide.getmGuide_Full_Name(),
                                            user_guide.getmGuide_avatar(),
                                            "0",
                                            notify_content,
                                            booking_id,
                                            status,
                                            "0",
                                            dateFormat +" " +timeFormat,
                                            dateFormat +" " +timeFormat)
                                    );
                                }

                            }

                            //add data vao arraylist notification
                            notification_list = list_notication;

                            // Installing a new adapter resets the list's scroll position and any
                            // row selection state held by the old items.
                            NotificationAdapter notification_adapter = new NotificationAdapter(NotificationActivity.this,notification_list);

                            mLvListview_notification.setAdapter(notification_adapter);
                            Utility.setListViewHeightBasedOnItems(mLvListview_notification);

                        }

                    } else {
                        // A reply whose msg is not exactly the success text ends here: the
                        // progress dialog closes and the failure notice appears, and the old list
                        // stays.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showthongbaothatbai();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String err = "Exception: " + e.getMessage();

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showthongbaothatbai();
                }
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                showthongbaothatbai();

            }

        }

    }

}
