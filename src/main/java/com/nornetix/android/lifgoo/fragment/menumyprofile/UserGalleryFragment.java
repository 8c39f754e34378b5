/*
 * Shows a user's gallery images in a grid. onViewCreated reads the user_id argument and starts
 * GetGalleryUser, which fetches api/getUserInfo in the background behind a blocking progress
 * dialog. On a successful reply the task fills galleryItems with each image URL and sets the
 * grid's adapter from galleryAdapter; on any other reply it shows a failure toast.
 */
package com.nornetix.android.lifgoo.fragment.menumyprofile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.util.Utility;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gallery tab of a profile: the user's images, read from getUserInfo's "gallery" array.
 */
public class UserGalleryFragment extends Fragment {
    public GridView mGvList_Image;
    public ArrayList<String> galleryItems = new ArrayList<String>();

    public static UserGalleryFragment newInstance(Bundle arguments) {
        UserGalleryFragment tabUserGalleryFragment = new UserGalleryFragment();
        // Arguments are set only when a bundle is given, yet onViewCreated reads user_id from
        // them, so callers pass a bundle holding user_id.
        if (arguments != null) {
            tabUserGalleryFragment.setArguments(arguments);
        }
        return tabUserGalleryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGvList_Image = (GridView) view.findViewById(R.id.fragment_user_gallery_gv_list_image);
        String user_id = getArguments().getString("user_id");
        new GetGalleryUser(getActivity()).execute(user_id);
    }

    /** Shows each image URL in a square cell, loaded with Glide. */
    public static ArrayAdapter<String> galleryAdapter(final Context context, ArrayList<String> urls) {
        // Resource 0 is never used, because getView is overridden and inflates item_gallery
        // itself.
        return new ArrayAdapter<String>(context, 0, urls) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is cast straight to ImageView, so item_gallery's root view has
                // to be an ImageView.
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
                }
                // The account drawable shows while an image loads and when it fails;
                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
                Glide.with(context).load(getItem(position))
                        .placeholder(R.drawable.account)
                        .error(R.drawable.account)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(image);
                return image;
            }
        };
    }

    class GetGalleryUser extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;

        public GetGalleryUser(Activity ctx) {
            // The dialog is built with the activity given here, before the task runs; onPreExecute
            // then shows it on the main thread.
            dialog = new ProgressDialog(ctx);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getUserInfo?user_id=" + params[0]).get()
                    .build();
            String json;
            try {
                Response response = client.newCall(request).execute();
                json = response.body().string();
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
                // The error text stands in for a body, and onPostExecute treats it like any reply
                // that is not a success.
                json = "Exception: " + e.getMessage();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The fragment may have been detached while the request ran; with no activity the grid
            // and the toast are skipped, though the dialog has already been closed.
            if (getActivity() == null) {
                return;
            }
            if (Utility.isJSONValid(result)) {
                try {
                    JSONObject root = new JSONObject(result);
                    // Only this exact msg counts as success; any other msg, a missing field or bad
                    // JSON falls through to the toast below.
                    if (root.getString("msg").equals("Get data success!")) {
                        JSONArray gallery = root.getJSONObject("data").getJSONArray("gallery");
                        // Cleared first so that running the task again replaces the images instead
                        // of appending duplicates.
                        galleryItems.clear();
                        for (int i = 0; i < gallery.length(); i++) {
                            galleryItems.add(gallery.getJSONObject(i).getString("url"));
                        }
                        // A new adapter is set each time over the refilled list.
                        mGvList_Image.setAdapter(galleryAdapter(getActivity(), galleryItems));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
        }
    }
}
