package com.nornetix.android.lifgoo.model;

/**
 * One place where a guide works. The server sends it as "City-Country".
 */
public class Location {
    private String location_country;
    private String location_city;

    public Location(String location_country, String location_city) {
        this.location_country = location_country;
        this.location_city = location_city;
    }

    public String getLocation_country() {
        return location_country;
    }

    public String getLocation_city() {
        return location_city;
    }
}
