/*
 * Lists every stored workout result in one tab, each row showing the title, a day/month/year date
 * and an h:mm:ss duration, and lets the user open or delete a result. A tap closes the data source
 * and starts the result screen with the row's id. A long press asks for confirmation, and
 * dialogClickListener then deletes the row, reloads all results and rebuilds the adapter.
 * allResults and resultslist are filled in the same order, so one list position indexes both, and
 * the data source is closed in onPause and on back, then reopened in onResume.
 */
package com.ixtaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class results extends Activity {
	
	public static final String PREFS_NAME = "pbs";
	
	private MyCustomArrayAdapter adapter;
	private MyCustomArrayAdapter pbadapter;
    /**
     * Display rows, kept at the same index as the ResultsDB rows in allResults.
     */
    private ArrayList<WorkoutList> resultslist = new ArrayList<WorkoutList>();
    private ArrayList<WorkoutList> pblist = new ArrayList<WorkoutList>();
    private ListView listView,pblistView;
    private int pbposition = 0;
    
    private List<ResultsDB> allResults;
    
    private ResultsDB result;
    private ResultsDataSource resultsDataSource;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.results);
        
        //Tab Setup
        TabHost tabHost=(TabHost)findViewById(R.id.resultstabhost);
        tabHost.setup();
        
        TabHost.TabSpec spec2=tabHost.newTabSpec("Results");
        spec2.setIndicator("Last 60 Results");
        spec2.setContent(R.id.resultslist);
		
		tabHost.addTab(spec2);
    	
		// AdMob
		AdView adview = (AdView)this.findViewById(R.id.adView7);
		AdRequest adRequest = new AdRequest();
		adview.loadAd(adRequest);
        
        // If opening or reading fails, an empty list is used instead, so the loop below and the
        // click handlers still have a list to work with.
        try{
        	resultsDataSource = new ResultsDataSource(this);
    		resultsDataSource.open();	
    			    			
    		allResults = resultsDataSource.getAllResults();
        }
        catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Couldn't open the results database, please try again later", Toast.LENGTH_LONG).show();
			allResults = new ArrayList<ResultsDB>();
		}
        
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean hints = prefs.getBoolean("hints", true);
        
        for (ResultsDB row : allResults) {
			WorkoutList workout = new WorkoutList();
			workout.setName(row.getTitle());
			workout.setDesc(row.getDay() + "/" + row.getMonth() + "/" + row.getYear());
			
			// Same h:mm:ss split as the result screen but without the leading space; 59 seconds
			// gives "0:00:59" and 600 gives "0:10:00".
			int seconds = (int)row.getSecs();
			int minutes = seconds / 60;
			int hours =  minutes/60;
			minutes = minutes % 60;
			seconds = seconds % 60;
			
			if (minutes < 10)
			{
				if (seconds < 10)
				{
					workout.setDiff(hours + ":" + "0" + minutes + ":" + "0" + seconds);
				}
				else
				{
					workout.setDiff(hours + ":" + "0" + minutes + ":" +seconds);
				}
				
			}
			else 
			{
				if (seconds < 10)
				{
					workout.setDiff(hours + ":" + minutes + ":" + "0" + seconds);
				}
				else
				{
					workout.setDiff(hours + ":" + minutes + ":" +seconds);
				}
			}
			
			resultslist.add(workout);
		}
                
		listView = (ListView) findViewById(R.id.resultslist);
		adapter = new MyCustomArrayAdapter(this, R.id.resultslist, resultslist);
		listView.setAdapter(adapter);
		
		if (hints == true)
		{
			Toast.makeText(getApplicationContext(),"Hint: Long Press result to Delete", Toast.LENGTH_SHORT).show();
			Toast.makeText(getApplicationContext(),"Hint: PBs are only available for default workouts", Toast.LENGTH_SHORT).show();
		}
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            	// The position maps straight into allResults because resultslist was built from it
            	// in the same order.
            	result = allResults.get(position);
            	    
            	try
        		{
            		// The source is closed before leaving, and this screen's onResume reopens it
            		// on return; a failure here only shows a toast and still opens the result.
            		resultsDataSource.close();
        		}
        		catch (Exception e) {
        			Toast.makeText(getApplicationContext(),"Can't view result right now, please try again later", Toast.LENGTH_LONG).show();
        		}
            	    
                // switch to the Result
                Intent intent = new Intent(results.this, result.class);
                // send data
                intent.putExtra("ID", result.getID());
                startActivity(intent);
            }
        });
        
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { 
        	 // Only records which result is targeted; the dialog listener does the deletion using
        	 // that field. Returning true consumes the press so the tap handler does not also open
        	 // the result.
        	 public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        		result = allResults.get(position);        		
                 
                 AlertDialog.Builder builder = new AlertDialog.Builder(results.this);
                 builder.setMessage("Delete Result?").setPositiveButton("Yes", dialogClickListener)
                     .setNegativeButton("No", dialogClickListener).show();
                 
                 return true; 
            } 
        }); 

        findViewById(R.id.graphtrainingbutton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(results.this, graphtrainingeffect.class));
            }
        });
    }
    
    /**
     * One listener serves both dialog buttons and switches on which one was pressed.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
        case DialogInterface.BUTTON_POSITIVE:
            //Yes button clicked
        	boolean didItDelete = false;
        	
        	try
        	{
        		// didItDelete stays false when deletion throws or reports failure, and then the
        		// list is left as it was.
        		didItDelete = resultsDataSource.deleteResult(result);
        	}
        	catch (Exception e) {
				Toast.makeText(getApplicationContext(),"Can't delete result right now, please try again later", Toast.LENGTH_LONG).show();
			}
        	
        	if (didItDelete)
        	{
        		// Both backing lists and the adapter are emptied before reloading, so the rebuilt
        		// list holds each remaining result once.
        		if(adapter != null){
        			allResults.clear();
        			resultslist.clear();
        			adapter.clear();
            		adapter.notifyDataSetChanged();
            	}
        		
        		// Reloaded from the source rather than removed locally, which keeps allResults and
        		// resultslist aligned by index.
        		allResults = resultsDataSource.getAllResults();
        		
        		for (ResultsDB row : allResults) {
        			WorkoutList workout = new WorkoutList();
        			workout.setName(row.getTitle());
        			workout.setDesc(row.getDay() + "/" + row.getMonth() + "/" + row.getYear());
        			
        			int seconds = (int)row.getSecs();
        			int minutes = seconds / 60;
        			int hours =  minutes/60;
        			minutes = minutes % 60;
        			seconds = seconds % 60;
        			
        			if (minutes < 10)
        			{
        				if (seconds < 10)
        				{
        					workout.setDiff(hours + ":" + "0" + minutes + ":" + "0" + seconds);
        				}
        				else
        				{
        					workout.setDiff(hours + ":" + "0" + minutes + ":" +seconds);
        				}
        				
        			}
        			else 
        			{
        				if (seconds < 10)
        				{
        					workout.setDiff(hours + ":" + minutes + ":" + "0" + seconds);
        				}
        				else
        				{
        					workout.setDiff(hours + ":" + minutes + ":" +seconds);
        				}
        			}
        			
        			resultslist.add(workout);
        		}
        		
        		// A fresh adapter over the refilled resultslist replaces the old one on the list
        		// view.
        		adapter = new MyCustomArrayAdapter(results.this, R.id.resultslist, resultslist);
        		listView.setAdapter(adapter);
        	}
        	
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
	    // Back closes the data source and finishes the activity here; other keys keep their
	    // default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	try
	    	{
	    		resultsDataSource.close();
	    	}
	    	catch (Exception e) {
	    		Toast.makeText(getApplicationContext(),"Couldn't close the database correctly", Toast.LENGTH_LONG).show();
	    	}
	        
	    	this.finish();
	    	return false;
	    } else {
	        return super.onKeyDown(keyCode, event);               
	    } 
	}
    
    @Override
	protected void onResume() {
		try
		{
			// Pairs with the closes in onPause and in the tap handler, so the source is open again
			// when the user comes back from a result.
			resultsDataSource.open();
		}
		catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Couldn't open the results database, please try again later", Toast.LENGTH_LONG).show();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		try
		{
			resultsDataSource.close();
		}
		catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Couldn't close the results database, please try again later", Toast.LENGTH_LONG).show();
		}
		super.onPause();
	}
}
