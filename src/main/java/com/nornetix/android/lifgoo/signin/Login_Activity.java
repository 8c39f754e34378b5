/*
 * Signs a user in. The login button checks the two fields with checkEdit, shows a progress dialog
 * that cannot be cancelled, and runs LoginUser, which posts email and password as a form to the
 * server's api/login endpoint off the UI thread. onPostExecute parses the JSON reply. On success
 * it saves the user as a Guide row in LifgooDB, and goStartActivity opens MainHomeUserActivity
 * after a delay. On failure it shows a toast and closes the dialog, either directly or through
 * goLoginActivityAgain. The progressDialog field must be assigned before a LoginUser is
 * constructed, because the task copies the reference when it is created.
 */
package com.nornetix.android.lifgoo.signin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.nornetix.android.lifgoo.home.MainHomeUserActivity;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.util.Utility;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends AppCompatActivity {
    public Button mBtlogin, mBtregister, mBtForgot_password;
    public EditText mEtUsername, mEtPassword;
    /**
     * access_token, EMAIL and USERNAME are written by LoginUser.onPostExecute, and goStartActivity
     * later reads access_token from here; status and msg keep the last server reply.
     */
    public String data, result, status, msg, Name, Password, access_token, ID, NAME, EMAIL, PASSWORD, FIRST_NAME, LAST_NAME, Created_at, Uid, version;
    Context ctx = this;
    ProgressDialog prgDialog;
    public ProgressDialog progressDialog;
    public String USERNAME = null;
    /**
     * Set in doInBackground from the second execute argument, so onPostExecute can store the typed
     * password in the local user row.
     */
    public String user_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        mBtlogin = findViewById(R.id.chat_login_bt_Login);
        mBtregister = findViewById(R.id.chat_login_bt_LinkToRegisterScreen);
        mBtForgot_password = findViewById(R.id.chat_login_bt_forgot_password);

        mEtUsername = findViewById(R.id.chat_login_et_email);
        mEtPassword = findViewById(R.id.chat_login_et_password);

        mBtlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button is hidden only for the length of this click: both branches make it
                // visible again, even while the request is still running, and the dialog is what
                // blocks input.
                mBtlogin.setVisibility(View.INVISIBLE);
                Name = mEtUsername.getText().toString();
                Password = mEtPassword.getText().toString();

                // checkEdit returns 1 only when both fields are non-empty.
                if (checkEdit() == 1) {

                    // This must come before new LoginUser(), because the task's field initializer
                    // captures this reference.
                    progressDialog = new ProgressDialog(Login_Activity.this);
                    progressDialog.setMessage("Please wait for check login");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    LoginUser b = new LoginUser();
                    // The order matters: doInBackground reads index 0 as the email and index 1 as
                    // the password.
                    b.execute(Name, Password);
                    mBtlogin.setVisibility(View.VISIBLE);
                } else {
                    mBtlogin.setVisibility(View.VISIBLE);
                }
            }
        });

        mBtregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Login_Activity.this, Register_Activity.class);
                startActivity(intent);
                // finish() drops the login screen so Back does not return to it; the
                // forgot-password button below leaves it on the stack.
                finish();
            }
        });

        mBtForgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Login_Activity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_login);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Fields are checked in order and only the first empty one gets an error. For example, when
     * both are empty only the username field is flagged and focused, and 0 is returned.
     */
    public int checkEdit() {
        int result = 0;
        mEtUsername.setError(null);
        mEtPassword.setError(null);

        String name_edit = mEtUsername.getText().toString();
        String password_edit = mEtPassword.getText().toString();

        if (name_edit.isEmpty()) {
            mEtUsername.setError(getString(R.string.name_login_empty));
            mEtUsername.requestFocus();
        } else if (password_edit.isEmpty()) {
            mEtPassword.setError(getString(R.string.password_empty));
            mEtPassword.requestFocus();
        } else {
            result = 1;
        }
        return result;
    }

    class LoginUser extends AsyncTask<String, String, String> {

        /**
         * The task copies the outer dialog at construction; goLoginActivityAgain and
         * goStartActivity read the outer field instead.
         */
        ProgressDialog progressDialog = Login_Activity.this.progressDialog;

        @Override
        protected String doInBackground(String... string) {
            String result = "";
            String email = string[0];
            String password = string[1];
            user_password = password;
            OkHttpClient client = new OkHttpClient();
            Log.e("send login server", email);
            RequestBody requestBody = new FormBody.Builder()
                    .add("email", email)
                    .add("password", password)
                    .build();

            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/login")
                    .post(requestBody)
                    .build();

            // On any exception, including a network failure, the result becomes text starting with
            // "Exception:" instead of a reply body.
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                Log.e("Login User", result);
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
                result = "Exception: " + e.getMessage();
            }
            return result;
        }


        @Override
        protected void onPostExecute(String s) {
            Log.e("login user", s);
            String accesstoken = "";
            String userid = "";
            String full_name = "";
            String email = "";
            String username = "";
            String url_image = "";
            String is_guide = "0"; // nếu nó là 1 thì là guide.
            if (Utility.isJSONValid(s)) {
                try {
                    JSONObject j = new JSONObject(s);
                    JSONObject root = new JSONObject(s);
                    JSONObject user_data = root;
                    // getString throws when status or msg is missing, which sends control to the
                    // catch block: the dialog closes and a generic "Login fail" toast is shown.
                    status = user_data.getString("status");
                    msg = user_data.getString("msg");
                    // Success needs status equal to the string "true" and msg exactly "Login
                    // success!"; a true status with any other message falls to the failure toast
                    // below.
                    if (user_data.has("status") && user_data.getString("status").equals("true")) {
                        // Analyse access_token and user info
                        if (msg.equals("Login success!")) {
                            JSONObject data = user_data.getJSONObject("data");
                            accesstoken = data.getString("token");
                            access_token = accesstoken;
                            // get user_id in here
                            userid = data.getString("user_id");
                            email = data.getString("email");
                            username = data.getString("username");
                            EMAIL = email;
                            USERNAME = username;
                            full_name = data.getString("full_name");
                            is_guide = data.getString("is_guide");
                            // These values are discarded, but each call throws when its key is
                            // missing (or when created_at/updated_at is not an object), so such a
                            // reply ends in the catch block.
                            data.getString("is_traveler");
                            url_image = data.getString("url_image");
                            data.getJSONObject("created_at");
                            data.getJSONObject("updated_at");

                            if (EMAIL != null) {
                                // The fixed id "1" matches the id that deleteUserLogin removes
                                // below.
                                Guide user_login = new Guide("1", userid, username, user_password, email, full_name, url_image, is_guide, accesstoken, "30/10/2017", "30/10/2017");
                                LifgooDB db = new LifgooDB(Login_Activity.this);
                                // With exactly one saved login, row "1" is deleted before the new
                                // row is added, so one row remains; with any other count the row
                                // is simply added.
                                int count_user = db.getCountUsersLogin();
                                if (count_user == 1) {
                                    db.deleteUserLogin("1");
                                    db.addUserLogin(user_login);
                                } else {
                                    db.addUserLogin(user_login);
                                }
                                goStartActivity(userid, full_name, email, url_image, is_guide);
                            } else {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(ctx, "Login fail: " + msg, Toast.LENGTH_LONG).show();
                            }

                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(ctx, "Login fail: " + msg, Toast.LENGTH_LONG).show();
                        }
                    } else {

                        // For a status other than "true", only the two known messages produce a
                        // toast; any other message is just logged.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.e("message login", msg);
                        if (msg.equals("Login failed!")) {
                            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
                        } else if (msg.equals("Please verify account first!")) {
                            Toast.makeText(ctx, "Login failed : Please verify account!", Toast.LENGTH_LONG).show();
                        }
                        mBtlogin.setVisibility(View.VISIBLE);
                        // goLoginActivityAgain checks the dialog again 500 ms later, on another
                        // thread.
                        goLoginActivityAgain();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    String error = "Exception: " + ex.getMessage();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(ctx, "Login fail", Toast.LENGTH_LONG).show();
                }
            } else {
                // This branch does not close the dialog directly; goLoginActivityAgain closes it
                // after 500 ms.
                Toast.makeText(ctx, "Login fail", Toast.LENGTH_LONG).show();
                mBtlogin.setVisibility(View.VISIBLE);
                goLoginActivityAgain();
            }
        }
    }

    /**
     * Sleeps 500 ms on a new thread, then closes the outer progressDialog if it is still showing;
     * if the thread is interrupted, the dialog stays open.
     */
    public void goLoginActivityAgain() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(500);

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Waits 5000 ms on a new thread, closes the dialog, then starts the home screen. The extras
     * use the keys user_id, access_token, full_name, email, url_image and is_guide, and
     * access_token is read from the field when the thread runs. finish() removes the login screen
     * from the back stack.
     */
    public void goStartActivity(final String id_user, final String full_name, final String email, final String url_image, final String is_guide) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(5000);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Intent intent = new Intent(Login_Activity.this, MainHomeUserActivity.class);
                    intent.putExtra("user_id", id_user);
                    intent.putExtra("access_token", access_token);
                    intent.putExtra("full_name", full_name);
                    intent.putExtra("email", email);
                    intent.putExtra("url_image", url_image);
                    intent.putExtra("is_guide", is_guide);
                    startActivity(intent);
                    finish();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sign_in, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's home/up item is handled here; it acts like Back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
