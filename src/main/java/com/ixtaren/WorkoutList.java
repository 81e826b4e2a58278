package com.ixtaren;

/**
 * One list row: a name, a description and a difficulty line.
 */
public class WorkoutList
{
	private String name;
	private String desc;
	private String diff;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getDiff()
	{
		return diff;
	}

	public void setDiff(String diff)
	{
		this.diff = diff;
	}
}
