/*
 * Shows one user's profile details, loaded from the server by the user id passed in the fragment
 * arguments. onViewCreated binds every view field first and then starts GetDataGuideDetail. That
 * task shows a non-cancelable progress dialog, sends a GET to api/getUserInfo on a background
 * thread, and parses the JSON reply on the main thread in onPostExecute. The parsed reply fills
 * the text views and three list views, and each list is resized to fit all of its rows.
 * data_new_detail holds the latest task so that onDestroy can dismiss a dialog still showing.
 */
package com.nornetix.android.lifgoo.fragment.menumyprofile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.adapter.LocationAdapter;
import com.nornetix.android.lifgoo.adapter.profile.GuideServiceAdapter;
import com.nornetix.android.lifgoo.model.Location;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInformationFragment extends Fragment
{
    /**
     * Used as the prefix of the log tag when the raw server reply is logged.
     */
    public static String TAG = "UserInformationFragment";

    /**
     * These text views are null until onViewCreated binds them. After that, only
     * GetDataGuideDetail.onPostExecute writes to them, and it shows a server value of "null" as an
     * empty string.
     */
    public TextView mTvAbout_me;
    public TextView mTvHobby;
    public TextView mTvexperience;
    public TextView mTvDiploma;
    public TextView mTvId_card;
    public TextView mTvExpiration_date;
    public TextView mTvCardType;
    public TextView mTvPlace_of_issue;
    public TextView mTvCardLanguage;
    public TextView mTvUser_language;

    /**
     * Each of these lists gets a new GuideServiceAdapter on every successful load. Its height is
     * then fixed to the total of its rows, so it does not scroll on its own.
     */
    public ListView mLvListService;
    public ListView mLvListTransportation;

    /**
     * Replaced as a whole, not appended to, on each successful load, so it holds only the
     * locations from the latest reply.
     */
    public ArrayList<Location> location_list = new ArrayList<>();
    public LocationAdapter location_adapter;
    public ListView mLvListViewLocation_active;

    /**
     * Holds "" until onViewCreated reads the "user_id" argument. onRestart reuses the stored value
     * to reload.
     */
    public String user_id = "";

    /**
     * Always the most recently started load, so onDestroy dismisses the dialog of the newest task.
     */
    GetDataGuideDetail data_new_detail;

    public UserInformationFragment()
    {

    }

    /**
     * A null bundle leaves the fragment with no arguments. onViewCreated then calls getString on a
     * null getArguments(), so callers must pass a bundle that holds "user_id".
     */
    public static UserInformationFragment newInstance(Bundle bundle)
    {
        UserInformationFragment tabUserInformationFragment = new UserInformationFragment();
        if (bundle != null)
        {
            tabUserInformationFragment.setArguments(bundle);
        }
        return tabUserInformationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_information, container, false);
    }

    /**
     * Every view is bound before the task is executed, because onPostExecute writes straight into
     * these fields and would hit nulls if it ran first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mTvAbout_me = (TextView) view.findViewById(R.id.fragment_user_infor_tv_about_me_content);
        mTvHobby = (TextView) view.findViewById(R.id.fragment_user_infor_tv_hobby_me_content);
        mLvListViewLocation_active = (ListView) view.findViewById(R.id.fragment_user_infor_lvlocation_active_content);

        mTvexperience = (TextView) view.findViewById(R.id.fragment_user_infor_tv_my_experience_content);
        mTvDiploma = (TextView) view.findViewById(R.id.fragment_user_infor_tv_diploma_content);

        mTvId_card = (TextView) view.findViewById(R.id.fragment_user_infor_tv_id_card_content);
        mTvExpiration_date = (TextView) view.findViewById(R.id.fragment_user_infor_tv_expiration_date_content);
        mTvCardType = (TextView) view.findViewById(R.id.fragment_user_infor_tv_card_type_content);
        mTvCardLanguage = (TextView) view.findViewById(R.id.fragment_user_infor_tv_language_guide_content);
        mTvPlace_of_issue = (TextView) view.findViewById(R.id.fragment_user_infor_tv_place_of_issue_content);
        mTvUser_language = (TextView) view.findViewById(R.id.fragment_user_infor_tv_language_content);

        mLvListService = (ListView) view.findViewById(R.id.lv_list_service);
        mLvListTransportation = (ListView) view.findViewById(R.id.lv_list_transportation);

        // Precondition: the arguments must exist. A missing "user_id" key gives null here, and
        // that null is passed on to the query parameter.
        user_id = getArguments().getString("user_id");

        // The activity is passed because the task builds its ProgressDialog from that context in
        // its constructor.
        data_new_detail = new GetDataGuideDetail(getActivity());
        data_new_detail.execute(user_id);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A load still running would otherwise leave its dialog on the leaving activity's window.
        if (data_new_detail != null && data_new_detail.dialog.isShowing())
        {
            data_new_detail.dialog.dismiss();
        }
    }

    /**
     * Builds a modal notice with setCancelable(false), so the back key does not close it and only
     * the OK button does.
     */
    public void showUpdateInfo()
    {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set title
        alertDialogBuilder.setTitle("Notices");

        // set dialog message
        alertDialogBuilder
                .setMessage("You need to update your information")
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id)
                    {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    //this method adjusts the height of listview according to it child items
    public void justifyListViewHeightBasedOnChildren (ListView listView)
    {
        // Adds up the measured height of every row plus one divider between each pair of rows,
        // then writes the total into the layout params. Example: three rows measuring 40, 40 and
        // 50 px with a 2 px divider give 130 + 2 × 2 = 134 px. If no adapter is set yet, the
        // method returns and leaves the height unchanged.
        ListAdapter adapter = listView.getAdapter();

        if (adapter == null)
        {
            return;
        }
        ViewGroup vg = listView;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++)
        {
            // Passing null as the convertView makes the adapter build a fresh row for measuring.
            // measure(0, 0) uses UNSPECIFIED in both directions, so each row reports the height it
            // wants without any width limit.
            View listItem = adapter.getView(i, null, vg);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams par = listView.getLayoutParams();
        // Math.max stops an empty adapter from producing a negative divider count. With zero rows
        // the height becomes exactly 0.
        par.height = totalHeight + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
        listView.setLayoutParams(par);
        listView.requestLayout();
    }

//    va một method chuẩn hóa xâu, tách các chuỗi bằng nhiều khoảng trống và đặt toàn bộ trên cùng một dòng, xong xoá bỏ các khoảng trống phía trước và sau xâu.
    public String chuanHoa(String str)
    {
        // Example: "  tour   guide \n" becomes "tour guide", because any run of whitespace,
        // newlines included, turns into one space.
        String ketQua = str.trim().replaceAll("\\s+", " ");
        return ketQua;
    }

    //this method chuẩn hoá danh từ riêng
    public String chuanHoaDanhTuRieng(String str)
    {
        // Example: "  place  of issue " becomes "Place Of Issue". The input must contain at least
        // one non-space character. For all-blank text the split gives one empty word, and
        // charAt(0) throws StringIndexOutOfBoundsException.
        String[] temp = chuanHoa(str).split(" ");
        String s="";
        for(int i=0;i<temp.length;i++){
            // Only the first character of each word is upper-cased and the rest is kept as it is,
            // so "tOUR" becomes "TOUR".
            s +=String.valueOf(temp[i].charAt(0)).toUpperCase()+temp[i].substring(1);
            if(i < temp.length -1 ) s +=" ";
        }
        return s;
    }

    /**
     * Starts a fresh GetDataGuideDetail for the stored user_id and replaces data_new_detail with
     * it. That keeps onDestroy tracking the dialog of the new task.
     */
    protected void onRestart()
    {
        super.onResume();
        data_new_detail = new GetDataGuideDetail(getActivity());
        data_new_detail.execute(user_id);
    }

    //------------------------------------------------Class asynctask download image url.---------------------------------------------------------------------------
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The view that receives the decoded bitmap on the main thread.
         */
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            // Any failure, whether in opening the URL or in decoding, is caught and leaves mIcon11
            // null. The stream is read to the end by BitmapFactory.
            try {
                InputStream in = new java.net.URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result)
        {
            // A null result from a failed download clears whatever image the view showed before.
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * The AsyncTask parameter is the user id, and the result is the raw response text. The task
     * must be constructed and executed from the main thread so that its dialog and its
     * onPostExecute run on that thread.
     */
    class GetDataGuideDetail extends AsyncTask<String, String, String>
    {
        public Context context = null;

        /**
         * Created in the constructor and shown in onPreExecute. Every branch of onPostExecute
         * dismisses it if it is still showing, and onDestroy reads it through the outer class.
         */
        private ProgressDialog dialog;

        public GetDataGuideDetail(Activity ctx)
        {
            context = ctx;
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute()
        {
            // Non-cancelable, so the user cannot leave the spinner until onPostExecute or
            // onDestroy dismisses it.
            dialog.setMessage("Loading.....");
            dialog.setCancelable(false);
            dialog.show();
        }
        protected String doInBackground(String... params)
        {
            // Only the first parameter is used. This local shadows the fragment's user_id field.
            String user_id = params[0];
            String s = null;

            OkHttpClient client = new OkHttpClient();
            // the user id is added as an encoded query parameter
            HttpUrl url = HttpUrl.parse(Utility.getServerUrl() + "api/getUserInfo").newBuilder()
                    .addQueryParameter("user_id", user_id)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();

            try
            {
                // execute() is a synchronous call and blocks this background thread until the
                // whole response arrives.
                Response response = client.newCall(request).execute();
                s = response.body().string();
                Log.e(TAG+" get data guide detail",s);
                response.body().close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A network failure becomes readable text instead of null, and onPostExecute
                // passes that text to Utility.isJSONValid like any other reply.
                s = "Exception: "+ e.getMessage();
            }
            return s;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String result)
        {
            // Once the fragment has left, there is no activity to show the profile or a toast in.
            if (!isAdded())
            {
                // The dialog is dismissed even on this early return, because nothing later runs to
                // do it.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                return;
            }
            // Only text accepted by Utility.isJSONValid is parsed. Anything else goes to the final
            // else branch, which shows a toast and dismisses the dialog.
            if(Utility.isJSONValid(result))
            {
                try
                {
                    JSONObject root = new JSONObject(result);
                    JSONObject news_data = root;
                    // An "error" key only adds a toast and parsing goes on. If "status" or "msg"
                    // is then missing, getString throws JSONException, and the catch below shows a
                    // second failure toast.
                    if (news_data.has("error"))
                    {
                        Toast.makeText(getActivity(), "get data fail", Toast.LENGTH_LONG).show();
                    }
                    // Lấy dữ liệu từ chuỗi kết quả trả về
                    news_data.getString("status"); // status
                    // The "status" value on the previous line is read only so that a missing key
                    // throws. The branch below is chosen by msg alone.
                    String mshg = news_data.getString("msg"); // msg

                    // An exact, case-sensitive match. Any other msg, even one that differs only in
                    // letter case or spacing, takes the failure branch.
                    if(mshg.equals("Get data success!"))
                    {
                        // The dialog is dismissed before the views are filled, so an exception
                        // thrown later in this block still leaves it closed, as the catch also
                        // checks.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // Every key below must be present, or getString throws JSONException and
                        // the whole fill is abandoned. A JSON null value comes back as the text
                        // "null", which the display code later turns into an empty string.
                        JSONObject data = news_data.getJSONObject("data");
                        String user_id = data.getString("user_id");
                        String email = data.getString("email");
                        String username = data.getString("username");
                        String fullname = data.getString("full_name");
                        String gender = data.getString("gender");
                        String is_guide = data.getString("is_guide");
                        String is_traveler = data.getString("is_traveler");
                        String url_image = data.getString("url_image");
                        String birth_date = data.getString("birth_date");
                        String phone = data.getString("phone_number");
                        String address = data.getString("address");
                        String id_number = data.getString("idnumber");
                        String sologan = data.getString("slogan");
                        String hobby = data.getString("hobby");
                        String about_me = data.getString("about_me");
                        String rating_star = data.getString("rating_star");
                        String experience = data.getString("experience");
                        // The server value gets a dollar prefix. Example: 25 becomes "$25", and a
                        // JSON null becomes "$null".
                        String hourly_rate = "$"+data.getString("hourly_rate");
                        String diploma = data.getString("diploma");
                        //-------------------------------------------------------------------------------------
                        List<String> local_active = new ArrayList<String>();
                        // Each entry is expected in the form "first-second" and is split on '-'.
                        // The one-element branch gives the same single-entry lists as the loop
                        // would.
                        JSONArray local_active_json_array = data.getJSONArray("local_active");
                        Log.e("local_active", local_active_json_array.toString());
                        ArrayList<Location> list_location = new ArrayList<>();
                        if(local_active_json_array.length() == 1)
                        {
                            String local = local_active_json_array.getString(0);
                            local_active.add(local);
                            String[] separated = local.split("-");

                            // The part after the dash comes first in the Location constructor.
                            // Example: "X-Y" gives new Location("Y", "X"). An entry without a dash
                            // leaves separated with one element, so separated[1] throws
                            // ArrayIndexOutOfBoundsException, which the JSONException catch does
                            // not handle.
                            list_location.add(new Location(separated[1], separated[0] ));
                        }
                        else
                        {
                            for (int j = 0; j < local_active_json_array.length(); j++)
                            {
                                String local = local_active_json_array.getString(j);
                                Log.e("local", local);
                                local_active.add(local);
                                String[] separated = local.split("-");

                                list_location.add(new Location(separated[1], separated[0] ));
                            }
                        }

                        //-------------------------------------------------------------------------------------
                        ArrayList<String> language_array = new ArrayList<String>();
                        // Read the same way as local_active. Both branches give a list in array
                        // order, and an empty array gives an empty list.
                        JSONArray language_json_array = data.getJSONArray("language");
                        if (language_json_array.length() == 1)
                        {
                            String language = language_json_array.getString(0);
                            language_array.add(language);
                        }
                        else
                        {
                            for (int l = 0; l < language_json_array.length(); l++)
                            {
                                String language = language_json_array.getString(l);
                                language_array.add(language);
                            }
                        }
                        // Joins the raw entries with commas and no spaces. Example: ["A-B", "C-D"]
                        // becomes "A-B,C-D", and an empty list stays "".
                        String local_active_guide = "";
                        for (int k=0; k<local_active.size();k++)
                        {
                            if (k == 0 )
                            {
                                local_active_guide = local_active_guide + local_active.get(k).toString();
                            }
                            else
                            {
                                local_active_guide =  local_active_guide + ","+ local_active.get(k).toString();
                            }
                        }

                        String language_guide = "";
                        for (int t=0; t<language_array.size();t++)
                        {
                            if (t == 0 )
                            {
                                language_guide = language_guide + language_array.get(t).toString();
                            }
                            else
                            {
                                language_guide =  language_guide + ","+ language_array.get(t).toString();
                            }
                        }

                        // Shows a notice if any one of the four free-text fields is JSON null. The
                        // fields are still filled below with blanks in their place.
                        if(about_me.equals("null") || hobby.equals("null") || experience.equals("null") || diploma.equals("null"))
                        {
                            Toast.makeText(getActivity(), "You need to update your information", Toast.LENGTH_SHORT).show();
                        }

                        // "null" acts as the marker for "no certification". It matches what
                        // getString returns for JSON null, so both cases are blanked by the same
                        // checks further down.
                        String id_guide_card = "null";
                        String expiry_date= "null";
                        String place_of_issue= "null";
                        String card_type= "null";

                        // isNull is true both when the key is absent and when it holds JSON null.
                        // In either case the four markers above stay as they are.
                        if (!data.isNull("certification"))
                        {
                            JSONObject certification = data.getJSONObject("certification");

                            String card_id = certification.getString("id");
                            String user_type = certification.getString("user_type");
                            id_guide_card = certification.getString("idcard");
                            expiry_date = certification.getString("expiry_date");
                            place_of_issue = certification.getString("place_of_issue");
                            card_type = certification.getString("type");
                        }

                        ArrayList<String> language_guide_card_array = new ArrayList<String>();
                        // Parsed and joined like the language array. The joined text equals "null"
                        // only when the array has exactly one entry and that entry is JSON null.
                        JSONArray language_guide_card_json_array = data.getJSONArray("guide_card_language");
                        if (language_guide_card_json_array.length() == 1)
                        {
                            String language = language_guide_card_json_array.getString(0);
                            language_guide_card_array.add(language);
                        }
                        else
                        {
                            for (int l = 0; l < language_guide_card_json_array.length(); l++)
                            {
                                String language = language_guide_card_json_array.getString(l);
                                language_guide_card_array.add(language);
                            }
                        }
                        // chuyen array sang string
                        String language_guide_card = "";
                        // Example: ["English", "French"] becomes "English,French".
                        for (int t=0; t<language_guide_card_array.size();t++)
                        {
                            if (t == 0 )
                            {
                                language_guide_card = language_guide_card + language_guide_card_array.get(t).toString();
                            }
                            else
                            {
                                language_guide_card =  language_guide_card + ","+ language_guide_card_array.get(t).toString();
                            }
                        }

                        Log.e("list_language_guide_card",language_guide_card.toString());

                        ArrayList<String> guide_service_array = new ArrayList<String>();
                        // The service entries feed the adapter directly, one row per array entry
                        // and in array order.
                        JSONArray guide_service_json_array = data.getJSONArray("service");
                        if (guide_service_json_array.length() == 1)
                        {
                            String service = guide_service_json_array.getString(0);
                            guide_service_array.add(service);
                        }
                        else
                        {
                            for (int l = 0; l < guide_service_json_array.length(); l++)
                            {
                                String service = guide_service_json_array.getString(l);
                                guide_service_array.add(service);
                            }
                        }
                        // chuyen array sang string
                        String service_guide = "";
                        for (int t=0; t<guide_service_array.size();t++)
                        {
                            if (t == 0 )
                            {
                                service_guide = service_guide + guide_service_array.get(t).toString();
                            }
                            else
                            {
                                service_guide =  service_guide + ","+ guide_service_array.get(t).toString();
                            }
                        }

                        // The adapter has to be set before the resize call, because
                        // justifyListViewHeightBasedOnChildren reads it back through getAdapter
                        // and would return early on null.
                        GuideServiceAdapter service_adapter = new GuideServiceAdapter(getActivity(), guide_service_array);
                        mLvListService.setAdapter(service_adapter);
                        justifyListViewHeightBasedOnChildren(mLvListService);

                        ArrayList<String> guide_transportation_array = new ArrayList<String>();
                        // Transportation is parsed exactly like service and shown through the same
                        // adapter type in its own list.
                        JSONArray guide_transportation_json_array = data.getJSONArray("transportation");
                        if (guide_transportation_json_array.length() == 1)
                        {
                            String transportation = guide_transportation_json_array.getString(0);
                            guide_transportation_array.add(transportation);
                        }
                        else
                        {
                            for (int l = 0; l < guide_transportation_json_array.length(); l++)
                            {
                                String transportation = guide_transportation_json_array.getString(l);
                                guide_transportation_array.add(transportation);
                            }
                        }
                        // chuyen array sang string
                        String transportation_guide = "";
                        for (int t=0; t<guide_transportation_array.size();t++)
                        {
                            if (t == 0 )
                            {
                                transportation_guide = transportation_guide + guide_transportation_array.get(t).toString();
                            }
                            else
                            {
                                transportation_guide =  transportation_guide + "," + guide_transportation_array.get(t).toString();
                            }
                        }

                        // It gets the same resize as the service list, so both lists are set to
                        // their full height.
                        GuideServiceAdapter transportation_adapter = new GuideServiceAdapter(getActivity(), guide_transportation_array);
                        mLvListTransportation.setAdapter(transportation_adapter);
                        justifyListViewHeightBasedOnChildren(mLvListTransportation);

                        Guide guide = new Guide(user_id, email, fullname, username, username, url_image, gender, birth_date
                                , phone, address, id_number , sologan, hobby, about_me, hourly_rate, rating_star, local_active_guide
                                ,experience, language_guide, "30/09/2017", "30/09/2017");
                        // set data guide detail len screen
                        Log.e("about me", about_me);
                        Log.e("hobby",hobby);
                        // Each field from here on shows "" instead of the text "null". Any other
                        // value, empty text included, is shown unchanged.
                        if (about_me.equals("null"))
                        {
                            mTvAbout_me.setText("");
                        }
                        else
                        {
                            mTvAbout_me.setText(about_me);
                        }

                        if (hobby.equals("null"))
                        {
                            mTvHobby.setText("");
                        }
                        else
                        {
                            mTvHobby.setText(hobby);
                        }

                        // A new adapter is built on each load. This list is sized by
                        // Utility.setListViewHeightBasedOnItems, not by
                        // justifyListViewHeightBasedOnChildren.
                        location_list =  list_location;
                        location_adapter = new LocationAdapter(getActivity(), location_list);
                        mLvListViewLocation_active.setAdapter(location_adapter);
                        location_adapter.notifyDataSetChanged();
                        Utility.setListViewHeightBasedOnItems(mLvListViewLocation_active);

                        if (experience.equals("null"))
                        {
                            mTvexperience.setText("");
                        }
                        else
                        {
                            mTvexperience.setText(experience);
                        }

                        if (diploma.equals("null"))
                        {
                            mTvDiploma.setText("");
                        }
                        else
                        {
                            mTvDiploma.setText(diploma);
                        }

                        if (id_guide_card.equals("null"))
                        {
                            mTvId_card.setText("");
                        }
                        else
                        {
                            mTvId_card.setText(id_guide_card);
                        }

                        if (expiry_date.equals("null"))
                        {
                            mTvExpiration_date.setText("");
                        }
                        else
                        {
                            mTvExpiration_date.setText(expiry_date);
                        }

                        if (card_type.equals("null"))
                        {
                            mTvCardType.setText("");
                        }
                        else
                        {
                            // The card type is normalized for display. Example: "national  guide"
                            // becomes "National Guide".
                            mTvCardType.setText(chuanHoaDanhTuRieng(card_type));
                        }

                        if (place_of_issue.equals("null"))
                        {
                            mTvPlace_of_issue.setText("");
                        }
                        else
                        {
                            mTvPlace_of_issue.setText(place_of_issue);
                        }

                        // A certification card language is blanked only in the single JSON-null
                        // case described above. An empty array already gives "".
                        if (language_guide_card.equals("null"))
                        {
                            mTvCardLanguage.setText("");
                        }
                        else
                        {
                            mTvCardLanguage.setText(language_guide_card);
                        }

                        // There is no "null" check here. The user languages appear exactly as
                        // joined, and an empty array leaves the view empty.
                        mTvUser_language.setText(language_guide);
                    }
                    else
                    {
                        // The reply parsed, but msg was not the exact success text. The views keep
                        // whatever they showed before.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    // Any missing key or wrong type in the reply lands here. The variable s is
                    // built but not shown, and the user sees the general failure toast.
                    e.printStackTrace();
                    String s = "Exception: " + e.getMessage();
                    if (dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                    Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // Reached when the reply is not valid JSON, including the "Exception: …" text that
                // doInBackground returns after a network failure.
                Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        }
    }

}
