/*
 * Supplies guide cards to a RecyclerView, inflating custom_card_best_guide for each view holder
 * and binding a Guide to it in onBindViewHolder. Binding loads the avatar through Glide as a
 * circular image, fills in the name, location, language, hourly rate and a tinted star rating, and
 * puts a click handler on the cost button. That handler reads the local login data through
 * LifgooDB and picks one of two dialogs: showpopup offers both a profile view and booking, and
 * showpopupIsnotGuide offers only the profile. Each dialog starts its activity with the guide's id
 * as an extra.
 */
package com.nornetix.android.lifgoo.adapter.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.booking.TripPLan;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.profile.GuideProfileActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class RecycerViewBestGuideAdapter extends RecyclerView.Adapter<RecycerViewBestGuideAdapter.RecycerViewBestGuideViewHolder> {
    /**
     * Starts as an empty list so getItemCount has a value before assignment. The constructor then
     * replaces it with the caller's list, held by reference, so a null argument makes getItemCount
     * throw.
     */
    List<Guide> list_Guide_Data = Collections.emptyList();
    public Context mContext;
    private final LayoutInflater inflater;

    public RecycerViewBestGuideAdapter(Context context, List<Guide> list_Guide_Data) {
        inflater = LayoutInflater.from(context);
        this.list_Guide_Data = list_Guide_Data;
        this.mContext = context;
    }

    @Override
    public RecycerViewBestGuideAdapter.RecycerViewBestGuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the card the RecyclerView's layout params
        // but leaves attaching it to the RecyclerView.
        View view = inflater.inflate(R.layout.custom_card_best_guide, parent, false);
        RecycerViewBestGuideAdapter.RecycerViewBestGuideViewHolder bestGuideViewHolder = new RecycerViewBestGuideAdapter.RecycerViewBestGuideViewHolder(view);
        return bestGuideViewHolder;
    }

    @Override
    public void onBindViewHolder(RecycerViewBestGuideAdapter.RecycerViewBestGuideViewHolder holder, int position) {
        Guide currentCard = list_Guide_Data.get(position);

        // The final copy lets the anonymous Glide target reach the avatar view. Glide ties the
        // load to that view, so rebinding a recycled holder replaces its pending load.
        final RecycerViewBestGuideAdapter.RecycerViewBestGuideViewHolder finalHolder = holder;
        Glide.with(mContext).
                load(currentCard.getmGuide_avatar()).asBitmap()
                .placeholder(R.drawable.account)
                .error(R.drawable.account)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.fade_in)
                .into(new BitmapImageViewTarget(finalHolder.circleview_guide_avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // setResource is overridden to wrap the bitmap in a circular
                        // RoundedBitmapDrawable instead of setting it directly.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        finalHolder.circleview_guide_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });

        holder.tv_guide_name.setText(chuanHoaDanhTuRieng(currentCard.getmGuide_Full_Name()));
        holder.tv_guide_address.setText(currentCard.getmGuide_local_active());
        holder.tv_guide_language.setText(currentCard.getmGuide_language());
        // The rate gets a trailing dollar sign, e.g. "25" becomes "25$".
        holder.btn_guide_cost.setText(currentCard.getmGuide_hourly_rate() + "$");


        // A null or non-numeric rating string makes parseFloat throw and aborts the bind.
        holder.ratingBar_guide_rating.setRating(Float.parseFloat(currentCard.getmGuide_rating_star()));
        LayerDrawable stars = (LayerDrawable) holder.ratingBar_guide_rating.getProgressDrawable();
        // Tints only layer 2, the progress layer of the RatingBar's LayerDrawable, so only the
        // filled stars change colour.
        stars.getDrawable(2).setColorFilter(Color.parseColor("#fe7b20"), PorterDuff.Mode.SRC_ATOP);

        // A new listener is set on every bind, so a recycled holder's button always acts on the
        // guide bound most recently; currentCard is captured when binding, not looked up when the
        // button is clicked.
        holder.btn_guide_cost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new LifgooDB is created on every click, and the count from getCountUsersLogin
                // decides which branch runs.
                LifgooDB db = new LifgooDB(mContext);
                int check_login = db.getCountUsersLogin();
                // The booking choice is offered only when exactly one login row exists and its
                // is_guide is "0". Any other count or is_guide gets the profile-only dialog. A null
                // is_guide throws.
                if (check_login == 1) {
                    Guide user_guide = db.getUserInUserLogin();
                    String full_name = user_guide.getmGuide_Full_Name();
                    String token = user_guide.getAccess_token();
                    String is_guide = user_guide.getmGuide_Is_guide();

                    if (is_guide.equals("0")) {
                        showpopup(currentCard);
                    } else {
                        showpopupIsnotGuide(currentCard);
                    }
                } else
                    showpopupIsnotGuide(currentCard);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list_Guide_Data.size();
    }

    public class RecycerViewBestGuideViewHolder extends RecyclerView.ViewHolder {

        TextView tv_guide_name;
        TextView tv_guide_address;
        TextView tv_guide_language;

        Button btn_guide_cost;


        ImageView circleview_guide_avatar;
        RatingBar ratingBar_guide_rating;

        /**
         * Each child view is found once, when the holder is created, so binding only sets values.
         */
        public RecycerViewBestGuideViewHolder(View itemView) {
            super(itemView);
            tv_guide_name = (TextView) itemView.findViewById(R.id.tv_guide_name);
            tv_guide_address = (TextView) itemView.findViewById(R.id.tv_guide_address);
            tv_guide_language = (TextView) itemView.findViewById(R.id.tv_guide_language);
            btn_guide_cost = (Button) itemView.findViewById(R.id.btn_guide_cost);
            circleview_guide_avatar = (ImageView) itemView.findViewById(R.id.circleview_guide_avatar);
            ratingBar_guide_rating = (RatingBar) itemView.findViewById(R.id.ratingBar_guide_rating);


        }
    }

    public void showpopup(final Guide item_guide) {
        // The builder uses mContext, so that context must be able to host a dialog, such as an
        // Activity.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // set title
        alertDialogBuilder.setTitle("Notices");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do You Want ...?")
                .setCancelable(false)
                .setPositiveButton("View Profile of this Guide", new DialogInterface.OnClickListener() {
                    // Because setCancelable(false) is set, back presses and outside touches do not
                    // close the dialog; each button calls dialog.cancel() after any navigation.
                    public void onClick(DialogInterface dialog, int id) {

                        Intent intent = new Intent(mContext, GuideProfileActivity.class);
                        // GuideProfileActivity receives the guide's id under the key user_id, not
                        // guide_id.
                        intent.putExtra("user_id", item_guide.getmGuide_Id());
                        mContext.startActivity(intent);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Booking this Guide", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent intent = new Intent(mContext, TripPLan.class);
                        // TripPLan is started with the guide's id, full name and hourly rate as
                        // extras under these three keys.
                        intent.putExtra("guide_id", item_guide.getmGuide_Id());
                        intent.putExtra("guide_full_name", item_guide.getmGuide_Full_Name());
                        intent.putExtra("guide_hourly_rate", item_guide.getmGuide_hourly_rate());
                        mContext.startActivity(intent);
                        dialog.cancel();
                    }
                })
                .setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Shows the same dialog as showpopup without the booking button, so only the profile view and
     * Cancel are offered.
     */
    public void showpopupIsnotGuide(final Guide item_guide){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // set title
        alertDialogBuilder.setTitle("Notices");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do You Want ...?")
                .setCancelable(false)
                .setPositiveButton("View Profile of this Guide",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        Intent intent = new Intent(mContext, GuideProfileActivity.class);
                        intent.putExtra("user_id", item_guide.getmGuide_Id());
                        mContext.startActivity(intent);
                        dialog.cancel();
                    }
                })

                .setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Fetches one image URL on a background thread and hands the decoded bitmap to the given
     * ImageView on the UI thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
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
            // A null result clears the image the ImageView was showing.
            bmImage.setImageBitmap(result);
        }
    }

    public String chuanHoa(String text) {
        // Trims the ends and collapses each run of whitespace to one space before names are split
        // into words.
        return text.trim().replaceAll("\\s+", " ");
    }

    // ham phu tro
    public String chuanHoaDanhTuRieng(String text) {
        // Example: "  an   bao " is cleaned to "an bao", split into "an" and "bao", and returned
        // as "An Bao"; blank input gives "".
        String temp[] = chuanHoa(text).split(" ");
        String result = "";
        for (int i = 0; i < temp.length; i++) {
            if (temp[i].isEmpty())
                continue;
            // Only the first character is upper-cased and the rest of the word is left unchanged,
            // with no space after the last word.
            result += (temp[i].charAt(0) + "").toUpperCase() + temp[i].substring(1);
            if (i < temp.length - 1)
                result += " ";
        }
        return result;
    }
}
