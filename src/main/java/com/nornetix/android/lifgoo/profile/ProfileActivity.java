/*
 * Loads one user's profile from the server and shows it in a header above a four-tab pager, with
 * menu actions that open related screens. The user id and access token arrive as Intent extras,
 * are kept in fields, and are passed on to each screen the menu opens. GetDataGuideDetail fetches
 * the profile on a background thread, then in onPostExecute parses the JSON, builds a Guide and
 * fills the name, slogan, avatar, hourly rate and star rating views. A blocking progress dialog is
 * shown for each load and dismissed by the parse paths. The name is tidied by chuanHoa and
 * chuanHoaDanhTuRieng before display.
 */
package com.nornetix.android.lifgoo.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alexzh.circleimageview.CircleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.profile.ProfileMenuAdapter;
import com.nornetix.android.lifgoo.booking.BookingActivity;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.profile.editjobInfo.EditJobInfoMenuSelect;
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

/**
 * The header view fields are assigned in onCreate before the first load starts, because
 * GetDataGuideDetail.onPostExecute writes to them directly.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Used as a prefix for the response log line in GetDataGuideDetail.
     */
    public static String TAG = "ProfileActivity";
    ViewPager pager;
    private TabLayout tabLayout;

    /**
     * Both come from the launching Intent and are null if the extra is missing; user_id is also
     * the query parameter of each profile request, while access_token is only forwarded to other
     * screens.
     */
    public String user_id, access_token;

    public TextView mTvUser_name, mTvSologan;
    public CircleImageView civUser_avatar;
    public Button mBtUser_cost, mBtBooking;
    public RatingBar mRbRating_Guide;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        mTvUser_name = (TextView) findViewById(R.id.tv_name_user);
        mTvSologan = (TextView) findViewById(R.id.tv_sologan_user);
        civUser_avatar = (CircleImageView) findViewById(R.id.circleview_guide_avatar);
        mBtUser_cost = (Button) findViewById(R.id.btn_guide_cost);
        mRbRating_Guide = (RatingBar) findViewById(R.id.ratingBar_guide_rating);
        // Tints the third layer of the rating bar's progress drawable with a fixed color;
        // onPostExecute repeats this after setting the rating.
        LayerDrawable stars = (LayerDrawable) mRbRating_Guide.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#fe7b20"), PorterDuff.Mode.SRC_ATOP);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_my_profile);
        toolbar.setTitle("Profile");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Read before the load starts, since GetDataGuideDetail receives user_id as its only
        // parameter.
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        access_token = intent.getStringExtra("access_token");
        // Android calls onStart right after onCreate, and onStart starts its own
        // GetDataGuideDetail, so on first launch two requests run and each shows its own dialog.
        GetDataGuideDetail data_new_detail = new GetDataGuideDetail(this);
        data_new_detail.execute(user_id);

        // Carries only user_id to ProfileMenuAdapter for the pages; the access token is not
        // included.
        Bundle bundleCliente = new Bundle();

        bundleCliente.putString("user_id", getIntent().getStringExtra("user_id"));

        //user's information
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // A tab's position is the page index the listener below passes to the pager, so the order
        // of these four addTab calls must match the page order ProfileMenuAdapter uses.
        final TabLayout.Tab tab_user_infor = tabLayout.newTab().setIcon(R.drawable.ic_person_black_24dp);
        tabLayout.addTab(tab_user_infor);

        //user's schedule
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_event_note_black_24dp));

        //user's rating
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_grade_black_24dp));

        //user's slide bar
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_collections_black_24dp));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The page count is taken from the tab count, four here, so adding or removing a tab
        // changes the number of pages too.
        final ProfileMenuAdapter adapter = new ProfileMenuAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount(), bundleCliente);
        viewPager.setAdapter(adapter);
        // Swiping updates the selected tab; the listener below does the reverse, moving the pager
        // to the index of the tapped tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    public void getDataUserInfo() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // id is only read in the default branch.
        int id = item.getItemId();

        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate arrives as android.R.id.home and behaves like Back.
            case android.R.id.home:
                onBackPressed();
                break;
            // Each case from here on opens a screen with the same two extras, user_id and
            // access_token, then reaches the final return true to mark the item as handled.
            case R.id.action_edit_password:
                Intent intent_edit_pass = new Intent(getApplicationContext(), EditPasswordActivity.class);
                intent_edit_pass.putExtra("user_id", user_id);
                intent_edit_pass.putExtra("access_token", access_token);
                startActivity(intent_edit_pass);
                break;

            case R.id.action_booking:
                Intent intent_place = new Intent(getApplicationContext(), BookingActivity.class);
                intent_place.putExtra("user_id", user_id);
                intent_place.putExtra("access_token", access_token);
                startActivity(intent_place);
                break;

            case R.id.action_notification:
                Intent intent_noti = new Intent(getApplicationContext(), NotificationActivity.class);
                intent_noti.putExtra("user_id", user_id);
                intent_noti.putExtra("access_token", access_token);
                startActivity(intent_noti);
                break;
            case R.id.action_edit_profile:
                Intent intent_edit_profile = new Intent(getApplicationContext(), EditProfileActivity.class);
                intent_edit_profile.putExtra("user_id", user_id);
                intent_edit_profile.putExtra("access_token", access_token);
                startActivity(intent_edit_profile);
                break;
            case R.id.action_edit_promotion:
                Intent intent_edit_promotion = new Intent(getApplicationContext(), EditPromotionActivity.class);
                intent_edit_promotion.putExtra("user_id", user_id);
                intent_edit_promotion.putExtra("access_token", access_token);
                startActivity(intent_edit_promotion);
                break;
            case R.id.action_edit_job_information:
                Intent intent_edit_jobinfo = new Intent(getApplicationContext(), EditJobInfoMenuSelect.class);
                intent_edit_jobinfo.putExtra("user_id", user_id);
                intent_edit_jobinfo.putExtra("access_token", access_token);
                startActivity(intent_edit_jobinfo);
                break;
            case R.id.action_set_up_time:
                Intent intent_set_up_time = new Intent(getApplicationContext(), SetUpTimeActivity.class);
                intent_set_up_time.putExtra("user_id", user_id);
                intent_set_up_time.putExtra("access_token", access_token);
                startActivity(intent_set_up_time);
                break;
            case R.id.action_gallery:
                Intent intent_wishlist = new Intent(getApplicationContext(), GalleryActivity.class);
                intent_wishlist.putExtra("user_id", user_id);
                intent_wishlist.putExtra("access_token", access_token);
                startActivity(intent_wishlist);
                break;
            default:
                // action_settings is consumed without any action; every other unmatched id goes to
                // the superclass.
                if (id == R.id.action_settings) {
                    return true;
                }
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onStart() {
        // Android runs onStart after onCreate and after onRestart, so a load starts here each time
        // the Activity becomes visible again, for example after returning from an edit screen.
        super.onStart();
        GetDataGuideDetail data_new_detail = new GetDataGuideDetail(this);
        data_new_detail.execute(user_id);
    }

    @Override
    protected void onRestart() {
        // onStart follows onRestart, so returning to this screen starts this load and the one in
        // onStart.
        super.onRestart();
        GetDataGuideDetail data_new_detail = new GetDataGuideDetail(this);
        data_new_detail.execute(user_id);
    }


    /**
     * Decodes a bitmap from a URL on a background thread and sets it on the given ImageView on the
     * main thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used; further arguments are ignored.
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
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

    /**
     * Fetches and shows the profile of the user id passed to execute; each instance owns its own
     * progress dialog, so every execute call shows a separate one.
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
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            dialog.setCancelable(false);
            dialog.show();
        }

        protected String doInBackground(String... params) {
            // This local shadows the outer field of the same name.
            String user_id = params[0];

            OkHttpClient client = new OkHttpClient();

            // A GET to the server's getUserInfo endpoint with the id appended by string
            // concatenation, so a null id becomes the text "null" in the query.
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getUserInfo?user_id=" + user_id)
                    .get()
                    .build();
            String new_detail = "";
            try {
                // execute blocks this background thread until the response arrives; the body is
                // read fully as text whatever the HTTP status.
                Response response = client.newCall(request).execute();
                new_detail = response.body().string();
                Log.e(TAG + "get data guide detail", new_detail);
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
                new_detail = "Exception: " + e.getMessage();
            }

            return new_detail;
        }

        /**
         * Runs on the main thread, so it can update the header views and dialog directly.
         */
        protected void onPostExecute(String result) {

            JSONObject root;
            // Text that Utility.isJSONValid rejects skips all parsing and only dismisses the
            // dialog; no message is shown in that case.
            if (Utility.isJSONValid(result)) {
                JSONObject news_data = null;
                try {
                    root = new JSONObject(result);
                    news_data = root;

                    // An "error" key only shows a toast; parsing still continues, so status and
                    // msg must be present or getString throws JSONException into the catch below.
                    if (news_data.has("error")) {
                        Toast.makeText(ProfileActivity.this, "get data fail", Toast.LENGTH_LONG).show();
                    }

                    String status = news_data.getString("status");
                    String msg = news_data.getString("msg");


                    // Success is decided by this exact msg text; any other wording, even with a
                    // data object present, takes the failure branch.
                    if (msg.equals("Get data success!")) {

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Each field below is read with getString, which throws JSONException if
                        // the key is absent, and a JSON null arrives as the text "null".
                        JSONObject data_new_detail = news_data.getJSONObject("data");
                        String user_id = data_new_detail.getString("user_id");
                        String email = data_new_detail.getString("email");
                        String username = data_new_detail.getString("username");
                        String fullname = data_new_detail.getString("full_name");
                        String gender = data_new_detail.getString("gender");
                        String is_guide = data_new_detail.getString("is_guide");
                        String is_traveler = data_new_detail.getString("is_traveler");
                        String url_image = data_new_detail.getString("url_image");
                        String birth_date = data_new_detail.getString("birth_date");
                        String phone = data_new_detail.getString("phone_number");
                        String address = data_new_detail.getString("address");
                        String id_number = data_new_detail.getString("idnumber");
                        String sologan = data_new_detail.getString("slogan");
                        String hobby = data_new_detail.getString("hobby");
                        String about_me = data_new_detail.getString("about_me");
                        String rating_star = data_new_detail.getString("rating_star");
                        String experience = data_new_detail.getString("experience");
                        // Built for display, e.g. an hourly_rate of 25 gives "$25/h".
                        String hourly_rate = "$" + data_new_detail.getString("hourly_rate") + "/h";

                        List<String> local_active = new ArrayList<>();
                        // getJSONArray throws JSONException if the value is not an array. Both
                        // branches below collect the same items, so a one-item array gives the
                        // same list either way.
                        JSONArray local_active_json_array = data_new_detail.getJSONArray("local_active");
                        String local = "";
                        Log.e("local_active", local_active_json_array.toString());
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

                        JSONArray language_json_array = data_new_detail.getJSONArray("language");
                        ArrayList<String> language_array = new ArrayList<>();
                        String language = "";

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

                        // Joins the entries with commas and no spaces, e.g. ["Hanoi", "Hue"]
                        // becomes "Hanoi,Hue"; an empty array gives "".
                        String local_active_guide = "";
                        for (int k = 0; k < local_active.size(); k++) {
                            if (k == 0)
                                local_active_guide += local_active.get(k).toString();
                            else {
                                local_active_guide += "," + local_active.get(k).toString();
                            }
                        }

                        String language_guide = "";
                        for (int t = 0; t < language_array.size(); t++) {
                            if (t == 0)
                                language_guide += language_array.get(t).toString();
                            else {
                                language_guide += "," + language_array.get(t).toString();
                            }
                        }
                        // username is passed twice and the last two arguments are fixed text; the
                        // getters read back below depend on this argument order in Guide.
                        Guide guide = new Guide(user_id, email, fullname, username, username, url_image, gender, birth_date, phone, address, id_number, sologan, hobby, about_me,
                                hourly_rate, rating_star, local_active_guide, experience, language_guide, "30/09/2017", "30/09/2017");

                        // The full name is tidied and capitalised word by word before display.
                        mTvUser_name.setText(chuanHoaDanhTuRieng(guide.getmGuide_Full_Name()));
                        // The slogan equals "null" when the server sends JSON null, and is then
                        // shown blank.
                        if (guide.getmGuide_sologan().equals("null")) {
                            mTvSologan.setText("");
                        } else {
                            mTvSologan.setText(guide.getmGuide_sologan());
                        }

                        // Both cache policies are bypassed, so the avatar is fetched again on
                        // every load and a changed image at the same URL still appears; the
                        // placeholder shows until it loads.
                        Picasso.with(ProfileActivity.this).load(guide.getmGuide_avatar())
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .placeholder(R.drawable.account)
                                .into(civUser_avatar);


                        mBtUser_cost.setText(guide.getmGuide_hourly_rate());
                        // A guide with no rating yet may come with a null ("null") or empty
                        // rating_star, which shows no stars. Any other value must be numeric
                        // text: a NumberFormatException from parseFloat is not a JSONException,
                        // so the catch below does not handle it.
                        String rating = guide.getmGuide_rating_star();
                        mRbRating_Guide.setRating(rating.isEmpty() || rating.equals("null") ? 0 : Float.parseFloat(rating));
                        // Re-applies the same tint used in onCreate after the rating is set.
                        LayerDrawable stars = (LayerDrawable) mRbRating_Guide.getProgressDrawable();
                        stars.getDrawable(2).setColorFilter(Color.parseColor("#fe7b20"), PorterDuff.Mode.SRC_ATOP);

                    } else {
                        // Any other msg dismisses the dialog and shows a generic failure toast.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        Toast.makeText(ProfileActivity.this, "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = "Exception: " + e.getMessage();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Trims both ends and collapses each run of whitespace, including tabs and newlines, into one
     * space, e.g. "  an   binh " gives "an binh".
     */
    public String chuanHoa(String s) {
        s = s.trim().replaceAll("\\s+", " ");

        return s;
    }

    /**
     * Upper-cases the first character of each word after chuanHoa and leaves the rest as is, e.g.
     * " tran  thi mAI" gives "Tran Thi MAI".
     */
    public String chuanHoaDanhTuRieng(String s) {
        s = chuanHoa(s);
        String ketQua = "";
        // Splitting on a single space works because chuanHoa already left exactly one space
        // between words.
        String[] temp = s.split(" ");
        for (int i = 0; i < temp.length; i++) {
            ketQua += String.valueOf(temp[i].charAt(0)).toUpperCase() + temp[i].substring(1);
            // A space is added only between words, so the result has no trailing space.
            if (i < temp.length - 1)
                ketQua += " ";
        }

        return ketQua;
    }


}
