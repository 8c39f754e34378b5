/*
 * Builds one check box per label inside the check-list layout, ticks those whose text appears in
 * the stored profile array, and on save sends the ticked labels back under the same field name.
 * The label texts are both what the user sees and the values stored, so showUserInfo can only
 * match stored entries that equal a label exactly. Subclasses change field, title and labels in an
 * instance initializer, which runs after these field initializers and before onCreate, so the
 * screen is built from the subclass values.
 */
package com.nornetix.android.lifgoo.profile.editjobInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.profile.UserInfoEditor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The services the guide offers, ticked from the labels the profile shows with an icon.
 */
public class Service extends UserInfoEditor {
    /** The profile field these check boxes edit, and its labels. */
    protected String field = "service";
    protected String title = "Service";
    protected String[] labels = {"Airport pickup", "Shopping", "Sports & Outdoor activities", "City tours",
            "Hotel booking", "Food & Restaurant", "Nightlife & Bar"};

    /**
     * Filled in label order in onCreate; both the save listener and showUserInfo walk this list,
     * so it only holds boxes that are on screen.
     */
    public ArrayList<CheckBox> check_boxes = new ArrayList<>();
    public Button mBtSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_check_list, title);
        LinearLayout list = (LinearLayout) findViewById(R.id.layout_check_list);
        for (String label : labels) {
            CheckBox box = new CheckBox(this);
            box.setText(label);
            list.addView(box);
            check_boxes.add(box);
        }
        mBtSave = (Button) findViewById(R.id.btn_save_change);
        mBtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects ticked labels in on-screen order, so ticking Shopping and City tours
                // saves {"service":["Shopping","City tours"]}; with none ticked an empty array is
                // saved.
                JSONArray ticked = new JSONArray();
                for (CheckBox box : check_boxes) {
                    if (box.isChecked()) {
                        ticked.put(box.getText().toString());
                    }
                }
                try {
                    saveUserInfo(new JSONObject().put(field, ticked));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        loadUserInfo();
    }

    @Override
    protected void showUserInfo(JSONObject data) throws JSONException {
        JSONArray offered = data.getJSONArray(field);
        for (CheckBox box : check_boxes) {
            for (int i = 0; i < offered.length(); i++) {
                if (offered.getString(i).equals(box.getText().toString())) {
                    // Boxes are only ever ticked here, never cleared, and stored entries that
                    // match no label are ignored; matching is exact and case-sensitive.
                    box.setChecked(true);
                }
            }
        }
    }
}
