/*
 * Holds three strings for a tour entry (a name, a local value and an image value). The
 * three-argument constructor sets them at once, the setters set them one by one, and the
 * no-argument constructor leaves all three null.
 */
package com.nornetix.android.lifgoo.model;

public class DataObject {
    private String mNameTour;
    private String mLocalTour;

    private String mImageTour;
    public DataObject(){};

    public DataObject(String name_tour,String local_tour,String imagetour){
        mNameTour = name_tour;
        mLocalTour=local_tour;
        mImageTour=imagetour;
    }

    public String getmNameTour() {
        return mNameTour;
    }

    public void setmNameTour(String mNameTour) {
        this.mNameTour = mNameTour;
    }

    public String getmLocalTour() {
        return mLocalTour;
    }

    public void setmLocalTour(String mLocalTour) {
        this.mLocalTour = mLocalTour;
    }

    public String getmImageTour() {
        return mImageTour;
    }

    public void setmImageTour(String mImageTour) {
        this.mImageTour = mImageTour;
    }
}
