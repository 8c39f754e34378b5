/*
 * Shows the user's gallery as a grid and edits it through the server. showUserInfo rebuilds two
 * parallel lists, ids and urls, from the profile's gallery array and hands the urls to the grid
 * adapter. Tapping a cell asks for confirmation and deletes the image whose id sits at the same
 * index, and picking an image uploads it Base64-encoded. Both calls end in showResult, which
 * toasts the outcome and, on success, reloads the profile so the grid and both lists follow the
 * server.
 */
package com.nornetix.android.lifgoo.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.api.DeleteGalleryUser;
import com.nornetix.android.lifgoo.api.UploadGalleryUser;
import com.nornetix.android.lifgoo.fragment.menumyprofile.UserGalleryFragment;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own gallery: add an image picked from the device, tap one to delete it.
 */
public class GalleryActivity extends UserInfoEditor {
    /**
     * Request code of the chooser, matched in onActivityResult.
     */
    private static final int PICK_IMAGE = 2;

    public GridView mGvList_Image;
    public Button mBtAddImage;
    /**
     * image_ids and image_urls share indices: entry i of both lists describes the same image,
     * which is also cell i of the grid.
     */
    public ArrayList<String> image_ids = new ArrayList<>();
    public ArrayList<String> image_urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_gallery, "Gallery");
        mGvList_Image = (GridView) findViewById(R.id.fragment_user_gallery_gv_list_image);
        mBtAddImage = (Button) findViewById(R.id.gallery_btn_add_image);
        mBtAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(PICK_IMAGE);
            }
        });
        mGvList_Image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is final so that the dialog's listener can still use it after this
                // callback has returned.
                new AlertDialog.Builder(GalleryActivity.this)
                        .setMessage("Do You Want Delete This Item?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the token and the id at the tapped position, relying on
                                // the grid and image_ids having the same order.
                                new DeleteGalleryUser(GalleryActivity.this) {
                                    @Override
                                    protected void onPostExecute(String s) {
                                        showResult(s, "Delete image fail!");
                                    }
                                }.execute(access_token, image_ids.get(position));
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
        loadUserInfo();
    }

    @Override
    protected void showUserInfo(JSONObject data) throws JSONException {
        JSONArray gallery = data.getJSONArray("gallery");
        // Clears both lists first, so a reload after an upload or delete does not append to the
        // old entries.
        image_ids.clear();
        image_urls.clear();
        for (int i = 0; i < gallery.length(); i++) {
            image_ids.add(gallery.getJSONObject(i).getString("id"));
            image_urls.add(gallery.getJSONObject(i).getString("url"));
        }
        mGvList_Image.setAdapter(UserGalleryFragment.galleryAdapter(this, image_urls));
    }

    /** Shows the server's answer to an upload or a delete, and the gallery as it now is. */
    public void showResult(String result, String failure) {
        // Starts from the failure text, so invalid JSON, a status other than "true" or a parse
        // error all end up showing it.
        String msg = failure;
        try {
            if (Utility.isJSONValid(result) && new JSONObject(result).getString("status").equals("true")) {
                // A success reply without msg shows "Gallery updated".
                msg = new JSONObject(result).optString("msg", "Gallery updated");
                loadUserInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only a completed pick under PICK_IMAGE that carries an image URI is uploaded.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || result == null || result.getData() == null) {
            return;
        }
        try {
            // readImage runs here, before execute, so a failed read shows the failure toast and no
            // upload starts.
            new UploadGalleryUser(this) {
                @Override
                protected void onPostExecute(String s) {
                    showResult(s, "Upload image fail!");
                }
            }.execute(access_token, readImage(result.getData()));
        } catch (IOException e) {
            Toast.makeText(this, "Upload image fail!", Toast.LENGTH_LONG).show();
        }
    }
}
