/*
 * Shows a list of Location items, one row per entry with its country and city text. getView reuses
 * recycled rows through a holder kept in the view's tag and fills the text from getItem. The list
 * given to the constructor is stored as the same reference, so changes to it appear once the
 * adapter is notified.
 */
package com.nornetix.android.lifgoo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.model.Location;

import java.util.ArrayList;

public class LocationAdapter extends BaseAdapter {
	public ArrayList<Location> mlist_location;
	private Bitmap bitmap;
	private Context mContext;
	LayoutInflater infater = null;
	Context context;
	int resource;

	public LocationAdapter(Context context, ArrayList<Location> list_location) {
		infater = LayoutInflater.from(context);
		this.mContext = context;
		this.mlist_location = list_location;
	}

	@Override
	public int getCount() {
		return mlist_location.size();
	}

	@Override
	public Location getItem(int position) {
		return mlist_location.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions, so an item's id shifts when entries before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = infater.inflate(R.layout.item_location, null);

			holder.etCountry = (TextView) convertView
					.findViewById(R.id.et_country_from_select);

			holder.etCity = (TextView) convertView
					.findViewById(R.id.et_city_from_select);


			// Non-focusable text views leave focus and item clicks to the list row itself.
			holder.etCountry.setFocusable(false);

			holder.etCity.setFocusable(false);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Location item = getItem(position);

		// A null entry leaves the previous text of a recycled row in place.
		if (item != null) {
			holder.etCountry.setText(item.getLocation_country());
			holder.etCity.setText(item.getLocation_city());

		}

		return convertView;
	}

	private class ViewHolder {
		ImageView ivNewsImage;
		TextView tvNewsName;
		TextView tvId;
		TextView tvNewsAddress;

		TextView etCountry;
		TextView etCity;
	}
}
