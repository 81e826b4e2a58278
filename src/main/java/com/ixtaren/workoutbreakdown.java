/*
 * Shows the results of a finished workout and saves them once as a results row. onCreate reads the
 * workout id, elapsed seconds, card count, deck id and an AMRAP-finished flag from the launching
 * intent, looks the workout up through WorkoutsDataSource, derives BMI and calories from the
 * Weight and Height preferences, fills the labels and writes the result through ResultsDataSource.
 * Both data sources are opened in onCreate and onResume and closed in onPause. The share button
 * builds a wall message and calls share, which either posts at once or signs in first and posts
 * from LoginDialogListener.onComplete, with the session cached in a private preferences file.
 */
package com.ixtaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the values read in onCreate so that the share button's listener, the sign-in listener and
 * postToWall can still use them after onCreate has returned.
 */
public class workoutbreakdown extends Activity {
	public static final String PREFS_NAME = "pbs";

	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	/**
	 * Requested each time loginAndPostToWall starts a sign-in.
	 */
	private static final String[] PERMISSIONS = new String[] {"publish_stream" };
	/**
	 * Name of the private preferences file that caches the session; TOKEN and EXPIRES are its two
	 * keys, written by saveCredentials and resetCredentials and read by restoreCredentials.
	 */
	private static final String KEY = "facebook-credentials";
	 private static final String TOKEN = "access_token";
	    private static final String EXPIRES = "access_expires";

	private WorkoutsDB workout;
	private TextView decklabel, timecompleted;
	private Facebook facebook;
	private long workoutid;
	private String messageToPost;
	/**
	 * Elapsed workout length in seconds as passed by the caller; used for the h:mm:ss label, for
	 * the calorie formula, which divides it by 60, and as the stored time in the result row.
	 */
	private long time;
	private int cardscompleted;
	private double calories;
	private int deckid;
	private int totatcards = 0;
	private double bmi;
	private WorkoutsDataSource datasource;
	private ResultsDataSource resultsDataSource;
	private List<String> decklist = new ArrayList<String>();
	private Calendar calendar;
	private SharedPreferences settings;
	/**
	 * Set by the caller when the AMRAP run was finished; together with the sound preference it
	 * decides whether the congratulation clip plays.
	 */
	private boolean finishedamrap;

	/**
	 * Writes the current token and its expiry to the KEY file; commit writes synchronously and
	 * returns whether the write succeeded. Called after a sign-in completes so a later share can
	 * restore the session instead of signing in again.
	 */
	public boolean saveCredentials(Facebook facebook) {
	        Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
	        editor.putString(TOKEN, facebook.getAccessToken());
	        editor.putLong(EXPIRES, facebook.getAccessExpires());
	        return editor.commit();
	    }

	    /**
	     * Restore cached Facebook credentials into a given Facebook object.
	     * @param facebook the Facebook object to restore the credentials into
	     * @return true if cache is restored successfully
	     */
	    public boolean restoreCredentials(Facebook facebook) {
	        // When nothing was cached the token is read as null and the expiry as 0, so on a first
	        // run the returned value depends only on what isSessionValid makes of that empty
	        // session.
	        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
	        facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
	        facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
	        return facebook.isSessionValid();
	    }

        /**
         * Overwrites the cached token with null and the expiry with 0, so the next
         * restoreCredentials loads an empty session; postToWall calls it before forcing a new
         * sign-in.
         */
        public boolean resetCredentials(){
        	Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
	        editor.putString(TOKEN, null);
	        editor.putLong(EXPIRES, 0);
	        return editor.commit();
        }

	/**
	 * Reads the intent extras and preferences first, because the labels, the saved result and the
	 * share message are all built from those values.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.workoutbreakdown);

        final AdView adview =
		    	    (AdView)findViewById(R.id.adView11);
			AdRequest adRequest = new AdRequest();
			adview.loadAd(adRequest);

        // Without extras every field keeps its default: id 0, time 0, cards 0, deck 0 (shown as
        // Time Trial) and finishedamrap false.
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
		    workoutid = extras.getLong("ID");
		    time = extras.getLong("Time");
		    cardscompleted = extras.getInt("Cards");
		    deckid = extras.getInt("DeckID");
		    finishedamrap = extras.getBoolean("finishedamrap");
		}

		 //get weight
		SharedPreferences prefs = PreferenceManager
                   .getDefaultSharedPreferences(this);
		 // Sound defaults to on when the preference has never been set.
		 boolean sound = prefs.getBoolean("sound", true);
		 // Fallbacks in kilograms and centimetres; when the stored text is not a whole number a
		 // toast reports it and the screen carries on with these values.
		 int weight = 70;
		 int height = 174;
		 try {
		 weight = Integer.parseInt(prefs.getString(
		                 "Weight",
		                 "70"));
		 } catch (Exception e) {
			 Toast.makeText(getApplicationContext(), "A problem occured getting the user weight, please try again later", Toast.LENGTH_LONG).show();
		 }
		 try {
		 height = Integer.parseInt(prefs.getString(
		                 "Height",
		                 "174"));
		 } catch (Exception e) {
			 Toast.makeText(getApplicationContext(), "A problem occured getting the user height, please try again later", Toast.LENGTH_LONG).show();
		 }
		 // Height is stored in centimetres, so it is turned into metres before squaring. Example:
		 // 70 kg and 174 cm give 1.74 m, and 70 / 3.0276 rounds to a BMI of 23.12.
		 double dh = height/100.0;
		 bmi = round(weight/(dh*dh), 2, BigDecimal.ROUND_HALF_UP);

		 //get date
		 try {
         calendar = Calendar.getInstance();
		 } catch (Exception e) {
			 Toast.makeText(getApplicationContext(), "Can't get the date from the calendar, please try re-installing your calendar application", Toast.LENGTH_LONG).show();
		 }
         // Cut to int only for the hours, minutes and seconds split below; time keeps its long
         // value for the calorie formula and the saved row.
         int seconds =(int) time;

         // The workouts source is closed again as soon as the workout is read, while the results
         // source stays open for the insert further down.
         try {
			datasource = new WorkoutsDataSource(this);
			datasource.open();
			resultsDataSource = new ResultsDataSource(this);
			resultsDataSource.open();
			workout = datasource.getWorkout(workoutid);

			datasource.close();
    	} catch (Exception e) {
		    Toast.makeText(getApplicationContext(), "An error occured getting the results database, please try clearing user data for app and start again", Toast.LENGTH_LONG).show();
	    }

        Button done = (Button) findViewById(R.id.donebutton);
        Button tellfriends = (Button) findViewById(R.id.tellfriendsbutton);
        decklabel = (TextView) findViewById(R.id.workoutdeck);
        TextView workoutlabel = (TextView) findViewById(R.id.workoutbreakdownlabel);
        timecompleted = (TextView) findViewById(R.id.workoutlengthlabel1);
        TextView cardscompletedlabel = (TextView) findViewById(R.id.cardscompletedlabel1);
        TextView caloriescompleted = (TextView) findViewById(R.id.calorieslabel1);
        TextView bmivalue = (TextView) findViewById(R.id.bmilabel1);

        ImageView view = (ImageView) findViewById(R.id.pbimage);

        workoutlabel.setText(workout.getTitle());
        // Splits the seconds into hours, minutes and seconds and pads minutes and seconds with a
        // leading zero when below 10; hours are not padded. Example: 3725 s gives 1 h, 2 min and 5
        // s, shown as " 1:02:05".
        int hours =(seconds/60)/60;
        int mins = (seconds/60)%60;
        seconds = seconds%60;
        if(mins < 10){
        	if(seconds < 10){
        	timecompleted.setText(" "+hours+":0"+mins+":0"+seconds);}
        	else{
        		timecompleted.setText(" "+hours+":0"+mins+":"+seconds);}
        }else{
        	if(seconds < 10){
            	timecompleted.setText(" "+hours+":"+mins+":0"+seconds);}
            	else{
            		timecompleted.setText(" "+hours+":"+mins+":"+seconds);}
        }
        // Deck id 0 means a timed run and 1 to 3 give the deck count; any other id leaves both the
        // card count and the deck label at their layout text.
        switch(deckid){
        case 0: cardscompletedlabel.setText(Integer.toString(cardscompleted));
        decklabel.setText("Time Trial");
        break;
        case 1: cardscompletedlabel.setText(Integer.toString(cardscompleted));
        decklabel.setText("1 Deck");
        break;
        case 2: cardscompletedlabel.setText(Integer.toString(cardscompleted));
        decklabel.setText("2 Decks");
        break;
        case 3: cardscompletedlabel.setText(Integer.toString(cardscompleted));
        decklabel.setText("3 Decks");
        break;
        }

        // The player releases itself once the clip ends, so no field has to keep a reference to
        // it.
        if(sound && finishedamrap){
          MediaPlayer mp = MediaPlayer.create(getBaseContext(), R.raw.congrats);
                   mp.start();
               mp.setOnCompletionListener(new OnCompletionListener() {
                      public void onCompletion(MediaPlayer mp) {
             			     mp.release(); }
                   });
            }
        // The seconds are turned into minutes, multiplied by 24.5 times the weight and divided by
        // 200, then rounded to two places. Example: 1800 s at 70 kg gives 30 × 1715 / 200 =
        // 257.25.
        calories = round(((time/60.0 *(24.5*weight))/200), 2, BigDecimal.ROUND_HALF_UP);

        caloriescompleted.setText(Double.toString(calories));

        // Stores the raw seconds, a fixed 0 and the date, with the month counted from 1 (January is
        // saved as 1), on the first create only, so a recreated screen stores no second row.
        // resultsDataSource is closed afterwards and reopened in onResume.
        try {
			if (savedInstanceState == null) resultsDataSource.createResult(workout.getUserCreated(), workout.getTitle(), workout.getEx1(), workout.getEx2(),
					 workout.getEx3(),
					 workout.getEx4(),
					 deckid, time,
					 cardscompleted,
					 0, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1,
					 calendar.get(Calendar.YEAR),
					 calories, bmi);
			 resultsDataSource.close();
		 } catch (Exception e) {
			 Toast.makeText(getApplicationContext(), "Couldn't save the results correctly, please try again later", Toast.LENGTH_LONG).show();
        }

         bmivalue.setText(Double.toString(bmi));

         // Done and the back key take the same path: open IntroPage with CLEAR_TOP, pass rate set
         // to true, and finish this screen.
         done.setOnClickListener(new OnClickListener(){
	    		public void onClick(View v) {
	    				Intent intent = new Intent(workoutbreakdown.this, IntroPage.class);
	    				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				intent.putExtra("rate", true);
	    	        	startActivity(intent);
	    	        	finish();
	    		}
	         });

         // A new Facebook object is made on each tap and loaded from the cache, so a session saved
         // earlier lets share post without showing the sign-in dialog.
         tellfriends.setOnClickListener(new OnClickListener(){
	    		public void onClick(View v) {
	    			//post workout to facebook wall
facebook = new Facebook(APP_ID);
              	    	  restoreCredentials(facebook);
              	    	  // Difficulty and total time are read back from the labels, so the
              	    	  // message repeats what the screen shows, trimmed of the leading space
              	    	  // the time label carries.
              	    	  String facebookMessage = "HAVE YOU GOT WHAT IT TAKES TO BECOME A DECKED! CARDIO CHAMPION?\nBeat my time and you'll become my Decked! Cardio Master:\n"
              	    	  				+  "- Workout Name: "+workout.getTitle()+"\n"
              	    	  				+ "- Difficulty Level: "+decklabel.getText().toString().trim()+"\n"
              	    	  				+"- Cards Completed: "+Integer.toString(cardscompleted)+"\n"
              	    	  				+ "- Total Time: "+timecompleted.getText().toString().trim()+"\n"
              	    	  				+"Take the challenge today and get Decked!";

              	    	              	    	  messageToPost = (
              	    	                  facebookMessage == null ? "Test wall post" : facebookMessage);
              	    	            	    	  share();
	      		}
         });
	}

	/**
	 * The back key goes through the same IntroPage path as Done, and returning false keeps it from
	 * reaching the default key handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent intent = new Intent(this, IntroPage.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	intent.putExtra("rate", true);
        	startActivity(intent);
        	finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onResume() {
		// Pairs with onPause: both sources are opened each time the screen comes to the front and
		// closed each time it leaves.
		try {
			datasource.open();
			resultsDataSource.open();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Couldn't open the database, please clear user data and start app again or try re-installing app", Toast.LENGTH_LONG).show();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		try {
			datasource.close();
			resultsDataSource.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Couldn't close the database, please try again later", Toast.LENGTH_LONG).show();
		}
		super.onPause();
	}

	 /**
	  * Receives the outcome of the sign-in dialog started in loginAndPostToWall. On success it
	  * caches the new session and sends the pending messageToPost; failure and cancel only show a
	  * toast, so nothing is posted.
	  */
	 class LoginDialogListener implements DialogListener {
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
	     * Chooses between posting straight away and signing in first; in the second case the post
	     * is made later from LoginDialogListener.onComplete.
	     */
	    public void share(){
	        if (!facebook.isSessionValid()) {
	            loginAndPostToWall();
	        }else {
	            postToWall(messageToPost);
	        }
	    }

	    public void loginAndPostToWall() {
	        // The new LoginDialogListener reads messageToPost when sign-in completes, so that
	        // field must be set before this is called.
	        facebook.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
	    }

	    public void postToWall(String message){
	        try {
	            Bundle params = new Bundle();
	            params.putString("message", message);
	            // With the additionalfacebook preference on, which is its default, a link and a
	            // description are attached to the post along with the message.
	            boolean facebookadditional = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("additionalfacebook", true);
						if(facebookadditional)
						{
	            params.putString("link", "http://workout-page.example");
							params.putString("description", "Are you sick and tired of boring workouts that fail to deliver results? Well Decked! Cardio Card Blast is just what you've been searching for... The Decked! range of workout applications are available for download from the Android Play Store today!");
						}
	            facebook.request("me");
	            // The POST returns the raw response text, and the checks below work on it with
	            // plain substring matches.
	            String response = facebook.request("me/feed", params, "POST");
	            System.out.println("Response: " + response);
	            // When the response holds error_subcode together with one of the listed codes, or
	            // with 458 in the next branch, the cached session is cleared and a fresh sign-in
	            // is started, which posts the message again from onComplete.
	            if(response.contains("error_subcode") &&
	            (response.contains("456") || response.contains("457") ||
				response.contains("459") ||
				response.contains("460") ||
				response.contains("461") ||
				response.contains("462") ||
				response.contains("463") ||
				response.contains("464") ||
				response.contains("465") ||
				response.contains("466") ||
				response.contains("467") ||
				response.contains("468") ))
	            {
	            	resetCredentials();
	            	loginAndPostToWall();
	            }
	            else if(response.contains("error_subcode") && response.contains("458"))
	            {
	            	resetCredentials();
	            	loginAndPostToWall();
	            }
	            else if (response == null || response.equals("") || response.equals("false")) {
	                showToast("Blank response.");
	            }
	            else {
	                // A response that matched none of the checks above is reported as a successful
	                // post.
	                showToast("Workout posted to your facebook wall!");
	            }
	        } catch(Exception e) {
	            // Any exception thrown by the requests or the checks ends here with a short toast
	            // and no retry.
	            showToast("Failed to post to wall!");
	        }
	    }

	    private void showToast(String message){
	        Toast.makeText(getApplicationContext(), message,
	                Toast.LENGTH_SHORT).show();
	    }


	    /**
	     * Rounds through BigDecimal to the given number of decimal places using a BigDecimal
	     * rounding mode constant. new BigDecimal(double) keeps the exact binary value, so 2.675,
	     * stored just below that value, becomes 2.67 with ROUND_HALF_UP.
	     */
	    public static double round(double unrounded, int precision, int roundingMode)
	    {
	    BigDecimal bd = new BigDecimal(unrounded);
	    BigDecimal rounded = bd.setScale(precision, roundingMode);
	    return rounded.doubleValue();
	    }

}
