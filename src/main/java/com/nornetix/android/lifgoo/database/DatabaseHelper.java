/*
 * Opens the local SQLite database for the app and defines the schema of its single created table,
 * which holds the signed-in user's record. The constants name tables and columns as plain strings
 * that other classes use to build queries. SQLiteOpenHelper calls onCreate when the database file
 * does not exist yet and calls onUpgrade when the stored version is lower than DATABASE_VERSION.
 * An upgrade drops the table and rebuilds it empty.
 */
package com.nornetix.android.lifgoo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // các hằng số thực hiện việc kết nối
    public Context context;
    public static final String DATABASE_NAME = "lifgoodata";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs the next time
     * the database is opened.
     */
    public static final int DATABASE_VERSION = 3;
    public static final String _ID = "id";
    /**
     * Table and column name constants; they must match the names used in SQL strings elsewhere,
     * because SQLite matches names only at run time.
     */
    public static final String DATABASE_TABLE_USER_USERS = "user_users";
    public static final String DATABASE_TABLE_IP_GCM = "ip_gcm";
    public static final String DATABASE_TABLE_USER_TOKEN = "user_token";
    public static final String DATABASE_TABLE_USER_LOGIN = "user";
    public static final String DATABASE_TABLE_USER_ROLES = "user_roles";
    public static final String DATABASE_TABLE_USER_ATTRIBUTES = "user_attributes";
    public static final String DATABASE_TABLE_USER_ROLE_USERS = "user_role_users";
    public static final String DATABASE_TABLE_USER_ATTRIBUTE_USERS = "user_attributes_users";
    public static final String DATABASE_TABLE_USER_CHAT_STATUS = "user_chat_status";
    public static final String DATABASE_TABLE_CHAT_MESSAGES = "chat_messages";
    public static final String DATABASE_TABLE_CHAT_FRIENDS = "chat_friends";
    public static final String DATABASE_TABLE_CHAT_ROOMS_AVATAR = "chat_rooms_avatar";
    public static final String DATABASE_TABLE_CHAT_HOME = "chat_home";
    public static final String DATABASE_TABLE_CHAT_ROOM_USERS = "chat_room_users";
    public static final String DATABASE_TABLE_CHAT_ROOM_MESSAGE = "chat_room_message";
    public static final String DATABASE_TABLE_CHAT_ROOMS = "chat_rooms";
    public static final String DATABASE_TABLE_USER_PERMISSIONS = "user_permissions";
    public static final String DATABASE_TABLE_USER_AVATAR = "user_avatar";
    public static final String DATABASE_TABLE_MESSAGE_STATUS = "message_status";
    public static final String DATABASE_TABLE_USER_COUNTRY = "user_country";
    public static final String DATABASE_TABLE_USER_CITY = "user_city";
    public static final String DATABASE_TABLE_USER_STATE_CITY = "user_state_city";
    public static final String DATABASE_TABLE_USER_EASYRTC_ID = "user_easyrtc_id";
    public static final String DATABASE_TABLE_SYSTEM_LANGUAGE = "system_language";
    public static final String DATABASE_TABLE_CHAT_NOTICES = "chat_notices";
    public static final String DATABASE_TABLE_USER_THROTTLE = "user_throttle";
    public static final String DATABASE_TABLE_USER_ACTIVATIONS = "user_activations";
    public static final String DATABASE_TABLE_INCREMENT_ID = "increment_id";
    public static final String IMAGE = "image";
    public static final String NOTICE_ID = "notice_id";
    public static final String FULL_NAME = "full_name";
    public static final String USER_ID = "user_id";
    public static final String NAME = "name";
    public static final String STATUS = "status";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String PHONENUMBER = "phonenumber";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String CREATED_BY = "created_by";
    public static final String UPDATED_BY = "updated_by";
    public static final String BIRTHDAY = "birthday";
    public static final String TYPE = "type";
    public static final String FRIEND_ID = "friend_id";
    public static final String MESSAGE_ID = "message_id";
    public static final String MESSAGE = "message";
    public static final String STATE = "state";
    public static final String IP = "ip";
    public static final String IP_GCM = "ip_gcm";
    public static final String USER_NAME = "user_name";
    public static final String URL_IMAGE = "url_image";
    public static final String IS_GUIDE="is_guide";
    public static final String IS_TRAVELER="is_traveler";
    public static final String SEX = "sex";
    public static final String ADDRESS = "address";
    public static final String CREATED_AT = "created_at";
    public static final String COMPLETED_AT = "completed_at";
    public static final String URL = "url";
    public static final String UPDATED_AT = "updated_at";
    public static final String LANGUAGE = "language";
    public static final String TIME_ZONE = "time_zone";
    public static final String ROLE_ID = "role_id";
    public static final String ATTRIBUTE_ID = "attribute_id";
    public static final String VALUE = "value";
    public static final String ROOM_ID = "room_id";
    public static final String IS_COMFIRM = "is_comfirm";
    public static final String MOOD = "mood";
    public static final String SEQ = "seq";
    public static final String IMAGE_CODE = "image_code";
    public static final String ATTRIBUTE_NAME = "attribute_name";
    public static final String IS_FILE ="is_file";
    public static final String EASYRTC_ID = "easyrtc_id";
    public static final String TOKEN_TYPE = "token_type";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String JWT_TOKEN = "jwt_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String EXPIRES_IN = "expires_in";
    public static final String ROOM_ADMIN = "room_admin";
    public static final String COUNTRY_ID = "country_id";
    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY_ID = "city_id";
    public static final String CITY = "city";
    public static final String CODE = "code";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String IS_READ = "is_read";
    public static final String CONTINENT_CODE ="continent_code" ;
    public static final String SUBDIVISION_ID ="subdivision_id" ;
    public static final String LOCALE_CODE = "locale_code";
    public static final String COUNTRY_ISO_CODE = "country_iso_code";
    public static final String CONTINENT_NAME = "continent_name";
    public static final String SUBDIVISION__NAME = "subdivision_1_name";
    public static final String IS_CLICK ="is_click" ;
    public static final String IS_PUBLIC = "is_public";
    public static final String COUNT_MESSAGE = "count_message";
    public static final String DELETED_AT ="deleted_at";
    public static final String COMPLETED= "completed";
    public static final String PERMISSIONS = "permissions";

    /**
     * DDL for the "user" table: id is an integer primary key, and user_id, user_name, password,
     * email, full_name, url_image, is_guide and access_token are NOT NULL. An insert that leaves
     * any of these null is rejected by SQLite. created_at and updated_at may be null.
     */
    public static final String CREATE_USER_TABLE = "create table " + DATABASE_TABLE_USER_LOGIN+ "("+_ID+" integer(11) primary key ,"+USER_ID+" varchar(100) not null,"+USER_NAME+" varchar(100) not null,"+PASSWORD+" varchar(100) not null,"+EMAIL+" varchar(100) not null,"+FULL_NAME+" varchar(50)not null,"+URL_IMAGE+" varchar(50)not null,"+IS_GUIDE+" varchar(50)not null,"+ACCESS_TOKEN+" varchar(50)not null,"+ CREATED_AT+" datetime ,"+UPDATED_AT+" datetime ) ";

    public String duongDanDatabase="";
    /**
     * Always opens DATABASE_NAME at DATABASE_VERSION with no cursor factory, whatever name,
     * factory and version are passed in.
     */
    public DatabaseHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database is first created, so only the "user" table exists in a fresh
        // database.
        db.execSQL(CREATE_USER_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the user table and recreates it on any version change. Example: an install at
        // version 2 opened with version 3 loses its saved login row and starts with an empty
        // table.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_USER_LOGIN);
        onCreate(db);
    }

    @Override
    public synchronized void close() {
        // Synchronized so that two threads closing the shared helper at once do not overlap.
        super.close();

    }

}
