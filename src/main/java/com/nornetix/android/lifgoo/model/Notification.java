/*
 * Carries one notification record between a guide and a traveler as plain strings: identifiers,
 * names, avatars, a message, a booking reference and status, flags and timestamps. Objects are
 * filled either by one of two positional constructors or by the nested Builder, which wraps setter
 * calls on a single instance. Each path fills a different subset of fields, and anything not
 * passed stays null, so any getter here can return null. No field is parsed or checked, and
 * flag-like values such as the guide and read flags are kept as text.
 */
package com.nornetix.android.lifgoo.model;

public class Notification {
    /**
     * Separate from mNotification_Id: both constructors fill only mNotification_Id, while only the
     * Builder's setId writes this one.
     */
    private String mId;
    private String mNotification_Id;
    private String mGuide_id;
    private String mGuide_Full_Name;
    private String mGuide_avatar;
    private String mTraveler_id;
    private String mTraveler_Full_Name;
    private String mTraveler_avatar;
    private String mMessage;
    /**
     * Held as text, not boolean; nothing in this class interprets its value.
     */
    private String mIs_Guide;
    private String mBooking_Id;
    private String mBooking_status;
    private String mIs_check_select;

    public String getmIs_read() {
        return mIs_read;
    }

    public void setmIs_read(String mIs_read) {
        this.mIs_read = mIs_read;
    }

    /**
     * Not set by any constructor or Builder method; only setmIs_read writes it.
     */
    private String mIs_read;
    private String created_at;
    private String updated_at;

    public Notification() {
    }

    /**
     * Full constructor whose argument order differs from the field order: is_guide comes before
     * message, and is_check lands in mIs_check_select. Every parameter is a String, so a swapped
     * argument still compiles and lands in the wrong field.
     */
    public Notification(String notification_id, String guide_id, String guide_full_name, String guide_avatar,
                        String traveler_id, String traveler_full_name, String traveler_avatar,
                        String is_guide, String message, String booking_id, String booking_status, String is_check,

                        String created_at, String updated_at) {
        mNotification_Id=notification_id;
        mGuide_id = guide_id;
        mGuide_Full_Name = guide_full_name;
        mGuide_avatar=guide_avatar;
        mTraveler_id=traveler_id;
        mTraveler_Full_Name=traveler_full_name;
        mTraveler_avatar=traveler_avatar;
        mMessage=message;
        mIs_Guide =is_guide;
        mBooking_Id = booking_id;
        mBooking_status = booking_status;

        // The is_check argument is stored here and read back through getmIs_check_select.
        mIs_check_select = is_check;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }
    /**
     * Shorter constructor taking the same first ten parameters in the same order as the full one;
     * booking status, check selection, read flag and both timestamps stay null.
     */
    public Notification(String notification_id, String guide_id, String guide_full_name, String guide_avatar,
                        String traveler_id, String traveler_full_name, String traveler_avatar,
                        String is_guide, String message, String booking_id) {
        mNotification_Id=notification_id;
        mGuide_id = guide_id;
        mGuide_Full_Name = guide_full_name;
        mGuide_avatar=guide_avatar;
        mTraveler_id=traveler_id;
        mTraveler_Full_Name=traveler_full_name;
        mTraveler_avatar=traveler_avatar;
        mMessage=message;
        mIs_Guide =is_guide;
        mBooking_Id = booking_id;
    }

    public String getmBooking_status() {
        return mBooking_status;
    }

    public void setmBooking_status(String mBooking_status) {
        this.mBooking_status = mBooking_status;
    }

    public String getmIs_check_select() {
        return mIs_check_select;
    }

    public void setmIs_check_select(String mIs_check_select) {
        this.mIs_check_select = mIs_check_select;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmNotification_Id() {
        return mNotification_Id;
    }

    public void setmNotification_Id(String mNotification_Id) {
        this.mNotification_Id = mNotification_Id;
    }

    public String getmGuide_id() {
        return mGuide_id;
    }

    public void setmGuide_id(String mGuide_id) {
        this.mGuide_id = mGuide_id;
    }

    public String getmGuide_Full_Name() {
        return mGuide_Full_Name;
    }

    public void setmGuide_Full_Name(String mGuide_Full_Name) {
        this.mGuide_Full_Name = mGuide_Full_Name;
    }

    public String getmTraveler_id() {
        return mTraveler_id;
    }

    public void setmTraveler_id(String mTraveler_id) {
        this.mTraveler_id = mTraveler_id;
    }

    public String getmTraveler_Full_Name() {
        return mTraveler_Full_Name;
    }

    public void setmTraveler_Full_Name(String mTraveler_Full_Name) {
        this.mTraveler_Full_Name = mTraveler_Full_Name;
    }

    public String getmBooking_Id() {
        return mBooking_Id;
    }

    public void setmBooking_Id(String mBooking_Id) {
        this.mBooking_Id = mBooking_Id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
    public String getmIs_Guide() {
        return mIs_Guide;
    }

    public void setmIs_Guide(String mIs_Guide) {
        this.mIs_Guide = mIs_Guide;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getmGuide_avatar() {

        return mGuide_avatar;
    }

    public void setmGuide_avatar(String mGuide_avatar) {
        this.mGuide_avatar = mGuide_avatar;
    }

    public String getmTraveler_avatar() {
        return mTraveler_avatar;
    }

    public void setmTraveler_avatar(String mTraveler_avatar) {
        this.mTraveler_avatar = mTraveler_avatar;
    }

    /**
     * Fluent builder in which each setter writes straight into one Notification created up front
     * and returns this for chaining. It has no setters for booking status, check selection or read
     * flag, so those stay null unless set on the built object afterwards.
     */
    public static class Builder {
        private Notification mNotification;

        public Builder() {
            mNotification = new Notification();
        }

        /**
         * Writes mId, not the notification id; setNotificationId is the one that fills
         * mNotification_Id.
         */
        public Builder setId(String value) {
            mNotification.setmId(value);
            return this;
        }

        public Builder setNotificationId(String value) {
            mNotification.setmNotification_Id(value);
            return this;
        }

        public Builder setGuide_Id(String value) {
            mNotification.setmGuide_id(value);
            return this;
        }

        public Builder setGuide_full_name(String value) {
            mNotification.setmGuide_Full_Name(value);
            return this;
        }

        public Builder setGuide_avatar(String value) {
            mNotification.setmGuide_avatar(value);
            return this;
        }

        public Builder setTraveler_id(String value) {
            mNotification.setmTraveler_id(value);
            return this;
        }

        public Builder setTraveler_Full_Name(String value) {
            mNotification.setmTraveler_Full_Name(value);
            return this;
        }

        public Builder setTraveler_avatar(String value) {
            mNotification.setmTraveler_avatar(value);
            return this;
        }

        /**
         * Lower-case names setcreated_at and setupdated_at map to setCreated_at and setUpdated_at
         * on the model.
         */
        public Builder setcreated_at(String value) {
            mNotification.setCreated_at(value);
            return this;
        }

        public Builder setBooking_Id(String value) {
            mNotification.setmBooking_Id(value);
            return this;
        }

        public Builder setIs_Guide(String value) {
            mNotification.setmIs_Guide(value);
            return this;
        }

        public Builder setMessage(String value) {
            mNotification.setmMessage(value);
            return this;
        }

        public Builder setupdated_at(String value) {
            mNotification.setUpdated_at(value);
            return this;
        }


        /**
         * Returns the same instance the builder has been filling, not a copy, so a Builder setter
         * called after create changes the returned object, and a second create returns that same
         * object again.
         */
        public Notification create() {
            return mNotification;
        }
    }

}
