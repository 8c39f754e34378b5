/*
 * Shows a menu of four sections of a guide's job profile and opens a separate screen for each one,
 * passing on the user id and access token this activity got in its launch intent. Each section has
 * an image and a layout registered as click targets, and both lead to the same destination
 * activity. An inner AsyncTask fetches the user's info from the server by user id, shows a
 * blocking progress dialog while the request runs, then parses the JSON reply on the main thread
 * and joins each JSON array into a comma-separated string. Each failure path dismisses the
 * progress dialog and shows one of the activity's alert dialogs.
 */
package com.nornetix.android.lifgoo.profile.editjobInfo;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.util.Utility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for all eight section targets, so onClick tells them apart by
 * view id.
 */
public class EditJobInfoMenuSelect extends AppCompatActivity implements View.OnClickListener {
    public CheckBox mCbcity_tour_tran, mCbboat, mCbmotobike, mCbbike, mCbcar, mCbairport_pickup, mCbshopping, mCbsports_and_outdoor_activities,
            mCbcity_tours, mCbhotel, mCbfood_restaurant, mCbnightlife_bar, mCbtrain;
    public EditText mEtID_card;
    public EditText mEtdate_card;
    public EditText mEtplace_of_issue;
    public EditText mEtCountry_select;
    public EditText mEtCity_select;
    public EditText mEtinternational;
    public EditText mEtexperience;
    public EditText mEtlanguage_Card_Guide;
    public EditText mEtdiploma;
    public EditText mEthourly_rate;
    public EditText mEtLanguage;
    List<String> listDataHeader;
    public String old_password, new_password, confirmpassword;
    /**
     * Both are copied from the launch intent in onCreate and passed on unchanged to every
     * sub-screen; getStringExtra gives null when the launcher did not supply an extra, and that
     * null is forwarded as is.
     */
    public String user_id, access_token;
    public String sevice, transportion;
    public String user_password;
    public Guide guide_temp = new Guide();
    public Button mBtAddCountryCity, mBtSave;
    public ImageView mIvguide_card_info, mIvlocation_active, mIvservice, mIvtransportion;
    /**
     * Each section has one layout here and one image above, and onClick maps both to the same
     * screen, so a tap on either one opens it.
     */
    public LinearLayout mLLLocation_active, mLLGuideInfo, mLLService, mLLTransportion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_job_information_menu_select);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_edit_job_information_menu_select);
        toolbar.setTitle("Edit Profile Job Information");
        // setSupportActionBar must run before getSupportActionBar so that the calls below
        // configure the toolbar-backed bar rather than whatever the theme provides.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mIvguide_card_info = findViewById(R.id.img_guide_card_information_select);
        mIvlocation_active = findViewById(R.id.img_location_active_select);
        mIvservice = findViewById(R.id.img_service_select);
        mIvtransportion = findViewById(R.id.img_transportion_select);

        mLLLocation_active = findViewById(R.id.layout_location_active);
        mLLGuideInfo = findViewById(R.id.layout_guide_card_information);
        mLLService = findViewById(R.id.layout_service);
        mLLTransportion = findViewById(R.id.layout_transportion);

        // Registering the activity itself means each tap goes through the id switch in onClick; a
        // view with an id not in that switch would do nothing.
        mIvlocation_active.setOnClickListener(this);
        mIvguide_card_info.setOnClickListener(this);
        mIvservice.setOnClickListener(this);
        mIvtransportion.setOnClickListener(this);
        mLLLocation_active.setOnClickListener(this);
        mLLGuideInfo.setOnClickListener(this);
        mLLService.setOnClickListener(this);
        mLLTransportion.setOnClickListener(this);

        // The extras are read after the listeners are set, which is fine because no click can be
        // delivered before onCreate returns, so user_id and access_token are filled by the time
        // onClick runs.
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        access_token = intent.getStringExtra("access_token");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The returned true makes the inflated menu visible; item clicks are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_no_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Consumes the settings item with no action, so the superclass never sees it.
            case R.id.action_settings:
                return true;
            // The home id is the up arrow enabled in onCreate; it is handled as a back press, so
            // it returns to whatever screen is below this one on the back stack.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // The cases come in pairs, an image id and a layout id per section, and each pair builds
        // an identical intent with both extras, so the destination gets the same identity however
        // the user tapped.
        switch (v.getId()) {
            case R.id.img_location_active_select:
                Intent i = new Intent(this, LocationActive.class);
                i.putExtra("user_id", user_id);
                i.putExtra("access_token", access_token);
                startActivity(i);
                break;
            case R.id.layout_location_active:
                Intent i1 = new Intent(this, LocationActive.class);
                i1.putExtra("user_id", user_id);
                i1.putExtra("access_token", access_token);
                startActivity(i1);
                break;
            case R.id.img_guide_card_information_select:
                Intent i2 = new Intent(this, GuideCardInformation.class);
                i2.putExtra("user_id", user_id);
                i2.putExtra("access_token", access_token);
                startActivity(i2);
                break;
            case R.id.layout_guide_card_information:
                Intent i2_1 = new Intent(this, GuideCardInformation.class);
                i2_1.putExtra("user_id", user_id);
                i2_1.putExtra("access_token", access_token);
                startActivity(i2_1);
                break;
            case R.id.img_service_select:
                Intent i3 = new Intent(this, Service.class);
                i3.putExtra("user_id", user_id);
                i3.putExtra("access_token", access_token);
                startActivity(i3);
                break;
            case R.id.layout_service:
                Intent i3_3 = new Intent(this, Service.class);
                i3_3.putExtra("user_id", user_id);
                i3_3.putExtra("access_token", access_token);
                startActivity(i3_3);
                break;
            case R.id.img_transportion_select:
                Intent i4 = new Intent(this, Transportion.class);
                i4.putExtra("user_id", user_id);
                i4.putExtra("access_token", access_token);
                startActivity(i4);
                break;
            case R.id.layout_transportion:
                Intent i4_4 = new Intent(this, Transportion.class);
                i4_4.putExtra("user_id", user_id);
                i4_4.putExtra("access_token", access_token);
                startActivity(i4_4);
                break;
        }
    }

    /**
     * Not cancelable, so a back press or an outside touch does not close it; only the button does,
     * and that button only closes the dialog.
     */
    public void showthongbaothanhcong() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder.setMessage("Your profile has been updated!").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shown when the server reply carries an error key or a msg other than the success text; like
     * the success dialog, it closes only through its button.
     */
    public void showthongbaothatbai() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder.setMessage("Your profile  update fail!").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shown when the result is not valid JSON, which also covers network failures, or lacks a key
     * that is read.
     */
    public void showthongbaogetdatathatbai() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder.setMessage("Data of news retrieval failed!").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * An inner, non-static class, so it can call the activity's dialog methods directly and holds
     * a reference to the enclosing activity for its whole run; it expects execute to receive the
     * user id as the first argument.
     */
    class GetDataGuideDetail extends AsyncTask<String, String, String> {
        public Context context;
        private ProgressDialog dialog;

        public GetDataGuideDetail(Activity ctx) {
            context = ctx;
            // The progress dialog is built here from the passed Activity, because a dialog window
            // needs an activity context, and it is reused by all later callbacks.
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before the background work; making the dialog
            // non-cancelable stops the user from dismissing it while the request is in flight.
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Execute must be given at least one argument; with none, params[0] throws inside the
            // background thread.
            String user_id = params[0];
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getUserInfo?user_id=" + user_id)
                    .get()
                    .build();
            try {
                // execute() is a synchronous OkHttp call that blocks until the reply arrives,
                // which is acceptable only because doInBackground runs off the main thread.
                Response response = client.newCall(request).execute();
                // The whole body is read into one string; a non-success HTTP status does not
                // throw, so an error page's text is returned and judged by the JSON checks in
                // onPostExecute.
                String s = response.body().string();
                Log.e("get data guide detail", s);
                response.body().close();
                return s;
            } catch (Exception e) {
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, which is why the progress and alert dialogs
            // can be dismissed and shown from here.
            if (Utility.isJSONValid(result)) {
                try {
                    JSONObject root = new JSONObject(result);
                    JSONObject news_data = root;
                    // The error key is checked before status and msg are read, so an error reply
                    // that lacks those keys gets the update-fail dialog rather than a
                    // JSONException.
                    if (news_data.has("error")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        showthongbaothatbai();
                        return;
                    }

                    // getString throws JSONException when a key is missing, which sends control to
                    // the catch below; status is read but only the exact msg text decides success,
                    // so a msg of "Get data success" without the exclamation mark takes the
                    // failure branch.
                    String status = news_data.getString("status");
                    String msg = news_data.getString("msg");
                    if (msg.equals("Get data success!")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The progress dialog is already dismissed at this point, so if any of the
                        // required keys below is missing, the catch skips its dismiss because
                        // isShowing is false and only shows the retrieval-failed dialog.
                        JSONObject data = news_data.getJSONObject("data");
                        // tao doi tuong guide de thuc hien get data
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
                        // The rate is stored with a dollar sign in front, so a server value of 15
                        // becomes "$15".
                        String hourly_rate = "$" + data.getString("hourly_rate");
                        String diploma = data.getString("diploma");
                        String local;
                        List<String> local_active = new ArrayList<>();
                        ArrayList<String> language_array;
                        // lay local active
                        JSONArray local_active_json_array = data.getJSONArray("local_active");
                        JSONArray language_json_array;
                        Log.e("local_active", local_active_json_array.toString());
                        String local_active_guide = "";
                        // The single-element branch and the loop add the same items; for an empty
                        // array the loop adds nothing, and the joined string stays empty.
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
                        // Joins with commas and no spaces, putting a comma only before items after
                        // the first, so the list A, B, C becomes "A,B,C" and a single item A stays
                        // "A".
                        for (int k = 0; k < local_active.size(); k++) {
                            if (k == 0) {
                                local_active_guide = local_active_guide + local_active.get(k).toString();
                            } else {
                                local_active_guide = local_active_guide + "," + local_active.get(k).toString();
                            }
                        }
                        // get language
                        language_array = new ArrayList<>();
                        // Language uses the same read-and-join pattern, so the array ["x","y"]
                        // becomes "x,y"; a missing language key throws like any other required
                        // field.
                        language_json_array = data.getJSONArray("language");
                        if (language_json_array.length() == 1) {
                            String language = language_json_array.getString(0);
                            language_array.add(language);
                        } else {
                            for (int l = 0; l < language_json_array.length(); l++) {
                                String language = language_json_array.getString(l);
                                language_array.add(language);
                            }
                        }
                        String language_guide = "";
                        for (int t = 0; t < language_array.size(); t++) {
                            if (t == 0) {
                                language_guide = language_guide + language_array.get(t).toString();
                            } else {
                                language_guide = language_guide + "," + language_array.get(t).toString();
                            }
                        }
                        // get certification

                        JSONObject certification = data.getJSONObject("certification");
                        String certification_id = certification.getString("id");
                        String user_type = certification.getString("user_type");
                        String idcard = certification.getString("idcard");
                        String expiry_date = certification.getString("expiry_date");
                        String place_of_issue = certification.getString("place_of_issue");
                        String type = certification.getString("type");

                        ArrayList<String> language_guide_card_array;
                        // lay language guide card
                        language_guide_card_array = new ArrayList<>();
                        // The guide card languages are read from data itself, not from the
                        // certification object, and are joined with commas in the same way as the
                        // languages above.
                        JSONArray language_guide_card_json_array = data.getJSONArray("guide_card_language");
                        if (language_guide_card_json_array.length() == 1) {
                            String language = language_guide_card_json_array.getString(0);
                            Log.e("language", language);
                            language_guide_card_array.add(language);
                        } else {
                            for (int l = 0; l < language_guide_card_json_array.length(); l++) {
                                String language = language_guide_card_json_array.getString(l);
                                language_guide_card_array.add(language);
                            }
                        }
                        String language_guide_card = "";
                        for (int t = 0; t < language_guide_card_array.size(); t++) {
                            if (t == 0) {
                                language_guide_card = language_guide_card + language_guide_card_array.get(t).toString();
                            } else {
                                language_guide_card = language_guide_card + "," + language_guide_card_array.get(t).toString();
                            }
                        }

                        // lay dich vu guide
                        ArrayList<String> guide_service_array;
                        // lay sevice
                        guide_service_array = new ArrayList<>();
                        // Services and transportation below follow the same pattern: a required
                        // array, copied item by item, then joined into one comma-separated string.
                        JSONArray guide_service_json_array = data.getJSONArray("service");
                        if (guide_service_json_array.length() == 1) {
                            String service = guide_service_json_array.getString(0);
                            guide_service_array.add(service);
                        } else {
                            for (int l = 0; l < guide_service_json_array.length(); l++) {
                                String service = guide_service_json_array.getString(l);
                                guide_service_array.add(service);
                            }
                        }
                        // chuyen thanh string
                        String service_guide = "";
                        for (int t = 0; t < guide_service_array.size(); t++) {
                            if (t == 0) {
                                service_guide = service_guide + guide_service_array.get(t).toString();
                            } else {
                                service_guide = service_guide + "," + guide_service_array.get(t).toString();
                            }
                        }

                        // lay phuong tien di cyua guide
                        ArrayList<String> guide_transportation_array;
                        guide_transportation_array = new ArrayList<>();
                        JSONArray guide_transportation_json_array = data.getJSONArray("transportation");
                        if (guide_transportation_json_array.length() == 1) {
                            String transportation = guide_transportation_json_array.getString(0);
                            guide_transportation_array.add(transportation);
                        } else {
                            for (int l = 0; l < guide_transportation_json_array.length(); l++) {
                                String transportation = guide_transportation_json_array.getString(l);
                                guide_transportation_array.add(transportation);
                            }
                        }
                        // chuyen thanh string
                        String transportation_guide = "";
                        for (int t = 0; t < guide_transportation_array.size(); t++) {
                            if (t == 0) {
                                transportation_guide = transportation_guide + guide_transportation_array.get(t).toString();
                            } else {
                                transportation_guide = transportation_guide + "," + guide_transportation_array.get(t).toString();
                            }
                        }

                        // Arguments are passed by position to the Guide constructor, with username
                        // given in two consecutive slots and the joined local-active and language
                        // strings placed after the rate and rating; changing the order would put
                        // values into the wrong fields.
                        Guide guide = new Guide(user_id, email, fullname, username, username, url_image,
                                gender, birth_date, phone, address, id_number, sologan,
                                hobby, about_me, hourly_rate, rating_star, local_active_guide,
                                experience, language_guide, "30/09/2017", "30/09/2017");

                    } else {
                        // The reply parsed and had no error key, but msg was not the success text;
                        // this branch dismisses the progress dialog and shows the update-fail
                        // dialog.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        showthongbaothatbai();
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key anywhere in the success branch ends up here; the
                    // isShowing check keeps dismiss from running twice when the success branch has
                    // already closed the dialog.
                    e.printStackTrace();
                    String js = "Exception: " + e.getMessage();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showthongbaogetdatathatbai();
                }
            } else {
                // Here the alert is shown before the progress dialog is dismissed, while the other
                // branches dismiss first; both windows end in the same state.
                showthongbaogetdatathatbai();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        }
    }

}
