/*
 * Holds one traveler profile as strings: identifiers, full, first and last name, email, password,
 * gender, birthday, phone, address, mSologan, hobby, an about-me text and two timestamps. It can
 * be built through the fourteen-argument constructor or through the nested Builder, which applies
 * setters to one instance and hands that instance back. The two paths cover different fields. The
 * constructor takes no password or mId, and the Builder has no setter for the full name or mId, so
 * those stay null unless the plain setters are called directly.
 */
package com.nornetix.android.lifgoo.model;

public class Traveler {
  /**
   * Kept alongside mId; nothing here links the two, and each has its own setter.
   */
  private String mTraveler_Id;
  private String mId;
  /**
   * Stored on its own, not derived from first and last name, so setting those does not update it.
   */
  private String mFull_name;
  private String mFirst_name;
  private String mLast_name;
  private String mEmail;
  /**
   * Only writable through setmPassword or the Builder's setPassword.
   */
  private String mPassword;
  private String mGender;
  private String mBirthday;
  private String mPhone_number;
  private String mAddress;
  private String mSologan;
  private String mHobby;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmTraveler_Id() {
    return mTraveler_Id;
  }

  public void setmTraveler_Id(String mTraveler_Id) {
    this.mTraveler_Id = mTraveler_Id;
  }

  public String getmFull_name() {
    return mFull_name;
  }

  public void setmFull_name(String mFull_name) {
    this.mFull_name = mFull_name;
  }

  public String getmFirst_name() {
    return mFirst_name;
  }

  public void setmFirst_name(String mFirst_name) {
    this.mFirst_name = mFirst_name;
  }

  public String getmLast_name() {
    return mLast_name;
  }

  public void setmLast_name(String mLast_name) {
    this.mLast_name = mLast_name;
  }

  public String getmEmail() {
    return mEmail;
  }

  public void setmEmail(String mEmail) {
    this.mEmail = mEmail;
  }

  public String getmPassword() {
    return mPassword;
  }

  public void setmPassword(String mPassword) {
    this.mPassword = mPassword;
  }

  public String getmGender() {
    return mGender;
  }

  public void setmGender(String mGender) {
    this.mGender = mGender;
  }

  public String getmBirthday() {
    return mBirthday;
  }

  public void setmBirthday(String mBirthday) {
    this.mBirthday = mBirthday;
  }

  public String getmPhone_number() {
    return mPhone_number;
  }

  public void setmPhone_number(String mPhone_number) {
    this.mPhone_number = mPhone_number;
  }

  public String getmAddress() {
    return mAddress;
  }

  public void setmAddress(String mAddress) {
    this.mAddress = mAddress;
  }

  public String getmSologan() {
    return mSologan;
  }

  public void setmSologan(String mSologan) {
    this.mSologan = mSologan;
  }

  public String getmHobby() {
    return mHobby;
  }

  public void setmHobby(String mHobby) {
    this.mHobby = mHobby;
  }

  public String getmAbout_me() {
    return mAbout_me;
  }

  public void setmAbout_me(String mAbout_me) {
    this.mAbout_me = mAbout_me;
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

  private String mAbout_me;
  //create at/updated at
  private String created_at;
  private String updated_at;

  /**
   * Leaves every field null; the Builder starts from this and fills fields afterwards.
   */
  public Traveler() {
  }
  /**
   * Positional constructor whose arguments are all Strings, so a misordered call still compiles;
   * fields not among the parameters stay null.
   */
  public Traveler(String traveler_id,String fullname,
                  String firstname, String lastname,
                  String email,String gender, String birthday, String phone,
                  String address, String sologan, String hobby,
                  String about_me, String created_at, String updated_at) {
    // The traveler_id argument goes to mTraveler_Id, not mId.
    mTraveler_Id = traveler_id;
    mFull_name = fullname;
   mFirst_name= firstname;
    mLast_name = lastname;
    mEmail=email;
    mGender=gender;
    mBirthday=birthday;
    mPhone_number = phone;
    mAddress=address;
    mSologan = sologan;
    mHobby=hobby;
    mAbout_me = about_me;
    this.created_at = created_at;
    this.updated_at = updated_at;

  }
   /**
    * Each setter forwards to the matching Traveler setter on the single instance made in the
    * Builder's constructor and returns this for chaining.
    */
   public   static class Builder {
       private Traveler mTraveler;
       public Builder() {
           mTraveler=new Traveler();
       }

       public Builder setTraveler_Id(String value) {
           mTraveler.setmTraveler_Id(value);
           return this;
       }

       /**
        * Builder method names drop the m prefix and underscores; for example, setFirstname calls
        * setmFirst_name and setPhone calls setmPhone_number.
        */
       public Builder setFirstname(String value) {
           mTraveler.setmFirst_name(value);
           return this;
       }

       public Builder setLastname(String value) {
           mTraveler.setmLast_name(value);
           return this;
       }

       public Builder setEmail(String value) {
           mTraveler.setmEmail(value);
           return this;
       }

       public Builder setPassword(String value) {
           mTraveler.setmPassword(value);
           return this;
       }

       public Builder setGender(String value) {
           mTraveler.setmGender(value);
           return this;
       }

       public Builder setBirthday(String value) {
           mTraveler.setmBirthday(value);
           return this;
       }

       public Builder setPhone(String value) {
           mTraveler.setmPhone_number(value);
           return this;
       }

       public Builder setAddress(String value) {
           mTraveler.setmAddress(value);
           return this;
       }

       public Builder setSologan(String value) {
           mTraveler.setmSologan(value);
           return this;
       }

       public Builder setHobby(String value) {
           mTraveler.setmHobby(value);
           return this;
       }
       public Builder setAbout_me(String value) {
           mTraveler.setmAbout_me(value);
           return this;
       }


       public Builder setCreated_at(String value) {
           mTraveler.setCreated_at(value);
           return this;
       }

       public Builder setUpdated_at(String value) {
           mTraveler.setUpdated_at(value);
           return this;
       }
       /**
        * Returns the builder's own instance rather than a copy, so further Builder calls keep
        * changing the object already handed out.
        */
       public Traveler create(){
           return mTraveler;
       }


   }

}
