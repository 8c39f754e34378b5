/*
 * Posts an access token and an image id to the server's deleteGallery endpoint in the background
 * and returns the raw response text as the task result. doInBackground sends both values as form
 * fields with a blocking OkHttp call, and it inspects the JSON body only when Utility.isJSONValid
 * accepts it. If the request or the body read fails, the result becomes "Exception: " followed by
 * the message.
 */
package com.nornetix.android.lifgoo.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.nornetix.android.lifgoo.util.Utility;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteGalleryUser extends AsyncTask<String, String, String> {
    public Context context;
    public String access_token;

    public DeleteGalleryUser(Activity activity) {
        context = activity;
    }

    @Override
    @SuppressLint("LongLogTag")
    protected String doInBackground(String... params) {
        // At least two parameters are required. These reads come before the try, so a shorter
        // array throws out of the task instead of producing an error string.
        access_token = params[0];
        String img = params[1];
        OkHttpClient client = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder()
                .add("image_id", img) //get Image Gallery
                .add("access_token", access_token)
                .build();

        Request request = new Request.Builder()
                .url(Utility.getServerUrl() + "api/deleteGallery")
                .post(formBody)
                .build();
        String responseString = "";
        try {
            // execute blocks until the response arrives, which is workable only because
            // doInBackground runs off the main thread.
            Response response = client.newCall(request).execute();
            responseString = response.body().string();
            Log.e("responseString-Delete Gallery", responseString);
            if (Utility.isJSONValid(responseString)) {
                try {
                    JSONObject root = new JSONObject(responseString);

                    String version;
                    String base_url;
                    String msg;
                    String status;
                    String data;
                    JSONObject user_data = root;
                    if (user_data.has("version")) {
                        version = user_data.getString("version");
                    }
                    if (user_data.has("base_url")) {
                        base_url = user_data.getString("base_url");
                    }
                    if (user_data.has("msg")) {
                        msg = user_data.getString("msg");
                    }

                    // getString throws when status is absent, which lands in the JSON catch while
                    // the raw body is still returned. data is read only when status is exactly the
                    // string "true".
                    status = user_data.getString("status");
                    if (status.equals("true")) {
                        data = user_data.getString("data");
                        if (!data.equals("")) {
                        }
                    }
                } catch (JSONException e1) {

                    e1.printStackTrace();
                }
            }

            response.body().close();
            return responseString;
        } catch (Exception e) {

            e.printStackTrace();
            responseString = "Exception: " + e.getMessage();

            return responseString;
        }
    }
}
