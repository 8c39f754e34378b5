/*
 * Lists news tours fetched from the server. Each time the fragment's view is created,
 * onViewCreated starts GetDataAllNewsTour, which GETs api/getAllNews with OkHttp on a worker
 * thread. On the UI thread it then rebuilds newtourItems from the reply's data array in reverse
 * order and binds them through NewTourAdapter. A blocking progress dialog covers the load and is
 * dismissed on each outcome and when the view is destroyed. Tapping a row opens TourDetailActivity
 * with that tour's fields as Intent extras.
 */
package com.nornetix.android.lifgoo.fragment.menunavigation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.HorizontalListView;
import com.nornetix.android.lifgoo.adapter.home.NewTourAdapter;
import com.nornetix.android.lifgoo.home.TourDetailActivity;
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

public class NewsFragment extends Fragment {
    ArrayList<Guide> guideItems = new ArrayList<Guide>();
    /**
     * The task clears and refills this list on success only, and the adapter reads it directly. It
     * therefore holds the last successful load.
     */
    ArrayList<NewTour> newtourItems = new ArrayList<NewTour>();

    public ListView mLvList_New_Tour;
    public HorizontalListView listview;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private static String LOG_TAG = "CardViewActivity";
    private static final String TAG ="Fragment_New_Tour";
    /**
     * The running task is kept here so that onDestroyView can reach its progress dialog.
     */
    private GetDataAllNewsTour getAllNewTourData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        mLvList_New_Tour = (ListView)view.findViewById(R.id.fragment_news_lv_list_new_tour);

        // Runs each time the view is created; the task refills newtourItems.
        getAllNewTourData = new GetDataAllNewsTour(getActivity());
        getAllNewTourData.execute();

    }

    @Override
    public void onDestroyView() {
        // The loading dialog belongs to the activity's window, so it closes with this view.
        getAllNewTourData.dialog.dismiss();
        super.onDestroyView();
    }
    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Builds five NewTour entries, ids "1" to "5", from literals without any network call.
     */
    public ArrayList<NewTour> getlist_tour(){
        ArrayList<NewTour> listTourItems = new ArrayList<>();

        listTourItems.add(new NewTour("1", "Ha Giang", "Hà Giang-Việt Nam","dulich2","content","user_create", "1/1/2017", "1/1/2017"));
        listTourItems.add(new NewTour("2", "Cat Ba Island", "Hai Phong-Viet Nam","image","news32", "user_create", "1/1/2017", "1/1/2017"));
        listTourItems.add(new NewTour("3", "Ha Long Bay", "Quảng Ninh-Việt Nam","news13","content","user_create", "1/1/2017", "1/1/2017"));
        listTourItems.add(new NewTour("4", "Hoi An", "Quảng Nam-Việt Nam", "news24", "content", "user_create", "1/1/2017", "1/1/2017"));
        listTourItems.add(new NewTour("5", "Cu Lao Cham", "Đà Nẵng-Việt Nam","news48","content","user_create", "1/1/2017", "1/1/2017"));

        return listTourItems;
    }

    class GetDataAllNewsTour extends AsyncTask<String, String, String> {
        public Context context;
        private ProgressDialog dialog;

        public GetDataAllNewsTour(Activity ctx) {
            context = ctx;
            // The dialog is created with the activity's context because a dialog needs an activity
            // window to attach to.
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            //display progress dialog.
            dialog.setMessage("Loading.....");
            // The dialog cannot be cancelled by the user. Every branch of onPostExecute dismisses
            // it, and so does onDestroyView.
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getAllNews")
                    .get()
                    .build();
            String str_response = null;
            try {
                Response response = client.newCall(request).execute();
                // OkHttp does not throw for HTTP error statuses, so an error body is passed on
                // like a normal reply. Only transport or I/O failures reach the catch.
                str_response = response.body().string();
                Log.e("get data all news tour", str_response);
                response.body().close();

            } catch (Exception e) {
                e.printStackTrace();
                // On failure the text handed to onPostExecute starts with "Exception: " instead of
                // the server's JSON.
                str_response = "Exception: " + e.getMessage();
            }
            return str_response;

        }

        protected void onPostExecute(String result) {
            JSONObject user_data;
            // Once the fragment is no longer attached, getActivity() returns null, so the result
            // is dropped before any toast or adapter is built.
            if (!isAdded()) {
                return;
            }
            if (Utility.isJSONValid(result)){
                try {
                    JSONObject root = new JSONObject(result);
                    user_data = root;
                    // An "error" key only adds a toast, and parsing continues. A missing "status"
                    // or "msg" then throws JSONException, which is handled below with a second
                    // toast.
                    if(user_data.has("error")){
                        Toast.makeText(getActivity(), "Get data fail", Toast.LENGTH_LONG).show();

                    }

                    String status = user_data.getString("status");
                    String msg = user_data.getString("msg");
                    if(msg.equals("Get data of news successfully!")){

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        JSONArray data = user_data.getJSONArray("data");
                        // Cleared only on success and before refilling, so a reload after the view
                        // is recreated replaces the items instead of duplicating them.
                        newtourItems.clear();

                        // Walks the array from the end; for example, server order A, B, C is
                        // listed as C, B, A.
                        for (int i = data.length() - 1; i >= 0 ; i--){
                            JSONObject o = data.getJSONObject(i);
                            String news_id = o.getString("id");
                            String news_name = o.getString("news_name");
                            String news_address = o.getString("news_address");
                            String news_image = o.getString("news_image");
                            // Every item gets this same literal text as its content, so the detail
                            // screen shows the same content for each tour. The reply's own fields
                            // are used only for the id, name, address, image, creator and the two
                            // timestamps.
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

                            NewTour newsTour = new NewTour(news_id, news_name, news_address, news_image, news_content, create_by, created_at, updated_at);

                            newtourItems.add(newsTour);

                        }
                    }else{
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    String data = "Exception: " + e.getMessage();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                }
            }else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(), "Data News retrieval failed!", Toast.LENGTH_LONG).show();
            }



            // This binds on every outcome. After a failure the list shows whatever newtourItems
            // already held: empty on a first load, or the previous successful result.
            NewTourAdapter new_tour_adapter = new NewTourAdapter(getActivity(),newtourItems);
            mLvList_New_Tour.setAdapter(new_tour_adapter);
            mLvList_New_Tour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NewTour item = (NewTour) parent.getItemAtPosition(position);

                    Intent intent = new Intent(getActivity(), TourDetailActivity.class);

                    // The tour's fields travel as named extras, so the detail screen needs no
                    // second request. updated_at is not passed.
                    intent.putExtra("new_tour_id", item.getmId());
                    intent.putExtra("new_tour_name", item.getmNew_Tour_name());
                    intent.putExtra("new_tour_address", item.getmNew_Tour_address());
                    intent.putExtra("new_tour_content", item.getmNew_Tour_content());
                    intent.putExtra("new_tour_image", item.getmNew_Tour_image());
                    intent.putExtra("create_by", item.getmUser_Created());
                    intent.putExtra("created_at", item.getCreated_at());
                    NewsFragment.this.startActivity(intent);

                }
            });

        }
    }
}
