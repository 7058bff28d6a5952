package com.selmeria.buildapp.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.selmeria.buildapp.model.CommonUserData;

import java.util.ArrayList;

/**
 * Users opened from search, kept for the recent searches list. One row per user: saving a user
 * again moves it to the top.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "buildapp.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_USERS = "users";
    // Column order matches the CommonUserData constructor.
    private static final String[] COLUMNS = {"user_id", "name", "image", "type", "location", "market_user_id",
            "supplier_equip_id", "supplier_mat_id", "common_type", "rating", "review"};

    public DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_USERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
        onCreate(db);
    }

    /**
     * Removes any earlier row of the same user (same kind and ids), then inserts this one as newest.
     */
    public void addUser(CommonUserData user) {
        String[] values = {user.getId(), user.getName(), user.getImage(), user.getType(), user.getLocation(),
                user.getMarket_user_id(), user.getSupplier_equip_id(), user.getSupplier_mat_id(),
                user.getCommonType(), user.getRating(), user.getReview()};
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // IS matches NULL to NULL, so users without some of the ids are still found.
            SQLiteStatement delete = db.compileStatement("DELETE FROM " + TABLE_USERS
                    + " WHERE common_type IS ? AND user_id IS ? AND market_user_id IS ?"
                    + " AND supplier_equip_id IS ? AND supplier_mat_id IS ?");
            String[] key = {user.getCommonType(), user.getId(), user.getMarket_user_id(),
                    user.getSupplier_equip_id(), user.getSupplier_mat_id()};
            for (int i = 0; i < key.length; i++) {
                if (key[i] == null) {
                    delete.bindNull(i + 1);
                } else {
                    delete.bindString(i + 1, key[i]);
                }
            }
            delete.executeUpdateDelete();

            ContentValues row = new ContentValues();
            for (int i = 0; i < COLUMNS.length; i++) {
                row.put(COLUMNS[i], values[i]);
            }
            db.insert(TABLE_USERS, null, row);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Saved users, newest first.
     */
    public ArrayList<CommonUserData> getUsers() {
        ArrayList<CommonUserData> users = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_USERS, COLUMNS, null, null, null, null, "_id DESC")) {
            while (cursor.moveToNext()) {
                users.add(new CommonUserData(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10)));
            }
        }
        return users;
    }
}
