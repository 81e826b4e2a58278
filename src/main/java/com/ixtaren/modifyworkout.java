/*
 * Edits one stored workout chosen by the "ID" extra: it loads the record, fills the name,
 * description, four exercise spinners, deck mode and time, and keeps the workout object's
 * exercises in step with the spinners. Saving validates the form, asks for confirmation, writes
 * the workout back and, if any of title, exercises, deck mode or time changed, deletes every
 * stored result whose title equals the title the workout had when loaded. Both data sources are
 * opened in onCreate and again in onResume, and closed in onPause, after saving and on back. Save
 * and back both leave for the workouts screen.
 */
package com.ixtaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class modifyworkout  extends Activity{
	
	private EditText workoutname;								//text field for the workout
	private Spinner spadespin, clubsspin, diamondsspin, heartsspin, numberofdecks;			//spin boxes for each of the exercises
	private String spadeex, diamondex, heartex,clubex;					//strings for containing the exercise names
	private List<String> excerciselist = new ArrayList<String>();	//the list of excercise names from the predefined list in resources
	private Button savebutton;									//buttton for saving the workout
	private EditText workoutdesc, workouttime;
	/**
	 * Row id of the workout being edited; stays 0 when the intent carries no extras.
	 */
	private long workoutid;
	private WorkoutsDB workout;
	private WorkoutsDataSource datasource;
	private ResultsDataSource resultsDataSource;
	/**
	 * Snapshot of the workout as loaded, compared on save to decide whether results are deleted;
	 * oldTitle also selects which results go.
	 */
	private String oldTitle, oldEx1, oldEx2, oldEx3, oldEx4;
	private int oldDecks;
	private int oldTime;
	private int deckid =0;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.modifyworkout);
	    
	    //advert
	     AdView adview =  (AdView) findViewById(R.id.adView5);
	 		AdRequest re = new AdRequest();
	 		adview.loadAd(re);
	    
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	    	workoutid = extras.getLong("ID");
	    }
	    
	   
	    //get the datasource
	    try{
	    datasource = new WorkoutsDataSource(this);
	    resultsDataSource = new ResultsDataSource(this);
	    datasource.open();
	    resultsDataSource.open();
	    // The workout is read while both data sources are open; every later step in onCreate uses
	    // this object.
	    workout = datasource.getWorkout(workoutid);	 
	    } catch (Exception e){
	    	   Toast.makeText(getApplicationContext(), "Couldn't open the workouts database, please try again later", Toast.LENGTH_LONG).show();		  
	       }
	    
	    //link objects to their xml counterparts
	    workoutname = (EditText) findViewById(R.id.workoutname1);
	    spadespin = (Spinner) findViewById(R.id.spadespinner1);
		diamondsspin = (Spinner) findViewById(R.id.diamondsspinner1);
		heartsspin = (Spinner) findViewById(R.id.heartsspinner1);
		clubsspin = (Spinner) findViewById(R.id.clubsspinner1);
		savebutton = (Button) findViewById(R.id.savebutton1);
		workoutdesc = (EditText) findViewById(R.id.workoutdescrip1);
		numberofdecks = (Spinner) findViewById(R.id.numberofdecks1);
		workouttime = (EditText)  findViewById(R.id.workouttime1);
		final TextView timelabel = (TextView) findViewById(R.id.workouttimelabel1);
		
		
		//set up the spin boxes- first up is spades
		ArrayAdapter<CharSequence> spadeadapter = ArrayAdapter.createFromResource(this, R.array.exercises, android.R.layout.simple_spinner_item);
		spadeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spadespin.setAdapter(spadeadapter);
		
		//now diamonds
		ArrayAdapter<CharSequence> diamondadapter = ArrayAdapter.createFromResource(this, R.array.exercises, android.R.layout.simple_spinner_item);
		diamondadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		diamondsspin.setAdapter(diamondadapter);
		
		//now hearts
		ArrayAdapter<CharSequence> heartadapter = ArrayAdapter.createFromResource(this, R.array.exercises, android.R.layout.simple_spinner_item);
		heartadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		heartsspin.setAdapter(heartadapter);
		
		//now clubs
		ArrayAdapter<CharSequence> clubadapter = ArrayAdapter.createFromResource(this, R.array.exercises, android.R.layout.simple_spinner_item);
		clubadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		clubsspin.setAdapter(clubadapter);
		
		//number of decks
		ArrayAdapter<CharSequence> deckadapter = ArrayAdapter.createFromResource(this, R.array.deck_modes, android.R.layout.simple_spinner_item);
		deckadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		numberofdecks.setAdapter(deckadapter);
		
		//read in the resource excercise list for later use
		excerciselist = Arrays.asList(getResources().getStringArray(R.array.exercises));
		
		//set the initial values of the workout object and pass exercise names onto strings
		spadeex = workout.getEx1();
		diamondex = workout.getEx2();
		heartex = workout.getEx3();
		clubex = workout.getEx4();
		deckid = workout.getDecks();
		workoutname.setText(workout.getTitle());
		workoutdesc.setText(workout.getDescrp());
		// The stored deck value is a spinner position (0 to 3), and saving stores the position
		// back, so it can be selected directly.
		numberofdecks.setSelection(workout.getDecks());
		// Only deck mode 0 uses a time: for example a stored value of 2 hides the time label and
		// field, while 0 shows them.
		switch (numberofdecks.getSelectedItemPosition()){
			case 0: //first deck mode, so show the time
				timelabel.setVisibility(TextView.VISIBLE);
				workouttime.setVisibility(EditText.VISIBLE);
				break;
			case 1:
				timelabel.setVisibility(TextView.GONE);
				workouttime.setVisibility(EditText.GONE);
				break;
			case 2:
				timelabel.setVisibility(TextView.GONE);
				workouttime.setVisibility(EditText.GONE);
				break;
			case 3:
				timelabel.setVisibility(TextView.GONE);
				workouttime.setVisibility(EditText.GONE);
				break;
		}
		
		
		oldTitle = workout.getTitle();
		oldEx1 = spadeex;
		oldEx2 = diamondex;
		oldEx3 = heartex;
		oldEx4 = clubex;
		oldDecks = workout.getDecks();
		oldTime = workout.getTime();
		// The time field is filled even when hidden, so switching back to mode 0 shows the stored
		// time.
		workouttime.setText(Integer.toString(oldTime));
		//match the spin boxes to exercise names
		
		//find spade exercise name and match with list, returning the index
		
		for(int i=0; i<excerciselist.size(); i++){
			if(excerciselist.get(i).equals(spadeex)){
				spadespin.setSelection(i);
			}
		}
		
		//find diamond exercise name and match with list, returning the index
		
				for(int i=0; i<excerciselist.size(); i++){
					if(excerciselist.get(i).equals(diamondex)){
						diamondsspin.setSelection(i);
					}
				}
				
		//find heart exercise name and match with list, returning the index
				for(int i=0; i<excerciselist.size(); i++){
					if(excerciselist.get(i).equals(heartex)){
						heartsspin.setSelection(i);
					}
				}
				
		//find club exercise name and match with list, returning the index
				for(int i=0; i<excerciselist.size(); i++){
					if(excerciselist.get(i).equals(clubex)){
						clubsspin.setSelection(i);
					}
				}
		
		//keep the workout's exercises in step with the spinners

		spadespin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id){
				spadeex = excerciselist.get(position);
				workout.setEx1(spadeex);
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView){
				//do nothing
			}
		});
		
		diamondsspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id){
				diamondex = excerciselist.get(position);
				workout.setEx2(diamondex);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView){
				//do nothing
			}
		});
		
		heartsspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id){
				heartex = excerciselist.get(position);
				workout.setEx3(heartex);
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView){
				//do nothing
			}
		});
		
		clubsspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id){
				clubex = excerciselist.get(position);
				workout.setEx4(clubex);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView){
				//do nothing
			}
		});
		
		// Repeats the visibility rule used at load time, so the time field follows the chosen deck
		// mode.
		numberofdecks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id){
				switch (position){
					case 0: //first deck mode, so show the time
						timelabel.setVisibility(TextView.VISIBLE);
						workouttime.setVisibility(EditText.VISIBLE);
						break;
					case 1:
						timelabel.setVisibility(TextView.GONE);
						workouttime.setVisibility(EditText.GONE);
						break;
					case 2:
						timelabel.setVisibility(TextView.GONE);
						workouttime.setVisibility(EditText.GONE);
						break;
					case 3:
						timelabel.setVisibility(TextView.GONE);
						workouttime.setVisibility(EditText.GONE);
						break;
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView){
				//do nothing
			}
		});
		savebutton.setOnClickListener(new View.OnClickListener() {		//listen to the save button logic
			@Override
			public void onClick(View savebuttonclick){
				
				//check the workout name is not blank
				if(workoutname.getText().toString().trim().equals("")){
					Toast.makeText(getApplicationContext(),
							  "Enter a workout name", Toast.LENGTH_SHORT).show();
				} else if(workoutdesc.getText().toString().trim().equals("")){
					Toast.makeText(getApplicationContext(),
							  "Enter a workout description", Toast.LENGTH_SHORT).show();
				} else if(numberofdecks.getSelectedItemPosition() == 0 && ((workouttime.getText().toString().trim().equals("")) || !prefsActivity.isNumeric(workouttime.getText().toString().trim()) || (Integer.parseInt(workouttime.getText().toString().trim()) <1))){
					Toast.makeText(getApplicationContext(),
							  "Enter the number of decks and workout time", Toast.LENGTH_SHORT).show();
				} else {
					
					//raise dialog to ensure results will be deleted
					AlertDialog.Builder builder = new AlertDialog.Builder(modifyworkout.this);
					builder.setMessage("Modifying a workout will delete any associated results stored. Proceed?").setPositiveButton("Yes", exdialogClickListener)
					  .setNegativeButton("No", exdialogClickListener).show();
					
					
				}		
			}
		});
	}
	
	/**
	 * Created with the activity but reads the form fields and data sources only when clicked, by
	 * which time onCreate has set them.
	 */
	DialogInterface.OnClickListener exdialogClickListener = new DialogInterface.OnClickListener() {		//logic for the Yes/No prompt
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	            //set the title - for use later
	        	workout.setTitle(workoutname.getText().toString().trim());
	        	workout.setDescrp(workoutdesc.getText().toString().trim());
	        	// The deck mode is stored as its spinner position, matching how it is read back at
	        	// load.
	        	workout.setDecks(numberofdecks.getSelectedItemPosition());
	        	// Mode 0 takes the time already validated on the save button; every other mode
	        	// stores a fixed 30.
	        	if(numberofdecks.getSelectedItemPosition() == 0){
	        		workout.setTime(Integer.parseInt(workouttime.getText().toString().trim()));
	        	} else {
	        		workout.setTime(30);
	        	}
	        	try{
	            // The workout row is always updated; the check below only decides whether results
	            // are removed too.
	            datasource.updateWorkout(workout);
	            // Description is not in this test, so changing only the description keeps all
	            // results, while changing for example just the time from 20 to 25 deletes them.
	            if((!workout.getTitle().equals(oldTitle)) || (!workout.getEx1().equals(oldEx1)) || (!workout.getEx2().equals(oldEx2)) || (!workout.getEx3().equals(oldEx3)) || (!workout.getEx4().equals(oldEx4)) || (workout.getDecks() != oldDecks) || (workout.getTime() != oldTime)){
	            	List<ResultsDB> results = resultsDataSource.getAllResults();
	            	for(ResultsDB rt : results){
						// Results are matched by the title as loaded, so results still go when the
						// workout is renamed.
						if(rt.getTitle().equals(oldTitle)){
							resultsDataSource.deleteResult(rt); 
						}
					}
	            	
	            }
	            // Closed here because the activity is about to finish; onPause then calls close
	            // again.
	            datasource.close(); 
	            resultsDataSource.close();
	        	} catch (Exception e){
	        		 Toast.makeText(getApplicationContext(), "Can't update the workout right now, please try again later", Toast.LENGTH_LONG).show();	
	        	}
	            // Navigation to the workouts screen happens whether or not the update succeeded.
	            Intent intent = new Intent(modifyworkout.this, workouts.class);	//starts the workouts activity
	    		startActivity(intent);
	    		finish();
	            //Yes button clicked
	            dialog.dismiss();
	            break;
	        case DialogInterface.BUTTON_NEGATIVE:
	            //No button clicked
	            dialog.dismiss();
	        break;
	        }
	    }
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back closes both data sources and opens the workouts screen itself; returning false
		// after finish() stops the key from being handled further here.
		if (keyCode == KeyEvent.KEYCODE_BACK) //back a step to workout screen, on back button
		{
			try{
			datasource.close();
			resultsDataSource.close();
			} catch (Exception e){
				 Toast.makeText(getApplicationContext(), "Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();	
				   
			   }
			Intent intent1 = new Intent(this, workouts.class);	//intent for the workouts screen
			startActivity(intent1);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so at start open() is called a second time;
		// after a pause this reopens what onPause closed.
		try{
		datasource.open();
		resultsDataSource.open();
		   } catch (Exception e1){
			   Toast.makeText(getApplicationContext(), "Can't open workout database right now, please try again later", Toast.LENGTH_LONG).show();	
			  
		   }
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Pairs with onResume; any failure to close only shows a message.
		try{
			datasource.close();
		resultsDataSource.close();
		   }  catch (Exception e1){
			   Toast.makeText(getApplicationContext(), "Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();	
		   }
		
		super.onPause();
	}

}
