/*
 * Lists a guide's active locations, putting each entry's country and city into two EditText fields
 * of an item_location_active row. Rows are reused through a ViewHolder kept in each view's tag, so
 * the field lookups happen only when a row is first inflated.
 */
package com.nornetix.android.lifgoo.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.model.guide.GuideLocationActive;

import java.util.ArrayList;

public class LocationActiveAdapter extends BaseAdapter {
    Context context;
    int resource;
    LayoutInflater infater = null;

    private Context mContext;
    /**
     * Backing list read by getCount, getItem and getView. Changes show after notifyDataSetChanged.
     */
    public ArrayList<GuideLocationActive> mlist_location_active;


    public LocationActiveAdapter(Context context, ArrayList<GuideLocationActive> list_location_active) {
        infater = LayoutInflater.from(context);
        mContext = context;
        mlist_location_active = list_location_active;
    }
    @Override
    public int getCount() {
        return mlist_location_active.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist_location_active.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only etCountry and etCity are looked up and filled.
     */
    private class ViewHolder {

        TextView tvId;
        TextView tvDayBooking;
        TextView tvTimeBooking;
        TextView tvHourBooking;
        EditText etCountry;
        EditText etCity;



        ImageView ivUser_Avatar;

        Button btnStatus;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            // Inflated with no parent, so the root layout params from the XML are not applied.
            convertView = infater.inflate(R.layout.item_location_active, null);

            holder.etCountry = (EditText) convertView.findViewById(R.id.et_country);
            holder.etCity = (EditText) convertView.findViewById(R.id.et_city);




            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns the raw entry, which is cast back to GuideLocationActive. The setText
        // calls below then replace whatever a recycled row held with this position's country and
        // city.
        GuideLocationActive item = (GuideLocationActive) getItem(position);
        if (item != null) {

            holder.etCountry.setText(item.getGuide_country());
            holder.etCity.setText(item.getGuide_city());




        }



        return convertView;
    }
}
