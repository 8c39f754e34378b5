/*
 * Holds one tour entry as plain strings, with no parsing or checks on any value. A NewTour can be
 * filled by either constructor, by its setters, or by the nested Builder. Each Builder setter
 * writes straight into one shared NewTour and returns the builder, so calls chain before create
 * hands the object back.
 */
package com.nornetix.android.lifgoo.model.newtour;

public class NewTour {
    String mId;
    String mNew_Tour_name;
    String mNew_Tour_address;
    String mNew_Tour_image;
    String mNew_Tour_content;
    String mUser_Created;
    String created_at;
    String updated_at;

    public NewTour(){
    }
    /**
     * Short form used where only a summary is known: content, creator and updated_at are left
     * null, so callers reading them must expect null.
     */
    public NewTour(String id,String tour_name,String tour_address,String tour_image,String created_at){
        this.mId = id;
        this.mNew_Tour_name = tour_name;
        this.mNew_Tour_image = tour_image;
        this.mNew_Tour_address = tour_address;
        this.created_at = created_at;
    }
    /**
     * Full form taking all eight fields in this order; every parameter is a String, so swapping
     * two arguments at a call site compiles silently and stores values in the wrong fields.
     */
    public NewTour(String id,String tour_name,String tour_address,String tour_image,String tour_content,String user_created, String created_at,String updated_at){
        this.mId = id;
        this.mNew_Tour_name = tour_name;
        this.mNew_Tour_address = tour_address;
        this.mNew_Tour_image = tour_image;
        this.mNew_Tour_content =  tour_content;
        this.mUser_Created = user_created;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmNew_Tour_name() {
        return mNew_Tour_name;
    }

    public void setmNew_Tour_name(String mNew_Tour_name) {
        this.mNew_Tour_name = mNew_Tour_name;
    }

    public String getmNew_Tour_address() {
        return mNew_Tour_address;
    }

    public void setmNew_Tour_address(String mNew_Tour_address) {
        this.mNew_Tour_address = mNew_Tour_address;
    }

    public String getmNew_Tour_image() {
        return mNew_Tour_image;
    }

    public void setmNew_Tour_image(String mNew_Tour_image) {
        this.mNew_Tour_image = mNew_Tour_image;
    }

    public String getmNew_Tour_content() {
        return mNew_Tour_content;
    }

    public void setmNew_Tour_content(String mNew_Tour_content) {
        this.mNew_Tour_content = mNew_Tour_content;
    }

    public String getmUser_Created() {
        return mUser_Created;
    }

    public void setmUser_Created(String mUser_Created) {
        this.mUser_Created = mUser_Created;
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



    /**
     * Each setter forwards to the matching NewTour setter and returns this, so calls chain, e.g.
     * new Builder().setTour_name(n).setTour_image(i).create(); any field never set stays null.
     */
    public static class Builder {
        /**
         * Created once with the builder, and every setter changes this same object. create returns
         * it without copying, so setter calls after create still change the returned NewTour, and
         * calling create twice gives the same reference.
         */
        private NewTour mNewTour = new NewTour();
        public Builder setNewTour_Id(String value) {
            mNewTour.setmId(value);
            return this;
        }

        public Builder setTour_name(String value) {
            mNewTour.setmNew_Tour_name(value);
            return this;
        }

        public Builder setTour_address(String value){
            mNewTour.setmNew_Tour_address(value);
            return this;
        }

        public Builder setTour_image(String value) {
            mNewTour.setmNew_Tour_image(value);
            return this;
        }

        public Builder setTour_content(String value) {
            mNewTour.setmNew_Tour_content(value);
            return this;
        }
        public Builder setUser_Create(String value) {
            mNewTour.setmUser_Created(value);
            return this;
        }
        public Builder setCreated_at(String value) {
            mNewTour.setCreated_at(value);
            return this;
        }
        public Builder setUpdated_at(String value) {
            mNewTour.setUpdated_at(value);
            return this;
        }

        public NewTour create(){
            return mNewTour;
        }
    }

}
