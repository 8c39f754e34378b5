/*
 * Binds a list of ReviewGuide entries to list rows, each showing a traveler's avatar cropped to a
 * circle, name, comment, star rating, and creation date and time. The adapter reads the caller's
 * list directly, so getCount and getItem see any later change to it. getView inflates the row
 * layout only when no recycled view is offered, and caches the row's child views in a ViewHolder
 * stored as the view's tag. On every call it refills those views from the item at that position,
 * and Glide fetches the avatar asynchronously.
 */
package com.nornetix.android.lifgoo.adapter.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alexzh.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.model.ReviewGuide;

import java.util.ArrayList;

public class ReviewGuideAdapter extends BaseAdapter {
    LayoutInflater infater = null;
    private Context mContext;
    private Bitmap bitmap;
    int resource;
    Context context;
    public ArrayList<ReviewGuide> mlist_new_review_guide;


    /**
     * The list is kept by reference and not copied. It must be non-null because getCount calls
     * size on it, and the adapter must be told of changes through notifyDataSetChanged.
     */
    public ReviewGuideAdapter(Context context,
                         ArrayList<ReviewGuide> review_guide) {
        infater = LayoutInflater.from(context);
        this.mContext = context;
        this.mlist_new_review_guide = review_guide;
    }

    @Override
    public int getCount() {
        return mlist_new_review_guide.size();
    }

    @Override
    public Object getItem(int pos) {
        return mlist_new_review_guide.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return pos;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        // A final copy of the holder lets the anonymous Glide target below capture it.
        final ViewHolder finalHolder;
        // The findViewById lookups run once per inflated row, not on every bind.
        if (view == null) {
            holder = new ViewHolder();
            view = infater.inflate(R.layout.item_review_guide_of_traveler, null);
            holder.ivTraveler_Avatar = (ImageView) view.findViewById(R.id.circleview_traveler_avatar);
            holder.rating = (RatingBar) view.findViewById(R.id.ratingBar_traveler_rating);
            holder.tvNameTraveler = (TextView) view.findViewById(R.id.tv_traveler_name);
            holder.tvTravelerComment = (TextView) view.findViewById(R.id.tv_traveler_comment);
            holder.tvDate_created = (TextView) view.findViewById(R.id.tv_traveler_date_create_review);
            holder.tvTime_created = (TextView) view.findViewById(R.id.tv_traveler_time_created_review);
            view.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) view.getTag();
        }
        // Setting all values in listview
        final ReviewGuide item = (ReviewGuide) getItem(pos);
        finalHolder = holder;
        // When the item is null nothing is rebound, so a recycled row keeps the previous row's
        // contents.
        if (item != null) {
            // traveler avatar, drawn as a circle
            Glide.with(mContext)
                    .load(item.getmTraveler_Avatar())
                    .asBitmap()
                    .placeholder(R.drawable.account)
                    .error(R.drawable.account)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .animate(R.anim.fade_in)
                    .into(new BitmapImageViewTarget(finalHolder.ivTraveler_Avatar) {
                        // This replaces the default bitmap display: the loaded, center-cropped
                        // bitmap is wrapped in a circular RoundedBitmapDrawable before it is set
                        // on the avatar view.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            finalHolder.ivTraveler_Avatar.setImageDrawable(circularBitmapDrawable);

                        }
                    });

            holder.tvNameTraveler.setText(item.getmTraveler_Full_name());

            holder.tvTravelerComment.setText(item.getmTraveler_Comment());

            // The rating arrives as a string and must parse as a float, so "4.5" gives four and a
            // half stars, while a null or non-numeric value makes parseFloat throw.
            holder.rating.setRating(Float.parseFloat(item.getmStarRating()));
            // The cast requires the bar's progress drawable to be a LayerDrawable with at least
            // three layers. Layer 2 is then tinted with a fixed color through SRC_ATOP.
            LayerDrawable stars = (LayerDrawable) holder.rating.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(Color.parseColor("#fe7b20"), PorterDuff.Mode.SRC_ATOP);

            holder.tvDate_created.setText(item.getmDate_Created_at());
            holder.tvTime_created.setText(item.getmTime_Created_at());


        }
        return view;
    }

    /**
     * The holder caches a row's child views so that rebinding skips findViewById. getView fills
     * only the name, comment, rating, date, time and ivTraveler_Avatar fields.
     */
    private class ViewHolder {
        TextView tvId;
        ImageView ivNewsImage;
        TextView tvNameTraveler;
        TextView tvTravelerComment;
        RatingBar rating;
        TextView tvDate_created;
        TextView tvTime_created;

        CircleImageView civTraveler_Avatar;

        ImageView ivTraveler_Avatar;

    }
}
