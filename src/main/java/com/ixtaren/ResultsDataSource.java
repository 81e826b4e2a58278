/*
 * Stores and reads workout result records in the SQLite "results" table through a
 * ResultsDBHandler. A caller builds the source, calls open to get a writable database, uses the
 * create, read, count and delete methods, and calls close when done. Every query method needs open
 * to have run first, because the database field is set only there. Once 60 rows exist,
 * createResult deletes the row with the smallest id before inserting. It then reads the new row
 * back so the returned object carries its assigned id, and rows become ResultsDB objects by column
 * position.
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

public class ResultsDataSource
{
	// Database fields
	private SQLiteDatabase database;
	/**
	 * Holds the connection source; close goes through it, not through the database field.
	 */
	private ResultsDBHandler dbHelper;
	/**
	 * cursorToResult reads columns by index in this order, _id at 0 through bmi at 15, so adding
	 * or moving a column means changing both together.
	 */
	private String[] allColumns = { "_id",
			"usercreated",
			"title",
			"ex1",
			"ex2", 
			"ex3",
			"ex4",
			"decks",
			"secs",
			"cardscompleted",
			"totalreps",
			"day",
			"month",
			"year",
			"calories",
			"bmi"};

	//constructor
	public ResultsDataSource(Context context)
	{
		dbHelper = new ResultsDBHandler(context);
	}

	/**
	 * Sets database, which every other query method uses; before this call the field is null and
	 * those methods cannot run.
	 */
	public void open() throws SQLException
	{
		database = dbHelper.getWritableDatabase();
	}

	public void close()
	{
		dbHelper.close();
	}

	/**
	 * Each parameter goes to the column of the same name: decks, day, month and year as integers,
	 * secs as a long, calories and bmi as doubles. Both branches build and insert the same values
	 * and differ only in the deletion done first.
	 */
	public ResultsDB createResult(String usercreated, String title,
			String ex1, String ex2, String ex3, String ex4, int decks, long secs, int cardscompleted, int totalreps, int day, int month,int year,double calories, double bmi)
	{
        ResultsDB newResult;
		
       	// keep at most 60 results: drop the one with the lowest id before inserting
       	if (getResultsCount() >= 60) 
       	{
       		// Loads every full row just to collect ids, so this step grows with the table size.
       		List<ResultsDB> resultslist = getAllResults();
       		List<Long> resultsidlist = new ArrayList<Long>();
       		
       		for(ResultsDB result: resultslist)
       		{
       			resultsidlist.add(result.getID());
       		}
   			// id1 starts at the largest long so any real id is smaller, and id2 at the smallest.
   			// For ids 7, 3 and 12, the loop leaves id1 = 3 and id2 = 12.
   			Long id1 = Long.MAX_VALUE;
   			Long id2 = Long.MIN_VALUE;
   			
   			
   			for(Long id3: resultsidlist)
       		{
       			if(id3 > id2)
       			{
       				id2 = id3;
       			}
       			if(id3 < id1)
       			{
       				id1 = id3;
       			}
       		}
   			// Reads the row by id so deleteResult gets an object whose getID returns id1. Only one
   			// row goes per call: at 60 rows the table is back at 60 after the insert, while a
   			// table already at 62 stays at 62.
   			ResultsDB lastResult = getResult(id1);
   			
   			deleteResult(lastResult);
       		ContentValues values = new ContentValues();
        	values.put("usercreated", usercreated);
    		values.put("title", title);
    		values.put("ex1", ex1);
    		values.put("ex2", ex2);
    		values.put("ex3", ex3);
    		values.put("ex4", ex4);
    		values.put("decks", decks);
    		values.put("secs", secs);
    		values.put("cardscompleted", cardscompleted);
    		values.put("totalreps", totalreps);
    		values.put("day", day);
    		values.put("month", month);
    		values.put("year", year);
    		values.put("calories", calories);
    		values.put("bmi", bmi);
    		
    		// insert returns the row id SQLite assigned, and the query below uses it to read back
    		// exactly that row.
    		long insertId = database.insert("results", null,values);
    		
    		Cursor cursor = database.query("results",allColumns, "_id" + " = " + insertId, null, null, null, null);

    		// Moves to the single matching row before cursorToResult reads it by index.
    		cursor.moveToFirst();
    		newResult = cursorToResult(cursor);
    		cursor.close();

       	}else
       	{
       		ContentValues values = new ContentValues();
        	values.put("usercreated", usercreated);
    		values.put("title", title);
    		values.put("ex1", ex1);
    		values.put("ex2", ex2);
    		values.put("ex3", ex3);
    		values.put("ex4", ex4);
    		values.put("decks", decks);
    		values.put("secs", secs);
    		values.put("cardscompleted", cardscompleted);
    		values.put("totalreps", totalreps);
    		values.put("day", day);
    		values.put("month", month);
    		values.put("year", year);
    		values.put("calories", calories);
    		values.put("bmi", bmi);
    		
    		long insertId = database.insert("results", null,values);
    		
    		Cursor cursor = database.query("results",allColumns, "_id" + " = " + insertId, null, null, null, null);

    		cursor.moveToFirst();
    		newResult = cursorToResult(cursor);
    		cursor.close();

       	}
	
		return newResult;
	}

	/**
	 * Reads only the row at the cursor's current position and leaves moving and closing to the
	 * caller; the indexes assume the allColumns order.
	 */
	private ResultsDB cursorToResult(Cursor cursor)
	{
		ResultsDB result = new ResultsDB();
		result.setID(cursor.getLong(0));
		result.setUserCreated(cursor.getString(1));
		result.setTitle(cursor.getString(2));
		result.setEx1(cursor.getString(3));
		result.setEx2(cursor.getString(4));
		result.setEx3(cursor.getString(5));
		result.setEx4(cursor.getString(6));
        result.setDecks(cursor.getInt(7));
		result.setSecs(cursor.getLong(8));
		result.setCardscompleted(cursor.getInt(9));
		result.setTotalreps(cursor.getInt(10));
		result.setDay(cursor.getInt(11));
		result.setMonth(cursor.getInt(12));
		result.setYear(cursor.getInt(13));
		result.setCalories(cursor.getDouble(14));
		result.setBMI(cursor.getDouble(15));
		return result;
	}
	
	/**
	 * Counts every row in results; createResult compares this with 60.
	 */
	public long getResultsCount()
	{
		long count = DatabaseUtils.queryNumEntries(database, "results");
		return count;
		
	}
	public int getDBVersion()
	{
		int DBVersion = database.getVersion();
		return DBVersion;
	}
	/**
	 * Package-private lookup by id with a bound argument. Its projection lists usercreated before
	 * _id, so the mapping below reads usercreated from index 0 and the id from index 1, swapped
	 * compared with cursorToResult.
	 */
	ResultsDB getResult(long id) 
	{
        Cursor cursor = database.query("results", new String[] { "usercreated",
        		"_id", "title", "ex1",
				"ex2", "ex3", "ex4", 
				"decks", "secs", "cardscompleted",
				"totalreps", "day", "month",
				"year", "calories", "bmi"}, "_id" + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
        }
        
        ResultsDB result = new ResultsDB();
        result.setUserCreated(cursor.getString(0));
    	result.setID(cursor.getLong(1));
    	result.setTitle(cursor.getString(2));
    	result.setEx1(cursor.getString(3));
    	result.setEx2(cursor.getString(4));
    	result.setEx3(cursor.getString(5));
    	result.setEx4(cursor.getString(6));
    	result.setDecks(cursor.getInt(7));
    	result.setSecs(cursor.getLong(8));
    	result.setCardscompleted(cursor.getInt(9));
    	result.setTotalreps(cursor.getInt(10));
    	result.setDay(cursor.getInt(11));
    	result.setMonth(cursor.getInt(12));
    	result.setYear(cursor.getInt(13));
    	result.setCalories(cursor.getDouble(14));
    	result.setBMI(cursor.getDouble(15));
        cursor.close();
        
        return result;
    }

 
	/**
	 * Uses only the object's id; returns true when at least one row was removed.
	 */
	public boolean deleteResult(ResultsDB result)
	{
		long id = result.getID();
		return database.delete("results", "_id" 
		+ " = " + id, null) > 0;
	}

	/**
	 * Rows come in whatever order the query yields, since there is no ORDER BY. An empty table
	 * gives an empty list, because isAfterLast is already true after moveToFirst.
	 */
	public List<ResultsDB> getAllResults()
	{
		List<ResultsDB> resultsList = new ArrayList<ResultsDB>();

		Cursor cursor = database.query("results",
				allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			ResultsDB result = cursorToResult(cursor);
			resultsList.add(result);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return resultsList;
	}
	
	
	
	
}
