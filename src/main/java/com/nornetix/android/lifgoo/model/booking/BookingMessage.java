/*
 * Holds one conversation message as private strings that the constructor sets once; getters expose
 * the sender's name and avatar, the text and the time.
 */
package com.nornetix.android.lifgoo.model.booking;

/**
 * One message of a booking's conversation, with its sender's name and avatar.
 */
public class BookingMessage {
    private String message_id;
    private String user_id;
    private String user_name;
    private String user_avatar;
    private String message;
    private String date_time;

    /**
     * The constructor's full_name and avatar_url are stored as user_name and user_avatar.
     */
    public BookingMessage(String message_id, String user_id, String full_name, String avatar_url, String message,
                          String date_time) {
        this.message_id = message_id;
        this.user_id = user_id;
        this.user_name = full_name;
        this.user_avatar = avatar_url;
        this.message = message;
        this.date_time = date_time;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getMessage() {
        return message;
    }

    public String getDate_time() {
        return date_time;
    }
}
