/*
 * Shows a list of bookings, one row per Booking, with the other party's circular avatar and name,
 * a colored summary sentence, a status button and the creation time. Rows are reused through a
 * ViewHolder kept in the view's tag. On every bind, getView reads the logged-in user from LifgooDB
 * to decide whether the row describes the guide or the traveler side of the booking. Tapping a row
 * opens BookingDetailActivity with the booking id, its status and the logged-in user's id, guide
 * flag and access token. The row count and the items come straight from mlist_booking.
 */
package com.nornetix.android.lifgoo.adapter.booking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.booking.BookingDetailActivity;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.model.booking.Booking;
import com.nornetix.android.lifgoo.model.guide.Guide;

import java.util.ArrayList;

/**
 * ArrayAdapter is given layout id 0 because getView inflates its own row layout and never relies
 * on the superclass to build a row.
 */
public class BookingAdapter extends ArrayAdapter<Booking> {
    Context context;
    int resource;
    LayoutInflater infater = null;
    private Context mContext;
    public ArrayList<Booking> mlist_booking;

    public BookingAdapter(Context context, ArrayList<Booking> list_booking) {
        super(context, 0, list_booking);
        infater = LayoutInflater.from(context);
        mContext = context;
        mlist_booking = list_booking;
    }

    @Override
    public int getCount() {
        // Reads mlist_booking directly, so the number of rows follows whatever that list holds
        // when the list view asks.
        return this.mlist_booking.size();
    }

    @Override
    public Booking getItem(int position) {
        return  mlist_booking.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only points at the same booking while the list
        // order stays unchanged.
        return position;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated; tvId,
     * tvTotalBooking and tvTotalPrice are never looked up and stay null.
     */
    private class ViewHolder {
        ImageView ivUser_Avatar;
        TextView tvUser_name;
        TextView tvUser_name_content;
        TextView tvId;
        TextView tvTotalBooking;
        TextView tvTotalPrice;
        Button btnStatus;
        TextView tvCreated_at;
        LinearLayout mllLayout_booking_item;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it to the parent here.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_booking, parent, false);
            holder.ivUser_Avatar = (ImageView) convertView.findViewById(R.id.list_booking_img_avatar_user);
            holder.tvUser_name = (TextView) convertView.findViewById(R.id.list_booking_tv_name_user);
            holder.tvUser_name_content = (TextView) convertView.findViewById(R.id.list_booking_tv_content_name_user);
            holder.btnStatus = (Button) convertView.findViewById(R.id.list_booking_btn_button_status);
            holder.mllLayout_booking_item = (LinearLayout) convertView.findViewById(R.id.layout_booking_item);
            holder.tvCreated_at = (TextView) convertView.findViewById(R.id.list_booking_tv_time);
            convertView.setTag(holder);

        } else {
            // A recycled row brings back the views that were found when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        final Booking item = getItem(position);

        if (item != null) {
            // The logged-in user is read from the database on every bind, so the side a row shows
            // always matches the user logged in at that moment.
            LifgooDB db = new LifgooDB(mContext);
            Guide user_guide = db.getUserInUserLogin();
            String access_token = user_guide.getAccess_token();
            // When the logged-in user's is_guide flag is "0", the row shows the guide's avatar and
            // name; any other value shows the traveler's.
            if(user_guide.getmGuide_Is_guide().equals("0")) {
                Glide.with(mContext)
                        .load(item.getmGuide_avatar())
                        .asBitmap()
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
                holder.tvUser_name.setText(item.getmGuide_Full_name());


                // Builds text such as "You book with  NAME total 3 hours in 2 day for 4 person,
                // total price : $120", where each span covers the whole inserted name or price and
                // colors it blue.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("You book with  ");
                SpannableString name_user = new SpannableString(item.getmGuide_Full_name());
                name_user.setSpan(new ForegroundColorSpan(Color.BLUE), 0, name_user.length(), 0);
                builder.append(name_user);
                builder.append(" total "+item.getmNumber_of_Hour_book() + " hours in "+item.getmNumber_of_Day_book()+ " day for "+ item.getmNumber_of_people()+" person, total price : $");
                SpannableString total_price = new SpannableString(item.getmPrice());
                total_price.setSpan(new ForegroundColorSpan(Color.BLUE), 0, total_price.length(), 0);
                builder.append(total_price);
                // The SPANNABLE buffer type keeps the blue spans in the displayed text.
                holder.tvUser_name_content.setText(builder, TextView.BufferType.SPANNABLE);

            }else {
                Glide.with(mContext)
                        .load(item.getmTraveler_avatar())
                        .asBitmap()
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
                // A traveler name of exactly "This traveler" is shown as "Traveler" in the title
                // line, while the summary sentence below still uses the unchanged string.
                if(item.getmTraveler_Full_name().equals("This traveler")){
                    holder.tvUser_name.setText("Traveler");
                }else {
                    holder.tvUser_name.setText(item.getmTraveler_Full_name());
                }

                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("You booked with  ");
                SpannableString name_user = new SpannableString(item.getmTraveler_Full_name());
                name_user.setSpan(new ForegroundColorSpan(Color.BLUE), 0, name_user.length(), 0);
                builder.append(name_user);
                builder.append(" total "+item.getmNumber_of_Hour_book() + " hours in "+item.getmNumber_of_Day_book()+ " day for "+ item.getmNumber_of_people()+" person, total price : $");
                SpannableString total_price = new SpannableString(item.getmPrice());
                total_price.setSpan(new ForegroundColorSpan(Color.BLUE), 0, total_price.length(), 0);
                builder.append(total_price);
                holder.tvUser_name_content.setText(builder, TextView.BufferType.SPANNABLE);

            }
            // The status text is shown as it is. The five checks below pick a background for
            // pending, accepted, declined, canceled and finished. Any other value leaves the
            // background the row already had, which on a recycled row may come from an earlier
            // item.
            holder.btnStatus.setText(item.getmStatus());
            if(item.getmStatus().equals("pending")){
                holder.btnStatus.setBackground(convertView.getResources().getDrawable(R.drawable.round_background_pending));
            }if(item.getmStatus().equals("accepted")){
                holder.btnStatus.setBackground(convertView.getResources().getDrawable(R.drawable.round_background_accepted));
            }if(item.getmStatus().equals("declined")){
                holder.btnStatus.setBackground(convertView.getResources().getDrawable(R.drawable.round_background_declined));
            }if(item.getmStatus().equals("canceled")){
                holder.btnStatus.setBackground(convertView.getResources().getDrawable(R.drawable.round_background_canceled));
            }if(item.getmStatus().equals("finished")){
                holder.btnStatus.setBackground(convertView.getResources().getDrawable(R.drawable.round_background_finished));
            }
            // A new listener is set on each bind, so a recycled row opens the booking it currently
            // shows rather than the one it was first built for.
            holder.mllLayout_booking_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The user id, guide flag and token are read again at click time, not captured
                    // when the row was bound.
                    LifgooDB db = new LifgooDB(mContext);
                    Guide user_guide = db.getUserInUserLogin();
                    String access_token = user_guide.getAccess_token();
                    String user_id = user_guide.getmGuide_Id();
                    String is_guide = user_guide.getmGuide_Is_guide();

                    // BookingDetailActivity receives five extras under the keys below, two of them
                    // taken from the tapped booking.
                    Intent intent = new Intent(getContext(), BookingDetailActivity.class);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("is_guide", is_guide);
                    intent.putExtra("access_token", access_token);
                    intent.putExtra("booking_id", item.getmBooking_id());
                    intent.putExtra("status", item.getmStatus());
                    mContext.startActivity(intent);
                }
            });
            holder.tvCreated_at.setText(item.getCreated_at());
        }
        return convertView;
    }
}
