/*
 * Each time it is created, the home screen opens the workouts store, asks it to add the default
 * workouts and closes it. It then wires five buttons so that each one starts its own screen.
 */
package com.ixtaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * Home screen and launcher activity. Seeds the default workouts and opens the other screens.
 */
public class IntroPage extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// A failure while seeding only shows a toast, so the layout and its buttons are still set
		// up.
		try
		{
			WorkoutsDataSource datasource = new WorkoutsDataSource(this);
			datasource.open();
			datasource.CreateDefaultdata();
			datasource.close();
		}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), "Couldn't open the workouts database, please try again later", Toast.LENGTH_LONG).show();
		}

		open(R.id.getstarted, workouts.class);
		open(R.id.results, results.class);
		open(R.id.tutsintro, tutspage.class);
		open(R.id.howto, howitworks.class);
		open(R.id.settings, prefsActivity.class);
	}

	/**
	 * Each button gets its own listener holding the target class; screen is final so the anonymous
	 * listener can read it.
	 */
	private void open(int buttonid, final Class<?> screen)
	{
		findViewById(buttonid).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(IntroPage.this, screen));
			}
		});
	}
}
