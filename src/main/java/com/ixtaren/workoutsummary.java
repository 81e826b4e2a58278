/*
 * Shows a stored workout before it starts. onCreate reads the workout ID from the launching intent
 * and loads that record through WorkoutsDataSource. It then fills the four suit labels, the title,
 * the deck-mode spinner and the work time from the record. The start button checks the rest and
 * work times, passes deck, time and ID extras to the workout activity, and finishes this screen.
 * Each suit image finds its exercise's position in the exercises resource array and opens the
 * tutorial screen at that position. The data source is closed on the start and Back paths and in
 * onPause, and reopened in onResume.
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;

public class workoutsummary extends Activity {
	private WorkoutsDataSource datasource;
	/**
	 * Loaded once in onCreate and read later by the start and suit-image listeners, so they see
	 * the record as it was when the screen opened.
	 */
	private WorkoutsDB workout;
	private Spinner numberofdecks;
	private int deckid;
	private Spinner highestcard;
	private EditText resttime;
	private EditText worktime;
	/**
	 * Stays 0 when the intent has no extras, because it is only assigned when a bundle is present.
	 * The same value loads the record and is passed on to the workout screen.
	 */
	private long workoutid;
	
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.workoutsummary);
    
    AdView adview = (AdView) findViewById(R.id.adView13);
    AdRequest adRequest = new AdRequest();
	adview.loadAd(adRequest);
    
    //Get intent extras
    Bundle extras = getIntent().getExtras(); 
	  if(extras != null)
	  {
		  workoutid  = extras.getLong("ID");
	  }
	  
	  
	  //Get ref to database
	  try {  
			datasource = new WorkoutsDataSource(this);
			// If opening fails, only a toast is shown and onCreate carries on, so the getWorkout
			// call further down still runs on this data source.
			datasource.open();
		  } 
		  catch (Exception e)
		  {
			  Toast.makeText(getApplicationContext(), "Couldn't open the workouts database, please try again later", Toast.LENGTH_LONG).show();
		  }
      
      //Identify all the reusable controls
      Button start = (Button) findViewById(R.id.startworkout);
      final TextView spades = (TextView) findViewById(R.id.spades);
      final TextView diamonds = (TextView) findViewById(R.id.diamonds);
      TextView hearts = (TextView) findViewById(R.id.hearts);
      TextView clubs = (TextView) findViewById(R.id.clubs);
      TextView workouttitle = (TextView) findViewById(R.id.workouttitlesummary);
      ImageView spadeimg = (ImageView) findViewById(R.id.spade);
      ImageView diamondimg = (ImageView) findViewById(R.id.diamond);
      ImageView heartimg = (ImageView) findViewById(R.id.heart);
      ImageView clubimg = (ImageView) findViewById(R.id.club);
      worktime = (EditText) findViewById(R.id.worktime);
      resttime = (EditText) findViewById(R.id.resttime);
      numberofdecks = (Spinner) findViewById(R.id.decks1);
      highestcard = (Spinner) findViewById(R.id.highestcardspin);
      final TextView sumworktimelabel = (TextView) findViewById(R.id.sumworktimelabel);
      
      // Both spinners take their entries from string-array resources. Later code uses their
      // positions, not their text.
      ArrayAdapter<CharSequence> dropDownAdapter1 = ArrayAdapter.createFromResource(this, R.array.highest_card, android.R.layout.simple_spinner_item);
	      dropDownAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	      highestcard.setAdapter(dropDownAdapter1);
  
      ArrayAdapter<CharSequence> dropDownAdapter = ArrayAdapter.createFromResource(this, R.array.deck_modes, android.R.layout.simple_spinner_item);
	      dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	      numberofdecks.setAdapter(dropDownAdapter);
      
      final ArrayList<String> exercieslist = new ArrayList<String>();
      workout=datasource.getWorkout(workoutid);
      exercieslist.add(workout.getEx1());
      exercieslist.add(workout.getEx2());
      exercieslist.add(workout.getEx3());
      exercieslist.add(workout.getEx4());
      
      // Three leading newlines push each exercise name down inside its label. The list order 1 to
      // 4 maps to spades, diamonds, hearts and clubs.
      spades.setText("\n\n\n"+exercieslist.get(0));
      diamonds.setText("\n\n\n"+exercieslist.get(1));
      hearts.setText("\n\n\n"+exercieslist.get(2));
      clubs.setText("\n\n\n"+exercieslist.get(3));
      workouttitle.setText(workout.getTitle());
      // The stored deck count is used directly as a spinner position, so it has to fall within the
      // deck_modes array.
      numberofdecks.setSelection(workout.getDecks());
      worktime.setText(Integer.toString(workout.getTime()));
      // Position 0 is the only deck mode that shows the work time field and its label. This line
      // sets the starting state, and the listener below keeps it in step with later choices.
      if(numberofdecks.getSelectedItemPosition()==0){ worktime.setVisibility(EditText.VISIBLE); sumworktimelabel.setVisibility(EditText.VISIBLE); }
      else { worktime.setVisibility(EditText.GONE); sumworktimelabel.setVisibility(EditText.GONE);}
      
         numberofdecks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
      {
      	  
	    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
	          if(position==0) { worktime.setVisibility(EditText.VISIBLE); sumworktimelabel.setVisibility(EditText.VISIBLE); }
		      else { worktime.setVisibility(EditText.GONE); sumworktimelabel.setVisibility(EditText.GONE);}
	          
	     }
  
  public void onNothingSelected(AdapterView<?> parentView) {
  
  }

      });
      
  
    //starts and initializes workout
    start.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	// Rest time must be a whole number, zero or more, before any other check runs.
        	if(resttime.getText().toString().trim().equals("") || !prefsActivity.isNumeric(resttime.getText().toString().trim()) || Integer.parseInt(resttime.getText().toString().trim())<0){ Toast.makeText(getApplicationContext(), "Please enter a valid value Joker Rest Time", Toast.LENGTH_SHORT).show(); }
       		else{
       			// Work time must be a positive whole number only when deck mode 0 is selected; other
       			// modes skip that check and send the workout's stored time. Rest time is checked
       			// again here as non-empty and zero or more.
       			if((numberofdecks.getSelectedItemPosition()!=0 || (!worktime.getText().toString().trim().equals("")) && prefsActivity.isNumeric(worktime.getText().toString().trim()) && Integer.parseInt(worktime.getText().toString().trim())>0) && (!resttime.getText().toString().trim().equals("")) && (Integer.parseInt(resttime.getText().toString().trim())>=0)){  	  	
	        try{
				// Closed here because finish follows. A failure only shows a toast, and the
				// workout still starts.
				datasource.close();
		  	} catch (Exception e)
			{
				Toast.makeText(getApplicationContext(), "Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();   
			}  	  			
	        	
	        	Intent myInt = new Intent(workoutsummary.this,workout.class);
	        	// CLEAR_TOP makes Android finish any activities above an existing workout instance
	        	// in the task and deliver this intent to that instance.
	        	myInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	  		// The highest-card position is reversed: position 0 sends 13, position 2 sends 11 and
  	  		// position 12 sends 1.
  	  		myInt.putExtra("DeckID", 13-highestcard.getSelectedItemPosition());
  		    myInt.putExtra("NumDecks", numberofdecks.getSelectedItemPosition());
  		    // Outside deck mode 0 the field is hidden and not validated, so the stored workout
  		    // time is sent instead of parsing the text.
  		    myInt.putExtra("WorkTime", numberofdecks.getSelectedItemPosition()==0 ? Integer.parseInt(worktime.getText().toString().trim()) : workout.getTime());
  		    myInt.putExtra("RestTime", Integer.parseInt(resttime.getText().toString().trim()));
  		    myInt.putExtra("ID", workoutid);
  		    startActivity(myInt);
  		    finish();
        	
       		}
           else{ Toast.makeText(getApplicationContext(), "Please enter a valid values for Workout Time and Joker Rest Time", Toast.LENGTH_SHORT).show(); }
       		}
        }
    	});
      
      //Spade
      spadeimg.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
        	  
        	  final String[] exercisesarraym1 = getResources().getStringArray(R.array.exercises);
	    	  String x = workout.getEx1();
	    	  // found ends as the index of the first array entry equal to the exercise. It moves
	    	  // past each mismatch and stops on a match, because the same index is then tested on
	    	  // every later pass. With entries {a, b, c} and exercise b it goes from 0 to 1 and
	    	  // stays at 1. With no match it ends at the array length, here 3. The index read
	    	  // inside the loop stays in range because found never exceeds the number of passes
	    	  // already done.
	    	  int found=0;
	    	  
	    	  for (String s : exercisesarraym1) { 
		    		if(!exercisesarraym1[found].equals(x)){ found++; }  
	    	  }
	    	  
        	  Intent myInt = new Intent(workoutsummary.this,tutorial.class);
  			  // The tutorial screen gets this array index under the key ID, not the workout ID.
  			  myInt.putExtra("ID", found);
     		  startActivity(myInt);
          }
       });
        
       //Diamond
       diamondimg.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
        	   
        	   final String[] exercisesarraym1 = getResources().getStringArray(R.array.exercises);
  	    	  	String x = workout.getEx2();
  	    	  	// Same first-match search as the spade image, using the second exercise.
  	    	  	int found=0;
  	    	  
  	    	  	for (String s : exercisesarraym1) { 
  		    		if(!exercisesarraym1[found].equals(x)){ found++; }  
  	    	  	}
        	   
        	   Intent myInt = new Intent(workoutsummary.this,tutorial.class);
   			   myInt.putExtra("ID", found);
      		   startActivity(myInt);
           }   	
        });
       
       //Heart
       heartimg.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
        	   
        		final String[] exercisesarraym1 = getResources().getStringArray(R.array.exercises);
        		String x = workout.getEx3();
    	  	  	// Same first-match search as the spade image, using the third exercise.
    	  	  	int found=0;
    	  
    	  	  	for (String s : exercisesarraym1) { 
    		    	if(!exercisesarraym1[found].equals(x)){ found++; }  
    	  	   	  }
        	  
        	 	Intent myInt = new Intent(workoutsummary.this,tutorial.class);
        	 	myInt.putExtra("ID", found);
        	 	startActivity(myInt);
           }
        });
       
       //Club
       clubimg.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
        	   final String[] exercisesarraym1 = getResources().getStringArray(R.array.exercises);
      	  	   String x = workout.getEx4();
      	  	   // Same first-match search as the spade image, using the fourth exercise.
      	  	   int found=0;
      	  
              for (String s : exercisesarraym1) { 
      		   if(!exercisesarraym1[found].equals(x)){ found++; }  
      	  	  }
        	   Intent myInt = new Intent(workoutsummary.this,tutorial.class);
     	  	   myInt.putExtra("ID", found);
     		   startActivity(myInt);
     		   
           }
        });
       
  }

@Override
public boolean onKeyDown(int keycode, KeyEvent e) {
    // Back closes the data source and finishes the activity itself. It then returns false instead
    // of passing the key to the superclass.
    if(keycode == KeyEvent.KEYCODE_BACK)
    {
    try{
		datasource.close();
  	} catch (Exception e1)
	{
		Toast.makeText(getApplicationContext(), "Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();   
	}  	  		
        finish();
        return false;
    }
    else 
        return super.onKeyDown(keycode, e);
}

    //Reopen database
@Override
protected void onResume() {

	  //Get ref to database
	  try{
	  	// Reopens the data source after onPause or the start and Back paths have closed it. A
	  	// failure only shows a toast.
	  	datasource.open();
	  } catch (Exception e)
	  {
		  Toast.makeText(getApplicationContext(), "Can't open workout database right now, please try again later", Toast.LENGTH_LONG).show();    
	  }
	
	super.onResume();
}

//close database
@Override
protected void onPause() {
	
	try{
		// Pairs with onResume, so the data source is closed whenever this screen leaves the
		// foreground.
		datasource.close();
	} catch (Exception e)
	{
		Toast.makeText(getApplicationContext(), "Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();    
	}
	
		
	super.onPause();
}

}
