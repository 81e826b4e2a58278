/*
 * Holds one row of the workouts table: an id, a creator flag, a title, four exercise names, a deck
 * count, a time and a description, each with a getter and a setter. Nothing is checked, so any
 * value the database or a caller supplies is kept as given.
 */
package com.ixtaren;

/**
 * One row of the "workouts" table, as WorkoutsDataSource reads and writes it.
 */
public class WorkoutsDB
{
	private long id;
	/**
	 * Compared as text: the seeded defaults carry no, and the rows that ResultsTest creates carry
	 * yes.
	 */
	private String usercreated;
	private String title;
	private String ex1;
	private String ex2;
	private String ex3;
	private String ex4;
	private int decks;
	private int time;
	private String descrp;

	public long getID()
	{
		return id;
	}

	public void setID(long id)
	{
		this.id = id;
	}

	public String getUserCreated()
	{
		return usercreated;
	}

	public void setUserCreated(String usercreated)
	{
		this.usercreated = usercreated;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getEx1()
	{
		return ex1;
	}

	public void setEx1(String ex1)
	{
		this.ex1 = ex1;
	}

	public String getEx2()
	{
		return ex2;
	}

	public void setEx2(String ex2)
	{
		this.ex2 = ex2;
	}

	public String getEx3()
	{
		return ex3;
	}

	public void setEx3(String ex3)
	{
		this.ex3 = ex3;
	}

	public String getEx4()
	{
		return ex4;
	}

	public void setEx4(String ex4)
	{
		this.ex4 = ex4;
	}

	public int getDecks()
	{
		return decks;
	}

	public void setDecks(int decks)
	{
		this.decks = decks;
	}

	public int getTime()
	{
		return time;
	}

	public void setTime(int time)
	{
		this.time = time;
	}

	public String getDescrp()
	{
		return descrp;
	}

	public void setDescrp(String descrp)
	{
		this.descrp = descrp;
	}
}
