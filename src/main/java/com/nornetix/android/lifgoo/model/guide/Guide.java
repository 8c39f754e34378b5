/*
 * Holds one guide's profile, login and pricing details as plain String fields, with no parsing or
 * validation of any value. Three constructors each fill a different subset of fields and leave
 * every other field null, so which getters return data depends on how the object was built. The
 * nested Builder wraps a single Guide made at Builder construction, and each of its setters writes
 * straight through to that instance. Instances are mutable throughout, so any holder of a
 * reference sees later setter calls.
 */
package com.nornetix.android.lifgoo.model.guide;

public class Guide {
    /**
     * Kept apart from mGuide_Id. Only the eleven-argument constructor, setmId and Builder.setmId
     * fill it; the other constructors leave it null.
     */
    private String mId;
    private String mGuide_Id;
    private String mGuide_User_name;
    private String mGuide_password;
    private String mGuide_email;
    private String mGuide_first_name;
    private String mGuide_last_name;
    private String mGuide_Is_guide;
    /**
     * Unlike the other fields this one has no m prefix. It is filled only by the eleven-argument
     * constructor or setAccess_token, because Builder has no setter that reaches it.
     */
    private String access_token;
    private String mGuide_gender;
    private String mGuide_birthday;
    private String mGuide_Full_Name;
    private String mGuide_avatar;
    private String mGuide_phone_number;
    private String mGuide_passport_number;
    private String mGuide_address;
    private String mGuide_sologan;
    private String mGuide_hobby;
    private String mGuide_about_me;
    private String mGuide_experience;
    private String mGuide_rating_star;
    /**
     * Set only by the twenty-one-argument constructor or setmGuide_hourly_rate. The short
     * constructor and Builder never touch it, so it stays null on those paths.
     */
    private String mGuide_hourly_rate;
    private String mGuide_local_active;
    private String mGuide_language;
    /**
     * Set by the short constructor, setmGuide_day_cost and Builder.setmDay_cost. The
     * twenty-one-argument constructor does not assign it, so a Guide built that way has a null day
     * cost.
     */
    private String mGuide_day_cost;
    private String created_at;
    private String updated_at;

    /**
     * Leaves every field null. Builder starts from this state, so any field a caller does not set
     * through Builder stays null.
     */
    public Guide() {

    }

    /**
     * Short form with names, email, area, day cost and language. Fields not passed here, such as mId,
     * avatar, gender and the timestamps, remain null.
     */
    public Guide(String guide_id, String fullname, String firstname, String lastname, String email, String local_active, String day_cost, String rating_star, String language) {
        mGuide_Id = guide_id;
        mGuide_Full_Name = fullname;
        mGuide_first_name = firstname;
        mGuide_last_name =lastname;
        mGuide_email = email;
        mGuide_local_active = local_active;
        mGuide_day_cost = day_cost;
        mGuide_rating_star = rating_star;
        mGuide_language = language;
    }

    /**
     * url_image is stored as the avatar. In this signature email comes before fullname, while the
     * assignments below take them in the other order. All parameters are String, so swapping two
     * arguments still compiles and silently stores values in the wrong fields. Names, gender,
     * rates and the other profile fields stay null.
     */
    public Guide(String id, String guide_id, String user_name, String password, String email, String fullname, String url_image, String is_guide, String access_token, String created_at, String updated_at) {
        mId = id;
        mGuide_Id = guide_id;
        mGuide_User_name = user_name;
        mGuide_password = password;
        mGuide_Full_Name = fullname;
        mGuide_email = email;
        mGuide_avatar = url_image;
        mGuide_Is_guide = is_guide;
        this.access_token = access_token;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    /**
     * This is the only constructor that sets hourly rate, gender, birthday, phone, address,
     * passport, slogan, hobby, about-me and experience. It leaves mId, user name, password, access
     * token, the guide flag and day cost null. With twenty-one String parameters the compiler
     * cannot catch arguments passed in the wrong position.
     */
    public Guide(String guide_id, String email, String full_name, String firstname, String lastname, String avatar, String gender, String birthday, String phone, String address, String passport_number, String sologan, String hobby, String about_me, String hourly_rate, String rating_star, String local_active, String experience, String language, String created_at, String updated_at) {
        mGuide_Id = guide_id;
        mGuide_email = email;
        mGuide_Full_Name = full_name;
        mGuide_first_name = firstname;
        mGuide_last_name = lastname;
        mGuide_avatar = avatar;
        mGuide_gender = gender;
        mGuide_birthday = birthday;
        mGuide_phone_number = phone;
        mGuide_passport_number = passport_number;
        mGuide_address = address;
        mGuide_sologan = sologan;
        mGuide_hobby = hobby;
        mGuide_about_me = about_me;
        mGuide_hourly_rate = hourly_rate;
        mGuide_rating_star = rating_star;
        mGuide_local_active = local_active;
        mGuide_experience = experience;
        mGuide_language = language;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    /**
     * The accessors below store and return the given reference unchanged. Null and empty strings
     * are accepted and no format is checked.
     */
    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmId() {
        return mId;
    }

    public String getmGuide_User_name() {
        return mGuide_User_name;
    }

    public void setmGuide_User_name(String mGuide_User_name) {
        this.mGuide_User_name = mGuide_User_name;
    }

    public String getmGuide_Is_guide() {
        return mGuide_Is_guide;
    }

    public void setmGuide_Is_guide(String mGuide_Is_guide) {
        this.mGuide_Is_guide = mGuide_Is_guide;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getmGuide_Id() {
        return mGuide_Id;
    }

    public void setmGuide_Id(String mGuide_Id) {
        this.mGuide_Id = mGuide_Id;
    }

    public String getmGuide_email() {
        return mGuide_email;
    }

    public void setmGuide_email(String mGuide_email) {
        this.mGuide_email = mGuide_email;
    }

    public String getmGuide_password() {
        return mGuide_password;
    }

    public void setmGuide_password(String mGuide_password) {
        this.mGuide_password = mGuide_password;
    }

    public String getmGuide_Full_Name() {
        return mGuide_Full_Name;
    }

    public void setmGuide_Full_Name(String mGuide_Full_Name) {
        this.mGuide_Full_Name = mGuide_Full_Name;
    }

    public String getmGuide_first_name() {
        return mGuide_first_name;
    }

    public void setmGuide_first_name(String mGuide_first_name) {
        this.mGuide_first_name = mGuide_first_name;
    }

    public String getmGuide_last_name() {
        return mGuide_last_name;
    }

    public void setmGuide_last_name(String mGuide_last_name) {
        this.mGuide_last_name = mGuide_last_name;
    }

    public String getmGuide_avatar() {
        return mGuide_avatar;
    }

    public void setmGuide_avatar(String mGuide_avatar) {
        this.mGuide_avatar = mGuide_avatar;
    }

    public String getmGuide_hobby() {
        return mGuide_hobby;
    }

    public void setmGuide_hobby(String mGuide_hobby) {
        this.mGuide_hobby = mGuide_hobby;
    }

    public String getmGuide_rating_star() {
        return mGuide_rating_star;
    }

    public void setmGuide_rating_star(String mGuide_rating_star) {
        this.mGuide_rating_star = mGuide_rating_star;
    }

    public String getmGuide_hourly_rate() {
        return mGuide_hourly_rate;
    }

    public void setmGuide_hourly_rate(String mGuide_hourly_rate) {
        this.mGuide_hourly_rate = mGuide_hourly_rate;
    }

    public String getmGuide_local_active() {
        return mGuide_local_active;
    }

    public void setmGuide_local_active(String mGuide_local_active) {
        this.mGuide_local_active = mGuide_local_active;
    }

    public String getmGuide_experience() {
        return mGuide_experience;
    }

    public void setmGuide_experience(String mGuide_experience) {
        this.mGuide_experience = mGuide_experience;
    }

    public String getmGuide_language() {
        return mGuide_language;
    }

    public void setmGuide_language(String mGuide_language) {
        this.mGuide_language = mGuide_language;
    }

    public String getmGuide_gender() {
        return mGuide_gender;
    }

    public void setmGuide_gender(String mGuide_gender) {
        this.mGuide_gender = mGuide_gender;
    }

    public String getmGuide_birthday() {
        return mGuide_birthday;
    }

    public void setmGuide_birthday(String mGuide_birthday) {
        this.mGuide_birthday = mGuide_birthday;
    }

    public String getmGuide_phone_number() {
        return mGuide_phone_number;
    }

    public void setmGuide_phone_number(String mGuide_phone_number) {
        this.mGuide_phone_number = mGuide_phone_number;
    }

    public String getmGuide_address() {
        return mGuide_address;
    }

    public void setmGuide_address(String mGuide_address) {
        this.mGuide_address = mGuide_address;
    }

    public String getmGuide_passport_number() {
        return mGuide_passport_number;
    }

    public void setmGuide_passport_number(String mGuide_passport_number) {
        this.mGuide_passport_number = mGuide_passport_number;
    }

    public String getmGuide_about_me() {
        return mGuide_about_me;
    }

    public void setmGuide_about_me(String mGuide_about_me) {
        this.mGuide_about_me = mGuide_about_me;
    }

    public void setmGuide_sologan(String mGuide_sologan) {
        this.mGuide_sologan = mGuide_sologan;
    }

    public String getmGuide_sologan() {
        return mGuide_sologan;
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

    public String getmGuide_day_cost() {
        return mGuide_day_cost;
    }

    public void setmGuide_day_cost(String mGuide_day_cost) {
        this.mGuide_day_cost = mGuide_day_cost;
    }

    /**
     * Accumulates values on the one Guide created in its constructor. Because each setter returns
     * this, calls can be chained, for example new Builder().setmGuide_Id(a).setmEmail(b).create().
     * Setting the same field twice keeps the last value.
     */
    public static class Builder {
        private Guide mGuide;

        public Builder() {
            mGuide = new Guide();
        }

        public Builder setmId(String value) {
            mGuide.setmId(value);
            return this;
        }

        public Builder setmGuide_Id(String value) {
            mGuide.setmGuide_Id(value);
            return this;
        }

        /**
         * Builder setter names differ from the Guide accessors they call: this one writes
         * mGuide_email, read back with getmGuide_email.
         */
        public Builder setmEmail(String value) {
            mGuide.setmGuide_email(value);
            return this;
        }

        /**
         * Stores the value unchanged in mGuide_password; nothing is transformed on the way in.
         */
        public Builder setmPassword(String value) {
            mGuide.setmGuide_password(value);
            return this;
        }

        public Builder setmLastname(String value) {
            mGuide.setmGuide_last_name(value);
            return this;
        }

        public Builder setmFirstname(String value) {
            mGuide.setmGuide_first_name(value);
            return this;
        }

        /**
         * Writes the avatar field, read with getmGuide_avatar.
         */
        public Builder setmImageAvatarUrl(String value) {
            mGuide.setmGuide_avatar(value);
            return this;
        }

        public Builder setmGender(String value) {
            mGuide.setmGuide_gender(value);
            return this;
        }

        public Builder setmAddress(String value) {
            mGuide.setmGuide_address(value);
            return this;
        }

        public Builder setmPhoneNumber(String value) {
            mGuide.setmGuide_phone_number(value);
            return this;
        }

        /**
         * Writes the birthday field, read with getmGuide_birthday.
         */
        public Builder setmDate_of_birth(String value) {
            mGuide.setmGuide_birthday(value);
            return this;
        }

        public Builder setmPassport_number(String value) {
            mGuide.setmGuide_passport_number(value);
            return this;
        }

        public Builder setmSologan(String value) {
            mGuide.setmGuide_sologan(value);
            return this;
        }

        public Builder setmHobby(String value) {
            mGuide.setmGuide_hobby(value);
            return this;
        }

        public Builder setmLocal_active(String value) {
            mGuide.setmGuide_local_active(value);
            return this;
        }

        /**
         * The rating is kept as given, so a numeric value must be passed as text and parsed by
         * whoever reads it.
         */
        public Builder setmRating_star(String value) {
            mGuide.setmGuide_rating_star(value);
            return this;
        }

        public Builder setmExperience(String value) {
            mGuide.setmGuide_experience(value);
            return this;
        }

        /**
         * Fills the same field as the day_cost argument of the short constructor.
         */
        public Builder setmDay_cost(String value) {
            mGuide.setmGuide_day_cost(value);
            return this;
        }

        public Builder setmAbout_me(String value) {
            mGuide.setmGuide_about_me(value);
            return this;
        }

        public Builder setmLanguage(String value) {
            mGuide.setmGuide_language(value);
            return this;
        }

        public Builder setmCreated_at(String value) {
            mGuide.setCreated_at(value);
            return this;
        }

        public Builder setmUpdated_at(String value) {
            mGuide.setUpdated_at(value);
            return this;
        }

        /**
         * Returns the wrapped instance itself, not a copy. Further setter calls on this Builder
         * change the Guide already handed out, and calling create twice returns the same object.
         * Builder offers no setter for user name, the guide flag, access token, full name or
         * hourly rate, so those must be set on the returned Guide directly.
         */
        public Guide create() {
            return mGuide;
        }
    }

}
