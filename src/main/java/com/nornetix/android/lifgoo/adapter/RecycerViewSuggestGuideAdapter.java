/*
 * Feeds a RecyclerView of suggested guide cards, each with a round avatar, a formatted name, a
 * star rating and a View button. onBindViewHolder loads the avatar with Glide, fills the name
 * through chuanHoaDanhTuRieng and parses the rating text. The button opens a dialog whose positive
 * choice starts GuideProfileActivity with the guide's id. A separate AsyncTask class can download
 * one image from a URL into an ImageView.
 */
package com.nornetix.android.lifgoo.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nornetix.android.lifgoo.profile.GuideProfileActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class RecycerViewSuggestGuideAdapter extends
		RecyclerView.Adapter<RecycerViewSuggestGuideAdapter.RecycerViewSuggestGuideViewHolder> {

	List<Guide> suggestGuideData = Collections.emptyList();
	private final LayoutInflater inflater;
	public Context mContext;

	public RecycerViewSuggestGuideAdapter(Context context, List<Guide> suggestGuideData) {
		inflater = LayoutInflater.from(context);
		this.suggestGuideData = suggestGuideData;
		this.mContext = context;
	}

	@Override
	public RecycerViewSuggestGuideViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.custom_card_guide, parent, false);
		RecycerViewSuggestGuideViewHolder suggestGuideViewHolder = new RecycerViewSuggestGuideViewHolder(view);
		return suggestGuideViewHolder;
	}

	@Override
	public void onBindViewHolder(final RecycerViewSuggestGuideViewHolder holder, int position) {
		final Guide currentCard = suggestGuideData.get(position);
		// Loads the avatar as a bitmap, shows the account drawable as placeholder and on error,
		// caches both source and transformed data on disk, and center-crops before the rounding
		// below.
		Glide.with(mContext).load(currentCard.getmGuide_avatar()).asBitmap()
				.placeholder(R.drawable.account)
				.error(R.drawable.account)
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.animate(R.anim.fade_in)
				.into(new BitmapImageViewTarget(holder.circleview_guide_avatar) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						holder.circleview_guide_avatar.setImageDrawable(circularBitmapDrawable);
					}
				});

		holder.tv_guide_name.setText(chuanHoaDanhTuRieng(currentCard.getmGuide_Full_Name()));
		holder.btn_guide_cost.setText("View");
		// The rating is held as text: "4.5" gives four and a half stars, while null or non-numeric
		// text throws and stops the bind.
		holder.ratingBar_guide_rating.setRating(Float.parseFloat(currentCard.getmGuide_rating_star()));
		LayerDrawable stars = (LayerDrawable) holder.ratingBar_guide_rating.getProgressDrawable();
		// Only layer 2 of the rating bar's layered drawable gets the fixed color filter; the other
		// layers keep their look.
		stars.getDrawable(2).setColorFilter(Color.parseColor("#fe7b20"), PorterDuff.Mode.SRC_ATOP);

		holder.btn_guide_cost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showpopup(currentCard);
			}
		});


	}

	@Override
	public int getItemCount() {
		return suggestGuideData.size();
	}

	public void showpopup(final Guide item_guide) {
		// The dialog cannot be dismissed by back or an outside touch; only its two buttons close
		// it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		// set title
		alertDialogBuilder.setTitle("Notices");
		// set dialog message
		alertDialogBuilder.setMessage("Do You Want ...?")
				.setCancelable(false)
				.setPositiveButton("View Profile of this Guide", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// Only the guide's id is passed, under the "user_id" key the profile
						// screen reads.
						Intent intent = new Intent(mContext, GuideProfileActivity.class);
						intent.putExtra("user_id", item_guide.getmGuide_Id());
						mContext.startActivity(intent);
						dialog.cancel();
					}
				})
				.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * Trims both ends and collapses each run of whitespace to one space, e.g. "  an \t nguyen "
	 * becomes "an nguyen".
	 */
	public String chuanHoa(String str) {
		return str.trim().replaceAll("\\s+", " ");
	}

	/**
	 * Capitalises the first character of each word and leaves the rest as given: " mai   LAN "
	 * becomes "Mai LAN". An empty or all-space string splits into one empty word, and charAt(0)
	 * then throws; null input throws as well.
	 */
	public String chuanHoaDanhTuRieng(String str) {
		String[] temp = chuanHoa(str).split(" ");

		String s = "";

		for (int i = 0; i < temp.length; i++) {
			s += String.valueOf(temp[i].charAt(0)).toUpperCase()
					+ temp[i].substring(1);
			if (i < temp.length - 1) {
				s += " ";
			}
		}

		return s;

	}

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		/**
		 * Decodes only the first URL. Any failure is logged and yields null, which onPostExecute
		 * passes on to the image view.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}

	class RecycerViewSuggestGuideViewHolder extends RecyclerView.ViewHolder {

		TextView tv_guide_address, tv_guide_name, tv_guide_language;
		Button btn_guide_cost;
		CircleImageView circleview_guide_avatar;
		RatingBar ratingBar_guide_rating;

		public RecycerViewSuggestGuideViewHolder(View itemView) {
			super(itemView);
			this.tv_guide_name = (TextView) itemView.findViewById(R.id.tv_guide_name);
			this.btn_guide_cost = (Button) itemView.findViewById(R.id.btn_guide_cost);
			this.circleview_guide_avatar = (CircleImageView) itemView.findViewById(R.id.circleview_guide_avatar);
			this.ratingBar_guide_rating = (RatingBar) itemView.findViewById(R.id.ratingBar_guide_rating);

		}
	}
}
