/*
 * Shows the guides that match a search and lets the user reorder and open them. onCreate reads a
 * JSON string from the launching Intent and hands it to the FindGuide task, which POSTs it to the
 * server's api/findGuides endpoint off the UI thread. Back on the UI thread, the task parses the
 * reply into Guide objects appended to findGuideItems and binds that list through
 * FindGuideAdapter. The toolbar's filter action opens a popup whose "Rate" or "Price" choice sorts
 * the same list in place, highest first, and rebinds it. Tapping a row in any binding opens
 * GuideProfileActivity with that guide's id under "user_id".
 */
package com.nornetix.android.lifgoo.fragment.menunavigation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.home.FindGuideAdapter;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.profile.GuideProfileActivity;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGuideResult extends AppCompatActivity {

    /**
     * Only FindGuide.onPostExecute fills this list, and the popup sorts reorder it in place. Every
     * adapter in this class is handed this same list object, so it is the only source of rows.
     */
    ArrayList<Guide> findGuideItems = new ArrayList<Guide>();
    public ListView mLvListFindGuide;
    PopupMenu popupmenu;
    /**
     * Made visible when the search leaves findGuideItems empty and hidden otherwise, so it acts as
     * the "no result" message.
     */
    public TextView mTvTextResult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_guide_result);
        //Instantiation Search Guide Result
        mTvTextResult = (TextView)findViewById(R.id.tv_text_result);
        mLvListFindGuide = (ListView) findViewById(R.id.lv_list_finde_guide);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_find_guide_result);
        toolbar.setTitle("Fide Guide Result");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The search criteria arrive as a ready-made JSON string set by whoever starts this
        // activity. doInBackground sends it unchanged as the request body.
        String findGuideJSON = getIntent().getStringExtra("findGuideJSON");

        // A new task is created here because an AsyncTask instance can be executed only once. It
        // is started once per activity instance, and findGuideItems is never cleared.
        FindGuide findGuideTask = new FindGuide(FindGuideResult.this);
        findGuideTask.execute(findGuideJSON);

    }
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_find_guide_result, menu);
        return true;
    }
    /**
     * The filter action is consumed here and opens the sort popup. The Up arrow goes back. Every
     * other item is left to the framework.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;

        if(item.getItemId() == R.id.action_filter_list_guide_result){
            // findViewById with the menu item's id looks up that item's view in the action bar,
            // which serves as the popup's anchor.
            PopMenuDisplay(findViewById(item.getItemId()));
            consumed = true;

        }else{
            switch(item.getItemId()){
                case android.R.id.home:
                    onBackPressed();
                    break;
            }
            // For the Up arrow, onBackPressed has already run, and the framework is still asked
            // afterwards. Its return value becomes this method's result.
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }
    /**
     * Inflates popup_menu_short_guide and reacts to a choice by its title text. "Rate" and "Price"
     * sort and rebind the list, and any other title does nothing. The listener still reports the
     * click as handled.
     */
    public void PopMenuDisplay(View v){
        popupmenu = new PopupMenu(this, v);
        popupmenu.getMenuInflater().inflate(R.menu.popup_menu_short_guide, popupmenu.getMenu() );
        popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ArrayList<Guide> findGuideItems_price = new ArrayList<Guide>();
                ArrayList<Guide> findGuideItems_rate = new ArrayList<Guide>();
                ArrayList<Guide> findGuideItems_temp = new ArrayList<Guide>();
                // Items are matched on their displayed title, so the titles in the popup menu
                // resource must read exactly "Rate" and "Price". A renamed or translated title
                // would no longer match and would not sort.
                if (item.getTitle().equals("Rate")){
                    Toast.makeText(FindGuideResult.this, item.getTitle(), Toast.LENGTH_LONG).show();
                    if (!findGuideItems.isEmpty()) {
                        // This assignment aliases the list rather than copying it, so the sort
                        // below reorders findGuideItems itself. The next sort therefore starts
                        // from this order.
                        findGuideItems_temp = findGuideItems;

                        // Highest rating first
                        Collections.sort(findGuideItems_temp, new Comparator<Guide>() {
                            @Override
                            public int compare(Guide o1, Guide o2) {
                                Float rate_g1 = Float.parseFloat(o1.getmGuide_rating_star());
                                Float rate_g2 = Float.parseFloat(o2.getmGuide_rating_star());

                                // Returns 1 when the first guide rates lower, which puts it later.
                                // Equal values return 0, and because Collections.sort is stable,
                                // guides with equal ratings keep their current relative order.
                                return rate_g1 < rate_g2 ? 1 : ( rate_g1.equals(rate_g2) ? 0 : -1);

                            }
                        });

                        // A new adapter is set instead of notifying the old one. The row-click
                        // listener is registered again with the same behaviour as the one from
                        // onCreate's task.
                        FindGuideAdapter find_guide_adapter = new FindGuideAdapter(FindGuideResult.this, findGuideItems_temp);
                        mLvListFindGuide.setAdapter(find_guide_adapter);
                        mLvListFindGuide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // getItemAtPosition reads from the adapter just set, so the
                                // position maps to the sorted order and the right guide is opened.
                                Guide item = (Guide) parent.getItemAtPosition(position);

                                Intent intent = new Intent(FindGuideResult.this, GuideProfileActivity.class);
                                intent.putExtra("user_id", item.getmGuide_Id());
                                FindGuideResult.this.startActivity(intent);

                            }
                        });
                        // The height is recomputed from the new adapter's rows. This is only
                        // reached when the list is non-empty.
                        justifyListViewHeightBasedOnChildren(mLvListFindGuide);

                    }
                }
                // This is a separate if rather than an else. A title can equal only one of the two
                // strings, so at most one sort runs per click.
                if(item.getTitle().equals("Price")){
                    Toast.makeText(FindGuideResult.this, item.getTitle(), Toast.LENGTH_LONG).show();

                    if (!findGuideItems.isEmpty()) {
                        findGuideItems_temp = findGuideItems;

                        // Highest hourly rate first
                        Collections.sort(findGuideItems_temp, new Comparator<Guide>() {
                            @Override
                            public int compare(Guide o1, Guide o2) {
                                Float hourly_rate_g1 = Float.parseFloat(o1.getmGuide_hourly_rate());
                                Float hourly_rate_g2 = Float.parseFloat(o2.getmGuide_hourly_rate());



                                return hourly_rate_g1 < hourly_rate_g2 ? 1 : ( hourly_rate_g1.equals(hourly_rate_g2) ? 0 : -1);

                            }
                        });

                        FindGuideAdapter find_guide_adapter = new FindGuideAdapter(FindGuideResult.this, findGuideItems_temp);
                        mLvListFindGuide.setAdapter(find_guide_adapter);
                        mLvListFindGuide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Guide item = (Guide) parent.getItemAtPosition(position);

                                Intent intent = new Intent(FindGuideResult.this, GuideProfileActivity.class);
                                intent.putExtra("user_id", item.getmGuide_Id());
                                FindGuideResult.this.startActivity(intent);

                            }
                        });
                        justifyListViewHeightBasedOnChildren(mLvListFindGuide);

                    }
                }
                // The click is reported as handled for every choice, including titles that matched
                // neither branch.
                return true;
            }
        });
        popupmenu.show();
    }
    private void swap(Guide g1, Guide g2){

    }
    public ArrayList<Guide> ShortListFindGuideByPrice(ArrayList<Guide> list_guide)
    {
        ArrayList<Guide> listGuideItems_temp = new ArrayList<Guide>();
        ArrayList<Guide> listGuideItems_price = new ArrayList<Guide>();
        listGuideItems_temp = list_guide;

        for (int i = 0; i < listGuideItems_temp.size(); i++){
            Float price = Float.parseFloat(listGuideItems_temp.get(i).getmGuide_hourly_rate());
            for (int j = i + 1;j < listGuideItems_temp.size() - 1;j++){
                Float price_tem = Float.parseFloat(listGuideItems_temp.get(j).getmGuide_hourly_rate());
                if (price_tem > price){
                    swap(listGuideItems_temp.get(i), listGuideItems_temp.get(j));
                }
            }
        }

        return listGuideItems_price;
    }
    public ArrayList<Guide> ShortListFindGuideByRate(ArrayList<Guide> list_guide)
    {
        ArrayList<Guide> listGuideItems_temp = new ArrayList<Guide>();
        ArrayList<Guide> listGuideItems_price = new ArrayList<Guide>();
        listGuideItems_temp = list_guide;

        for (int i = 0; i < listGuideItems_temp.size(); i++){
            Integer rate = Integer.parseInt(listGuideItems_temp.get(i).getmGuide_rating_star());
            for (int j = i + 1;j < listGuideItems_temp.size() - 1;j++){
                Integer rate_tem = Integer.parseInt(listGuideItems_temp.get(j).getmGuide_rating_star());
                if (rate_tem > rate){
                    swap(listGuideItems_temp.get(i), listGuideItems_temp.get(j));
                }
            }
        }

        return listGuideItems_price;
    }
    /**
     * Shows a non-cancelable notice whose single "Yes" button closes it. FindGuide calls this when
     * the server's msg reports success, before the guides are parsed.
     */
    public void showthongbaothanhcong(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder
                .setMessage("Find guide result!")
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
     * Shows the non-cancelable failure notice with a single "OK" button. FindGuide calls this when
     * the reply parses as JSON but its msg is not the success text.
     */
    public void showthongbaothatbai(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder
                .setMessage("Can not find guide you need!")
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
     * Runs the search in three steps. onPreExecute shows a blocking progress dialog,
     * doInBackground performs the HTTP POST on a worker thread, and onPostExecute parses the reply
     * and binds the list on the UI thread. As a non-static inner class it writes straight into the
     * activity's fields and calls its dialogs.
     */
    class FindGuide extends AsyncTask<String,String,String> {
        public Context context;

        // constructor
        public FindGuide(Activity ctx) {
            context = ctx;
            // The dialog is built here with the activity as its context so that onPreExecute can
            // show it. A dialog needs an activity window to attach to.
            progressDialog = new ProgressDialog(context);
        }

        //ProgressDialog
        private ProgressDialog progressDialog;

        protected void onPreExecute() {
            //display progress dialog.
            progressDialog.setMessage("Loading.....");
            // The dialog cannot be dismissed by the user while the request runs. Each outcome in
            // onPostExecute (success, failure message or JSON error) dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String doInBackground(String... params) {
            // Posts the search JSON and returns the response body
            String JSonData = params[0];
            String data = "";
            int tmp;

            try {
                URL url = new URL(Utility.getServerUrl() + "api/findGuides");
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                // The timeouts are 10 s for reads and 15 s for connecting. A timeout throws a
                // SocketTimeoutException, which is an IOException and lands in the second catch
                // below.
                httpURLConnection.setReadTimeout(10000 /* milliseconds */);
                httpURLConnection.setConnectTimeout(15000 /* milliseconds */);

                httpURLConnection.setRequestMethod("POST");

                //set all headers
                httpURLConnection.setRequestProperty ( "Content-Type", "application/json");
                httpURLConnection.setRequestProperty ( "Content-Length", String.valueOf(JSonData.getBytes().length));
                //add JSON data to post
                // set false to disable caching
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                // setDoOutput(true) must come before getOutputStream. It tells HttpURLConnection
                // that this request carries a body.
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                os.write(JSonData.getBytes("UTF-8"));
                os.flush();
                os.close();


                // Make HTTP request
                httpURLConnection.connect();
                // For an HTTP error status, getInputStream throws an IOException, so the server's
                // error body is not read and the catch below supplies the text instead.
                InputStream is = httpURLConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(is, "UTF-8");

                // Reads the decoded reply one character at a time until end of stream and builds
                // the whole body as one string.
                while((tmp=reader.read())!=-1){
                    data += (char)tmp;
                }

                is.close();
                httpURLConnection.disconnect();

                return data;
            }catch(MalformedURLException e){
                e.printStackTrace();
                // On failure the returned text starts with "Exception: ". That text is not JSON,
                // so the parse in onPostExecute throws JSONException, the dialog is dismissed, and
                // the empty-result text is shown.
                data = "Exception: " + e.getMessage();
            }catch(IOException e){
                e.printStackTrace();
                data = "Exception: " + e.getMessage();
            }

            return data;
        }
        @Override
        protected void onPostExecute(String str){
            Log.e("login user", str);
            JSONObject user_data;

            {
                try {
                    user_data = new JSONObject(str);

                    JSONObject root = new JSONObject(str);
                    user_data = root;
                    String status = user_data.getString("status");
                    String msg = user_data.getString("msg");
                    if(msg.equals("Search success!")){
                        mTvTextResult.setVisibility(View.INVISIBLE);
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // The success notice appears before the rows are parsed. The list itself
                        // is bound after this block, once the loop has finished.
                        FindGuideResult.this.showthongbaothanhcong();

                        // Every element must carry user_id, full_name, avatar_url, rating_star,
                        // price and local_active. If a key is missing, JSONException stops the
                        // loop partway, and the guides added so far are still bound below.
                        JSONArray data = user_data.getJSONArray("data");
                        Log.e("so guide tim dc", Integer.toString(data.length()));

                        for(int i = 0; i < data.length(); i++) {
                            JSONObject o = data.getJSONObject(i);
                            String user_id = o.getString("user_id");
                            String full_name = o.getString("full_name");
                            String avatar_url = o.getString("avatar_url");
                            String rating_star = o.getString("rating_star");
                            String price = o.getString("price");
                            Log.e("price", price);
                            List<String> local_active = new ArrayList<String>();
                            JSONArray local_active_json_array = o.getJSONArray("local_active");
                            // Both branches add every element, so one area gives a one-item list,
                            // and an empty array gives an empty list and an empty joined string.
                            if (local_active_json_array.length() == 1){
                                String local = local_active_json_array.getString(0);
                                local_active.add(local);
                            }else{
                                for (int j = 0; j < local_active_json_array.length(); j++){
                                    String local = local_active_json_array.getString(j);
                                    Log.e("local", local);
                                    local_active.add(local);
                                }
                            }



                            // Joins the areas with commas and no spaces; for example, ["Hanoi",
                            // "Hue"] becomes "Hanoi,Hue".
                            String local_active_guide = "";
                            for (int k = 0; k < local_active.size(); k++){
                                if (k == 0){
                                    local_active_guide += local_active.get(k).toString();
                                }else {
                                    local_active_guide += "," + local_active.get(k).toString();
                                }
                            }

                            // Only the id, name, avatar URL, price, rating and joined areas come
                            // from the reply, and full_name fills two consecutive slots. The price
                            // and rating are stored as strings and parsed as floats later by the
                            // popup's comparators.
                            Guide findGuide = new Guide(
                                    user_id,
                                    "email",
                                    full_name,
                                    full_name,
                                    "username",
                                    avatar_url,
                                    "gender",
                                    "birth_date",
                                    "phone",
                                    "address",
                                    "id_number",
                                    "sologan",
                                    "hobby",
                                    "about_me",
                                    price,
                                    rating_star,
                                    local_active_guide,
                                    "experience",
                                    "language_guide",
                                    "30/09/2017",
                                    "30/09/2017");
                            findGuideItems.add(findGuide);
                        }

                    }else{
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        showthongbaothatbai();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    String data = "Exception: " + e.getMessage();
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
                // This runs after every outcome, including the JSON error path, so the
                // empty-result text and the list binding always match the current contents of
                // findGuideItems.
                if(findGuideItems.isEmpty()){
                    mTvTextResult.setVisibility(View.VISIBLE);
                }else{
                    mTvTextResult.setVisibility(View.INVISIBLE);
                }
                // The adapter receives the field list itself, which is why the later in-place
                // sorts affect the same data.
                FindGuideAdapter find_guide_adapter = new FindGuideAdapter(FindGuideResult.this, findGuideItems);
                mLvListFindGuide.setAdapter(find_guide_adapter);
                mLvListFindGuide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Guide item = (Guide)parent.getItemAtPosition(position);

                        Intent intent = new Intent(FindGuideResult.this, GuideProfileActivity.class);
                        intent.putExtra("user_id", item.getmGuide_Id());
                        FindGuideResult.this.startActivity(intent);

                    }
                });
            }
        }
    }
    /**
     * Sets the ListView's height to the sum of its rows' natural heights plus the dividers between
     * them, so that all rows are laid out at once. For example, 3 rows of 120 px with a 2 px
     * divider give 360 + 2 × 2 = 364 px. Callers in this class only invoke it when the list is
     * non-empty.
     */
    public void justifyListViewHeightBasedOnChildren (ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        ViewGroup vg = listView;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position. This row
            // exists only to be measured.
            View listItem = adapter.getView(i, null, vg);
            // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0, so each row reports the
            // height it would like to have.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams par = listView.getLayoutParams();
        // The count minus one gives the number of gaps: n rows have n − 1 dividers between them.
        par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(par);
        listView.requestLayout();
    }
}
