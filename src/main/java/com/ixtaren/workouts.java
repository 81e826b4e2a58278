/*
 * Lists the stored workouts in a single tab and lets the user open, delete or edit one. onCreate
 * loads the workouts through WorkoutsDataSource, turns each into a WorkoutList row with a name,
 * description and difficulty text, and binds the rows to the list view. A tap opens
 * workoutsummary, and a long press opens a dialog whose Delete and Edit buttons are handled by
 * dialogClickListener; getselectedworkout maps a row back to its workout by title. Both data
 * sources are opened in onCreate and onResume and closed in onPause, on the back key and before
 * the summary, tutorials or edit screen is opened.
 */
package com.ixtaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * allWorkouts holds the records and workoutslist one display row for each of them in the same
 * order; deletemodifyworkout is the record last picked by a tap or a long press.
 */
public class workouts extends Activity {
	private WorkoutsDataSource datasource;
	private ResultsDataSource resultsDataSource;
	private List<WorkoutsDB> allWorkouts;
	private WorkoutsDB deletemodifyworkout;
	private ListView listView;
	private MyCustomArrayAdapter adapter;
	private ArrayList<WorkoutList> workoutslist = new ArrayList<WorkoutList>();
	private ArrayList<WorkoutList> userworkoutslist = new ArrayList<WorkoutList>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workoutspage);

        Button designworkouts = (Button) findViewById(R.id.designworkouts);
        Button tutorials = (Button) findViewById(R.id.tutorials);

        TabHost tabHost = (TabHost) findViewById(R.id.workoutstabhost); // The activity TabHost
        tabHost.setup();
        TabSpec spec1 = tabHost.newTabSpec("Decked Cardio Circuit Workouts");
        spec1.setContent(R.id.workoutslist);
        spec1.setIndicator("Decked Cardio Circuit Workouts");
        tabHost.addTab(spec1);


        final AdView adview =
	    	    (AdView)findViewById(R.id.adView12);
		AdRequest adRequest = new AdRequest();
		adview.loadAd(adRequest);

        try {
			datasource = new WorkoutsDataSource(this);
			datasource.open();

			resultsDataSource = new ResultsDataSource(this);
			resultsDataSource.open();

			allWorkouts = datasource.getAllWorkouts();
    	} catch (Exception e) {
		    Toast.makeText(getApplicationContext(), "Couldn't open the workouts database, please try again later", Toast.LENGTH_LONG).show();
	    }

        // Example: a workout with 0 decks and a time of 20 shows "Time Trial: 20 Mins", while one
        // with 3 decks shows "3 Decks".
        for (WorkoutsDB item : allWorkouts) {
            WorkoutList entry = new WorkoutList();
            entry.setName(item.getTitle());
            entry.setDesc(item.getDescrp());
            if(item.getDecks() == 0){
            entry.setDiff("Time Trial: "+Integer.toString(item.getTime())+" Mins");
            }
            else
            {
            	 entry.setDiff(Integer.toString(item.getDecks())+" Decks");
            }
            workoutslist.add(entry);
        }

		listView = (ListView) findViewById(R.id.workoutslist);
		adapter = new MyCustomArrayAdapter(workouts.this, R.id.workoutslist, workoutslist);

        // Assign adapter to ListView
        listView.setAdapter(adapter);

        // The hint appears on every visit unless the hints preference is turned off; it defaults
        // to on.
        boolean hints = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("hints", true);
					if(hints)
					{
			Toast.makeText(getApplicationContext(), "Hint: Long Press workout to Delete/Edit. Deleting or Modifying a workout will delete any results associated with that workout.", Toast.LENGTH_SHORT).show();
					}
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both sources are closed before leaving, and onResume opens them again when the
				// list returns to the front.
				deletemodifyworkout = getselectedworkout(position);
				try {
					datasource.close();
					resultsDataSource.close();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();
				}
				Intent intent = new Intent(workouts.this, workoutsummary.class);
				intent.putExtra("ID", deletemodifyworkout.getID());
				startActivity(intent);
			}

        });

        // Returning true marks the long press as handled, so the tap listener does not also fire
        // for the same touch.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
			{
				deletemodifyworkout = getselectedworkout(position);

				// Delete is the dialog's positive button and Edit its negative one;
				// dialogClickListener tells them apart by the which value it receives.
				AlertDialog.Builder builder = new AlertDialog.Builder(workouts.this);
				builder.setMessage(deletemodifyworkout.getTitle())
				    .setPositiveButton("Delete", dialogClickListener)
				    .setNegativeButton("Edit", dialogClickListener).show();
				return true;
			}
        });

        designworkouts.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		new AlertDialog.Builder(workouts.this)
        		.setMessage("Sorry, this feature is only available in Pro version!")
            	.setPositiveButton("Get Pro!", new DialogInterface.OnClickListener() {

            	        public void onClick(DialogInterface dialog, int id) {
            	        	try {
                	            // If starting the view intent throws, the same address is tried
                	            // once more before the dialog is dismissed.
                	            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.deckedcardiocardblast"));
                	            startActivity(marketIntent);
                	            } catch(Exception e) {
                	            	Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                     	                   Uri.parse("http://market.android.com/details?id=com.deckedcardiocardblast"));

                     	           startActivity(browserIntent);
                	               }
                	               dialog.dismiss();
            	        }

            	    })
            	.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                 	        public void onClick(DialogInterface dialog, int id) {
                 	               dialog.dismiss();
                 	        }

                 	    }).show();
        	}
        });

        tutorials.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
				try {
					datasource.close();
					resultsDataSource.close();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();
				}
        		Intent intent = new Intent(workouts.this, exerciselist.class);
				startActivity(intent);
        	}
        });
	}

	 /**
	  * Handles the long-press dialog for deletemodifyworkout. Workouts whose getUserCreated value
	  * is "no" are refused for both Delete and Edit, with a toast instead.
	  */
	 DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	if(
		        			deletemodifyworkout.getUserCreated().equals("no")){
		        		Toast.makeText(getApplicationContext(), "Only User-Created workouts can be deleted", Toast.LENGTH_SHORT).show();
		        	}else {
		        		// Delete removes the workout and then every result whose title equals the
		        		// workout's title, because results are matched to workouts here by title
		        		// alone.
		        		boolean result = false;
		        		try {

							result = datasource.deleteWorkout(deletemodifyworkout);
							List<ResultsDB> results = resultsDataSource.getAllResults();
					        for(ResultsDB result1 : results){
					        	if(result1.getTitle().equals(deletemodifyworkout.getTitle())){
					        		resultsDataSource.deleteResult(result1);
					        	}
					        }
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Can't delete workout right now, please try again later", Toast.LENGTH_LONG).show();
						}
			        // On success the list is rebuilt from a fresh query and a new adapter, the
			        // same way onCreate built it; the old lists are cleared first so no stale rows
			        // remain.
			        if(result)
					{
			        	//Refresh list adapter with user workout changes
						if(adapter != null)
						{
							allWorkouts.clear();
							workoutslist.clear();
							userworkoutslist.clear();
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
						allWorkouts = datasource.getAllWorkouts();
				        for (WorkoutsDB item : allWorkouts) {
				        	WorkoutList entry = new WorkoutList();
				            entry.setName(item.getTitle());
				            entry.setDesc(item.getDescrp());
				            if(item.getDecks() == 0){
				                entry.setDiff("Time Trial: "+Integer.toString(item.getTime())+" Mins");
				                }
				                else
				                {
				                	 entry.setDiff(Integer.toString(item.getDecks())+" Decks");
				                }
				           workoutslist.add(entry);
				        }
				        adapter = new MyCustomArrayAdapter(workouts.this, R.id.workoutslist, workoutslist);
				         listView.setAdapter(adapter);
					} else
					{
						Toast.makeText(getApplicationContext(), "Can't delete workout right now, please try again later", Toast.LENGTH_LONG).show();
					}
		        	}
		        	dialog.dismiss();

		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		        	if(
		        			deletemodifyworkout.getUserCreated().equals("no")){
		        		Toast.makeText(getApplicationContext(), "Only User-Created workouts can be modified", Toast.LENGTH_SHORT).show();
		        	}else {
		        	// Edit closes both sources, passes the workout id to modifyworkout and
		        	// finishes this screen.
		        	try {
						datasource.close();
						resultsDataSource.close();
					} catch (Exception e2) {
						Toast.makeText(getApplicationContext(), "Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();
					}
	        		Intent intent = new Intent(workouts.this, modifyworkout.class);
	        		intent.putExtra("ID", deletemodifyworkout.getID());
					startActivity(intent);
					finish();
		        	}
		        	dialog.dismiss();
		            break;
		        }
		    }
		};

	 /**
	  * Maps a list position back to a workout by comparing titles, since the rows keep no id. The
	  * loop does not stop at a match, so when two workouts share a title the later one in
	  * allWorkouts is returned; with no match the result is null.
	  */
	 private WorkoutsDB getselectedworkout(int pos)
	 {
		 WorkoutsDB selworkout = null;
			for (WorkoutsDB wk : allWorkouts)
			{
				if(wk.getTitle().equals(workoutslist.get(pos).getName()))
				{
				selworkout = wk;
				}
			}
		 return selworkout;
	 }

	 /**
	  * Back closes both sources before finishing the screen, and returning false keeps the key
	  * from the default handling.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	try {
					datasource.close();
					resultsDataSource.close();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();
				}
               finish();
	            return false;
	        }
	        return super.onKeyDown(keyCode, event);
	    }

	/**
	 * Reopens the sources closed by onPause or by the handlers that leave this screen.
	 */
	protected void onResume() {
		try {
			datasource.open();
			resultsDataSource.open();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Can't open workout database right now, please try again later", Toast.LENGTH_LONG).show();
		}
		super.onResume();
	}

	protected void onPause() {
		try {
			datasource.close();
			resultsDataSource.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();
		}
		super.onPause();
	}

}
