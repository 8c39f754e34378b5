/*
 * Contact form screen. onViewCreated binds four text fields and a send button whose click runs
 * checkContact; when that returns 1, it shows a confirmation toast and clears all four fields.
 * checkContact copies the field texts into the public string fields and validates them in a fixed
 * order. It stops at the first problem, showing an error on that field and moving focus to it. The
 * options menu's home action goes to the activity's back handling.
 */
package com.nornetix.android.lifgoo.fragment.menunavigation;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.util.Utility;

public class ContactFragment extends Fragment{

    // declare View
    public EditText mEtFullName, mEtPhoneNumber, mEtEmail, mEtMessage;
    public Button mBtSend;

    // variable
    public String fullname, username, email, message, phone_number;

    // contains warning user when input error
    private TextInputLayout til;

    public ContactFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initiation of variable View
        mEtFullName = (EditText) view.findViewById(R.id.contact_full_name);
        mEtPhoneNumber = (EditText) view.findViewById(R.id.contact_phone_number);
        mEtEmail = (EditText) view.findViewById(R.id.contact_email);
        mEtMessage = (EditText) view.findViewById(R.id.contact_message);

        mBtSend = (Button) view.findViewById(R.id.contact_btnSendcontact);
        // The listener acts only on a result of 1, so a failed check leaves the user's text and
        // the error marker in place.
        mBtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check contact form
                if (checkContact() == 1) {

                    Toast.makeText(getActivity(), "Send message successfull", Toast.LENGTH_SHORT).show();

                    // clear edittext
                    mEtFullName.setText("");
                    mEtPhoneNumber.setText("");
                    mEtEmail.setText("");
                    mEtMessage.setText("");
                }
            }
        });
    }


    /*
    *
    *                   Check contact form
    *
    *            Check contact form before send to server
    *
    * */
    public int checkContact() {

        // The result is 0 unless every check passes, then 1. Errors are cleared first so that only
        // the field failing this pass shows a message.
        int result = 0;

        // reset errors
        mEtFullName.setError(null);
        mEtEmail.setError(null);
        mEtPhoneNumber.setError(null);
        mEtMessage.setError(null);

        // store value contact form in the text from contact form
        fullname = mEtFullName.getText().toString();
        phone_number = mEtPhoneNumber.getText().toString();
        email = mEtEmail.getText().toString();
        message = mEtMessage.getText().toString();

        // store error and cancel when have one error
        if(fullname.isEmpty()){
            mEtFullName.setError(getString(R.string.contact_full_name_empty));
            mEtFullName.requestFocus();
        } else if (mEtFullName.getText().toString().trim().length() > 100) {
            mEtFullName.setError(getString(R.string.contact_full_name_error));
            mEtFullName.requestFocus();
        } else if(phone_number.isEmpty()){
            mEtPhoneNumber.setError(getString(R.string.contact_phone_number_empty));
            mEtPhoneNumber.requestFocus();
        } else if(email.isEmpty()){
            mEtEmail.setError(getString(R.string.email_empty));
            mEtEmail.requestFocus();
        } else if (mEtEmail.getText().toString().trim().length() > 100) {
            mEtEmail.setError(getString(R.string.email_empty));
            mEtEmail.requestFocus();
        } else if(!Utility.isValidEmail(getActivity(), email)){
            mEtEmail.setError(getString(R.string.email_error));
            mEtEmail.requestFocus();
        } else if(message.isEmpty()){
            mEtMessage.setError(getString(R.string.contact_message_empty));
            mEtMessage.requestFocus();
        } else {
            // Reached only when no branch above set an error.
            result = 1;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is forwarded to the activity's back handling; other items fall through
                // unchanged.
                getActivity().onBackPressed();
                break;
            default: break;
        }

        // super's result is returned even after home has been handled.
        return super.onOptionsItemSelected(item);
    }

}
