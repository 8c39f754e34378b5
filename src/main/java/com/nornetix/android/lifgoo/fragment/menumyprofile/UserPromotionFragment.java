/*
 * Shows a guide's promotion list. onViewCreated reads "user_id" from the arguments and starts
 * GetDataGuideDetail. That task shows a blocking progress dialog and fetches the user record with
 * OkHttp on a background thread. Back on the UI thread it parses the record's guide_promotion
 * array into GuidePromotion items, sorts them in place with sortListGuidePromotion, and hands them
 * to a GuidePromotionAdapter on the list view. The running task is kept in a field so onDestroy
 * can close its dialog, and helpers for list height, lookup by passengers and time, and image
 * loading sit alongside.
 */
package com.nornetix.android.lifgoo.fragment.menumyprofile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.profile.GuidePromotionAdapter;
import com.nornetix.android.lifgoo.model.guide.GuidePromotion;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPromotionFragment extends Fragment {

    private static final String TAG = "UserPromotionFragment";

    // declare View
    public ListView mLvList_Guide_Promotion;

    ArrayList<GuidePromotion> guidePromotionItems = new ArrayList<GuidePromotion>();

    /**
     * Null until onViewCreated starts a load; afterwards it holds the last started task, whose
     * dialog onDestroy checks.
     */
    GetDataGuideDetail data_new_detail;

    public UserPromotionFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are attached only when args is non-null, but onViewCreated always calls
     * getArguments().getString("user_id"), so callers must pass a Bundle holding that key.
     */
    public static UserPromotionFragment newInstance(Bundle args) {
        UserPromotionFragment tabUserPromotionFragment = new UserPromotionFragment();
        if (args != null)
            tabUserPromotionFragment.setArguments(args);
        return tabUserPromotionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_promotion, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLvList_Guide_Promotion = (ListView) view.findViewById(R.id.fragment_user_infor_lv_list_guide_promotion);


        // The value read here becomes the query parameter of the request built in doInBackground.
        String user_id = getArguments().getString("user_id");
        Log.e("user_id-promotion", user_id);

        // The task takes the activity because its ProgressDialog is built in the constructor and
        // needs that context. It starts only after the list view is bound, because onPostExecute
        // sets the adapter on mLvList_Guide_Promotion.
        data_new_detail = new GetDataGuideDetail(getActivity());
        data_new_detail.execute(user_id);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still running would otherwise leave its dialog on the leaving activity's window.
        if (data_new_detail != null && data_new_detail.dialog.isShowing())
            data_new_detail.dialog.dismiss();
    }


    /**
     * Each call builds a new list of the same four fixed entries; it does not read
     * guidePromotionItems or any server data.
     */
    public ArrayList<GuidePromotion> getlist_guide_promotion(){

        ArrayList<GuidePromotion> listGuidePromotion = new ArrayList<GuidePromotion>();

        listGuidePromotion.add(new GuidePromotion("1", "1", "1", "10", "01/01/2017", "01/01/2017"));
        listGuidePromotion.add(new GuidePromotion("1", "1", "3", "25", "01/01/2017", "01/01/2017"));
        listGuidePromotion.add(new GuidePromotion("1", "2", "10", "180", "01/01/2017", "01/01/2017"));
        listGuidePromotion.add(new GuidePromotion("1", "3", "10", "270", "01/01/2017", "01/01/2017"));

        return listGuidePromotion;
    }

    /**
     * Sets the list's height to the sum of its rows so it does not scroll on its own. For example,
     * three rows measuring 50 px each with a 2 px divider give 150 + 2 × 2 = 154 px.
     */
    public void justifyListViewHeightBasedOnChildren (ListView listView) {

        ListAdapter adapter = listView.getAdapter();

        // With no adapter there are no rows to measure, so the current layout height is kept.
        if (adapter == null) {
            return;
        }
        ViewGroup vg = listView;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a new row view for each
            // measurement rather than reusing a shown one.
            View listItem = adapter.getView(i, null, vg);
            // measure(0, 0) passes UNSPECIFIED specs for width and height, so each row reports its
            // natural height instead of one bounded by the list.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        // Dividers sit only between rows, hence count − 1. Math.max keeps the term at 0 for an
        // empty adapter, where count − 1 would be −1.
        par.height = totalHeight + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
        listView.setLayoutParams(par);
        listView.requestLayout();
    }

    /* ===========================================================
   *
   *                     Connect to  Server
   *
   ==============================================================*/

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Runs off the UI thread: it opens the first URL and decodes the stream. Any exception is
         * logged and null is returned, so onPostExecute then sets a null bitmap on the view.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new java.net.URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /*
   *
   *              Check list guide promotion existing number of passengers and time
   *
   */
    public int checkListGuidePromotion(List<GuidePromotion> listGuidePromotionItems, String person, String time, String money){
        // Linear scan that returns the index of the first item whose passenger count and time are
        // string-equal to person and time, or −1 when nothing matches or the list is empty. The
        // match is textual, so "01" does not match "1".
        int resulf = -1;

        for (int i = 0; i < listGuidePromotionItems.size(); i++) {
            if(listGuidePromotionItems.get(i).getmNumber_of_passengers().equals(person) &&
                    listGuidePromotionItems.get(i).getmTime().equals(time) ) {
                return i;
            }
        }

        return resulf;
    }

    /*
    *
    *            Sort list guide promotion
    *
    * */

    public ArrayList<GuidePromotion> sortListGuidePromotion(ArrayList<GuidePromotion> listGuidePromotionItems) {

        // Exchange sort in place: passenger count ascending, with ties broken by ascending time.
        // For example, (2,10), (1,3), (1,1) becomes (1,3), (2,10), (1,1), then (1,1), (2,10),
        // (1,3), and finally (1,1), (1,3), (2,10).
        for (int i = 0; i < listGuidePromotionItems.size(); i++) {
            for (int j = i + 1; j < listGuidePromotionItems.size(); j++) {

                // Equal counts are detected by string equality, so "1" and "01" count as different
                // and go on to the numeric comparison below.
                if (listGuidePromotionItems.get(i).getmNumber_of_passengers().equals(listGuidePromotionItems.get(j).getmNumber_of_passengers()) ) {
                    // Both times must parse as int; otherwise Integer.parseInt throws
                    // NumberFormatException.
                    if( Integer.parseInt(listGuidePromotionItems.get(i).getmTime()) > Integer.parseInt(listGuidePromotionItems.get(j).getmTime())){
                        // Swaps contents, not list slots: guide id, passenger count, time and
                        // money are copied through temp, so each object stays at its index.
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
                    // Equal counts have already been ordered by time, so the numeric count
                    // comparison below is skipped.
                    continue;
                }

                // Both counts must parse as int. A larger count at i moves its fields toward the
                // end.
                if (Integer.parseInt(listGuidePromotionItems.get(i).getmNumber_of_passengers()) >
                        Integer.parseInt(listGuidePromotionItems.get(j).getmNumber_of_passengers())) {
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


        // The list passed in is the one returned, now reordered.
        return listGuidePromotionItems;
    }

    private void swap(GuidePromotion guide_promotion_1, GuidePromotion guide_promotion_2) {


    }


    /*
    *
    *
    * (API) load data about guide from server
    *
    * */
    class GetDataGuideDetail extends AsyncTask<String, String, String> {

        public Context context;
        private ProgressDialog dialog;

        /**
         * The dialog exists from construction, before execute, so onDestroy can call isShowing on
         * any task it holds.
         */
        public GetDataGuideDetail(Activity ctx) {
            this.context = ctx;
            dialog = new ProgressDialog(context);

        }

        @Override
        protected void onPreExecute() {

            dialog.setMessage("Loading.....");
            // Back presses and outside touches cannot close it; only onPostExecute or onDestroy
            // dismiss it.
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            String user_id = params[0];

            //These To Store the result from the server

            String response = "";

            //Connect to server
            OkHttpClient client = new OkHttpClient();
            // A GET request to the server base from Utility.getServerUrl with the user id appended
            // as the user_id query value.
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getUserInfo?user_id=" + user_id)
                    .get()
                    .build();

            try {
                Response response2 = client.newCall(request).execute();
                // The body is read fully into a string before it is closed; string() consumes the
                // stream.
                response = response2.body().string();
                Log.e("get data guide detail", response);

                response2.body().close();

            } catch (Exception e) {
                e.printStackTrace();
                // Failures are returned as text prefixed "Exception: " instead of being thrown,
                // and onPostExecute decides what to do through Utility.isJSONValid.
                response = "Exception: " + e.getMessage();
            }

            return response;

        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread. Every branch dismisses the dialog if it is showing.
            // Once the fragment has left, there is no activity to show the list or a toast in.
            if (!isAdded()) {
                if (dialog.isShowing())
                    dialog.dismiss();
                return;
            }
            if (Utility.isJSONValid(result)) {
                try {
                    JSONObject root = new JSONObject(result);
                    JSONObject news_data = root;
                    // An "error" key only raises a toast; processing continues, and "status" and
                    // "msg" are still required below.
                    if (news_data.has("error")) {
                        Toast.makeText(getActivity(), "get data fail", Toast.LENGTH_LONG).show();
                    }

                    // getString throws JSONException when a key is absent, which sends control to
                    // the catch block's failure toast.
                    String status = news_data.getString("status");
                    String msg = news_data.getString("msg");

                    // Only this exact message counts as success; any other text takes the else
                    // branch.
                    if (msg.equals("Get data success!")) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                        // Every data field read below must be present, even though only
                        // guide_promotion feeds the list.
                        JSONObject data = news_data.getJSONObject("data");

                        String user_id = data.getString("user_id");
                        String email = data.getString("email");
                        String username = data.getString("username");
                        String full_name = data.getString("full_name");
                        String gender = data.getString("gender");
                        String is_guide = data.getString("is_guide");
                        String is_traveler = data.getString("is_traveler");
                        String url_image = data.getString("url_image");
                        String birth_date = data.getString("birth_date");
                        String phone_number = data.getString("phone_number");
                        String address = data.getString("address");
                        String idnumber = data.getString("idnumber");
                        String slogan = data.getString("slogan");
                        String hobby = data.getString("hobby");
                        String about_me = data.getString("about_me");
                        String rating_star = data.getString("rating_star");
                        String experience = data.getString("experience");
                        String hourly_rate = data.getString("hourly_rate");
                        hourly_rate = "$" + hourly_rate;
                        String diploma = data.getString("diploma");

                        //get list guide promotion
                        ArrayList<GuidePromotion> listGuidePromotion = new ArrayList<GuidePromotion>();

                        // Each element must carry id, guide_id, number_people, time and price; a
                        // missing one aborts the whole load through JSONException.
                        JSONArray guide_promotion_json_array = data.getJSONArray("guide_promotion");

                        for (int i = 0; i < guide_promotion_json_array.length(); i++) {
                            JSONObject o = guide_promotion_json_array.getJSONObject(i);
                            String id = o.getString("id");
                            String guide_id = o.getString("guide_id");
                            String number_people = o.getString("number_people");
                            String time = o.getString("time");
                            String price = o.getString("price");

                            // The arguments are id, passenger count, time and price, followed by
                            // two fixed date strings.
                            listGuidePromotion.add(new GuidePromotion(id, number_people, time, price, "01/01/2017", "01/01/2017"));
                        }

                        // Sorting applies to non-empty lists only, but an empty list still gets an
                        // adapter below, which clears any earlier rows.
                        if(!listGuidePromotion.isEmpty()) {
                            // sort list guide promotion
                            sortListGuidePromotion(listGuidePromotion);
                        }

                        GuidePromotionAdapter guide_promotion_adapter = new GuidePromotionAdapter(getActivity(), listGuidePromotion);
                        // onPostExecute runs on the UI thread, so the adapter can be set directly
                        // here.
                        mLvList_Guide_Promotion.setAdapter(guide_promotion_adapter);

                    } else {
                        if (dialog.isShowing())
                            dialog.dismiss();
                        Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    result = "Exception: " + e.getMessage();
                    if (dialog.isShowing())
                        dialog.dismiss();
                    Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Reached when the result, including any "Exception: " text, fails
                // Utility.isJSONValid.
                Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        }
    }

}
