/*
 * Reads and writes the signed-in user's row in the local "user" table through a DatabaseHelper.
 * The constructor opens the database at once, so creating it triggers table creation or upgrade.
 * Each method gets a database from the helper, maps Guide fields to columns by position or by
 * name, and all but updateUserLogin close it afterwards. The stored user is the row whose id is 1:
 * getUserInUserLogin reads only that row, and getCountUsersLogin reports how many rows exist.
 */
package com.nornetix.android.lifgoo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornetix.android.lifgoo.model.guide.Guide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LifgooDB {
	// Hằng số
	public static final String DATABASE_NAME = "lifgoodata";
	public static final int DATABASE_VERSION = 3;
	public static final String _ID = "id";
	/**
	 * Both constants name the same "user" table that DatabaseHelper creates under
	 * DATABASE_TABLE_USER_LOGIN.
	 */
	public static final String DATABASE_TABLE_USER_USERS = "user";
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
	/**
	 * user_users table
	 */
	public static final String USER_ID = "user_id";
	public static final String NAME = "name";
	public static final String STATUS = "status";
	public static final String EMAIL = "email";
	public static final String LAST_NAME = "last_name";
	public static final String FIRST_NAME = "first_name";
	public static final String PHONENUMBER = "phonenumber";
	public static final String FULL_NAME = "full_name";
	public static final String CREATED_BY = "created_by";
	public static final String UPDATED_BY = "updated_by";
	public static final String BIRTHDAY = "birthday";
	public static final String PASSWORD = "password";
	public static final String IP_GCM = "ip_gcm";
	public static final String SEX = "sex";
	public static final String USER_NAME = "user_name";
	public static final String URL_IMAGE = "url_image";
	public static final String IS_GUIDE = "is_guide";
	public static final String IS_TRAVELER = "is_traveler";
	public static final String ADDRESS = "address";
	public static final String CREATED_AT ="created_at" ;
	public static final String DELETED_AT ="deleted_at";
	public static final String UPDATED_AT ="updated_at" ;
	public static final String FRIEND_ID ="friend_id";
	public static final String COUNT_MESSAGE ="count_message";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String PROVINCE = "province";
	public static final String LANGUAGE = "language";
	public static final String EASYRTC_ID = "easyrtc_id";
	public static final String PERMISSIONS = "permissions";

	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	public LifgooDB(Context context){
		// The name and version passed here do not matter; DatabaseHelper always uses its own
		// constants.
		dbHelper = new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
		database = dbHelper.getWritableDatabase();
	}

	//Thêm thông tin vào USER_USERS
	public void addUserLogin(Guide users){

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(_ID, users.getmId());
		values.put(USER_ID, users.getmGuide_Id());
		values.put(USER_NAME, users.getmGuide_User_name());
		values.put(PASSWORD, users.getmGuide_password());
		values.put(EMAIL, users.getmGuide_email());
		values.put(FULL_NAME, users.getmGuide_Full_Name());
		values.put(URL_IMAGE, users.getmGuide_avatar());
		values.put(IS_GUIDE, users.getmGuide_Is_guide());
		values.put(ACCESS_TOKEN, users.getAccess_token());
		values.put(CREATED_AT, getDateTime());
		values.put(UPDATED_AT, getDateTime());



		// Insert Row
		db.insert(DATABASE_TABLE_USER_LOGIN, null, values);
		// Closing database connection
		db.close();
	}

	//Lấy tổng số Users Login
	public int getCountUsersLogin(){
		// Select Query
		String countQuery = "SELECT  "+_ID+" FROM "+DATABASE_TABLE_USER_LOGIN;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		// return count
		return count;
	}

	//lấy một User trong User Login
	public Guide getUserInUserLogin(){
		Guide user = null;
		List<Guide> contactList = new ArrayList<Guide>();
		// Select Query
		String selectQuery = "SELECT  "+ DATABASE_TABLE_USER_LOGIN + "." + _ID +"," + DATABASE_TABLE_USER_LOGIN + "." + USER_ID +"," + DATABASE_TABLE_USER_LOGIN + "." + USER_NAME +"," + DATABASE_TABLE_USER_LOGIN + "." + EMAIL + ", " + DATABASE_TABLE_USER_LOGIN + "." + PASSWORD + "," + DATABASE_TABLE_USER_LOGIN + "." + FULL_NAME + ","
				+ DATABASE_TABLE_USER_LOGIN + "." + URL_IMAGE +  "," + DATABASE_TABLE_USER_LOGIN + "." + IS_GUIDE + ","+ DATABASE_TABLE_USER_LOGIN + "." + ACCESS_TOKEN +"," + DATABASE_TABLE_USER_LOGIN + "." + CREATED_AT +"," + DATABASE_TABLE_USER_LOGIN + "." +UPDATED_AT
				+" FROM " + DATABASE_TABLE_USER_LOGIN
				+" WHERE "+DATABASE_TABLE_USER_LOGIN+"."+_ID + " =1";

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// nếu người sử dụng đăng nhập đã tồn tại thông tin
		if (cursor.moveToFirst()) {
			do {
				// A new Guide is built for each row, so after the loop user holds the last row
				// read.
				user = new Guide();
				user.setmId(cursor.getString(0));
				user.setmGuide_Id(cursor.getString(1));
				user.setmGuide_User_name(cursor.getString(2));
				user.setmGuide_email(cursor.getString(3));
				user.setmGuide_password(cursor.getString(4));
				user.setmGuide_Full_Name(cursor.getString(5));
				user.setmGuide_avatar(cursor.getString(6));
				user.setmGuide_Is_guide(cursor.getString(7));
				user.setAccess_token(cursor.getString(8));
				user.setCreated_at(cursor.getString(9));
				user.setUpdated_at(cursor.getString(10));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return user
		return user;
	}

	//Cập nhật thông tin cho UserUsers
	public int updateUserLogin(Guide users) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(_ID, users.getmId());
		values.put(USER_ID, users.getmGuide_Id());
		values.put(USER_NAME, users.getmGuide_User_name());
		values.put(PASSWORD, users.getmGuide_password());
		values.put(EMAIL, users.getmGuide_email());
		values.put(URL_IMAGE, users.getmGuide_avatar());
		values.put(IS_GUIDE, users.getmGuide_Is_guide());
		values.put(ACCESS_TOKEN, users.getAccess_token());
		values.put(CREATED_AT, users.getCreated_at());
		values.put(UPDATED_AT, getDateTime());

		// updating row
		return db.update(DATABASE_TABLE_USER_LOGIN, values, _ID + " = ?",
				new String[]{String.valueOf(users.getmId())});

	}

	// xóa User Login
	public void deleteUserLogin(String user_id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(DATABASE_TABLE_USER_LOGIN, _ID + " = ?",
				new String[]{String.valueOf(user_id)});
		db.close();
	}
	/**
	 * get datetime
	 * */
	private String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}
}
