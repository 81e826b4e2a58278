/*
 * Shows three tabs of explanatory text about BMI, BMR and energy, filled from string resources,
 * with an ad banner above them. The caller picks which tab opens first through the "tabnum" extra;
 * without it the first tab opens.
 */
package com.ixtaren;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class infodefine extends Activity {
	
	/**
	 * Index of the tab to open first, in the order the tabs are added: 0 is BMI, 1 is BMR, 2 is
	 * Energy.
	 */
	int tabnum = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.infodefine);
	    
	    //advert
	     AdView adview =  (AdView) findViewById(R.id.adView4);
	 		AdRequest re = new AdRequest();
	 		adview.loadAd(re);
		  
	    //read the tab to open from the intent
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	    	tabnum = extras.getInt("tabnum");
	    }
	    
		
		//initialise the tabhost
  		 TabHost tabHost = (TabHost) findViewById(R.id.infotabhost);
  		 // A TabHost found by id needs setup() before any tab is added, or addTab fails.
  		 tabHost.setup();
  		 TabHost.TabSpec spec0 = tabHost.newTabSpec("About BMI");      // About BMI tab
  		 spec0.setContent(R.id.bmiscroller);
  		 spec0.setIndicator("About BMI");
  		 TabHost.TabSpec spec11 = tabHost.newTabSpec("About BMR");    // About BMR tab
  		 spec11.setContent(R.id.bmrscroller);
  		 spec11.setIndicator("About BMR");
  		 TabHost.TabSpec spec21 = tabHost.newTabSpec("About Energy");    // About Energy tab
  		 spec21.setIndicator("About Energy");
  		 spec21.setContent(R.id.energyscroller);
  		 // The order of these calls sets the tab indices that tabnum refers to.
  		 tabHost.addTab(spec0);
  		 tabHost.addTab(spec11);
  		 tabHost.addTab(spec21);
  		 
  		 //initialise textviews
  		TextView bmiabout = (TextView) findViewById(R.id.aboutbmi);
  		TextView bmrlabout = (TextView) findViewById(R.id.aboutbmr);
  		
  		TextView energyabout = (TextView) findViewById(R.id.aboutenergy1);
  		TextView energyabout2 = (TextView) findViewById(R.id.aboutenergy2);
  		
  		bmiabout.setText(getResources().getString(R.string.aboutbmi));
  		bmrlabout.setText(getResources().getString(R.string.aboutbmr));
  		
  		energyabout.setText(getResources().getString(R.string.aboutenergy1));
  		energyabout2.setText(getResources().getString(R.string.aboutenergy2));
  		
  		
  		// Selected last, once all three tabs exist; an index outside 0 to 2 is ignored by TabHost,
  		// leaving the first tab showing.
  		tabHost.setCurrentTab(tabnum);
		
	    
	    

	}
}
