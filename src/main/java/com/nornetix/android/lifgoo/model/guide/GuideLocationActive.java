/*
 * Records one country and city pair for a guide, linked by guide id. Values are plain Strings with
 * no checks.
 */
package com.nornetix.android.lifgoo.model.guide;

public class GuideLocationActive {
    private String id;
    /**
     * These field names start with a capital letter, unlike the camel-case id field.
     */
    private String Guide_id;
    private String Guide_country;
    private String Guide_city;

    public GuideLocationActive() {

    }

    /**
     * Sets guide, country and city only; id stays null until setId is called.
     */
    public GuideLocationActive(String guide_id, String guide_country, String guide_city) {
        Guide_id = guide_id;
        Guide_country = guide_country;
        Guide_city = guide_city;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGuide_id() {
        return Guide_id;
    }

    public void setGuide_id(String guide_id) {
        Guide_id = guide_id;
    }

    public String getGuide_country() {
        return Guide_country;
    }

    public void setGuide_country(String guide_country) {
        Guide_country = guide_country;
    }

    public String getGuide_city() {
        return Guide_city;
    }

    public void setGuide_city(String guide_city) {
        Guide_city = guide_city;
    }
}
