/*
 * Reads and writes the user table defined by DBHelper, caching an account's profile keyed by the
 * uid column. Each method opens a database from the shared helper, does one insert, update, delete
 * or query, and passes what it opened to Utils.close in a finally block, so callers never hold a
 * connection. initUserData replaces the rows for an id, while saveUserData only appends. The
 * update and getter methods act on whichever rows have a matching uid.
 */
package com.quarario.plumbermanager.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.Pair;

import com.quarario.plumbermanager.di.ApplicationContext;
import com.quarario.plumbermanager.model.local.Profile;
import com.quarario.plumbermanager.model.post.address.ModifyAddress;
import com.quarario.plumbermanager.model.response.User;
import com.quarario.plumbermanager.model.response.address.LatLng;
import com.quarario.plumbermanager.util.Utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Data Access Object for SQLite tables
 */
@Singleton
public class UserDao {

    /**
     * One helper serves every method. Because the class is a Singleton under the injector, all DAO
     * calls share it and the same database file.
     */
    private DBHelper mDBHelper;

    @Inject
    public UserDao(@ApplicationContext Context context) {
        mDBHelper = new DBHelper(context);
    }

    /**
     * Returns the new row's _id, or -1 if SQLiteDatabase.insert fails. Calling it twice for the
     * same user still leaves one row, because the delete runs first.
     */
    public long initUserData(User user) {
        SQLiteDatabase db = null;
        try {
            db = mDBHelper.getWritableDatabase();
            // Deleting existing rows for this id before inserting keeps one row per uid.
            // saveUserData skips this step, so repeated calls there add rows, and the getters read
            // only the first one.
            clearAll(db, user.getId());
            ContentValues cv = new ContentValues();
            // parseInt throws NumberFormatException for a null or non-numeric id; by then the
            // delete above has already run and nothing is inserted. A valid id such as '42'
            // becomes the int 42 and is stored as the text '42'.
            cv.put(DBHelper.FIELD_UID, Integer.parseInt(user.getId()));
            cv.put(DBHelper.FIELD_PHONE, user.getPhone());//电话
            cv.put(DBHelper.FIELD_NAME, user.getName());//名字
            cv.put(DBHelper.FIELD_BALANCE, user.getBalance());//账户余额
            cv.put(DBHelper.FIELD_RATING, user.getGade());//等级
            cv.put(DBHelper.FIELD_JOB_TYPE, user.getIdentitytype());//水电工
            cv.put(DBHelper.FIELD_INTRO, user.getIntroduce());//自我介绍
            cv.put(DBHelper.FIELD_GALLERY, user.getMien());//工作图片相册
            cv.put(DBHelper.FIELD_LONGITUDE, user.getLongitude());//用户所在经度
            cv.put(DBHelper.FIELD_LATITUDE, user.getLatitude());//用户所在纬度
            cv.put(DBHelper.FIELD_AREAID, user.getAreaid());//用户所在城区
            cv.put(DBHelper.FIELD_ADDRESS, user.getSpecificaddress());//用户具体地址
            cv.put(DBHelper.FIELD_AVATAR, user.getPicture());//用户头像
            cv.put(DBHelper.FIELD_INVITE_CODE, user.getByinvite());//填写的邀请码
            cv.put(DBHelper.FIELD_MY_INVITE_CODE, user.getInvite());//我的邀请码
            cv.put(DBHelper.FIELD_MY_BANK_ACCOUNT, user.getCardno());//银行卡账号
            cv.put(DBHelper.FIELD_MY_AMOUNT, user.getAmount());//余额
            cv.put(DBHelper.FIELD_SEVICE_AREA_ID, user.getSeareaid());//接单城市
            return db.insert(DBHelper.TABLE_USER, null, cv);
        } finally {
            // Runs even when parseInt or the insert throws, so the database opened above reaches
            // Utils.close on every path.
            Utils.close(db);
        }
    }

    /**
     * Takes an already open database so it can run inside initUserData's open and close cycle, and
     * the caller owns closing it. Returns the number of rows deleted, 0 when the id had none.
     */
    public int clearAll(SQLiteDatabase db, String userId) {
        return db.delete(DBHelper.TABLE_USER, DBHelper.FIELD_UID + "=?", new String[]{userId});
    }

    /**
     * Uses the same column mapping as initUserData but without the delete and without
     * service_areaid, which stays null in the new row. Returns the new _id or -1.
     */
    public long saveUserData(User user) {
        SQLiteDatabase db = null;
        try {
            db = mDBHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(DBHelper.FIELD_UID, Integer.parseInt(user.getId()));
            cv.put(DBHelper.FIELD_PHONE, user.getPhone());//电话
            cv.put(DBHelper.FIELD_NAME, user.getName());//名字
            cv.put(DBHelper.FIELD_BALANCE, user.getBalance());//账户余额
            cv.put(DBHelper.FIELD_RATING, user.getGade());//等级
            cv.put(DBHelper.FIELD_JOB_TYPE, user.getIdentitytype());//水电工
            cv.put(DBHelper.FIELD_INTRO, user.getIntroduce());//自我介绍
            cv.put(DBHelper.FIELD_GALLERY, user.getMien());//工作图片相册
            cv.put(DBHelper.FIELD_LONGITUDE, user.getLongitude());//用户所在经度
            cv.put(DBHelper.FIELD_LATITUDE, user.getLatitude());//用户所在纬度
            cv.put(DBHelper.FIELD_AREAID, user.getAreaid());//用户所在城区
            cv.put(DBHelper.FIELD_ADDRESS, user.getSpecificaddress());//用户具体地址
            cv.put(DBHelper.FIELD_AVATAR, user.getPicture());//用户头像
            cv.put(DBHelper.FIELD_INVITE_CODE, user.getByinvite());//填写的邀请码
            cv.put(DBHelper.FIELD_MY_INVITE_CODE, user.getInvite());//我的邀请码
            cv.put(DBHelper.FIELD_MY_BANK_ACCOUNT, user.getCardno());//银行卡账号
            cv.put(DBHelper.FIELD_MY_AMOUNT, user.getAmount());//余额
            return db.insert(DBHelper.TABLE_USER, null, cv);
        } finally {
            Utils.close(db);
        }
    }

    /**
     * Overwrites longitude, latitude, area_id, address and my_amount on every row with this uid.
     * Returns how many rows changed, 0 when none exist, and never inserts one.
     */
    public long updateUserLocation(User user) {

        SQLiteDatabase db = null;
        try {
            db = mDBHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(DBHelper.FIELD_LONGITUDE, user.getLongitude());//用户所在经度
            cv.put(DBHelper.FIELD_LATITUDE, user.getLatitude());//用户所在纬度
            cv.put(DBHelper.FIELD_AREAID, user.getAreaid());//用户所在城区
            cv.put(DBHelper.FIELD_ADDRESS, user.getSpecificaddress());//用户具体地址
            cv.put(DBHelper.FIELD_MY_AMOUNT, user.getAmount());//余额

            return db.update(DBHelper.TABLE_USER, cv, DBHelper.FIELD_UID + "=?", new String[]{user.getId()});
        } finally {
            Utils.close(db);
        }
    }

    /**
     * Updates only latitude and longitude, leaving area_id and address as they were. Returns the
     * number of rows changed.
     */
    public long updateUserLocation(String userId, LatLng latLng) {

        SQLiteDatabase db = null;
        try {
            db = mDBHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(DBHelper.FIELD_LATITUDE, latLng.getLat());//用户所在纬度
            cv.put(DBHelper.FIELD_LONGITUDE, latLng.getLng());//用户所在经度

            return db.update(DBHelper.TABLE_USER, cv, DBHelper.FIELD_UID + "=?", new String[]{userId});
        } finally {
            Utils.close(db);
        }
    }

    /**
     * Returns null when no row has this uid. When several rows match, only the first one the
     * cursor returns is used.
     */
    public ModifyAddress getUserLocation(String userId) {
        ModifyAddress result = null;

        String[] projection = {DBHelper.FIELD_LATITUDE, DBHelper.FIELD_LONGITUDE, DBHelper.FIELD_AREAID, DBHelper.FIELD_ADDRESS};

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = mDBHelper.getReadableDatabase();
            cursor = db.query(DBHelper.TABLE_USER, projection, DBHelper.FIELD_UID+"=?",
                    new String[]{userId}, null, null, null);
            if (cursor.moveToFirst()) {

                // The indexes follow the projection order: latitude, longitude, area_id, address.
                // ModifyAddress takes area before latitude, so reordering either list means
                // changing both.
                String lat = cursor.getString(0);
                String lng = cursor.getString(1);
                String area_id = cursor.getString(2);
                String address = cursor.getString(3);

                result = new ModifyAddress(userId, area_id, lat, lng, address);
            }
        } finally {
            // The cursor is closed before the database it reads from, and both close calls run
            // even if the query throws.
            Utils.close(cursor);
            Utils.close(db);
        }
        return result;
    }

    /**
     * Builds a partial User holding only the id, the bank card number and my_amount. Returns null
     * when no row matches.
     */
    public User getUserAccountInfo(String userId) {
        User result = null;

        String[] projection = {DBHelper.FIELD_MY_BANK_ACCOUNT, DBHelper.FIELD_MY_AMOUNT};

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = mDBHelper.getReadableDatabase();
            cursor = db.query(DBHelper.TABLE_USER, projection, DBHelper.FIELD_UID+"=?",
                    new String[]{userId}, null, null, null);
            if (cursor.moveToFirst()) {
                String bankNum = cursor.getString(0);
                String amount = cursor.getString(1);


                result = new User(userId, bankNum, amount);
            }
        } finally {
            Utils.close(cursor);
            Utils.close(db);
        }
        return result;
    }

    /**
     * Assembles a Profile from eleven columns, or returns null when no row has this uid.
     */
    public Profile getProfileById(String userId) {
        Profile profile = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        String selection = DBHelper.FIELD_UID + "=?";
        String[] selectionArgs = {userId};

        String[] projection = new String[]{
                DBHelper.FIELD_UID,
                DBHelper.FIELD_PHONE,
                DBHelper.FIELD_NAME,
                DBHelper.FIELD_MY_AMOUNT,
                DBHelper.FIELD_AVATAR,
                DBHelper.FIELD_JOB_TYPE,
                DBHelper.FIELD_RATING,
                DBHelper.FIELD_ADDRESS,
                DBHelper.FIELD_INTRO,
                DBHelper.FIELD_MY_INVITE_CODE,
                DBHelper.FIELD_GALLERY,
        };

        try {
            db = mDBHelper.getReadableDatabase();
            cursor = db.query(DBHelper.TABLE_USER, projection, selection, selectionArgs,
                    null, null, null);
            if (cursor.moveToFirst()) {
                // The first five projection columns, uid, phone, name, my_amount and avatar, go to
                // the constructor in that order, and the rest are set one by one below. Index 3 is
                // my_amount, not balance.
                profile = new Profile(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4)
                );
                profile.setJobType(cursor.getString(5));
                profile.setRating(cursor.getString(6));
                profile.setAddress(cursor.getString(7));
                profile.setIntroduce(cursor.getString(8));
                profile.setInviteCode(cursor.getString(9));
                profile.setGallery(cursor.getString(10));
            }
        } finally {
            Utils.close(cursor);
            Utils.close(db);
        }
        return profile;
    }

    /**
     * Writes a single column for one user. p.first must be one of the DBHelper column names and
     * p.second its text value; for example, Pair(FIELD_NAME, "New name") sets name. Returns the
     * number of rows changed, 0 if the uid has none.
     */
    public int update(String userId, Pair<String, String> p) {
        SQLiteDatabase db = null;
        try {
            db = mDBHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(p.first, p.second);

            return db.update(DBHelper.TABLE_USER, cv, DBHelper.FIELD_UID + "=?",
                    new String[]{userId});
        } finally {
            Utils.close(db);
        }
    }
}
