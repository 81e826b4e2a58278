/*
 * Shows an info screen with three tabs and computes the user's body figures from stored
 * preferences. onCreate reads weight, height, sex, age and activity factor, each falling back to a
 * default with a toast when reading fails. It then derives BMI and a status label, BMR in kJ and
 * kcal from a weight formula chosen by sex and age band, and total energy as BMR times an activity
 * factor adjusted for females. The "settingsflag" extra opens the user stats tab directly, and
 * clicks on the BMI, BMR and energy rows open infodefine. round does all rounding to two decimal
 * places, half up.
 */
package com.ixtaren;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.math.BigDecimal;

public class howitworks extends Activity
{	
	/**
	 * Set from the intent extra; when true the User Stats tab is shown first.
	 */
	boolean settingsflag=false;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{			
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.howitworks);

		//set up the adview
		AdView adview = (AdView) findViewById(R.id.adView3);
		AdRequest adRequest = new AdRequest();
		adview.loadAd(adRequest);

				
		TabHost tabHost;
		
		Bundle extras = getIntent().getExtras(); 
				
		if(extras !=null)
		{
			settingsflag= extras.getBoolean("settingsflag");
		}//end if
				
				
		//layout tabs
        tabHost = (TabHost) findViewById(R.id.howtabhost);
        tabHost.setup();

        // Tab indexes follow the addTab order: About is 0, User Stats 1 and Terms of Use 2, which
        // setCurrentTab(1) below relies on.
        TabHost.TabSpec spec0 = tabHost.newTabSpec("Tab 2");
        spec0.setContent(R.id.tab2);
        spec0.setIndicator("About Decked! Cardio Circuit");

        TabHost.TabSpec spec11 = tabHost.newTabSpec("Tab 1");
        spec11.setContent(R.id.tab1);
        spec11.setIndicator("User Stats");

        TabHost.TabSpec spec21 = tabHost.newTabSpec("Tab 3");
        spec21.setContent(R.id.tab3);
        spec21.setIndicator("Terms of Use");

        tabHost.addTab(spec0);
        tabHost.addTab(spec11);
        tabHost.addTab(spec21);
        
		// Stays 0 when sex is neither "M" nor "F", so BMR, energy and both kcal values then
		// display as 0.0.
		double BMR=0;
        
        //get preferences
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	boolean notify = prefs.getBoolean("hints", true);
    	
    	int weight=70;
    	
    	try 
		{
			// Preferences are stored as strings and parsed here; a value that does not parse
			// leaves the default from the declaration in place and a toast reports it.
			weight = Integer.parseInt(prefs.getString("Weight", "70"));
		}
    	
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(),"A problem occurred getting the user weight, please try again later", Toast.LENGTH_LONG).show();
		}
		
		int height=174;
    	
    	try 
		{
			height = Integer.parseInt(prefs.getString("Height", "174"));
		}
    	
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(),"A problem occurred getting the user height, please try again later", Toast.LENGTH_LONG).show();
		}
		
		
		String sex="M";
		
		try 
		{
			sex = prefs.getString("sexpref", "M");
		}
    	
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(),"A problem occurred getting the user sex, please try again later", Toast.LENGTH_LONG).show();
		}
    	
		int age=24;
    	
		try 
		{
			age = Integer.parseInt(prefs.getString("Age", "24"));
		}
    	
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(),"A problem occurred getting the user age, please try again later", Toast.LENGTH_LONG).show();
		}		
    	
		double afvalue=1.2;
		
		try 
		{
			afvalue = Double.parseDouble(prefs.getString("af", "1.2"));
		}
    	
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(),"A problem occurred getting the user activity level, please try again later", Toast.LENGTH_LONG).show();
		}
		
		//make the height a decimal
		double dh=height/100.0;
		
		//calculate bmi
    	double bmi=round(weight/(dh*dh),2,BigDecimal.ROUND_HALF_UP);
    	
    	//get the views
    	TextView sextext = (TextView) findViewById(R.id.sexlabel1);
        TextView weighttext = (TextView) findViewById(R.id.weightlabel1);
        TextView heighttext = (TextView) findViewById(R.id.heightlabel1);
        TextView bmitext = (TextView) findViewById(R.id.bmilabel1);
        TextView bmistatustext = (TextView) findViewById(R.id.bmistatus);
                        
        
        //get views
        Button settingsbutton=(Button) findViewById(R.id.settingsbutton);
        
    	TextView bmrtext = (TextView) findViewById(R.id.bmrlabel1);
        TextView bmrcaltext = (TextView) findViewById(R.id.bmrcallabel1);
        
        TextView energytext = (TextView) findViewById(R.id.energylabel1);
        TextView energycaltext = (TextView) findViewById(R.id.energycallabel1);
        
        TextView agetext = (TextView) findViewById(R.id.agelabel1);
        
        TextView bmihint = (TextView) findViewById(R.id.bmihint);
    	
        //make rlayouts
        RelativeLayout bmilayout = (RelativeLayout) findViewById(R.id.bmilayout);
        RelativeLayout bmrlayout = (RelativeLayout) findViewById(R.id.bmrlayout);
        RelativeLayout energylayout = (RelativeLayout) findViewById(R.id.energylayout);

        sextext.setText(sex);
        weighttext.setText(Integer.toString(weight)+" kg");
        heighttext.setText(Integer.toString(height)+" cm");
        
		//display bmi
        bmitext.setText(Double.toString(bmi));
                
        // With the defaults, 70 kg and 174 cm, BMI is 70 / (1.74 × 1.74) = 23.12, which falls in
        // the 20 to 26 band. The bands are checked in order with no gaps, so every finite BMI gets
        // a label.
        if(bmi<18)
        {
        	bmistatustext.setText("Very Underweight.");
        }
        
        else if(bmi>=18 && bmi<20)
        {
        	bmistatustext.setText("Underweight.");
        }
        
        else if(bmi >= 20 && bmi < 26)
        {
        	bmistatustext.setText("Great! Healthy weight range.");
        }
        
        else if(bmi >=26 && bmi <30)
        {
        	bmistatustext.setText("Overweight.");
        }
        
        else if(bmi >=30)
        {
        	bmistatustext.setText("Obese");
        }	
        
        //get BMR
        if(sex.equals("M") && age<18)
        {
        	// Each formula gives BMR in MJ per day from weight alone; for each sex, the age bands
        	// are under 18, 18 to 29, 30 to 59 and 60 or over.
        	BMR=(0.074 * weight + 2.754);
        }
        
        else if(sex.equals("M") && age>17 && age<30)
        {
        	BMR=(0.063 * weight	+ 2.896);
        }
        
        else if(sex.equals("M") && age>29 && age<60)
        {
        	BMR=(0.048 * weight + 3.653);
        }
        
        else if(sex.equals("M") && age>59)
        {
        	BMR=(0.049 * weight + 2.459);
        }
        
        else if(sex.equals("F") && age<18)
        {
        	BMR=(0.056 * weight + 2.989);
        }
        
        else if(sex.equals("F") && age>17 && age<30)
        {
        	BMR=(0.062 * weight + 2.036);
        }
        
        else if(sex.equals("F") && age>29 && age<60)
        {
        	BMR=(0.034 * weight + 3.538);
        }
        
        else if(sex.equals("F") && age>59)
        {
        	BMR=(0.038 * weight + 2.755);
        }
        
        
        //convert BMR to kJ per day
        
        BMR=BMR*1000;
        // Worked example for the default male aged 24 at 70 kg: 0.063 × 70 + 2.896 = 7.306, times
        // 1000 gives 7306.0 kJ, and 7306 / 4.2 = 1739.52 kcal.
        BMR=round(BMR,2,BigDecimal.ROUND_HALF_UP);
                
        //convert to kcal/ cal per day
        double BMRcals = round(BMR/4.2,2,BigDecimal.ROUND_HALF_UP);
        
        bmrtext.setText(Double.toString(BMR));
        bmrcaltext.setText(Double.toString(BMRcals));
        
        // Activity factor is slightly different for
        // females in certain levels
        
        if(sex.equals("M") ||afvalue==1.2)
        {
        	//Do nothing
        }
        
        else if(afvalue==1.4)
        {
        	// For females, factors 1.4, 1.7, 1.8, 2.1 and 2.3 become 1.5, 1.6, 1.7, 1.8 and 2.0;
        	// any other value, and every male value, is used as read. The tests compare doubles
        	// exactly, so they match only strings that parse to those same literals.
        	afvalue+=0.1;
        }
        
        else if(afvalue==1.7)
        {
        	afvalue-=0.1;
        }
        
        else if(afvalue==1.8)
        {
        	afvalue-=0.1;
        }
        
        else if(afvalue==2.1)
        {
        	afvalue-=0.3;
        }
        
        else if(afvalue==2.3)
        {
        	afvalue-=0.3;
        }
           
        //calculate Total Energy Requirements
        double totalenergy=round(BMR*afvalue,2,BigDecimal.ROUND_HALF_UP);
        // Continuing the example with factor 1.2: 7306 × 1.2 = 8767.2 kJ, and 8767.2 / 4.2 =
        // 2087.43 kcal.
        double totalenergycal=round(totalenergy/4.2,2,BigDecimal.ROUND_HALF_UP);
        
        energytext.setText(Double.toString(totalenergy));
        energycaltext.setText(Double.toString(totalenergycal));
        
        //display age
        agetext.setText(Integer.toString(age));
        
        if(settingsflag==true)
        {
        	// Index 1 is the User Stats tab, given the order in which the tabs were added.
        	tabHost.setCurrentTab(1);
        }
        
        // show the hint if hints are enabled
        if(notify==true )
        {
        	bmihint.setText("Hint: Click BMI, BMR or Energy Requirements above to find out more!"); 
        }
        
        else
        {
        	bmihint.setText(""); 
        }
        
        settingsbutton.setOnClickListener(new View.OnClickListener() 
		{
	      	public void onClick(View v) 
	      	{
	      		//Go to settings screen
	      		Intent intent = new Intent(howitworks.this, prefsActivity.class);
	      		// The "flag" extra goes to prefsActivity; because this screen finishes, its
	      		// figures are recomputed only when it is created again.
	      		intent.putExtra("flag", true);
	      		startActivity(intent);
	      		finish();
	      	}
		});
        
        bmilayout.setOnClickListener(new View.OnClickListener() 
		{
	      	public void onClick(View v) 
	      	{
	      		//open BMI definition
	      		Intent intent = new Intent(howitworks.this, infodefine.class);
	      		// The BMI, BMR and energy rows send tabnum 0, 1 and 2 respectively.
	      		intent.putExtra("tabnum",0);
	      		startActivity(intent);
	      	}
		});
        
        bmrlayout.setOnClickListener(new View.OnClickListener() 
		{
	      	public void onClick(View v) 
	      	{
	      		//Open BMR definition
	      		Intent intent = new Intent(howitworks.this, infodefine.class);
	      		intent.putExtra("tabnum",1);
	      		startActivity(intent);
	      	}
		});
        
        energylayout.setOnClickListener(new View.OnClickListener() 
		{
	      	public void onClick(View v) 
	      	{
	      		//Open Energy definition
	      		Intent intent = new Intent(howitworks.this, infodefine.class);
	      		intent.putExtra("tabnum",2);
	      		startActivity(intent);
	      	}
		});
    }
	
	//rounding method
	public static double round(double unrounded, int precision, int roundingMode)
    {
          // new BigDecimal(double) takes the exact binary value, so a number such as 2.675, stored
          // slightly below its decimal form, rounds down to 2.67; NaN or infinity throws
          // NumberFormatException here. setScale then keeps precision decimals using roundingMode,
          // so 23.1213 with 2 and ROUND_HALF_UP gives 23.12.
          BigDecimal bd = new BigDecimal(unrounded);
          BigDecimal rounded = bd.setScale(precision, roundingMode);
          return rounded.doubleValue();
    }
}
