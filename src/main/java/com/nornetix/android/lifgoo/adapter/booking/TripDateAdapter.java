/*
 * Shows a list of trip dates and times, one row per TripsDateTime, with the date and the time in
 * two EditTexts and the chosen-time text beside them. Rows are reused through a ViewHolder kept in
 * the view's tag, and all three texts are set again on every bind.
 */
package com.nornetix.android.lifgoo.adapter.booking;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.model.TripsDateTime;

import java.util.ArrayList;

public class TripDateAdapter extends BaseAdapter {
    Context context;
    int resource;
    LayoutInflater infater = null;
    private Context mContext;
    public ArrayList<TripsDateTime> mlist_trip_date_time;

    public TripDateAdapter(Context context, ArrayList<TripsDateTime> list_date_time) {
        infater = LayoutInflater.from(context);
        mContext = context;
        mlist_trip_date_time = list_date_time;
    }

    @Override
    public int getCount() {
        return mlist_trip_date_time.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist_trip_date_time.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ibRemove is never looked up and stays null.
     */
    private class ViewHolder {
        EditText etTrip_date;
        EditText etTrip_time;
        TextView tvTime_choose;
        ImageButton ibRemove;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TripDateAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new TripDateAdapter.ViewHolder();
            convertView = infater.inflate(R.layout.item_trip_date_time, null);
            holder.etTrip_date = (EditText) convertView.findViewById(R.id.trip_date);
            holder.etTrip_time = (EditText) convertView.findViewById(R.id.trip_time);
            holder.tvTime_choose = (TextView) convertView.findViewById(R.id.time_choose);
            // Both fields are made non-focusable once, when the row is inflated, so they cannot
            // take keyboard focus; recycled rows keep this setting.
            holder.etTrip_date.setFocusable(false);
            holder.etTrip_time.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (TripDateAdapter.ViewHolder) convertView.getTag();
        }
        TripsDateTime item = (TripsDateTime) getItem(position);

        if (item != null) {
            // Logs the date and time under the "tripdate_trip_time" tag at error level on every
            // bind.
            Log.e("tripdate_trip_time",item.getTrip_date()+"-"+item.getTrip_time());
            holder.etTrip_date.setText(item.getTrip_date());
            holder.etTrip_time.setText(item.getTrip_time());
            // The chosen-time text is set from the item each time, so a recycled row does not keep
            // the previous row's value.
            holder.tvTime_choose.setText(item.getTime_choose());
        }
        return convertView;
    }
}
