/*
 * Holds a booking's core details without any guide or traveler display data: ids, party size, days
 * and hours booked, price, status, place details and timestamps, all kept as strings. It is filled
 * either through the empty constructor and setters, or through the long positional constructor.
 * Nothing is validated or converted, and any field not supplied stays null.
 */
package com.nornetix.android.lifgoo.model.booking;

public class BookingInformation {

    /**
     * Set only through setmId; the positional constructor does not take it.
     */
    private String mId;
    private String mBooking_id;
    private String mGuide_id;
    private String mTraveler_id;
    /**
     * As in Booking, counts and price are raw text with no parsing, so a caller reading "2" back
     * must convert it to a number itself.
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
    private String created_at;
    private String updated_at;

    /**
     * Leaves every field null so that the setters can fill them one at a time.
     */
    public BookingInformation() {

    }

    /**
     * Arguments are all Strings matched only by position, so swapping two, such as city and
     * country, still compiles and stores each value in the other's field; mId is left null.
     */
    public BookingInformation(String booking_id, String guide_id, String guide_full_name, String guide_avatar, String traveler_id,
                              String traveler_full_name, String number_of_people, String number_of_day_book, String
                                      number_of_hour_book, String price, String status, String city, String country, String pickup_placement, String destination,
                              String created_at, String updated_at) {
        mBooking_id = booking_id;
        mGuide_id = guide_id;
        mTraveler_id = traveler_id;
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
     * The accessors are direct field reads and writes; values pass through unchanged, and a setter
     * given null clears the field.
     */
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

    public String getmTraveler_id() {
        return mTraveler_id;
    }

    public void setmTraveler_id(String mTraveler_id) {
        this.mTraveler_id = mTraveler_id;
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

    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    /**
     * Timestamps are plain strings; no date format is enforced, so comparing or sorting them
     * depends on whatever format the caller supplied.
     */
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
}
