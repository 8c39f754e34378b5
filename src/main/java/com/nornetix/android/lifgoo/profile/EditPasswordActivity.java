/*
 * Lets a signed-in user change their password. onCreate loads the login record from LifgooDB,
 * which supplies the access token and the current password. On Save, checkEdit validates the three
 * inputs locally, comparing the typed old password with that stored one. If they pass,
 * ChangePasswordUser posts the token and the passwords to the server's updatePassword endpoint off
 * the UI thread. Only the exact success message updates user_password and writes guide_temp back
 * to the local database.
 */
package com.nornetix.android.lifgoo.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPasswordActivity extends AppCompatActivity {
    public EditText mEtOld_password;
    public EditText mEtNew_password;
    public EditText mEtConfirm_new_password;
    public Button mBtSave;
    /**
     * Filled by checkEdit and again in the click handler. ChangePasswordUser's onPostExecute reads
     * new_password from here when the reply arrives, not from its own parameters.
     */
    public String old_password;
    public String new_password;
    public String confirmpassword;
    public String user_id;
    public String access_token;
    /**
     * The current password as stored locally: checkEdit compares the typed old password with it,
     * and it takes the new value after a successful change.
     */
    public String user_password;
    /**
     * Replaced in onCreate by the record read from LifgooDB; the success path sets the new
     * password on that same object and stores it again.
     */
    public Guide guide_temp =new Guide();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_edit_password);
        toolbar.setTitle("Edit Password");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mEtOld_password = (EditText) findViewById(R.id.et_old_password);
        mEtNew_password = (EditText) findViewById(R.id.et_new_password);
        mEtConfirm_new_password = (EditText) findViewById(R.id.et_confirm_new_password);
        mBtSave = (Button) findViewById(R.id.btn_save_change);
        user_id = getIntent().getStringExtra("user_id");
        LifgooDB db = new LifgooDB(this);
        // The token and the current password below both come from this record, so the calls that
        // follow need it to be non-null.
        Guide user_guide = db.getUserInUserLogin();
        guide_temp = user_guide;
        access_token = user_guide.getAccess_token(); // lay access token o sqlite
        user_password = user_guide.getmGuide_password(); //lay password cu o sqlite
        mBtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkEdit returns 1 only when every rule passes and 0 otherwise; on 0 it has
                // already marked and focused the first failing field, so nothing else happens
                // here.
                if (checkEdit() > 0) {
                    old_password = mEtOld_password.getText().toString();
                    new_password = mEtNew_password.getText().toString();
                    confirmpassword = mEtConfirm_new_password.getText().toString();
                    // A new task on each click, since an AsyncTask instance can be executed only
                    // once. The arguments go in the order doInBackground reads them: token, old,
                    // new, confirmation.
                    ChangePasswordUser data_change_password = new ChangePasswordUser(EditPasswordActivity.this);
                    data_change_password.execute(access_token,old_password,new_password,confirmpassword);

                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure, after clearing errors
     * from any earlier attempt. Example: the old password is correct and the new one is "abc12",
     * which differs from it but has 5 characters. The length rule fails, 0 is returned, and the
     * confirmation field is never checked.
     */
    public int checkEdit() {
        int check = 0;
        mEtOld_password.setError(null);
        mEtNew_password.setError(null);
        mEtConfirm_new_password.setError(null);
        old_password = mEtOld_password.getText().toString();
        new_password = mEtNew_password.getText().toString();
        confirmpassword = mEtConfirm_new_password.getText().toString();
        if (old_password.isEmpty()) {

            mEtOld_password.setError(getString(R.string.old_password_empty));
            mEtOld_password.requestFocus();
        }
        else if(!old_password.equals(user_password)){
            mEtOld_password.setError(getString(R.string.old_password_error));
            mEtOld_password.requestFocus();
        }
        else if (new_password.isEmpty()) {
            mEtNew_password.setError(getString(R.string.new_password_empty));
            mEtNew_password.requestFocus();
        }
        else if(new_password.equals(old_password)){
            mEtNew_password.setError(getString(R.string.new_password_equal_old_password));
            mEtNew_password.requestFocus();
        }
        else if (mEtNew_password.getText().toString().trim().length() < 6) {
            mEtNew_password.setError(getString(R.string.new_password_edit_error));
            mEtNew_password.requestFocus();
        } else if (confirmpassword.isEmpty()) {
            mEtConfirm_new_password.setError(getString(R.string.confirm_new_password_empty));
            mEtConfirm_new_password.requestFocus();
        }
        else if (!confirmpassword.equals(new_password)) {
            mEtConfirm_new_password.setError(getString(R.string.confirm_new_password_error));
            mEtConfirm_new_password.requestFocus();
        }else{
            check ++;
        }
        return check;
    }

    /**
     * Fetches user info for the id given as the first parameter, using a blocking OkHttp GET on
     * the background thread.
     */
    class GetDataGuideDetail extends AsyncTask<String,String,String>{
        private ProgressDialog dialog;
        public Context context;
        public  GetDataGuideDetail(Activity ctx){
            context= ctx;
            dialog = new ProgressDialog(context);
        }
        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false); // Không cho phép hủy hộp thoại loading
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String user_id = params [0];
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getUserInfo?user_id="+user_id)
                    .get()
                    .build();
            String data_result_GuideDetail="";
            try {
                Response response = client.newCall(request).execute();
                data_result_GuideDetail = response.body().string();
                Log.e("get data guide detail",data_result_GuideDetail);
                response.body().close();
            }catch (Exception e){
                e.printStackTrace();
                // A failure becomes text starting "Exception: ", which is not JSON, so
                // onPostExecute goes to its failure branch instead of an exception reaching the
                // caller.
                data_result_GuideDetail = "Exception: " + e.getMessage();
            }
            return data_result_GuideDetail;
        }

        @Override
        protected void onPostExecute(String s) {
            if(Utility.isJSONValid(s)){
                try {
                    JSONObject root = new JSONObject(s);
                    JSONObject news_data = root;
                    String status_guide_detail = news_data.getString("status");
                    String msg_guide_detail = news_data.getString("msg");
                    // Only this exact message text counts as success; any other message, a missing
                    // key or invalid JSON ends in the same failure toast.
                    if(msg_guide_detail.equals("Get data success!")){
                        // The loading dialog cannot be cancelled by the user, so each branch
                        // closes it itself, whatever the outcome.
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        JSONObject data_guide_detail = news_data.getJSONObject("data");
                        String user_id = data_guide_detail.getString("id");
                        String user_email = data_guide_detail.getString("email");
                        String user_name = data_guide_detail.getString("username");
                        String user_full_name = data_guide_detail.getString("full_name");
                        String user_gender = data_guide_detail.getString("gender");
                        String user_is_guide = data_guide_detail.getString("is_guide");
                        String user_is_traveler = data_guide_detail.getString("is_traveler");
                        String user_url_image = data_guide_detail.getString("url_image");
                        String user_birth_date = data_guide_detail.getString("birth_date");
                        String user_phone_number = data_guide_detail.getString("phone_number");
                        String user_address = data_guide_detail.getString("address");
                        String user_slogan = data_guide_detail.getString("slogan");
                        String user_hobby = data_guide_detail.getString("hobby");
                        String user_about_me = data_guide_detail.getString("about_me");

                    }else {
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Toast.makeText(EditPasswordActivity.this, "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    s = "Exception: " + e.getMessage();
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    Toast.makeText(EditPasswordActivity.this, "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                }
            }else {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(EditPasswordActivity.this, "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    class ChangePasswordUser extends AsyncTask<String,String,String>{
        private ProgressDialog dialog;
        public Context context;

        /**
         * The activity is kept as the context for the progress dialog, which is built here and
         * shown in onPreExecute.
         */
        public ChangePasswordUser(Activity ctx) {
            context = ctx;
            dialog =  new ProgressDialog(context);
        }

        /**
         * Runs on the UI thread before doInBackground. Since the dialog can't be cancelled, every
         * path through onPostExecute must dismiss it or it stays on screen.
         */
        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false); // Không cho phép hủy hộp thoại loading
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String access_token = params[0];
            String old_password = params[1];
            String new_password = params[2];
            String cfr_password = params[3];
            String changepassword_data = "";
            try {
                URL url_changepassword = new URL(Utility.getServerUrl() + "api/updatePassword"); // Link web service
                // The body is form-encoded, and each password is URL-encoded as UTF-8 so that
                // characters such as & or = stay inside their own field, e.g. "a&b" is sent as
                // "a%26b".
                String urlParame_send_changepassword = "access_token=" + access_token+"&old_password="+URLEncoder.encode(old_password, "UTF-8")+"&new_password="+URLEncoder.encode(new_password, "UTF-8")+"&cfr_password="+URLEncoder.encode(cfr_password, "UTF-8");
                HttpURLConnection httpURLConnection_changepassword = (HttpURLConnection) url_changepassword.openConnection();
                // The read timeout is 10 s and the connect timeout 15 s; hitting either throws an
                // IOException, which the catch below turns into failure text.
                httpURLConnection_changepassword.setReadTimeout(10000);
                httpURLConnection_changepassword.setConnectTimeout(15000);
                httpURLConnection_changepassword.setRequestMethod("POST");
                httpURLConnection_changepassword.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection_changepassword.setRequestProperty("Content-Length", String.valueOf(urlParame_send_changepassword.getBytes().length));
                httpURLConnection_changepassword.setUseCaches(false);
                httpURLConnection_changepassword.setDoInput(true); // Đầu vào
                httpURLConnection_changepassword.setDoOutput(true); // Đầu ra
                // getOutputStream opens the connection itself, so the body is sent here and the
                // later connect call has no further effect.
                OutputStream outputStream_changepassword = httpURLConnection_changepassword.getOutputStream();
                outputStream_changepassword.write(urlParame_send_changepassword.getBytes("UTF-8")); // mã hóa UTF-8 trước khi gửi
                outputStream_changepassword.flush();
                outputStream_changepassword.close();
                httpURLConnection_changepassword.connect();
                // ------Chường trình đọc chuỗi từ internet trả vể-------
                InputStream inputStream_changepassword = httpURLConnection_changepassword.getInputStream();
                while (true){
                    int i_changepassword = inputStream_changepassword.read(); // đọc
                    if(i_changepassword==-1) // hết dữ liệu
                        break;
                    changepassword_data = changepassword_data + (char) i_changepassword; // chuyển byte đọc được về kiểu char

                }
                inputStream_changepassword.close();
                httpURLConnection_changepassword.disconnect();
            }catch (MalformedURLException e){
                e.printStackTrace();
                changepassword_data = "Exception: " + e.getMessage();
            }catch (IOException e){
                e.printStackTrace();
                changepassword_data = "Exception: " + e.getMessage();
            }
            return changepassword_data;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread with whatever doInBackground returned: either the raw server
            // reply or the "Exception: " text.
            Log.e("login user", s);
            if (Utility.isJSONValid(s)) {
                try {
                    JSONObject root = new JSONObject(s);
                    JSONObject user_data = root;
                    String status_user = user_data.getString("status");
                    String msg_user = user_data.getString("msg");
                    // Success depends on this exact msg text, so any other wording or letter case
                    // from the server falls through to the last branch.
                    if (msg_user.equals("Edit password success")) {
                        // Luu sqlite
                        LifgooDB db = new LifgooDB(EditPasswordActivity.this);
                        user_password = new_password; // only once the server has taken the new password
                        guide_temp.setmGuide_password(user_password); // update pass moi vo trong database guide
                        // deleteUserLogin and then addUserLogin are called with guide_temp, which
                        // now holds the new password, so the record onCreate reads next time
                        // carries it.
                        db.deleteUserLogin("1");
                        db.addUserLogin(guide_temp);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(EditPasswordActivity.this, msg_user, Toast.LENGTH_LONG).show();
                    }
                    else if (msg_user.equals("Edit password Fail")) {
                        Toast.makeText(EditPasswordActivity.this, msg_user, Toast.LENGTH_LONG).show();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    else { // "Please enter correct current password" or any other message
                        Toast.makeText(EditPasswordActivity.this, "Edit password Fail", Toast.LENGTH_LONG).show();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    s = "Exception: " + e.getMessage();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(EditPasswordActivity.this, "Edit password Fail", Toast.LENGTH_LONG).show();

            }
        }
    }
}
