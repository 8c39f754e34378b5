/*
 * Registers a new account. The register button reads the five text fields and the chosen radio
 * button into fields, checkRegister validates them, and RegisterToServer then posts a URL-encoded
 * form to the server's api/register endpoint with HttpURLConnection while a progress dialog is
 * shown. onPostExecute parses the JSON reply. A status of "true" opens a success dialog that leads
 * to Login_Activity. Any other non-empty status shows the server's msg as a toast. An empty
 * status, a JSON error or a non-JSON reply shows the failure dialog. Every path closes the
 * progress dialog before showing anything else.
 */
package com.nornetix.android.lifgoo.signin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Register_Activity extends AppCompatActivity {
    public EditText mEtUsername, mEtPassword, mEtFullname, mEtEmail, mEtConfirmPassword;
    public Button mBtregister,mBtlinklogin;
    public RadioButton mRbTraveler,mRbGuide;
    public String data, result, status, msg, UserName, Password, ConfirmPassword, access_token, FullName, expires_in, refresh_token, ID, NAME, EMAIL, PASSWORD, FIRST_NAME, LAST_NAME, token_type, Created_at, updated_at,Email;
    public String created_at;
    public String version;
    public String Uid;
    public String Is_Guide = "1";
    /**
     * Sent as the sixth execute argument. It stays "0" until a radio button is checked, and it is
     * only overwritten, so an earlier choice carries over to later clicks.
     */
    public String Type = "0";
    public EditText fullname,username,password,email,conpassword;
    Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        fullname=(EditText)findViewById(R.id.register_full_name);
        username=(EditText)findViewById(R.id.register_user_name);
        password=(EditText)findViewById(R.id.register_password);
        email=(EditText)findViewById(R.id.register_email);
        conpassword=(EditText)findViewById(R.id.register_confirmpassword);
        mRbGuide=findViewById(R.id.register_rb_guide);
        mRbTraveler=findViewById(R.id.register_rb_traveler);
        mBtregister=(Button)findViewById(R.id.btnRegister);
        mBtlinklogin= findViewById(R.id.btnLinkToLoginScreen);

        mBtlinklogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Register_Activity.this, Login_Activity.class);
                startActivity(intent);
                finish();
                }
            });

        mBtregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullName = fullname.getText().toString();
                UserName = username.getText().toString();
                Password = password.getText().toString();
                ConfirmPassword = conpassword.getText().toString();
                Email = email.getText().toString();
                // Guide is tested first, so if both buttons report checked the type sent is
                // "guide".
                if (mRbGuide.isChecked()) {
                    Type = "guide";
                } else if (mRbTraveler.isChecked()) {
                    Type = "user";
                }

                // checkRegister reads the fields again itself, so the values validated are the
                // ones just read above.
                if (checkRegister() == 1) {
                    RegisterToServer b = new RegisterToServer(Register_Activity.this);
                    // The order must match doInBackground, which reads indexes 0 to 5 as full
                    // name, email, user name, password, confirmation and type.
                    b.execute(FullName, Email, UserName, Password, ConfirmPassword, Type);
                }
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_register);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The checks run in order and stop at the first failure, which sets that field's error and
     * focus. Emptiness is tested on the raw text, but length limits use trimmed text: names and
     * email may have at most 100 characters, and the password needs at least 6. For example,
     * "abc12" fails with password_error, and "   " passes the empty check for the full name. The
     * confirmation must equal the password exactly, untrimmed.
     */
    public int checkRegister() {

        int result_edit = 0;
        fullname.setError(null);
        username.setError(null);
        email.setError(null);
        password.setError(null);
        conpassword.setError(null);

        FullName = fullname.getText().toString();
        UserName = username.getText().toString();
        Password = password.getText().toString();
        ConfirmPassword = conpassword.getText().toString();
        Email = email.getText().toString();

        if (FullName.isEmpty()) {
            fullname.setError(getString(R.string.full_name_empty));
            fullname.requestFocus();
        } else if (fullname.getText().toString().trim().length() > 100) {
            fullname.setError(getString(R.string.full_name_too_long));
            fullname.requestFocus();
        } else if (UserName.isEmpty()) {
            username.setError(getString(R.string.user_name_empty));
            username.requestFocus();
        } else if (username.getText().toString().trim().length() > 100) {
            username.setError(getString(R.string.user_name_too_long));
            username.requestFocus();
        } else if (Email.isEmpty()) {
            email.setError(getString(R.string.email_empty));
            email.requestFocus();
        } else if (email.getText().toString().trim().length() > 100) {
            email.setError(getString(R.string.email_empty));
            email.requestFocus();
        } else if (!Utility.isValidEmail(this, Email)) {
            email.setError(getString(R.string.email_error));
            email.requestFocus();
        } else if (Password.isEmpty()) {
            password.setError(getString(R.string.password_empty));
            password.requestFocus();
        } else if (Password.toString().trim().length() < 6) {
            password.setError(getString(R.string.password_error));
            password.requestFocus();
        } else if (ConfirmPassword.isEmpty()) {
            conpassword.setError(getString(R.string.conpassword_empty));
            conpassword.requestFocus();
        } else if (!ConfirmPassword.equals(Password)) {
            conpassword.setError(getString(R.string.conpassword_error));
            conpassword.requestFocus();
        } else {
            result_edit = 1;
        }
        return result_edit;
    }

    /**
     * Not cancellable: the user must press OK, which opens the login screen and finishes this one.
     */
    public void showthongbaothanhcong() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder
                .setMessage("Register success, you must check your's email to login app")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Register_Activity.this, Login_Activity.class);
                        startActivity(intent);
                        finish();
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Only closes the dialog, so the form keeps what the user typed and can be submitted again.
     */
    public void showthongbaothatbai() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder
                .setMessage("Register fail")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign_in, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    class RegisterToServer extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        public Context context;

        public RegisterToServer(Activity ctx) {
            context = ctx;
            // The dialog is tied to the activity passed in, which is why the caller passes
            // Register_Activity.this.
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... string) {
            String data = "";

            String full_name = string[0];
            String email = string[1];
            String user_name = string[2];
            String password = string[3];
            String confirmpassword = string[4];
            String type = string[5];

            try {
                URL url = new URL(Utility.getServerUrl() + "api/register");

                // Each value is URL-encoded as UTF-8, so characters such as & or = in user input
                // do not break the form fields.
                String urlparams = "username=" + URLEncoder.encode(user_name, "UTF-8")
                        + "&email=" + URLEncoder.encode(email, "UTF-8")
                        + "&full_name=" + URLEncoder.encode(full_name, "UTF-8")
                        + "&password=" + URLEncoder.encode(password, "UTF-8")
                        + "&confirmpassword=" + URLEncoder.encode(confirmpassword, "UTF-8")
                        + "&type=" + URLEncoder.encode(type, "UTF-8");

                // create the HttpURLConnection
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // When a timeout expires, an IOException subclass is raised, which the catch below
                // turns into "Exception:" text.
                httpURLConnection.setReadTimeout(10000);    //milliseconds
                httpURLConnection.setConnectTimeout(15000); //milliseconds
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // URLEncoder output is ASCII, so the byte count equals the character count and
                // matches the bytes written below.
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(urlparams.getBytes().length));
                httpURLConnection.setUseCaches(false);
                //Enable the data output.
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                //Create the data output stream
                OutputStream os = httpURLConnection.getOutputStream();

                //write away!!!
                os.write(urlparams.getBytes());
                os.flush();
                os.close();

                // read data from server
                InputStreamReader is = new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8");
                int tmp;
                while ((tmp = is.read()) != -1) {
                    data += (char) tmp;
                }

                is.close();
                httpURLConnection.disconnect();
                return data;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                data = "Exception: " + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                data = "Exception: " + e.getMessage();
            }
            // Reached only after an exception; the "Exception:" text goes to onPostExecute, which
            // treats anything that is not valid JSON as a failure.
            return data;
        }

        @Override
        protected void onPostExecute(String mdata) {
            if (Utility.isJSONValid(mdata)) {
                try {
                    JSONObject root = new JSONObject(mdata);
                    JSONObject user_data = root;
                    // getString throws when status is absent, which leads to the catch and the
                    // failure dialog; an empty status also shows the failure dialog.
                    if (!user_data.getString("status").isEmpty()) {
                        status = user_data.getString("status");
                        msg = user_data.getString("msg");

                        // Only the exact string "true" counts as success; any other status, such
                        // as "false", shows the server's msg as a toast and leaves the form open.
                        if (status.equals("true")) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Register_Activity.this.showthongbaothanhcong();
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Register_Activity.this.showthongbaothatbai();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String error = "Exception: " + e.getMessage();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Register_Activity.this.showthongbaothatbai();
                }
            }else{
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Register_Activity.this.showthongbaothatbai();
            }
        }
    }

}
