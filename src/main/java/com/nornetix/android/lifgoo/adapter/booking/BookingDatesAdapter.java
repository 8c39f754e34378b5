/*
 * Lists the dates of a booking, one row per BookingDates entry, with the day, the number of hours
 * and the booked times joined into one text. Rows are reused through a ViewHolder stored in the
 * view's tag. Only the three text fields for day, hours and times are looked up and bound.
 */
package com.nornetix.android.lifgoo.adapter.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.model.booking.BookingDates;

import java.util.ArrayList;

public class BookingDatesAdapter extends BaseAdapter {
    Context context;
    int resource;
    LayoutInflater infater = null;
    private Context mContext;
    public ArrayList<BookingDates> mlist_booking_dates;

    public BookingDatesAdapter(Context context, ArrayList<BookingDates> list_booking) {
        infater    = LayoutInflater.from(context);
        mContext = context;
        mlist_booking_dates = list_booking;
    }

    @Override
    public int getCount() {
        return this.mlist_booking_dates.size();
    }

    @Override
    public Object getItem(int position) {
        return  mlist_booking_dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        ImageView ivUser_Avatar;
        TextView tvUser_name;
        TextView tvUser_name_content;
        TextView tvId;
        TextView tvDayBooking;
        TextView tvHourBooking;
        TextView tvTimeBooking;
        Button btnStatus;
        TextView tvTime;
        TextView tvMessage;
        TextView tvTotalBooking;
        TextView tvTotalPrice;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookingDatesAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new BookingDatesAdapter.ViewHolder();
            // Inflated with a null parent, so layout params declared on the row layout's root are
            // not applied.
            convertView = infater.inflate(R.layout.item_booking_dates, null);

            holder.tvDayBooking = (TextView) convertView.findViewById(R.id.date_booking);
            holder.tvHourBooking = (TextView) convertView.findViewById(R.id.hour_booking);
            holder.tvTimeBooking = (TextView) convertView.findViewById(R.id.time_booking);

            convertView.setTag(holder);

        } else {
            holder = (BookingDatesAdapter.ViewHolder) convertView.getTag();
        }
        final BookingDates item = (BookingDates) getItem(position);

        if (item != null) {
            holder.tvDayBooking.setText(item.getDay_booking());
            // The hours value is followed by " hours", so 3 becomes "3 hours".
            holder.tvHourBooking.setText(item.getHours_booking()+" hours");
            // Joins the times with "-" after a leading space and breaks the line after every
            // fourth time. For a, b, c, d, e the loop builds " a-b-c-d", adds "\n" at i = 3, then
            // appends "-e", so the second line starts with the dash. An empty list leaves just "
            // ".
            int time = item.getTime_booking().size();
            String timebooking = " ";
            for(int i = 0 ; i < time ; i ++){
                if(i == 0){
                    timebooking += item.getTime_booking().get(i);
                }else {
                    timebooking += "-"+item.getTime_booking().get(i);
                    if((i+1) % 4 == 0){
                        timebooking += "\n";
                    }
                }
            }

            holder.tvTimeBooking.setText(timebooking);
        }
        return convertView;
    }
}
