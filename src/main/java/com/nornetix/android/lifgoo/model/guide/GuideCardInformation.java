/*
 * Holds one guide's card record: card number, card date, place of issue, an international value,
 * language and the two timestamps, all as unvalidated Strings. The eight-argument constructor and
 * the nested Builder both fill every field except mId. The Builder mutates a single instance and
 * returns that same instance from create.
 */
package com.nornetix.android.lifgoo.model.guide;

public class GuideCardInformation {
    /**
     * Neither the constructor nor Builder assigns this, so it stays null unless setmId is called.
     */
    private String mId;
    private String mGuide_id;
    private String mId_Card;
    private String mDate_Card;
    private String mPlace_of_issue;
    private String mInternational;
    private String mLanguage;
    private String mCreated_at;
    private String mUpdated_at;

    public GuideCardInformation() {

    }

    /**
     * Links the card to its guide through guide_id and leaves mId null. All parameters are String,
     * so arguments given in the wrong order still compile.
     */
    public GuideCardInformation(String guide_id, String id_card, String date_card, String place_of_issue, String international, String language, String created_at, String updated_at) {
        mGuide_id = guide_id;
        mId_Card = id_card;
        mDate_Card = date_card;
        mPlace_of_issue = place_of_issue;
        mInternational = international;
        mLanguage = language;
        mCreated_at = created_at;
        mUpdated_at = updated_at;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmGuide_id() {
        return mGuide_id;
    }

    public void setmGuide_id(String mGuide_id) {
        this.mGuide_id = mGuide_id;
    }

    public String getmId_Card() {
        return mId_Card;
    }

    public void setmId_Card(String mId_Card) {
        this.mId_Card = mId_Card;
    }

    public String getmDate_Card() {
        return mDate_Card;
    }

    public void setmDate_Card(String mDate_Card) {
        this.mDate_Card = mDate_Card;
    }

    public String getmPlace_of_issue() {
        return mPlace_of_issue;
    }

    public void setmPlace_of_issue(String mPlace_of_issue) {
        this.mPlace_of_issue = mPlace_of_issue;
    }

    public String getmInternational() {
        return mInternational;
    }

    public void setmInternational(String mInternational) {
        this.mInternational = mInternational;
    }

    /**
     * These two accessors drop the m prefix the others use. Builder.setLanguage writes through
     * this setter.
     */
    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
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
     * Wraps the instance created in its constructor; each setter writes through and returns this
     * so calls chain, and a repeated call keeps the last value.
     */
    public static class Builder {
        private GuideCardInformation mGuideCardInformation;

        public Builder() {
            mGuideCardInformation = new GuideCardInformation();
        }

        public Builder setGuide_Id(String value) {
            mGuideCardInformation.setmGuide_id(value);
            return this;
        }

        public Builder setId_Card(String value) {
            mGuideCardInformation.setmId_Card(value);
            return this;
        }

        public Builder setDate_Card(String value) {
            mGuideCardInformation.setmDate_Card(value);
            return this;
        }

        public Builder setInternational(String value) {
            mGuideCardInformation.setmInternational(value);
            return this;
        }

        public Builder setPlace_of_issue(String value) {
            mGuideCardInformation.setmPlace_of_issue(value);
            return this;
        }

        public Builder setLanguage(String value) {
            mGuideCardInformation.setLanguage(value);
            return this;
        }

        public Builder setCreated_at(String value) {
            mGuideCardInformation.setmCreated_at(value);
            return this;
        }

        public Builder setUpdated_at(String value) {
            mGuideCardInformation.setmUpdated_at(value);
            return this;
        }

        /**
         * Hands out the wrapped object rather than a copy, so later Builder calls alter the
         * returned card, and calling create twice yields the same instance.
         */
        public GuideCardInformation create() {
            return mGuideCardInformation;
        }
    }
}
