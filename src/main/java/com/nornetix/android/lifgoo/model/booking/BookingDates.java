/*
 * Holds the scheduled dates for one booking: the booking it belongs to, the booked day, the booked
 * hours, a list of time entries and a creation time, mostly as text. The fields are public and
 * also have getters and setters, so code may read or change them either way.
 */
package com.nornetix.android.lifgoo.model.booking;

import java.util.ArrayList;

public class BookingDates {
    /**
     * Not taken by either constructor; it is filled only through setId or by direct field access.
     */
    public String id;
    public String id_booking;
    public String day_booking;
    public String hours_booking;
    /**
     * Stored by reference: the constructor and setter keep the caller's own list, so later changes
     * the caller makes to it show up here, and the field may be null.
     */
    public ArrayList<String> time_booking;
    public String created_at;

    public BookingDates(String id_booking, String day_booking, String hours_booking, String[] time_booking) {

    }

    public BookingDates(String id_booking, String day_booking, String hours_booking, ArrayList<String> time_booking,
                        String created_at) {
        this.id_booking = id_booking;
        this.day_booking = day_booking;
        this.hours_booking = hours_booking;
        this.time_booking = time_booking;
        this.created_at = created_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_booking() {
        return id_booking;
    }

    public void setId_booking(String id_booking) {
        this.id_booking = id_booking;
    }

    public String getDay_booking() {
        return day_booking;
    }

    public void setDay_booking(String day_booking) {
        this.day_booking = day_booking;
    }

    public String getHours_booking() {
        return hours_booking;
    }

    public void setHours_booking(String hours_booking) {
        this.hours_booking = hours_booking;
    }

    public ArrayList<String> getTime_booking() {
        return time_booking;
    }

    public void setTime_booking(ArrayList<String> time_booking) {
        this.time_booking = time_booking;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
