/*
 * Shares the load-and-save cycle of the profile editing screens. A subclass calls setUpScreen in
 * onCreate, which reads user_id and access_token, and then calls loadUserInfo. Its GetUserInfo
 * task fetches the profile by user id and, on the expected success message, passes the data object
 * to the subclass's showUserInfo. saveUserInfo shows a blocking progress dialog and runs
 * UpdateUserInfo, which posts the token and the changed fields, dismisses that dialog, toasts the
 * reply and finishes the activity when the status is "true". The helpers convert comma-separated
 * input to JSON lists and back, and pick and read images for the upload screens.
 */
package com.nornetix.android.lifgoo.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the screens where the signed-in user edits part of the profile. They are opened with
 * user_id and access_token, load the profile from getUserInfo and save the fields they change
 * through updateUserInfo.
 */
public abstract class UserInfoEditor extends AppCompatActivity {
    /**
     * Set by setUpScreen, so loadUserInfo and saveUserInfo must not run before it.
     */
    public String user_id, access_token;
    /**
     * Created by saveUserInfo and dismissed by UpdateUserInfo when its reply arrives.
     */
    public ProgressDialog progressDialog;

    /** Shows the layout (which includes toolbar_user_info_editor) and reads the two extras. */
    protected void setUpScreen(int layout, String title) {
        setContentView(layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_user_info_editor);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        user_id = getIntent().getStringExtra("user_id");
        access_token = getIntent().getStringExtra("access_token");
    }

    /** Fills the screen from the "data" object of getUserInfo. */
    protected abstract void showUserInfo(JSONObject data) throws JSONException;

    public void loadUserInfo() {
        new GetUserInfo().execute(user_id);
    }

    /** Sends the changed fields; on success shows the server's msg and closes the screen. */
    public void saveUserInfo(JSONObject data) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Not cancelable, so the user can neither back out nor save again until the reply
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The fields travel to the task as text and are parsed back into an object in the
        // background.
        new UpdateUserInfo().execute(access_token, data.toString());
    }

    /** A list of the profile as the comma-joined text its input shows, e.g. "English,French". */
    public static String joined(JSONArray list) throws JSONException {
        String[] items = new String[list.length()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getString(i);
        }
        // For example, ["English","French"] gives "English,French", and an empty array gives an
        // empty string.
        return TextUtils.join(",", items);
    }

    /** The comma-separated text of an input as a list, blank entries left out. */
    public static JSONArray listOf(String text) {
        JSONArray list = new JSONArray();
        // For example, " English, ,French" gives ["English","French"], and an empty text gives an
        // empty array.
        for (String item : text.split(",")) {
            if (!item.trim().isEmpty()) {
                list.put(item.trim());
            }
        }
        return list;
    }

    /** Lets the user pick an image; onActivityResult gets it under the request code. */
    public void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The chooser's result comes back through the subclass's onActivityResult with this
        // request code.
        startActivityForResult(Intent.createChooser(intent, "Select image"), requestCode);
    }

    /** The picked image's data, Base64 encoded as the upload calls send it. */
    public String readImage(Uri image) throws IOException {
        InputStream in = getContentResolver().openInputStream(image);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks until read returns no more bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // NO_WRAP keeps the Base64 text on one line, without line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs a request synchronously, so it is only called from the tasks' doInBackground. On
     * failure it returns "Exception: " plus the message instead of a body, which is not JSON text.
     */
    private static String call(Request request) {
        try {
            Response response = new OkHttpClient().newCall(request).execute();
            String body = response.body().string();
            response.body().close();
            return body;
        } catch (Exception e) {
            e.printStackTrace();
            return "Exception: " + e.getMessage();
        }
    }

    class GetUserInfo extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // The profile is fetched by user_id alone, without the token.
            return call(new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getUserInfo?user_id=" + params[0]).get().build());
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Success is recognised only by this exact msg text. Anything else, or a
                // JSONException thrown from showUserInfo, falls through to the failure toast.
                if (Utility.isJSONValid(result) && new JSONObject(result).getString("msg").equals("Get data success!")) {
                    showUserInfo(new JSONObject(result).getJSONObject("data"));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(UserInfoEditor.this, "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
        }
    }

    class UpdateUserInfo extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String body;
            try {
                // The body has the shape {"access_token": token, "data": fields}.
                body = new JSONObject().put("access_token", params[0]).put("data", new JSONObject(params[1])).toString();
            } catch (JSONException e) {
                return "Exception: " + e.getMessage();
            }
            return call(new Request.Builder().url(Utility.getServerUrl() + "api/updateUserInfo")
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build());
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses the dialog that saveUserInfo opened, whatever the reply is.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String msg = "Your profile update fail!";
            boolean saved = false;
            if (Utility.isJSONValid(result)) {
                try {
                    JSONObject root = new JSONObject(result);
                    // msg is read before status, so a reply that has msg but no status shows the
                    // server's msg and still keeps the screen open.
                    msg = root.getString("msg");
                    saved = root.getString("status").equals("true");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(UserInfoEditor.this, msg, Toast.LENGTH_LONG).show();
            if (saved) {
                // Closing only on success leaves the inputs in place for another try after a
                // failure.
                finish();
            }
        }
    }
}
