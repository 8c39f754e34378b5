/*
 * Shows one guide's profile. onCreate binds the header views and starts GetDataGuideDetail with
 * the "user_id" extra. That task shows a blocking progress dialog, fetches the user's JSON on a
 * background thread, then on the main thread builds a Guide, stores it in guide_info and fills the
 * name, slogan, avatar, hourly rate and rating. The booking button reads guide_info when clicked,
 * so it sends real values only after the load has succeeded. Four icon tabs are kept in step with
 * a ViewPager whose fragments get the same user id, and onDestroy stops the load and closes its
 * dialog.
 */
package com.nornetix.android.lifgoo.profile;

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
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alexzh.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.profile.ProfileGuideMenuAdapter;
import com.nornetix.android.lifgoo.booking.TripPLan;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.model.guide.Guide;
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

public class GuideProfileActivity extends AppCompatActivity {
    public TextView mTvUser_name;
    public TextView mTvSologan;
    public CircleImageView civUser_avatar;
    public Button mBtUser_cost;
    public Button mBtBooking;
    public RatingBar mRbRating_Guide;
    /**
     * Holds an empty Guide until onPostExecute replaces it with the parsed profile; the FAB click
     * handler reads whatever is here at click time.
     */
    public Guide guide_info = new Guide();
    /**
     * Filled from the locally stored login in onCreate, only when exactly one logged-in user
     * exists; otherwise it stays empty.
     */
    public String access_token = "";
    private TabLayout tabLayout;
    ViewPager pager;
    /**
     * Kept as a field so onDestroy can cancel the same task and dismiss the dialog it owns.
     */
    private GetDataGuideDetail data_new_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_profile);
        mTvUser_name = (TextView) findViewById(R.id.tv_name_user);
        mTvSologan = (TextView) findViewById(R.id.tv_sologan_user);
        civUser_avatar = (CircleImageView) findViewById(R.id.circleview_guide_avatar);
        mBtUser_cost = (Button) findViewById(R.id.btn_guide_cost);
        mRbRating_Guide = (RatingBar) findViewById(R.id.ratingBar_guide_rating);
        LayerDrawable stars = (LayerDrawable) mRbRating_Guide.getProgressDrawable();
        // Layer 2 of a RatingBar's progress drawable holds the filled stars, so only those are
        // tinted; the empty and secondary layers keep their look.
        stars.getDrawable(2).setColorFilter(Color.parseColor("#fe7b20"), PorterDuff.Mode.SRC_ATOP);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_my_profile);
        toolbar.setTitle("Guide Profile");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        LifgooDB db = new LifgooDB(this);
        // May be null if the caller left out the extra; string concatenation in doInBackground
        // then puts the text "null" into the request URL.
        String user_id = getIntent().getStringExtra("user_id");
        data_new_detail = new GetDataGuideDetail(this);
        // The load starts before the rest of the screen is built; its results are applied in
        // onPostExecute on the main thread, after onCreate has returned.
        data_new_detail.execute(user_id);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Booking is offered only when exactly one login row exists and that user's is_guide flag
        // trims to "0"; with zero or several rows the button stays hidden.
        if(db.getCountUsersLogin()==1){
            Guide user_guide = db.getUserInUserLogin();
            access_token = user_guide.getAccess_token();
            String is_guide = user_guide.getmGuide_Is_guide();
            Log.e("is_guide",is_guide);
            if(is_guide.trim().equals("0")) {
                Log.e("show fab", "show FAB");
                fab.setVisibility(View.VISIBLE);
            }else{
                Log.e("show fab", "hint FAB");
                fab.setVisibility(View.INVISIBLE);
            }
        }else{
            fab.setVisibility(View.INVISIBLE);
        }
        // Passed to the pager adapter so each tab's fragment can load data for the same user as
        // the header.
        Bundle bundleCliente = new Bundle();
        bundleCliente.putString("user_id", this.getIntent().getStringExtra("user_id"));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent plantrip_intent = new Intent(GuideProfileActivity.this, TripPLan.class);
                // These values come from guide_info as it is at click time, so a click before the
                // load finishes sends the fields of the empty Guide.
                plantrip_intent.putExtra("guide_id",guide_info.getmGuide_Id());
                plantrip_intent.putExtra("guide_full_name",guide_info.getmGuide_Full_Name());
                plantrip_intent.putExtra("guide_hourly_rate",guide_info.getmGuide_hourly_rate());
                startActivity(plantrip_intent);
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabs);
      TabLayout.Tab tab_user_infor = tabLayout.newTab().setIcon(R.drawable.ic_person_black_24dp);
      tabLayout.addTab(tab_user_infor);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_event_note_black_24dp));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_grade_black_24dp));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_collections_black_24dp));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        final ProfileGuideMenuAdapter adapter = new ProfileGuideMenuAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(), bundleCliente);
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator, and the tab listener below moves the pager,
        // so either control keeps the other in step.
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

    @Override
    protected void onDestroy() {
        // A load still running would fill the views of this activity, which has gone, and its
        // dialog belongs to this activity's window.
        data_new_detail.cancel(false);
        data_new_detail.dialog.dismiss();
        super.onDestroy();
    }

    //--------------------Menu Action--------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_no_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and behaves like the back key; every
        // other id falls through to the checks below.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
        }
        // A settings item, if the inflated menu has one, is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //--------------------String helpers--------------------
    // Trims the text and collapses runs of whitespace into single spaces.
    public String chuanHoa(String chuoi) {
        // Trim first so no leading or trailing space survives the collapse; for example "  an \t b
        // " becomes "an b". A null argument throws NullPointerException.
        chuoi = chuoi.trim().replaceAll("\\s+", " ");
        return chuoi;
    }
    // Normalizes the text and capitalizes the first letter of each word.
    public String chuanHoaDanhTuRieng(String chuoi) {
        // After normalizing, a string made only of whitespace comes back empty and is returned as
        // is.
        chuoi = chuanHoa(chuoi);
        if (chuoi.isEmpty()) {
            return chuoi;
        }
        String ucFirst = "";
        // Because chuanHoa removed leading, trailing and repeated whitespace, splitting on a
        // single space yields no empty pieces, so charAt(0) below cannot fail.
        String s[] = chuoi.split(" ");
        for (int i = 0; i < s.length; i++) {
            // Only the first character of each word is upper-cased and the rest keeps its case;
            // for example "  le  van an" becomes "Le Van An" and "mcDonald" becomes "McDonald".
            ucFirst += String.valueOf(s[i].charAt(0)).toUpperCase()
                    + s[i].substring(1);
            if (i < s.length - 1) {
                ucFirst += " ";
            }
        }
        return ucFirst;
    }

    //--------------------Downloads an image from a URL into an ImageView--------------------
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }
        /**
         * Reads only the first URL passed to execute.
         */
        protected Bitmap doInBackground(String... urls) {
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

    //--------------------------------------------------------------------------------------------------------
    class GetDataGuideDetail extends AsyncTask<String, String, String> {
        public Context context;
        private ProgressDialog dialog;
        public GetDataGuideDetail(Activity ctx) {
            this.context = ctx;
            // The dialog is created here with the activity as context, so it must be built on the
            // main thread and belongs to this activity's window.
            this.dialog = new ProgressDialog(context);
        }
        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            // Not cancelable, so the user cannot dismiss it by touch or back; it is closed only by
            // the dismiss calls in this task or in onDestroy.
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            String user_id = params[0];
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getUserInfo?user_id="+user_id)
                    .get()
                    .build();
            String responseData="";
            try {
                Response response = client.newCall(request).execute();
                // The whole body is read into a string on this background thread; parsing waits
                // for onPostExecute so that views are only touched on the main thread.
                responseData = response.body().string();
                Log.e("get data guide detail", responseData);
                response.body().close();
            }catch (Exception e) {
                e.printStackTrace();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Network or read failures are returned as text starting with "Exception: " rather
                // than thrown, so onPostExecute always receives a string and decides what to show.
                return "Exception: " + e.getMessage();
            }
            return responseData;
        }
        @Override
        protected void onPostExecute(String result) {
            // Text that Utility.isJSONValid rejects skips parsing and goes to the failure toast at
            // the end.
            if (Utility.isJSONValid(result)) {
                JSONObject root,news_data;
                try {
                    root = new JSONObject(result);
                    news_data = root;
                    // An "error" key only shows a toast; parsing still goes on, and if "status" or
                    // "msg" are missing, getString throws and the catch below closes the dialog.
                    if (news_data.has("error")) {
                        Toast.makeText(GuideProfileActivity.this, "get data fail", Toast.LENGTH_LONG).show();
                    }
                    String status = news_data.getString("status");
                    String msg =  news_data.getString("msg");
                    // Success is decided by an exact match on the server message text; any other
                    // message closes the dialog and shows the failure toast.
                    if(msg.equals("Get data success!")){
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        JSONObject data =  news_data.getJSONObject("data");
                        // Every field is read with getString, so one missing key throws
                        // JSONException and the whole profile is skipped via the catch; a JSON
                        // null arrives as the text "null".
                        String user_id = data.getString("user_id");
                        String email = data.getString("email");
                        String username = data.getString("username");
                        String fullname = data.getString("full_name");
                        String gender = data.getString("gender");
                        String is_guide = data.getString("is_guide");
                        String is_traveler = data.getString("is_traveler");
                        String url_image = data.getString("url_image");
                        String birth_date = data.getString("birth_date");
                        String phone = data.getString("phone_number");
                        String address = data.getString("address");
                        String id_number = data.getString("idnumber");
                        String sologan = data.getString("slogan");
                        String hobby = data.getString("hobby");
                        String about_me = data.getString("about_me");
                        String rating_star = data.getString("rating_star");
                        String experience = data.getString("experience");
                        String hourly_rate = data.getString("hourly_rate");
                        List<String> local_active = new ArrayList<>();
                        JSONArray local_active_json_array = data.getJSONArray("local_active");
                        Log.e("local_active",local_active_json_array.toString());
                        // The single-element branch and the loop build the same list; a
                        // zero-length array leaves the list empty.
                        if(local_active_json_array.length()==1){
                            String local = local_active_json_array.getString(0);
                            local_active.add(local);
                        }else {
                            for (int j=0;j<local_active_json_array.length();j++ ) {
                                String local = local_active_json_array.getString(j);
                                Log.e("local",local);
                                local_active.add(local);
                            }
                        }
                        ArrayList<String> language_array = new ArrayList<>();//Create an array list;
                        JSONArray language_json_array = data.getJSONArray("language");
                        if(language_json_array.length()==1){
                            String language = language_json_array.getString(0);
                            language_array.add(language);
                        }else{
                            for (int l=0;l<language_json_array.length();l++){
                                String language = language_json_array.getString(l);
                                Log.e("language",language);
                                language_array.add(language);
                            }

                        }
                        String local_active_guide="";
                        // Joins the places with commas and no spaces, for example ["Hanoi","Hue"]
                        // becomes "Hanoi,Hue"; an empty list gives "".
                        for(int k=0;k<local_active.size();k++){
                            if(k==0){
                                local_active_guide += local_active.get(k).toString();
                            }else{
                                local_active_guide +=  ","+local_active.get(k).toString();
                            }
                        }
                        String language_guide ="";
                        // Same comma join as above for languages, for example ["English","French"]
                        // becomes "English,French".
                        for (int t=0;t<language_array.size();t++) {
                            if(t==0){
                                language_guide += language_array.get(t).toString();
                            }else{
                                language_guide += ","+language_array.get(t).toString();
                            }
                        }
                        Guide guide = new Guide(user_id,email,fullname,username,username,url_image,gender,birth_date,phone,address,id_number,sologan,hobby,about_me,hourly_rate,rating_star,local_active_guide,experience,language_guide,"30/09/2017","30/09/2017");
                        // Publishing the parsed guide here is what gives the FAB click handler
                        // real values.
                        GuideProfileActivity.this.guide_info = guide;
                        mTvUser_name.setText(chuanHoaDanhTuRieng(guide.getmGuide_Full_Name()));
                        // org.json returns the text "null" for a JSON null slogan, so that value
                        // is shown as a blank line instead.
                        if(guide.getmGuide_sologan().equals("null")){
                            mTvSologan.setText("");
                        }else{
                            mTvSologan.setText(guide.getmGuide_sologan());
                        }

                        // Glide decodes the avatar as a bitmap, center-crops it and shows the
                        // account drawable while loading or on error; the target below wraps the
                        // bitmap in a circular drawable before it is set on the view.
                        Glide.with(GuideProfileActivity.this).load(guide.getmGuide_avatar())
                                .asBitmap()
                                .placeholder(R.drawable.account)
                                .error(R.drawable.account)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .animate(R.anim.fade_in)
                                .into(new BitmapImageViewTarget(civUser_avatar) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        civUser_avatar.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                        // The rate string is shown as received, for example "15" becomes "$15/h",
                        // and a JSON null would show as "$null/h".
                        mBtUser_cost.setText("$"+guide.getmGuide_hourly_rate()+"/h");
                        // A guide with no rating yet may come with a null ("null") or empty
                        // rating_star, which shows no stars.
                        String rating = guide.getmGuide_rating_star();
                        mRbRating_Guide.setRating(rating.isEmpty() || rating.equals("null") ? 0 : Float.parseFloat(rating));
                        LayerDrawable stars = (LayerDrawable) mRbRating_Guide.getProgressDrawable();
                        // Repeats the star tint from onCreate on the bar's current progress
                        // drawable.
                        stars.getDrawable(2).setColorFilter(Color.parseColor("#fe7b20"), PorterDuff.Mode.SRC_ATOP);
                    }
                    else{
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(GuideProfileActivity.this, "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
                    // A JSONException from any missing or mistyped field ends here, where the
                    // dialog is closed but no toast is shown.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    e.printStackTrace();
                    String s = "Exception: " + e.getMessage();
                }
            }else{
                Toast.makeText(GuideProfileActivity.this, "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}
