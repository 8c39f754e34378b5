/*
 * Read-only list adapter that shows each guide promotion's passenger count, time and money exactly
 * as stored. It inflates item_promotion_guide rows and reuses them through a ViewHolder kept in
 * each row's tag.
 */
package com.nornetix.android.lifgoo.adapter.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.model.guide.GuidePromotion;

import java.util.ArrayList;

public class GuidePromotionAdapter extends BaseAdapter {
    Context context;
    int resource;
    LayoutInflater infater = null;
    private Bitmap bitmap;

    private Context mContext;
    /**
     * Read on every getCount, getItem and getView call, so changes to this list appear after
     * notifyDataSetChanged.
     */
    public ArrayList<GuidePromotion> mlist_guide_promotion;


    public GuidePromotionAdapter(Context context, ArrayList<GuidePromotion> guide_promotion) {
        infater = LayoutInflater.from(context);
        mContext = context;
        mlist_guide_promotion = guide_promotion;
    }
    @Override
    public int getCount() {
        return mlist_guide_promotion.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist_guide_promotion.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Only the three promotion text fields are looked up and set.
     */
    private class ViewHolder {

        TextView tvId;
        TextView tvDate_created;
        TextView tvTime_created;

        TextView tv_Number_of_passengers, tv_Time, tv_Money;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            // Inflated with no parent, so the root layout params from the XML are not applied.
            convertView = infater.inflate(R.layout.item_promotion_guide, null);

            holder.tv_Number_of_passengers = (TextView) convertView.findViewById(R.id.tv_Number_of_passengers);
            holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_Time);
            holder.tv_Money = (TextView) convertView.findViewById(R.id.tv_Money);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Money is shown as the raw string, without the K formatting that EditPromotionApdater
        // applies.
        GuidePromotion item = (GuidePromotion) getItem(position);
        if (item != null) {
            holder.tv_Number_of_passengers.setText(item.getmNumber_of_passengers());
            holder.tv_Time.setText(item.getmTime());
            holder.tv_Money.setText(item.getmMoney());

        }



        return convertView;
    }
}
