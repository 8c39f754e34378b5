/*
 * Shows a list of new tours fetched from the server. onCreate sets up the toolbar and list view,
 * then starts a background task that sends an HTTP GET and parses the JSON reply into NewTour
 * items. Those items are appended to the activity's newtourItems list, which is then bound to the
 * ListView through NewTourAdapter. A progress dialog owned by the task is shown before the request
 * and closed after parsing or in onDestroy. Tapping a row opens TourDetailActivity with that row's
 * fields as intent extras. Two helper methods build fixed sample lists of guides and tours.
 */
package com.nornetix.android.lifgoo.home;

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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.HorizontalListView;
import com.nornetix.android.lifgoo.adapter.home.NewTourAdapter;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.model.newtour.NewTour;
import com.nornetix.android.lifgoo.util.Utility;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting the tour list; the ListView gets its adapter only inside the task's
 * onPostExecute, so the list stays without an adapter until the request finishes.
 */
public class New_Tour_Activity extends AppCompatActivity{
    private static final String TAG = "New_Tour_Activity";

    //widget
    public HorizontalListView listview;
    /**
     * Looked up in onCreate before the task is started, so it is already assigned when
     * onPostExecute runs on the main thread.
     */
    public ListView mLvList_New_Tour;

    ArrayList<Guide> guideItems = new ArrayList<>();
    /**
     * Backing list handed to NewTourAdapter; onPostExecute appends to it and never clears it, so
     * it holds every item parsed since the activity was created.
     */
    ArrayList<NewTour> newtourItems = new ArrayList<>();
    /**
     * Kept in a field so onDestroy can reach the task's progress dialog.
     */
    private GetDataAllNewsTour getAllNewTourData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_tour);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_list_new_tour);

        toolbar.setTitle("New Tour");

        setSupportActionBar(toolbar);
        // The home-as-up flags make the toolbar show a back arrow whose clicks arrive as
        // android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mLvList_New_Tour = (ListView) findViewById(R.id.activity_list_new_tour_lv_list_new_tour);

        // The task takes the activity as its context and builds its ProgressDialog in the
        // constructor, so the dialog exists before execute() runs onPreExecute. execute() returns
        // at once; the request runs on a background thread and the result comes back through
        // onPostExecute on the main thread.
        getAllNewTourData = new GetDataAllNewsTour(New_Tour_Activity.this);
        getAllNewTourData.execute();

    }
    @Override
    protected void onDestroy() {
        // The dialog's window belongs to this activity; close it before the activity goes.
        getAllNewTourData.dialog.dismiss();
        super.onDestroy();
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
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings item as handled without doing anything else.
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like the back key; after the break, control still reaches the
                // super call, whose result is returned.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds a new list of four fixed Guide entries on each call, with no link to the server data.
     */
    public ArrayList<Guide> getlistguide(){
        ArrayList<Guide> listGuideItems = new ArrayList<>();
        listGuideItems.add(new Guide("1","AlexMorgan","Alex","Morgan","alex.morgan@mail.example",
                "Huế-ViêtNam","$10/h","3","EngLish,VietNamese"));
        listGuideItems.add(new Guide("2","JordanBlake","Jordan","Blake","jordan.blake@mail.example",
                "Huế-ViêtNam","$10/h","3","EngLish,VietNamese"));
        listGuideItems.add(new Guide("3","CaseyReed","Casey","Reed","casey.reed@mail.example",
                "Huế-ViêtNam","$10/h","3","EngLish,VietNamese"));
        listGuideItems.add(new Guide("4","Sam Rivers","Sam","Rivers","sam.rivers@mail.example",
                "Huế-ViêtNam","$10/h","3","EngLish,VietNamese"));
        return listGuideItems;
    }
    /**
     * Builds a new list of five fixed NewTour entries on each call, using the same eight-argument
     * constructor order as the parsed items in onPostExecute.
     */
    public ArrayList<NewTour> getlist_tour(){
        ArrayList<NewTour> listTourItems = new ArrayList<>();
        listTourItems.add(new NewTour("1","Ha Giang","Ha Giang-Viat Nam","dulich2","content",
                "user_create","1/1/2017","1/1/2017"));
        listTourItems.add(new NewTour("2","Cat Ba Island","Hai Phong-Viet Nam","news32","content",
                "user_create","1/1/2017","1/1/2017"));
        listTourItems.add(new NewTour("3","Ha Long Bay","Quang Ninh-Viet Nam","news13","content",
                "user_create","1/1/2017","1/1/2017"));
        listTourItems.add(new NewTour("4","Hoi An","Quang Nam-Viet Nam","news18","content",
                "user_create","1/1/2017","1/1/2017"));
        listTourItems.add(new NewTour("5","Cu Lao Cham","Đa Nang-Viet Nam","news34","content",
                "user_create","1/1/2017","1/1/2017"));

        return listTourItems;
    }
    //get all tour from server
    class GetDataAllNewsTour extends AsyncTask<String, String, String> {
        /**
         * Created in the constructor, so it exists as soon as the task object does, which is what
         * lets onDestroy reach it.
         */
        private ProgressDialog dialog;
        public Context context;
        public GetDataAllNewsTour(Activity ctx) {
            context = ctx;
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            // Not cancelable, so the user cannot close it while the request runs; only the dismiss
            // calls in onPostExecute and onDestroy close it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The params are never read. The method returns either the whole response body or the
            // text "Exception: " followed by the message, and both reach onPostExecute as the same
            // String.
            String response = "";
            OkHttpClient client = new OkHttpClient();
            // The path is joined to the base URL with no separator, so the value from
            // Utility.getServerUrl must already end in a slash.
            String url = Utility.getServerUrl() + "api/getAllNews";
            Request request = new Request.Builder().url(url).get().build();
            try {
                // execute() blocks until the reply arrives; an HTTP error status does not throw,
                // so its body is returned like any other and judged only by the JSON checks.
                Response responses = client.newCall(request).execute();
                // string() reads the whole body into memory as text.
                response = responses.body().string();
                Log.e("get data all news tour",response);
                responses.body().close();
            } catch (Exception ex) {
                ex.printStackTrace();
                String exception = "Exception: " + ex.getMessage();
                return exception;
            }
            return response;
        }
        /**
         * Runs on the main thread after doInBackground, so it may show toasts and touch the
         * ListView directly.
         */
        @Override
        protected void onPostExecute(String result) {

            // A non-JSON result, such as the exception text above, skips parsing and shows the
            // failure toast, but still reaches the adapter setup below with whatever items are
            // already held.
            if (Utility.isJSONValid(result)){
                try {
                    JSONObject root = new JSONObject(result);
                    JSONObject news_data = root;
                    // An "error" key only triggers a toast; parsing goes on, and the outcome still
                    // depends on the "msg" check below.
                    if(news_data.has("error")){
                        Toast.makeText(New_Tour_Activity.this,"get data fail", Toast.LENGTH_LONG).show();
                    }


                    // getString throws JSONException if "status" or "msg" is missing; that is
                    // caught below, which shows the failure toast, and the list keeps its current
                    // items.
                    String status = news_data.getString("status");
                    String msg = news_data.getString("msg");
                    // Success is decided by an exact match on the message text, not on status; any
                    // other text leaves the list untouched, even when a data array is present.
                    if(msg.equals("Get data of news successfully!")){
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        JSONArray data = news_data.getJSONArray("data");
                        // Walks the array from last to first, so rows come out in reverse server
                        // order. For a three-element array, indexes 2, 1 and 0 are appended in
                        // that order, and on an empty list the server's last item becomes row 0.
                        for(int i = data.length() - 1; i >= 0; i--){
                            JSONObject o = data.getJSONObject(i);
                            // Each field is read with getString; a missing key in any element
                            // throws JSONException and ends the loop, but elements already
                            // appended stay in newtourItems.
                            String news_id = o.getString("id");
                            String news_name = o.getString("news_name");
                            String news_address = o.getString("news_address");
                            String news_image = o.getString("news_image");
                            // Every item gets this same fixed text as its content; the JSON
                            // element's own content is never read.
                            String news_content = " One of the most remote provinces in the country is Ha Giang.\n" +
                                    "        Close to the border with China, Ha Giang Province is known for its green forests and granite mountains.\n" +
                                    "        It is an incredible destination to explore ethnic diversity and to participate in outdoor activities like camping or hiking.\n" +
                                    "        As such a scenic province, Ha Giang to home to hundreds of spectacular vantage points.\n" +
                                    "        However, few can compare to Ma Pi Leng Pass.\n" +
                                    "        Outdoor markets are a regular occurrence in Ha Giang, with residents traveling to attend these weekly or monthly events.\n" +
                                    "        One of the most thrilling is the Dong Van Market, which is held on Sundays.";
                            String create_by = o.getString("create_by");
                            String created_at = o.getString("created_at");
                            String updated_at = o.getString("updated_at");
                            // updated_at is stored on the item here but is not among the extras
                            // sent to the detail screen.
                            NewTour newsTour = new NewTour(news_id,news_name,news_address,news_image,news_content,create_by,created_at,updated_at);
                            newtourItems.add(newsTour);

                        }

                    }
                    else{
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(New_Tour_Activity.this,"Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                    String exception = "Exception: " + e.getMessage();
                    Toast.makeText(New_Tour_Activity.this,"Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(New_Tour_Activity.this,"Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
            }
            // the dialog is not cancelable, so close it on every path
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A new adapter is made on each call over the shared newtourItems list; on a failure
            // path that list may be empty, which leaves the ListView empty.
            NewTourAdapter new_tour_adapter = new NewTourAdapter(New_Tour_Activity.this, newtourItems);
            mLvList_New_Tour.setAdapter(new_tour_adapter);
            mLvList_New_Tour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The cast depends on NewTourAdapter returning NewTour objects for each
                    // position.
                    NewTour item = (NewTour) parent.getItemAtPosition(position);

                    Intent intent = new Intent(New_Tour_Activity.this, TourDetailActivity.class);
                    // These extra keys are the contract with TourDetailActivity; a key renamed
                    // here must also be renamed where it is read.
                    intent.putExtra("new_tour_id",item.getmId());
                    intent.putExtra("new_tour_name", item.getmNew_Tour_name());
                    intent.putExtra("new_tour_address", item.getmNew_Tour_address());
                    intent.putExtra("new_tour_content", item.getmNew_Tour_content());
                    intent.putExtra("new_tour_image", item.getmNew_Tour_image());
                    intent.putExtra("create_by",item.getmUser_Created());
                    intent.putExtra("created_at",item.getCreated_at());
                    startActivity(intent);

                }
            });
        }
    }
}
