/*
 * Edits the profile's local_active list, where each place is one "City-Country" string.
 * showUserInfo splits these strings into GuideLocationActive items. The add button and the delete
 * dialog change that list in memory and redraw it. Nothing reaches the server until save joins
 * every item back into a "City-Country" string and sends the whole array through saveUserInfo.
 */
package com.nornetix.android.lifgoo.profile.editjobInfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.profile.LocationActiveAdapter;
import com.nornetix.android.lifgoo.model.guide.GuideLocationActive;
import com.nornetix.android.lifgoo.profile.UserInfoEditor;
import com.nornetix.android.lifgoo.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The places where the guide works ("City-Country" entries of local_active): add one with its city
 * and country, tap one to remove it, then save.
 */
public class LocationActive extends UserInfoEditor {
    /**
     * Holds the places as edited; showLocations displays it and save sends it whole.
     */
    public ArrayList<GuideLocationActive> location_list = new ArrayList<>();
    public ListView mLvLocation_active;
    public EditText mEtCountry_select, mEtCity_select;
    public Button mBtAddCountryCity, mBtSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_location_active, "Location Active");
        mLvLocation_active = (ListView) findViewById(R.id.location_active_lv_list_location);
        mEtCity_select = (EditText) findViewById(R.id.edit_job_information_et_city_select);
        mEtCountry_select = (EditText) findViewById(R.id.edit_job_information_et_country_select);
        mBtAddCountryCity = (Button) findViewById(R.id.edit_job_information_bt_add_location_active);
        mBtSave = (Button) findViewById(R.id.btn_save_change);

        mBtAddCountryCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so " Paris " is stored as "Paris".
                String city = mEtCity_select.getText().toString().trim();
                String country = mEtCountry_select.getText().toString().trim();
                // Old errors are cleared first. When both inputs are invalid, only the city is
                // marked, because the branches below are exclusive.
                mEtCity_select.setError(null);
                mEtCountry_select.setError(null);
                // "-" separates the city from the country, so neither may hold one
                if (city.isEmpty() || city.contains("-")) {
                    mEtCity_select.setError("City is not empty");
                    mEtCity_select.requestFocus();
                } else if (country.isEmpty() || country.contains("-")) {
                    mEtCountry_select.setError("Country is not empty");
                    mEtCountry_select.requestFocus();
                } else {
                    // Uses the same argument order (user id, country, city) as showUserInfo, so
                    // both paths build items alike.
                    location_list.add(new GuideLocationActive(user_id, country, city));
                    // The inputs are emptied only after a valid add, so rejected text stays in
                    // place for correction.
                    mEtCity_select.setText("");
                    mEtCountry_select.setText("");
                    showLocations();
                }
            }
        });
        mLvLocation_active.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(LocationActive.this)
                        .setMessage("Do You Want Delete This Item?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // position is final so that the dialog's listener can remove the
                                // tapped row later; the removal reaches the server only through
                                // the save button.
                                location_list.remove(position);
                                showLocations();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
        mBtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray local_active = new JSONArray();
                for (GuideLocationActive location : location_list) {
                    // For example, city Paris and country France give "Paris-France".
                    local_active.put(location.getGuide_city() + "-" + location.getGuide_country());
                }
                try {
                    saveUserInfo(new JSONObject().put("local_active", local_active));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        loadUserInfo();
    }

    @Override
    protected void showUserInfo(JSONObject data) throws JSONException {
        JSONArray local_active = data.getJSONArray("local_active");
        location_list.clear();
        for (int i = 0; i < local_active.length(); i++) {
            // Splits at "-": "Paris-France" gives separated[0] "Paris" as the city and
            // separated[1] "France" as the country. The check in the add handler keeps saved
            // entries to one dash.
            String[] separated = local_active.getString(i).split("-");
            location_list.add(new GuideLocationActive(user_id, separated[1], separated[0]));
        }
        showLocations();
    }

    public void showLocations() {
        mLvLocation_active.setAdapter(new LocationActiveAdapter(this, location_list));
        // Sets the ListView's height from its items after each new adapter.
        Utility.setListViewHeightBasedOnItems(mLvLocation_active);
    }
}
