/*
 * Shows a list of service names, each row with its name and an icon chosen by matching that exact
 * name against a fixed set of labels. Rows are inflated from item_service_transportation once and
 * reused through a ViewHolder stored in the view's tag. getView then sets the text and the icon
 * for the current position.
 */
package com.nornetix.android.lifgoo.adapter.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetix.android.lifgoo.R;

import java.util.ArrayList;

public class GuideServiceAdapter extends BaseAdapter {
    Context context;
    int resource;
    LayoutInflater infater = null;
    private Bitmap bitmap;

    private Context mContext;
    /**
     * Plain strings. Each string is both the displayed text and the key that selects the row's
     * icon.
     */
    public ArrayList<String> mlist_guide_service;


    public GuideServiceAdapter(Context context, ArrayList<String> guide_service) {
        infater = LayoutInflater.from(context);
        mContext = context;
        mlist_guide_service = guide_service;
    }
    @Override
    public int getCount() {
        return mlist_guide_service.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist_guide_service.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Caches the icon and name views, so findViewById runs only for newly inflated rows.
     */
    private class ViewHolder {

        ImageView ivIconService_Transport;
        TextView tvService_Transport;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            // Inflated with no parent, so the root layout params from the XML are not applied.
            convertView = infater.inflate(R.layout.item_service_transportation, null);

            holder.ivIconService_Transport = (ImageView) convertView.findViewById(R.id.icon_service);
            holder.tvService_Transport = (TextView) convertView.findViewById(R.id.name_service);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns the raw list entry, cast back to String here.
        String item = (String) getItem(position);
        if (item != null) {
            holder.tvService_Transport.setText(item);
            // The checks are separate ifs using exact, case-sensitive equals. Since the labels
            // differ, a name matches at most one of them. "City tours" gets the business icon
            // while "City Tours" gets the bus icon. "Sports & Outdoor activities" and "Bikecycle"
            // share the bike icon.
            if(item.equals("Airport pickup")){
                // Drawables are loaded through the row view's own Resources.
                holder.ivIconService_Transport.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_airplanemode_active_black_24dp));
            }
            if(item.equals("Shopping")){
                holder.ivIconService_Transport.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_card_travel_black_24dp));
            }
            if(item.equals("Sports & Outdoor activities")){
                holder.ivIconService_Transport.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_directions_bike_black_24dp));
            }
            if(item.equals("City tours")){
                holder.ivIconService_Transport.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_business_black_24dp));
            }
            if(item.equals("Hotel booking")){
                holder.ivIconService_Transport.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_hotel_black_24dp));
            }
            if(item.equals("Food & Restaurant")){
                holder.ivIconService_Transport.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_restaurant_black_24dp));
            }
            if(item.equals("Nightlife & Bar")){
                holder.ivIconService_Transport.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_local_bar_black_24dp));
            }
            if(item.equals("Train")){
                holder.ivIconService_Transport.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_directions_transit_black_24dp));
            }
            if(item.equals("Boat")){
                holder.ivIconService_Transport.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_directions_boat_black_24dp));
            }
            if(item.equals("City Tours")){
                holder.ivIconService_Transport.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_directions_bus_black_24dp));
            }
            if(item.equals("Car")){
                holder.ivIconService_Transport.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_directions_car_black_24dp));
            }
            if(item.equals("Motobike")){
                holder.ivIconService_Transport.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_motorcycle_black_24dp));
            }
            if(item.equals("Bikecycle")){
                holder.ivIconService_Transport.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_directions_bike_black_24dp));
            }



        }



        return convertView;
    }
}
