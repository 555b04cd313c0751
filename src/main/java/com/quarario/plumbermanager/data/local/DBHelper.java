/*
 * Defines the local SQLite store: one database file holding a single user table, whose column
 * names are the public constants here. UserDao uses those constants when it writes and queries
 * rows. SQLiteOpenHelper calls onCreate when the file has no schema yet, and onUpgrade rebuilds
 * the table through onCreate.
 */
package com.quarario.plumbermanager.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public static final String FIELD_AREAID = "area_id";
    public static final String FIELD_SEVICE_AREA_ID = "service_areaid";
    /**
     * Declared INTEGER PRIMARY KEY in onCreate, so it aliases SQLite's rowid, and the id that
     * insert returns is this value. UserDao never sets it and looks rows up by uid instead.
     */
    public static final String FIELD_ID = "_id";
    /**
     * Holds the account id. Every DAO query, update and delete matches on this column, not _id.
     * Nothing in the schema makes it unique, so one uid can have several rows.
     */
    public static final String FIELD_UID = "uid";
    public static final String FIELD_INVITE_CODE = "invite_code";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_AVATAR = "avatar";
    public static final String FIELD_JOB_TYPE = "job_type";
    public static final String FIELD_INTRO = "intro";
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_LONGITUDE = "longitude";
    public static final String FIELD_LATITUDE = "latitude";
    public static final String FIELD_RATING = "rating";
    public static final String FIELD_MY_INVITE_CODE = "my_invite_code";
    public static final String FIELD_BALANCE = "balance";
    public static final String FIELD_GALLERY = "gallery";
    public static final String FIELD_MY_BANK_ACCOUNT = "my_bank_account";
    public static final String FIELD_MY_AMOUNT = "my_amount";

    public static final String TABLE_USER = "user";
    private static final String DB_NAME = "sql.db";
    /**
     * Raising this triggers onUpgrade, which drops the user table and creates it anew.
     */
    private static final int DB_VERSION = 1;
    public DBHelper(Context context) {
        // A null factory leaves cursor creation to the default. The file is opened only when a
        // readable or writable database is first requested.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column but _id has TEXT affinity, so a numeric value such as the parsed uid 42 is
        // stored as the text '42', which is why string selection arguments match it. IF NOT EXISTS
        // leaves an existing table untouched, so a new column reaches installed databases only
        // through onUpgrade.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + TABLE_USER + "(" + FIELD_ID + " INTEGER PRIMARY KEY,"
                + FIELD_UID + " TEXT,"
                + FIELD_PHONE + " TEXT,"
                + FIELD_NAME + " TEXT, "
                + FIELD_BALANCE + " TEXT, "
                + FIELD_RATING + " TEXT, "
                + FIELD_JOB_TYPE + " TEXT, "
                + FIELD_INTRO + " TEXT, "
                + FIELD_GALLERY + " TEXT, "
                + FIELD_LONGITUDE + " TEXT, "
                + FIELD_LATITUDE + " TEXT, "
                + FIELD_AREAID + " TEXT, "
                + FIELD_ADDRESS + " TEXT, "
                + FIELD_AVATAR + " TEXT, "
                + FIELD_MY_BANK_ACCOUNT + " TEXT, "
                + FIELD_MY_AMOUNT + " TEXT, "
                + FIELD_INVITE_CODE + " TEXT, "
                + FIELD_SEVICE_AREA_ID + " TEXT, "
                + FIELD_MY_INVITE_CODE + " TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first lets onCreate build the table from the current column list. Any cached
        // user rows are lost and have to be written again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }
}
