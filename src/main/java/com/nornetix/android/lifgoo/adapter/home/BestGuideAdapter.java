/*
 * Feeds a list of Guide objects to an AdapterView, one row per entry, inflated from
 * item_best_guide. getView builds a ViewHolder only when it gets no view to reuse, stores it as
 * the view's tag, and reads it back on later reuse, so the child lookups run once per row view. It
 * then copies the guide's name, active location, day cost and language into that row.
 */
package com.nornetix.android.lifgoo.adapter.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alexzh.circleimageview.CircleImageView;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.model.guide.Guide;

import java.util.ArrayList;

public class BestGuideAdapter extends BaseAdapter {
    Context context;

    // khai báo 1 đối tượng phân tích layout với 1 layout xml
    LayoutInflater infater = null;
    int resource;
    private Context mContext;

    // Khai báo 1 mảng
    public ArrayList<Guide> mlist_guide;
    private Bitmap bitmap;

    // khởi tạo giá trị cho các biến từ bên người sử dụng
    public BestGuideAdapter(Context context, ArrayList<Guide> guide) {
        infater = LayoutInflater.from(context);
        mContext = context;
        // The caller's list is kept by reference, not copied, so later changes to it appear once
        // the adapter is told its data changed; a null list makes getCount throw.
        mlist_guide = guide;
    }


    @Override
    public int getCount() {
        return mlist_guide.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist_guide.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id moves to another guide when entries are inserted or
        // removed.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // nạp layout "item_best_guide.xml" vào trong đối tượng view
            convertView = infater.inflate(R.layout.item_best_guide, null);

            holder.civGuideImage = (CircleImageView) convertView.findViewById(R.id.circleview);
            holder.tvGuideName = (TextView) convertView.findViewById(R.id.tv_guide_name);
            holder.btnGuideCost = (Button) convertView.findViewById(R.id.btn_guide_cost);
            holder.tvGuideAddress = (TextView) convertView.findViewById(R.id.tv_guide_address);
            holder.tvGuideLanguage = (TextView) convertView.findViewById(R.id.tv_guide_language);
            holder.rbRatingStar = (RatingBar) convertView.findViewById(R.id.ratingBar);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        Guide item = (Guide) getItem(position);
        // A null entry skips all binding, so a reused row keeps showing the text of the guide it
        // last held.
        if (item != null) {
            holder.tvGuideName.setText(item.getmGuide_Full_Name());
            holder.tvGuideAddress.setText(item.getmGuide_local_active());
            // The day cost is put on the Button exactly as the string arrives, with no currency
            // sign added.
            holder.btnGuideCost.setText(item.getmGuide_day_cost());
            holder.tvGuideLanguage.setText(item.getmGuide_language());


        }
        return convertView;
    }


    // cac view nềo sẽ bị đổi khi dữ liệu thay đổi
    private class ViewHolder {
        TextView tvId;
        // image
        CircleImageView civGuideImage;
        ImageView ivGuideImage;

        //text
        TextView tvGuideName;
        TextView tvGuideAddress;
        TextView tvGuideCost;
        TextView tvGuideHobby;
        TextView tvGuideLanguage;

        RatingBar rbRatingStar;


        Button btnGuideCost;
    }


}
