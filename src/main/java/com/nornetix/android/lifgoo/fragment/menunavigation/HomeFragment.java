/*
 * Drives the app's home screen: it inflates the page, wires its buttons, and fills three areas
 * from the server: the guide, tour and traveler counters, up to five news slots, and a horizontal
 * strip of best guides. After the view exists, onViewCreated checks connectivity and either shows
 * a blocking dialog or starts three AsyncTasks that fetch JSON in the background and bind the
 * results on the main thread. The tasks share state through fields: newTourItems and
 * bestguideItems hold parsed items, and the three counter strings hold the last counts. Each
 * task's onPostExecute first checks isAdded(), so a result that arrives after the fragment is
 * detached is dropped. A local database lookup decides whether the find-guide button is shown.
 */
package com.nornetix.android.lifgoo.fragment.menunavigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.Spalsh;
import com.nornetix.android.lifgoo.adapter.HorizontalListView;
import com.nornetix.android.lifgoo.adapter.home.BestGuideAdapter;
import com.nornetix.android.lifgoo.adapter.home.RecycerViewBestGuideAdapter;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.home.New_Tour_Activity;
import com.nornetix.android.lifgoo.home.TourDetailActivity;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.model.newtour.NewTour;
import com.nornetix.android.lifgoo.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All views are looked up in onViewCreated, not onCreateView, so every field that holds a view
 * stays null until that callback has run; the background tasks and click handlers depend on that
 * order.
 */
public class HomeFragment extends Fragment implements OnClickListener {

    /**
     * Filled only by GetDatacountDetails.onPostExecute, which copies New_tour_value, Guide_value
     * and Travelers_value into them.
     */
    public TextView mTvGuide_value, mTvNew_tour_value, mTvTravelers_value;
    /**
     * Images, names and addresses with the same number form one news slot; GetDataNewsTour binds
     * each slot and puts a click listener on its image only, so the name and address text do not
     * open the detail screen.
     */
    public ImageView mIvNews_tour_image_1,mIvNews_tour_image_2,mIvNews_tour_image_3,mIvNews_tour_image_4,mIvNews_tour_image_5;
    public TextView mTvNews_tour_name_1,mTvNews_tour_name_2,mTvNews_tour_name_3,mTvNews_tour_name_4,mTvNews_tour_name_5;
    public TextView mTvNews_tour_address_1,mTvNews_tour_address_2,mTvNews_tour_address_3,mTvNews_tour_address_4,mTvNews_tour_address_5;
    public Button mBtViewMoreGuide, mBtFindGuide, mBtViewMoreNewTour;
    public HorizontalListView listview;
    public BestGuideAdapter best_guide_adapter = null;
    private static final String TAG = "HomeFragment";
    private static final int NOTIFICATION_ID = 101;
    /**
     * Last counts from the countDetails response, kept as the server's strings; they stay null
     * until a response with the expected message arrives, and the counters are set from them after
     * every completed request, so a failed refresh keeps the previous numbers on screen.
     */
    public String Guide_value, Travelers_value, New_tour_value;
    /**
     * Read by MyTimerTask, which needs it assigned before the timer fires.
     */
    public ViewPager viewPager;
    private static int RESULT_ADD_GROUP = 1;
    private static int RESULT_DELETE_GROUP = 0;
    public ListView mLvListViewGroup;

    /**
     * mRecyclerView, mAdapter and mLayoutManager are replaced, not updated, by each best-guide
     * task: the task looks the list up again, builds a new adapter and a new horizontal layout
     * manager, and sets both.
     */
    public RecyclerView mRecyclerView;
    private RecycerViewBestGuideAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView recyclerview_list_best_guide;


    /**
     * The fetch tasks that run clear their list before they refill it.
     */
    ArrayList<Guide> guideItems = new ArrayList<Guide>();
    /**
     * Shared by GetDataBestGuide and GetBestGuide; the same list object is handed to each new
     * RecycerViewBestGuideAdapter they create.
     */
    ArrayList<Guide> bestguideItems = new ArrayList<Guide>();
    /**
     * Read by the news slot click listeners when a tap happens, not when the listener is created.
     */
    ArrayList<NewTour> newTourItems = new ArrayList<NewTour>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself; attaching here would add it a second time.
        View view = inflater.inflate(R.layout.fragment_home_page, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // At this point getView() returns the same view that onCreateView built and that arrives
        // as the view parameter, so the lookups below can use either.
        super.onViewCreated(view, savedInstanceState);

        mTvGuide_value =(TextView) getView().findViewById(R.id.fragment_home_page_tv_value_guide);
        mTvNew_tour_value =(TextView) getView().findViewById(R.id.fragment_home_page_tv_value_new_tour);
        mTvTravelers_value =(TextView) getView().findViewById(R.id.fragment_home_page_tv_value_travelers);

        mIvNews_tour_image_1 = (ImageView) getView().findViewById(R.id.news_image_1);
        mIvNews_tour_image_2 = (ImageView) getView().findViewById(R.id.news_image_2);
        mIvNews_tour_image_3 = (ImageView) getView().findViewById(R.id.news_image_3);
        mIvNews_tour_image_4 = (ImageView) getView().findViewById(R.id.news_image_4);
        mIvNews_tour_image_5 = (ImageView) getView().findViewById(R.id.news_image_5);
        mTvNews_tour_name_1 = (TextView) getView().findViewById(R.id.news_name_1);
        mTvNews_tour_name_2 = (TextView) getView().findViewById(R.id.news_name_2);
        mTvNews_tour_name_3 = (TextView) getView().findViewById(R.id.news_name_3);
        mTvNews_tour_name_4 = (TextView) getView().findViewById(R.id.news_name_4);
        mTvNews_tour_name_5 = (TextView) getView().findViewById(R.id.news_name_5);

        mTvNews_tour_address_1 = (TextView) getView().findViewById(R.id.news_address_1);
        mTvNews_tour_address_2 = (TextView) getView().findViewById(R.id.news_address_2);
        mTvNews_tour_address_3 = (TextView) getView().findViewById(R.id.news_address_3);
        mTvNews_tour_address_4 = (TextView) getView().findViewById(R.id.news_address_4);
        mTvNews_tour_address_5 = (TextView) getView().findViewById(R.id.news_address_5);

        // Both buttons get their own anonymous listeners here, and those listeners are what run
        // when the buttons are tapped.
        mBtFindGuide = (Button) getView().findViewById(
                R.id.fragment_home_page_btn_find_guide);
        mBtViewMoreNewTour = (Button) getView().findViewById(
                R.id.btn_view_more_tour);

        mBtFindGuide.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps the content frame to a new FindGuideFragment unless one is already present
                // or in the back stack; see startFragment.
                startFragment(new FindGuideFragment());
            }
        });

        mBtViewMoreNewTour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full tour list as a separate activity on top of the current one.
                Intent i = new Intent(getActivity(), New_Tour_Activity.class);
                startActivity(i);
            }
        });

        // Without a network the fetch tasks are not started at all, so the counters, news slots
        // and guide strip keep what the layout defines.
        if (!haveNetworkConnection()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Not cancelable, so back presses and outside taps do not dismiss it; the user has to
            // pick Exit or Restart.
            builder.setCancelable(false);
            builder.setTitle("Notices");
            builder.setMessage("Internet not available, Cross check your internet connectivity and try again");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setInverseBackgroundForced(true);
            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // System.exit ends the whole process at once, not only the hosting activity,
                    // so no further lifecycle callbacks of this fragment run.
                    System.exit(0);
                }
            });
            builder.setNegativeButton("Restart", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Restart starts the splash activity and finishes the hosting activity, so
                    // pressing back from the splash does not return to this screen.
                    Intent intent = new Intent(getActivity(), Spalsh.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            final AlertDialog alert = builder.create();
            alert.show();
        } else {


        // Each task receives the same two strings as its email and password parameters.
        // AsyncTask.execute runs tasks one at a time on a shared background thread in call order,
        // so best guides, counts and news are fetched in that order. Every onPostExecute is
        // delivered on the main thread after this method returns, so the empty adapter set up
        // below is always in place before any result arrives.
        GetDataBestGuide bestguidedata = new GetDataBestGuide();
            bestguidedata.execute("demo_guide", "PASSWORD_PLACEHOLDER");
            GetDatacountDetails getValueData = new GetDatacountDetails();
            getValueData.execute("demo_guide","PASSWORD_PLACEHOLDER");

            GetDataNewsTour getNewTourData = new GetDataNewsTour();
            getNewTourData.execute("demo_guide", "PASSWORD_PLACEHOLDER");

        }

        LifgooDB db=new LifgooDB(getActivity());
        Guide user_guide=db.getUserInUserLogin();
        // The find-guide button is visible when no user row comes back from the local database or
        // when that user's guide flag is the string "0"; any other flag value hides it with
        // INVISIBLE, which keeps its space in the layout.
        if (user_guide==null)
        {
            mBtFindGuide.setVisibility(View.VISIBLE);
        }else if (user_guide.getmGuide_Is_guide().equals("0"))
        {
            mBtFindGuide.setVisibility(View.VISIBLE);
        }else
        {
            mBtFindGuide.setVisibility(View.INVISIBLE);
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.hrlist_recycler_view);
        // setHasFixedSize(true) tells RecyclerView that changes to the adapter's items do not
        // change the list's own size, so it can skip a full layout pass on item changes.
        mRecyclerView.setHasFixedSize(true);
        // This empty adapter gives the list an adapter and a layout manager before any data
        // exists; the best-guide tasks later replace both rather than adding to this list.
        ArrayList<Guide> BestGuideData = new ArrayList<>();
         mAdapter = new RecycerViewBestGuideAdapter(getActivity(),BestGuideData);
         mRecyclerView.setAdapter(mAdapter);
         mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // HORIZONTAL
        mRecyclerView.setLayoutManager(mLayoutManager);

    }

    @Override
    public void onClick(View v) {
        // Shows a short toast naming the button for the two button ids and ignores every other id.
        int id = v.getId();
        switch (id) {
            case R.id.fragment_home_page_btn_find_guide:
                Toast.makeText(getActivity(), "Find guide", Toast.LENGTH_SHORT)
                        .show();
                break;
            case R.id.btn_view_more_tour:
                Toast.makeText(getActivity(), "View more tour", Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Du lieu mau cho danh sach best guide
     */
    public static List<Guide> getBestGuideData() {
        // Returns a fresh list of four fixed sample guides built with the nine-argument Guide
        // constructor; each call builds a new list, so a caller may change it without affecting
        // later calls.
        List<Guide> bestGuideData = new ArrayList<Guide>();

        bestGuideData
                .add(new Guide(
                        "1",
                        "TRẦN MINH KHOA",
                        "Khoa",
                        "Trần",
                        "khoatran@mail.example",
                        "Hà Nội-Viêt Nam",
                        "$15/h",
                        "3",
                        "EngLish,VietNamese"));
        bestGuideData
                .add(new Guide(
                        "2",
                        "TRẦN QUỐC TUẤN",
                        "Tuấn",
                        "Trần",
                        "tuantran@mail.example",
                        "Đà Nẵng-Viêt Nam",
                        "$8/h",
                        "5",
                        "EngLish,VietNamese"));
        bestGuideData
                .add(new Guide(
                        "3",
                        "ĐỖ MINH PHONG",
                        "Phong",
                        "Đỗ",
                        "phongdo@mail.example",
                        "Hà Nội-Viêt Nam",
                        "$15/h",
                        "4",
                        "EngLish,VietNamese"));
        bestGuideData
                .add(new Guide(
                        "4",
                        "TRẦN GIA HUY",
                        "Huy",
                        "Trần",
                        "huytran@mail.example",
                        "Đà Nẵng-Viêt Nam",
                        "$17/h",
                        "5",
                        "EngLish,VietNamese"));
        return bestGuideData;
    }

    public ArrayList<Guide> getlistguide() {
        // Instance counterpart of the static sample builder: a new list of four fixed guides made
        // with the same nine-argument constructor, in id order 1 to 4.
        ArrayList<Guide> listGuideItems = new ArrayList<Guide>();
        listGuideItems
                .add(new Guide("1", "Tom Vu", "Tom", "Vu",
                        "tomvu@mail.example", "Huế-ViêtNam", "$10/h", "3",
                        "EngLish,VietNamese"));
        listGuideItems
                .add(new Guide("2", "Kiet Ly", "Kiet", "Ly",
                        "kietly@mail.example", "Huế-ViêtNam", "$10/h", "3",
                        "EngLish,VietNamese"));
        listGuideItems
                .add(new Guide("3", "Bo Tri Quang", "Bo", "Tri Quang",
                        "bo@mail.example", "Huế-ViêtNam", "$10/h", "3",
                        "EngLish,VietNamese"));
        listGuideItems
                .add(new Guide("4", "Son Vu", "Son", "Vu",
                        "son@mail.example", "Huế-ViêtNam", "$10/h", "3",
                        "EngLish,VietNamese"));
        return listGuideItems;
    }

    public ArrayList<NewTour> getlist_tour() {
        // Builds four fixed NewTour samples with the eight-argument constructor, whose arguments
        // follow the order GetDataNewsTour uses: id, name, address, image, content, creator,
        // created and updated times.
        ArrayList<NewTour> listTourItems = new ArrayList<NewTour>();
        listTourItems.add(new NewTour("1", "Hồ Ba Bể", "Ba Vì-Hà Nội",
                "image", "content", "user_create", "1/1/2017", "1/1/2017"));
        listTourItems.add(new NewTour("2", "Hạ Long", "Quảng Ninh-Việt Nam",
                "image", "content", "user_create", "1/1/2017", "1/1/2017"));
        listTourItems.add(new NewTour("3", "Hội An", "Quảng Nam-Việt Nam",
                "image", "content", "user_create", "1/1/2017", "1/1/2017"));
        listTourItems.add(new NewTour("4", "Cù Lao Chàm", "Đà Nẵng-Việt Nam",
                "image", "content", "user_create", "1/1/2017", "1/1/2017"));
        return listTourItems;
    }

    public void startFragment(Fragment fragment) {

        // The class name serves as both back-stack name and tag, so this method finds at most one
        // fragment per class; for FindGuideFragment the key is its fully qualified class name.
        String backStateName = fragment.getClass().getName();
        final String fragmentTag = backStateName;
        FragmentManager manager = getFragmentManager();

        // With flags 0 this pops every back-stack entry above the one with this name, leaving that
        // entry on top, and returns true only if such an entry existed.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        // A new transaction is made only when nothing was popped and no fragment with the tag is
        // present; tapping Find guide twice therefore adds it once, and the second instance passed
        // in is simply dropped.
        if (!fragmentPopped && manager.findFragmentByTag(fragmentTag) == null) { //fragment not in back stack, create a new one
            FragmentTransaction ft = manager.beginTransaction();

            // replace removes whatever occupies nav_contentframe and adds this fragment under the
            // tag; addToBackStack is not called, so the back stack gains no entry here and the
            // popBackStackImmediate lookup above only finds entries added elsewhere.
            ft.replace(R.id.nav_contentframe, fragment,
                    fragmentTag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // commit schedules the transaction on the main thread's queue instead of running it at
            // once.
            ft.commit();
        }
    }

    public void justifyListViewHeightBasedOnChildren(ListView listView) {

        // Sizes a ListView to show every row without scrolling. Each row is created afresh through
        // getView with no recycled view and measured with measure(0, 0), an unspecified width and
        // height spec, so every row reports its natural height.
        ListAdapter adapter = listView.getAdapter();
        // No adapter means nothing to measure, so the height is left as it was.
        if (adapter == null) {
            return;
        }
        //Children View Group
        ViewGroup vg = listView;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, vg);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        // Height is the sum of the rows plus one divider between each pair: three rows of 100 px
        // with a 2 px divider give 300 + 2 * 2 = 304 px. getLayoutParams is null for a list that
        // has no parent yet, so the list must be attached first.
        par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(par);
        // requestLayout makes the parent measure again with the new height.
        listView.requestLayout();
    }


    public void checkconnect() {
        // Same network test as onViewCreated, but the dialog offers only OK, which dismisses it;
        // nothing is retried, and when a network is present the method does nothing.
        if (!haveNetworkConnection()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setCancelable(false);
            builder.setTitle("Notice");
            builder.setMessage("Internet not available, Cross check your internet connectivity and try again");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setInverseBackgroundForced(true);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private Boolean haveNetworkConnection() {
        // getActivity() must be non-null, so this works only while the fragment is attached;
        // reading the active network needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network counts as available while still connecting, so a request started right after
        // this check can still fail and end in the tasks' exception path.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    public class MyTimerTask extends TimerTask {
        public void run() {
            // Timer calls run() on its own background thread, and a ViewPager may only be changed
            // on the main thread, hence the post through runOnUiThread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Advances through pages 0, 1 and 2 and wraps: from 0 to 1, from 1 to 2, and
                    // from any other page, such as 2 or 5, back to 0.
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);
                    } else if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(2);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            });
        }
    }


    //Ham load image

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Target view, fixed at construction; the task writes only to this view.
         */
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used; any further arguments are ignored.
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            // Any failure in opening or decoding is logged and leaves the result null, and
            // decodeStream also returns null for data it cannot read as an image.
            try {
                InputStream in = new java.net.URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread; a null result clears the view's image.
            bmImage.setImageBitmap(result);
        }
    }

    class GetDataNewsTour extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String email = params[0];
            String password = params[1];
            OkHttpClient client = new OkHttpClient();

            // The GET goes to the fixed news path. OkHttp's execute does not throw for HTTP error
            // statuses, so an error page's body is returned as it is, while network failures
            // become a text starting with "Exception: ", which is not JSON.
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getLastestNews")
                    .get()
                    .build();
            String news_data = "";
            try {
                Response response = client.newCall(request).execute();
                // string() reads the whole body into memory at once.
                news_data = response.body().string();
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
                news_data = "Exception: " + e.getMessage();
            }
            return news_data;
        }

        @Override
        protected void onPostExecute(String result) {
            // A detached fragment has no activity for toasts and no views to bind, so the result
            // is dropped and newTourItems is left as it was.
            if (!isAdded()) {
                return;
            }
            if (Utility.isJSONValid(result)) {
                try {
                    JSONObject root = new JSONObject(result);
                    JSONObject news_data = root;
                    // An "error" key only shows a toast; parsing goes on, and if "status" or "msg"
                    // is then missing, getString throws and the catch shows a second toast.
                    if (news_data.has("error")) {
                        Toast.makeText(getActivity(), "get data fail", Toast.LENGTH_LONG).show();

                    }
                    // status is read but not checked; success depends only on msg matching the
                    // expected text exactly, character for character.
                    String status = news_data.getString("status");
                    String msg = news_data.getString("msg");

                    if (msg.equals("Get data of news successfully")) {

                        JSONArray data = news_data.getJSONArray("data");
                        // The list is cleared only after "data" was found, so a response with
                        // another message or no data array keeps the previous items on screen. If
                        // an item in the middle lacks a key, getString throws and the items parsed
                        // before it stay: with five entries and the third missing news_image, the
                        // list keeps two, and those two are bound below.
                        newTourItems.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o = data.getJSONObject(i);

                            String news_id = o.getString("id");
                            String news_name = o.getString("news_name");
                            String news_address = o.getString("news_address");
                            String news_image = o.getString("news_image");
                            String news_content = o.getString("news_content");
                            String create_by = o.getString("create_by");
                            String created_at = o.getString("created_at");
                            String updated_at = o.getString("updated_at");

                            NewTour newsTour =
                                    new NewTour(news_id, news_name, news_address,
                                            news_image, news_content, create_by, created_at, updated_at);

                            // The views below show indexes 0 to 4, as far as the list reaches.
                            newTourItems.add(newsTour);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    String news_data = "Exception: " + ex.getMessage();
                    Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(getActivity(), "Data of news retrieval failed!", Toast.LENGTH_SHORT).show();
            }

            // Nothing is bound when the list is empty. Slot n on screen shows list item n - 1, when
            // the list holds that item.
            if (!newTourItems.isEmpty()){


            // Both cache policies are off, so each bind downloads the image again; the gradient
            // placeholder shows until it loads. Slots beyond the list's size are not touched and
            // keep whatever they showed before.
            Picasso.with(getActivity())
                    .load(newTourItems.get(0).getmNew_Tour_image())
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.drawable.bg_gradient)
                    .into(mIvNews_tour_image_1);

            mTvNews_tour_name_1.setText(newTourItems.get(0).getmNew_Tour_name().toString());
            mTvNews_tour_address_1.setText(newTourItems.get(0).getmNew_Tour_address().toString());

            mIvNews_tour_image_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives id, name, address, image, creator and creation
                    // time; content and update time are not passed.
                    Intent intent= new Intent(getActivity(), TourDetailActivity.class);
                    intent.putExtra("new_tour_id",newTourItems.get(0).getmId());
                    intent.putExtra("new_tour_name",newTourItems.get(0).getmNew_Tour_name().toString());
                    intent.putExtra("new_tour_address",newTourItems.get(0).getmNew_Tour_address().toString());
                    intent.putExtra("new_tour_image",newTourItems.get(0).getmNew_Tour_image());
                    intent.putExtra("create_by",newTourItems.get(0).getmUser_Created());
                    intent.putExtra("created_at",newTourItems.get(0).getCreated_at());
                    startActivity(intent);
                }
            });

            // This and the next three blocks repeat the first slot for indexes 1 to 4, each
            // guarded by the list size; a list of three binds slots 1 to 3 and leaves slots 4 and
            // 5 alone.
            if (newTourItems.size() > 1) {
                Picasso.with(getActivity())
                        .load(newTourItems.get(1).getmNew_Tour_image())
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(R.drawable.bg_gradient)
                        .into(mIvNews_tour_image_2);

                mTvNews_tour_name_2.setText(newTourItems.get(1).getmNew_Tour_name().toString());
                mTvNews_tour_address_2.setText(newTourItems.get(1).getmNew_Tour_address().toString());

                mIvNews_tour_image_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent= new Intent(getActivity(), TourDetailActivity.class);
                        intent.putExtra("new_tour_id",newTourItems.get(1).getmId());
                        intent.putExtra("new_tour_name",newTourItems.get(1).getmNew_Tour_name().toString());
                        intent.putExtra("new_tour_address",newTourItems.get(1).getmNew_Tour_address().toString());
                        intent.putExtra("new_tour_image",newTourItems.get(1).getmNew_Tour_image());
                        intent.putExtra("create_by",newTourItems.get(1).getmUser_Created());
                        intent.putExtra("created_at",newTourItems.get(1).getCreated_at());
                        startActivity(intent);
                    }
                });
            }

            if (newTourItems.size() > 2) {
                Picasso.with(getActivity())
                        .load(newTourItems.get(2).getmNew_Tour_image())
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(R.drawable.bg_gradient)
                        .into(mIvNews_tour_image_3);

                mTvNews_tour_name_3.setText(newTourItems.get(2).getmNew_Tour_name().toString());
                mTvNews_tour_address_3.setText(newTourItems.get(2).getmNew_Tour_address().toString());

                mIvNews_tour_image_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent= new Intent(getActivity(), TourDetailActivity.class);
                        intent.putExtra("new_tour_id",newTourItems.get(2).getmId());
                        intent.putExtra("new_tour_name",newTourItems.get(2).getmNew_Tour_name().toString());
                        intent.putExtra("new_tour_address",newTourItems.get(2).getmNew_Tour_address().toString());
                        intent.putExtra("new_tour_image",newTourItems.get(2).getmNew_Tour_image());
                        intent.putExtra("create_by",newTourItems.get(2).getmUser_Created());
                        intent.putExtra("created_at",newTourItems.get(2).getCreated_at());
                        startActivity(intent);
                    }
                });
            }

            if (newTourItems.size() > 3) {
                Picasso.with(getActivity())
                        .load(newTourItems.get(3).getmNew_Tour_image())
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(R.drawable.bg_gradient)
                        .into(mIvNews_tour_image_4);

                mTvNews_tour_name_4.setText(newTourItems.get(3).getmNew_Tour_name().toString());
                mTvNews_tour_address_4.setText(newTourItems.get(3).getmNew_Tour_address().toString());



                mIvNews_tour_image_4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent= new Intent(getActivity(), TourDetailActivity.class);
                        intent.putExtra("new_tour_id",newTourItems.get(3).getmId());
                        intent.putExtra("new_tour_name",newTourItems.get(3).getmNew_Tour_name().toString());
                        intent.putExtra("new_tour_address",newTourItems.get(3).getmNew_Tour_address().toString());
                        intent.putExtra("new_tour_image",newTourItems.get(3).getmNew_Tour_image());
                        intent.putExtra("create_by",newTourItems.get(3).getmUser_Created());
                        intent.putExtra("created_at",newTourItems.get(3).getCreated_at());
                        startActivity(intent);
                    }
                });
            }

            if (newTourItems.size() > 4) {
                    Picasso.with(getActivity())
                            .load(newTourItems.get(4).getmNew_Tour_image())
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .placeholder(R.drawable.bg_gradient)
                            .into(mIvNews_tour_image_5);

                    mTvNews_tour_name_5.setText(newTourItems.get(4).getmNew_Tour_name().toString());
                    mTvNews_tour_address_5.setText(newTourItems.get(4).getmNew_Tour_address().toString());

                mIvNews_tour_image_5.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent= new Intent(getActivity(), TourDetailActivity.class);
                        intent.putExtra("new_tour_id",newTourItems.get(4).getmId());
                        intent.putExtra("new_tour_name",newTourItems.get(4).getmNew_Tour_name().toString());
                        intent.putExtra("new_tour_address",newTourItems.get(4).getmNew_Tour_address().toString());
                        intent.putExtra("new_tour_image",newTourItems.get(4).getmNew_Tour_image());
                        intent.putExtra("create_by",newTourItems.get(4).getmUser_Created());
                        intent.putExtra("created_at",newTourItems.get(4).getCreated_at());
                        // Only the fifth slot logs the creation time before opening the detail
                        // screen.
                        Log.e("homfragment",newTourItems.get(4).getCreated_at());
                        startActivity(intent);
                    }
                });
            }
            }
        }

    }

    /**
     * Same flow as the news task but for the three home counters, fetched from the fixed
     * countDetails path.
     */
    class GetDatacountDetails extends AsyncTask<String, String, String> {

        /**
         * LongLogTag is suppressed because the log tag below is longer than the 23 characters lint
         * allows for tags.
         */
        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(String... params) {
            String email = params[0];
            String password = params[1];
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/countDetails")
                    .get()
                    .build();
            String user_data ="";
            try {
                Response response = client.newCall(request).execute();

                user_data = response.body().string();
                // The raw body is logged at error level on every successful read.
                Log.e("get data value detail home page", user_data);
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
                user_data = "Exception: " + e.getMessage();
            }
            return user_data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isAdded()) {
                return;
            }
            if (Utility.isJSONValid(result)) {
                try {
                    JSONObject root = new JSONObject(result);
                    JSONObject user_data = root;
                    if (user_data.has("error")) {
                        Toast.makeText(getActivity(), "get data fail", Toast.LENGTH_LONG).show();
                    }
                    String status = user_data.getString("status");
                    String msg = user_data.getString("msg");

                    // Only this exact message counts as success. getString returns numbers as
                    // their text, so a count of 12 in the JSON becomes "12".
                    if (msg.equals("Get data successfully")) {

                        String news= user_data.getString("news");
                        New_tour_value = news;

                        String guides = user_data.getString("guide");
                        Guide_value = guides;

                        String countTraveler= user_data.getString("countTraveler");
                        Travelers_value = countTraveler;

                    }else{
                        Toast.makeText(getActivity(), "Data retrieval failed!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    // Unlike the news task, a missing key here shows no toast; the stack trace is
                    // printed and the counters are then set from the previous values.
                    String user_data = "Exception: " + ex.getMessage();
                }
            }
            else {
                Toast.makeText(getActivity(), "Data retrieval failed!", Toast.LENGTH_LONG).show();
            }

            // Runs after every outcome except a detached fragment: on failure the fields still
            // hold the last successful values, or null before any success.
            mTvNew_tour_value.setText(New_tour_value);
            mTvGuide_value.setText(Guide_value);
            mTvTravelers_value.setText(Travelers_value);

        }

    }

    /**
     * An HttpURLConnection variant of the best-guide fetch: it sends the email and password as a
     * form-encoded body and appends its results to the shared list without clearing it.
     */
    class GetBestGuide extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String email = params[0];
            String password = params[1];
            String user_data ="";
            try {
                URL url = new URL(Utility.getServerUrl() + "api/getBestGuides");
                String urlParams = "email=" + email + "&password=" + password;

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                // Reads time out after 10 s and connecting after 15 s, given in milliseconds;
                // either raises an IOException that ends in the exception text.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(urlParams.getBytes().length));
                httpURLConnection.setAllowUserInteraction(false);
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                // setDoOutput(true) is what allows getOutputStream below; the form body is
                // written, flushed and closed before connect.
                httpURLConnection.setDoOutput(true);

                OutputStream os = httpURLConnection.getOutputStream();
                os.write(urlParams.getBytes("UTF-8"));
                os.flush();
                os.close();

                httpURLConnection.connect();

                // getInputStream throws an IOException for HTTP error statuses, so an error
                // response becomes the "Exception: " text rather than its body.
                InputStream is = httpURLConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(is, "UTF-8");
                int tmp;
                // The body is decoded as UTF-8 and appended one character at a time until read
                // returns -1 at the end of the stream.
                while ((tmp = reader.read()) != -1) {
                    user_data += (char) tmp;
                }
                is.close();
                httpURLConnection.disconnect();

                return user_data;
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                user_data = "Exception: " + ex.getMessage();
            } catch (IOException io) {
                io.printStackTrace();
                user_data = "Exception: " + io.getMessage();
            }
            return user_data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isAdded()) {
                return;
            }
            if (Utility.isJSONValid(result)) {
                try {
                    JSONObject root = new JSONObject(result);
                    JSONObject user_data = root;
                    if (user_data.has("error")) {
                        Toast.makeText(getActivity(), "get data fail", Toast.LENGTH_LONG).show();
                    }
                    String status = user_data.getString("status");
                    String msg = user_data.getString("msg");

                    if (msg.equals("Get data of  best guides successfully!")) {

                        JSONArray data = user_data.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o = data.getJSONObject(i);
                            String user_id = o.getString("user_id");
                            String email = o.getString("email");
                            String username = o.getString("username");
                            String fullname = o.getString("full_name");
                            String is_guide = o.getString("is_guide");
                            String is_traveler = o.getString("is_traveler");
                            String url_image = o.getString("url_image");
                            String birth_date = o.getString("birth_date");
                            String phone = o.getString("phone");
                            String address = o.getString("address");
                            String id_number = o.getString("id_number");
                            String sologan = o.getString("slogan");
                            String about_me = o.getString("about_me");
                            String rating_star = o.getString("rating_star");
                            String experience = o.getString("experience");

                            // The hourly rate is a fixed literal here instead of a response field,
                            // so every guide from this task shows the same rate.
                            String hourly_rate = "15$";

                            List<String> local_active = new ArrayList<String>();

                            JSONArray local_active_json_array = o.getJSONArray("local_active");
                            // Both branches give every element in order: a one-element array takes
                            // the first branch and a longer or empty one the loop, so ["a"] yields
                            // one entry and an empty array none.
                            if (local_active_json_array.length() == 1) {
                                String local = local_active_json_array.getString(0);
                                local_active.add(local);
                            } else {
                                for (int j = 0; j < local_active_json_array.length(); j++) {
                                    String local = local_active_json_array.getString(j);
                                    local_active.add(local);
                                }
                            }

                            ArrayList<String> language_array = new ArrayList<String>();

                            JSONArray language_json_array = o.getJSONArray("language");
                            if (language_json_array.length() == 1) {
                                String language = language_json_array.getString(0);
                                language_array.add(language);
                            } else {
                                for (int l = 0; l < language_json_array.length(); l++) {
                                    String language = language_json_array.getString(l);
                                    language_array.add(language);
                                }
                            }

                            String created_at = o.getString("created_at");
                            String updated_at = o.getString("updated_at");

                            // code ex tu array list to string
                            String local_active_guide = "";
                            // Joins with commas and no spaces: ["a", "b", "c"] gives "a,b,c", and
                            // an empty list gives an empty string.
                            for (int k = 0; k < local_active.size(); k++) {

                                if (k == 0) {
                                    local_active_guide = local_active_guide + local_active.get(k).toString();
                                } else {
                                    local_active_guide = local_active_guide + "," + local_active.get(k).toString();
                                }
                            }
                            String language_guide = "";
                            // Same comma join for the languages.
                            for (int t = 0; t < language_array.size(); t++) {

                                if (t == 0) {
                                    language_guide = language_guide + language_array.get(t).toString();
                                } else {
                                    language_guide = language_guide + "," + language_array.get(t).toString();
                                }
                            }


                            // Fields the response does not carry, such as gender and hobby, get
                            // fixed literals, username fills two arguments, and the creation and
                            // update times read above are not passed; fixed literal dates are used
                            // instead.
                            Guide bestGuide =
                                    new Guide(user_id, email, fullname, username, username, url_image, "gender", birth_date, phone,
                                            address, id_number, sologan, "hobby", about_me, hourly_rate, rating_star, local_active_guide, experience,
                                            language_guide, "30/09/2017", "30/09/2017");

                            // GetBestGuide appends to bestguideItems without clearing it, while
                            // GetDataBestGuide clears it before it refills it.
                            bestguideItems.add(bestGuide);
                        }

                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    String user_data = "Exception: " + ex.getMessage();
                }
            }
            else {
                Toast.makeText(getActivity(), "Data retrieval failed!", Toast.LENGTH_LONG).show();
            }


            // After any outcome the list gets a new adapter over bestguideItems and a new
            // horizontal layout manager, so on failure it shows whatever the shared list already
            // held.
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.hrlist_recycler_view);
            mRecyclerView.setHasFixedSize(true);
            ArrayList<Guide> BestGuideData = bestguideItems;
            mAdapter = new RecycerViewBestGuideAdapter(getActivity(), BestGuideData);
            mRecyclerView.setAdapter(mAdapter);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

            // HORIZONTAL
            mRecyclerView.setLayoutManager(mLayoutManager);


        }
    }

    /**
     * OkHttp version of the best-guide fetch, started by onViewCreated; unlike GetBestGuide it
     * reads hourly_rate from each item and clears the shared list before refilling it.
     */
    class GetDataBestGuide extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String email = params[0];
            String password = params[1];
            OkHttpClient client = new OkHttpClient();

            // A new OkHttpClient per call and a plain GET of the fixed best-guides path; failures
            // return the same "Exception: " text as the other tasks.
            Request request = new Request.Builder()
                    .url(Utility.getServerUrl() + "api/getBestGuides")
                    .get()
                    .build();
            String user_data ="";
            try {
                Response response = client.newCall(request).execute();
                user_data = response.body().string();
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
                user_data = "Exception: " + e.getMessage();
            }
            return user_data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isAdded()) {
                return;
            }
            if (Utility.isJSONValid(result)) {
                try {
                    JSONObject root = new JSONObject(result);
                    JSONObject user_data = root;
                    if (user_data.has("error")) {
                        Toast.makeText(getActivity(), "get data fail", Toast.LENGTH_LONG).show();
                    }
                    String status = user_data.getString("status");
                    String msg = user_data.getString("msg");


                    // Success depends only on the exact message text; any other message leaves
                    // bestguideItems untouched and, unlike the news task, shows no toast.
                    if (msg.equals("Get data of  best guides successfully!")) {

                        JSONArray data = user_data.getJSONArray("data");
                        // Cleared only after "data" is found; a JSONException on a later item
                        // keeps the guides parsed before it, and those are then shown below.
                        bestguideItems.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o = data.getJSONObject(i);
                            String user_id = o.getString("user_id");
                            String email = o.getString("email");
                            String username = o.getString("username");
                            String fullname = o.getString("full_name");
                            String is_guide = o.getString("is_guide");
                            String is_traveler = o.getString("is_traveler");
                            String url_image = o.getString("url_image");
                            String birth_date = o.getString("birth_date");
                            String phone = o.getString("phone");
                            String address = o.getString("address");
                            String id_number = o.getString("id_number");
                            String sologan = o.getString("slogan");
                            String about_me = o.getString("about_me");
                            String rating_star = o.getString("rating_star");
                            String experience = o.getString("experience");

                            // Read from each item, where GetBestGuide uses a fixed value.
                            String hourly_rate = o.getString("hourly_rate");

                            List<String> local_active = new ArrayList<String>();

                            JSONArray local_active_json_array = o.getJSONArray("local_active");
                            // Both branches copy every element in order, as in GetBestGuide.
                            if (local_active_json_array.length() == 1) {
                                String local = local_active_json_array.getString(0);
                                local_active.add(local);
                            } else {
                                for (int j = 0; j < local_active_json_array.length(); j++) {
                                    String local = local_active_json_array.getString(j);
                                    local_active.add(local);
                                }
                            }

                            ArrayList<String> language_array = new ArrayList<String>();

                            JSONArray language_json_array = o.getJSONArray("language");
                            if (language_json_array.length() == 1) {
                                String language = language_json_array.getString(0);
                                language_array.add(language);
                            } else {
                                for (int l = 0; l < language_json_array.length(); l++) {
                                    String language = language_json_array.getString(l);
                                    language_array.add(language);
                                }
                            }

                            String created_at = o.getString("created_at");
                            String updated_at = o.getString("updated_at");

                            // code ex tu array list to string
                            String local_active_guide = "";
                            // Comma-joins the areas, then the languages, in the same way as
                            // GetBestGuide.
                            for (int k = 0; k < local_active.size(); k++) {

                                if (k == 0) {
                                    local_active_guide = local_active_guide + local_active.get(k).toString();
                                } else {
                                    local_active_guide = local_active_guide + "," + local_active.get(k).toString();
                                }
                            }
                            String language_guide = "";
                            for (int t = 0; t < language_array.size(); t++) {

                                if (t == 0) {
                                    language_guide = language_guide + language_array.get(t).toString();
                                } else {
                                    language_guide = language_guide + "," + language_array.get(t).toString();
                                }
                            }


                            // Built as in GetBestGuide, with literal placeholders for fields the
                            // response lacks and fixed dates in place of created_at and
                            // updated_at.
                            Guide bestGuide =
                                    new Guide(user_id, email, fullname, username, username, url_image, "gender", birth_date, phone,
                                            address, id_number, sologan, "hobby", about_me, hourly_rate, rating_star, local_active_guide, experience,
                                            language_guide, "30/09/2017", "30/09/2017");

                            bestguideItems.add(bestGuide);
                        }

                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    String user_data = "Exception: " + ex.getMessage();
                }
            }
            else {
                Toast.makeText(getActivity(), "Data retrieval failed!", Toast.LENGTH_LONG).show();
            }


            // Replaces the placeholder adapter set in onViewCreated with a new one given
            // bestguideItems, and sets a new horizontal layout manager, on every outcome that
            // reaches here.
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.hrlist_recycler_view);
            mRecyclerView.setHasFixedSize(true);
            ArrayList<Guide> BestGuideData = bestguideItems;
            mAdapter = new RecycerViewBestGuideAdapter(getActivity(), BestGuideData);
            mRecyclerView.setAdapter(mAdapter);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

            // HORIZONTAL
            mRecyclerView.setLayoutManager(mLayoutManager);


        }
    }
}
