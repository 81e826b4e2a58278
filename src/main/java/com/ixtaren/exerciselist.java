package com.ixtaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists exercise names in four tabs (lower body, upper body, full body, core). Tapping a name
 * opens tutorial with that name's index in the complete exercises array.
 */
public class exerciselist extends Activity
{
	
	private ListView lowerlistView, upperlistView, fulllistView, corelistView;
	private String[] exercises,lowerexercises,upperexercises,fullexercises,coreexercises;
  	private ArrayAdapter<String> loweradapter, upperadapter, fulladapter, coreadapter;
  	/**
  	 * The adapters wrap these same lists, so a clicked row's position indexes the list that row
  	 * was shown from.
  	 */
  	private List<String> upperexerciselist = new ArrayList<String>();
  	private List<String> lowerexerciselist = new ArrayList<String>();
  	private List<String> fullexerciselist = new ArrayList<String>();
  	private List<String> coreexerciselist= new ArrayList<String>();
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {       
        super.onCreate(savedInstanceState);
                
        setContentView(R.layout.exerciselist);

		//Setup Tab Layout
		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup() is required before addTab when the TabHost is found with findViewById rather
		// than hosted by a TabActivity.
		tabHost.setup();


		TabHost.TabSpec spec0 = tabHost.newTabSpec("Tab 0");
		// Each tab's content id is the same ListView fetched below, so that view is what the tab
		// shows.
		spec0.setContent(R.id.lowerexerciselist);
		spec0.setIndicator("Lower Body");

		TabHost.TabSpec spec11 = tabHost.newTabSpec("Tab 1");
		spec11.setContent(R.id.upperexerciselist);
		spec11.setIndicator("Upper Body");
		
		TabHost.TabSpec spec21 = tabHost.newTabSpec("Tab 2");
		spec21.setIndicator("Full Body");
		spec21.setContent(R.id.fullexerciselist);

		
		TabHost.TabSpec spec31 = tabHost.newTabSpec("Tab 3");
		spec31.setIndicator("Core");
		spec31.setContent(R.id.coreexerciselist);
		
		// Tabs take indices 0 to 3 in this add order.
		tabHost.addTab(spec0);
		tabHost.addTab(spec11);
		tabHost.addTab(spec21);
		tabHost.addTab(spec31);
		
		//set up the adview
		AdView adview = (AdView) findViewById(R.id.adView2);
		AdRequest adRequest = new AdRequest();
		
		adview.loadAd(adRequest);


    	//Get string array of exercise names
    	exercises=getResources().getStringArray(R.array.exercises);
    	//GET string array of exercise names, filtered by upper, lower, full and core
    	lowerexercises=getResources().getStringArray(R.array.lowerexercises);
    	upperexercises=getResources().getStringArray(R.array.upperexercises);
    	fullexercises=getResources().getStringArray(R.array.fullexercises);
    	coreexercises=getResources().getStringArray(R.array.coreexercises);
	
    	
    	// add lower exercise names to a list
    		for (String name : lowerexercises) 
    		lowerexerciselist.add(name);
    		
    		// add upper exercise names to a list
    		for (String name : upperexercises) 
    		upperexerciselist.add(name);
    		
    		// add full exercise names to a list
    		for (String name : fullexercises) 
    		fullexerciselist.add(name);
    		
    		// add core exercise names to a list
    		for (String name : coreexercises) 
    		coreexerciselist.add(name);
    		
    	
    		//get the List Views
    		
    		lowerlistView = (ListView) findViewById(R.id.lowerexerciselist);
    		upperlistView= (ListView) findViewById(R.id.upperexerciselist);
    		fulllistView=(ListView) findViewById(R.id.fullexerciselist);
    		corelistView=(ListView) findViewById(R.id.coreexerciselist);
    		
    		//create lower
    		loweradapter = new ArrayAdapter<String>(this, 
          android.R.layout.simple_list_item_1, 
          lowerexerciselist);
    		
    		//create upper
      		upperadapter = new ArrayAdapter<String>(this, 
            android.R.layout.simple_list_item_1, 
            upperexerciselist);
      		
      		//create full
        	fulladapter = new ArrayAdapter<String>(this, 
              android.R.layout.simple_list_item_1, 
              fullexerciselist);
        	
        	//create core
          	coreadapter = new ArrayAdapter<String>(this, 
                android.R.layout.simple_list_item_1, 
                coreexerciselist);
    		
          	
    		//link List Views with lists
    		lowerlistView.setAdapter(loweradapter);
    		upperlistView.setAdapter(upperadapter);
    		fulllistView.setAdapter(fulladapter);
    		corelistView.setAdapter(coreadapter);
    		
    		//Click listener for exercise list
    		lowerlistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    		{
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) 
    			{
    				//get the exercise name
        			String exname=lowerexerciselist.get(position);
        			// pos counts mismatches until the first match and then stops rising, because
        			// every later pass rechecks exercises[pos], which still matches. With
        			// exercises {A, B, C} and "B": A misses (pos 1), B matches, and the third pass
        			// rechecks B, so pos ends at 1. With duplicates the first one wins. A name
        			// absent from exercises ends at exercises.length.
        			int pos=0;
        			
        			//find the position of the exercise in the array
        			//of exercise names
        			for(String x:exercises)
        			{
        				// The comparison is exact and case-sensitive, so names in the filtered
        				// arrays must be spelled as in R.array.exercises.
        				if(exercises[pos].equals(exname))
        				{
        					
        				}
        				
        				else
        				{
        					pos++;
        				}
        			}
        			
        			//pass the position to the tutorial class
        			//and open it
	            	Intent intent = new Intent(exerciselist.this, tutorial.class);
	            	// The extra is the index into the full exercises array, not the row position
	            	// in this tab.
	            	intent.putExtra("ID", pos);
	            	
	            	startActivity(intent);
    			}
    		});
    		
    		upperlistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    		{
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) 
    			{
    				// Same lookup as the lower-body handler, taken from the upper-body list.
    				String exname=upperexerciselist.get(position);
        			int pos=0;
        			
        			//find the position of the exercise in the array
        			//of exercise names
        			for(String x:exercises)
        			{
        				if(exercises[pos].equals(exname))
        				{
        					
        				}
        				
        				else
        				{
        					pos++;
        				}
        			}
        			
        			//pass the position to the tutorial class
        			//and open it
	            	Intent intent = new Intent(exerciselist.this, tutorial.class);
	            	intent.putExtra("ID", pos);
	            	
	            	startActivity(intent);
    			}
    		});
    		
    		fulllistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    		{
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) 
    			{
    				// Same lookup, taken from the full-body list.
    				String exname=fullexerciselist.get(position);
        			int pos=0;
        			
        			//find the position of the exercise in the array
        			//of exercise names
        			for(String x:exercises)
        			{
        				if(exercises[pos].equals(exname))
        				{
        					
        				}
        				
        				else
        				{
        					pos++;
        				}
        			}
        			
        			//pass the position to the tutorial class
        			//and open it
	            	Intent intent = new Intent(exerciselist.this, tutorial.class);
	            	intent.putExtra("ID", pos);
	            	
	            	startActivity(intent);
    			}
    		});
    		
    		corelistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    		{
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) 
    			{
    				
    				// Same lookup, taken from the core list.
    				String exname=coreexerciselist.get(position);
        			int pos=0;
        			
        			//find the position of the exercise in the array
        			//of exercise names
        			for(String x:exercises)
        			{
        				if(exercises[pos].equals(exname))
        				{
        					
        				}
        				
        				else
        				{
        					pos++;
        				}
        			}
        			//pass the position to the tutorial class
        			//and open it
	            	Intent intent = new Intent(exerciselist.this, tutorial.class);
	            	intent.putExtra("ID", pos);
	            	
	            	startActivity(intent);
    			}
    		});
    } 
    
    
}
