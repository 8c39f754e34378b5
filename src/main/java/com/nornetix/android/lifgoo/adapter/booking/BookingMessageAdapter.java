/*
 * Lists the messages of a booking, one row per BookingMessage, with the sender's avatar cropped to
 * a circle, the sender's name, the message text and its date and time. Rows are reused through a
 * ViewHolder kept in the view's tag. Glide loads each avatar asynchronously into the row's
 * ImageView, showing the account drawable while loading and on failure. Its callback rounds the
 * bitmap before setting it.
 */
package com.nornetix.android.lifgoo.adapter.booking;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.model.booking.BookingMessage;

import java.util.ArrayList;

public class BookingMessageAdapter extends BaseAdapter {
    Context context;
    int resource;
    LayoutInflater infater = null;
    private Context mContext;
    public ArrayList<BookingMessage> mlist_booking_message;

    public BookingMessageAdapter(Context context, ArrayList<BookingMessage> list_booking) {
        infater    = LayoutInflater.from(context);
        mContext = context;
        mlist_booking_message = list_booking;
    }

    @Override
    public int getCount() {
        return this.mlist_booking_message.size();
    }

    @Override
    public Object getItem(int position) {
        return  mlist_booking_message.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the avatar, name, time and message views are looked up; the other fields stay null.
     */
    private class ViewHolder {
        ImageView ivUser_Avatar;
        TextView tvUser_name;
        TextView tvUser_name_content;
        TextView tvId;
        TextView tvTotalBooking;
        TextView tvTotalPrice;
        Button btnStatus;
        TextView tvTime;
        TextView tvMessage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookingMessageAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new BookingMessageAdapter.ViewHolder();
            // Inflated with a null parent, so layout params declared on the row layout's root are
            // not applied.
            convertView = infater.inflate(R.layout.item_booking_message, null);
            holder.ivUser_Avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.tvUser_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.time);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.content_message);
            convertView.setTag(holder);
        } else {
            holder = (BookingMessageAdapter.ViewHolder) convertView.getTag();
        }
        BookingMessage item = (BookingMessage) getItem(position);

        if (item != null) {
            // The anonymous Glide target captures this final copy of the holder so its callback
            // can reach the avatar view after the load finishes.
            final ViewHolder finalHolder = holder;
            // Glide ties the request to the ImageView, so loading into a recycled row replaces the
            // request made for the item it showed before.
            Glide.with(mContext)
                    .load(item.getUser_avatar())
                    .asBitmap()
                    .placeholder(R.drawable.account)
                    .error(R.drawable.account)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .animate(R.anim.fade_in)
                    .into(new BitmapImageViewTarget(finalHolder.ivUser_Avatar) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The bitmap arrives already center-cropped, so the circular drawable
                            // rounds a filled square rather than a letterboxed image.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            finalHolder.ivUser_Avatar.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            // The text fields are reset on every bind, so a recycled row never keeps an earlier
            // message's name, text or time.
            holder.tvUser_name.setText(item.getUser_name());
            holder.tvMessage.setText(item.getMessage());
            holder.tvTime.setText(item.getDate_time());
        }
        return convertView;
    }
}
