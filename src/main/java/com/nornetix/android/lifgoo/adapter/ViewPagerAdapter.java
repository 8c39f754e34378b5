/*
 * Pages through tour cards in a ViewPager, one page per NewTour in newtourItems. instantiateItem
 * inflates a card, loads its image with Picasso, fills the name and address, and makes a tap open
 * TourDetailActivity with the tour's fields as extras. destroyItem removes that same view, and
 * isViewFromObject matches the two by identity. The nested getPopularNews task fetches news from
 * the server, appends parsed tours to newtourItems and calls notifyDataSetChanged so the new pages
 * appear.
 */
package com.nornetix.android.lifgoo.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.home.TourDetailActivity;
import com.nornetix.android.lifgoo.model.newtour.NewTour;
import com.nornetix.android.lifgoo.util.Utility;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Fallback images, names and addresses, used only when an entry is null; each holds three
     * entries, so the fallback covers positions 0 to 2.
     */
    private Integer[] images = {R.drawable.getstart2, R.drawable.getstart2, R.drawable.getstart2
    };

    private String[]        name_tour    = {"Mui Ne", "Ly Son Island", "Hon Da Ba Islet"};
    private String[]        address_tour = {"Binh Thuan-Viet Nam", "Quang Ngai-Viet Nam",
            "Ca Mau-Viet Nam"};
    /**
     * The constructor replaces this empty list with the caller's list, so tours the task appends
     * land in the caller's list too.
     */
    public  ArrayList<NewTour> newtourItems = new ArrayList<NewTour>();
    LayoutInflater infater = null;


    //this is our constructor
    public ViewPagerAdapter(Context context, ArrayList<NewTour> newtourItems) {
        this.infater = LayoutInflater.from(context);
        this.context = context;
        this.newtourItems = newtourItems;
    }

    @Override
    public int getCount() {
        // One page per tour; an empty list gives no pages.
        return newtourItems.size();
    }

    public NewTour getItem(int position) {
        return newtourItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root; the view is attached to the pager further down.
        View view = layoutInflater.inflate(R.layout.custom_layout, null);


        ImageView     imageView        = (ImageView) view.findViewById(R.id.imageView);
        TextView      name_new_tour    = (TextView) view.findViewById(R.id.popular_new_tv_name_tour);
        TextView      address_new_tour = (TextView) view.findViewById(R.id.popular_new_tv_local_tour);
        RelativeLayout layout_popular  = (RelativeLayout) view.findViewById(R.id.layout_popular_view);


        final NewTour item = getItem(position);
        if (item != null) {
            // Both cache policies are off, so Picasso fetches the image again each time the page
            // is created and shows the gradient until it arrives.
            Picasso.with(context).load(item.getmNew_Tour_image())
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.drawable.bg_gradient)
                    .into(imageView);

            name_new_tour.setText(item.getmNew_Tour_name());
            address_new_tour.setText(item.getmNew_Tour_address());


            layout_popular.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes every field the detail screen shows under fixed keys, which the
                    // detail screen must read by the same names.
                    Intent intent = new Intent(context, TourDetailActivity.class);
                    intent.putExtra("new_tour_id", item.getmId());
                    intent.putExtra("new_tour_name", item.getmNew_Tour_name());
                    intent.putExtra("new_tour_address", item.getmNew_Tour_address());
                    intent.putExtra("new_tour_content", item.getmNew_Tour_content());
                    intent.putExtra("new_tour_image", item.getmNew_Tour_image());
                    intent.putExtra("create_by", item.getmUser_Created());
                    intent.putExtra("created_at", item.getCreated_at());
                    context.startActivity(intent);
                }
            });


        } else {
            // Reached only for a null entry; positions past 2 would overrun the three-entry
            // arrays.
            imageView.setImageResource(images[position]);
            name_new_tour.setText(name_tour[position]);
            address_new_tour.setText(address_tour[position]);

        }

        ViewPager vp = (ViewPager) container;
        // The page is attached here and returned as its own key for isViewFromObject and
        // destroyItem.
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        // Removes the view that instantiateItem returned for this position.
        vp.removeView(view);
    }


    // Background Async Task to load popular news by making HTTP Request
    class getPopularNews extends AsyncTask<String, String, String> {

        /** progress dialog shown while the data is loading. */
        private ProgressDialog dialog;
        /** context of the calling activity. */
        public Context context;

        /**
         * The progress dialog is created from the given Activity here, before onPreExecute shows
         * it.
         */
        public getPopularNews(Activity ctx) {
            this.context = ctx;
            dialog = new ProgressDialog(context);
        }

        /**
         * The dialog cannot be cancelled by the user. onPostExecute closes it on every path.
         */
        protected void onPreExecute() {
            // Showing progress dialog before sending http request
            this.dialog.setMessage("Loading.....");
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is used, as the news_id query value appended to the server
            // URL.
            String news_id = params[0];
            String result;
            try {
                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url(Utility.getServerUrl() + "api/getPopularNews?news_id=" + news_id)
                        .get()
                        .build();
                Response response = client.newCall(request).execute();
                // Reads the whole response body as text; a body that is not JSON is caught by the
                // validity check in onPostExecute.
                result = response.body().string();
                Log.e("get data all news tour", result);
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure this returns an "Exception: ..." text instead of JSON. onPostExecute
                // then fails the validity check and shows the failure toast.
                result = "Exception: " + e.getMessage();
            }
            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            // Text that is not valid JSON, including the "Exception: ..." fallback, goes straight
            // to the else branch.
            if (Utility.isJSONValid(s)) {
                try {
                    JSONObject root = new JSONObject(s);
                    JSONObject news_data = root;
                    // An "error" key only raises a toast and parsing continues; a missing "status"
                    // or "msg" then throws into the catch below.
                    if (news_data.has("error")) {

                        Toast.makeText(context, "get data fail",
                                Toast.LENGTH_LONG).show();
                    }

                    // The value is unused; reading it only requires the key, and a missing status
                    // throws JSONException.
                    news_data.getString("status");

                    String msg = news_data.getString("msg");

                    // Success is decided by an exact match on this message text; any other wording
                    // takes the failure branch.
                    if (msg.equals("Get data success!")) {

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        JSONArray data = news_data.getJSONArray("data");

                        NewTour newsTour;
                        // Walks the array from last to first, so [A, B, C] is appended as C, B, A
                        // after any tours already in the list.
                        for (int i = data.length() - 1; i >= 0; i--) {
                            JSONObject o = data.getJSONObject(i);

                            String news_id = o.getString("id");
                            String news_name = o.getString("news_name");
                            String news_address = o.getString("news_address");
                            String news_image = o.getString("news_image");
                            // Every tour gets this same fixed description instead of text from the
                            // response.
                            String news_content = " One of the most remote provinces in the country is Ha Giang.\n" +
                                    "        Close to the border with China, Ha Giang Province is known for its green forests and granite mountains.\n" +
                                    "        It is an incredible destination to explore ethnic diversity and to participate in outdoor activities like camping or hiking.\n" +
                                    "        As such a scenic province, Ha Giang to home to hundreds of spectacular vantage points.\n" +
                                    "        However, few can compare to Ma Pi Leng Pass.\n" +
                                    "        Outdoor markets are a regular occurrence in Ha Giang, with residents traveling to attend these weekly or monthly events.\n" +
                                    "        One of the most thrilling is the Dong Van Market, which is held on Sundays.";

                            String created_at = o.getString("created_at");
                            String updated_at = o.getString("updated_at");
                            // adding the tour to the list
                            newsTour = new NewTour(news_id, news_name, news_address, news_image,
                                    news_content,"create_by", created_at, updated_at);
                            // The tour built above has the literal "create_by" as its creator, and
                            // adding it to the shared list is what gives the pager a new page.
                            newtourItems.add(newsTour);

                        }
                        // Tells the pager that the count changed, so it builds pages for the new
                        // tours.
                        notifyDataSetChanged();


                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(context, "Data of news retrieval failed!",
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    s = "Exception: " + e.getMessage();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context, "Data of news retrieval failed!",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(context, "Data of news retrieval failed!",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }
}
