/*
 * Presents an editable form for a guide's job profile, with text fields for location, languages,
 * hourly rate, experience, diploma and guide card details, and checkboxes for services and modes
 * of transport. onCreate looks up each view by id and attaches handlers to the add-location and
 * save buttons; each handler only shows a short toast naming its action and reads none of the
 * fields. A private helper fills four section headers and assigns a fixed list of entries to each
 * one in a map. The options menu treats the up arrow as a back press.
 */
package com.nornetix.android.lifgoo.profile.editjobInfo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every view field is bound in onCreate from the activity_edit_job_information layout, so they are
 * valid only after setContentView has run.
 */
public class EditJobInformation extends AppCompatActivity {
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
    public HashMap<String, List<String>> listDataChilb;
    public Button mBtAddCountryCity;
    public Button mBtSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise every lookup would
        // return null.
        setContentView(R.layout.activity_edit_job_information);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_edit_job_information);
        toolbar.setTitle("Edit Profile Job Information");
        setSupportActionBar(toolbar);
        // This call relies on the toolbar having just been installed as the action bar, which is
        // what makes getSupportActionBar non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Each cast assumes the layout defines that id with a matching widget type; a missing id
        // gives null and a mismatched type throws ClassCastException when the cast runs.
        mEtCountry_select = (EditText) findViewById(R.id.edit_job_information_et_country_select);
        mEtCity_select = (EditText) findViewById(R.id.edit_job_information_et_city_select);
        mEtLanguage = (EditText) findViewById(R.id.edit_job_information_et_language_content);
        mEthourly_rate = (EditText) findViewById(R.id.edit_job_information_et_hourly_rate_content);
        mBtAddCountryCity = (Button) findViewById(R.id.edit_job_information_bt_add_location_active);
        mBtSave = (Button) findViewById(R.id.btn_save_change);

        mEtID_card = (EditText) findViewById(R.id.edit_job_information_et_id_card_content);
        mEtdate_card = (EditText) findViewById(R.id.edit_job_information_et_date_card_content);
        mEtplace_of_issue = (EditText) findViewById(R.id.edit_job_information_et_place_of_issue_content);
        mEtinternational = (EditText) findViewById(R.id.edit_job_information_et_international_content);
        mEtexperience = (EditText) findViewById(R.id.edit_job_information_et_experience_content);
        mEtlanguage_Card_Guide = (EditText) findViewById(R.id.edit_job_information_et_language_guide_card_content);
        mEtdiploma = (EditText) findViewById(R.id.edit_job_information_et_diploma_content);

        // Service and transport checkboxes share one naming scheme in the layout, and their
        // checked state is not read anywhere in this class.
        mCbairport_pickup = (CheckBox) findViewById(R.id.edit_job_information_cb_airport_pickup);
        mCbshopping = (CheckBox) findViewById(R.id.edit_job_information_cb_shopping);
        mCbsports_and_outdoor_activities = (CheckBox) findViewById(R.id.edit_job_information_cb_sports_and_outdoor_activities);
        mCbcity_tours = (CheckBox) findViewById(R.id.edit_job_information_cb_city_tour);
        mCbhotel = (CheckBox) findViewById(R.id.edit_job_information_cb_hotel);
        mCbfood_restaurant = (CheckBox) findViewById(R.id.edit_job_information_cb_food_restaurant);
        mCbnightlife_bar = (CheckBox) findViewById(R.id.edit_job_information_cb_nightlife_bar);
        mCbtrain = (CheckBox) findViewById(R.id.edit_job_information_cb_train);
        mCbcity_tour_tran = (CheckBox) findViewById(R.id.edit_job_information_cb_city_tour_tran);
        mCbboat = (CheckBox) findViewById(R.id.edit_job_information_cb_boat);
        mCbmotobike = (CheckBox) findViewById(R.id.edit_job_information_cb_motobike);
        mCbbike = (CheckBox) findViewById(R.id.edit_job_information_cb_bike);
        mCbcar = (CheckBox) findViewById(R.id.edit_job_information_cb_car);

        // Both click handlers only show a short toast and do not read any of the bound fields, so
        // nothing entered in the form leaves this screen.
        mBtAddCountryCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(EditJobInformation.this, "add country and city", Toast.LENGTH_SHORT).show();
            }
        });
        mBtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(EditJobInformation.this, "change job profile information", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // builds the section headers and their sample child entries into a local map
    private void prepareListData() {
        // Each call replaces listDataHeader with a fresh list, so calling it twice does not
        // duplicate the headers.
        listDataHeader = new ArrayList<>();
        // The map is a local variable, so its entries exist only for the length of this call and
        // are not stored in listDataChilb.
        HashMap<String, List<String>> listDataChild = new HashMap<>();

        // The order of these four adds fixes the indexes used as map keys below: 0 is Local
        // Active, 1 is Guide Card Information, 2 is Service and 3 is Transportion.
        listDataHeader.add("Local Active");
        listDataHeader.add("Guide Card Information");
        listDataHeader.add("Service");
        listDataHeader.add("Transportion");

        List<String> top250 = new ArrayList<>();
        top250.add("The Shawshank Redemption");
        top250.add("The Godfather");
        top250.add("The Godfather: Part II");
        top250.add("Pulp Fiction");
        top250.add("The Good, the Bad and the Ugly");
        top250.add("The Dark Knight");
        top250.add("12 Angry Men");

        List<String> guideCard = new ArrayList<>();
        guideCard.add("The Conjuring");
        guideCard.add("Despicable Me 2");
        guideCard.add("Turbo");
        guideCard.add("Grown Ups 2");
        guideCard.add("Red 2");
        guideCard.add("The Wolverine");

        List<String> service = new ArrayList<>();
        service.add("Airport Pickup");
        service.add("Food and Restaurant");
        service.add("Sports and OutdoorActivities");
        service.add("Shopping");
        service.add("Nightlife and Bar");
        service.add("City Tours");
        service.add("Hotel Booking");

        List<String> transportion = new ArrayList<>();
        transportion.add("Train");
        // The same text also appears in the service list; that does not clash, because the map is
        // keyed by header and each header holds its own list.
        transportion.add("City Tours");
        transportion.add("Boat");
        transportion.add("Bikecycle");
        transportion.add("Car");

        // Keys are looked up by index, so index 0, "Local Active", gets the top250 list;
        // reordering the header adds would move every list under a different header.
        listDataChild.put(listDataHeader.get(0), top250);
        listDataChild.put(listDataHeader.get(1), guideCard);
        listDataChild.put(listDataHeader.get(2), service);
        listDataChild.put(listDataHeader.get(3), transportion);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This screen inflates menu_edit_profile rather than the menu used on the section-select
        // screen, and selections are handled in onOptionsItemSelected below.
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The settings item is consumed with no action, so it never reaches the superclass.
            case R.id.action_settings:
                return true;
            // The up arrow enabled in onCreate is handled as a back press, which returns to the
            // previous screen on the back stack.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
