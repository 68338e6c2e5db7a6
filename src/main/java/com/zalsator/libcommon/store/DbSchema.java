/*
 * Creates the two app tables, categories and collections. An upgrade drops both and calls create
 * again, so the tables start empty whatever the two version numbers are.
 */
package com.zalsator.libcommon.store;

import android.database.sqlite.SQLiteDatabase;

/**
 * Tables of the "my_appdb" database; AppDbHelper reads their columns by position, in this order.
 */
public class DbSchema {
    public static void create(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (_id INTEGER PRIMARY KEY, parent_id INTEGER, icon TEXT," +
                " title TEXT, sort_weight INTEGER)");
        db.execSQL("CREATE TABLE collections (_id INTEGER PRIMARY KEY, category_id INTEGER, descr TEXT," +
                " answer TEXT, total_up_vote INTEGER, total_down_vote INTEGER, user_voted TEXT, user_fav TEXT)");
    }

    public static void upgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS categories");
        db.execSQL("DROP TABLE IF EXISTS collections");
        // Recreating through create keeps upgraded tables identical to fresh ones, column order
        // included.
        create(db);
    }
}
