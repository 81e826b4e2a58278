/*
 * Adapts a list of WorkoutList items to rows of three text views (name, description, difficulty),
 * reusing a recycled row view when the list passes one in.
 */
package com.ixtaren;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each WorkoutList entry in layout custom_row_view.
 */
public class MyCustomArrayAdapter extends ArrayAdapter<WorkoutList>
{
	public MyCustomArrayAdapter(Context context, int textViewResourceId, ArrayList<WorkoutList> items)
	{
		super(context, textViewResourceId, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		// Inflates only when there is no recycled row; attachToRoot is false because the ListView
		// adds the returned row itself.
		if (row == null)
		{
			row = LayoutInflater.from(getContext()).inflate(R.layout.custom_row_view, parent, false);
		}
		WorkoutList item = getItem(position);
		((TextView) row.findViewById(R.id.name)).setText(item.getName());
		((TextView) row.findViewById(R.id.desc)).setText(item.getDesc());
		((TextView) row.findViewById(R.id.diff)).setText(item.getDiff());
		return row;
	}
}
