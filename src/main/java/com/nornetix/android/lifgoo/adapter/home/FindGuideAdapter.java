/*
 * Binds guide search results to an AdapterView, one item_find_guide_result row per Guide. getView
 * reuses row views through a ViewHolder kept in each view's tag. For a non-null guide it starts an
 * asynchronous Glide load of the avatar, drawn as a circle, and fills the name, location, hourly
 * rate and a tinted star rating. Names go through chuanHoaDanhTuRieng, which first calls chuanHoa
 * to clean the spacing and then capitalises each word.
 */
package com.nornetix.android.lifgoo.adapter.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alexzh.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.model.guide.Guide;

import java.util.ArrayList;

public class FindGuideAdapter extends BaseAdapter {
    Context context;

    // khai báo 1 đối tượng phân tích layout với 1 layout xml
    LayoutInflater infater = null;
    int resource;
    private Context mContext;

    // Khai báo 1 mảng
    public ArrayList<Guide> mlist_find_guide;

    // khởi tạo giá trị cho các biến từ bên người sử dụng
    public FindGuideAdapter(Context context, ArrayList<Guide> mlist_find_guide) {
        infater = LayoutInflater.from(context);
        mContext = context;
        this.mlist_find_guide = mlist_find_guide;
    }


    @Override
    public int getCount() {
        return mlist_find_guide.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist_find_guide.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Declared final so the anonymous Glide target below can reach the holder's ImageView.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // nạp layout "item_find_guide_result.xml" vào trong đối tượng view
            convertView = infater.inflate(R.layout.item_find_guide_result, null);


            holder.ivUser_Avatar = (ImageView) convertView.findViewById(R.id.circleview_guide_avatar);

            holder.tvGuide_name = (TextView) convertView.findViewById(R.id.tv_guide_name);
            holder.tvGuide_location = (TextView) convertView.findViewById(R.id.tv_guide_location);
            holder.tvGuide_hourly_rate = (TextView) convertView.findViewById(R.id.tv_guide_hourly_rate);
            holder.rbGuide_rate = (RatingBar) convertView.findViewById(R.id.ratingBar_guide_rating);


            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        Guide item = (Guide) getItem(position);
        if (item != null) {
            // Glide ties the request to the ImageView, so binding a recycled row again replaces
            // that view's earlier avatar load. The account drawable shows while loading and on
            // failure. DiskCacheStrategy.ALL keeps both the fetched and the cropped image on disk.
            Glide.with(mContext).
                    load(item.getmGuide_avatar()).asBitmap()
                    .placeholder(R.drawable.account)
                    .error(R.drawable.account)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .animate(R.anim.fade_in)
                    .into(new BitmapImageViewTarget(holder.ivUser_Avatar) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Overriding setResource wraps the bitmap in a RoundedBitmapDrawable
                            // with setCircular(true), so the centre-cropped avatar is clipped to a
                            // circle.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.ivUser_Avatar.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            holder.tvGuide_name.setText(chuanHoaDanhTuRieng(item.getmGuide_Full_Name()));
            holder.tvGuide_location.setText(item.getmGuide_local_active());
            // The rate string follows a dollar sign as received, e.g. "25" becomes "$25".
            holder.tvGuide_hourly_rate.setText("$" + item.getmGuide_hourly_rate());
            // parseFloat throws on a null rating and NumberFormatException on non-numeric text,
            // which ends the whole getView call.
            Float rating_guide = Float.parseFloat(item.getmGuide_rating_star());
            holder.rbGuide_rate.setRating(rating_guide);
            LayerDrawable stars = (LayerDrawable) holder.rbGuide_rate.getProgressDrawable();
            // Index 2 is the progress layer of the RatingBar's layered drawable, so only the
            // filled part of the stars is tinted. The cast requires the bar's progress drawable to
            // be a LayerDrawable with at least three layers.
            stars.getDrawable(2).setColorFilter(Color.parseColor("#fe7b20"), PorterDuff.Mode.SRC_ATOP);
        }
        return convertView;
    }

    // ham phu tro
    public String chuanHoa(String text) {
        // Trims both ends and turns each run of whitespace, including tabs and newlines, into one
        // space: "  an  (tab) bao " becomes "an bao". A null text throws.
        return text.trim().replaceAll("\\s+", " ");
    }

    // ham phu tro
    public String chuanHoaDanhTuRieng(String text) {
        // Because chuanHoa has already collapsed the spacing, the split yields no empty words
        // except for blank input. There it returns one empty string, which the loop skips, so the
        // result is "".
        String temp[] = chuanHoa(text).split(" ");
        String result = "";
        for (int i = 0; i < temp.length; i++) {
            if (temp[i].isEmpty())
                continue;
            // Only the first character is upper-cased and the rest is kept as it is, so "an BAO"
            // becomes "An BAO"; a space follows every word except the last.
            result += (temp[i].charAt(0) + "").toUpperCase() + temp[i].substring(1);
            if (i < temp.length - 1)
                result += " ";
        }
        return result;
    }


    // cac view nềo sẽ bị đổi khi dữ liệu thay đổi
    private class ViewHolder {
        TextView tvGuide_Id;


        Button btnStatus;


        ImageView ivUser_Avatar;


        TextView tvGuide_name;
        TextView tvGuide_location;
        TextView tvGuide_hourly_rate;
        RatingBar rbGuide_rate;


        CircleImageView civUser_Avatar;

    }


}
