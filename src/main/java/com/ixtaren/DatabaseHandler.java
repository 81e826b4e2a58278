/*
 * Builds the SQLite schema for stored workouts: one table whose rows carry a creator flag, a
 * title, four exercises, decks, a time and a description.
 */
package com.ixtaren;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the "workouts" table that WorkoutsDataSource reads and writes.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_CREATE = "create table workouts(_id integer primary key autoincrement, usercreated text not null, title text not null, ex1 text not null, ex2 text not null, ex3 text not null, ex4 text not null, decks integer not null, time integer not null, descp text not null);";
    private static final String DATABASE_NAME = "workoutsManager.db";

    public DatabaseHandler(Context context) {
        // The version is 1; raising it makes SQLiteOpenHelper call onUpgrade on the next open.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored workout, and the drop lets the CREATE TABLE in onCreate
        // succeed on the same database.
        db.execSQL("DROP TABLE IF EXISTS workouts");
        onCreate(db);
    }
}
