/*
 * Stores one promotion offered by a guide, holding passenger count, time, money amount and
 * timestamps as unvalidated Strings. Both the six-argument constructor and the nested Builder fill
 * every field except mId. The Builder writes through to one instance and returns that instance
 * from create.
 */
package com.nornetix.android.lifgoo.model.guide;

public class GuidePromotion {
    private String mId;
    private String mGuide_Id;
    /**
     * Kept as text, so a count must be parsed by the reader. The constructor's number_of_person
     * argument lands here.
     */
    private String mNumber_of_passengers;
    private String mTime;
    /**
     * The amount is stored exactly as given, with no numeric parsing or currency handling.
     */
    private String mMoney;
    private String mCreated_at;
    private String mUpdated_at;

    public GuidePromotion() {

    }

    /**
     * Leaves mId null. Every argument is a String, so a swapped passenger count and money amount
     * would compile and be stored in the wrong fields.
     */
    public GuidePromotion(String guide_id, String number_of_person, String time, String money, String created_at, String updated_at) {
        mGuide_Id = guide_id;
        mNumber_of_passengers = number_of_person;
        mTime = time;
        mMoney = money;
        mCreated_at = created_at;
        mUpdated_at = updated_at;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmGuide_Id() {
        return mGuide_Id;
    }

    public void setmGuide_Id(String mGuide_Id) {
        this.mGuide_Id = mGuide_Id;
    }

    public String getmNumber_of_passengers() {
        return mNumber_of_passengers;
    }

    public void setmNumber_of_passengers(String mNumber_of_passengers) {
        this.mNumber_of_passengers = mNumber_of_passengers;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getmMoney() {
        return mMoney;
    }

    public void setmMoney(String mMoney) {
        this.mMoney = mMoney;
    }

    public String getmCreated_at() {
        return mCreated_at;
    }

    public void setmCreated_at(String mCreated_at) {
        this.mCreated_at = mCreated_at;
    }

    public String getmUpdated_at() {
        return mUpdated_at;
    }

    public void setmUpdated_at(String mUpdated_at) {
        this.mUpdated_at = mUpdated_at;
    }

    /**
     * Builds on the single GuidePromotion made in its constructor, and chained setters all modify
     * that object. It has no setter for mId, so an id must be set on the result with setmId.
     */
    public static class Builder {
        private GuidePromotion mGuidePromotion;

        public Builder() {
            mGuidePromotion = new GuidePromotion();
        }

        public Builder setGuide_Id(String value) {
            mGuidePromotion.setmGuide_Id(value);
            return this;
        }

        public Builder setNumber_of_passengers(String value) {
            mGuidePromotion.setmNumber_of_passengers(value);
            return this;
        }

        public Builder setTime(String value) {
            mGuidePromotion.setmTime(value);
            return this;
        }

        public Builder setMoney(String value) {
            mGuidePromotion.setmMoney(value);
            return this;
        }

        public Builder setCreated_at(String value) {
            mGuidePromotion.setmCreated_at(value);
            return this;
        }

        public Builder setUpdated_at(String value) {
            mGuidePromotion.setmUpdated_at(value);
            return this;
        }

        /**
         * Returns the same mutable object on every call, so Builder calls made afterwards still
         * change a promotion that was already returned.
         */
        public GuidePromotion create() {
            return mGuidePromotion;
        }
    }
}
