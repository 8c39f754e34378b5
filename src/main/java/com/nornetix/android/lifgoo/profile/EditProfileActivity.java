/*
 * Lets the signed-in user edit the profile texts, spoken languages and avatar. onCreate binds
 * seven inputs to the keys of FIELDS by index, wires the buttons and loads the profile, which the
 * base class hands to showUserInfo. Save checks the name, builds one JSON object of all fields and
 * passes it to saveUserInfo, which closes the screen on success. The avatar takes another path:
 * the picked image is uploaded on its own through UpdateAvatarUser and the profile is reloaded,
 * without closing the screen.
 */
package com.nornetix.android.lifgoo.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.api.UpdateAvatarUser;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own profile texts (the ones the profile header and information tab show) and the
 * avatar.
 */
public class EditProfileActivity extends UserInfoEditor {
    /**
     * Request code that ties the image chooser's result to the avatar upload in onActivityResult.
     */
    private static final int PICK_AVATAR = 1;
    /** The profile fields, in the order of their inputs. */
    private static final String[] FIELDS = {"full_name", "slogan", "hourly_rate", "about_me", "hobby", "experience",
            "diploma"};

    public EditText[] mEtFields;
    public EditText mEtLanguage;
    public ImageView mIvAvatar;
    public Button mBtChangeAvatar, mBtSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_edit_profile, "Edit Profile");
        // The order must match FIELDS, because the save handler reads full_name at index 0 and
        // hourly_rate at index 2 by those positions.
        mEtFields = new EditText[]{(EditText) findViewById(R.id.edit_profile_et_full_name),
                (EditText) findViewById(R.id.edit_profile_et_slogan),
                (EditText) findViewById(R.id.edit_job_information_et_hourly_rate_content),
                (EditText) findViewById(R.id.edit_profile_et_about_me),
                (EditText) findViewById(R.id.edit_profile_et_hobby),
                (EditText) findViewById(R.id.edit_job_information_et_experience_content),
                (EditText) findViewById(R.id.edit_job_information_et_diploma_content)};
        mEtLanguage = (EditText) findViewById(R.id.edit_job_information_et_language_content);
        mIvAvatar = (ImageView) findViewById(R.id.edit_profile_iv_avatar);
        mBtChangeAvatar = (Button) findViewById(R.id.edit_profile_btn_change_avatar);
        mBtSave = (Button) findViewById(R.id.btn_save_change);

        mBtChangeAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(PICK_AVATAR);
            }
        });
        mBtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText full_name = mEtFields[0];
                EditText hourly_rate = mEtFields[2];
                // Clears the errors of an earlier attempt before validating again.
                full_name.setError(null);
                hourly_rate.setError(null);
                if (full_name.getText().toString().trim().isEmpty()) {
                    full_name.setError(getString(R.string.full_name_empty));
                    full_name.requestFocus();
                    return;
                }
                try {
                    JSONObject data = new JSONObject();
                    // Blank inputs go out as JSON null, which showUserInfo turns back into empty
                    // text.
                    for (int i = 0; i < FIELDS.length; i++) {
                        String value = mEtFields[i].getText().toString().trim();
                        data.put(FIELDS[i], value.isEmpty() ? JSONObject.NULL : value);
                    }
                    // Replaces the string that the loop put under hourly_rate with a number. A
                    // blank input gives 0 and "12.5" gives 12.5, while "abc" throws before
                    // saveUserInfo is reached, so nothing is sent.
                    data.put("hourly_rate", hourly_rate.getText().toString().trim().isEmpty() ? 0
                            : Double.parseDouble(hourly_rate.getText().toString().trim()));
                    // For example, "English, French" is sent as ["English","French"].
                    data.put("language", listOf(mEtLanguage.getText().toString()));
                    saveUserInfo(data);
                } catch (NumberFormatException e) {
                    hourly_rate.setError("Hourly rate must be a number");
                    hourly_rate.requestFocus();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        loadUserInfo();
    }

    @Override
    protected void showUserInfo(JSONObject data) throws JSONException {
        for (int i = 0; i < FIELDS.length; i++) {
            // JSON null is the server's "not set"
            mEtFields[i].setText(data.isNull(FIELDS[i]) ? "" : data.getString(FIELDS[i]));
        }
        // Shows the language array comma-joined, the same form that listOf parses on save.
        mEtLanguage.setText(joined(data.getJSONArray("language")));
        // A null url_image is passed to Glide as null, so the account drawable is shown.
        Glide.with(this).load(data.isNull("url_image") ? null : data.getString("url_image"))
                .placeholder(R.drawable.account).error(R.drawable.account).into(mIvAvatar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Ignores other request codes, a cancelled chooser and a result without an image URI.
        if (requestCode != PICK_AVATAR || resultCode != RESULT_OK || result == null || result.getData() == null) {
            return;
        }
        try {
            // The image is read and Base64-encoded on this thread before the task starts, so a
            // read failure lands in the IOException branch and no upload begins.
            new UpdateAvatarUser(this) {
                @Override
                protected void onPostExecute(String s) {
                    try {
                        // Only a valid JSON reply with status "true" shows its msg and reloads the
                        // profile; any other reply shows nothing.
                        if (Utility.isJSONValid(s) && new JSONObject(s).getString("status").equals("true")) {
                            Toast.makeText(EditProfileActivity.this, new JSONObject(s).optString("msg"), Toast.LENGTH_LONG).show();
                            loadUserInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.execute(access_token, readImage(result.getData()));
        } catch (IOException e) {
            Toast.makeText(this, "update avatar fail", Toast.LENGTH_LONG).show();
        }
    }
}
