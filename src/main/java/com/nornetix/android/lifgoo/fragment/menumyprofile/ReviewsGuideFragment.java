/*
 * Shows the reviews left for one guide, whose id arrives in the fragment's arguments under
 * "user_id". Once the view exists, the fragment binds its list view to an adapter over an empty
 * list and starts an AsyncTask. That task shows a blocking progress dialog, fetches the guide's
 * reviews over HTTP on a background thread, then parses the JSON on the UI thread. It swaps a
 * fresh list and adapter into the list view, or shows a toast when the load fails. The task is
 * kept in a field so onDestroy can dismiss its dialog if the fragment goes away mid-load.
 */
package com.nornetix.android.lifgoo.fragment.menumyprofile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.profile.ReviewGuideAdapter;
import com.nornetix.android.lifgoo.model.ReviewGuide;
import com.nornetix.android.lifgoo.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewsGuideFragment extends Fragment {
    private static final String TAG = "ReviewsGuideFragment";
    public ListView mLvList_Review_Guide;
    /**
     * Starts empty so the list view has an adapter before the network load returns; onPostExecute
     * later points this field at a new list rather than filling this one.
     */
    ArrayList<ReviewGuide> reviewGuideItems = new ArrayList<ReviewGuide>();
    GetReviewGuideDetail data_new_detail;

    /**
     * Callers must pass a Bundle holding "user_id", since onViewCreated reads getArguments()
     * without a null check and a null bundle leaves the fragment with no arguments.
     */
    public static ReviewsGuideFragment newInstance(Bundle arguments) {
        ReviewsGuideFragment tabReviewsGuideFragment = new ReviewsGuideFragment();
        if (arguments != null) {
            tabReviewsGuideFragment.setArguments(arguments);
        }
        return tabReviewsGuideFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_reviews_guide,container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLvList_Review_Guide = (ListView)view.findViewById(R.id.fragment_user_infor_lv_list_view_review_guide);
        String user_id = getArguments().getString("user_id");

        ReviewGuideAdapter review_adapter = new ReviewGuideAdapter(getActivity(), reviewGuideItems);
        mLvList_Review_Guide.setAdapter(review_adapter);
        mLvList_Review_Guide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // A new task runs each time the view is created, and the field always refers to the latest
        // one.
        data_new_detail = new GetReviewGuideDetail(getActivity());
        data_new_detail.execute(user_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still running would otherwise leave its dialog on the leaving activity's window.
        if (data_new_detail != null && data_new_detail.dialog.isShowing()) {
            data_new_detail.dialog.dismiss();
        }
    }

    /**
     * Builds a fixed list of five ReviewGuide entries with hard-coded ids, names, ratings and one
     * shared date and time.
     */
    public ArrayList<ReviewGuide> getlist_review() {
        ArrayList<ReviewGuide> listReviewGuide = new ArrayList<>();
        listReviewGuide.add(new ReviewGuide("1","1","1", "2", "Alex Moore", "Sam Reed", "image", "3", "tôi thích bạn", "01/01/2017","11:29"));
        listReviewGuide.add(new ReviewGuide("2","1","1", "3", "Alex Moore", "Kim Ford", "image", "5", " A material metaphor is the unifying theory of a rationalized space and a system of motion.", "01/01/2017","11:29"));
        listReviewGuide.add(new ReviewGuide("3","1","1", "4", "Alex Moore", "Jo Lane", "image", "3", "tôi thích bạn", "01/01/2017","11:29"));
        listReviewGuide.add(new ReviewGuide("4","1","1", "5", "Alex Moore", "Pat Quinn", "image", "2", " A material metaphor is the unifying theory of a rationalized space and a system of motion.", "01/01/2017","11:29"));
        listReviewGuide.add(new ReviewGuide("5","1","1", "6", "Alex Moore", "RobinGray", "image", "5", "tôi thích bạn", "01/01/2017","11:29"));
        return listReviewGuide;
    }

    /**
     * This and the next two helpers need the fragment attached, because each builds on
     * getActivity(). They are not cancelable, so only their single button closes them.
     */
    public void showthongbaothanhcong(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder.setMessage("Your profile has been updated!")
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    public void showthongbaothatbai(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder.setMessage("Your profile  update fail!")
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void showthongbaogetdatathatbai(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder.setMessage("Data of news retrieval failed!")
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
     * Sizes the list view to show every row at once. It measures each row with an unspecified size
     * (measure(0,0)) and adds the dividers between rows. For example, 3 rows of 100px with a 2px
     * divider give 300 + 2*2 = 304px. An empty adapter gives 0, since max(-1,0) keeps the divider
     * term at zero.
     */
    public void justifyListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        ViewGroup vg = listView;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter inflate a fresh row for measuring,
            // without reusing any on-screen view.
            View listItem = adapter.getView(i, null, vg);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams par = listView.getLayoutParams();
        par.height = totalHeight + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
        listView.setLayoutParams(par);
        listView.requestLayout();

    }


    /**
     * Runs one review load. onPreExecute and onPostExecute run on the UI thread, and
     * doInBackground runs off it. Its only input is the guide's user id, and the String result
     * carries either the raw response body or an error message.
     */
    class GetReviewGuideDetail extends AsyncTask<String, String, String> {
        public Context context;
        private ProgressDialog dialog;
        public GetReviewGuideDetail(Activity ctx) {
            context = ctx;
            // Creating the dialog in the constructor means it is never null, so onDestroy can
            // query it even before onPreExecute has run.
            dialog = new ProgressDialog(context);
        }

        /**
         * progress dialog
         */
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is read; execute must be given at least one value or this
            // index fails.
            String user_id = params[0];
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getGuideReviews?guide_user_id=" + user_id).get()
                    .build();
            String json;

            try {
                // The request runs synchronously here, which is allowed only because
                // doInBackground is off the main thread.
                Response response = client.newCall(request).execute();

                json = response.body().string();

                Log.e("get data guide detail", json);
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
                // Failures are returned as text instead of thrown, so onPostExecute decides what
                // to show through Utility.isJSONValid.
                json = "Exception: " + e.getMessage();

            }

            return json;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // Once the fragment has left, there is no activity to show the reviews or a toast in.
            if (!isAdded()) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }
            // Every path below dismisses the progress dialog before or alongside its toast, so the
            // screen is never left blocked.
            if (Utility.isJSONValid(result) == true) {

                JSONObject root;
                try {
                    root = new JSONObject(result);
                    JSONObject news_data = root;
                    // An "error" key only raises a toast. Execution still continues to the status
                    // and msg reads, and a missing key there throws into the JSONException branch.
                    if (news_data.has("error")) {
                        Toast.makeText(getActivity(), "get data fail", Toast.LENGTH_LONG).show();
                    }
                    String status = news_data.getString("status");
                    String msg = news_data.getString("msg");

                    // Success is decided by an exact match on the msg text; status is read but
                    // does not affect the outcome.
                    if (msg.equals("Get data success!") == true) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        ArrayList<ReviewGuide> list_guide_review = new ArrayList<>();
                        JSONArray guide_review_json_array = news_data.getJSONArray("data");

                        // Each entry must have every key read below. A missing key throws, which
                        // abandons the whole list and goes to the JSONException toast, so no
                        // partial list is shown.
                        for(int i=0; i< guide_review_json_array.length(); i++){
                            JSONObject o = guide_review_json_array.getJSONObject(i);
                            String traveler_user_id = o.getString("traveler_user_id");
                            String full_name = o.getString("full_name");
                            String traveler_avatar = o.getString("traveler_avatar");
                            String rating_star = o.getString("rating_star");
                            String comment = o.getString("comment");
                            JSONObject date_time_obj = o.getJSONObject("created_at");
                            String date = date_time_obj.getString("date");


                            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                            // The current time is the fallback, so a date that fails to parse is
                            // shown as the moment of loading.
                            Date datetime = new Date();

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            /* this is important - without it, parsing the date will yield incorrect results */
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date now;
                            try {
                                // A value such as "2017-01-01 11:29:00.000" is read as UTC. Text
                                // without the ".SSS" part does not match this pattern and so keeps
                                // the fallback.
                                now = formatter.parse(date);
                                datetime = now;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }



                            // These formatters use the device's default zone. Parsed as UTC, 11:29
                            // becomes date "2017-01-01" and time "18:29:00" on a device at UTC+7.
                            String dateFormat = new SimpleDateFormat("yyyy-MM-dd").format(datetime);
                            String timeFormat = new SimpleDateFormat("HH:mm:ss").format(datetime);
                            // Only the traveler id, name, avatar, rating, comment and the split
                            // date and time come from the response; the first three ids and the
                            // guide name are fixed strings.
                            list_guide_review.add(new ReviewGuide("1","1","1", traveler_user_id, "guide name", full_name, traveler_avatar, rating_star, comment, dateFormat,timeFormat));
                        }


                        // The field is repointed at the new list, so the adapter created in
                        // onViewCreated still holds the old empty list. That is why a new adapter
                        // is built and set below.
                        reviewGuideItems = list_guide_review;

                        // getActivity() is non-null here because the isAdded() check above
                        // returned early otherwise.
                        ReviewGuideAdapter review_adapter = new ReviewGuideAdapter(getActivity(), reviewGuideItems);
                        mLvList_Review_Guide.setAdapter(review_adapter);
                        mLvList_Review_Guide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            }
                        });
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = "Exception: " + e.getMessage();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        }
    }


}
