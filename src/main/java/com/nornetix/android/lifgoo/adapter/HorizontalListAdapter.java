/*
 * Backs a list of eight fixed rows, each a country name with a drawable, taken from the two arrays
 * at the bottom of the class. The constructor copies both arrays into lists once. getView indexes
 * both lists by the same position and keeps a view holder in the row's tag, so recycled rows skip
 * the view lookups.
 */
package com.nornetix.android.lifgoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetix.android.lifgoo.R;

import java.util.ArrayList;
import java.util.Arrays;

public class HorizontalListAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	private ArrayList<String> array_sort;
	private ArrayList<Integer> image_sort;

	public HorizontalListAdapter(Context context) {
		this.mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Instance field initializers run before this constructor body, so the arrays declared
		// further down are already filled here.
		array_sort = new ArrayList<String>(Arrays.asList(listview_names));
		image_sort = new ArrayList<>();
		for (int index = 0; index < listview_images.length; index++) {

			image_sort.add(listview_images[index]);
		}
	}

	public class viewHolder {
		ImageView imgCrewMember;
		TextView txtCrewName;
	}

	@Override
	public int getCount() {
		return array_sort.size();
	}

	@Override
	public Object getItem(int position) {

		return array_sort.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Returns the list size, eight with the built-in names, for every position.
		return array_sort.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.row, parent, false);
			
			holder.imgCrewMember = (ImageView) convertView
					.findViewById(R.id.imageView);
			
			holder.txtCrewName = (TextView) convertView
					.findViewById(R.id.txt_Name);

			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		
		// The same position indexes both lists, so the names and images must stay the same length.
		holder.txtCrewName.setText(array_sort.get(position));
		
		holder.imgCrewMember.setImageDrawable(mContext.getResources().getDrawable(image_sort.get(position)));
		
		return convertView;
	}

	
	private int[] listview_images = { R.drawable.dulich7, R.drawable.dulich7,
			R.drawable.dulich7, R.drawable.dulich4, R.drawable.dulich7,
			R.drawable.dulich7, R.drawable.dulich7, R.drawable.dulich7 };

	private String[] listview_names = { "India", "Bangladesh", "China",
			"Indonesia", "Finland", "England", "Iceland", "Ireland", };
	         
}
