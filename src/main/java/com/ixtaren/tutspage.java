/*
 * Lists every exercise name in the second of two tabs and opens the tutorial detail page for the
 * tapped one. onCreate sets up the tabs, loads an ad, and copies the exercises array into the list
 * behind the ListView. A click handler then maps the tapped row back to its array index and passes
 * it as the "ID" extra.
 */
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

public class tutspage extends Activity {
	
	private ArrayAdapter<String> adapter;
	private ListView listView;
	private List<String> exerciselist = new ArrayList<String>();
	private String[] exercises;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutspage);
		TabHost tabHost = (TabHost)findViewById(R.id.tutstabhost);
		// setup() must run before addTab when a TabHost is found by id outside a TabActivity, or
		// adding tabs fails.
		tabHost.setup();
		
		TabHost.TabSpec spec0 = tabHost.newTabSpec("Posture");
				spec0.setContent(R.id.tuttab1);
				spec0.setIndicator("Posture");
		
		TabHost.TabSpec spec2 = tabHost.newTabSpec("Exercises");
				spec2.setIndicator("Exercises");
				spec2.setContent(R.id.tuttab3);
				
		tabHost.addTab(spec0);
		tabHost.addTab(spec2);
		
		
		  AdView adview = (AdView) findViewById(R.id.adView9);
		  AdRequest re = new AdRequest();
		  adview.loadAd(re);
		
				exercises = this.getResources().getStringArray(R.array.exercises);
				for(String s: exercises)
				{
					exerciselist.add(s);
				}
		// The Exercises tab's content view is this same ListView.
		listView = (ListView)findViewById(R.id.tuttab3);
		adapter =  new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, exerciselist);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String exname = exerciselist.get(position);
				// advance pos until it points at the clicked exercise's entry in the array
				int pos = 0;
				for(String s: exercises)
				{
					// Once a match is found pos stops moving, so it ends at the first equal entry.
					// Clicking row 2 gives pos 0, then 1, then 2, where it stays; with duplicate
					// names it would stop at the earlier copy.
					if(!exercises[pos].equals(exname)){
						pos++;
					}
				}
				
				Intent intent = new Intent(tutspage.this, tutorial.class);
				intent.putExtra("ID", pos);
				startActivity(intent);
			}
		});
				
	}

}
