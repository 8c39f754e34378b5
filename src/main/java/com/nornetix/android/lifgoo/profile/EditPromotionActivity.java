/*
 * Lets a user view, add, change and upload a guide's promotion prices, where each price is tied to
 * a number of persons and a time. On creation the activity takes user_id and access_token from its
 * launch intent and starts GetDataGuideDetail. That task fetches the user record, fills the shared
 * guidePromotionItems list from its guide_promotion array, sorts it and binds it to the list view.
 * The add dialog adds entries to or updates entries in that same list, then re-sorts it and
 * rebinds it. The save menu action groups the list into nested JSON and posts it through
 * UpdateGuidePromotion, which shows a success or failure dialog.
 */
package com.nornetix.android.lifgoo.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.profile.EditPromotionApdater;
import com.nornetix.android.lifgoo.model.guide.GuidePromotion;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two inner AsyncTasks run their network call in doInBackground and touch the views and
 * guidePromotionItems only in onPostExecute, on the UI thread.
 */
public class EditPromotionActivity extends AppCompatActivity {
    /**
     * List view that shows the promotions; each bind replaces its adapter with a new
     * EditPromotionApdater.
     */
    public ListView mLvList_Edit_Guide_Promotion;
    /**
     * Still null when onCreate binds it, so the list is empty until GetDataGuideDetail assigns an
     * adapter here.
     */
    public EditPromotionApdater edit_guide_promotion_adapter;
    /**
     * Working list shared by the load task, the add dialog and the save action;
     * sortListGuidePromotion reorders it in place, so it stays the same instance throughout.
     */
    public ArrayList<GuidePromotion> guidePromotionItems = new ArrayList<>();
    /**
     * Both come from the launch intent; user_id picks whose data is fetched and fills new entries,
     * and access_token goes into the save request body.
     */
    public String user_id,access_token;
    private final static String TAG="EditPromotionActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_promotion);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_edit_promotion);
        toolbar.setTitle("Edit Promotion");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPromotion();
            }
        });
        mLvList_Edit_Guide_Promotion=findViewById(R.id.edit_promotion_lv_list_edit_guide_promotion);
        // The field is null at this point, so this call leaves the list without rows until the
        // load task binds a real adapter.
        mLvList_Edit_Guide_Promotion.setAdapter(edit_guide_promotion_adapter);

        // Either extra is null when the intent lacks it; user_id is then appended to the query as
        // text.
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        access_token = intent.getStringExtra("access_token");

        // Starts the one load of this screen; its result is appended to guidePromotionItems, which
        // starts empty.
        GetDataGuideDetail data_new_detail = new GetDataGuideDetail(EditPromotionActivity.this);
        data_new_detail.execute(user_id);
    }
    @Override
    public void onResume()
    {
        super.onResume();


    }


    /**
     * Builds a new list of four fixed entries with made-up values; it does not touch
     * guidePromotionItems.
     */
    public ArrayList<GuidePromotion> getlist_guide_promotion(){
        ArrayList<GuidePromotion> listGuidePromotion = new ArrayList<>();
        listGuidePromotion.add(new GuidePromotion("1","1","1","10","01/01/2017","01/01/2017"));
        listGuidePromotion.add(new GuidePromotion("1","1","3","25","01/01/2017","01/01/2017"));
        listGuidePromotion.add(new GuidePromotion("1","2","10","180","01/01/2017","01/01/2017"));
        listGuidePromotion.add(new GuidePromotion("1","30","100","2700","01/01/2017","01/01/2017"));
        return listGuidePromotion;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_promotion, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Serialises guidePromotionItems as {"access_token": token, "data": {persons: {time:
            // money}}} and posts it in the background.
            case R.id.action_save:
                String token = access_token;
                ArrayList<GuidePromotion> list_promotion_item = new ArrayList<>();
                // This is the shared list itself, not a copy.
                ArrayList<GuidePromotion> listGuidePromotionItems = guidePromotionItems;
                // Collects the distinct person counts in list order, counting them in dem. A count
                // is skipped only when it equals the previous entry's count, so it appears once
                // when equal counts sit next to each other, as the sorted list has them. For
                // example, counts 1,1,2,30 give ["1","2","30"] and dem 3.
                ArrayList<String> list_number_person = new ArrayList<>();
                int dem = 0;
                if(listGuidePromotionItems.size()>0){
                    for(int i=0;i<listGuidePromotionItems.size();i++){
                        if(i==0){
                            dem++;
                            list_number_person.add(listGuidePromotionItems.get(0).getmNumber_of_passengers());
                        }
                        else{
                            if(!listGuidePromotionItems.get(i).getmNumber_of_passengers().equals(listGuidePromotionItems.get(i-1).getmNumber_of_passengers())){
                                list_number_person.add(listGuidePromotionItems.get(i).getmNumber_of_passengers());
                                dem++;
                            }
                        }
                    }
                    Log.e("dem",Integer.toString(dem));
                }
                Log.e("list_number_person",list_number_person.toString());

                // group the promotions as {number of persons: {time: money}}
                JSONObject listdata_json = new JSONObject();
                // For each person count, gathers the entries with that count and maps their times
                // to money. Entries (1,1,10), (1,3,25), (2,10,180) give
                // {"1":{"1":"10","3":"25"},"2":{"10":"180"}}.
                for(int i=0;i<list_number_person.size();i++){
                    ArrayList<GuidePromotion> list_promotion_i = new ArrayList<>();
                    for(int j=0;j<listGuidePromotionItems.size();j++){
                        // Entries are rebuilt with "1" as the first field and fixed dates; only
                        // person count, time and money reach the JSON.
                        if(listGuidePromotionItems.get(j).getmNumber_of_passengers().equals(list_number_person.get(i).toString())){
                            list_promotion_i.add(new GuidePromotion("1",listGuidePromotionItems.
                                    get(j).getmNumber_of_passengers(),
                                    listGuidePromotionItems.get(j).getmTime(),listGuidePromotionItems.get(j).getmMoney()
                                    ,"01/01/2017","01/01/2017"));
                        }
                    }
                    Log.e("list_promotion_item",list_promotion_i.toString());
                    JSONObject item_js_time_and_money = new JSONObject();
                    try{
                    if(!list_promotion_i.isEmpty()){
                        for(int k=0;k<list_promotion_i.size();k++){
                            // JSONObject.put replaces an existing key, so if two entries share a
                            // count and a time, the later entry's money wins.
                            item_js_time_and_money.put(list_promotion_i.get(k).getmTime(),list_promotion_i.get(k).getmMoney());
                        }
                    }}catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    if(!item_js_time_and_money.toString().equals("")){
                        try {
                            // The person count becomes the outer key. If a count occurs twice in
                            // list_number_person, this put runs twice with the same content.
                            listdata_json.put(list_number_person.get(i).toString(),item_js_time_and_money);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A JSONException here is only printed, and the possibly partial body is still
                // sent.
                JSONObject updatePromotion_js = new JSONObject();
                try {
                    updatePromotion_js.put("access_token",token);
                    updatePromotion_js.put("data",listdata_json);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Log.e("updatePromotion_js",listdata_json.toString());

                //update guide promotion
                UpdateGuidePromotion u = new UpdateGuidePromotion(EditPromotionActivity.this);
                // The task receives the whole body as its single string parameter.
                u.execute(updatePromotion_js.toString());
                return true;
            case R.id.action_settings:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens a custom dialog with three fields. OK validates them, then either updates the entry
     * with the same person count and time or appends a new one, re-sorts the list and rebinds the
     * list view.
     */
    public void showAddPromotion() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.popup_add_promotion,null);
        TextView title =mView.findViewById(R.id.add_promotion_title);
        final EditText person = mView.findViewById(R.id.add_promotion_no_of_person_et_content);
        final EditText time = mView.findViewById(R.id.add_promotion_time_et_content);
        final EditText money = mView.findViewById(R.id.add_promotion_money_et_content);
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();

        Button buttonCancel = mView.findViewById(R.id.btn_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button buttonOK = mView.findViewById(R.id.btn_ok);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the fields in order and reports only the first empty one; the dialog
                // stays open until all three have text. The content of the text is not checked
                // here.
                if(person.getText().toString().isEmpty()){
                    Toast.makeText(EditPromotionActivity.this,"Please enter No. of person", Toast.LENGTH_LONG).show();
                }
                else if(time.getText().toString().isEmpty()){
                    Toast.makeText(EditPromotionActivity.this,"Please enter Time(h)", Toast.LENGTH_LONG).show();
                }
                else if(money.getText().toString().isEmpty()){
                    Toast.makeText(EditPromotionActivity.this,"Please enter Money(USD)", Toast.LENGTH_LONG).show();
                }
                else
                {

                    // An entry matches when its person count and time are equal as strings, so "2"
                    // and "02" count as different entries.
                    if(checkListGuidePromotion(guidePromotionItems,person.getText().toString(),time.getText().toString(),
                            money.getText().toString())==-1){
                        guidePromotionItems.add(new GuidePromotion(user_id,person.getText().toString(),time.getText().toString(),money.getText().toString(),"01/01/2017","01/01/2017"));
                    }
                    else{
                        // Runs the same search again to get the index of the matching entry.
                        int i = checkListGuidePromotion(guidePromotionItems,person.getText().toString(),time.getText().toString(),
                                money.getText().toString());
                        // The match already has this person count and time, so of these three
                        // setters only the money value changes anything.
                        guidePromotionItems.get(i).setmNumber_of_passengers(person.getText().toString());
                        guidePromotionItems.get(i).setmTime(time.getText().toString());
                        guidePromotionItems.get(i).setmMoney(money.getText().toString());
                    }

                    // The sort reorders guidePromotionItems in place and returns it.
                    // Integer.parseInt throws NumberFormatException here if a person count or time
                    // is not an integer.
                    EditPromotionApdater guide_promotion_adapter = new EditPromotionApdater(EditPromotionActivity.this, sortListGuidePromotion(guidePromotionItems));
                    guide_promotion_adapter.notifyDataSetChanged();
                    mLvList_Edit_Guide_Promotion.setAdapter(guide_promotion_adapter);

                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Linear search that returns the first index whose person count and time equal the given
     * strings, or -1 if there is none. Money is taken but never compared. An empty list returns
     * -1.
     */
    public int checkListGuidePromotion(List<GuidePromotion> listGuidePromotionItems, String Number_of_passengers, String Time, String Money){
        int i=-1;

        for(i=0;i<listGuidePromotionItems.size();i++){
            if(listGuidePromotionItems.get(i).getmNumber_of_passengers().equals(Number_of_passengers) && listGuidePromotionItems.get(i).getmTime().equals(Time)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Exchange sort that orders the list in place by person count and then by time, both compared
     * as ints, and returns the same list. For [(2,10),(1,3),(1,1)], i=0 swaps with j=1 to give
     * [(1,3),(2,10),(1,1)], then with j=2 because 3>1 to give [(1,1),(2,10),(1,3)]; i=1 swaps to
     * end at [(1,1),(1,3),(2,10)].
     */
    @SuppressLint("LongLogTag")
    public ArrayList<GuidePromotion> sortListGuidePromotion(ArrayList<GuidePromotion> listGuidePromotionItems){
        // After each pass of the inner loop, position i holds the smallest remaining entry, so it
        // takes O(n²) comparisons.
        for(int i=0;i<listGuidePromotionItems.size();i++){
            for(int j=i+1;j<listGuidePromotionItems.size();j++){
                // Times are compared only when person counts are equal, which gives an ordering by
                // count first and time second.
                if(!listGuidePromotionItems.get(i).getmNumber_of_passengers().equals(listGuidePromotionItems.get(j).getmNumber_of_passengers())){
                    if(Integer.parseInt(listGuidePromotionItems.get(i).getmNumber_of_passengers())>
                            Integer.parseInt(listGuidePromotionItems.get(j).getmNumber_of_passengers())){
                        // Swaps by copying the id, person count, time and money fields, not the
                        // objects. References to an entry held elsewhere then see different
                        // contents, and fields outside these four stay where they were.
                        GuidePromotion temp = new GuidePromotion();
                        temp.setmGuide_Id(listGuidePromotionItems.get(i).getmGuide_Id());
                        temp.setmNumber_of_passengers(listGuidePromotionItems.get(i).getmNumber_of_passengers());
                        temp.setmTime(listGuidePromotionItems.get(i).getmTime());
                        temp.setmMoney(listGuidePromotionItems.get(i).getmMoney());

                        listGuidePromotionItems.get(i).setmGuide_Id(listGuidePromotionItems.get(j).getmGuide_Id());
                        listGuidePromotionItems.get(i).setmNumber_of_passengers(listGuidePromotionItems.get(j).getmNumber_of_passengers());
                        listGuidePromotionItems.get(i).setmTime(listGuidePromotionItems.get(j).getmTime());
                        listGuidePromotionItems.get(i).setmMoney(listGuidePromotionItems.get(j).getmMoney());

                        listGuidePromotionItems.get(j).setmGuide_Id(temp.getmGuide_Id());
                        listGuidePromotionItems.get(j).setmNumber_of_passengers(temp.getmNumber_of_passengers());
                        listGuidePromotionItems.get(j).setmTime(temp.getmTime());
                        listGuidePromotionItems.get(j).setmMoney(temp.getmMoney());
                    }
                }
                else{
                    // Same four-field swap, used when the counts match and i has the later time.
                    if(Integer.parseInt(listGuidePromotionItems.get(i).getmTime())>
                            Integer.parseInt(listGuidePromotionItems.get(j).getmTime())){
                        GuidePromotion temp = new GuidePromotion();
                        temp.setmGuide_Id(listGuidePromotionItems.get(i).getmGuide_Id());
                        temp.setmNumber_of_passengers(listGuidePromotionItems.get(i).getmNumber_of_passengers());
                        temp.setmTime(listGuidePromotionItems.get(i).getmTime());
                        temp.setmMoney(listGuidePromotionItems.get(i).getmMoney());

                        listGuidePromotionItems.get(i).setmGuide_Id(listGuidePromotionItems.get(j).getmGuide_Id());
                        listGuidePromotionItems.get(i).setmNumber_of_passengers(listGuidePromotionItems.get(j).getmNumber_of_passengers());
                        listGuidePromotionItems.get(i).setmTime(listGuidePromotionItems.get(j).getmTime());
                        listGuidePromotionItems.get(i).setmMoney(listGuidePromotionItems.get(j).getmMoney());

                        listGuidePromotionItems.get(j).setmGuide_Id(temp.getmGuide_Id());
                        listGuidePromotionItems.get(j).setmNumber_of_passengers(temp.getmNumber_of_passengers());
                        listGuidePromotionItems.get(j).setmTime(temp.getmTime());
                        listGuidePromotionItems.get(j).setmMoney(temp.getmMoney());
                    }
                }
            }
        }
        // Returned so the caller can pass the result straight to an adapter; it is the same list
        // object it was given.
        return listGuidePromotionItems;
    }

    private void swap(GuidePromotion first, GuidePromotion second) {
    }


    /**
     * Shows a modal notice that the save succeeded; setCancelable(false) means it closes only
     * through its button.
     */
    public void showthongbaothanhcong(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditPromotionActivity.this);
        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder
                .setMessage("Your profile has been updated!")
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Modal notice for a failed save, shown for every failed outcome of UpdateGuidePromotion.
     */
    public void showthongbaothatbai(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditPromotionActivity.this);
        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder
                .setMessage("Your profile  update fail!")
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Modal notice for a failed fetch, worded like the toasts that GetDataGuideDetail shows.
     */
    public void showthongbaogetdatathatbai(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditPromotionActivity.this);
        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder
                .setMessage("Data of news retrieval failed!")
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Posts the promotion JSON and turns the server's msg into a success or failure dialog; a
     * blocking progress dialog covers the call.
     */
    class UpdateGuidePromotion extends AsyncTask<String,String,String> {
        public Context context;
        private ProgressDialog progressDialog;

        /**
         * The ProgressDialog is built here with the activity as its context, so the task must be
         * constructed on the UI thread.
         */
        public UpdateGuidePromotion(Activity ctx){
            context = ctx;
            progressDialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Loading.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The endpoint is relative to Utility.getServerUrl(), so that value must end with a
            // slash.
            final String registerURL = Utility.getServerUrl() + "api/updatePromotion";
            String JSonData = params[0];
            String data = "";
            int tmp;

            try {
                URL url = new URL(registerURL);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(JSonData.getBytes().length));
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                // Opening the output stream sends the request, so the body must be written before
                // the response is read.
                OutputStream os = httpURLConnection.getOutputStream();
                os.write(JSonData.getBytes("UTF-8"));
                os.flush();
                os.close();

                // The connection is already open after the body is written, so this call has no
                // further effect.
                httpURLConnection.connect();
                // HttpURLConnection throws IOException here for HTTP error statuses, so the result
                // is then the "Exception: " text, not a body.
                InputStream is = httpURLConnection.getInputStream();
                // Builds the response one byte at a time, casting each byte to a char, until read
                // returns -1 at end of stream.
                while ((tmp = is.read()) != -1) {
                    data += (char) tmp;
                }

                is.close();
                httpURLConnection.disconnect();

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            }

            // Either the raw response body or, after a failure, text starting with "Exception: ";
            // onPostExecute checks both with Utility.isJSONValid.
            return data;
        }

        /**
         * Each branch closes the progress dialog before showing a result dialog. Only the exact
         * msg "Your profile has been updated!" counts as success; a missing msg key throws and
         * leads to the failure dialog.
         */
        @Override
        protected void onPostExecute(String s) {
            JSONObject root;
            Log.e("login user", s);
            if(Utility.isJSONValid(s)) {
                try {
                    root = new JSONObject(s);
                    JSONObject user_data = new JSONObject(s);
                    if(user_data.getString("msg").equals("Your profile has been updated!")){
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        showthongbaothanhcong();
                    }
                    else{
                         if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                        showthongbaothatbai();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String error =  "Exception: " + e.getMessage();
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    showthongbaothatbai();
                }
            }
            else {
                 if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                showthongbaothatbai();
            }
        }
    }


    /**
     * Fetches the user's profile and loads its guide_promotion array into guidePromotionItems,
     * then binds the list view; any failure ends in a toast.
     */
    class GetDataGuideDetail extends AsyncTask<String, String, String> {
        public Context context;
        private ProgressDialog dialog;

        public GetDataGuideDetail(Activity ctx) {
            context = ctx;
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Uses OkHttp's blocking execute, which is allowed here because doInBackground runs off
         * the UI thread.
         */
        @Override
        protected String doInBackground(String... params) {
            String user_id = params[0];
            OkHttpClient client = new OkHttpClient();

            // user_id is appended to the query string as it is, without URL encoding.
            Request request = new Request.Builder().url(Utility.getServerUrl() + "api/getUserInfo?user_id=" + user_id).get().build();

            try {
                Response response = client.newCall(request).execute();
                // OkHttp returns a response for every HTTP status, so an error body also reaches
                // onPostExecute. Transport errors come back as "Exception: " text instead.
                String data_guide = response.body().string();
                Log.e("get data guide detail",data_guide);
                response.body().close();
                return data_guide;
            } catch (Exception e) {
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            }
        }

        /**
         * The progress dialog is closed in every branch. In the success branch it closes before
         * parsing, so if a later parse step throws, the catch finds it already gone.
         */
        @Override
        protected void onPostExecute(String result) {
            JSONObject root;
            if (Utility.isJSONValid(result)) {
                try {
                    root = new JSONObject(result);
                    JSONObject news_data = new JSONObject(result);
                    // Only shows a toast and carries on; the msg check below decides the outcome,
                    // and a missing status or msg key throws into the catch.
                    if (news_data.has("error")) {
                        Toast.makeText(EditPromotionActivity.this, "get data fail", Toast.LENGTH_LONG).show();
                    }
                    String status = news_data.getString("status");
                    String msg = news_data.getString("msg");
                    // The fetch counts as a success only when msg is exactly "Get data success!".
                    if (msg.equals("Get data success!")) {
                        if (dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        JSONObject data = news_data.getJSONObject("data");

                        // Each of these keys must be present, because getString throws
                        // JSONException when one is missing. The catch then shows the failure
                        // toast and the promotions are not loaded.
                        String user_id = data.getString("user_id");
                        String username = data.getString("username");
                        String email = data.getString("email");
                        String full_name = data.getString("full_name");
                        String gender = data.getString("gender");
                        String is_guide = data.getString("is_guide");
                        String is_traveler = data.getString("is_traveler");
                        String url_image = data.getString("url_image");
                        String birth_date = data.getString("birth_date");
                        String phone_number = data.getString("phone_number");
                        String address = data.getString("address");
                        String id_number = data.getString("idnumber");
                        String slogan = data.getString("slogan");
                        String hobby = data.getString("hobby");
                        String about_me = data.getString("about_me");
                        String rating_star = data.getString("rating_star");
                        String experience = data.getString("experience");
                        String hourly_rate = "$" + data.getString("hourly_rate");
                        String diploma = data.getString("diploma");

                        // getJSONArray throws if guide_promotion is missing or not an array, which
                        // also ends in the failure toast.
                        JSONArray guide_promotion_json_array = data.getJSONArray("guide_promotion");
                        for(int i=0;i<guide_promotion_json_array.length();i++){
                            JSONObject o=guide_promotion_json_array.getJSONObject(i);
                            String id=o.getString("id");
                            String guide_id=o.getString("guide_id");
                            String number_people=o.getString("number_people");
                            String time=o.getString("time");
                            String price=o.getString("price");
                            // The item's id goes into the first constructor slot, where the add
                            // dialog puts user_id, and the two dates are fixed text. Items are
                            // appended to whatever the list already holds.
                            guidePromotionItems.add(new GuidePromotion(id,number_people,time,price,"01/01/2017","01/01/2017"));
                        }
                        // Sorting puts equal person counts next to each other, which the save
                        // action's grouping relies on.
                        sortListGuidePromotion(guidePromotionItems);

                        // The adapter gets the shared list itself, so later in-place sorts change
                        // its rows once it is notified or rebound.
                        edit_guide_promotion_adapter = new EditPromotionApdater(EditPromotionActivity.this,guidePromotionItems);
                        mLvList_Edit_Guide_Promotion.setAdapter(edit_guide_promotion_adapter);
                        // A tap on a row only shows a toast; changes to entries go through the add
                        // dialog.
                        mLvList_Edit_Guide_Promotion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                                Toast.makeText(EditPromotionActivity.this,"click item", Toast.LENGTH_LONG).show();

                            }
                        });
                    } else {
                        if (dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        Toast.makeText(EditPromotionActivity.this,"Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String error = "Exception: " + e.getMessage();
                    if (dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                    Toast.makeText(EditPromotionActivity.this,"Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Reached when Utility.isJSONValid rejects the result, for example the "Exception:
                // " text from doInBackground.
                Toast.makeText(EditPromotionActivity.this,"Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }

            }
        }
    }

}
