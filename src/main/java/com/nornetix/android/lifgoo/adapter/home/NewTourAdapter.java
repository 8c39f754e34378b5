/*
 * Binds a list of NewTour items to rows of item_new_tour, each row showing the tour's image, name
 * and address. getView reuses recycled rows through a ViewHolder kept in the row's tag, so
 * findViewById runs only when a row is first inflated, and Picasso fetches the image again on
 * every bind.
 */
package com.nornetix.android.lifgoo.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.model.newtour.NewTour;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows each tour with its image, name and address.
 */
public class NewTourAdapter extends BaseAdapter {
    private Context mContext;
    LayoutInflater infater = null;
    /**
     * Holds the caller's list itself, not a copy, so getCount and getItem read the list as it
     * stands at each call.
     */
    public ArrayList<NewTour> mlist_new_tour;

    public NewTourAdapter(Context context, ArrayList<NewTour> list_new_tour) {
        infater = LayoutInflater.from(context);
        mContext = context;
        mlist_new_tour = list_new_tour;
    }

    @Override
    public int getCount() {
        return mlist_new_tour.size();
    }

    @Override
    public NewTour getItem(int position) {
        return mlist_new_tour.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's place and not the tour when
        // the list changes.
        return position;
    }

    private class ViewHolder {
        ImageView ivNewsImage;
        TextView tvNewsName;
        TextView tvNewsAddress;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; the holder is built once here and
        // stored as the tag so later binds of this row skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = infater.inflate(R.layout.item_new_tour, parent, false);
            holder.ivNewsImage = (ImageView) convertView.findViewById(R.id.news_image);
            holder.tvNewsName = (TextView) convertView.findViewById(R.id.news_name);
            holder.tvNewsAddress = (TextView) convertView.findViewById(R.id.news_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewTour item = getItem(position);
        // Both the network and memory caches are skipped, so the image is downloaded each time a
        // row is bound, with the gradient shown until it arrives.
        Picasso.with(mContext)
                .load(item.getmNew_Tour_image())
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(R.drawable.bg_gradient)
                .into(holder.ivNewsImage);
        holder.tvNewsName.setText(item.getmNew_Tour_name());
        holder.tvNewsAddress.setText(item.getmNew_Tour_address());
        return convertView;
    }
}
