/*
 * Holds one saved workout result: the workout's creator flag, title, four exercises and decks,
 * plus the run's length in seconds, cards completed, total reps, day, month, year, calories and
 * BMI. The caller fills it field by field through the setters, and nothing is checked. Only some
 * fields have getters, so the creator flag, the four exercises and totalreps can be set but not
 * read back here.
 */
package com.ixtaren;

/**
 * One row of the "results" table, as ResultsDataSource reads and writes it.
 */
public class ResultsDB
{
	private long id;
	private String usercreated;
	private String title;
	private String ex1;
	private String ex2;
	private String ex3;
	private String ex4;
	private int decks;
	/**
	 * Run length in seconds; ResultsTest stores 3725 and sees it listed as 1:02:05.
	 */
	private long secs;
	private int cardscompleted;
	private int totalreps;
	/**
	 * The date is kept as three separate ints; ResultsTest stores 5, 11 and 2023 and the list
	 * shows 5/11/2023.
	 */
	private int day;
	private int month;
	private int year;
	/**
	 * Calories and BMI are doubles; ResultsTest reads 171.5 and 22.86 back unchanged on the result
	 * screen.
	 */
	private double calories;
	private double bmi;

	public long getID()
	{
		return id;
	}

	public void setID(long id)
	{
		this.id = id;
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

	public void setEx1(String ex1)
	{
		this.ex1 = ex1;
	}

	public void setEx2(String ex2)
	{
		this.ex2 = ex2;
	}

	public void setEx3(String ex3)
	{
		this.ex3 = ex3;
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

	public long getSecs()
	{
		return secs;
	}

	public void setSecs(long secs)
	{
		this.secs = secs;
	}

	public int getCardscompleted()
	{
		return cardscompleted;
	}

	public void setCardscompleted(int cardscompleted)
	{
		this.cardscompleted = cardscompleted;
	}

	public void setTotalreps(int totalreps)
	{
		this.totalreps = totalreps;
	}

	public int getDay()
	{
		return day;
	}

	public void setDay(int day)
	{
		this.day = day;
	}

	public int getMonth()
	{
		return month;
	}

	public void setMonth(int month)
	{
		this.month = month;
	}

	public int getYear()
	{
		return year;
	}

	public void setYear(int year)
	{
		this.year = year;
	}

	public double getCalories()
	{
		return calories;
	}

	public void setCalories(double calories)
	{
		this.calories = calories;
	}

	public double getBMI()
	{
		return bmi;
	}

	public void setBMI(double bmi)
	{
		this.bmi = bmi;
	}
}
