/*
 * Holds a trip's date, time and a time_choose value as three strings, and Java's default
 * serialization covers it because every field is a String. The three-argument constructor sets all
 * three, while the no-argument one leaves them null.
 */
package com.nornetix.android.lifgoo.model;

import java.io.Serializable;

public class TripsDateTime implements Serializable {
private String trip_date;
    private String trip_time;

    public String getTime_choose() {
        return time_choose;
    }

    public void setTime_choose(String time_choose) {
        this.time_choose = time_choose;
    }

    private String time_choose;

    public TripsDateTime() {
    }

    public TripsDateTime(  String date,
  String time, String time_choose) {
        this.trip_date = date;
        this.trip_time = time;
        this.time_choose=time_choose;
    }




    public String getTrip_date() {
        return trip_date;
    }

    public void setTrip_date(String date) {
        this.trip_date = date;
    }

    public String getTrip_time() {
        return trip_time;
    }

    public void setTrip_time(String time) {
        this.trip_time = time;
    }
}
