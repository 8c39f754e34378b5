/*
 * Checks the typed email on the screen, then posts it as an email form field to the
 * api/forgotPassword path of the server address and toasts the message the server returns. The
 * click handler shows a non-cancelable progress dialog and starts the ForgotPassword task. The
 * task does the HTTP call off the main thread, and its onPostExecute, back on the main thread,
 * dismisses that same dialog through the shared progressDialog field. When the call fails or the
 * answer is not a JSON object with a msg, the user gets the fixed text Send request fail.
 */
package com.nornetix.android.lifgoo.signin;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.util.Utility;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send a password reset to the account's email, and shows the server's answer.
 */
public class ForgotPasswordActivity extends AppCompatActivity {
    public EditText mEtEmail;
    public Button mBtSend;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        mEtEmail = findViewById(R.id.forgot_password_et_email);
        mBtSend = findViewById(R.id.forgot_password_bt_send);

        mBtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtEmail.setError(null);
                String email = mEtEmail.getText().toString();
                // The empty check comes first so an empty field gets its own message rather than
                // the format error.
                if (email.isEmpty()) {
                    mEtEmail.setError(getString(R.string.email_empty));
                    mEtEmail.requestFocus();
                } else if (!Utility.isValidEmail(ForgotPasswordActivity.this, email)) {
                    mEtEmail.setError(getString(R.string.email_error));
                    mEtEmail.requestFocus();
                } else {
                    progressDialog = new ProgressDialog(ForgotPasswordActivity.this);
                    progressDialog.setMessage("Loading.....");
                    // Not cancelable, so the user cannot dismiss it and send again until
                    // onPostExecute dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    new ForgotPassword().execute(email);
                }
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_forgot_password);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The up arrow acts like the back key; super is still called for every item.
        return super.onOptionsItemSelected(item);
    }

    class ForgotPassword extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... string) {
            String result;
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = new FormBody.Builder()
                    .add("email", string[0])
                    .build();
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/forgotPassword")
                    .post(requestBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // The body is read whatever the HTTP status, so a refusal with a JSON msg is shown
                // like a success; any exception, including a missing body, becomes text starting
                // with Exception:, which is not JSON and so ends as the fallback toast.
                result = response.body().string();
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
                result = "Exception: " + e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Stays as the message when the answer is not JSON, is a JSON array (the JSONObject
            // constructor throws on it), or has no msg.
            String msg = "Send request fail";
            if (Utility.isJSONValid(s)) {
                try {
                    msg = new JSONObject(s).getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(ForgotPasswordActivity.this, msg, Toast.LENGTH_LONG).show();
        }
    }
}
