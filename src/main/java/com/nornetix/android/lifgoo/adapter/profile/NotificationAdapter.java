/*
 * Backs a list of notifications: getView binds each Notification to a recycled row, picks the
 * traveler's or the guide's avatar and name from the item's guide flag, and stores each row's
 * checkbox state on the item so the state survives view recycling. Tapping a row reads the
 * logged-in user from the local database and opens the booking detail screen with that user's id,
 * guide flag and token plus the item's booking id and status. showDeleteNotifi asks for
 * confirmation, starts a background delete request, and removes the item from the shared list
 * straight away without waiting for the reply. Both inner AsyncTask classes POST to the server on
 * a worker thread, show a non-cancelable progress dialog from onPreExecute until onPostExecute,
 * and branch on the msg field of the JSON reply. The booking-detail task also turns hour ids into
 * clock labels through the two parallel time arrays.
 */
package com.nornetix.android.lifgoo.adapter.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.booking.BookingDetailActivity;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.model.Notification;
import com.nornetix.android.lifgoo.model.booking.BookingDates;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends BaseAdapter {
    Context context;
    int resource;
    private Context mContext;
    /**
     * The constructor stores the caller's list itself, so the caller and this adapter share one
     * list: getCount and getItem read it, and showDeleteNotifi removes entries from it.
     */
    public ArrayList<Notification> mlist_notice;
    public static String TAG = "NotificationAdapter";
    public  String booking_status;
    /**
     * Parallel to item_time_id: entry m of one array belongs with entry m of the other. The 25
     * entries cover hours 0 through 24, so id "9" maps to "09:00" and id "24" maps to "24:00".
     */
    public String[] item_time_from = {"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00",
            "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00",
            "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "24:00"};
    public String[] item_time_id = {"0", "1", "2", "3", "4", "5", "6", "7", "8",
            "9", "10", "11", "12", "13", "14", "15", "16",
            "17", "18", "19", "20", "21", "22", "23", "24"};
    /**
     * Created once in the constructor from the given context and reused to inflate every row.
     */
    LayoutInflater infater = null;

    /**
     * list_notice must not be null, because getCount calls size() on it as soon as the list view
     * asks for rows.
     */
    public NotificationAdapter(Context context, ArrayList<Notification> list_notice) {
        infater = LayoutInflater.from(context);
        mContext = context;
        mlist_notice = list_notice;

    }

    @Override
    public int getCount() {
        return mlist_notice.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist_notice.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A row is inflated only when the list has no recycled view to offer. The holder stores
        // the findViewById results in the view's tag, so later binds of a recycled row skip those
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = infater.inflate(R.layout.item_notification, null);

            holder.ivUser_Avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.tvUser_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.time);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.content_message);
            holder.cbCheckbox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.mllLayout_notification_item = (LinearLayout) convertView.findViewById(R.id.layout_notification_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns the entry at this position of the shared list, so the row always
        // reflects the list's current order.
        final Notification item = (Notification) getItem(position);

        if (item != null) {
            // With flag "1" the row shows the traveler's avatar and name; with "0" it shows the
            // guide's.
            if (item.getmIs_Guide().equals("1")) {
                Glide.with(mContext).load(item.getmTraveler_avatar()).asBitmap()
                        .placeholder(R.drawable.account)
                        .error(R.drawable.account)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .animate(R.anim.fade_in)
                        .into(new BitmapImageViewTarget(holder.ivUser_Avatar) {
                            // The loaded bitmap is wrapped in a circular drawable before it is
                            // set, so the avatar appears round. The account drawable is shown
                            // while loading and if loading fails.
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                holder.ivUser_Avatar.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                holder.tvUser_name.setText(item.getmTraveler_Full_Name());
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Only in this branch, an empty message is replaced by fixed text about a review.
                // The "0" branch shows the message exactly as stored.
                if (item.getmMessage().equals("")) {
                    builder.append("The customer reviewed about you after the trip ends");
                } else {
                    builder.append(item.getmMessage());
                }
                holder.tvMessage.setText(builder, TextView.BufferType.SPANNABLE);
            } else if (item.getmIs_Guide().equals("0")) {
                Glide.with(mContext).load(item.getmGuide_avatar()).asBitmap()
                        .placeholder(R.drawable.account)
                        .error(R.drawable.account)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .animate(R.anim.fade_in)
                        .into(new BitmapImageViewTarget(holder.ivUser_Avatar) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                holder.ivUser_Avatar.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                holder.tvUser_name.setText(item.getmGuide_Full_Name());
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(item.getmMessage());
                holder.tvMessage.setText(builder, TextView.BufferType.SPANNABLE);
            }
            // The listener is set again on every bind so that it captures this position's item,
            // not the item the recycled view showed before.
            holder.mllLayout_notification_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logged-in user is read from the database on every tap. The result must
                    // not be null, because its token, id and guide flag are read straight away.
                    LifgooDB db = new LifgooDB(mContext);
                    Guide user_guide = db.getUserInUserLogin();
                    String access_token = user_guide.getAccess_token();
                    String user_id = user_guide.getmGuide_Id();
                    String is_guide = user_guide.getmGuide_Is_guide();
                    String notice_id = item.getmNotification_Id();
                    Intent intent = new Intent(mContext, BookingDetailActivity.class);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("is_guide", is_guide);
                    intent.putExtra("access_token", access_token);
                    intent.putExtra("booking_id", item.getmBooking_Id());
                    intent.putExtra("status",item.getmBooking_status());
                    mContext.startActivity(intent);
                }
            });
            holder.tvTime.setText(item.getCreated_at());
            // The listener is attached before setChecked below. setChecked can fire the change
            // callback, and attaching first means this row's own item receives it, with the same
            // value that was just read, rather than the previous row's item.
            holder.cbCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        item.setmIs_check_select("1");
                        Log.e("notifi-change checkbox", Integer.toString(position) + "-1");
                    } else {
                        item.setmIs_check_select("0");
                        Log.e("notifi-change checkbox", Integer.toString(position) + "-0");
                    }
                }
            });
            // Any value other than "0" counts as checked, so "1" and any unexpected value both
            // tick the box.
            if (item.getmIs_check_select().equals("0")) {
                holder.cbCheckbox.setChecked(false);
            } else {
                holder.cbCheckbox.setChecked(true);
            }
        }
        return convertView;
    }

    /**
     * Holds the views found once per inflated row. It is stored in the row's tag so getView can
     * reuse them.
     */
    private class ViewHolder {
        ImageView ivUser_Avatar;
        CheckBox cbCheckbox;
        TextView tvId;
        TextView tvUser_name_content;
        TextView tvUser_name;
        TextView tvTotalPrice;
        TextView tvTotalBooking;
        Button btnStatus;
        TextView tvTime;
        TextView tvMessage;
        LinearLayout mllLayout_notification_item;
    }

    /**
     * position must still be the item's index in mlist_notice when Delete is tapped.
     * setCancelable(false) means the dialog closes only through its two buttons.
     */
    public void showDeleteNotifi(final String user_id, final String access_token,
                              final String notifi_id, final JSONObject send_delete_ntoify_js,
                              final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle("Notices");
        alertDialogBuilder.setMessage("Do you want delete this notification?")
                .setCancelable(false)
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getDeleteNotify delete_notification = new getDeleteNotify(mContext);
                        // The parameters go in the order that getDeleteNotify.doInBackground reads
                        // them: access token first, then the JSON body as a string.
                        delete_notification.execute(access_token, send_delete_ntoify_js.toString());
                        // The item is removed and the list redrawn as soon as the request starts.
                        // The server's reply does not affect the list.
                        mlist_notice.remove(position);
                        NotificationAdapter.this.notifyDataSetChanged();
                        dialog.cancel();
                    }
                })
                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Expects execute(accessToken, bookingId). It POSTs both as a URL-encoded form and parses the
     * booking details from the JSON reply.
     */
    class getUserBookingDetail extends AsyncTask<String, String, String> {
        public Context context;
        private ProgressDialog dialog;

        @SuppressWarnings("deprecation")
        public getUserBookingDetail(Activity ctx) {
            context = ctx;
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String access_token = params[0];
            String booking_id = params[1];
            String data = "";
            try {
                URL url = new URL(Utility.getServerUrl() + "api/getBookingDetail");
                // Each value is URL-encoded as UTF-8. String.valueOf turns a null argument into
                // the text "null" instead of throwing.
                String urlParams = "access_token=" + URLEncoder.encode(String.valueOf(access_token), "UTF-8")
                        + "&booking_id=" + URLEncoder.encode(String.valueOf(booking_id), "UTF-8");
                Log.e(TAG + " send getUserBookings", "booking_id=" + booking_id);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // The read timeout is 10 s and the connect timeout is 15 s; running past either
                // raises an IOException, which the catch below handles.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(urlParams.getBytes().length));
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                os.write(urlParams.getBytes("UTF-8"));
                os.flush();
                os.close();

                httpURLConnection.connect();

                InputStream is = httpURLConnection.getInputStream();
                int tmp;
                // The body is read one byte at a time. Each byte is appended as a char until read
                // returns -1 at the end of the stream.
                while ((tmp = is.read()) != -1) {
                    data += (char) tmp;
                }

                is.close();
                httpURLConnection.disconnect();

            } catch (MalformedURLException e) {
                e.printStackTrace();
                data = "Exception: " + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                data = "Exception: " + e.getMessage();
            }

            return data;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String s) {
            // Every branch below dismisses the dialog if it is still showing. Text that is not
            // valid JSON also shows a failure toast.
            Log.e(TAG + " get User Booking Detail", s);
            ArrayList<JSONObject> list_booking_js = new ArrayList<>();
            if (Utility.isJSONValid(s)) {
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONObject root = new JSONObject(s);
                    JSONObject user_data = root;
                    String msg = user_data.getString("msg");
                    // On this exact msg, the code reads the data object, including booking_dates,
                    // an object whose keys are dates and whose values are arrays of hour ids.
                    if (msg.equals("Get data success!")) {
                        if (dialog.isShowing()) dialog.dismiss();
                        JSONObject data = user_data.getJSONObject("data");
                        String id_booking = data.getString("booking_id");
                        String traveler_user_id = data.getString("traveler_user_id");
                        String traveler_full_name = data.getString("traveler_full_name");
                        String guide_user_id = data.getString("guide_user_id");
                        String guide_full_name = data.getString("guide_full_name");
                        JSONObject booking_dates_js = data.getJSONObject("booking_dates");
                        Log.e("date booking js ", booking_dates_js.toString());
                        Log.e("date booking js names ", booking_dates_js.names().toString());
                        JSONArray date_name_js_array = booking_dates_js.names();      //booking dates
                        ArrayList<BookingDates> list_booking_date_time = new ArrayList<>();
                        int count_date_booking = date_name_js_array.length();
                        int count_hour_booking = 0;
                        // The dates are walked from the last name to the first, so
                        // list_booking_date_time holds them in reverse of the order names()
                        // returned.
                        for (int i = date_name_js_array.length() - 1; i >= 0; i--) {
                            String date = date_name_js_array.getString(i);
                            JSONArray time_js_array = booking_dates_js.getJSONArray(date);   //hour ids of that date

                            // This is a running total across dates; for example, two dates with 2
                            // and 3 hour ids give 5.
                            count_hour_booking += time_js_array.length();
                            ArrayList<String> list_time_booking = new ArrayList<>();
                            for (int j = 0; j < time_js_array.length(); j++) {
                                String time = time_js_array.getString(j);
                                list_time_booking.add(time);
                                Log.e("time_add", time);
                            }
                            // map hour ids to their "HH:00" labels
                            ArrayList<String> time_booking = new ArrayList<>();
                            // Each hour id is looked up in item_time_id and replaced by the label
                            // at the same index. For example, ["9","10"] becomes
                            // ["09:00","10:00"], and an id outside "0".."24" adds nothing.
                            for (int n = 0; n < list_time_booking.size(); n++) {
                                for (int m = 0; m < item_time_id.length; m++) {
                                    if (list_time_booking.get(n).toString().equals(item_time_id[m])) {
                                        time_booking.add(item_time_from[m]);
                                        Log.e("item_time_id",item_time_id[m]);
                                    }
                                }
                            }
                            // The count passed in is the number of raw hour ids for the date (for
                            // example "2"), not the number of labels that matched.
                            BookingDates date_time_booking = new BookingDates(id_booking, date, Integer.toString(time_js_array.length()), time_booking, "01/01/2018");
                            list_booking_date_time.add(date_time_booking);
                            Log.e("date", date + "-" + Integer.toString(i));
                        }
                        Log.e("count_hour_booking", Integer.toString(count_hour_booking));
                        String number_of_people = data.getString("number_of_people");
                        String total_days = data.getString("total_days");
                        String total_hours = data.getString("total_hours");
                        String total_price = data.getString("total_price");
                        String country = data.getString("country");
                        String city = data.getString("city");
                        String pickup_place = data.getString("pickup_place");
                        String destination = data.getString("destination");
                    } else {
                        // Any msg other than the success text only dismisses the dialog here. The
                        // token check below still runs afterwards.
                        if (dialog.isShowing()) dialog.dismiss();
                    }

                    // This check sits outside the if/else, so on this msg the else branch has
                    // already dismissed the dialog, and this branch adds the toast.
                    if (msg.equals("Token invalid!")) {
                        Toast.makeText(context, "Token invalid!", Toast.LENGTH_LONG).show();
                        if (dialog.isShowing()) dialog.dismiss();
                    }

                } catch (JSONException e) {
                    // A reply that is missing an expected key or has a wrong type ends up here.
                    // Fields read before the failure are discarded.
                    e.printStackTrace();
                    String data = "Exception: " + e.getMessage();
                    if (dialog.isShowing()) dialog.dismiss();
                }
            } else {
                if (dialog.isShowing()) dialog.dismiss();
                Toast.makeText(context, "Get User Booking Fail", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Expects execute(accessToken, jsonBody). It POSTs the JSON with the token in a request
     * header, and its reply never changes the adapter's list.
     */
    class getDeleteNotify extends AsyncTask<String, String, String> {
        public Context context;
        private ProgressDialog dialog;

        @SuppressWarnings("deprecation")
        public getDeleteNotify(Context ctx) {
            context = ctx;
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String access_token = params[0];

            String JSonData = params[1];
            String data = "";
            try {
                URL url = new URL(Utility.getServerUrl() + "api/deleteNotify");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                // The token travels as an "access_token" header, not in the body, unlike the
                // form-encoded booking request.
                httpURLConnection.setRequestProperty("access_token", access_token);
                // Content-Length comes from getBytes() with no argument, while the body below is
                // written with getBytes("UTF-8").
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(JSonData.getBytes().length));
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                os.write(JSonData.getBytes("UTF-8"));
                os.flush();
                os.close();

                httpURLConnection.connect();

                // The reply is read byte by byte, as in the booking task. Failures become the
                // "Exception: " text handled in onPostExecute.
                InputStream is = httpURLConnection.getInputStream();
                int tmp;
                while ((tmp = is.read()) != -1) {
                    data += (char) tmp;
                }

                is.close();
                httpURLConnection.disconnect();

            } catch (MalformedURLException e) {
                e.printStackTrace();
                data = "Exception: " + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                data = "Exception: " + e.getMessage();
            }

            return data;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String s) {
            // All paths, whether success, failure, unknown msg, a JSON error or text that is not
            // JSON, end only by dismissing the progress dialog.
            Log.e(TAG + " get Message Delete Notification", s);
            if (Utility.isJSONValid(s)) {
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONObject root = new JSONObject(s);
                    JSONObject user_data = root;
                    String msg = user_data.getString("msg");
                    if (msg.equals("Delete success!")) {
                        if (dialog.isShowing()) dialog.dismiss();
                    } else {
                        if (dialog.isShowing()) dialog.dismiss();
                    }
                    if (msg.equals("Delete fail!")) {
                        if (dialog.isShowing()) dialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    String data = "Exception: " + e.getMessage();
                    if (dialog.isShowing()) dialog.dismiss();
                }
            } else {
                if (dialog.isShowing()) dialog.dismiss();
            }
        }
    }

}
