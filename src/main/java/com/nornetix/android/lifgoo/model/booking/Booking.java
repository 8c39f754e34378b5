/*
 * Holds one booking between a guide and a traveler as plain strings: ids, each party's display
 * name and avatar, party size, booked days and hours, price, status, place details and timestamps.
 * A Booking is filled by one of the two positional constructors, by the setters, or by the nested
 * Builder, which starts from an empty Booking and fills it through the same setters. No field is
 * validated, parsed or defaulted, so any value not supplied stays null and every count or amount
 * is kept exactly as the caller's text.
 */
package com.nornetix.android.lifgoo.model.booking;

public class Booking {

    /**
     * Set only through setmId or Builder.setId; neither positional constructor takes it, so a
     * Booking built that way has a null mId until it is set.
     */
    private String mId;
    /**
     * Kept apart from mId: separate setters write the two fields, and nothing copies one into the
     * other or checks that they agree.
     */
    private String mBooking_id;
    private String mGuide_id;
    private String mTraveler_id;
    private String mGuide_Full_name;
    private String mGuide_avatar;
    private String mTraveler_Full_name;
    private String mTraveler_avatar;
    /**
     * Counts and price are stored as text; nothing here parses them or checks their range, so "3",
     * "" or "abc" are all kept as given and readers must convert them themselves.
     */
    private String mNumber_of_people;
    private String mNumber_of_Day_book;
    private String mNumber_of_Hour_book;
    private String mPrice;
    private String mStatus;
    private String mCity;
    private String mCountry;
    private String mPickup_placement;
    private String mDestination;
    /**
     * Timestamps are whatever string the caller passes; no date format is imposed, so sorting or
     * comparing them depends on the caller's format.
     */
    private String created_at;
    private String updated_at;

    /**
     * Leaves every field null; the Builder starts from this state and fills only the fields it is
     * given.
     */
    public Booking() {

    }

    /**
     * Shorter form for bookings without place details: traveler avatar, city, country, pickup
     * placement and destination are not parameters, so they stay null. Every argument is a String
     * matched only by position, so swapping two, such as price and status, still compiles and
     * stores each value in the other's field.
     */
    public Booking(String booking_id, String guide_id, String guide_full_name, String guide_avatar, String traveler_id,
                   String traveler_full_name, String number_of_people, String number_of_day_book, String
                           number_of_hour_book, String price, String status, String created_at,
                   String updated_at) {
        mBooking_id = booking_id;
        mGuide_id = guide_id;
        mGuide_Full_name = guide_full_name;
        mGuide_avatar = guide_avatar;
        mTraveler_id = traveler_id;
        mTraveler_Full_name = traveler_full_name;
        mNumber_of_people = number_of_people;
        mNumber_of_Day_book = number_of_day_book;
        mNumber_of_Hour_book = number_of_hour_book;
        mPrice = price;
        mStatus = status;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    /**
     * Fills every field except mId. The order must be followed exactly: traveler_id comes after
     * guide_avatar rather than after guide_id, and city comes before country.
     */
    public Booking(String booking_id, String guide_id, String guide_full_name, String guide_avatar, String traveler_id,
                   String traveler_full_name, String traveler_avatar, String number_of_people, String
                           number_of_day_book, String number_of_hour_book, String price, String status, String city,
                   String country, String pickup_placement, String destination, String created_at, String updated_at) {
        mBooking_id = booking_id;
        mGuide_id = guide_id;
        mGuide_Full_name = guide_full_name;
        mGuide_avatar = guide_avatar;
        mTraveler_id = traveler_id;
        mTraveler_Full_name = traveler_full_name;
        mTraveler_avatar = traveler_avatar;
        mNumber_of_people = number_of_people;
        mNumber_of_Day_book = number_of_day_book;
        mNumber_of_Hour_book = number_of_hour_book;
        mPrice = price;
        mStatus = status;
        mCity = city;
        mCountry = country;
        mPickup_placement = pickup_placement;
        mDestination = destination;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    /**
     * The accessors below are direct field reads and writes with no copying or checks; passing
     * null to a setter clears that field.
     */
    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmBooking_id() {
        return mBooking_id;
    }

    public void setmBooking_id(String mBooking_id) {
        this.mBooking_id = mBooking_id;
    }

    public String getmGuide_id() {
        return mGuide_id;
    }

    public void setmGuide_id(String mGuide_id) {
        this.mGuide_id = mGuide_id;
    }

    public String getmTraveler_id() {
        return mTraveler_id;
    }

    public void setmTraveler_id(String mTraveler_id) {
        this.mTraveler_id = mTraveler_id;
    }

    public String getmGuide_Full_name() {
        return mGuide_Full_name;
    }

    public void setmGuide_Full_name(String mGuide_Full_name) {
        this.mGuide_Full_name = mGuide_Full_name;
    }

    public String getmGuide_avatar() {
        return mGuide_avatar;
    }

    public void setmGuide_avatar(String mGuide_avatar) {
        this.mGuide_avatar = mGuide_avatar;
    }

    public String getmTraveler_Full_name() {
        return mTraveler_Full_name;
    }

    public void setmTraveler_Full_name(String mTraveler_Full_name) {
        this.mTraveler_Full_name = mTraveler_Full_name;
    }

    public String getmTraveler_avatar() {
        return mTraveler_avatar;
    }

    public void setmTraveler_avatar(String mTraveler_avatar) {
        this.mTraveler_avatar = mTraveler_avatar;
    }

    public String getmNumber_of_people() {
        return mNumber_of_people;
    }

    public void setmNumber_of_people(String mNumber_of_people) {
        this.mNumber_of_people = mNumber_of_people;
    }

    public String getmNumber_of_Day_book() {
        return mNumber_of_Day_book;
    }

    public void setmNumber_of_Day_book(String mNumber_of_Day_book) {
        this.mNumber_of_Day_book = mNumber_of_Day_book;
    }

    public String getmNumber_of_Hour_book() {
        return mNumber_of_Hour_book;
    }

    public void setmNumber_of_Hour_book(String mNumber_of_Hour_book) {
        this.mNumber_of_Hour_book = mNumber_of_Hour_book;
    }

    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmCountry() {
        return mCountry;
    }

    public void setmCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }

    public String getmPickup_placement() {
        return mPickup_placement;
    }

    public void setmPickup_placement(String mPickup_placement) {
        this.mPickup_placement = mPickup_placement;
    }

    public String getmDestination() {
        return mDestination;
    }

    public void setmDestination(String mDestination) {
        this.mDestination = mDestination;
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
     * Wraps a single Booking created up front. Each setX forwards to the matching setter and
     * returns this so that calls chain, e.g. new
     * Builder().setBooking_id("7").setPrice("50").create() gives a Booking with only those two
     * fields set.
     */
    public static class Builder {
        private Booking mBooking;

        public Builder() {
            mBooking = new Booking();
        }

        public Builder setId(String value) {
            mBooking.setmId(value);
            return this;
        }

        public Builder setBooking_id(String value) {
            mBooking.setmBooking_id(value);
            return this;
        }

        public Builder setGuide_id(String value) {
            mBooking.setmGuide_id(value);
            return this;
        }

        public Builder setGuide_full_name(String value) {
            mBooking.setmGuide_Full_name(value);
            return this;
        }

        public Builder setGuide_avatar(String value) {
            mBooking.setmGuide_avatar(value);
            return this;
        }

        public Builder setTraveler_id(String value) {
            mBooking.setmTraveler_id(value);
            return this;
        }

        public Builder setTraveler_full_name(String value) {
            mBooking.setmTraveler_Full_name(value);
            return this;
        }

        public Builder setTraveler_avatar(String value) {
            mBooking.setmTraveler_avatar(value);
            return this;
        }

        public Builder setNumber_of_people(String value) {
            mBooking.setmNumber_of_people(value);
            return this;
        }

        public Builder setNumber_of_day_book(String value) {
            mBooking.setmNumber_of_Day_book(value);
            return this;
        }

        public Builder setNumber_of_hour_book(String value) {
            mBooking.setmNumber_of_Hour_book(value);
            return this;
        }

        public Builder setPrice(String value) {
            mBooking.setmPrice(value);
            return this;
        }

        public Builder setStatus(String value) {
            mBooking.setmStatus(value);
            return this;
        }

        public Builder setCountry(String value) {
            mBooking.setmCountry(value);
            return this;
        }

        public Builder setCity(String value) {
            mBooking.setmCity(value);
            return this;
        }

        public Builder setPickup_placement(String value) {
            mBooking.setmPickup_placement(value);
            return this;
        }

        public Builder setDestination(String value) {
            mBooking.setmDestination(value);
            return this;
        }

        /**
         * The timestamp setters forward like the others, but their names begin with a lowercase
         * letter after "set", so callers must use that exact spelling.
         */
        public Builder setcreated_at(String value) {
            mBooking.setCreated_at(value);
            return this;
        }

        public Builder setupdated_at(String value) {
            mBooking.setUpdated_at(value);
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy. Setter calls made on the builder
         * afterwards still change the returned Booking, and calling create twice yields the same
         * object.
         */
        public Booking create() {
            return mBooking;
        }
    }
}
