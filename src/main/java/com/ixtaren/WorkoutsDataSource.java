/*
 * Stores, reads, updates and deletes workout definitions in the SQLite "workouts" table through a
 * DatabaseHandler. As with results, open must run before any query, and close releases the
 * handler. createWorkout inserts one row and reads it back by its new id, while getAllWorkouts and
 * getWorkout turn rows into WorkoutsDB objects by column position. CreateDefaultdata seeds three
 * tutorial workouts when the table holds fewer than three rows.
 */
package com.ixtaren;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class WorkoutsDataSource
{

	// Database fields
	private SQLiteDatabase database;
	private DatabaseHandler dbHelper;
	/**
	 * cursorToWorkout reads by this index order, _id at 0 through descp at 9.
	 */
	private String[] allColumns = { "_id",
			"usercreated",
			"title",
			"ex1",
			"ex2", 
			"ex3",
			"ex4",
			"decks",
			"time",
			"descp"};

	public WorkoutsDataSource(Context context)
	{
		dbHelper = new DatabaseHandler(context);
	}

	public void open() throws SQLException
	{
		database = dbHelper.getWritableDatabase();
	}

	public void close()
	{
		dbHelper.close();
	}

	/**
	 * descrp is written to the descp column and time is stored as an int. Returns the stored row,
	 * including its assigned id, rather than echoing the arguments.
	 */
	public WorkoutsDB createWorkout(String usercreated, String title,
			String ex1, String ex2, String ex3, String ex4, int decks, int time, String descrp)
	{
		ContentValues values = new ContentValues();
	
		values.put("usercreated", usercreated);
		values.put("title", title);
		values.put("ex1", ex1);
		values.put("ex2", ex2);
		values.put("ex3", ex3);
		values.put("ex4", ex4);
		values.put("decks", decks);
		values.put("time", time);
		values.put("descp", descrp);
		long insertId = database.insert("workouts", null,values);
		Cursor cursor = database.query("workouts",allColumns, "_id" + " = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		WorkoutsDB newWorkout = cursorToWorkout(cursor);
		cursor.close();
		return newWorkout;
	}

	/**
	 * Matches on the workout's id only; returns true when at least one row was deleted.
	 */
	public boolean deleteWorkout(WorkoutsDB workout)
	{
		long id = workout.getID();
		return database.delete("workouts", "_id" 
		+ " = " + id, null) > 0;
	}

	/**
	 * An empty table yields an empty list, because isAfterLast is already true after moveToFirst.
	 */
	public List<WorkoutsDB> getAllWorkouts()
	{
		List<WorkoutsDB> workoutsList = new ArrayList<WorkoutsDB>();

		Cursor cursor = database.query("workouts",
				allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			WorkoutsDB workout = cursorToWorkout(cursor);
			workoutsList.add(workout);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return workoutsList;
	}

	/**
	 * Reads only the current row; the caller positions and closes the cursor.
	 */
	private WorkoutsDB cursorToWorkout(Cursor cursor)
	{
		WorkoutsDB workout = new WorkoutsDB();
		workout.setID(cursor.getLong(0));
		workout.setUserCreated(cursor.getString(1));
		workout.setTitle(cursor.getString(2));
		workout.setEx1(cursor.getString(3));
		workout.setEx2(cursor.getString(4));
		workout.setEx3(cursor.getString(5));
		workout.setEx4(cursor.getString(6));
        workout.setDecks(cursor.getInt(7));
		workout.setTime(cursor.getInt(8));
		workout.setDescrp(cursor.getString(9));
		return workout;
	}
	
	public long getWorkoutsCount()
	{
		long count = DatabaseUtils.queryNumEntries(database, "workouts");
		return count;
		
	}
	public int getDBVersion()
	{
		int DBVersion = database.getVersion();
		return DBVersion;
	}
	
	/**
	 * Checks the count, not the content. With 1 or 2 rows already present, all three tutorials are
	 * added, giving 4 or 5 rows; at 3 or more nothing is inserted. The tutorials have usercreated
	 * "no" and use decks 0 with time 10, decks 2 with time 30, and decks 0 with time 10.
	 */
	public void CreateDefaultdata()
	{
		long count = getWorkoutsCount();
		// seed the three tutorial workouts
		if (count < 3) 
		{
			createWorkout("no", "Warm-up Tutorial","Run (On the Spot)","Boxing (Jabs)","Jumping Oblique Twists","Air Ball Slams",
					0, 10, "Full Body Warm-up");

			createWorkout("no", "Workout Tutorial", "Lateral Ski Jumps","Front Squat Kicks","Plank Jacks","Bicycles",
					2, 30, "Full Body Workout");

			createWorkout("no", "Warm-down Tutorial","Flutter Kicks","Run (Kick Backs)","Jumping Jacks","Boxing (Hooks)",
					0, 10, "Warm Down");
		}
	}
	
	/**
	 * Its projection puts usercreated before _id, so the reads below take usercreated from index 0
	 * and the id from index 1.
	 */
	WorkoutsDB getWorkout(long id) 
	{
        Cursor cursor = database.query("workouts", new String[] { "usercreated",
        		"_id", "title", "ex1",
				"ex2", "ex3", "ex4", 
				"decks", "time", "descp"}, "_id" + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
        }
        
        WorkoutsDB workout = new WorkoutsDB();
        workout.setUserCreated(cursor.getString(0));
    	workout.setID(cursor.getLong(1));
    	workout.setTitle(cursor.getString(2));
    	workout.setEx1(cursor.getString(3));
    	workout.setEx2(cursor.getString(4));
    	workout.setEx3(cursor.getString(5));
    	workout.setEx4(cursor.getString(6));
    	workout.setDecks(cursor.getInt(7));
    	workout.setTime(cursor.getInt(8));
    	workout.setDescrp(cursor.getString(9));
        cursor.close();
        
        return workout;
    }
	
	/**
	 * Writes every editable column except usercreated and matches the row by id through a bound
	 * argument. Returns the number of rows changed, which is 0 when no row has that id.
	 */
	public int updateWorkout(WorkoutsDB workout) 
	{
	    ContentValues values = new ContentValues();
		values.put("title", workout.getTitle());
		values.put("ex1", workout.getEx1());
		values.put("ex2", workout.getEx2());
		values.put("ex3", workout.getEx3());
		values.put("ex4", workout.getEx4());
		values.put("decks", workout.getDecks());
		values.put("time", workout.getTime());
		values.put("descp", workout.getDescrp());
		
	    return database.update("workouts", values, "_id" + " = ?",
	            new String[] { String.valueOf(workout.getID()) });
	}
	
}
