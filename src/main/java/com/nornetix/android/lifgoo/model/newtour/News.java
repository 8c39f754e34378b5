/*
 * Holds one news item's id, name, image, content and address as plain strings. There is only the
 * default constructor, so every field starts null and gets a value only through its setter, with
 * no checks on what is stored.
 */
package com.nornetix.android.lifgoo.model.newtour;

public class News {
    String mId;
    String mNews_name;
    String mNews_image;
    String mNews_content;
    String mNews_address;

    public String getmNews_address() {
        return mNews_address;
    }

    public void setmNews_address(String mNews_address) {
        this.mNews_address = mNews_address;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmNews_name() {
        return mNews_name;
    }

    public void setmNews_name(String mNews_name) {
        this.mNews_name = mNews_name;
    }

    public String getmNews_image() {
        return mNews_image;
    }

    public void setmNews_image(String mNews_image) {
        this.mNews_image = mNews_image;
    }

    public String getmNews_content() {
        return mNews_content;
    }

    public void setmNews_content(String mNews_content) {
        this.mNews_content = mNews_content;
    }


}
