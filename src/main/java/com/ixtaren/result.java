/*
 * Shows one saved workout result, picked by the "ID" long in the launching intent, and lets the
 * user post a summary of it to their Facebook wall. onCreate opens both data sources, loads the
 * result and fills the labels. The share button then builds its message from those label texts, so
 * the post matches what is on screen. The session token and expiry are kept in a private
 * preferences file through saveCredentials, restoreCredentials and resetCredentials. share either
 * posts straight away or goes through the login dialog, whose listener posts once login succeeds,
 * while onPause and onResume close and reopen the data sources.
 */
package com.ixtaren;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class result extends Activity {

	// Facebook
 	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
 	private static final String[] PERMISSIONS = new String[] {"publish_stream"}; 
 	private static final String TOKEN = "access_token";
 	private static final String EXPIRES = "access_expires";
 	private static final String KEY = "facebook-credentials";
 	
    private Facebook facebook;
    private String messageToPost;
	
 	/**
 	 * Writes the current token and expiry to the private preferences file so a later
 	 * restoreCredentials can skip the login dialog; returns commit's result, which is true when
 	 * the write reached storage.
 	 */
 	public boolean saveCredentials(Facebook facebook) {
 		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
 		editor.putString(TOKEN, facebook.getAccessToken());
 		editor.putLong(EXPIRES, facebook.getAccessExpires());
 		return editor.commit();
 	}

 	/**
 	 * Loads the stored token (null when none was saved) and expiry (0 when none) into the given
 	 * session and reports whether that session is now valid, so an empty file gives false.
 	 */
 	public boolean restoreCredentials(Facebook facebook) {
 		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
 		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
 		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
 		return facebook.isSessionValid();   
 	}
 	
 	/**
 	 * Overwrites both stored values with the same defaults restoreCredentials falls back to, so
 	 * the next restore finds no usable session.
 	 */
 	public boolean resetCredentials() {
 		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
 		editor.putString(TOKEN, null);
 		editor.putLong(EXPIRES, 0);
 		return editor.commit();
 	}
	
	/**
	 * Row id taken from the "ID" extra; it stays 0 when the activity starts without extras.
	 */
	private long resultid;
	
	private TextView decklabel,workoutlabel,timecompleted,cardscompletedlabel;
	
	ResultsDB selectedResult;
	int resultpos;
	
	private ResultsDataSource resultsDataSource;
	private WorkoutsDataSource datasource;
	
	private List<String> decklist = new ArrayList<String>();
	private List<WorkoutsDB> workouts;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.result);
        
		// AdMob
		AdView adview = (AdView)this.findViewById(R.id.adView6);
		AdRequest adRequest = new AdRequest();
		adview.loadAd(adRequest);
        
        //get extra data
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	resultid = extras.getLong("ID");
        } 
        
        // Any failure opening either source or reading the rows ends the activity before the
        // labels are touched, because the code below dereferences selectedResult.
        try {
        	resultsDataSource = new ResultsDataSource(this);
        	resultsDataSource.open();
        	datasource = new WorkoutsDataSource(this);
        	datasource.open();
        	
        	selectedResult = resultsDataSource.getResult(resultid);
        	workouts = datasource.getAllWorkouts();
        }
        catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Couldn't open the result, please try again later", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
        
        //Get labels and set them as required
        decklabel=(TextView)findViewById(R.id.resultdeck);
        workoutlabel=(TextView)findViewById(R.id.resultbreakdownlabel);
        timecompleted = (TextView)findViewById(R.id.resultlengthlabel1);
        cardscompletedlabel = (TextView)findViewById(R.id.resultcardscompletedlabel1);
        TextView caloriescompleted = (TextView)findViewById(R.id.resultcalorieslabel1);
        TextView bmivalue = (TextView)findViewById(R.id.bmiresultlabel1);
        Button sharefacebook = (Button)findViewById(R.id.tellfriendsbuttonresult);
        
        //Set label values
        workoutlabel.setText(selectedResult.getTitle());
        
		// Splits the stored seconds into h:mm:ss, padding only minutes and seconds; for 3725
		// seconds, minutes is 62 and hours 1, then minutes becomes 2 and seconds 5, giving "
		// 1:02:05". The four branches cover each mix of padding.
		int seconds = (int)selectedResult.getSecs();
		int minutes = seconds / 60;
		int hours =  minutes/60;
		minutes = minutes % 60;
		seconds = seconds % 60;
		
		if (minutes < 10)
		{
			if (seconds < 10)
			{
				timecompleted.setText(" " + hours + ":" + "0" + minutes + ":" + "0" + seconds);
			}
			else
			{
				timecompleted.setText(" " + hours + ":" + "0" + minutes + ":" +seconds);
			}
			
		}
		else 
		{
			if (seconds < 10)
			{
				timecompleted.setText(" " + hours + ":" + minutes + ":" + "0" + seconds);
			}
			else
			{
				timecompleted.setText(" " + hours + ":" + minutes + ":" +seconds);
			}
		}
        
        // Deck count 0 labels the run as a time trial and 1 to 3 as that many decks; any other
        // value leaves both the deck label and the cards-completed label at their layout text.
        switch (selectedResult.getDecks()) {
		case 0:
			cardscompletedlabel.setText(Integer.toString(selectedResult.getCardscompleted()));
			decklabel.setText("Time Trial");
			break;

		case 1:
			cardscompletedlabel.setText(Integer.toString(selectedResult.getCardscompleted()));
			decklabel.setText("1 Deck");
			break;
			
		case 2:
			cardscompletedlabel.setText(Integer.toString(selectedResult.getCardscompleted()));
			decklabel.setText("2 Decks");
			break;
			
		case 3:
			cardscompletedlabel.setText(Integer.toString(selectedResult.getCardscompleted()));
			decklabel.setText("3 Decks");
			break;

		default:
			
			break;
		} 
        caloriescompleted.setText(Double.toString(selectedResult.getCalories()));
        bmivalue.setText(Double.toString(selectedResult.getBMI()));
        
        // Share with Facebook
        sharefacebook.setOnClickListener(new View.OnClickListener() {
			@Override
 			public void onClick(View v) {
				// A new session object is made on each click and loaded with the stored
				// credentials, so a token saved earlier lets share post without showing the login
				// dialog.
				facebook = new Facebook(APP_ID);
 		    	restoreCredentials(facebook);
				
 		    	// Built from the label texts rather than the result row, so it carries the
 		    	// formatted time with its leading space and the deck wording chosen above.
 		    	String message = "HAVE YOU GOT WHAT IT TAKES TO BECOME A DECKED! CARDIO CHAMPION?\nBeat my time and you'll become my Decked! Cardio Master:\n- Workout Name: " + workoutlabel.getText().toString() + "\n- Difficulty Level: " + decklabel.getText().toString() + "\n- Cards Completed: " + cardscompletedlabel.getText().toString() + "\n- Total Time: " + timecompleted.getText().toString() + "\nTake the challenge today and get Decked!";
				
				if (message == null) {
					message = "Test wall post";
 		    	}
 	    		// Kept in a field because the login listener posts it later, after authorisation
 	    		// completes.
 	    		messageToPost = message;
 	    		share();
			}
        });
	}
	
	/**
	 * Back closes both data sources and finishes the activity here instead of passing the key to
	 * super; other keys keep their default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	try
	    	{
	    		resultsDataSource.close();
	    		datasource.close();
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
	
	/**
	 * Reopens both sources each time the activity comes to the front, pairing with the close in
	 * onPause; a failure only shows a toast.
	 */
	@Override
	protected void onResume() {
		try
		{
			resultsDataSource.open();
			datasource.open();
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
			datasource.close();
		}
		catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Couldn't close the results database, please try again later", Toast.LENGTH_LONG).show();
		}
		super.onPause();
	}
	
	// Facebook
	public void share() {
		// With no valid session the message goes through login, and the login listener posts it;
		// otherwise it is posted at once.
		if (!facebook.isSessionValid()) {
			loginAndPostToWall();
		} else {
			postToWall(messageToPost);
		}
	}

	public void loginAndPostToWall() {
		// Asks the SDK for its dialog form of login with the publish permission in PERMISSIONS;
		// the outcome arrives in LoginDialogListener.
		facebook.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
	}

	/**
	 * Handles the login dialog's outcome: success saves the new token and posts the pending
	 * message, while an error or cancel only shows a toast and posts nothing.
	 */
	class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			saveCredentials(facebook);
			if (messageToPost != null){
				postToWall(messageToPost);
			}
		}

		public void onFacebookError(FacebookError error) {
			showToast("Authentication with Facebook failed!");
		}
		public void onError(DialogError error) {
			showToast("Authentication with Facebook failed!");
		}
		public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
		}
	}
	
	/**
	 * Sends the message as a POST to the user's feed through the SDK's blocking request call,
	 * adding a link and description unless the "additionalfacebook" preference is off (it defaults
	 * to on). It runs on whatever thread calls it, here the click handler or the login callback.
	 */
	public void postToWall(String message){
		try {
	 		Bundle params = new Bundle();
			params.putString("message", message);
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean facebookadditional = prefs.getBoolean("additionalfacebook", true);
			if(facebookadditional == true){
				params.putString("link", "http://workout-page.example/challenge");
				params.putString("description", "Are you sick and tired of boring workouts that fail to deliver results? Well Decked! Cardio Card Blast is just what you've been searching for... The Decked! range of workout applications are available for download from the Android Play Store today!");
			}
	
			facebook.request("me");
			String response = facebook.request("me/feed", params, "POST");
			System.out.println("Response: " + response);
			
 	    		// Session errors: drop the stored token and log in again
 	    		if(response.contains("error_subcode") && (response.contains("456") || response.contains("457") || response.contains("459") || response.contains("460") || response.contains("461") || response.contains("462") || response.contains("463") || response.contains("464") || response.contains("465") || response.contains("466") || response.contains("467") || response.contains("468"))) {
 	    			resetCredentials();
 		    		loginAndPostToWall();
 	    		} else if (response.contains("error_subcode") && response.contains("458")) {
 	    			resetCredentials();
 		    		loginAndPostToWall();
 		    	} else if (response == null || response.equals("") || response.equals("false")) {
 		    		showToast("Blank response.");
 		    	} else {
 		    		showToast("Workout posted to your facebook wall!");
 		    	}
			
        } catch (Exception e) {
        	// Any exception from building or sending the request ends in this one toast, with no
        	// retry.
        	showToast("Failed to post to wall!");
        }
	}

	private void showToast(String message){
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Rounds to precision decimal places using a BigDecimal rounding-mode constant, starting from
	 * the exact binary value of the double; for example round(1.23456, 2,
	 * BigDecimal.ROUND_HALF_UP) gives 1.23.
	 */
	public static double round(double unrounded, int precision, int roundingMode){
	    BigDecimal bd = new BigDecimal(unrounded);
	    BigDecimal rounded = bd.setScale(precision, roundingMode);
	    return rounded.doubleValue();
	}
}
