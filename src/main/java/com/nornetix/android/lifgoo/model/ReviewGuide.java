/*
 * Represents one traveler review of a guide as strings: review, booking, guide and traveler
 * identifiers, both names, the traveler avatar, a star rating, a comment, and creation date, time
 * and timestamp. Every field is public and also has a getter and setter. The accessors do nothing
 * beyond plain assignment, so reading or writing a field directly has the same effect as using
 * them. The eleven-argument constructor fills the review data, and the no-argument one leaves
 * everything null.
 */
package com.nornetix.android.lifgoo.model;

public class ReviewGuide {
    /**
     * Not set by the constructor, which puts review_id into mReview_Guide_Id instead, so mId is
     * filled only by setmId or a direct write.
     */
    public String mId;
    public String mBooking_Id;
    public String mGuide_Id;
    public String mTraveler_Id;


    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmBooking_Id() {
        return mBooking_Id;
    }

    public void setmBooking_Id(String mBooking_Id) {
        this.mBooking_Id = mBooking_Id;
    }

    public String getmGuide_Id() {
        return mGuide_Id;
    }

    public void setmGuide_Id(String mGuide_Id) {
        this.mGuide_Id = mGuide_Id;
    }

    public String getmTraveler_Id() {
        return mTraveler_Id;
    }

    public void setmTraveler_Id(String mTraveler_Id) {
        this.mTraveler_Id = mTraveler_Id;
    }

    public String getmReview_Guide_Id() {
        return mReview_Guide_Id;
    }

    public void setmReview_Guide_Id(String mReview_Guide_Id) {
        this.mReview_Guide_Id = mReview_Guide_Id;
    }

    public String getmGuide_Full_name() {
        return mGuide_Full_name;
    }

    public void setmGuide_Full_name(String mGuide_Full_name) {
        this.mGuide_Full_name = mGuide_Full_name;
    }

    public String getmTraveler_Full_name() {
        return mTraveler_Full_name;
    }

    public void setmTraveler_Full_name(String mTraveler_Full_name) {
        this.mTraveler_Full_name = mTraveler_Full_name;
    }

    public String getmTraveler_Avatar() {
        return mTraveler_Avatar;
    }

    public void setmTraveler_Avatar(String mTraveler_Avatar) {
        this.mTraveler_Avatar = mTraveler_Avatar;
    }

    public String getmStarRating() {
        return mStarRating;
    }

    public void setmStarRating(String mStarRating) {
        this.mStarRating = mStarRating;
    }

    public String getmTraveler_Comment() {
        return mTraveler_Comment;
    }

    public void setmTraveler_Comment(String mTraveler_Comment) {
        this.mTraveler_Comment = mTraveler_Comment;
    }

    public String getmDate_Created_at() {
        return mDate_Created_at;
    }

    public void setmDate_Created_at(String mDate_Created_at) {
        this.mDate_Created_at = mDate_Created_at;
    }

    public String getmTime_Created_at() {
        return mTime_Created_at;
    }

    public void setmTime_Created_at(String mTime_Created_at) {
        this.mTime_Created_at = mTime_Created_at;
    }

    public String mReview_Guide_Id;
    public String mGuide_Full_name;
    public String mTraveler_Full_name;
    public String mTraveler_Avatar;
    /**
     * Star rating is kept as text; nothing here converts it to a number or checks its range.
     */
    public String mStarRating;
    public String mTraveler_Comment;
    /**
     * Date and time of creation are stored as two separate strings, apart from created_at below.
     */
    public  String mDate_Created_at;
    public String mTime_Created_at;


    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Set only through setCreated_at or direct assignment; neither constructor touches it.
     */
    public String created_at;
   public ReviewGuide(){

   }
    /**
     * Parameters are positional Strings, so their order must match exactly; swapping two ids, for
     * example, still compiles.
     */
    public ReviewGuide(String review_id,String booking_id,String guide_id,String traveler_id,
    String guide_full_name,String traveler_full_name,String traveler_avatar,String star_rating,
    String traveler_comment,String date_created_at,String time_created_at){
       mReview_Guide_Id = review_id;
        mBooking_Id = booking_id;
       mGuide_Id = guide_id;
       mTraveler_Id = traveler_id;
       mGuide_Full_name=guide_full_name;
       mTraveler_Full_name = traveler_full_name;
       mTraveler_Avatar= traveler_avatar;
       mStarRating = star_rating;
       mTraveler_Comment = traveler_comment;
        mDate_Created_at = date_created_at;
        mTime_Created_at = time_created_at;
   }
}
