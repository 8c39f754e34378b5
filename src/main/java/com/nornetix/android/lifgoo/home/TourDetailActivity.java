/*
 * Shows one news tour. The tour id passed in the launching Intent drives three background loads:
 * the tour's own detail, a list of popular news for the auto-sliding ViewPager, and a list of
 * suggested guides for a horizontal RecyclerView. Each load runs an OkHttp GET in doInBackground
 * and parses the JSON reply in onPostExecute on the main thread, writing into this activity's
 * views and lists. A Timer advances the ViewPager every 4 seconds and redraws the three page dots.
 * onDestroy stops that Timer and closes the two loading dialogs.
 */
package com.nornetix.android.lifgoo.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.RecycerViewSuggestGuideAdapter;
import com.nornetix.android.lifgoo.adapter.ViewPagerAdapter;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.model.newtour.NewTour;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the string extra "new_tour_id" in its Intent; every request below appends that value to
 * its URL.
 */
public class TourDetailActivity extends AppCompatActivity {

    /**
     * Filled by GetDataNewsTourDetail once the detail reply arrives; until then they keep their
     * layout defaults.
     */
    public TextView mTvNewtourName, mTvNewtourAddress, mTvCreate_by, mTvCreate_at, mTvCreate_at_title, mTvNewsContent, mTvNoSuggestGuide;
    public ImageView mImageNewTour;
    /**
     * Appended to by GetDataSuggestGuide and handed to RecycerViewSuggestGuideAdapter; if it stays
     * empty, mTvNoSuggestGuide is shown instead.
     */
    ArrayList<Guide> bestguideItems = new ArrayList<>();
    /**
     * Shared by the ViewPager adapters built in onCreate and in getPopularNews; the first adapter
     * sees this list while it is still empty.
     */
    ArrayList<NewTour> newTourItems = new ArrayList<>();
    private RecyclerView mRecyclerView;

    public ViewPager viewPager;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private RecycerViewSuggestGuideAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Replaced rather than rescheduled when popular news arrive, because a cancelled
     * java.util.Timer rejects new tasks; onDestroy cancels whichever instance is current.
     */
    private Timer timer;
    /**
     * Kept as fields so onDestroy can reach their progress dialogs.
     */
    private GetDataNewsTourDetail data_new_detail;
    private getPopularNews data_new_popular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_detail);


        // Set Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_tour_detail);
        toolbar.setTitle("Detail");
        toolbar.inflateMenu(R.menu.menu_main);
        setSupportActionBar(toolbar);

        /**
         * Set enable back button to activity != MainActivity
         */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        mImageNewTour = (ImageView) findViewById(R.id.news_tour_image);

        mTvNewtourName = (TextView) findViewById(R.id.tv_name_tour);
        mTvNewtourAddress = (TextView) findViewById(R.id.tv_local_tour);
        mTvCreate_by = (TextView) findViewById(R.id.activity_tour_detail_tv_name_user);
        mTvNewsContent = (TextView) findViewById(R.id.activity_tour_detail_tv_tour_content);
        mTvCreate_at_title = (TextView) findViewById(R.id.activity_tour_detail_tv_time_create_title);
        mTvCreate_at = (TextView) findViewById(R.id.activity_tour_detail_tv_time_create_content);
        mTvNoSuggestGuide = (TextView) findViewById(R.id.activity_tour_detail_tv_no_suggest_guide_title);

        final Intent intent = getIntent();
        // A missing extra yields null, which string concatenation turns into the text "null" in
        // each request URL.
        final String id_news_tour = intent.getStringExtra("new_tour_id");


        // Hide text view no suggest
        mTvNoSuggestGuide.setVisibility(View.INVISIBLE);

        // Runs without a progress dialog, unlike the two loads below.
        GetDataSuggestGuide datasuggestguide = new GetDataSuggestGuide();
        datasuggestguide.execute(id_news_tour);

        // Get data text
        data_new_detail = new GetDataNewsTourDetail(this);
        // All three tasks may be started before viewPager and mRecyclerView are looked up, because
        // onPostExecute runs on the main thread and cannot run until onCreate has returned.
        data_new_detail.execute(id_news_tour);

        data_new_popular = new getPopularNews(this);
        data_new_popular.execute(id_news_tour);

        // Slide dots
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        // Draws three dots with the first one highlighted, matching page 0 of the ViewPager.
        addBottomDots(0);


        //make status bar transparent
        changeStatusBarColor();

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Starts with the empty newTourItems list; getPopularNews sets a fresh adapter once it has
        // filled the list.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(TourDetailActivity.this, newTourItems);
        viewPager.setAdapter(viewPagerAdapter);

        // Auto slide Viewpager, stopped in onDestroy
        timer = new Timer();
        // First slide change after 2000 ms, then one every 4000 ms.
        timer.scheduleAtFixedRate(new MyTimerTask(), 2000, 4000);


        ///////// suggest guide only
        mRecyclerView = (RecyclerView) findViewById(R.id.hrlist_recycler_view);
        // Only the layout manager is set here; the adapter is attached by GetDataSuggestGuide
        // after its reply is parsed.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(TourDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

    }

    /**
     * Builds a fixed list of four Guide entries with ids "1" to "4", using the nine-argument Guide
     * constructor.
     */
    public static List<Guide> getData() {
        List<Guide> suggestGuideData = new ArrayList<>();

        suggestGuideData.add(new Guide("1", "Sam Lee", "Sam", "Lee", "sam.lee@mail.example", "Huế-ViêtNam", "$10/h", "3", "EngLish,VietNamese"));

        suggestGuideData.add(new Guide("2", "Jo Park", "Jo", "Park", "jo.park@mail.example", "Huế-ViêtNam", "$20/h", "4", "EngLish,VietNamese"));

        suggestGuideData.add(new Guide("3", "Kim Vu", "Kim", "Vu", "kim.vu@mail.example", "Huế-ViêtNam", "$30/h", "5", "EngLish,VietNamese"));

        suggestGuideData.add(new Guide("4", "Lee Tran", "Lee", "Tran", "lee.tran@mail.example", "Huế-ViêtNam", "$40/h", "5", "EngLish,VietNamese"));

        return suggestGuideData;
    }

    /////////download image
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The view that receives the decoded bitmap in onPostExecute.
         */
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Opens the URL stream and decodes it on the background thread. If opening or decoding
         * fails, the error is logged and null is returned.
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

        /**
         * Runs on the main thread, so it can update the ImageView; a null result clears the image.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }


    ////////// get data popular news
    class getPopularNews extends AsyncTask<String, String, String> {

        public Context context;
        private ProgressDialog dialog;

        /**
         * ProgressDialog needs an Activity context so that it can attach its window, which is why
         * the constructor takes an Activity.
         */
        public getPopularNews(Activity ctx) {
            context = ctx;
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            // Non-cancelable, so the user cannot dismiss it; every path through onPostExecute ends
            // by dismissing it.
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String thisResponse;
            String news_id = params[0];

            // A new client is built for each request; nothing is shared between the three tasks.
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getPopularNews?news_id=" + news_id)
                    .get()
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // string() reads the whole body into memory before the body is closed. Any
                // exception, from the network or from reading, is turned into a text that starts
                // with "Exception: ".
                thisResponse = response.body().string();
                Log.e("get news popular", thisResponse);
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
                final String errMsg = "Exception: " + e.getMessage();
                thisResponse = errMsg;
            }

            return thisResponse;
        }

        @Override
        protected void onPostExecute(final String result) {
            // Only replies that Utility.isJSONValid accepts are parsed. Other replies, including
            // the "Exception: " text, skip straight to the final dismiss with no message.
            if (Utility.isJSONValid(result)) {
                try {
                    JSONObject root = new JSONObject(result);

                    JSONObject news_data = root;

                    // Only shows a toast; parsing goes on, and a missing "status" or "msg" key
                    // throws a JSONException that the catch below absorbs.
                    if (news_data.has("error")) {
                        Toast.makeText(context, "get data fail", Toast.LENGTH_LONG).show();
                    }
                    String status = news_data.getString("status");
                    String msg = news_data.getString("msg");

                    // Success depends on this exact message text; any other text takes the failure
                    // branch and shows a toast.
                    if (msg.equals("Get data success!")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        JSONArray data = news_data.getJSONArray("data");
                        // Walks the array from its last element to its first, so the items are
                        // stored in reverse. For a reply [a, b, c], newTourItems becomes [c, b, a]
                        // and page 0 shows c.
                        for (int i = data.length() - 1; i >= 0; i--) {
                            JSONObject o = data.getJSONObject(i);
                            String news_id = o.getString("id");
                            String news_name = o.getString("news_name");
                            String news_address = o.getString("news_address");
                            String news_image = o.getString("news_image");
                            // Each slide gets this fixed text, not content from the reply.
                            String news_content = " One of the most remote provinces in the country is Ha Giang.\n" +
                                    "        Close to the border with China, Ha Giang Province is known for its green forests and granite mountains.\n" +
                                    "        It is an incredible destination to explore ethnic diversity and to participate in outdoor activities like camping or hiking.\n" +
                                    "        As such a scenic province, Ha Giang to home to hundreds of spectacular vantage points.\n" +
                                    "        However, few can compare to Ma Pi Leng Pass.\n" +
                                    "        Outdoor markets are a regular occurrence in Ha Giang, with residents traveling to attend these weekly or monthly events.\n" +
                                    "        One of the most thrilling is the Dong Van Market, which is held on Sundays.";

                            String created_at = o.getString("created_at");
                            String updated_at = o.getString("updated_at");


                            // The creator is stored as the literal "create_by", since the reply
                            // fields read here do not include it.
                            NewTour newsTour = new NewTour(news_id, news_name, news_address, news_image, news_content, "create_by", created_at, updated_at);


                            newTourItems.add(newsTour);
                        }

                        // A new adapter is set so the ViewPager picks up the filled list; the
                        // first adapter was built over the same list while it was still empty.
                        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(TourDetailActivity.this, newTourItems);
                        viewPager.setAdapter(viewPagerAdapter);

                        // Auto slide Viewpager
                        timer.cancel();
                        // cancel() stops the onCreate Timer's thread, and that Timer cannot take
                        // new tasks, so a new one is built. The first slide again comes after 2000
                        // ms.
                        timer = new Timer();
                        // This Timer replaces the one created in onCreate, so one posts page
                        // changes every 4000 ms.
                        timer.scheduleAtFixedRate(new MyTimerTask(), 2000, 4000);

                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(context, "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    final String errMsg = "Exception: " + e.getMessage();

                }

            }

            // Never leave the non-cancelable dialog on screen after a failed request
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }
    }


    // Get news tour detail
    class GetDataNewsTourDetail extends AsyncTask<String, String, String> {
        public Context context;
        private ProgressDialog dialog;

        public GetDataNewsTourDetail(Activity ctx) {
            context = ctx;
            dialog = new ProgressDialog(context);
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
            String thisResponse;
            String new_tour_id = params[0];

            OkHttpClient client = new OkHttpClient();

            // Asks for one news item by id; the reply's "data" is a single object, not an array.
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getNewsDetail?id=" + new_tour_id)
                    .get()
                    .build();
            try {
                Response response = client.newCall(request).execute();
                thisResponse = response.body().string();
                Log.e("get data news tour detail", thisResponse);
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
                final String errMsg = "Exception: " + e.getMessage();
                thisResponse = errMsg;
            }

            return thisResponse;
        }

        @Override
        protected void onPostExecute(final String result) {
            // An invalid reply ends in the else branch below with a failure toast, then in the
            // final dismiss.
            if (Utility.isJSONValid(result)) {
                try {
                    JSONObject root = new JSONObject(result);

                    JSONObject news_data = root;

                    if (news_data.has("error")) {
                        Toast.makeText(TourDetailActivity.this, "get data fail", Toast.LENGTH_LONG).show();
                    }
                    String status = news_data.getString("status");
                    String msg = news_data.getString("msg");

                    // This success text differs from the one checked by the other two tasks.
                    if (msg.equals("Get data of news successfully!")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        JSONObject data = news_data.getJSONObject("data");
                        String news_id = data.getString("id");
                        String news_name = data.getString("news_name");
                        String news_address = data.getString("news_address");
                        String news_image = data.getString("news_image");
                        String news_content = data.getString("news_content");
                        String create_by = data.getString("create_by");
                        String created_at = data.getString("created_at");
                        String updated_at = data.getString("updated_at");

                        NewTour newsTour = new NewTour(news_id, news_name, news_address, news_image, news_content, create_by, created_at, updated_at);


                        // Html.fromHtml turns the HTML content into plain text with the markup
                        // removed. The Picasso load that follows skips both the network and memory
                        // caches, so each opening fetches the image again, with bg_gradient shown
                        // until it arrives.
                        String news_content_df = Html.fromHtml(newsTour.getmNew_Tour_content()).toString();

                        // Set image and text
                        Picasso.with(TourDetailActivity.this).load(newsTour.getmNew_Tour_image())
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .placeholder(R.drawable.bg_gradient)
                                .into(mImageNewTour);

                        mTvNewtourName.setText(newsTour.getmNew_Tour_name());
                        mTvNewtourAddress.setText(newsTour.getmNew_Tour_address());
                        mTvCreate_by.setText(newsTour.getmUser_Created());
                        mTvCreate_at.setText(newsTour.getCreated_at());
                        mTvNewsContent.setText(news_content_df);


                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(TourDetailActivity.this, "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    final String errMsg = "Exception: " + e.getMessage();

                }

            } else {
                // Reached when the reply is not valid JSON, for example the "Exception: " text
                // from doInBackground.
                Toast.makeText(TourDetailActivity.this, "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
            }

            // Never leave the non-cancelable dialog on screen after a failed request
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }


    }


    ///////////get data suggest guide
    class GetDataSuggestGuide extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String thisResponse;
            String news_id = params[0];

            OkHttpClient client = new OkHttpClient();

            // Asks for guides suggested for this news id; the reply's "data" is an array of guide
            // objects.
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getSuggestGuide?news_id=" + news_id)
                    .get()
                    .build();
            try {
                Response response = client.newCall(request).execute();
                thisResponse = response.body().string();
                Log.e("get data suggest guide", thisResponse);
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
                final String errMsg = "Exception: " + e.getMessage();
                thisResponse = errMsg;
            }

            return thisResponse;
        }

        @Override
        protected void onPostExecute(final String result) {
            if (Utility.isJSONValid(result)) {
                try {
                    JSONObject root = new JSONObject(result);

                    JSONObject user_data = root;

                    if (user_data.has("error")) {
                        Toast.makeText(TourDetailActivity.this, "get data fail", Toast.LENGTH_LONG).show();
                    }
                    String status = user_data.getString("status");
                    String msg = user_data.getString("msg");

                    // A reply with another message leaves bestguideItems empty, so the code below
                    // shows the no-guide text.
                    if (msg.equals("Get data success!")) {

                        JSONArray data = user_data.getJSONArray("data");

                        // Any missing key in any guide throws a JSONException. That ends the whole
                        // loop, keeping only the guides added before it.
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject o = data.getJSONObject(i);
                            String user_id = o.getString("user_id");
                            String email = o.getString("email");
                            String username = o.getString("username");
                            String fullname = o.getString("full_name");

                            String is_guide = o.getString("is_guide");
                            String is_traveler = o.getString("is_traveler");

                            String url_image = o.getString("url_image");
                            String birth_date = o.getString("birth_date");
                            String phone = o.getString("phone");
                            String address = o.getString("address");

                            String id_number = o.getString("id_number");
                            String sologan = o.getString("slogan");

                            String about_me = o.getString("about_me");
                            String rating_star = o.getString("rating_star");
                            String experience = o.getString("experience");
                            // Every guide gets this fixed rate, not a value from the reply.
                            String hourly_rate = "15";

                            String local;
                            List<String> local_active = new ArrayList<>();
                            JSONArray local_active_json_array = o.getJSONArray("local_active");
                            Log.e("local_active", local_active_json_array.toString());

                            // The single-element branch and the loop store the same values; both
                            // copy every string in order.
                            if (local_active_json_array.length() == 1) {
                                local = local_active_json_array.getString(0);
                                local_active.add(local);
                            } else {
                                for (int j = 0; j < local_active_json_array.length(); j++) {
                                    local = local_active_json_array.getString(j);
                                    Log.e("local", local);
                                    local_active.add(local);
                                }
                            }


                            String language;
                            ArrayList<String> language_array = new ArrayList<String>();
                            JSONArray language_json_array = o.getJSONArray("language");
                            if (language_json_array.length() == 1) {
                                language = language_json_array.getString(0);
                                language_array.add(language);
                            } else {
                                for (int l = 0; l < language_json_array.length(); l++) {
                                    language = language_json_array.getString(l);
                                    Log.e("language", language);
                                    language_array.add(language);
                                }
                            }

                            String created_at = o.getString("created_at");
                            String updated_at = o.getString("updated_at");

                            // Joins the places with commas and no spaces, for example ["Hue", "Da
                            // Nang"] gives "Hue,Da Nang"; an empty array gives "". The languages
                            // below are joined the same way.
                            String local_active_guide = "";
                            for (int k = 0; k < local_active.size(); k++) {
                                if (k == 0) {
                                    local_active_guide += local_active.get(k).toString();
                                } else {
                                    local_active_guide += "," + local_active.get(k).toString();
                                }
                            }

                            String language_guide = "";
                            for (int t = 0; t < language_array.size(); t++) {
                                if (t == 0) {
                                    language_guide += language_array.get(t).toString();
                                } else {
                                    language_guide += "," + language_array.get(t).toString();
                                }
                            }


                            // The 21-argument constructor gets fixed values for the gender, hobby
                            // and two date arguments, plus the fixed hourly rate.
                            Guide bestGuide = new Guide(user_id, email, fullname, username,
                                    username, url_image, "gender", birth_date,
                                    phone, address, id_number, sologan, "hobby", about_me,
                                    hourly_rate, rating_star, local_active_guide, experience,
                                    language_guide, "30/09/2017", "30/09/2017");


                            // Appends, so guides from this reply are added after any already in
                            // the list.
                            bestguideItems.add(bestGuide);
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    final String errMsg = "Exception: " + e.getMessage();

                }

            }

            // Show the "no suggest guide" text only when the list is empty
            if (bestguideItems.isEmpty()) {
                mTvNoSuggestGuide.setVisibility(View.VISIBLE);
            } else {
                mTvNoSuggestGuide.setVisibility(View.INVISIBLE);
            }

            // Runs even when the reply was invalid, so the RecyclerView always gets an adapter,
            // possibly over an empty list.
            mRecyclerView = (RecyclerView) findViewById(R.id.hrlist_recycler_view);
            mRecyclerView.setHasFixedSize(true);


            mAdapter = new RecycerViewSuggestGuideAdapter(TourDetailActivity.this, bestguideItems);
            mRecyclerView.setAdapter(mAdapter);

            // Replaces the layout manager set in onCreate with an identical horizontal one.
            mLayoutManager = new LinearLayoutManager(TourDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);

        }

    }


    @Override
    protected void onDestroy() {
        // Stop the slides and the popular-news load, and close the loading dialogs, whose windows
        // belong to this activity.
        timer.cancel();
        // With cancel(false) a request already in progress can finish, but AsyncTask then calls
        // onCancelled instead of onPostExecute, so no views are touched after this point.
        data_new_popular.cancel(false);
        data_new_popular.dialog.dismiss();
        data_new_detail.dialog.dismiss();
        super.onDestroy();
    }

    ///////////////// Slide Timer Viewpager
    private void addBottomDots(int currentPage) {
        // The dot count is fixed at three, matching the three pages that MyTimerTask cycles
        // through.
        dots = new TextView[3];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.iron));
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0) {
            // currentPage must be 0, 1 or 2, or indexing dots throws. Only that dot turns blue;
            // the rest stay iron.
            dots[currentPage].setTextColor(getResources().getColor(R.color.md_blue_500));
        }


    }

    /**
     * Returns the current ViewPager position shifted by i; for example, on page 1, getItem(1)
     * gives 2.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * TimerTask.run executes on the Timer's own thread, so the view changes are posted with
     * runOnUiThread.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            TourDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cycles 0 to 1 to 2 and back to 0. Any page past 1 falls into the last
                    // branch, so a position of 5 jumps to 0. The dots are redrawn before the page
                    // changes so they show the page about to appear.
                    if (viewPager.getCurrentItem() == 0) {
                        addBottomDots(1);
                        viewPager.setCurrentItem(1);
                    } else if (viewPager.getCurrentItem() == 1) {
                        addBottomDots(2);
                        viewPager.setCurrentItem(2);
                    } else {
                        addBottomDots(0);
                        viewPager.setCurrentItem(0);
                    }
                }
            });
        }
    }


    /**
     * setStatusBarColor exists only from Lollipop on, and it takes effect only when the window
     * draws its system bar backgrounds, hence the flag. On older versions nothing changes.
     */
    private void changeStatusBarColor() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    // Create menu in this page
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_no_setting, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow acts like the Back key. Afterwards control still reaches the checks below
        // and returns through super.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Marks the settings item as handled without doing anything else.
            return true;
        }

        return super.onOptionsItemSelected(item);

    }


}
