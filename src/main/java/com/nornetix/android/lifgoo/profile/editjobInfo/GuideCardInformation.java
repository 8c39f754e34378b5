/*
 * Edits the guide's certification card and the languages listed on it. showUserInfo fills in the
 * languages and, when the profile has a certification object, the four card fields and card_id.
 * Save requires the four card fields, then sends a certification object together with the language
 * list through saveUserInfo.
 */
package com.nornetix.android.lifgoo.profile.editjobInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.profile.UserInfoEditor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guide's card: ID card, expiry date, place of issue, card type, and the languages on the card.
 */
public class GuideCardInformation extends UserInfoEditor {
    public EditText mEtID_card, mEtdate_card, mEtplace_of_issue, mEtinternational, mEtlanguage_Card_Guide;
    public Button mBtSave;
    /** Id of the card the guide has, or null before the first save. */
    public String card_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_guide_card_information, "Guide Card Information");
        mEtID_card = (EditText) findViewById(R.id.edit_job_information_et_id_card_content);
        mEtdate_card = (EditText) findViewById(R.id.edit_job_information_et_date_card_content);
        mEtplace_of_issue = (EditText) findViewById(R.id.edit_job_information_et_place_of_issue_content);
        mEtinternational = (EditText) findViewById(R.id.edit_job_information_et_international_content);
        mEtlanguage_Card_Guide = (EditText) findViewById(R.id.edit_job_information_et_language_guide_card_content);
        mBtSave = (Button) findViewById(R.id.btn_save_change);

        mBtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four card inputs are required; the language input may stay blank and is then
                // sent as an empty list.
                EditText[] required = {mEtID_card, mEtdate_card, mEtplace_of_issue, mEtinternational};
                for (EditText field : required) {
                    // Clears all old errors first, so only the first empty field of this attempt
                    // is marked.
                    field.setError(null);
                }
                // Stops at the first empty field in this order and puts the error and focus there.
                for (EditText field : required) {
                    if (field.getText().toString().trim().isEmpty()) {
                        field.setError("This field is not empty");
                        field.requestFocus();
                        return;
                    }
                }
                try {
                    // Until a certification has been loaded, card_id is null and the user's id is
                    // sent as the card id.
                    JSONObject certification = new JSONObject()
                            .put("id", card_id == null ? user_id : card_id)
                            .put("user_type", "guide")
                            .put("idcard", mEtID_card.getText().toString().trim())
                            .put("expiry_date", mEtdate_card.getText().toString().trim())
                            .put("place_of_issue", mEtplace_of_issue.getText().toString().trim())
                            .put("type", mEtinternational.getText().toString().trim());
                    saveUserInfo(new JSONObject().put("certification", certification).put("guide_card_language", listOf(mEtlanguage_Card_Guide.getText().toString())));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        loadUserInfo();
    }

    @Override
    protected void showUserInfo(JSONObject data) throws JSONException {
        mEtlanguage_Card_Guide.setText(joined(data.getJSONArray("guide_card_language")));
        // A null or missing certification leaves the card inputs and card_id as they are.
        if (!data.isNull("certification")) {
            JSONObject certification = data.getJSONObject("certification");
            card_id = certification.getString("id");
            mEtID_card.setText(certification.getString("idcard"));
            mEtdate_card.setText(certification.getString("expiry_date"));
            mEtplace_of_issue.setText(certification.getString("place_of_issue"));
            mEtinternational.setText(certification.getString("type"));
        }
    }
}
