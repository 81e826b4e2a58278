/*
 * Defines the schema of a single results table and opens it through Android's SQLiteOpenHelper,
 * which calls onCreate when the database file is first made and onUpgrade when an existing file
 * has a lower version. The public table and column constants let other code build queries that
 * match the create statement.
 */
package com.ixtaren;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ResultsDBHandler extends SQLiteOpenHelper {
    public static final String COLUMN_BMI = "bmi";
    public static final String COLUMN_CALORIES = "calories";
    public static final String COLUMN_CARDSCOMPLETED = "cardscompleted";
    public static final String COLUMN_DAY = "day";
    public static final String COLUMN_DECKS = "decks";
    public static final String COLUMN_EX1 = "ex1";
    public static final String COLUMN_EX2 = "ex2";
    public static final String COLUMN_EX3 = "ex3";
    public static final String COLUMN_EX4 = "ex4";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MONTH = "month";
    public static final String COLUMN_SECS = "secs";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TOTALREPS = "totalreps";
    public static final String COLUMN_USERCREATED = "usercreated";
    public static final String COLUMN_YEAR = "year";
    /**
     * Every column except _id is declared not null, so an insert must supply all fifteen other
     * values or SQLite rejects the row.
     */
    private static final String DATABASE_CREATE = "create table results(_id integer primary key autoincrement, usercreated text not null, title text not null, ex1 text not null, ex2 text not null, ex3 text not null, ex4 text not null, decks integer not null, secs long not null, cardscompleted integer not null, totalreps integer not null, day integer not null, month integer not null, year integer not null, calories double not null, bmi double not null);";
    private static final String DATABASE_NAME = "resultsManager.db";
    /**
     * Raising this number makes the helper run onUpgrade on existing databases the next time one
     * is opened.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_RESULTS = "results";

    public ResultsDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table deletes every stored result before onCreate rebuilds it empty, so no
        // rows survive a version change.
        db.execSQL("DROP TABLE IF EXISTS results");
        onCreate(db);
    }
}
