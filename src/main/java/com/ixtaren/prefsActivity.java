/*
 * A settings screen built from the prefs resource, holding sex, activity, height, weight and age
 * among others. Height, weight and age are checked whenever any preference changes: an
 * out-of-range or non-integer entry is replaced by a default and a message says so. Every change
 * then commits and restarts the activity with its own intent, so the screen is rebuilt from the
 * stored values. When opened with the "flag" extra set, back returns to the how-it-works screen.
 */
package com.ixtaren;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Toast;

public class prefsActivity extends PreferenceActivity  implements SharedPreferences.OnSharedPreferenceChangeListener{

		/**
		 * Set from the "flag" extra; because reload() reuses the same intent, the flag survives
		 * each restart.
		 */
		boolean howitworksflag = false;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.prefs);
	        
	        Bundle extras = getIntent().getExtras();
		    if (extras != null) {
		    	howitworksflag = extras.getBoolean("flag");
		    }
		    
		    // Null negative button text leaves these five preference dialogs without a cancel
		    // button.
		    ListPreference sex = (ListPreference) findPreference("sexpref");
		    sex.setNegativeButtonText (null);
		    ListPreference af = (ListPreference) findPreference("af");
		    af.setNegativeButtonText (null);
		    EditTextPreference height = (EditTextPreference) findPreference("Height");
		    height.setNegativeButtonText (null);
		    EditTextPreference weight = (EditTextPreference) findPreference("Weight");
		    weight.setNegativeButtonText (null);
		    EditTextPreference age = (EditTextPreference) findPreference("Age");
		    age.setNegativeButtonText (null);
		    
	        
		    // The hint depends on the "hints" preference, true by default; since reload() reruns
		    // onCreate, it shows again after every change.
		    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			boolean hints = pref.getBoolean("hints", true);
			if (hints){
				Toast.makeText(getApplicationContext(), "Hint: Keep your User Settings up to date to receive the most accurate results calculations.", Toast.LENGTH_SHORT).show();
			}
	    }
	    
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				// Tells the how-it-works screen through "settingsflag" that it was reached from
				// here.
				if (howitworksflag == true){
					Intent intent1 = new Intent(this, howitworks.class);
					intent1.putExtra("settingsflag", true);
					startActivity(intent1);
					finish();
				} else {
			finish();
				}
				return false;
				
			}

			return super.onKeyDown(keyCode, event);
		}
	    
	    @Override
	    protected void onResume() {
	        super.onResume();

	        // Listen for preference changes while visible
	         getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	        
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();

	        // Stop listening for preference changes while paused
	       getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	    }

	    /**
	     * Keys other than Weight, Height and Age leave the editor empty, yet still reach the
	     * commit and reload below.
	     */
	    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	        SharedPreferences.Editor e = sharedPreferences.edit();
	        if (key.equals("Weight")){
	        	String weight = sharedPreferences.getString(key, null);
	        	if (isNumeric(weight)){
	        		// Weight 1 to 300 is kept; for example "0" or "350" becomes "70", and
	        		// non-integer text also becomes "70".
	        		if(Integer.parseInt(weight) > 0 && Integer.parseInt(weight) < 301){
	        			e.putString(key, weight);
	        		} else {
	        			Toast.makeText(getApplicationContext(), "Weight must be a value between 1 and 300, setting default value of 70kg", Toast.LENGTH_LONG).show();
	        			e.putString(key, "70");
	        		}
	        	} else {
	        		Toast.makeText(getApplicationContext(), "Weight must be a value between 1 and 300, setting default value of 70kg", Toast.LENGTH_LONG).show();
	        		e.putString(key, "70");
	        	}
	        } else if (key.equals("Height")){
	        	String height = sharedPreferences.getString(key, null);
	        	if (isNumeric(height)){
	        		// Height follows the same rule, with "174" as the fallback.
	        		if(Integer.parseInt(height) > 0 && Integer.parseInt(height) < 301){
	        			e.putString(key, height);
	        		} else {
	        			Toast.makeText(getApplicationContext(), "Height must be a value between 1 and 300, setting default value of 174cm", Toast.LENGTH_LONG).show();
	        			e.putString(key, "174");
	        		}
	        	} else {
	        		Toast.makeText(getApplicationContext(), "Height must be a value between 1 and 300, setting default value of 174cm", Toast.LENGTH_LONG).show();
	        		e.putString(key, "174");
	        	}
	        } else if (key.equals("Age")){
	        	String age = sharedPreferences.getString(key, null);
	        	if (isNumeric(age)){
	        		// Only 1 to 99 passes this test; "100" or "abc" becomes "24".
	        		if(Integer.parseInt(age) > 0 && Integer.parseInt(age) < 100){
	        			e.putString(key, age);
	        		} else {
	        			Toast.makeText(getApplicationContext(), "Age must be a value between 1 and 100, setting default value of 24", Toast.LENGTH_LONG).show();
	        			e.putString(key, "24");
	        		}
	        	} else {
	        		Toast.makeText(getApplicationContext(), "Age must be a value between 1 and 100, setting default value of 24", Toast.LENGTH_LONG).show();
	        		e.putString(key, "24");
	        	}
	        }
	        
	        // The listener is taken off around the commit so writing the corrected value does not
	        // call this method again for the same key.
	        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	        try{
	        e.commit();
	        }catch(Exception ex){
	        	Toast.makeText(getApplicationContext(), "Can't save right now, please try again", Toast.LENGTH_LONG).show();
	        }
	        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	        // Restarting after every change also runs for unchecked keys.
	        reload();
	        
	    }
	    private void reload() {

	        /* reload activity */
	        Intent i = getIntent();
	        // Starts a fresh copy from the same intent, then finishes this one, so its extras
	        // carry over.
	        startActivity(i);
	        finish();
	    }
	    
	    /**
	     * True exactly when Integer.parseInt accepts the text: "-5" passes, while null, "", " 5",
	     * "5.0" and values beyond the int range fail.
	     */
	    public static boolean isNumeric(String str)  
	    {  
	    	boolean result = true;
	      try  
	      {  
	        Integer.parseInt(str);    
	      }  
	      catch(Exception nfe)  
	      {  
	        result = false;
	      }  
	      return result;
	    }
}
