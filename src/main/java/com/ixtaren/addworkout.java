/*
 * Screen for building a new workout. The user names and describes it, picks one exercise for each
 * of four card suits from one shared exercise list, and chooses a deck mode from a second list.
 * Spinner listeners keep the chosen exercise names in fields, the deck-mode listener shows the
 * time field only for mode 0, and the save button validates the input and writes one row through
 * WorkoutsDataSource. The data source is opened in onCreate and onResume and closed in onPause,
 * after a save and on Back; a save or Back then returns to the workouts screen and finishes this
 * one.
 */
package com.ixtaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class addworkout extends Activity
{
	/**
	 * Opened in onCreate and again in each onResume and closed in onPause; a save and the Back key
	 * also close it.
	 */
	private WorkoutsDataSource datasource;
	/**
	 * Exercise name chosen for each suit; save passes them as ex1 to ex4 in the order spades,
	 * diamonds, hearts, clubs.
	 */
	private String spadeex;
	private String diamondex;
	private String heartex;
	private String clubex;
	/**
	 * Positions into excerciselist. Because they start at 0, the first exercise is saved for any
	 * suit whose spinner never reports a selection.
	 */
	private int spadeid = 0;
	private int diamondid = 0;
	private int heartid = 0;
	private int clubid = 0;
	private int deckid = 0;
	private EditText workouttime;
	/**
	 * onCreate replaces this with a fixed-size view over the exercises array resource. The four
	 * suit spinners show that same array, so a spinner position indexes the matching name.
	 */
	List<String> excerciselist = new ArrayList<String>();
	private Spinner numberofdecks;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addworkout);
		
		// Loads an ad into the banner view with a default request.
		AdView adview = (AdView) findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest();	
		adview.loadAd(adRequest);
		
		// If opening fails, the user sees a toast and the screen still loads.
		try
		{
			datasource = new WorkoutsDataSource(this);
			datasource.open();
		}
		catch(Exception e)
		{
   			Toast.makeText(getApplicationContext(),"Couldn't open the workouts database, please try again later", Toast.LENGTH_LONG).show();
		}

		final EditText workoutname = (EditText) findViewById(R.id.workoutname);	
		Spinner spadespin = (Spinner)findViewById(R.id.spadespinner);
		Spinner diamondspin = (Spinner)findViewById(R.id.diamondsspinner);
		Spinner heartspin = (Spinner)findViewById(R.id.heartsspinner);
		Spinner clubspin = (Spinner)findViewById(R.id.clubsspinner);
		Button savebutton = (Button)findViewById(R.id.savebutton);
		final EditText workoutdesc = (EditText) findViewById(R.id.workoutdescrip);		
		numberofdecks = (Spinner)findViewById(R.id.numberofdecks);
		workouttime = (EditText) findViewById(R.id.workouttime);
		final TextView timelabel = (TextView) findViewById(R.id.workouttimelabel);
		
		//SPADES list of options
		ArrayAdapter<CharSequence> spadeadapter = ArrayAdapter.createFromResource(this,R.array.exercises, android.R.layout.simple_spinner_item);
		spadeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spadespin.setAdapter(spadeadapter);
		
		//DIAMONDS list of options
		ArrayAdapter<CharSequence> diamondadapter = ArrayAdapter.createFromResource(this,R.array.exercises, android.R.layout.simple_spinner_item);
		diamondadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		diamondspin.setAdapter(diamondadapter);
		
		
		//HEARTS list of options
		ArrayAdapter<CharSequence> heartadapter = ArrayAdapter.createFromResource(this,R.array.exercises, android.R.layout.simple_spinner_item);
		heartadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		heartspin.setAdapter(heartadapter);
		
		//CLUBS list of options
		ArrayAdapter<CharSequence> clubadapter = ArrayAdapter.createFromResource(this,R.array.exercises, android.R.layout.simple_spinner_item);
		clubadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		clubspin.setAdapter(clubadapter);
		
		//DECKS list of options
		ArrayAdapter<CharSequence> deckadapter = ArrayAdapter.createFromResource(this,R.array.deck_modes, android.R.layout.simple_spinner_item);
		deckadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		numberofdecks.setAdapter(deckadapter);
		
		// The names are cached before the listeners are attached, so the four fields hold valid
		// values before any selection arrives.
		String[] excercises = getResources().getStringArray(R.array.exercises);
		excerciselist = Arrays.asList(excercises);
		spadeex = excerciselist.get(spadeid);
		diamondex = excerciselist.get(diamondid);
		heartex = excerciselist.get(heartid);
		clubex = excerciselist.get(clubid);
		
		spadespin.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
		{

        // position comes from an adapter built on the same array resource, so it indexes within
        // excerciselist.
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
        {
        	spadeid = position;
    		spadeex = excerciselist.get(spadeid);
        }

        public void onNothingSelected(AdapterView<?> parentView)
        {
        }

      });
		diamondspin.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
		{

        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
        {
        	diamondid = position;
    		diamondex = excerciselist.get(diamondid);
        }

        public void onNothingSelected(AdapterView<?> parentView)
        {
        }

      });
		heartspin.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
		{

        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
        {
        	heartid = position;
    		heartex = excerciselist.get(heartid);
        }

        public void onNothingSelected(AdapterView<?> parentView)
        {
        }

      });
		
		clubspin.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
		{

        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
        {
        	clubid = position;
    		clubex = excerciselist.get(clubid);
        }

        public void onNothingSelected(AdapterView<?> parentView)
        {
        }

      });
		numberofdecks.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
		{

        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
        {
        	// Only position 0 uses a typed time. Positions 1 to 3 hide the label and the field,
        	// and save then stores a fixed 30.
        	switch(position)
        	{
        		case 0:
        			timelabel.setVisibility(View.VISIBLE);
        			workouttime.setVisibility(View.VISIBLE);
        			break;
        		case 1:
        			timelabel.setVisibility(View.GONE);
        			workouttime.setVisibility(View.GONE);
    				break;
        		case 2:
        			timelabel.setVisibility(View.GONE);
        			workouttime.setVisibility(View.GONE);	
    				break;
        		case 3:
        			timelabel.setVisibility(View.GONE);
        			workouttime.setVisibility(View.GONE);	
    				break;
        	}
        }

        public void onNothingSelected(AdapterView<?> parentView)
        {
        }

      });
		
		savebutton.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				// The checks run in order and stop at the first failure: name, then description,
				// then time for deck mode 0 only. The empty and number tests come before parseInt, so
				// only a whole number reaches it, and the time must be at least 1.
				if(workoutname.getText().toString().trim().equals(""))
				{	
					Toast.makeText(getApplicationContext(),"Enter a workout name", Toast.LENGTH_SHORT).show();
				}else if(workoutdesc.getText().toString().trim().equals(""))
				{
					Toast.makeText(getApplicationContext(),"Enter a workout description", Toast.LENGTH_SHORT).show();
				}else if(numberofdecks.getSelectedItemPosition() == 0 && (workouttime.getText().toString().trim().equals("") || !prefsActivity.isNumeric(workouttime.getText().toString().trim()) || Integer.parseInt(workouttime.getText().toString().trim()) < 1))
				{
					Toast.makeText(getApplicationContext(),"Enter the number of decks and workout time", Toast.LENGTH_SHORT).show();
				}else
				{
	    			try
	    			{
	    				// The deck mode is stored as its spinner position in the decks column.
	    				// Mode 0 takes the validated typed time and every other mode stores 30;
	    				// usercreated is "yes" for workouts made here.
	    				if(numberofdecks.getSelectedItemPosition() == 0)
	    				{
	    				datasource.createWorkout("yes", workoutname.getText().toString().trim(), spadeex, diamondex, heartex, clubex, numberofdecks.getSelectedItemPosition(), Integer.parseInt(workouttime.getText().toString().trim()), workoutdesc.getText().toString().trim());
	    				// Closes right after the insert; onPause closes again as the activity
	    				// finishes.
	    				datasource.close();
	    				}else
	    				{
		    			datasource.createWorkout("yes", workoutname.getText().toString().trim(), spadeex, diamondex, heartex, clubex, numberofdecks.getSelectedItemPosition(), 30, workoutdesc.getText().toString().trim());
		    			datasource.close();
		    			}
	    			}
	    			catch(Exception e)
	    			{
	        			// A failed save only shows this toast; the code below still runs, so the
	        			// screen returns to the workout list either way.
	        			Toast.makeText(getApplicationContext(),"Can't save workout right now, please try again later", Toast.LENGTH_LONG).show();
	    		
	    			}
	    		
	    			// Starts the workout list and finishes this screen, so it is removed from the
	    			// back stack.
	    			Intent intent = new Intent(addworkout.this, workouts.class);
	    			startActivity(intent);
	    			finish();		
				}
				
			}
		});
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the data source and opens the workout list explicitly instead of the default
		// back handling; other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK)
        {
			try
			{
			datasource.close();
			}
			catch(Exception e)
    		{
    			Toast.makeText(getApplicationContext(),"Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();
    		}
			
			Intent intent = new Intent(this, workouts.class);
			startActivity(intent);
			finish();
		        // Returning false reports the key as not handled, but the activity is already
		        // finishing.
		        return false;
        }else
        {
        	 return super.onKeyDown(keyCode, event);
        }
    }
	
	@Override
	protected void onResume()
	{
		// On first start this runs right after onCreate, so open is called on a source that is
		// already open; on later resumes it reopens what onPause closed.
		try
		{
			datasource.open();
		}
		catch(Exception e)
	{
		Toast.makeText(getApplicationContext(),"Can't open workout database right now, please try again later", Toast.LENGTH_LONG).show();

	}
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		try
		{
			// Pairs with the open in onResume, so the database is released whenever the screen
			// leaves the foreground.
			datasource.close();
		}
		catch(Exception e)
	{
		Toast.makeText(getApplicationContext(),"Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();

	}
		super.onPause();
	}
	
}
